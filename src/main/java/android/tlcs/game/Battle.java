/*
 * Runs one turn-based battle screen, either a campaign fight or an arena duel, keeping heroes,
 * enemies and the per-round action queue in shared static and instance state. Each tick, run()
 * first handles pending screen-change flags, then any open dialog. Otherwise initAtkOrder builds a
 * round's queue sorted by action value, runRound lets the head of that queue act, and
 * runGameWinOrLose settles victory, defeat and rewards after each finished action. Paid items pass
 * through four boolean stages in usePaySkill, from key or touch input through a sliding name
 * banner to the effect and its animation, and the battle pauses while one is active. initXML must
 * run before heroes are built and freeXML afterwards; free, freeToCharge and initToCharge release
 * and reload bitmaps around screen switches.
 */
package android.tlcs.game;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.arena.ArenaPlayer;
import android.tlcs.data.ArenaData;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.EmBattleData;
import android.tlcs.data.HeroData;
import android.tlcs.data.ItemData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.debug.Debug;
import android.tlcs.main.MainCanvas;
import android.tlcs.map.MapData;
import android.tlcs.sprite.Enemy;
import android.tlcs.sprite.Hero;
import android.tlcs.time.Timer;
import android.tlcs.time.TimerFactory;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.tlcs.view.Message;
import android.tlcs.view.ResultBox;
import android.tlcs.view.SelectLevel;
import android.tlcs.view.YiHui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Built once per fight. The constructor allocates the shared lists and position tables that the
 * static fields below expose, so constructing a new Battle replaces them for every other class
 * that reads Battle.v_hero or Battle.v_enemy.
 */
public class Battle {
	
	/**等待时间*/
	public static int waitTime = 1;
	/**攻击群战回怒气*/
	public static int addAtkFury = 50;
	/**受伤群战回怒气*/
	public static int addInjuryFury = 25;
	/**技能底板*/
	static Bitmap image_skillBG;
	/**技能名称*/
	static Bitmap image_skillName;
	/**技能底板编号*/
	static int skillBGside;
	/**技能名称编号*/
	static int skillNameID;
	/**招唤计时器*/
	static Timer timer_pauseSkillName;
	/**移动计时器*/
	static Timer timer_showSkillName;
	/**敌人*/
	public static Vector v_enemy;
	/**英雄*/
	public static Vector v_hero;
	
	/**
	 * Set by changeEmbattle just before switching to the formation screen, so that screen can tell
	 * it was entered from a battle.
	 */
	public static boolean isToZhenFa;
	/**角色空格范围*/
	public static int[] findRow = new int[]{1,0,2};
	/**移动速度*/
	public final static int moveSpeed = 70;
	/**格子宽*/
	public final static int CellW = 130;
	/**格子高*/
	public final static int CellH = 150;
	
	/**状态,休息*/
	public final static int State_Stand = 0;
	/**状态,移动*/
	public final static int State_Go = 1;
	/**状态,攻击*/
	public final static int State_Atk = 2;
	/**状态,回位*/
	public final static int State_Back = 3;
	/**状态,死亡*/
	public final static int State_Over=4;
	
	/**目标,敌方单体*/
	public static final int Target_OneEnemy = 1;
	/**目标,敌方群攻*/
	public static final int Target_AllEnemy = 2;
	/**目标,敌方随机1体*/
	public static final int Target_ranOneEnemy = 3;
	/**目标,敌方随机2体*/
	public static final int Target_ranTwoEnemy = 4;
	/**目标,敌方随机3体*/
	public static final int Target_ranThreeEnemy = 5;
	/**目标,敌方随机4体*/
	public static final int Target_ranFourEnemy = 6;
	/**目标,敌方行攻*/
	public static final int Target_RowEnemy = 7;
	/**目标,敌方列攻*/
	public static final int Target_ColEnemy = 8;
	/**目标,自己*/
	public static final int Target_Own = 9;
	/**目标,友军群攻*/
	public static final int Target_AllFriend = 10;
	/**目标,友军随机1体*/
	public static final int Target_ranOneFriend = 11;
	/**目标,友军随机2体*/
	public static final int Target_ranTwoFriend = 12;
	/**目标,友军随机3体*/
	public static final int Target_ranThreeFriend = 13;
	/**目标,友军随机4体*/
	public static final int Target_ranFourFriend = 14;
	
	/**攻击类型,普通攻击*/
	public static final int AtkType_Normal = 0;
	/**攻击类型,技能攻击*/
	public static final int AtkType_Skill = 1;
	
	/**技能类型,物攻*/
	public static final int Type_Physics = 1;
	/**技能类型,法攻*/
	public static final int Type_Magic = 2;
	
	/**技能类型,怒气技*/
	public static final int SkillType_Fury = 1;
	/**技能类型,就触发技*/
	public static final int SkillType_Case = 2;
	/**技能类型,被动技*/
	public static final int SkillType_Passivity = 3;
	
	/**
	 * Side margin and top offset of the formation grids. initData writes the same margin as the
	 * literal 30 in its position formulas instead of reading these fields.
	 */
	public final int BorderW = 30;
	public final int BorderH = 190;
	
	//功能开关
	private boolean isRoundOver = true;
	/**
	 * Requested by the fast-forward button after 1000 gold is paid. It is turned into
	 * BattleData.isFastMode only in runGameWinOrLose, so fast mode starts once the current actor's
	 * turn ends.
	 */
	private boolean isOpenFastMode;
	/**
	 * True while a hero heads the action queue. drawRole and drawName use it to paint the acting
	 * side last, so it appears on top.
	 */
	private boolean isHeroRound;
	boolean isResetInfo;
	boolean isTeach;
	boolean isChangeEmbattle;
	boolean isUseDestinyStone;
	boolean isFreeToCity;
	boolean isGoToMap;
	
	/**自身坐标*/
	public static int[][] position_own;
	/**敌人坐标*/
	public static int[][] position_enemy;
	/**攻击坐标*/
	public static int[][] position_atk;
	
	/**资源*/
	Bitmap dc_BG;
	Bitmap image_optionEnemyBg_loseFocus;
	Bitmap img_fast;
	Bitmap img_payIcon[];
	Bitmap img_jbbz;
	Bitmap img_jb;
	Bitmap img_jb_b;
	Bitmap[] image_win_face;
	Bitmap[] image_upLevel_face;
	/**
	 * Four blinking-star animations, one above each paid-item icon. Slots 0 to 2 show when the
	 * team's health is low; slot 3 shows when a hero has fallen.
	 */
	private DCharacter dc_xing[];
	
	Timer timer_wait;
	/**
	 * Started with one tick at each new round. runRound does nothing until it has cooled down,
	 * which gives a short gap between rounds.
	 */
	Timer timer_round;
	
	ResultBox rb;
	/**
	 * Counts rounds from 1. initAtkOrder ends the battle after the 30th round's queue empties.
	 */
	private int Round;
	
	/**结果*/
	int winState;
	/**
	 * 0 for a campaign battle, otherwise the arena opponent's save slot plus one; clearArenaData
	 * and initArenaPlayer subtract one before indexing.
	 */
	private int battleType;
	/**总血量*/
	int heroTotalCurHp,heroTotalMaxHp,enemyTotalCurHp,enemyTotalMaxHp;
	/**计数器*/
	int counter;
	int result_exp[];
	int[][] upLevelData;
	int upLevelHeroCount;
	int battleHeroCount;
	Message msg;
	
	
	private int skill_OffX;
	/**
	 * Allocated in reSetData as four items by four stages, as described there. Row order matches
	 * the icons: justice, dragon blood, clover, angel light.
	 */
	private boolean[][] usePaySkill;
	/**
	 * Re-armed at the start of each round unless fast mode is on, and cleared when the item is
	 * used, so the first item can be triggered at most once per round.
	 */
	private boolean isCanUseJustice;
	/**
	 * isMove is true while the paid-item name banner slides across the screen. isMovePause records
	 * that the mid-screen pause has already been started, so the timer is restarted only once per
	 * slide.
	 */
	private boolean isMove;
	private boolean isMovePause;
	boolean isNoJinBi;
	/**
	 * Actors allowed to act this round, in descending action order. Its head is the one acting;
	 * runRound removes it when its turn ends.
	 */
	private Vector v_atkOrder;
	
	/**支付技能对应的道具编号*/
	private int itemIndex[] = new int[]{23,7,8,22};
	/**
	 * Background image names, indexed by BattleData.curScene minus one. Arena battles always use
	 * the last entry.
	 */
	String bgName[] = new String[]{
			"huangfeimuyuan",
			"jireshamo",
			"heianzhaozhe",
			"binfengshanmai",
			"shengyuan"};
	String imagePayName[] = new String[]{
			"fftb_zysp",
			"ffjn_lxzp",
			"ffjn_xysyc",
			"ffjn_tszg"};
	Bitmap img_vs;
	Bitmap img_xuetiao_bg;
	Bitmap img_xuetiao;
	Bitmap img_roundnum;
	Bitmap img_bloodnum;
	Bitmap img_gang;
	public static Bitmap img_xue_bg;
	public static Bitmap img_xue;
	public static Bitmap img_nu;
	public static Bitmap img_nu_bg;
	/**
	 * Index 0 latches "team health low", index 1 latches "a hero is down". setXingXingDc only ever
	 * sets them true, and reSetData clears them, so within one attempt a star never goes away once
	 * lit.
	 */
	private boolean[] isShanShuo = new boolean[2];
	
	public Battle(int type){//0:普通战斗, >0:竞技场对手编号+1
		// type 0 is a campaign battle, type k>0 loads the arena opponent in save slot k-1. initRes
		// must run before initData, because initData's arena path and hero building rely on the
		// position tables allocated above.
		this.battleType = type;
		BattleData.isArenaBattle = (type>0);
		v_hero = new Vector();
		v_enemy = new Vector();
		v_atkOrder = new Vector();
		position_own = new int[9][2];
		position_enemy = new int[9][2];
		position_atk = new int[6][2];
		timer_wait = TimerFactory.createTimer();
		timer_round = TimerFactory.createTimer();
		timer_showSkillName = TimerFactory.createTimer();
		timer_pauseSkillName = TimerFactory.createTimer();
		rb = new ResultBox();
		msg = new Message();
		
		initRes();
		initData();

		// The tutorial starts only in a first campaign battle, while teach[1] is still 0 and the
		// teaching frame is at step 0. isTeach then makes run() pass every tick to msg.run instead
		// of the fight, until the tutorial's final key or touch clears it.
		if(TLData.teach[1]==0&&MainCanvas.mc.frameTeach.getStep()==0&&!BattleData.isArenaBattle){
			MainCanvas.mc.frameTeach.setWordIndex(27);
			isTeach = true;
		}
	}
	/**
	 * 释放解析到的XML
	 */
	public static void freeXML(){
		// Drops the tables read by initXML. Call it after heroes and arena players have been built
		// from them.
		XmlData.removeHeroData();
		XmlData.removeSkillData();
		XmlData.removeStarLevelData();
		XmlData.removeEmBattleData();
		XmlData.removeArmorData();
		XmlData.removeWeaponPData();
		XmlData.removeWeaponMData();
		XmlData.removeHorseData();
	}
	/**
	 * 根据总荣誉值,取得当前挑战等级
	 */
	public static void getArenaLevel(){
		// Cumulative thresholds: the level is one more than the number of arena rows whose summed
		// honour the player has reached. With honours 100,200,300 and Honour 250, the sum goes 100
		// then 300, so the level is 2; with Honour 50 it is 1. Past the table's end, the last
		// row's honour keeps being added.
		XmlData.readArenaXML();
		int index = 1;
		int sumHonour = ((ArenaData)XmlData.arenaData.elementAt(0)).getHonour();
		while(TLData.Honour>=sumHonour){
			if(index<XmlData.arenaData.size()){
				sumHonour += ((ArenaData)XmlData.arenaData.elementAt(index)).getHonour();
			}else{
				sumHonour += ((ArenaData)XmlData.arenaData.elementAt(XmlData.arenaData.size()-1)).getHonour();
			}
			index++;
		}
		BattleData.arenaLevel = index;
		Debug.pl("---消息---当前挑战等级:"+BattleData.arenaLevel);
		XmlData.removeArenaData();
	}
	/**
	 * 读取解析战斗所需的XML
	 */
	public static void initXML(){
		// Loads every table needed to build Hero and ArenaPlayer objects and to log formations. It
		// is paired with freeXML once construction is done.
		XmlData.readHeroXML();
		XmlData.readSkillXML();
		XmlData.readStarLevelXML();
		XmlData.readEmBattleXML();
		XmlData.readArmorXML();
		XmlData.readWeaponPXML();
		XmlData.readWeaponMXML();
		XmlData.readHorseXML();
	}
	/**
	 * Used by the angel light buttons, so the item is not spent when nobody can be revived.
	 */
	private boolean isHaveHeroDead() {
		for(int i = 0;i < v_hero.size();i ++){
			Hero hero = (Hero)v_hero.elementAt(i);
			if(hero.hd.isDead()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 加载技能名称
	 */
	public static void loadSkillNamePNG(int bgID,int nameID,int pauseTime){
		// Skipped entirely in fast mode, so no skill banner appears and the role pause timer is
		// not started. pauseTime freezes all actors through runRole, and timer_showSkillName
		// controls when drawSkillName releases these bitmaps.
		if(!BattleData.isFastMode){
			skillBGside   	= bgID;
			skillNameID 	= nameID;
			image_skillBG   = ImageCreat.createImage("/skillname/p"+skillBGside+".png");
			image_skillName = ImageCreat.createImage("/skillname/ji"+skillNameID+".png");
			timer_showSkillName.start(10);
			timer_pauseSkillName.start(pauseTime);
		}
	}
	/**
	 * Clears the whole result table first, so slots beyond the current team never keep ids from an
	 * earlier battle. Row i then holds the i-th hero of v_hero, which is why setBattleHeroGetExp
	 * searches by id instead of by index.
	 */
	private void recordHero(){
		Debug.pl("");
		Debug.pl("[--消息--]开始记录上阵英雄...");
		for(int i = 0;i < BattleData.battleHeroName.length;i ++){
			BattleData.battleHeroName[i] = "";
			BattleData.battleHeroGetPro[i][0] = 0;
			BattleData.battleHeroGetPro[i][1] = 0;
			BattleData.battleHeroGetPro[i][2] = 0;
		}
		for(int i = 0;i <v_hero.size();i ++){
			Hero hero = (Hero)v_hero.elementAt(i);
			BattleData.battleHeroGetPro[i][0] = hero.hd.id;
			BattleData.battleHeroName[i] = hero.hd.name;
			Debug.pl("[上阵英雄]ID:"+hero.hd.id+",名称"+hero.hd.name);
		}
		Debug.pl("[--消息--]开始记录上阵英雄完毕!");
	}
	/**
	 * 释放技能名称
	 */
	public static void removeSkillNamePNG(){
		// Checks each bitmap for null before recycling, so calling this twice or before any load
		// does nothing.
		if(image_skillBG!=null){
			image_skillBG.recycle();
			image_skillBG = null;
		}
		if(image_skillName!=null){
			image_skillName.recycle();
			image_skillName = null;
		}
	}
	/**
	 * 运行计数
	 */
	private void runCounter(){
		// Only counts while the gold hint is shown, then hides it after 101 ticks.
		if(isNoJinBi){
			if(++counter>100){
				counter = 0;
				setNoJinBi(false);
			}
		}
	}
	/**
	 * 运行支付技能招唤
	 */
	private void runMovePaySkillName(){
		// Moves the banner 30 px per tick while timer_showSkillName is cooled down. The banner's
		// left edge is drawn at skill_OffX minus its width, so once skill_OffX passes
		// (screen+width)/2 its centre has crossed mid-screen and a 10-tick pause timer stops
		// movement. For a 1280 px screen and a 400 px banner, the pause begins after 840 and the
		// slide ends after 1680, when the banner has fully left the right edge.
		if(isMove&&timer_showSkillName.isCD){
			skill_OffX += 30;
			if(skill_OffX>(Bit.SCREEN_WIDTH+image_skillName.getWidth())/2){
				if(!isMovePause){
					isMovePause = true;
					timer_showSkillName.start(10);
				}
				if(skill_OffX>Bit.SCREEN_WIDTH+image_skillName.getWidth()){
					isMovePause = false;
					isMove = false;
					skill_OffX = 0;
				}
			}
		}
	}
	private void runPaySkillFunc(){
		// Second and third stages of the paid-item pipeline. Stage 2 loads the item's banner and
		// starts the slide. When the slide is over and the effect has not yet been applied (stage
		// 3 unset), the effect is applied, the banner is freed and stage 3 is set, which hands the
		// item to drawPaySkillTexiao.
		for(int i = 0;i < usePaySkill.length;i ++){
			if(usePaySkill[i][1]){
				if(usePaySkill[i][2]){
					usePaySkill[i][2] = false;
					if(i==0)
						image_skillName = ImageCreat.createImage("/skillname/ji22.png");
					else if(i==1)
						image_skillName = ImageCreat.createImage("/skillname/ji19.png");
					else if(i==2)
						image_skillName = ImageCreat.createImage("/skillname/ji20.png");
					else if(i==3)
						image_skillName = ImageCreat.createImage("/skillname/ji21.png");
					isMove = true;
					skill_OffX = 0;
				}else{
					if(!isMove&&!usePaySkill[i][3]){
						switch(i){
						case 0:
							useJustice();
							break;
						case 1:
							useDragonBlood();
							break;
						case 2:
							useLuckyClover();
							break;
						case 3:
							useAngleLight();
							break;
						}
						if(image_skillName!=null){
							image_skillName.recycle();
							image_skillName = null;
						}
						usePaySkill[i][3] = true;
					}
				}
				// Handles only the first active item, lowest index first, so items queued together
				// play their banners and effects one after another.
				break;
			}
		}
	}
	/**
	 * 检查获得的任务
	 */
	private void setCompleteMission(){
		// Counts heroes of type 1 against all others and records progress for one of three goals:
		// only type 1, only other types, or a mix of both.
		int i1 = 0;
		int i2 = 0;
		for(int i = 0;i < v_hero.size();i ++){
			Hero hero = (Hero)v_hero.elementAt(i);
			if(hero.hd.type==1)
				i1++;
			else
				i2++;
		}
		if(i1>0 && i2==0)
			YiHui.setCompleteValue(4);
		if(i2>0 && i1==0)
			YiHui.setCompleteValue(5);
		if(i1>0 && i2>0)
			YiHui.setCompleteValue(6);
	}
	private void setNoJinBi(boolean b){
		isNoJinBi = b;
	}
	/**
	 * 我方血量过低或有英雄阵亡时,在支付技能图标上显示闪烁的星星
	 */
	private void setXingXingDc(){
		// The low-health test works in percent without division: with 400 of 1000 HP, 40000 <
		// 50000 holds, and it also needs the team's HP to be below the enemies'. Either latch,
		// once set, lasts for the attempt.
		if(dc_xing==null)
			dc_xing = new DCharacter[4];
		/**当我方总血量少于一半,并且我方总血量少于敌方*/
		if(heroTotalCurHp*100<heroTotalMaxHp*50 && heroTotalCurHp<enemyTotalCurHp)	
			isShanShuo[0] = true;
		/**当我方有人被击败*/
		for(int i = 0;i < v_hero.size();i ++)
		{
			Hero hero = (Hero)v_hero.elementAt(i);
			if(hero.hd.isDead())
			{
				isShanShuo[1] = true;
				break;
			}
		}
		
		// Creates stars only in empty slots and frees them only when they exist, so calling this
		// every tick does not reload animations.
		for(int i = 0;i < dc_xing.length;i ++)
		{
			if(isShanShuo[0])
			{
				if(i<3)
				{
					if(dc_xing[i]==null)
						dc_xing[i] = new DCharacter( ResManager.getDAnimat("/xingg_1", 4));
				}
				else
				{
					if(isShanShuo[1])
					{
						if(dc_xing[3]==null)
							dc_xing[3] = new DCharacter( ResManager.getDAnimat("/xingg_1", 4));
					}
					else
					{
						if(dc_xing[i]!=null)
						{
							dc_xing[i].removeAllImage();
							dc_xing[i] = null;
						}
					}
				}
			}
			else
			{
				if(isShanShuo[1])
				{
					if(i==3)
					{
						if(dc_xing[3]==null)
							dc_xing[3] = new DCharacter( ResManager.getDAnimat("/xingg_1", 4));
					}
					else
					{
						if(dc_xing[i]!=null)
						{
							dc_xing[i].removeAllImage();
							dc_xing[i] = null;
						}
					}
				}
				else
				{
					if(dc_xing[i]!=null)
					{
						dc_xing[i].removeAllImage();
						dc_xing[i] = null;
					}
				}
			}
		
		}
	}
	/**
	 * 使用天使之光
	 */
	private void useAngleLight(){
		// Starts at a random hero and wraps around, reviving the first fallen hero found. With
		// five heroes and ran=3, slots 3,4,0,1,2 are checked in that order; if nobody is dead,
		// nothing happens.
		int ran = Math.abs(Tools.r.nextInt())%v_hero.size();
		for(int i = ran;i < v_hero.size();i ++){
			Hero hero = (Hero)v_hero.elementAt(i);
			if(hero.hd.isDead()){
				hero.reviveSingle();
				Debug.pl("[--消息--]成功使用技能<天使之光>!");
				return ;
			}
		}
		for(int i = 0;i < ran;i ++){
			Hero hero = (Hero)v_hero.elementAt(i);
			if(hero.hd.isDead()){
				hero.reviveSingle();
				Debug.pl("[--消息--]成功使用技能<天使之光>!");
				return ;
			}
		}
	}
	/**
	 * 使用命运之石
	 */
	private void useDestinyStone() {
		// Retry after a loss: the heroes are rebuilt from the save data, enemies are revived and
		// the round state is reset. The XML tables must be loaded because Hero construction reads
		// them.
		Debug.pl("[--消息--]使用道具<命运之石>ing......!");
		initXML();
		XmlData.readEnemyXML();
		v_hero.removeAllElements();
		for(int i = 0;i < TLData.saveHeroData.length;i ++){
			if(TLData.saveHeroData[i][6]>0){
				Hero hero = new Hero(i);
				v_hero.addElement(hero);
			}
		}
		// Exchange sort by embattle_position, ascending, the same ordering orderVector applies in
		// initData.
		for(int i = 0;i < v_hero.size()-1;i ++){
			for(int j = i + 1;j < v_hero.size();j ++){
				if(((Hero)v_hero.elementAt(i)).hd.embattle_position>((Hero)v_hero.elementAt(j)).hd.embattle_position){
					Hero h = (Hero)v_hero.elementAt(i);
					v_hero.setElementAt((Hero)v_hero.elementAt(j), i);
					v_hero.setElementAt(h, j);
				}
			}
		}
		recordHero();
		for(int i = 0;i < v_enemy.size();i ++){
				Enemy enemy = (Enemy)v_enemy.elementAt(i);
				enemy.revive();
		}
		// Restarts the round count and clears win/lose, fast mode and every paid-item stage, so
		// the retried battle begins like a fresh one.
		reSetData();
		XmlData.removeEnemyData();
		freeXML();
		Debug.pl("[--消息--]成功使用道具<命运之石>!");
	}
	/**
	 * 使用道具<龙血之瓶>
	 */
	private void useDragonBlood(){
		// Each living hero's current and maximum HP are doubled once per battle, for example
		// 300/500 becomes 600/1000. The per-hero flag stops a second bottle from doubling again,
		// and fallen heroes are skipped.
		YiHui.setCompleteValue(13);
		for(int i = 0;i < v_hero.size();i ++){
			Hero hero = (Hero)v_hero.elementAt(i);
			if(!hero.hd.isDead()&&!hero.hd.isUseDragonBlood()){
				hero.hd.setHp(hero.hd.hp*2);
				hero.hd.setMaxHp(hero.hd.maxHp*2);
				hero.hd.setUseDragonBlood(true);
				hero.dc_lxzp = new DCharacter(ResManager.getDAnimat("/longxue.role", 4));
			}
		}
		Debug.pl("[--消息--]成功使用道具<龙血之瓶>!");
	}
	/**
	 * 使用正义审判
	 */
	private void useJustice(){
		// Same random-start, wrap-around search as useAngleLight, but it marks the first living
		// Enemy with the thunder animation. The effect itself runs in Enemy through dc_zysp; arena
		// players are never chosen.
		int ran = Math.abs(Tools.r.nextInt())%v_enemy.size();
		for(int i = ran;i < v_enemy.size();i ++){
			if(v_enemy.elementAt(i) instanceof Enemy){
				Enemy enemy = (Enemy)v_enemy.elementAt(i);
				if(!enemy.ed.isDead()){
					enemy.dc_zysp = new DCharacter(ResManager.getDAnimat("/thunder_1.role", 4));
					Debug.pl("[--消息--]成功使用技能<正义审判>!");
					return ;
				}
			}
		}
		for(int i = 0;i < ran;i ++){
			if(v_enemy.elementAt(i) instanceof Enemy){
				Enemy enemy = (Enemy)v_enemy.elementAt(i);
				if(!enemy.ed.isDead()){
					enemy.dc_zysp = new DCharacter(ResManager.getDAnimat("/thunder_1.role", 4));
					Debug.pl("[--消息--]成功使用技能<正义审判>!");
					return ;
				}
			}
		}
		Debug.pl("[--消息--]敌人全部死亡,无法使用技能<正义审判>!");
	}
	/**
	 * 使用幸运三叶草
	 */
	private void useLuckyClover(){
		// Gives living heroes +30 critical rates and living Enemy entries -30 on both hr values,
		// once per actor per battle through the lucky-clover flags.
		YiHui.setCompleteValue(12);
		for(int i = 0;i < v_hero.size();i ++){
			Hero hero = (Hero)v_hero.elementAt(i);
			if(!hero.hd.isDead()&&!hero.hd.isUseLuckyClover()){
				hero.hd.setUseLuckyClover(true);
				hero.hd.setCri(hero.hd.cri+30);
				hero.hd.setSkill_Cri(hero.hd.skill_Cri+30);
				hero.dc_syc = new DCharacter(ResManager.getDAnimat("/sanyecao.role", 4));
			}
		}
		for(int i = 0;i < v_enemy.size();i ++){
			if(v_enemy.elementAt(i) instanceof Enemy){
				Enemy enemy = (Enemy)v_enemy.elementAt(i);
				if(!enemy.ed.isDead()&&!enemy.ed.isUseLuckyClover()){
					enemy.ed.setUseLuckyClover(true);
					enemy.ed.setHr(enemy.ed.hr-30);
					enemy.ed.setSkill_Hr(enemy.ed.skill_Hr-30);
				}
			}
		}
		Debug.pl("[--消息--]成功使用道具<幸运三叶草>!");
	}
	/**
	 * 竞技场超时,按双方平均剩余血量判定胜负
	 */
	public void arenaResult(){
		int[] heroHp = new int[v_hero.size()];
		for(int i = 0;i < v_hero.size();i ++){
			Hero hero = (Hero)v_hero.elementAt(i);
			// Each actor's remaining HP as a whole percent. Entries of other types in v_enemy keep
			// 0.
			heroHp[i] = hero.hd.hp*100/hero.hd.maxHp;
		}
		int[] enemyHp = new int[v_enemy.size()];
		for(int i = 0;i < v_enemy.size();i ++){
			if(v_enemy.elementAt(i) instanceof Enemy){
				Enemy enemy = (Enemy)v_enemy.elementAt(i);
				enemyHp[i] = enemy.ed.hp*100/enemy.ed.maxHp;
			}else if(v_enemy.elementAt(i) instanceof ArenaPlayer){
				ArenaPlayer player = (ArenaPlayer)v_enemy.elementAt(i);
				enemyHp[i] = player.apd.hp*100/player.apd.maxHp;
			}
		}
		int countHeroHp = 0;
		int countEnemyHp = 0;
		for(int j = 0;j < heroHp.length;j ++){
			countHeroHp += heroHp[j];
		}
		// Integer averages of those percents. Heroes at 50% and 100% average 75, enemies at 80%
		// and 60% average 70, so this is a win; a tie counts as a loss.
		int avgHeroHp = countHeroHp/heroHp.length;
		for(int i = 0;i < enemyHp.length;i ++){
			countEnemyHp += enemyHp[i];
		}
		int avgEnemyHp = countEnemyHp/enemyHp.length;
		if(avgHeroHp>avgEnemyHp){
			BattleData.isGameWin = true;
			Debug.pl("=========(超过30回合)游戏胜利====================");
		}else{
			BattleData.isGameLose = true;
			Debug.pl("=========(超过30回合)游戏失败====================");
		}
		runGameWinOrLose();
	}
	/**
	 * 换阵
	 */
	public void changeEmbattle(){
		isToZhenFa = true;
		freeToCharge();
		MainCanvas.mc.process_set(MainCanvas.SCREEN_ZHENFA);
	}
	/**
	 * 清除竞技对手数据
	 */
	public void clearArenaData(){
		// Wipes the beaten opponent's save slot: its first scene field and every stored stat of
		// its heroes, so that opponent cannot be fought again.
		TLData.saveArenaSceneData[battleType-1][0] = 0;
		for(int i = 0;i < TLData.saveArenaPlayerData[0].length;i ++){
			for(int j = 0;j < TLData.saveArenaPlayerData[0][0].length;j ++){
				TLData.saveArenaPlayerData[battleType-1][i][j] = 0;
			}
		}
	}
	
	public void draw(Graphics g){
		// While a paid item is active the screen goes black, and the background and grid are
		// skipped. The overlays drawn after this still appear.
		if(isNeedBlackScreen()){
			Tools.fillRect(g,0,0,Bit.SCREEN_WIDTH,Bit.SCREEN_HEIGHT,0x000000);
		}else{
			Tools.drawImage(g, dc_BG, 0, 0, 0);
			drawPosition(g);
		}
		drawPaySkillTexiao(g);
		drawRole(g);
		drawName(g);
		drawSkillName(g);
		drawInjuredDamage(g);
		drawPaySkillButton(g);
		// A shop prompt takes priority over the result box. The loss box is hidden while the shop
		// screen is open, so they never overlap.
		if(msg.isShow()){
			msg.draw(g);
		}else if(rb.isShow()){
			if(BattleData.isGameWin){
				drawWin(g);
			}else if(BattleData.isGameLose){
				if(!MainCanvas.mc.gm.isShowGouMain())
					rb.draw(g);
			}
		}
	}

	public void drawBlood(Graphics g){
		Tools.drawImage(g,img_xuetiao_bg,(Bit.SCREEN_WIDTH-img_vs.getWidth())/2-img_xuetiao_bg.getWidth(),(img_vs.getHeight()-img_xuetiao_bg.getHeight())>>1,0);
		Tools.drawImage(g,img_xuetiao_bg,(Bit.SCREEN_WIDTH+img_vs.getWidth())/2,(img_vs.getHeight()-img_xuetiao_bg.getHeight())>>1,0);
		// The hero bar is clipped to a width proportional to current/max HP, so it shrinks from
		// the right.
		g.setClip((Bit.SCREEN_WIDTH-img_vs.getWidth()-img_xuetiao_bg.getWidth()-img_xuetiao.getWidth())/2,(img_vs.getHeight()-img_xuetiao.getHeight())>>1,img_xuetiao.getWidth()*heroTotalCurHp/heroTotalMaxHp,img_xuetiao.getHeight());
		Tools.drawImage(g,img_xuetiao,(Bit.SCREEN_WIDTH-img_vs.getWidth()-img_xuetiao_bg.getWidth()-img_xuetiao.getWidth())/2,(img_vs.getHeight()-img_xuetiao.getHeight())>>1,0);
		// The enemy bar's clip starts further right as enemies lose HP, so it shrinks toward the
		// right. With a 400 px bar at 300/1200 HP, the clip begins (900*400)/1200 = 300 px in.
		g.setClip((Bit.SCREEN_WIDTH+img_vs.getWidth()+img_xuetiao_bg.getWidth()-img_xuetiao.getWidth())/2+img_xuetiao.getWidth()*(enemyTotalMaxHp-enemyTotalCurHp)/enemyTotalMaxHp,(img_vs.getHeight()-img_xuetiao.getHeight())>>1,img_xuetiao.getWidth(),img_xuetiao.getHeight());
		Tools.drawImage(g,img_xuetiao,(Bit.SCREEN_WIDTH+img_vs.getWidth()+img_xuetiao_bg.getWidth()-img_xuetiao.getWidth())/2,(img_vs.getHeight()-img_xuetiao.getHeight())>>1,0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
		// img_bloodnum holds ten digit glyphs side by side, so one glyph is a tenth of its width.
		// The hero text is left-aligned as cur/max, and the enemy text below is right-aligned by
		// subtracting both numbers' widths and the slash.
		int digitsWidth = Tools.getDigits(heroTotalCurHp)*img_bloodnum.getWidth()/10;
		Tools.drawNum(g, img_bloodnum, heroTotalCurHp, (Bit.SCREEN_WIDTH-img_vs.getWidth()-img_xuetiao_bg.getWidth()-img_xuetiao.getWidth())/2, (img_vs.getHeight()-img_bloodnum.getHeight())>>1, 0);
		Tools.drawImage(g,img_gang,(Bit.SCREEN_WIDTH-img_vs.getWidth()-img_xuetiao_bg.getWidth()-img_xuetiao.getWidth())/2+digitsWidth,(img_vs.getHeight()-img_gang.getHeight())>>1,0);
		Tools.drawNum(g, img_bloodnum, heroTotalMaxHp, (Bit.SCREEN_WIDTH-img_vs.getWidth()-img_xuetiao_bg.getWidth()-img_xuetiao.getWidth())/2+digitsWidth+img_gang.getWidth(), (img_vs.getHeight()-img_bloodnum.getHeight())>>1, 0);
		
		int digitsWidth1 = Tools.getDigits(enemyTotalCurHp)*img_bloodnum.getWidth()/10;
		int digitsWidth2 = Tools.getDigits(enemyTotalMaxHp)*img_bloodnum.getWidth()/10;
		Tools.drawNum(g, img_bloodnum, enemyTotalCurHp, (Bit.SCREEN_WIDTH+img_vs.getWidth()+img_xuetiao_bg.getWidth()+img_xuetiao.getWidth())/2-img_gang.getWidth()-digitsWidth1-digitsWidth2, (img_vs.getHeight()-img_bloodnum.getHeight())>>1, 0);
		Tools.drawImage(g,img_gang,(Bit.SCREEN_WIDTH+img_vs.getWidth()+img_xuetiao_bg.getWidth()+img_xuetiao.getWidth())/2-digitsWidth2-img_gang.getWidth(),(img_vs.getHeight()-img_gang.getHeight())>>1,0);
		Tools.drawNum(g, img_bloodnum, enemyTotalMaxHp, (Bit.SCREEN_WIDTH+img_vs.getWidth()+img_xuetiao_bg.getWidth()+img_xuetiao.getWidth())/2-digitsWidth2, (img_vs.getHeight()-img_bloodnum.getHeight())>>1, 0);
	}
	
	/**
	 * 伤害数字
	 * @param g
	 */
	public void drawInjuredDamage(Graphics g){
		for(int i = 0;i < v_enemy.size();i ++){
			if(v_enemy.elementAt(i) instanceof Enemy){
				Enemy enemy = (Enemy)v_enemy.elementAt(i);
				enemy.drawDamage(g);
				enemy.drawDodge(g);
				enemy.drawOrbs(g);
			}else if(v_enemy.elementAt(i) instanceof ArenaPlayer){
				ArenaPlayer player = (ArenaPlayer)v_enemy.elementAt(i);
				player.drawDamage(g);
				player.drawDodge(g);
				player.drawOrbs(g);
			}
		}
		for(int i = 0;i < v_hero.size();i ++){
			Hero hero = (Hero)v_hero.elementAt(i);
			hero.drawDamage(g);
			hero.drawDodge(g);
			hero.drawOrbs(g);
		}
	}
	
	/**
	 * 头像、各排
	 * @param g
	 */
	public void drawName(Graphics g){
		Tools.drawImage(g, img_vs, (Bit.SCREEN_WIDTH-img_vs.getWidth())>>1, 0, 0);
		Tools.drawImage(g, img_jb_b, 0, 0, 0);
		Tools.drawNum(g,img_bloodnum,TLData.Gold,img_jb_b.getWidth()+10,(img_jb_b.getHeight()-img_bloodnum.getHeight())/2,0);
		drawRoundNumber(g);
		drawBlood(g);
		// Draws names row by row, front to back, with the side whose turn it is painted second, so
		// its labels overlap the other side's.
		for(int i = 0;i < 3;i ++){
			
			if(isHeroRound){
				for(int j = 0;j < v_enemy.size();j ++){
					if(v_enemy.elementAt(j) instanceof Enemy){
						Enemy enemy = (Enemy)v_enemy.elementAt(j);
						if(enemy.ed.embattleRow==i){
							enemy.drawName(g);
						}
					}else if(v_enemy.elementAt(j) instanceof ArenaPlayer){
						ArenaPlayer player = (ArenaPlayer)v_enemy.elementAt(j);
						if(player.apd.embattleRow==i){
							player.drawName(g);
						}
					}
				}
				for(int j = 0;j < v_hero.size();j ++){
					Hero hero = (Hero)v_hero.elementAt(j);
					if(hero.hd.embattleRow==i)
						hero.drawName(g);
				}
			}else{
				for(int j = 0;j < v_hero.size();j ++){
					Hero hero = (Hero)v_hero.elementAt(j);
					if(hero.hd.embattleRow==i)
						hero.drawName(g);
				}
			
				for(int j = 0;j < v_enemy.size();j ++){
					if(v_enemy.elementAt(j) instanceof Enemy){
						Enemy enemy = (Enemy)v_enemy.elementAt(j);
						if(enemy.ed.embattleRow==i){
							enemy.drawName(g);
						}
					}else if(v_enemy.elementAt(j) instanceof ArenaPlayer){
						ArenaPlayer player = (ArenaPlayer)v_enemy.elementAt(j);
						if(player.apd.embattleRow==i){
							player.drawName(g);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 绘制支付技能按钮，如正义审判,龙血,幸运三叶草,天使之光
	 * @param g
	 */
	public void drawPaySkillButton(Graphics g){
		if(!BattleData.isArenaBattle){
			for(int i = 0;i < img_payIcon.length;i ++){//正义审判,龙血,幸运三叶草,天使之光
				// Icon i sits at x = 20+(iconWidth+30)*i along the bottom, and its owned count is
				// drawn at the icon's lower right corner. onTouch hit-tests the same slots.
				Tools.drawImage(g, img_payIcon[i], 20+(img_payIcon[0].getWidth()+30)*i, 
						Bit.SCREEN_HEIGHT-img_payIcon[i].getHeight()-20, 0);
				Tools.drawNum(g, img_bloodnum, 
					TLData.item[itemIndex[i]], 
					(img_payIcon[0].getWidth()+30)*i+20+img_payIcon[0].getWidth()-img_bloodnum.getWidth()/10, 
					Bit.SCREEN_HEIGHT-20-img_bloodnum.getHeight(), 0);
			}
			// Stars are hidden once the battle is decided.
			if(!BattleData.isGameWin && !BattleData.isGameLose){
				for(int i = 0;i < dc_xing.length;i ++){//星星
					if(dc_xing[i]!=null){
						dc_xing[i].paint(g,
							(img_payIcon[0].getWidth()+30)*i+20+img_payIcon[0].getWidth()/2, 
							Bit.SCREEN_HEIGHT-img_payIcon[0].getHeight()/2-20);
					}
				}
			}
		}
		
		Tools.drawImage(g, img_fast, Bit.SCREEN_WIDTH -img_fast.getWidth(), Bit.SCREEN_HEIGHT-img_fast.getHeight(), 0);
		if(isNoJinBi){
			// Blinks the hint: visible 10 ticks, hidden 10 ticks, until runCounter turns it off.
			// Otherwise the gold icon shows the fixed 1000-gold fast-forward cost.
			if((counter%20)<10)
				Tools.drawImage(g, img_jbbz, Bit.SCREEN_WIDTH -img_bloodnum.getWidth()/2 - img_jb.getWidth()*2, Bit.SCREEN_HEIGHT-img_fast.getHeight()-img_jbbz.getHeight(), 0);
		}else{
			Tools.drawImage(g, img_jb, Bit.SCREEN_WIDTH -img_bloodnum.getWidth()/2 - img_jb.getWidth()*2, Bit.SCREEN_HEIGHT-img_fast.getHeight()-img_jb.getHeight(), 0);
			Tools.drawNum(g, img_bloodnum, 1000, Bit.SCREEN_WIDTH -img_bloodnum.getWidth()/2 - img_jb.getWidth(), Bit.SCREEN_HEIGHT-img_fast.getHeight()-img_bloodnum.getHeight(), 0);
		}
	}
	
	/**
	 * 绘制支付技能特效
	 * @param g
	 */
	public void drawPaySkillTexiao(Graphics g){
		// Final stage: each branch plays the item's effect and, when it has finished, clears
		// stages 1 and 3, which lifts the black screen and lets runRound continue. Only one branch
		// runs per frame, in icon order.
		if(usePaySkill[0][3]){//正义审判
			for(int i = 0;i < v_enemy.size();i ++){
				if(v_enemy.elementAt(i) instanceof Enemy){
					Enemy enemy = (Enemy)v_enemy.elementAt(i);
					enemy.drawZYSP(g);
				}
			}
			// Justice is finished only when no Enemy still has a thunder animation or its reduce
			// image.
			for(int i = 0;i < v_enemy.size();i ++){
				if(v_enemy.elementAt(i) instanceof Enemy){
					Enemy enemy = (Enemy)v_enemy.elementAt(i);
					if(enemy.dc_zysp!=null||enemy.img_reduce!=null){
						return ;
					}
				}
			}
			
			usePaySkill[0][1] = false;
			usePaySkill[0][3] = false;
		}else if(usePaySkill[1][3]){//龙血
			for(int i = 0;i < v_hero.size();i ++){
				Hero hero = (Hero)v_hero.elementAt(i);
				// The dragon-blood stages are cleared on the frame a hero's animation reports it
				// is over.
				if(hero.dc_lxzp!=null){
					hero.dc_lxzp.paint(g, hero.hd.x+hero.hd.dodgeX, hero.hd.y+75);
					if(hero.dc_lxzp.isOver()){
						hero.dc_lxzp.removeAllImage();
						hero.dc_lxzp=null;
						usePaySkill[1][1] = false;
						usePaySkill[1][3] = false;
					}
				}
			}
		}else if(usePaySkill[2][3]){//幸运三叶草
			for(int i = 0;i < v_hero.size();i ++){
				Hero hero = (Hero)v_hero.elementAt(i);
				if(hero.dc_syc!=null){
					hero.dc_syc.paint(g, hero.hd.x+hero.hd.dodgeX, hero.hd.y+75);
					if(hero.dc_syc.isOver()){
						hero.dc_syc.removeAllImage();
						hero.dc_syc=null;
						usePaySkill[2][1] = false;
						usePaySkill[2][3] = false;
					}
				}
			}
		}else if(usePaySkill[3][3]){//天使之光
			for(int i = 0;i < v_hero.size();i ++){
				Hero hero = (Hero)v_hero.elementAt(i);
				// Angel light ends its stages once a hero has no dc_tszg animation; the animation
				// itself is handled in Hero.
				if(hero.dc_tszg==null){
					usePaySkill[3][1] = false;
					usePaySkill[3][3] = false;
				}
			}
		}
	}
	
	/**
	 * 调试模式下绘制站位格子
	 * @param g
	 */
	public void drawPosition(Graphics g){
		// Debug-only overlay: white outlines for the hero and enemy cells, red for the attack
		// cells, each labelled with its index.
		if(Debug.SHOW){
			for(int i = 0;i < position_own.length;i ++){
				Tools.drawRect(g,position_own[i][0]-CellW/2,position_own[i][1]-CellH/2,CellW,CellH,0xffffff);
				Tools.drawString(g, ""+i, position_own[i][0]-CellW/2, position_own[i][1]-CellH/2, 0, 32, 0xffffff);
			}
			for(int i = 0;i < position_enemy.length;i ++){
				Tools.drawRect(g,position_enemy[i][0]-CellW/2,position_enemy[i][1]-CellH/2,CellW,CellH,0xffffff);
				Tools.drawString(g, ""+i, position_enemy[i][0]-CellW/2, position_enemy[i][1]-CellH/2, 0, 32, 0xffffff);
			}
			for(int i = 0;i < position_atk.length;i ++){
				Tools.drawRect(g,position_atk[i][0]-CellW/2,position_atk[i][1]-CellH/2,CellW,CellH,0xff0000);
				Tools.drawString(g, ""+i, position_atk[i][0]-CellW/2, position_atk[i][1]-CellH/2, 0, 32, 0xff0000);
			}
		}
	}
	
	/**
	 * 角色,排排坐
	 * @param g
	 */
	public void drawRole(Graphics g){
		// Fallen actors of every row are painted in a first pass, so living actors drawn in the
		// second pass always cover corpses.
		for(int i = 0;i < 3;i ++){
			for(int j = 0;j < v_enemy.size();j ++){
				if(v_enemy.elementAt(j) instanceof Enemy){
					Enemy enemy = (Enemy)v_enemy.elementAt(j);
					if(enemy.ed.embattleRow==i&&enemy.ed.isDead()){
						enemy.draw(g);
					}
				}else if(v_enemy.elementAt(j) instanceof ArenaPlayer){
					ArenaPlayer player = (ArenaPlayer)v_enemy.elementAt(j);
					if(player.apd.embattleRow==i&&player.apd.isDead()){
						player.draw(g);
					}
				}
			}
			for(int j = 0;j < v_hero.size();j ++){
				Hero hero = (Hero)v_hero.elementAt(j);
				if(hero.hd.embattleRow==i&&hero.hd.isDead()){
					hero.draw(g);
				}
			}
		}
		// Living actors row by row, with the acting side second in each row, as in drawName.
		for(int i = 0;i < 3;i ++){
			if(isHeroRound){
				for(int j = 0;j < v_enemy.size();j ++){
					if(v_enemy.elementAt(j) instanceof Enemy){
						Enemy enemy = (Enemy)v_enemy.elementAt(j);
						if(enemy.ed.embattleRow==i&&!enemy.ed.isDead()){
							enemy.draw(g);
						}
					}else if(v_enemy.elementAt(j) instanceof ArenaPlayer){
						ArenaPlayer player = (ArenaPlayer)v_enemy.elementAt(j);
						if(player.apd.embattleRow==i&&!player.apd.isDead()){
							player.draw(g);
						}
					}
				}
				for(int j = 0;j < v_hero.size();j ++){
					Hero hero = (Hero)v_hero.elementAt(j);
					if(hero.hd.embattleRow==i&&!hero.hd.isDead()){
						hero.draw(g);
					}
				}
			}else{
				for(int j = 0;j < v_hero.size();j ++){
					Hero hero = (Hero)v_hero.elementAt(j);
					if(hero.hd.embattleRow==i&&!hero.hd.isDead()){
						hero.draw(g);
					}
				}
				for(int j = 0;j < v_enemy.size();j ++){
					if(v_enemy.elementAt(j) instanceof Enemy){
						Enemy enemy = (Enemy)v_enemy.elementAt(j);
						if(enemy.ed.embattleRow==i&&!enemy.ed.isDead()){
							enemy.draw(g);
						}
					}else if(v_enemy.elementAt(j) instanceof ArenaPlayer){
						ArenaPlayer player = (ArenaPlayer)v_enemy.elementAt(j);
						if(player.apd.embattleRow==i&&!player.apd.isDead()){
							player.draw(g);
						}
					}
				}
			}
		}
	}

	/**
	 * 绘制回合数
	 * @param g
	 */
	public void drawRoundNumber(Graphics g){
		// Centres the round number: one digit is a tenth of the strip's width, two digits a fifth.
		if(Round<10){
			Tools.drawNum(g, img_roundnum, Round, (Bit.SCREEN_WIDTH-img_roundnum.getWidth()/10)>>1, img_vs.getHeight(), 0);
		}else{
			Tools.drawNum(g, img_roundnum, Round, (Bit.SCREEN_WIDTH-img_roundnum.getWidth()/5)>>1, img_vs.getHeight(), 0);
		}
	}
	
	public void drawSkillName(Graphics g){
		// During the black screen only the sliding paid-item banner is drawn, at the offset
		// advanced by runMovePaySkillName.
		if(isNeedBlackScreen()){		//支付技能图
			if(image_skillName!=null){
				Tools.drawImage(g, image_skillName, skill_OffX-image_skillName.getWidth(), image_skillName.getHeight()*2,0);
			}
		}else{
			if(image_skillBG!=null){
				for(int i = 0;i < v_hero.size();i ++){
					Hero hero = (Hero)v_hero.elementAt(i);
					// The banner appears above every casting hero except for skill ids 1 and 21.
					// Arena players get it to the left of their position, except for skill id 1.
					if(hero.hd.isCasting&&hero.hd.getTar_SkillID()!=1&&hero.hd.getTar_SkillID()!=21){
						Tools.drawImage(g, image_skillBG, hero.hd.x, hero.hd.y-75-image_skillBG.getHeight(),0);
						Tools.drawImage(g, image_skillName, hero.hd.x+(image_skillBG.getWidth()-image_skillName.getWidth())/2, hero.hd.y-75-image_skillBG.getHeight()+20,0);
					}
				}
				for(int i = 0;i < v_enemy.size();i ++){
					if(v_enemy.elementAt(i) instanceof ArenaPlayer){
						ArenaPlayer player = (ArenaPlayer)v_enemy.elementAt(i);
						if(player.apd.isCasting&&player.apd.getTar_SkillID()!=1){
							Tools.drawImage(g, image_skillBG, player.apd.x-image_skillBG.getWidth(), player.apd.y-75-image_skillBG.getHeight(),0);
							Tools.drawImage(g, image_skillName, player.apd.x-(image_skillBG.getWidth()+image_skillName.getWidth())/2, player.apd.y-75-image_skillBG.getHeight()+20,0);
						}
					}
				}
			}
			// Once the show timer started in loadSkillNamePNG has cooled down, the banner bitmaps
			// are freed, which also stops the drawing above.
			if(timer_showSkillName.isCD){
				removeSkillNamePNG();
			}
		}
	}
	
	public void drawWin(Graphics g){
		switch(winState){
		case 0:
			// The box grows by 170 px per hero, with a fixed size for one hero. Cards are 170 px
			// wide and centred, so with three heroes the first card starts at (screen-510)/2.
			if(battleHeroCount<2){
				rb.draw(590, 470, g);
			}else{
				rb.draw(250+battleHeroCount*170, 470, g);
			}
			
			for(int j = 0;j < battleHeroCount;j ++){
				g.drawImage(image_optionEnemyBg_loseFocus, (Bit.SCREEN_WIDTH-battleHeroCount*170)/2+j*170, 240, 0);
				g.drawImage(image_win_face[j], 8+(Bit.SCREEN_WIDTH-battleHeroCount*170)/2+j*170, 248, 0);
				Tools.drawString(g, "经验+"+result_exp[j], 50+(Bit.SCREEN_WIDTH-battleHeroCount*170)/2+j*170, 380, 0xffffff, 32, false, 0, 1);
			}
			Tools.drawString(g, "获得金币:"+BattleData.getGold, Bit.SCREEN_WIDTH/2-128, 420, 0xffffff, 32, false, 0, 0);
			// Centres the drop line by estimating 32 px per character.
			Tools.drawString(g, "获得物品:"+BattleData.dropedItemName+" x 1", (Bit.SCREEN_WIDTH-(BattleData.dropedItemName.length()+7)*32)/2, 470, 0xffffff, 32, false, 0,0);
			break;
		case 1:
			if(upLevelHeroCount<2){
				rb.draw(590, 390, g);
			}else{
				rb.draw(250+upLevelHeroCount*170, 390, g);
			}
			
			for(int j = 0;j < upLevelHeroCount;j ++){
				g.drawImage(image_optionEnemyBg_loseFocus, (Bit.SCREEN_WIDTH-upLevelHeroCount*170)/2+j*170, 240, 0);
				g.drawImage(image_upLevel_face[j], 8+(Bit.SCREEN_WIDTH-upLevelHeroCount*170)/2+j*170, 248, 0);
				Tools.drawString(g, "等级+"+upLevelData[j][1], 50+(Bit.SCREEN_WIDTH-upLevelHeroCount*170)/2+j*170, 370, 0xffffff, 32, false, 0, 1);
				Tools.drawString(g, "Lv:"+TLData.saveHeroData[upLevelData[j][0]-1][0], 50+(Bit.SCREEN_WIDTH-upLevelHeroCount*170)/2+j*170, 400, 0xffffff, 32, false, 0, 1);
			}
			break;
		}
	}

	/**
	 * 掉落道具
	 */
	public void droppedItem(){
		XmlData.readItemXML();
		// itemWeight holds running totals, so the last entry is the total weight. ran is in
		// 0..total-1, and the first item whose running total exceeds it drops; with totals
		// 10,30,60 and ran 25, item 1 drops.
		int ran = Math.abs(Tools.r.nextInt()%XmlData.itemWeight[XmlData.itemWeight.length-1]);
		for(int i = 0;i < XmlData.itemWeight.length;i ++){
			if(ran<XmlData.itemWeight[i]){
				TLData.item[i] += 1;
				ItemData item = (ItemData)XmlData.itemData.elementAt(i);
				BattleData.dropedItemName = item.name;
				Debug.pl("--战斗信息--掉落道具:"+item.id+",名称"+item.name+",权重"+item.weight);
				break;
			}
		}
		XmlData.removeItemData();
	}
	public void free(){
		if(img_payIcon!=null){
			for(int i = 0;i < img_payIcon.length;i ++){
				if(img_payIcon[i]!=null){
					img_payIcon[i].recycle();
					img_payIcon[i] = null;
				}
			}
			img_payIcon = null;
		}
		if(dc_BG!=null){
			dc_BG.recycle();
			dc_BG = null;
		}
		if(img_vs!=null){
			img_vs.recycle();
			img_vs = null;
		}
		if(img_xuetiao_bg!=null){
			img_xuetiao_bg.recycle();
			img_xuetiao_bg = null;
		}
		if(img_xuetiao!=null){
			img_xuetiao.recycle();
			img_xuetiao = null;
		}
		if(img_roundnum!=null){
			img_roundnum.recycle();
			img_roundnum = null;
		}
		if(img_bloodnum!=null){
			img_bloodnum.recycle();
			img_bloodnum = null;
		}
		if(img_gang!=null){
			img_gang.recycle();
			img_gang = null;
		}
		if(img_xue!=null){
			img_xue.recycle();
			img_xue = null;
		}
		if(img_xue_bg!=null){
			img_xue_bg.recycle();
			img_xue_bg = null;
		}
		if(img_nu!=null){
			img_nu.recycle();
			img_nu = null;
		}
		if(img_nu_bg!=null){
			img_nu_bg.recycle();
			img_nu_bg = null;
		}
		if(img_fast!=null){
			img_fast.recycle();
			img_fast=null;
		}
		if(img_jb!=null){
			img_jb.recycle();
			img_jb=null;
		}
		if(img_jb_b!=null){
			img_jb_b.recycle();
			img_jb_b=null;
		}
		if(img_jbbz!=null){
			img_jbbz.recycle();
			img_jbbz=null;
		}
		if(dc_xing!=null){
			for(int i = 0;i < dc_xing.length;i ++)
			{
				if(dc_xing[i]!=null)
				{
					dc_xing[i].removeAllImage();
					dc_xing[i] = null;
				}
			}
			dc_xing = null;
		}
		// Marks the four timers free instead of stopping them, after which every bitmap, list and
		// position table is released.
		timer_showSkillName.isFree = true;
		timer_pauseSkillName.isFree = true;
		timer_wait.isFree = true;
		timer_round.isFree = true;
		freeRes();
		freeData();
	}
	public void freeData(){
		position_own = null;
		position_enemy = null;
		position_atk = null;
		result_exp = null;
		upLevelData = null;
		BattleData.bombNum = 0;
		// Clears every battle buff and the bomb count in the shared BattleData, so nothing carries
		// into the next battle.
		for(int i = 0;i < BattleData.battleBUFF.length;i ++){
			for(int j = 0;j < BattleData.battleBUFF[i].length;j ++){
				BattleData.battleBUFF[i][j] = 0; 
			}
		}
		v_hero.removeAllElements();
		v_enemy.removeAllElements();
		v_atkOrder.removeAllElements();
		if(rb!=null){
			rb.free();
		}
	}
	public void freeRes(){
		if(image_upLevel_face!=null){
			for(int i = 0;i < image_upLevel_face.length;i ++){
				if(image_upLevel_face[i]!=null){
					image_upLevel_face[i].recycle();
					image_upLevel_face[i] = null;
				}
			}
			image_upLevel_face = null;
		}
		if(image_win_face!=null){
			for(int i = 0;i < image_win_face.length;i ++){
				if(image_win_face[i]!=null){
					image_win_face[i].recycle();
					image_win_face[i] = null;
				}
			}
			image_win_face = null;
		}
		if(image_optionEnemyBg_loseFocus!=null){
			image_optionEnemyBg_loseFocus.recycle();
			image_optionEnemyBg_loseFocus = null;
		}
		if(image_skillBG!=null){
			image_skillBG.recycle();
			image_skillBG = null;
		}
		if(image_skillName!=null){
			image_skillName.recycle();
			image_skillName = null;
		}
	}
	/**
	 * 调整阵法前的回收
	 */
	public void freeToCharge(){
		// Saves each actor's current facing in DC_STATE before freeing its images, so initToCharge
		// can restore the pose after the formation screen. Unlike free, the lists and battle state
		// are kept.
		for(int i = 0;i < v_hero.size();i ++){
			((Hero)v_hero.elementAt(i)).DC_STATE = ((Hero)v_hero.elementAt(i)).dc.direCur;
			((Hero)v_hero.elementAt(i)).freeRes();
		}
		for(int i = 0;i < v_enemy.size();i ++){
			if(v_enemy.elementAt(i) instanceof Enemy){
				((Enemy)v_enemy.elementAt(i)).DC_STATE = ((Enemy)v_enemy.elementAt(i)).dc.direCur;
				((Enemy)v_enemy.elementAt(i)).freeRes();
			}else if(v_enemy.elementAt(i) instanceof ArenaPlayer){
				((ArenaPlayer)v_enemy.elementAt(i)).DC_STATE = ((ArenaPlayer)v_enemy.elementAt(i)).dc.direCur;
				((ArenaPlayer)v_enemy.elementAt(i)).freeRes();
			}
		}
		if(img_payIcon!=null){
			for(int i = 0;i < img_payIcon.length;i ++){
				if(img_payIcon[i]!=null){
					img_payIcon[i].recycle();
					img_payIcon[i] = null;
				}
			}
			img_payIcon = null;
		}
		if(dc_BG!=null){
			dc_BG.recycle();
			dc_BG = null;
		}
		if(img_vs!=null){
			img_vs.recycle();
			img_vs = null;
		}
		if(img_xuetiao_bg!=null){
			img_xuetiao_bg.recycle();
			img_xuetiao_bg = null;
		}
		if(img_xuetiao!=null){
			img_xuetiao.recycle();
			img_xuetiao = null;
		}
		if(img_roundnum!=null){
			img_roundnum.recycle();
			img_roundnum = null;
		}
		if(img_bloodnum!=null){
			img_bloodnum.recycle();
			img_bloodnum = null;
		}
		if(img_gang!=null){
			img_gang.recycle();
			img_gang = null;
		}
		if(img_xue!=null){
			img_xue.recycle();
			img_xue = null;
		}
		if(img_xue_bg!=null){
			img_xue_bg.recycle();
			img_xue_bg = null;
		}
		if(img_nu!=null){
			img_nu.recycle();
			img_nu = null;
		}
		if(img_nu_bg!=null){
			img_nu_bg.recycle();
			img_nu_bg = null;
		}
		if(img_fast!=null){
			img_fast.recycle();
			img_fast=null;
		}
		if(img_jb!=null){
			img_jb.recycle();
			img_jb=null;
		}
		if(img_jb_b!=null){
			img_jb_b.recycle();
			img_jb_b=null;
		}
		if(img_jbbz!=null){
			img_jbbz.recycle();
			img_jbbz=null;
		}
		
		if(dc_xing!=null){
			for(int i = 0;i < dc_xing.length;i ++)
			{
				if(dc_xing[i]!=null)
				{
					dc_xing[i].removeAllImage();
					dc_xing[i] = null;
				}
			}
			dc_xing = null;
		}
		
		if(rb!=null){
			rb.freeRes();
		}
	}

	/**
	 * 获得竞技场金钱
	 */
	public void getArenaGold(){
		// The arena gold reward is the fixed first entry of battleGold, with no random spread.
		TLData.Gold += BattleData.battleGold[0];
		BattleData.getGold = BattleData.battleGold[0];
		Debug.pl("--战斗信息--掉落金币:"+BattleData.battleGold[0]);
	}
	/**
	 * 获得竞技场荣誉
	 */
	public void getArenaHonour(){
		if(BattleData.isGameWin){
			// On a win, every fielded hero gains the first battleExp entry, is checked for
			// level-ups, and has its gains recorded for the result box.
			for(int i = 0;i < TLData.saveHeroData.length;i ++){
				if(TLData.saveHeroData[i][6]>0){
					int preLevel = TLData.saveHeroData[i][0];
					TLData.saveHeroData[i][7] += BattleData.battleExp[0];
					Hero.checkLevelUp(i);
					setBattleHeroGetExp(i,TLData.saveHeroData[i][0]-preLevel,BattleData.battleExp[0]);
				}
			}
			// Evaluated left to right in integers. With coefficient 5, opponent level 4 and own
			// level 2: 5*2*4/2 = 20, then *1000/100 = 200 for a mid roll.
			BattleData.getHonour = BattleData.enemyArenaCoe*2*BattleData.enemyArenaLevel/BattleData.arenaLevel*Tools.getRandom(900, 1100)/100;
			TLData.Honour += BattleData.getHonour;
			Debug.pl("--战斗信息--获得荣誉:"+BattleData.getHonour);
		}else if(BattleData.isGameLose){
			// A loss with the same figures gives 5*7*2/4 = 17, then *100/100 = 17. The result is
			// capped at the current honour, so Honour cannot go below zero.
			BattleData.getHonour = BattleData.enemyArenaCoe*7*BattleData.arenaLevel/BattleData.enemyArenaLevel*Tools.getRandom(90, 110)/100;
			if(TLData.Honour-BattleData.getHonour<0){
				BattleData.getHonour = TLData.Honour;
			}
			TLData.Honour -= BattleData.getHonour;
			TLData.Honour = TLData.Honour<0?0:TLData.Honour;
			Debug.pl("--战斗信息--损失荣誉:"+BattleData.getHonour);
		}
		// Recomputes the arena level from the new honour total. The log line divides by battles
		// fought, which initArenaPlayer has already increased.
		getArenaLevel();
		Debug.pl("--战斗信息--总荣誉"+TLData.Honour+",胜率:"+TLData.saveArenaWinRate[1]*100/TLData.saveArenaWinRate[0]+"%");
	}
	/**
	 * 获得任务结束后的经验
	 */
	public void getBattleExp(){
		for(int i = 0;i < TLData.saveHeroData.length;i ++){
			if(TLData.saveHeroData[i][6]>0){
				int preLevel = TLData.saveHeroData[i][0];
				int preExp = TLData.saveHeroData[i][7];
				if(TLData.saveHeroData[i][0]<50){
					// Below level 50: full experience within 5 levels of the battle's level, half
					// within 10, a tenth beyond that. With 200 exp, battle level 10 and hero level
					// 17, the gap is 7, so the hero gains 100.
					if(Math.abs(BattleData.battleLevel-TLData.saveHeroData[i][0])<=5){
						TLData.saveHeroData[i][7] += BattleData.battleExp[BattleData.curScene-1];
					}else if(Math.abs(BattleData.battleLevel-TLData.saveHeroData[i][0])<=10){
						TLData.saveHeroData[i][7] += BattleData.battleExp[BattleData.curScene-1]/2;
					}else{
						TLData.saveHeroData[i][7] += BattleData.battleExp[BattleData.curScene-1]/10;
					}
				}else{
					// From level 50, only heroes 6 or more levels above the battle get a tenth;
					// all others get full experience.
					if(TLData.saveHeroData[i][0]-BattleData.battleLevel>=6){
						TLData.saveHeroData[i][7] += BattleData.battleExp[BattleData.curScene-1]/10;
					}else{
						TLData.saveHeroData[i][7] += BattleData.battleExp[BattleData.curScene-1];
					}
				}
				// The gain is measured before checkLevelUp, so it is the amount added, whatever
				// checkLevelUp then does with the stored value.
				int gainExp = TLData.saveHeroData[i][7] - preExp;
				Hero.checkLevelUp(i);
				setBattleHeroGetExp(i,TLData.saveHeroData[i][0]-preLevel,gainExp);
			}
		}
	}
	/**
	 * 获得任务结束后的金币
	 */
	public void getBattleGold(){
		// The amount is randomised around the current scene's base gold by Tools.getLimitRandom
		// with arguments 50,50.
		int gold = Tools.getLimitRandom(BattleData.battleGold[BattleData.curScene-1],50,50);
		TLData.Gold += gold;
		BattleData.getGold = gold;
		Debug.pl("--战斗信息--掉落金币:"+gold);
	}
	public void initArenaPlayer(int id){
		Debug.pl("------------------------创建竞技者------------------------");
		// Counts a battle fought before it starts; the win counter [1] rises only in
		// runGameWinOrLose.
		TLData.saveArenaWinRate[0]++; 
		BattleData.enemyEmbattleLevel = TLData.saveArenaSceneData[id][0];
		BattleData.enemyEmbattleID = TLData.saveArenaSceneData[id][1];
		BattleData.enemyArenaLevel = TLData.saveArenaSceneData[id][2];
		BattleData.enemyArenaCoe = TLData.saveArenaSceneData[id][3];
		BattleData.enemyArenaLeaderID = TLData.saveArenaSceneData[id][4];
		Debug.pl("竞技场--我的挑战等级:"+BattleData.arenaLevel+",对手挑战等级:"+BattleData.enemyArenaLevel+",挑战系数:"+BattleData.enemyArenaCoe);
		Debug.pl("竞技场阵法--名称:"+((EmBattleData)XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID-1)).getName()+",等级:"+BattleData.enemyEmbattleLevel
				+",种类:"+((EmBattleData)XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID-1)).getType()
				+",每级加成:"+((EmBattleData)XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID-1)).getAddition()
				+",队长:"+((HeroData)XmlData.heroData.elementAt(BattleData.enemyArenaLeaderID-1)).getName());
		Debug.pl("");
		// Each slot whose first value is positive becomes an ArenaPlayer with its stored stats,
		// gear levels and position, plus the opponent's shared formation. The hero whose id
		// matches the stored leader id is marked leader.
		for(int j = 0;j < TLData.saveArenaPlayerData[id].length;j ++){
			if(TLData.saveArenaPlayerData[id][j][0]>0){
				HeroData hd = new HeroData();
				hd.setId(TLData.saveArenaPlayerData[id][j][0]);
				hd.setLevel(TLData.saveArenaPlayerData[id][j][1]);
				hd.setStar_id(TLData.saveArenaPlayerData[id][j][2]);
				hd.setBaseHp(TLData.saveArenaPlayerData[id][j][3]);
				hd.setBaseAtk_p(TLData.saveArenaPlayerData[id][j][4]);
				hd.setBaseAtk_m(TLData.saveArenaPlayerData[id][j][5]);
				hd.setBaseAgi(TLData.saveArenaPlayerData[id][j][6]);
				hd.setEmbattle_position(TLData.saveArenaPlayerData[id][j][7]);
				hd.setArmor_Level(TLData.saveArenaPlayerData[id][j][8]);
				hd.setWeapon_Level(TLData.saveArenaPlayerData[id][j][9]);
				hd.setHorse_Level(TLData.saveArenaPlayerData[id][j][10]);
				hd.setEmbattle_Level(BattleData.enemyEmbattleLevel);
				hd.setEmbattle_id(BattleData.enemyEmbattleID);
				if(BattleData.enemyArenaLeaderID==hd.id){
					hd.setLeader(true);
				}
				ArenaPlayer player = new ArenaPlayer(hd);
				v_enemy.addElement(player);
			}
		}
		Debug.pl("------------------------竞技者创建完毕------------------------");
	}
	public void initAtkOrder(){
		// Starts a new round only after the previous queue has emptied. The else branch below
		// decides whether that round may start.
		if(isRoundOver){
			isRoundOver = false;
			Round ++;
			timer_round.start(1);
			if(!BattleData.isFastMode){
				isCanUseJustice = true;
			}
			Debug.pl("----------回合:"+Round+"-------------");
			v_atkOrder.removeAllElements();
			// Status durations are counted down before the queue is built, so an actor whose
			// no-move count reaches zero here can act this round.
			reduceStateRound();
			for(int i = 0;i < v_hero.size();i ++){
				Hero hero = (Hero)v_hero.elementAt(i);
				if(!hero.hd.isDead()){
					// Living actors with a positive noMoveRound skip the round; fallen actors are
					// never queued.
					if(hero.hd.noMoveRound>0){
						Debug.pl("英雄"+hero.hd.name+"状态:无法行动");
					}else{
						hero.setReadyData();
						v_atkOrder.addElement(hero);
					}
				}
			}
			for(int i = 0;i < v_enemy.size();i ++){
				if(v_enemy.elementAt(i) instanceof Enemy){
					Enemy enemy = (Enemy)v_enemy.elementAt(i);
					if(enemy.ed.isDead()){
						continue;
					}
					if(enemy.ed.noMoveRound>0){
						Debug.pl("怪物"+enemy.ed.name+"状态:无法行动");
					}else{
						enemy.setReadyData();
						v_atkOrder.addElement(enemy);
					}
				}else if(v_enemy.elementAt(i) instanceof ArenaPlayer){
					ArenaPlayer player = (ArenaPlayer)v_enemy.elementAt(i);
					if(player.apd.isDead()){
						continue;
					}
					if(player.apd.noMoveRound>0){
						Debug.pl("竞技者"+player.apd.name+"状态:无法行动");
					}else{
						player.setReadyData();
						v_atkOrder.addElement(player);
					}
				}
			}
			// Sorts the queue in descending action order. Same-side swaps keep scanning with the
			// new leader. A swap with the other side steps i back and restarts that slot, so the
			// moved-in actor is compared again. Enemy entries are compared with Hero and Enemy
			// entries, ArenaPlayer entries with Hero and ArenaPlayer ones. Equal values are never
			// swapped, so heroes queued first stay ahead.
			for(int i = 0;i < v_atkOrder.size()-1;i ++){
				if(v_atkOrder.elementAt(i) instanceof Hero){
					Hero hi = (Hero)v_atkOrder.elementAt(i);
					for(int j = i+1;j < v_atkOrder.size();j ++){
						if(v_atkOrder.elementAt(j) instanceof Hero){
							Hero hj = (Hero)v_atkOrder.elementAt(j);
							if(hi.hd.action<hj.hd.action){
								v_atkOrder.setElementAt(hj, i);
								v_atkOrder.setElementAt(hi, j);
								hi = hj;
							}
						}else if(v_atkOrder.elementAt(j) instanceof Enemy){
							Enemy ej = (Enemy)v_atkOrder.elementAt(j);
							if(hi.hd.action<ej.ed.action){
								v_atkOrder.setElementAt(ej, i);
								v_atkOrder.setElementAt(hi, j);
								i --;
								break;
							}
						}else if(v_atkOrder.elementAt(j) instanceof ArenaPlayer){
							ArenaPlayer aj = (ArenaPlayer)v_atkOrder.elementAt(j);
							if(hi.hd.action<aj.apd.action){
								v_atkOrder.setElementAt(aj, i);
								v_atkOrder.setElementAt(hi, j);
								i --;
								break;
							}
						}
					}
				}else if(v_atkOrder.elementAt(i) instanceof Enemy){
					Enemy ei = (Enemy)v_atkOrder.elementAt(i);
					for(int j = i+1;j < v_atkOrder.size();j ++){
						if(v_atkOrder.elementAt(j) instanceof Hero){
							Hero hj = (Hero)v_atkOrder.elementAt(j);
							if(ei.ed.action<hj.hd.action){
								v_atkOrder.setElementAt(hj, i);
								v_atkOrder.setElementAt(ei, j);
								i --;
								break;
							}
						}else if(v_atkOrder.elementAt(j) instanceof Enemy){
							Enemy ej = (Enemy)v_atkOrder.elementAt(j);
							if(ei.ed.action<ej.ed.action){
								v_atkOrder.setElementAt(ej, i);
								v_atkOrder.setElementAt(ei, j);
								ei = ej;
							}
						}
					}
				}else if(v_atkOrder.elementAt(i) instanceof ArenaPlayer){
					ArenaPlayer ai = (ArenaPlayer)v_atkOrder.elementAt(i);
					for(int j = i+1;j < v_atkOrder.size();j ++){
						if(v_atkOrder.elementAt(j) instanceof Hero){
							Hero hj = (Hero)v_atkOrder.elementAt(j);
							if(ai.apd.action<hj.hd.action){
								v_atkOrder.setElementAt(hj, i);
								v_atkOrder.setElementAt(ai, j);
								i --;
								break;
							}
						}else if(v_atkOrder.elementAt(j) instanceof ArenaPlayer){
							ArenaPlayer aj = (ArenaPlayer)v_atkOrder.elementAt(j);
							if(ai.apd.action<aj.apd.action){
								v_atkOrder.setElementAt(aj, i);
								v_atkOrder.setElementAt(ai, j);
								ai = aj;
							}
						}
					}
				}
			}
			if(Debug.SHOW){
				Debug.pl("初始化出手顺序:");
				for(int i = 0;i < v_atkOrder.size();i ++){
					if(v_atkOrder.elementAt(i) instanceof Hero){
						Hero hero = (Hero)v_atkOrder.elementAt(i);
						Debug.p("英雄:"+hero.hd.name+",行动力:"+hero.hd.action+"→");
					}else if(v_atkOrder.elementAt(i) instanceof Enemy){
						Enemy enemy = (Enemy)v_atkOrder.elementAt(i);
						Debug.p("怪物:"+enemy.ed.name+",行动力:"+enemy.ed.action+"→");
					}else if(v_atkOrder.elementAt(i) instanceof ArenaPlayer){
						ArenaPlayer player = (ArenaPlayer)v_atkOrder.elementAt(i);
						Debug.p("挑战者:"+player.apd.name+",行动力:"+player.apd.action+"→");
					}
				}
				Debug.pl("");
			}
		}else{
			// An empty queue ends the round. After round 30, a campaign battle is lost and an
			// arena battle is decided by remaining health; otherwise the next tick starts a new
			// round.
			if(v_atkOrder.size()==0){
				if(Round>=30){
					if(!BattleData.isArenaBattle){
						BattleData.isGameLose = true;
						Debug.pl("=========(超过30回合)游戏失败====================");
					}else{
						arenaResult();
					}
				}else{
					isRoundOver = true;
				}
			}
		}
	}

	public void initData(){
		initXML();
		reSetData();
		for(int i = 0;i < position_own.length;i ++){
			// Hero cells use columns right to left: x = (2-col)*130+95 gives 355, 225 and 95, so
			// index 0 is the front column nearest the enemy. Rows are 150 px apart from y=265.
			position_own[i][0] = (2-i%3)*CellW+95;
			position_own[i][1] = (i/3)*CellH+265;
		}
		for(int i = 0;i < position_enemy.length;i ++){
			// Enemy cells mirror the hero cells from the right edge: screen-355, screen-225 and
			// screen-95, again with index 0 in the front column.
			position_enemy[i][0] = Bit.SCREEN_WIDTH-30-390+65+(i%3)*CellW;
			position_enemy[i][1] = (i/3)*CellH+265;
		}
		for(int i = 0;i < position_atk.length;i ++){
			if(i<3){
				// Attack spots: the first three are one cell in front of the hero front column, x
				// = 355+130; the others mirror them at screen-485, one per row.
				position_atk[i][0] = 485;
			}else{
				position_atk[i][0] = Bit.SCREEN_WIDTH-30-520+65;
			}
			position_atk[i][1] = (i%3)*CellH+265;
		}

		// A campaign battle builds a BattleReady without keeping the object; an arena battle loads
		// the saved opponent.
		if(battleType==0){
			new BattleReady();
		}else{
			initArenaPlayer(battleType-1);
		}

		Debug.pl("----------------------------生成英雄----------------------------");
		Debug.pl("英雄阵法--名称:"+((EmBattleData)XmlData.emBattleData.elementAt(TLData.curEmbattle[0]-1)).getName()+",等级:"+TLData.emBattleLevel[TLData.curEmbattle[0]-1]
			+",种类:"+((EmBattleData)XmlData.emBattleData.elementAt(TLData.curEmbattle[0]-1)).getType()
			+",每级加成:"+((EmBattleData)XmlData.emBattleData.elementAt(TLData.curEmbattle[0]-1)).getAddition()
			+",队长:"+((HeroData)XmlData.heroData.elementAt(TLData.curEmbattle[1]-1)).getName());
		for(int i = 0;i < XmlData.emBattlePosition[TLData.curEmbattle[0]-1].length;i ++){
			Debug.p(XmlData.emBattlePosition[TLData.curEmbattle[0]-1][i]+"-");
			if((i+1)%3 == 0){
				Debug.pl("");
			}
		}
		Debug.pl("");
		// Fields every saved hero whose seventh value is positive, then sorts by formation slot,
		// records the lineup, drops the XML tables and computes the first HP totals for the bars.
		for(int i = 0;i < TLData.saveHeroData.length;i ++){
			if(TLData.saveHeroData[i][6]>0){
				Hero hero = new Hero(i);
				v_hero.addElement(hero);
			}
		}
		Debug.pl("----------------------------英雄创建完毕----------------------------");
		orderVector();
		recordHero();
		freeXML();
		runTotalAtk();
	}
	public void initRes(){
		img_vs = ImageCreat.createImage("/battle/VS.png");
		img_xuetiao_bg = ImageCreat.createImage("/battle/xuetiao1280.png");
		img_xuetiao = ImageCreat.createImage("/battle/xue1280.png");
		img_roundnum = ImageCreat.createImage("/battle/huiheshu.png");
		img_bloodnum = ImageCreat.createImage("/common/num3.png");
		img_gang = ImageCreat.createImage("/common/gang.png");
		img_xue = ImageCreat.createImage("/battle/xue1.png");
		img_xue_bg = ImageCreat.createImage("/battle/xue0.png");
		img_nu = ImageCreat.createImage("/battle/nu1.png");
		img_nu_bg = ImageCreat.createImage("/battle/nu0.png");
		img_fast = ImageCreat.createImage("/battle/7jian.png");		//快进图片
		img_jb = ImageCreat.createImage("/gui/u_32.png");			//金币
		img_jb_b = ImageCreat.createImage("/gui/u_32b.png");		//金币图标
		img_jbbz = ImageCreat.createImage("/battle/jbz.png");		//金币提示
		
		img_payIcon = new Bitmap[imagePayName.length];
		for(int i = 0;i < img_payIcon.length;i ++){
			img_payIcon[i] = ImageCreat.createImage("/battle/"+imagePayName[i]+".png");
		}
		// The campaign background is picked by scene number, so curScene must be 1 to 5 to index
		// bgName.
		if(BattleData.isArenaBattle){
			dc_BG = ImageCreat.createImage("/battle/shengyuan.png");
		}else{
			dc_BG = ImageCreat.createImage("/battle/"+bgName[BattleData.curScene-1]+".png");
		}
		setNoJinBi(false);
	}
	/**
	 * Counterpart of freeToCharge after the formation screen: reloads the battle and actor bitmaps
	 * and rebuilds the stars from the latched flags.
	 */
	public void initToCharge(){
		initRes();
		for(int i = 0;i < v_hero.size();i ++){
			((Hero)v_hero.elementAt(i)).initRes();
		}
		for(int i = 0;i < v_enemy.size();i ++){
			if(v_enemy.elementAt(i) instanceof Enemy){
				((Enemy)v_enemy.elementAt(i)).initRes();
			}else if(v_enemy.elementAt(i) instanceof ArenaPlayer){
				((ArenaPlayer)v_enemy.elementAt(i)).initRes();
			}
		}
		if(rb!=null)
			rb.init();
		setXingXingDc();
	}
	
	public boolean isNeedBlackScreen(){
		boolean b = false;
		// Any item in stage 1 counts, from promotion in runGameWinOrLose until drawPaySkillTexiao
		// clears it.
		for(int i = 0;i < usePaySkill.length;i ++){
			if(usePaySkill[i][1]){
				b = true;
				break;
			}
		}
		return b;
	}
	
	public void keyDown(int keyCode){
		// During the first-battle tutorial, only keys 23 and 8 reach the handlers below. Key 23
		// steps the teaching dialog, and key 8 on step 2 finishes it.
		if(TLData.teach[1]==0&&!BattleData.isArenaBattle){
			
			if(keyCode==23){
				if(MainCanvas.mc.frameTeach.isShow()){
					if(MainCanvas.mc.frameTeach.getStep()==0){
						MainCanvas.mc.frameTeach.setStep(1);
						MainCanvas.mc.frameTeach.setWordIndex(28);
					}else if(MainCanvas.mc.frameTeach.getStep()==1){
						MainCanvas.mc.frameTeach.setStep(2);
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.showKuang(5,455,75,75);
					}
				}else if(msg.isShow()){
					if(keyCode==23){
						// Confirming a shop prompt opens the purchase screen that matches the
						// message event (events 1 to 4 are the four items); any other choice just
						// closes it.
						if(msg.getMsgType()==2){
							if(msg.getCmdID()==0){
								if(msg.getMsgEvent()==1){
									MainCanvas.mc.gm.show(21);
								}else if(msg.getMsgEvent()==2){
									MainCanvas.mc.gm.show(5);
								}else if(msg.getMsgEvent()==3){
									MainCanvas.mc.gm.show(6);
								}else if(msg.getMsgEvent()==4){
									MainCanvas.mc.gm.show(20);
									msg.closeMsg();
								}
								msg.closeMsg();
							}else{
								msg.closeMsg();
							}
						}
					}else{
						msg.key(keyCode);
					}
				}else if(rb.isShow()){
					rb.keyDown(keyCode);
					switch(keyCode){
					case 23:
						// Event 0 is the victory box. Event 1 is the loss box: choice 0 asks about
						// changing the formation, anything else returns to the city. Event 2
						// chooses between a destiny-stone retry (choice 1) and the formation
						// screen.
						if(rb.getEvent()==0){
							switch(winState){
							case 0:
								if(upLevelHeroCount>0){
									winState = 1;
									MainCanvas.mc.sound.start(2);
								}else{
									isResetInfo = true;
								}
								break;
							case 1:
								isResetInfo = true;
								break;
							}	
						}else if(rb.getEvent()==1){
							if(rb.getCmdId()==0){
								rb.setMessage(1, 2, "是否调整阵法后再次挑战？", 0x00ffffff);
								rb.setEvent(2);
							}else{
								isFreeToCity = true;
							}
						}else if(rb.getEvent()==2){
							if(rb.getCmdId()==1){
								isUseDestinyStone = true;
							}else{
								isChangeEmbattle = true;
							}
						}
						break;
					}
				}else{
					if(!BattleData.isArenaBattle){
						switch(keyCode){
						// Keys 8 to 11 are the four item buttons. Each spends one item and sets
						// stage 0, which runGameWinOrLose promotes after the current actor's turn.
						// With no stock, a shop prompt is shown instead.
						case 8:
							if(TLData.item[23]>0){
								if(isCanUseJustice){
									usePaySkill[0][0] = true;
									isCanUseJustice = false;
									TLData.item[23] -= 1;
									Debug.pl("预开启了正义审判");
								}
							}else{
								msg.setMsg("圣水不足，是否购买？",(byte)2,(byte)1);
								msg.showMsg();
							}
							break;
						case 9:
							if(TLData.item[7]>0){
								if(!usePaySkill[1][1]){
									usePaySkill[1][0] = true;
									TLData.item[7] -= 1;
									Debug.pl("预开启了龙血");
								}
							}else{
								msg.setMsg("龙血之瓶不足，是否购买？",(byte)2,(byte)2);
								msg.showMsg();
							}
							break;
						case 10:
							if(TLData.item[8]>0){
								if(!usePaySkill[2][1]){
									usePaySkill[2][0] = true;
									TLData.item[8] -= 1;
									Debug.pl("预开启了三叶草");
								}
							}else{
								msg.setMsg("三叶草不足，是否购买？",(byte)2,(byte)3);
								msg.showMsg();
							}
							break;
						case 11:
							if(TLData.item[22]>0){
								if(isHaveHeroDead()){
									if(!usePaySkill[3][1]){
										usePaySkill[3][0] = true;
										Debug.pl("预开启了天使之光");
										TLData.item[22] -= 1;
									}
								}else{
									Debug.pl("[--消息--]目前没有阵亡的英雄,无法使用技能<天使之光>!");
								}
							}else{
								msg.setMsg("天使之泪不足，是否购买？",(byte)2,(byte)4);
								msg.showMsg();
							}
							break;
						default:
							break;
						}
					}
					
					switch(keyCode){
					// Key 15 pays 1000 gold for fast mode once per battle; without enough gold the
					// blinking hint appears instead.
					case 15:// 快进
						if(!BattleData.isFastMode){
							if(!isOpenFastMode){
								if(TLData.Gold>=1000){
									TLData.Gold -= 1000;
									isOpenFastMode = true;
								}else{
									setNoJinBi(true);
								}
							}
						}
						break;
					}
				}
			}else if(keyCode==8){		//teach
				if(MainCanvas.mc.frameTeach.getStep()==2){
					MainCanvas.mc.frameTeach.setStep(0);
					MainCanvas.mc.frameTeach.closeKuang();
					usePaySkill[0][1] = true;
					usePaySkill[0][2] = true;
					isTeach = false;
					TLData.teach[1] = 1;
					MainCanvas.saveData();
				}
			}
		}else{
			if(msg.isShow()){
				if(keyCode==23){
					if(msg.getMsgType()==2){
						if(msg.getCmdID()==0){
							if(msg.getMsgEvent()==1){
								MainCanvas.mc.gm.show(21);
							}else if(msg.getMsgEvent()==2){
								MainCanvas.mc.gm.show(5);
							}else if(msg.getMsgEvent()==3){
								MainCanvas.mc.gm.show(6);
							}else if(msg.getMsgEvent()==4){
								MainCanvas.mc.gm.show(20);
								msg.closeMsg();
							}else if(msg.getMsgEvent()==5){
								MainCanvas.mc.gm.show(14);
								msg.closeMsg();
							}
							msg.closeMsg();
						}else{
							msg.closeMsg();
						}
					}
				}else{
					msg.key(keyCode);
				}
			}else if(rb.isShow()){
				rb.keyDown(keyCode);
				switch(keyCode){
				case 23:
					if(rb.getEvent()==0){
						switch(winState){
						case 0:
							if(upLevelHeroCount>0){
								winState = 1;
								MainCanvas.mc.sound.start(2);
							}else{
								isResetInfo = true;
							}
							break;
						case 1:
							isResetInfo = true;
							break;
						}	
					}else if(rb.getEvent()==1){
						// Outside the tutorial, retrying costs one item 16; without it, shop
						// prompt event 5 opens.
						if(rb.getCmdId()==0){
							if(TLData.item[16]>0){
								TLData.item[16] -= 1;
								rb.setMessage(1, 2, "是否调整阵法后再次挑战？", 0x00ffffff);
								rb.setEvent(2);
							}else{
								msg.setMsg("时间魔瓶不足，是否购买？",(byte)2,(byte)5);
								msg.showMsg();
							}
						}else{
							isFreeToCity = true;
						}
					}else if(rb.getEvent()==2){
						if(rb.getCmdId()==1){
							isUseDestinyStone = true;
						}else{
							isChangeEmbattle = true;
						}
					}
					break;
				}
			}else{
				if(!BattleData.isArenaBattle){
					switch(keyCode){
					case 8:
						if(TLData.item[23]>0){
							if(isCanUseJustice){
								usePaySkill[0][0] = true;
								isCanUseJustice = false;
								TLData.item[23] -= 1;
								Debug.pl("预开启了正义审判");
							}
						}else{
							msg.setMsg("圣水不足，是否购买？",(byte)2,(byte)1);
							msg.showMsg();
						}
						break;
					case 9:
						if(TLData.item[7]>0){
							if(!usePaySkill[1][1]){
								usePaySkill[1][0] = true;
								TLData.item[7] -= 1;
								Debug.pl("预开启了龙血");
							}
						}else{
							msg.setMsg("龙血之瓶不足，是否购买？",(byte)2,(byte)2);
							msg.showMsg();
						}
						break;
					case 10:
						if(TLData.item[8]>0){
							if(!usePaySkill[2][1]){
								usePaySkill[2][0] = true;
								TLData.item[8] -= 1;
								Debug.pl("预开启了三叶草");
							}
						}else{
							msg.setMsg("三叶草不足，是否购买？",(byte)2,(byte)3);
							msg.showMsg();
						}
						break;
					case 11:
						if(TLData.item[22]>0){
							if(isHaveHeroDead()){
								if(!usePaySkill[3][1]){
									usePaySkill[3][0] = true;
									Debug.pl("预开启了天使之光");
									TLData.item[22] -= 1;
								}
							}else{
								Debug.pl("[--消息--]目前没有阵亡的英雄,无法使用技能<天使之光>!");
							}
						}else{
							msg.setMsg("天使之泪不足，是否购买？",(byte)2,(byte)4);
							msg.showMsg();
						}
						break;
					}
				}
				
				switch(keyCode){
				case 15:// 快进
					if(!BattleData.isFastMode){
						if(!isOpenFastMode){
							if(TLData.Gold>=1000){
								TLData.Gold -= 1000;
								isOpenFastMode = true;
							}else{
								setNoJinBi(true);
							}
						}
					}
					break;
				}
			}
		}
	}
	/**
	 * 按键抬起备用
	 * @param keyCode
	 */
	public void keyUp(int keyCode){
		
	}
	public void onTouch(int x,int y){
		// Touch version of the tutorial: the dialog advances on touch, and on step 2 only a touch
		// inside the highlight box over the first item icon finishes it.
		if(TLData.teach[1]==0&&!BattleData.isArenaBattle){
			if(MainCanvas.mc.frameTeach.isShow()){
				if(MainCanvas.mc.frameTeach.onTouch(x, y)){
					if(MainCanvas.mc.frameTeach.getStep()==0){
						MainCanvas.mc.frameTeach.setStep(1);
						MainCanvas.mc.frameTeach.setWordIndex(28);
					}else if(MainCanvas.mc.frameTeach.getStep()==1){
						MainCanvas.mc.frameTeach.setStep(2);
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.showKuang(20,Bit.SCREEN_HEIGHT-img_payIcon[0].getHeight()-20,img_payIcon[0].getWidth(),img_payIcon[0].getHeight());
					}
				}
			}else{
				if(MainCanvas.mc.frameTeach.getStep()==2){
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y)){
						MainCanvas.mc.sound.start(0);
						MainCanvas.mc.frameTeach.setStep(0);
						MainCanvas.mc.frameTeach.closeKuang();
						usePaySkill[0][1] = true;
						usePaySkill[0][2] = true;
						isTeach = false;
						TLData.teach[1] = 1;
						MainCanvas.saveData();
					}
				}
			}
		}else{
			if(msg.isShow()){
				if(msg.getMsgType()==2){
					// Button 0 confirms and opens the shop page for events 1 to 5; button 1
					// cancels. Type 1 messages have a single close button.
					if(msg.onTouch(0, x, y)){
						if(msg.getMsgEvent()==1){
							MainCanvas.mc.gm.show(21);
						}else if(msg.getMsgEvent()==2){
							MainCanvas.mc.gm.show(5);
						}else if(msg.getMsgEvent()==3){
							MainCanvas.mc.gm.show(6);
						}else if(msg.getMsgEvent()==4){
							MainCanvas.mc.gm.show(20);
						}else if(msg.getMsgEvent()==5){
							MainCanvas.mc.gm.show(14);
						} 
						msg.closeMsg();
					}else if(msg.onTouch(1, x, y)){
						msg.closeMsg();
					}
				}else if(msg.getMsgType()==1){
					if(msg.onTouch(0, x, y)){
						msg.closeMsg();
					}
				}
			}else if(rb.isShow()){
				if(rb.getEvent()==0){
					if(rb.onTouch(0, x, y)){
						switch(winState){
						case 0:
							if(upLevelHeroCount>0){
								winState = 1;
								MainCanvas.mc.sound.start(2);
							}else{
								isResetInfo = true;
							}
							break;
						case 1:
							isResetInfo = true;
							break;
						}
					}
				}else if(rb.getEvent()==1){
					if(rb.onTouch(0, x, y)){
						if(TLData.item[16]>0){
							TLData.item[16] -= 1;
							rb.setMessage(1, 2, "是否调整阵法后再次挑战？", 0x00ffffff);
							rb.setEvent(2);
						}else{
							msg.setMsg("时间魔瓶不足，是否购买？",(byte)2,(byte)5);
							msg.showMsg();
						}
						
					}else if(rb.onTouch(1, x, y)){
						isFreeToCity = true;
					}
				}else if(rb.getEvent()==2){
					// On the formation question, button 0 opens the formation screen and button 1
					// retries with the destiny stone.
					if(rb.onTouch(0, x, y)){
						isChangeEmbattle = true;
					}else if(rb.onTouch(1, x, y)){
						isUseDestinyStone = true;
					} 
				}
			}else{
				if(!BattleData.isArenaBattle){
					// Each icon's hit zone is its slot of width icon+30 starting at x=20, in the
					// bottom band, matching drawPaySkillButton's layout.
					if(x>20&&x<img_payIcon[0].getWidth()+30+20
						&&y>Bit.SCREEN_HEIGHT - img_payIcon[0].getHeight()-20){//正义审判,龙血,幸运三叶草,天使之光
						MainCanvas.mc.sound.start(0);
						if(TLData.item[23]>0){
							if(isCanUseJustice){
								usePaySkill[0][0] = true;
								isCanUseJustice = false;
								TLData.item[23] -= 1;
								Debug.pl("预开启了正义审判");
							}
						}else{
							msg.setMsg("圣水不足，是否购买？",(byte)2,(byte)1);
							msg.showMsg();
						}
					}else if(x>img_payIcon[1].getWidth()+30+20
						&&x<(img_payIcon[1].getWidth()+30)*2+20
						&&y>Bit.SCREEN_HEIGHT - img_payIcon[1].getHeight()-20){
						MainCanvas.mc.sound.start(0);
						if(TLData.item[7]>0){
							if(!usePaySkill[1][1]){
								usePaySkill[1][0] = true;
								TLData.item[7] -= 1;
								Debug.pl("预开启了龙血");
							}
						}else{
							msg.setMsg("龙血之瓶不足，是否购买？",(byte)2,(byte)2);
							msg.showMsg();
						}
					}else if(x>(img_payIcon[2].getWidth()+30)*2+20
						&&x<(img_payIcon[2].getWidth()+30)*3+20
						&&y>Bit.SCREEN_HEIGHT - img_payIcon[2].getHeight()-20){
						MainCanvas.mc.sound.start(0);
						if(TLData.item[8]>0){
							if(!usePaySkill[2][1]){
								usePaySkill[2][0] = true;
								TLData.item[8] -= 1;
								Debug.pl("预开启了三叶草");
							}
						}else{
							msg.setMsg("三叶草不足，是否购买？",(byte)2,(byte)3);
							msg.showMsg();
						}
					}else if(x>(img_payIcon[3].getWidth()+30)*3+20
							&&x<(img_payIcon[3].getWidth()+30)*4+20
							&&y>Bit.SCREEN_HEIGHT - img_payIcon[3].getHeight()-20){
						MainCanvas.mc.sound.start(0);
						if(TLData.item[22]>0){
							if(isHaveHeroDead()){
								if(!usePaySkill[3][1]){
									usePaySkill[3][0] = true;
									Debug.pl("预开启了天使之光");
									TLData.item[22] -= 1;
								}
							}else{
								Debug.pl("[--消息--]目前没有阵亡的英雄,无法使用技能<天使之光>!");
							}
						}else{
							msg.setMsg("天使之泪不足，是否购买？",(byte)2,(byte)4);
							msg.showMsg();
						}
					}
				}
				// The fast-forward zone reaches 40 px above the button image to be easier to hit.
				if(x>Bit.SCREEN_WIDTH-img_fast.getWidth()
						&&y>Bit.SCREEN_HEIGHT - img_fast.getHeight()-40){
					MainCanvas.mc.sound.start(0);
					if(!BattleData.isFastMode){
						if(!isOpenFastMode){
							if(TLData.Gold>=1000){
								TLData.Gold -= 1000;
								isOpenFastMode = true;
							}else{
								setNoJinBi(true);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Sets waitTime to 0, so timer_wait no longer delays between actors.
	 */
	public void openFastMode(){
		BattleData.isFastMode = true;
		waitTime = 0;
	}
	public void orderVector(){
		// Exchange sorts both lists by ascending embattle_position. The enemy pass casts element j
		// to the same type as element i, so v_enemy is expected to hold only one actor type.
		for(int i = 0;i < v_hero.size()-1;i ++){
			for(int j = i + 1;j < v_hero.size();j ++){
				if(((Hero)v_hero.elementAt(i)).hd.embattle_position>((Hero)v_hero.elementAt(j)).hd.embattle_position){
					Hero h = (Hero)v_hero.elementAt(i);
					v_hero.setElementAt((Hero)v_hero.elementAt(j), i);
					v_hero.setElementAt(h, j);
				}
			}
		}
		for(int i = 0;i < v_enemy.size()-1;i ++){
			for(int j = i + 1;j < v_enemy.size();j ++){
				if(v_enemy.elementAt(i) instanceof Enemy){
					if(((Enemy)v_enemy.elementAt(i)).ed.embattle_position>((Enemy)v_enemy.elementAt(j)).ed.embattle_position){
						Enemy h = (Enemy)v_enemy.elementAt(i);
						v_enemy.setElementAt((Enemy)v_enemy.elementAt(j), i);
						v_enemy.setElementAt(h, j);				
					}
				}else if(v_enemy.elementAt(i) instanceof ArenaPlayer){
					if(((ArenaPlayer)v_enemy.elementAt(i)).apd.embattle_position>((ArenaPlayer)v_enemy.elementAt(j)).apd.embattle_position){
						ArenaPlayer h = (ArenaPlayer)v_enemy.elementAt(i);
						v_enemy.setElementAt((ArenaPlayer)v_enemy.elementAt(j), i);
						v_enemy.setElementAt(h, j);				
					}
				}
			}
		}
	}
	public void reSetData(){
		// Gap between actors for a normal-speed battle.
		waitTime = 2;
		Round = 0;
		isRoundOver = true;
		BattleData.isGameLose = false;
		BattleData.isGameWin = false;
		BattleData.isFastMode = false;
		// Per item: stage 0 requested, 1 active (black screen, rounds paused), 2 banner pending, 3
		// effect applied and animating.
		usePaySkill = new boolean[4][4];// 0:预点击了 ,1:就生效, 2:移动技能名称,3:生效完成
		v_atkOrder.removeAllElements();
		for(int i = 0;i < isShanShuo.length;i ++){
			isShanShuo[i] = false;
		}
	}
	/**
	 * Counts down the status durations of every actor, enemies first, once per round from
	 * initAtkOrder.
	 */
	public void reduceStateRound(){
		for(int i = 0;i < v_enemy.size();i ++){
			if(v_enemy.elementAt(i) instanceof Enemy){
				((Enemy)v_enemy.elementAt(i)).reduceStateRound();
			}else if(v_enemy.elementAt(i) instanceof ArenaPlayer){
				((ArenaPlayer)v_enemy.elementAt(i)).reduceStateRound();
			}
		}
		for(int i = 0;i < v_hero.size();i ++){
			((Hero)v_hero.elementAt(i)).reduceStateRound();
		}
	}
	
	public void resetMapInfo(){
		// Arena results go back through run(), so this only handles campaign progress after
		// freeing the battle's resources.
		if(!BattleData.isArenaBattle){
			freeRes();
			freeData();
			if(SelectLevel.isWuJingTa){
				//过无尽塔关卡
				if(BattleData.isGameWin&&BattleData.curBattleType==2){
					if(TLData.TONGTIANTA[0]<100){
						TLData.TONGTIANTA[0]++;
						SelectLevel.isTiShi = true;
					}else{
						//通天塔最后剧情
						SelectLevel.juqingType = 4;
						SelectLevel.isJuQing = true;
					}
					MainCanvas.mc.process_set(MainCanvas.SCREEN_GUANKA);
				}else{
					isGoToMap = true;
				}
			}else{
				// A type 2 win on the fifth stage (indexLv 4) plays the next section's story once,
				// marks the section cleared with 2 in slot 4 and unlocks the next section's first
				// stage. In the last section (index 4) it unlocks the tower instead.
				if(BattleData.isGameWin&&BattleData.curBattleType==2){
					//第5层过了
					if(SelectLevel.indexLv==4){
						//对应关卡主线剧情
						if(TLData.JUQING[SelectLevel.indexBanKuai+1]==0){
							SelectLevel.juqingType = 2;
							SelectLevel.isJuQing = true;
							TLData.JUQING[SelectLevel.indexBanKuai+1] = 1;
						}else{
							SelectLevel.isJuQing = false;
						}
						SelectLevel.indexLv = 0;
		
						if(SelectLevel.indexBanKuai!=4){
							TLData.LEVELDATA[SelectLevel.indexBanKuai][4]=2;
							SelectLevel.indexBanKuai++;
							TLData.LEVELDATA[SelectLevel.indexBanKuai][0]=1;
							MapData.LEVEL_leve = 1;
							MapData.LEVEL_TYPE = SelectLevel.indexBanKuai+1;
						}else{
							if(TLData.TONGTIANTA[0]<1){
								TLData.TONGTIANTA[0]=1;
								SelectLevel.isWuJingTa = true;
							}
						}
						// The level select is built on the loading thread from the values set above.
						MainCanvas.mc.process_set(MainCanvas.SCREEN_GUANKA);
					}else{
						// Earlier stages mark the current stage 2 and the next 1, then point
						// MapData at the new stage.
						if(SelectLevel.indexLv<4){
							TLData.LEVELDATA[SelectLevel.indexBanKuai][SelectLevel.indexLv]=2;
							SelectLevel.indexLv++;
							TLData.LEVELDATA[SelectLevel.indexBanKuai][SelectLevel.indexLv]=1;
							MapData.LEVEL_leve = SelectLevel.indexLv+1;
						}else{
							TLData.LEVELDATA[SelectLevel.indexBanKuai][SelectLevel.indexLv]=2;
							SelectLevel.indexLv=0;
							SelectLevel.indexBanKuai++;
							TLData.LEVELDATA[SelectLevel.indexBanKuai][SelectLevel.indexLv]=1;
							MapData.LEVEL_leve = 1;
							MapData.LEVEL_TYPE = SelectLevel.indexBanKuai+1;
						}
						// The first win after the tutorial sends the player to the main city once,
						// by switching teach[2] from -1 to 0.
						if(TLData.teach[1]==1&&TLData.teach[2]==-1){
							TLData.teach[2] = 0;
							MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
						}else{
							MainCanvas.mc.process_set(MainCanvas.SCREEN_GUANKA);
						}
					}
				}else{
					// Losses and non-type-2 wins return to the map, clearing MainGame.oneHit
					// first.
					if(MainGame.oneHit){
						MainGame.oneHit = false;
					}
					isGoToMap = true;
				}
			}
		}
	}
	
	public void run(){
		
		// Handles at most one pending flag per tick, in this order, before any battle logic. Each
		// flag is cleared before its action runs, so it fires once.
		if(isResetInfo){
			isResetInfo = false;
			rb.close();
			resetMapInfo();
		}else if(isGoToMap){
			isGoToMap = false;
			MainGame.mg.process_set(MainGame.GAME);
		}else if(isFreeToCity){
			isFreeToCity = false;
			free();
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
		}else if(isChangeEmbattle){
			isChangeEmbattle = false;
			changeEmbattle();
		}else if(isUseDestinyStone){
			isUseDestinyStone = false;
			rb.close();
			useDestinyStone();
		}else if(msg.isShow()||MainCanvas.mc.gm.isShowGouMain()||isTeach){
			msg.run();
		}else if(!rb.isShow()){
			// Queue building, item stages, the acting actor and the banner slide advance only
			// while the battle is undecided. Animations, HP totals and the end check below keep
			// running.
			if(!BattleData.isGameWin&&!BattleData.isGameLose){
				initAtkOrder();
				runPaySkillFunc();
				runRound();
				runMovePaySkillName();
			}
			runCounter();
			runRole();
			runTotalAtk();
			// The result box is opened on the tick the outcome appears; later ticks take the
			// rb.run branch because rb.isShow() is then true. Arena battles get no box here.
			if(!BattleData.isArenaBattle){
				if(BattleData.isGameLose){
					rb.setMessage(1, 1, "您没能战胜对手,失败后只能逃离此地撤回城堡\n是否使用时间魔瓶重新挑战?\n当前魔瓶数量：" + TLData.item[16], 0x00ffffff);
					rb.setEvent(1);
					rb.show();
					MainCanvas.mc.sound.start(4);
				}else if(BattleData.isGameWin){
					rb.setMessage(0, 0, "", 0x00ffffff);
					rb.setEvent(0);
					rb.show();
					setBattleResult();
					MainCanvas.mc.sound.start(3);
				}
			}
		}else{
			// Refreshes the loss text every tick so the displayed bottle count follows purchases
			// made in the shop.
			rb.run();
			if(rb.getEvent()==1){
				rb.setContent("您没能战胜对手,失败后只能逃离此地撤回城堡\n是否使用时间魔瓶重新挑战?\n当前魔瓶数量："+TLData.item[16]);
			}else if(rb.getEvent()==2){
				rb.setContent("是否调整阵法后再次挑战？");
			}
		}
	}
	
	public void runGameWinOrLose(){
		// Win holds only if every enemy is dead: an alive one sets false and stops the loop, a
		// dead one sets true. An empty list leaves it false. The hero check below works the same
		// way for a loss.
		if(!BattleData.isGameWin){
			for(int i = 0;i < v_enemy.size();i ++){
				if(v_enemy.elementAt(i) instanceof Enemy){
					if(!((Enemy)v_enemy.elementAt(i)).ed.isDead()){
						BattleData.isGameWin = false;
						break;
					}
				}else if(v_enemy.elementAt(i) instanceof ArenaPlayer){
					if(!((ArenaPlayer)v_enemy.elementAt(i)).apd.isDead()){
						BattleData.isGameWin = false;
						break;
					}
				}
				BattleData.isGameWin = true;
			}
		}
		if(!BattleData.isGameLose){
			for(int i = 0;i < v_hero.size();i ++){
				if(!((Hero)v_hero.elementAt(i)).hd.isDead()){
					BattleData.isGameLose = false;
					break;
				}
				BattleData.isGameLose = true;
			}
		}
		// Honour and rewards are settled once, on the call that first finds the outcome, because
		// run() stops calling runRound afterwards.
		if(BattleData.isGameLose){
			Debug.pl("====================游戏失败====================");
			if(BattleData.isArenaBattle){
				getArenaHonour();
				if(!YiHui.isComplete(28)){
					YiHui.clearCompleteValue(28);
				}
			}
		}else if(BattleData.isGameWin){
			Debug.pl("====================游戏胜利====================");
			Debug.pl("");
			Debug.pl("----------战列品----------");
			setCompleteMission();
			if(BattleData.isArenaBattle){
				TLData.saveArenaWinRate[1]++;
				getArenaHonour();
				getArenaGold();
				clearArenaData();
				YiHui.setCompleteValue(28);
			}else{
				getBattleExp();
				getBattleGold();
				droppedItem();
				// Campaign win goals are numbered from 7 plus the battle type.
				YiHui.setCompleteValue(BattleData.curBattleType+7);
			}
			Debug.pl("----------战列品----------");
			Debug.pl("");
		}else{
			// Undecided: requested items are promoted to active with a pending banner, so they
			// take effect between actors and not during an action.
			for(int i = 0;i < usePaySkill.length;i ++){
				if(usePaySkill[i][0]){
					usePaySkill[i][0] = false;
					usePaySkill[i][1] = true;
					usePaySkill[i][2] = true;
				}
			}
		}
		if(isOpenFastMode){
			openFastMode();
			isOpenFastMode = false;
		}
		// Fast mode is switched off on any outcome, so the result screens play at normal speed.
		if(BattleData.isGameWin||BattleData.isGameLose){
			BattleData.isFastMode = false;
		}
	}
	/**
	 * 运行角色
	 */
	public void runRole(){
		// All actors freeze while a skill banner's pause timer runs.
		if(timer_pauseSkillName.isCD()){
			for(int i = 0;i < v_enemy.size();i ++){
				if(v_enemy.elementAt(i) instanceof Enemy){
					((Enemy)v_enemy.elementAt(i)).run();
				}else if(v_enemy.elementAt(i) instanceof ArenaPlayer){
					((ArenaPlayer)v_enemy.elementAt(i)).run();
				}
			}
			for(int i = 0;i < v_hero.size();i ++){
				((Hero)v_hero.elementAt(i)).run();
			}
		}
	}
	/**
	 * 运行战斗回合
	 */
	public void runRound(){
		// The head of the queue acts only when no paid item is active and both the round gap and
		// the per-actor wait have cooled down.
		if(!isNeedBlackScreen()){
			if(v_atkOrder.size()>0){
				if(timer_round.isCD){
					if(timer_wait.isCD()){
						if(v_atkOrder.elementAt(0) instanceof Hero){
							Hero hero = (Hero)v_atkOrder.elementAt(0);
							isHeroRound = true;
							// A head whose no-move count became positive since the queue was built
							// is dropped without acting.
							if(hero.hd.noMoveRound>0){
								v_atkOrder.removeElementAt(0);
								return ;
							}
							// getTarget is called every tick until the actor reports its round is
							// over; only then does the code below remove it.
							if(!hero.hd.isRoundOver()){
								hero.getTarget();
								return ;
							}
						}else if(v_atkOrder.elementAt(0) instanceof Enemy){
							Enemy enemy = (Enemy)v_atkOrder.elementAt(0);
							isHeroRound = false;
							if(enemy.ed.noMoveRound>0){
								v_atkOrder.removeElementAt(0);
								return ;
							}
							if(!enemy.ed.isRoundOver()){
								enemy.getTarget();
								return ;
							}
						}else if(v_atkOrder.elementAt(0) instanceof ArenaPlayer){
							ArenaPlayer player = (ArenaPlayer)v_atkOrder.elementAt(0);
							isHeroRound = false;
							if(player.apd.noMoveRound>0){
								v_atkOrder.removeElementAt(0);
								return ;
							}
							if(!player.apd.isRoundOver()){
								player.getTarget();
								return ;
							}
						}
						v_atkOrder.removeElementAt(0);
						timer_wait.start(waitTime);
						// Removes actors killed during that action so they do not take a turn; i--
						// keeps the index on the element that shifted into place.
						for(int i = 0;i < v_atkOrder.size();i ++){
							if(v_atkOrder.elementAt(i) instanceof Hero){
								if(((Hero)v_atkOrder.elementAt(i)).hd.isDead()){
									v_atkOrder.removeElementAt(i);
									i--;
								}
							}else if(v_atkOrder.elementAt(i) instanceof Enemy){
								if(((Enemy)v_atkOrder.elementAt(i)).ed.isDead()){
									v_atkOrder.removeElementAt(i);
									i--;
								}
							}else if(v_atkOrder.elementAt(i) instanceof ArenaPlayer){
								if(((ArenaPlayer)v_atkOrder.elementAt(i)).apd.isDead()){
									v_atkOrder.removeElementAt(i);
									i--;
								}
							}
						} 
						// Checked after every completed action, which also promotes requested
						// items and turns on fast mode.
						runGameWinOrLose();
					}
				}
			}
		}
	}
	/**
	 * 运行总血量UI
	 */
	public void runTotalAtk(){
		// Recomputed every tick from all actors, including fallen ones at their current HP, and
		// feeds both the top bars and the star latches.
		heroTotalCurHp = 0;
		enemyTotalCurHp = 0;
		heroTotalMaxHp = 0;
		enemyTotalMaxHp = 0;
		for(int i = 0;i < v_enemy.size();i ++){
			if(v_enemy.elementAt(i) instanceof Enemy){
				Enemy enemy = (Enemy)v_enemy.elementAt(i);
				enemyTotalCurHp += enemy.ed.hp;
				enemyTotalMaxHp += enemy.ed.maxHp;
			}else if(v_enemy.elementAt(i) instanceof ArenaPlayer){
				ArenaPlayer player = (ArenaPlayer)v_enemy.elementAt(i);
				enemyTotalCurHp += player.apd.hp;
				enemyTotalMaxHp += player.apd.maxHp;
			}
		}
		for(int i = 0;i < v_hero.size();i ++){
			Hero hero = (Hero)v_hero.elementAt(i);
			heroTotalCurHp += hero.hd.hp;
			heroTotalMaxHp += hero.hd.maxHp;
		}

		setXingXingDc();
	}

	/**
	 * 添加战斗英雄获得的经验
	 * @param id
	 * @param addLevel
	 * @param Exp
	 */
	public void setBattleHeroGetExp(int id,int addLevel,int Exp){
		// Callers pass a saveHeroData index while the table holds the ids stored by recordHero, so
		// a row matches when its id equals that index plus one. Heroes not in the battle find no
		// row.
		for(int k = 0;k < BattleData.battleHeroGetPro.length;k ++){
			if(BattleData.battleHeroGetPro[k][0]==id+1){
				BattleData.battleHeroGetPro[k][1] = addLevel;
				BattleData.battleHeroGetPro[k][2] = Exp;
				Debug.pl("--战斗信息--名称:"+BattleData.battleHeroName[k]+"ID:"+BattleData.battleHeroGetPro[k][0]+",升级数:"+BattleData.battleHeroGetPro[k][1]+",获得经验:"+BattleData.battleHeroGetPro[k][2]);
			}
		}
	}
	/**
	 * 统计任务战斗结果
	 */
	public void setBattleResult(){
		// Sizes the result arrays from the recorded table: fielded heroes for the experience
		// panel, heroes that gained levels for the level-up panel.
		upLevelHeroCount = 0;
		battleHeroCount = 0;
		winState = 0;
		for(int i = 0;i < BattleData.battleHeroGetPro.length;i ++){
			if(BattleData.battleHeroGetPro[i][0]>0){
				battleHeroCount++;
			}
			if(BattleData.battleHeroGetPro[i][1]>0){
				upLevelHeroCount++;
			}
		}
		image_upLevel_face = new Bitmap[upLevelHeroCount];
		image_win_face = new Bitmap[battleHeroCount];
		upLevelData = new int[upLevelHeroCount][2];
		result_exp = new int[battleHeroCount];
		int index = 0,index2 = 0;
		for(int k = 0;k < BattleData.battleHeroGetPro.length;k ++){
			if(BattleData.battleHeroGetPro[k][0]>0){
				result_exp[index2] = BattleData.battleHeroGetPro[k][2];
				// Face files use two-digit ids: id 7 loads t_07_1.png, id 12 loads t_12_1.png.
				String faceId = BattleData.battleHeroGetPro[k][0]>9?""+BattleData.battleHeroGetPro[k][0]:"0"+BattleData.battleHeroGetPro[k][0];
				image_win_face[index2] = ImageCreat.createImage("/face_l/t_"+faceId+"_1.png");
				index2 ++;
			}
			if(BattleData.battleHeroGetPro[k][1]>0){
				upLevelData[index][0] = BattleData.battleHeroGetPro[k][0];
				upLevelData[index][1] = BattleData.battleHeroGetPro[k][1];
				String faceId = upLevelData[index][0]>9?""+upLevelData[index][0]:"0"+upLevelData[index][0];
				image_upLevel_face[index] = ImageCreat.createImage("/face_l/t_"+faceId+"_1.png");
				index ++;
			}
			
		}
		image_optionEnemyBg_loseFocus = ImageCreat.createImage("/gui/u_49.png");
	}
}
