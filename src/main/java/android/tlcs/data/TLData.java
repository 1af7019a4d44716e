/*
 * Holds the game's progress and resources as public static fields with starting values, so every
 * class reads and writes one shared copy without creating an instance. showTLDataInfo walks every
 * field in declaration order and sends each value to Debug.pl and Debug.p under a Chinese label.
 * Array lengths set here also decide how many entries that walk visits.
 */
package android.tlcs.data;

import android.tlcs.debug.Debug;

public class TLData {
	public static int FIRST = 0; // 首次登录
	public static long[] TIME = new long[2]; // 时间

	public static int Aidou = 0;// 爱豆
	public static int Gold = 0;// 金币
	/**
	 * Starts as {0, -1, -1}, so code reading it cannot treat 0 as the only unset value.
	 */
	public static int[] teach = new int[] { 0, -1, -1 };// 教学
	public static int Honour = 0;// 荣誉
	public static int[] saveArenaWinRate = new int[2];
	/**
	 * A 5 by 5 grid in which only entry [0][0] starts at 1 and all others start at 0.
	 */
	public static int[][] LEVELDATA = new int[][] { { 1, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 } };// 关卡
	public static int[] TONGTIANTA = new int[1];// 通天塔

	public static int[] curEmbattle = new int[] { 1, 4 };// 当前阵法 【id 类型】
	public static int[] emBattleLevel = new int[] { 1, 1, 1, 1, 1, 1, 1, 1 };// 阵法等级

	/**
	 * Seventeen rows of 14 ints each; only row 3 starts with non-zero values (1, 1, 72, 66, 18,
	 * 24, 5), and every other row starts all zero.
	 */
	public static int[][] saveHeroData = new int[][] { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 英雄数据
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 1, 1, 72, 66, 18, 24, 5, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };

	public static int[] buildingLevel = new int[] { 1, 1, 1, 1, 1 };// 建筑物等级 【大营 议事厅 招贤馆
																		// 武馆 阵法堂】
	public static int[] item = new int[25];// 道具【id随机数 。。。。】

	/**
	 * Four missions, each a three-int row laid out as id, progress and finished flag, all starting
	 * at 0.
	 */
	public static int[][] saveMissionData = new int[][] { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };// 任务【id
																												// 进度
																												// 是否完成】

	public static int[][] saveArenaSceneData = new int[5][5];// 竞技场队伍信息
																// {(固定第0项为可刷新标记)id,荣耀,玩家id,成员id,类型}
	public static int[][][] saveArenaPlayerData = new int[5][5][11];// 竞技场角色信息

	public static int[] JUQING = new int[6];// 剧情

	public static long[] InConstructionTime = new long[5];// 建筑物建造时间
	public static long[] collectTime = new long[2];// 收集时间-前将后相 收集时间-爱豆

	/**
	 * Starts at 10 for the first slot and 4 for the second.
	 */
	public static int[] remainCount = new int[] { 10, 4 };// 大营次数 扫荡次数

	/**
	 * Each 2D field gets a numbered heading per row, and saveArenaPlayerData gets a heading per
	 * group and per member before its values. Every loop reads lengths from the arrays themselves,
	 * so resizing a field needs no change here.
	 */
	public static void showTLDataInfo() {
		// 显示游戏参数信息
		Debug.pl("首次登录:" + FIRST);
		Debug.pl("时间:");
		for (int i = 0; i < TIME.length; i++) {
			Debug.p(TIME[i] + ",");
		}
		Debug.pl("");
		Debug.pl("爱豆:" + Aidou);
		Debug.pl("金币:" + Gold);
		Debug.pl("教学:");
		for (int i = 0; i < teach.length; i++) {
			Debug.p(teach[i] + ",");
		}
		Debug.pl("");
		Debug.pl("荣誉:" + Honour);
		Debug.pl("胜率:");
		for (int i = 0; i < saveArenaWinRate.length; i++) {
			Debug.p(saveArenaWinRate[i] + ",");
		}
		Debug.pl("");
		Debug.pl("关卡信息:");
		for (int i = 0; i < LEVELDATA.length; i++) {
			Debug.pl("第" + i + "条:");
			for (int j = 0; j < LEVELDATA[i].length; j++) {
				Debug.p(LEVELDATA[i][j] + ",");
			}
			Debug.pl("");
		}
		Debug.pl("");
		// Only index 0 is read, which covers the whole array since TONGTIANTA is declared with
		// length 1.
		Debug.pl("通天塔:" + TONGTIANTA[0]);
		Debug.pl("当前阵法:");
		for (int i = 0; i < curEmbattle.length; i++) {
			Debug.p(curEmbattle[i] + ",");
		}
		Debug.pl("");
		Debug.pl("阵法等级:");
		for (int i = 0; i < emBattleLevel.length; i++) {
			Debug.p(emBattleLevel[i] + ",");
		}
		Debug.pl("");
		Debug.pl("英雄信息:");
		for (int i = 0; i < saveHeroData.length; i++) {
			Debug.pl("第" + i + "个英雄:");
			for (int j = 0; j < saveHeroData[i].length; j++) {
				Debug.p(saveHeroData[i][j] + ",");
			}
			Debug.pl("");
		}
		Debug.pl("");
		Debug.pl("建筑物等级:");
		for (int i = 0; i < buildingLevel.length; i++) {
			Debug.p(buildingLevel[i] + ",");
		}
		Debug.pl("");
		Debug.pl("道具:");
		for (int i = 0; i < item.length; i++) {
			Debug.p(item[i] + ",");
		}
		Debug.pl("");
		Debug.pl("任务信息:");
		for (int i = 0; i < saveMissionData.length; i++) {
			Debug.pl("第" + i + "个任务:");
			for (int j = 0; j < saveMissionData[i].length; j++) {
				Debug.p(saveMissionData[i][j] + ",");
			}
			Debug.pl("");
		}
		Debug.pl("");
		// {(固定第0项为可刷新标记)id,荣耀,玩家id,成员id,类型}
		Debug.pl("竞技场队伍信息:");
		for (int i = 0; i < saveArenaSceneData.length; i++) {
			Debug.pl("第" + i + "条:");
			for (int j = 0; j < saveArenaSceneData[i].length; j++) {
				Debug.p(saveArenaSceneData[i][j] + ",");
			}
			Debug.pl("");
		}
		Debug.pl("");
		Debug.pl("竞技场角色信息:");
		// Three nested loops match the [5][5][11] shape, so a full dump is 25 member blocks of 11
		// values each.
		for (int i = 0; i < saveArenaPlayerData.length; i++) {
			Debug.pl("第" + i + "组:");
			for (int j = 0; j < saveArenaPlayerData[i].length; j++) {
				Debug.pl("--第" + j + "个竞技角色信息--");
				for (int k = 0; k < saveArenaPlayerData[i][j].length; k++) {
					Debug.p(saveArenaPlayerData[i][j][k] + ",");
				}
				Debug.pl("");
			}
			Debug.pl("");
		}
		Debug.pl("");
		Debug.pl("剧情信息:");
		for (int i = 0; i < JUQING.length; i++) {
			Debug.p(JUQING[i] + ",");
		}
		Debug.pl("");
		Debug.pl("建造时间:");
		for (int i = 0; i < InConstructionTime.length; i++) {
			Debug.p(InConstructionTime[i] + ",");
		}
		Debug.pl("");
		Debug.pl("冷却时间:");
		for (int i = 0; i < collectTime.length; i++) {
			Debug.p(collectTime[i] + ",");
		}
		Debug.pl("");
		Debug.pl("剩余次数:");
		for (int i = 0; i < remainCount.length; i++) {
			Debug.p(remainCount[i] + ",");
		}
		Debug.pl("");
	}
}
