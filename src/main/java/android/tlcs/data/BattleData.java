package android.tlcs.data;

/**
 * Battle state shared between the map, the battle and the arena as public static fields, plus the
 * sprite names and per-scene rewards the battle reads.
 */
public class BattleData {
	/**
	 * Rows: 0 hp, 1 atk_p, 2 def_p, 3 atk_m, 4 def_m, 5 hr, 6 cri, 7 agi. Column 0 is the buff,
	 * column 1 the debuff, both in percent.
	 */
	public static int[][] battleBUFF = new int[8][2];// 迷宫祝福诅咒
	public static int bombNum;// 炸弹数

	public static String[] battleHeroName = new String[5];// 出战英雄名称
	public static int[][] battleHeroGetPro = new int[5][3];// 出战英雄【id 升级数 获得经验】

	/**
	 * Indexed by hero id - 1, /role/player/<name>.role.
	 */
	public static String[] PNG_hero = new String[] { "zhende", "fuleiya", "yanuxi", "tangjikede", "kaisa",
			"arunsi", "meiling", "bosaidong", "luoji", "lilisi", "atala", "suoluomen", "puluomi", "qiubite",
			"luyi", "yadianna", "pujing", "yasewang" };// 英雄动画
	/**
	 * Indexed by skill id - 1, /role/skill/<name>1.role for heroes and <name>2.role for enemies.
	 */
	public static String[] PNG_Skill = new String[] { "ji1_", "ji2_", "ji3_", "ji4_", "ji5_", "ji6_", "ji7_",
			"ji8_", "ji9_", "ji10_", "ji11_", "ji12_", "ji13_", "ji14_", "ji15_", "ji16_", "ji17_", "ji18_",
			"ji19_", "ji20_", "ji21_", "ji22_", "ji23_", "ji24_", "ji25_" };// 技能动画
	/**
	 * Indexed by enemy id - 1, /role/enemy/<name>_1280.role. Three per scene, the third is the boss.
	 */
	public static String[] PNG_enemy = new String[] { "hfmy_a", "hfmy_b", "hfmy_blys", "jrsm_a", "jrsm_b",
			"jrsm_js", "hazz_a", "hazz_b", "hazz_hdl", "bfsm_a", "bfsm_b", "bfsm_sks", "dysy_a", "dysy_b",
			"dysy_ankxy" };// 敌人动画

	public static int[] battleExp = new int[] { 20, 40, 70, 110, 160 };// 各场景战斗经验
	public static int[] battleGold = new int[] { 100, 200, 350, 550, 800 };// 各场景战斗金币
	public static int[] bossAddMaxHp = new int[] { 1, 1, 1, 1, 2 };// BOSS血量倍数【关卡】

	public static boolean isFastMode;// 快速战斗
	public static boolean isArenaBattle;// 竞技场战斗
	public static boolean isGameWin;
	public static boolean isGameLose;

	public static int curScene;// 当前场景 1-5
	public static int curLevel;// 当前关卡 1-5
	public static int curBattleType;// 战斗类型 0普通 1精英 2BOSS
	public static int battleLevel;// 战斗等级

	public static int enemyEmbattleID;// 敌方阵法 0无
	public static int enemyEmbattleLevel;// 敌方阵法等级

	public static int arenaLevel = 1;// 竞技场等级
	public static int enemyArenaLevel = 1;// 对手竞技场等级
	public static int enemyArenaCoe;// 对手荣誉系数
	public static int enemyArenaLeaderID;// 对手队长

	public static int getHonour;// 获得荣誉
	public static int getGold;// 获得金币
	public static String dropedItemName = "";// 掉落道具名称
}
