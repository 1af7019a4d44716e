/*
 * Hosts the game on an Android SurfaceView. A render thread started in surfaceCreated runs a frame
 * roughly every 50 ms, and each frame calls process_tick and then paint while holding the
 * surfaceHolder lock. Screens are integer ids kept in screenIndex. process_set changes screen on a
 * separate thread: it frees the current screen's object, then creates the next one. While that
 * runs, processLock stops ticking, input and normal drawing. Touches and the back key go first to
 * the purchase prompt, if it is shown, and otherwise to the current screen. Player progress lives
 * in TLData's static fields and arrays, which are written to and read from SharedPreferences as
 * comma-joined strings.
 */
package android.tlcs.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.time.TimerFactory;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.tlcs.view.About;
import android.tlcs.view.ChongZhiZiZhi;
import android.tlcs.view.GouMaiTiShi;
import android.tlcs.view.Help;
import android.tlcs.view.HeroList;
import android.tlcs.view.HeroStoryExplain;
import android.tlcs.view.JingJiChang;
import android.tlcs.view.JiuGuan;
import android.tlcs.view.LoadView;
import android.tlcs.view.MainCity;
import android.tlcs.view.MainMenu;
import android.tlcs.view.OpenBoxNew;
import android.tlcs.view.OpeningShow;
import android.tlcs.view.PaiBingBuZhen;
import android.tlcs.view.Recharge;
import android.tlcs.view.SelectLevel;
import android.tlcs.view.Shop;
import android.tlcs.view.Teaching;
import android.tlcs.view.Welcome;
import android.tlcs.view.WuJiangShengji;
import android.tlcs.view.YiHui;
import android.tlcs.view.ZhenFa;
import android.tlcs.view.ZhuangBeiQiangHua;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import j2ab.android.music.Music;
import j2ab.android.music.Sound;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

public class MainCanvas extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
	public SurfaceHolder surfaceHolder; // 用于控制SurfaceView
	private Thread mThread = null; // 声明一条线程
	/**
	 * The render loop in run repeats while this is false. surfaceCreated clears it before starting
	 * a new loop thread, and surfaceDestroyed sets it so the loop stops at its next check.
	 */
	public boolean FLAG; // 线程的控制开关
	/**
	 * Set by the constructor to the most recently built canvas, so other code can reach it
	 * statically.
	 */
	public static MainCanvas mc;
	/**
	 * Both are written by process_set. goWhere is the target screen id and fromWhere is the
	 * screenIndex at the moment of the call. The loading thread compares them to decide whether
	 * the MainGame object is kept or rebuilt.
	 */
	public static int goWhere, fromWhere;
	/**
	 * True from the start of process_set until the loading thread has created the new screen.
	 * While it is set, process_tick skips the screen and overlays, process_draw shows only the
	 * loading text, touches return false and keys are dropped.
	 */
	private boolean processLock;
	/**
	 * Shared by every screen switch: process_set's worker thread calls init at its start and free
	 * at its end, and process_draw draws it every frame.
	 */
	public static LoadView loadView = new LoadView();
	public static boolean sendLoading = false;
	/**
	 * Screen ids held in screenIndex and dispatched by the switch statements below. The values are
	 * not contiguous. The three open-box ids all drive one OpenBoxNew object, and only the type
	 * argument given at creation tells them apart.
	 */
	public static final int SCREEN_DATA = -2;
	public static final int SCREEN_WELCOME = -1;
	public static final int SCREEN_MENU = 0;// 主菜单页面
	public static final int SCREEN_GAME = 1;// 游戏页面
	public static final int SCREEN_HELP = 2;// 帮助页面
	public static final int SCREEN_SHOP = 3;// 商店页面
	public static final int SCREEN_ABOUT = 4;// 关于页面
	public static final int SCREEN_CHARGE = 11;// 充值页面
	public static final int SCREEN_GUANKA = 8;// 关卡页面
	public static final int SCREEN_JIUGUAN = 13;// 酒馆整卡页面
	public static final int SCREEN_MAINCITY = 14;// 主城
	public static final int SCREEN_ZHENFA = 16;// 阵法
	public static final int SCREEN_HEROLIST = 17;// 武将列表
	public static final int SCREEN_HEROSTORYEXPLAIN = 18;// 武将故事与技能
	public static final int SCREEN_YIHUI = 19; // 议会
	public static final int SCREEN_JINGJICHANG = 20; // 竞技场
	public static final int SCREEN_OPENBOX_NORMAL = 22; // 开箱
	public static final int SCREEN_OPENBOX_SHOP = 23;
	public static final int SCREEN_OPENBOX_MAP = 24;
	public static final int SCREEN_PAIBINGBUZHEN = 25; // 武将排兵
	public static final int SCREEN_WUJIANGSHENGJI = 26; // 武将升级
	public static final int SCREEN_ZHUANGBEIQIANGHUA = 27; // 装备强化
	public static final int SCREEN_CHONGZHIZIZHI = 28;

	/**
	 * Negative ids mark the pre-menu screens. The constructor's first process_set starts at
	 * SCREEN_LOGIN.
	 */
	public static final int SCREEN_LOGIN = -3;
	public static final int SCREEN_OPENING = -5;

	// -4: 尚未进入任何页面
	public int screenIndex = -4;

	/**
	 * One object per screen. Its Init method creates it when process_set enters that screen, and
	 * its Free method releases it when leaving. Only the object for the current screenIndex is
	 * expected to exist.
	 */
	MainMenu mainMenu;
	Shop shop;
	public HeroStoryExplain hse;
	public PaiBingBuZhen pbbz;
	Help help;
	SelectLevel selectLevel;
	/**
	 * Purchase prompt, alive for the whole canvas lifetime. It is ticked and drawn every unlocked
	 * frame above the screen. While isShowGouMain returns true, it takes all touch-down events and
	 * the back key instead of the screen.
	 */
	public GouMaiTiShi gm = new GouMaiTiShi();
	Recharge recharge;
	Welcome welcome;
	About about;
	/**
	 * Tutorial overlay that lives across screens. It is ticked after the screen and drawn after
	 * the purchase prompt.
	 */
	public Teaching frameTeach = new Teaching();
	/**
	 * Run on every tick, including ticks during a screen switch when screens themselves are
	 * paused.
	 */
	public TimerFactory timerFactory = new TimerFactory();
	public OpeningShow open;
	public HeroList hl;
	public MainGame mg;
	public JiuGuan jg;
	public OpenBoxNew obn;
	public ZhenFa zf;
	public MainCity city;
	public JingJiChang jjc;
	public WuJiangShengji wjsj;
	public YiHui yh;
	public ZhuangBeiQiangHua zbqh;
	public ChongZhiZiZhi czzz;

	/**
	 * Logo images for the login screen, loaded by loginInit and recycled by loginFree.
	 */
	Bitmap bmp1;
	Bitmap bmp2;
	/**
	 * Login tick counter. loginRun raises it to 80, and loginDraw picks the logo from its value.
	 */
	int loop;
	/**
	 * The Paint wrapped together with each frame's Canvas into a new Graphics object in run.
	 */
	public Paint p;
	/**
	 * Background music. process_set starts a track whose number depends on the screen just
	 * entered.
	 */
	public Music music = new Music();
	public Sound sound = new Sound();

	/**
	 * Parses the string from getTime as an int. For example, month 3 and day 5 append "35" after
	 * the year digits.
	 */
	public static int getNowTime()
	{
		return Integer.parseInt(getTime());
	}

	/**
	 * Joins year, one-based month and day of month without zero padding, so the string length
	 * varies with the date. setRemainCount builds its date differently, with fixed widths.
	 */
	public static String getTime()
	{
		Calendar now = Calendar.getInstance();
		return String.valueOf(now.get(Calendar.YEAR))
				+ String.valueOf(now.get(Calendar.MONTH) + 1)
				+ String.valueOf(now.get(Calendar.DAY_OF_MONTH));
	}

	public boolean isRun = true;

	/**
	 * Runs on the UI thread. Registering this object as the holder callback is what later triggers
	 * surfaceCreated, which starts the render thread.
	 */
	public MainCanvas(Context context)
	{
		super(context);
		mc = this;
		// 设置屏幕常亮
		this.setKeepScreenOn(true);
		// Obtain the surface holder before anything else: process_set's worker thread and the
		// render loop both synchronize on it.
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		p = new Paint();

		// Load the save before the first screen runs, so that loginRun sees the stored
		// TLData.FIRST when it decides between the opening and the welcome screen.
		readData();

		// screenIndex is still -4 here. Nothing is freed, and process_set's save check excludes
		// -4, so this first switch never overwrites the stored save.
		process_set(SCREEN_LOGIN);
	}

	/**
	 * Restores TLData from the "TLCS_AYX_SAVE" preferences in private mode. Any absent key reads
	 * as "none". The presence of SAVE_First alone decides whether anything is loaded. After that,
	 * each other key must hold at least as many comma-separated numbers as its target array has
	 * cells. Otherwise parseInt or the array index throws, and nothing here catches it.
	 */
	public static void readData()
	{
		SharedPreferences pre = TLCSActivity.DEFAULT_ACTIVITY
				.getSharedPreferences("TLCS_AYX_SAVE", 0);
		String saveFirstData = pre.getString("SAVE_First", "none");
		String saveTimeData = pre.getString("SAVE_Time", "none");
		String saveAidouData = pre.getString("SAVE_Aidou", "none");
		String saveGoldData = pre.getString("SAVE_Gold", "none");
		String saveTeachData = pre.getString("SAVE_Teach", "none");
		String saveHonourData = pre.getString("SAVE_Honour", "none");
		String saveSaveArenaWinRate = pre.getString("SAVE_SaveArenaWinRate",
				"none");
		String saveLevelData = pre.getString("SAVE_LevelData", "none");
		String saveTongtianta = pre.getString("SAVE_Tongtianta", "none");
		String saveCurEmbattle = pre.getString("SAVE_CurEmbattle", "none");
		String saveEmBattleLevel = pre.getString("SAVE_EmBattleLevel", "none");
		String saveSaveHeroData = pre.getString("SAVE_SaveHeroData", "none");
		String saveBuildingLevel = pre.getString("SAVE_BuildingLevel", "none");
		String saveItem = pre.getString("SAVE_Item", "none");
		String saveSaveMissionData = pre.getString("SAVE_SaveMissionData",
				"none");
		String saveSaveArenaSceneData = pre.getString(
				"SAVE_SaveArenaSceneData", "none");
		String saveSaveArenaPlayerData = pre.getString(
				"SAVE_SaveArenaPlayerData", "none");
		String saveJiQing = pre.getString("SAVE_JuQing", "none");
		String saveInConstructionTime = pre.getString(
				"SAVE_InConstructionTime", "none");
		String saveCollectTime = pre.getString("SAVE_CollectTime", "none");
		String saveRemainCount = pre.getString("SAVE_RemainCount", "none");
		// With no SAVE_First entry, which is what a fresh install has, every TLData field keeps
		// whatever value it already holds.
		if (!saveFirstData.equals("none"))
		{
			TLData.FIRST = Integer.parseInt(saveFirstData.trim());
			// The escaped comma is a regex that matches a plain comma. Each piece is trimmed
			// before parsing, so spaces around numbers are tolerated.
			String[] time = saveTimeData.split("\\,");
			for (int i = 0; i < TLData.TIME.length; i++)
			{
				TLData.TIME[i] = Long.parseLong(time[i].trim());
			}
			TLData.Aidou = Integer.parseInt(saveAidouData.trim());
			TLData.Gold = Integer.parseInt(saveGoldData.trim());
			String[] teach = saveTeachData.split("\\,");
			for (int i = 0; i < TLData.teach.length; i++)
			{
				TLData.teach[i] = Integer.parseInt(teach[i].trim());
			}
			TLData.Honour = Integer.parseInt(saveHonourData.trim());
			String[] SaveArenaWinRate = saveSaveArenaWinRate.split("\\,");
			for (int i = 0; i < TLData.saveArenaWinRate.length; i++)
			{
				TLData.saveArenaWinRate[i] = Integer
						.parseInt(SaveArenaWinRate[i].trim());
			}
			// Two-dimensional arrays are stored flattened row by row. Cell [i][j] is read from
			// index i times the row length plus j, which matches saveData only when all rows have
			// the same length. With rows of 3, cell [2][1] comes from index 7.
			String[] LevelData = saveLevelData.split("\\,");
			for (int i = 0; i < TLData.LEVELDATA.length; i++)
			{
				for (int j = 0; j < TLData.LEVELDATA[i].length; j++)
				{
					TLData.LEVELDATA[i][j] = Integer.parseInt(LevelData[i
							* TLData.LEVELDATA[i].length + j].trim());
				}
			}
			// Only element 0 of TONGTIANTA is stored and restored. Any other elements keep their
			// current values.
			TLData.TONGTIANTA[0] = Integer.parseInt(saveTongtianta.trim());
			String[] CurEmbattle = saveCurEmbattle.split("\\,");
			for (int i = 0; i < TLData.curEmbattle.length; i++)
			{
				TLData.curEmbattle[i] = Integer.parseInt(CurEmbattle[i].trim());
			}
			String[] EmBattleLevel = saveEmBattleLevel.split("\\,");
			for (int i = 0; i < TLData.emBattleLevel.length; i++)
			{
				TLData.emBattleLevel[i] = Integer.parseInt(EmBattleLevel[i]
						.trim());
			}
			String[] saveHeroData = saveSaveHeroData.split("\\,");
			for (int i = 0; i < TLData.saveHeroData.length; i++)
			{
				for (int j = 0; j < TLData.saveHeroData[i].length; j++)
				{
					TLData.saveHeroData[i][j] = Integer.parseInt(saveHeroData[i
							* TLData.saveHeroData[i].length + j].trim());
				}
			}
			String[] buildingLevel = saveBuildingLevel.split("\\,");
			for (int i = 0; i < TLData.buildingLevel.length; i++)
			{
				TLData.buildingLevel[i] = Integer.parseInt(buildingLevel[i]
						.trim());
			}
			String[] item = saveItem.split("\\,");
			for (int i = 0; i < TLData.item.length; i++)
			{
				TLData.item[i] = Integer.parseInt(item[i].trim());
			}
			String[] missionData = saveSaveMissionData.split("\\,");
			for (int i = 0; i < TLData.saveMissionData.length; i++)
			{
				for (int j = 0; j < TLData.saveMissionData[i].length; j++)
				{
					TLData.saveMissionData[i][j] = Integer
							.parseInt(missionData[i
									* TLData.saveMissionData[i].length + j]
									.trim());
				}
			}
			String[] arenaSceneData = saveSaveArenaSceneData.split("\\,");
			for (int i = 0; i < TLData.saveArenaSceneData.length; i++)
			{
				for (int j = 0; j < TLData.saveArenaSceneData[i].length; j++)
				{
					TLData.saveArenaSceneData[i][j] = Integer
							.parseInt(arenaSceneData[i
									* TLData.saveArenaSceneData[i].length + j]
									.trim());
				}
			}
			// Three-dimensional flattening: cell [i][j][j2] comes from i*len(i)*len(i,j) +
			// len(i,j)*j + j2. For dimensions 2 by 3 by 4, cell [1][2][3] maps to 12 + 8 + 3 = 23,
			// the last of 24 entries. That is the same order saveData's triple loop writes them
			// in.
			String[] arenaPlayerData = saveSaveArenaPlayerData.split("\\,");
			for (int i = 0; i < TLData.saveArenaPlayerData.length; i++)
			{
				for (int j = 0; j < TLData.saveArenaPlayerData[i].length; j++)
				{
					for (int j2 = 0; j2 < TLData.saveArenaPlayerData[i][j].length; j2++)
					{
						TLData.saveArenaPlayerData[i][j][j2] = Integer
								.parseInt(arenaPlayerData[i
										* TLData.saveArenaPlayerData[i].length
										* TLData.saveArenaPlayerData[i][j].length
										+ TLData.saveArenaPlayerData[i][j].length
										* j + j2].trim());
					}
				}
			}
			String[] jiqing = saveJiQing.split("\\,");
			for (int i = 0; i < TLData.JUQING.length; i++)
			{
				TLData.JUQING[i] = Integer.parseInt(jiqing[i].trim());
			}
			// Time values are parsed as long, matching the long arrays they fill.
			String[] inConstructionTime = saveInConstructionTime.split("\\,");
			for (int i = 0; i < TLData.InConstructionTime.length; i++)
			{
				TLData.InConstructionTime[i] = Long
						.parseLong(inConstructionTime[i].trim());
			}
			String[] collectTime = saveCollectTime.split("\\,");
			for (int i = 0; i < TLData.collectTime.length; i++)
			{
				TLData.collectTime[i] = Long.parseLong(collectTime[i].trim());
			}
			String[] remainCount = saveRemainCount.split("\\,");
			for (int i = 0; i < TLData.remainCount.length; i++)
			{
				TLData.remainCount[i] = Integer.parseInt(remainCount[i].trim());
			}
			// Runs after TIME and remainCount are restored, so the daily check compares today
			// against the saved day and not against defaults.
			setRemainCount();
			Log.i("[游戏信息]", "读档成功!");
			// 测试
			TLData.showTLDataInfo();
		}
	}

	/**
	 * Writes every persisted TLData field into the same keys that readData reads. Each array is
	 * joined in index order, with a comma before every element except the first, so the two
	 * methods round-trip. It is called from process_set on the caller's thread, from exitGame and
	 * from surfaceDestroyed.
	 */
	public static void saveData()
	{
		TLData.showTLDataInfo();
		// Scalars are turned into strings by concatenating them with an empty string.
		String saveFirstData = TLData.FIRST + "";
		String saveTimeData = "";
		// The first element is written bare and the rest get a leading comma. For example, an
		// array {5, 7} becomes "5,7", which split(",") turns back into two entries.
		for (int i = 0; i < TLData.TIME.length; i++)
		{
			if (i == 0)
			{
				saveTimeData += TLData.TIME[0];
			}
			else
			{
				saveTimeData += "," + TLData.TIME[i];
			}
		}
		String saveAidouData = TLData.Aidou + "";
		String saveGoldData = TLData.Gold + "";
		String saveTeachData = "";
		for (int i = 0; i < TLData.teach.length; i++)
		{
			if (i == 0)
			{
				saveTeachData += TLData.teach[0];
			}
			else
			{
				saveTeachData += "," + TLData.teach[i];
			}
		}
		String saveHonourData = TLData.Honour + "";
		String saveSaveArenaWinRate = "";
		for (int i = 0; i < TLData.saveArenaWinRate.length; i++)
		{
			if (i == 0)
			{
				saveSaveArenaWinRate += TLData.saveArenaWinRate[0];
			}
			else
			{
				saveSaveArenaWinRate += "," + TLData.saveArenaWinRate[i];
			}
		}
		String saveLevelData = "";
		// Row-major flattening, the reverse of readData. The comma is skipped only for cell
		// [0][0].
		for (int i = 0; i < TLData.LEVELDATA.length; i++)
		{
			for (int j = 0; j < TLData.LEVELDATA[i].length; j++)
			{
				if (i == 0 && j == 0)
				{
					saveLevelData += TLData.LEVELDATA[0][0];
				}
				else
				{
					saveLevelData += "," + TLData.LEVELDATA[i][j];
				}
			}
		}
		String saveTongtianta = TLData.TONGTIANTA[0] + "";
		String saveCurEmbattle = "";
		for (int i = 0; i < TLData.curEmbattle.length; i++)
		{
			if (i == 0)
			{
				saveCurEmbattle += TLData.curEmbattle[0];
			}
			else
			{
				saveCurEmbattle += "," + TLData.curEmbattle[i];
			}
		}
		String saveEmbattleLevel = "";
		for (int i = 0; i < TLData.emBattleLevel.length; i++)
		{
			if (i == 0)
			{
				saveEmbattleLevel += TLData.emBattleLevel[0];
			}
			else
			{
				saveEmbattleLevel += "," + TLData.emBattleLevel[i];
			}
		}
		String saveSaveHeroData = "";
		for (int i = 0; i < TLData.saveHeroData.length; i++)
		{
			for (int j = 0; j < TLData.saveHeroData[i].length; j++)
			{
				if (i == 0 && j == 0)
				{
					saveSaveHeroData += TLData.saveHeroData[0][0];
				}
				else
				{
					saveSaveHeroData += "," + TLData.saveHeroData[i][j];
				}
			}
		}
		String saveBuildingLevel = "";
		for (int i = 0; i < TLData.buildingLevel.length; i++)
		{
			if (i == 0)
			{
				saveBuildingLevel += TLData.buildingLevel[0];
			}
			else
			{
				saveBuildingLevel += "," + TLData.buildingLevel[i];
			}
		}
		String saveItem = "";
		for (int i = 0; i < TLData.item.length; i++)
		{
			if (i == 0)
			{
				saveItem += TLData.item[0];
			}
			else
			{
				saveItem += "," + TLData.item[i];
			}
		}
		String saveSaveMissionData = "";
		for (int i = 0; i < TLData.saveMissionData.length; i++)
		{
			for (int j = 0; j < TLData.saveMissionData[i].length; j++)
			{
				if (i == 0 && j == 0)
				{
					saveSaveMissionData += TLData.saveMissionData[0][0];
				}
				else
				{
					saveSaveMissionData += "," + TLData.saveMissionData[i][j];
				}
			}
		}
		String saveSaveArenaSceneData = "";
		for (int i = 0; i < TLData.saveArenaSceneData.length; i++)
		{
			for (int j = 0; j < TLData.saveArenaSceneData[i].length; j++)
			{
				if (i == 0 && j == 0)
				{
					saveSaveArenaSceneData += TLData.saveArenaSceneData[0][0];
				}
				else
				{
					saveSaveArenaSceneData += ","
							+ TLData.saveArenaSceneData[i][j];
				}
			}
		}
		String saveSaveArenaPlayerData = "";
		// Loop order i, j, j2 fixes the index formula readData uses for this array.
		for (int i = 0; i < TLData.saveArenaPlayerData.length; i++)
		{
			for (int j = 0; j < TLData.saveArenaPlayerData[i].length; j++)
			{
				for (int j2 = 0; j2 < TLData.saveArenaPlayerData[i][j].length; j2++)
				{
					if (i == 0 && j == 0 && j2 == 0)
					{
						saveSaveArenaPlayerData += TLData.saveArenaPlayerData[0][0][0];
					}
					else
					{
						saveSaveArenaPlayerData += ","
								+ TLData.saveArenaPlayerData[i][j][j2];
					}
				}
			}
		}
		String saveJiQing = "";
		for (int i = 0; i < TLData.JUQING.length; i++)
		{
			if (i == 0)
			{
				saveJiQing += TLData.JUQING[0];
			}
			else
			{
				saveJiQing += "," + TLData.JUQING[i];
			}
		}
		String saveInConstructionTime = "";
		for (int i = 0; i < TLData.InConstructionTime.length; i++)
		{
			if (i == 0)
			{
				saveInConstructionTime += TLData.InConstructionTime[0];
			}
			else
			{
				saveInConstructionTime += "," + TLData.InConstructionTime[i];
			}
		}
		String saveCollectTime = "";
		for (int i = 0; i < TLData.collectTime.length; i++)
		{
			if (i == 0)
			{
				saveCollectTime += TLData.collectTime[0];
			}
			else
			{
				saveCollectTime += "," + TLData.collectTime[i];
			}
		}
		String saveRemainCount = "";
		for (int i = 0; i < TLData.remainCount.length; i++)
		{
			if (i == 0)
			{
				saveRemainCount += TLData.remainCount[0];
			}
			else
			{
				saveRemainCount += "," + TLData.remainCount[i];
			}
		}
		// Same preferences file name and mode as readData. Changing either one would orphan
		// existing saves.
		SharedPreferences pre = TLCSActivity.DEFAULT_ACTIVITY
				.getSharedPreferences("TLCS_AYX_SAVE", 0);
		SharedPreferences.Editor editor = pre.edit();
		editor.putString("SAVE_First", saveFirstData);
		editor.putString("SAVE_Time", saveTimeData);
		editor.putString("SAVE_Aidou", saveAidouData);
		editor.putString("SAVE_Gold", saveGoldData);
		editor.putString("SAVE_Teach", saveTeachData);
		editor.putString("SAVE_Honour", saveHonourData);
		editor.putString("SAVE_SaveArenaWinRate", saveSaveArenaWinRate);
		editor.putString("SAVE_LevelData", saveLevelData);
		editor.putString("SAVE_Tongtianta", saveTongtianta);
		editor.putString("SAVE_CurEmbattle", saveCurEmbattle);
		editor.putString("SAVE_EmBattleLevel", saveEmbattleLevel);
		editor.putString("SAVE_SaveHeroData", saveSaveHeroData);
		editor.putString("SAVE_BuildingLevel", saveBuildingLevel);
		editor.putString("SAVE_Item", saveItem);
		editor.putString("SAVE_SaveMissionData", saveSaveMissionData);
		editor.putString("SAVE_SaveArenaSceneData", saveSaveArenaSceneData);
		editor.putString("SAVE_SaveArenaPlayerData", saveSaveArenaPlayerData);
		editor.putString("SAVE_JuQing", saveJiQing);
		editor.putString("SAVE_InConstructionTime", saveInConstructionTime);
		editor.putString("SAVE_CollectTime", saveCollectTime);
		editor.putString("SAVE_RemainCount", saveRemainCount);
		// commit writes synchronously on the calling thread before returning, so the log line
		// follows the actual write.
		editor.commit();
		Log.i("[游戏信息]", "存档成功!");
	}

	/**
	 * Refills remainCount once per calendar day.
	 */
	public static void setRemainCount()
	{
		Calendar calendar = Calendar.getInstance();
		// Builds a fixed-width day number. For example, year Y, month 3, day 5 gives Y*10000 +
		// 305. A later day always compares greater, including across a month or year boundary.
		long nowTime = calendar.get(Calendar.YEAR) * 10000
				+ (calendar.get(Calendar.MONTH) + 1) * 100
				+ calendar.get(Calendar.DATE);
		// Only a strictly newer day triggers the refill, and TIME[1] then stores that day. Further
		// calls on the same day, or with a clock set earlier, change nothing.
		if (nowTime > TLData.TIME[1])
		{
			TLData.remainCount[0] = 10;
			TLData.remainCount[1] = 4;
			TLData.TIME[1] = nowTime;
		}
	}

	/**
	 * Saves before handing off to the activity's onDestroy, so the state written is the state at
	 * exit.
	 */
	public void exitGame()
	{
		saveData();
		TLCSActivity.DEFAULT_ACTIVITY.onDestroy();
	}

	public void loginInit()
	{
		bmp1 = ImageCreat.createImage("/logo/logo1.jpg");
		bmp2 = ImageCreat.createImage("/logo/logo2.jpg");
	}

	/**
	 * Counts ticks up to 80 and then switches screens exactly once: loop stops growing at 80, so
	 * the equality test cannot fire again. At a tick interval just over 50 ms, this takes a little
	 * over four seconds.
	 */
	public void loginRun()
	{
		if (loop < 80)
		{
			loop++;
			if (loop == 80)
			{
				// FIRST is 0 only when no save has ever set it. It is flipped to 1 in memory here
				// and reaches storage only at the next saveData.
				if (TLData.FIRST == 0)
				{
					TLData.FIRST = 1;
					process_set(SCREEN_OPENING);
				}
				else
				{
					process_set(SCREEN_WELCOME);
				}
			}
		}
	}

	/**
	 * Ticks 0 to 39 draw the first logo at the origin. Ticks 40 to 79 draw the second logo
	 * centred. At 80 or above nothing is drawn, because the screen switch has already begun.
	 */
	public void loginDraw(Graphics graphics)
	{
		if (loop < 40)
		{
			graphics.drawImage(bmp1, 0, 0);
		}
		else if (loop < 80)
		{
			// Centring example: a screen width of 480 and an image 200 wide give x = 140. Integer
			// division drops any odd half pixel.
			Tools.drawImage(graphics, bmp2,
					(Bit.SCREEN_WIDTH - bmp2.getWidth()) / 2, 
					(Bit.SCREEN_HEIGHT - bmp2.getHeight()) / 2, 0);
		}
	}

	/**
	 * process_key has no SCREEN_LOGIN case, so this empty handler is never reached from there.
	 * Keys on the login screen do nothing.
	 */
	public void loginKey(int keyCode)
	{
	}

	/**
	 * Each bitmap is recycled and then nulled, so a second call finds null and does nothing.
	 */
	public void loginFree()
	{
		if (bmp1 != null)
		{
			bmp1.recycle();
			bmp1 = null;
		}
		if (bmp2 != null)
		{
			bmp2.recycle();
			bmp2 = null;
		}
	}

	/**
	 * SCREEN_DATA only redirects. It starts another switch to the welcome screen from inside the
	 * loading thread of the current one.
	 */
	public void dataInit()
	{
		process_set(SCREEN_WELCOME);
	}

	/**
	 * The remaining SCREEN_DATA hooks are deliberately empty because the screen never stays
	 * active.
	 */
	public void dataRun()
	{
	}

	public void dataDraw(Graphics g)
	{
	}

	public void dataKey(int keyCode)
	{
	}

	public void dataFree()
	{
	}

	/**
	 * Every screen from here on follows the same six-method pattern. process_set calls Init and
	 * Free, process_tick calls Run, process_draw calls Draw, onTouchEvent calls OnTouch and
	 * process_key calls KeyDown. Each is called only while screenIndex names that screen, which is
	 * what keeps the field non-null when it is used.
	 */
	public void initWelcome()
	{
		welcome = new Welcome();
	}

	public void drawWelcome(Graphics g)
	{
		welcome.draw(g);
	}

	public void runWelcome()
	{
		welcome.run();
	}

	public void welcomeOnTouch(int xTouch, int yTouch)
	{
		welcome.onTouch(xTouch, yTouch);
	}

	public void keyDownWelcome(int keyCode)
	{
		welcome.keyDown(keyCode);
	}

	public void freeWelcome()
	{
		welcome.free();
		welcome = null;
	}

	public void menuInit()
	{
		mainMenu = new MainMenu();
	}

	public void menuRun()
	{
		mainMenu.run();
	}

	public void menuDraw(Graphics g)
	{
		mainMenu.draw(g);
	}

	public void mainMenuOnTouch(int xTouch, int yTouch)
	{
		mainMenu.onTouch(xTouch, yTouch);
	}

	public void menuKey(int keyCode)
	{
		mainMenu.keyDown(keyCode);
	}

	public void menuFree()
	{
		mainMenu.free();
	}

	public void helpInit()
	{
		help = new Help();
	}

	public void helpRun()
	{
		help.run();
	}

	public void helpDraw(Graphics g)
	{
		help.draw(g);
	}

	public void helpOnTouch(int xTouch, int yTouch)
	{
		help.onTouch(xTouch, yTouch);
	}

	public void helpKeyDown(int keyCode)
	{
		help.keyDown(keyCode);
	}

	public void helpFree()
	{
		help.free();
		help = null;
	}

	/**
	 * SelectLevel is the one screen here whose constructor receives this canvas.
	 */
	public void stageInit()
	{
		selectLevel = new SelectLevel(this);
	}

	public void stageRun()
	{
		selectLevel.run();
	}

	public void stageDraw(Graphics g)
	{
		selectLevel.draw(g);
	}

	public void stageOnTouch(int xTouch, int yTouch)
	{
		selectLevel.onTouch(xTouch, yTouch);
	}

	public void stageKeyDown(int keyCode)
	{
		selectLevel.keyDown(keyCode);
	}

	public void stageFree()
	{
		selectLevel.free();
		selectLevel = null;
	}

	/**
	 * process_set skips this when returning to the game from formation, hero list, shop, charge or
	 * help. In that case the existing mg is reused and not rebuilt.
	 */
	public void gameInit()
	{
		mg = new MainGame();
	}

	public void gameRun()
	{
		mg.run();
	}

	public void gameDraw(Graphics g)
	{
		mg.draw(g);
	}

	public void gameOnTouch(int xTouch, int yTouch)
	{
		mg.onTouch(xTouch, yTouch);
	}

	/**
	 * The game is the only screen that is told about touch release.
	 */
	public void gameOnTouchUp()
	{
		mg.onTouchUp();
	}

	public void gameKeyDown(int keyCode)
	{
		mg.keyDown(keyCode);
	}

	public void gameKeyUp(int keyCode)
	{
		mg.keyUp(keyCode);
	}

	public void gameFree()
	{
		mg.free();
		mg = null;
	}

	public void shopInit()
	{
		shop = new Shop();
	}

	public void shopRun()
	{
		shop.run();
	}

	public void shopDraw(Graphics g)
	{
		shop.draw(g);
	}

	public void shopOnTouch(int xTouch, int yTouch)
	{
		shop.onTouch(xTouch, yTouch);
	}

	public void shopKey(int keyCode)
	{
		shop.keyDown(keyCode);
	}

	public void shopFree()
	{
		shop.free();
		shop = null;
	}

	public void aboutInit()
	{
		about = new About();
	}

	public void aboutRun()
	{
		about.run();
	}

	public void aboutDraw(Graphics g)
	{
		about.draw(g);
	}

	public void aboutOnTouch(int xTouch, int yTouch)
	{
		about.onTouch(xTouch, yTouch);
	}

	public void aboutKeyDown(int keyCode)
	{
		about.keyDown(keyCode);
	}

	public void aboutFree()
	{
		about.free();
		about = null;
	}

	public void openOnTouch(int xTouch, int yTouch)
	{
		open.onTouch(xTouch, yTouch);
	}

	public void jiuGuanTouch(int xTouch, int yTouch)
	{
		jg.onTouch(xTouch, yTouch);
	}

	public void openInit()
	{
		open = new OpeningShow();
	}

	public void openRun()
	{
		open.run();
	}

	public void openDraw(Graphics g)
	{
		open.draw(g);
	}

	public void openKeyDown(int keyCode)
	{
		open.keyDown(keyCode);
	}

	public void openFree()
	{
		open.free();
		open = null;
	}

	public void initCharge()
	{
		recharge = new Recharge();
	}

	public void runCharge()
	{
		recharge.run();
	}

	public void drawCharge(Graphics g)
	{
		recharge.draw(g);
	}

	public void chargeOnTouch(int xTouch, int yTouch)
	{
		recharge.onTouch(xTouch, yTouch);
	}

	public void keyDownCharge(int keyCode)
	{
		recharge.keyDown(keyCode);
	}

	public void freeCharge()
	{
		recharge.free();
		recharge = null;
	}

	public void jiuGuanInit()
	{
		jg = new JiuGuan();
	}

	public void jiuGuanRun()
	{
		jg.run();
	}

	public void jiuGuanDraw(Graphics g)
	{
		jg.draw(g);
	}

	public void jiuGuanKeyDown(int keyCode)
	{
		jg.keyDown(keyCode);
	}

	public void jiuGuanFree()
	{
		jg.free();
		jg = null;
	}

	public void heroListInit()
	{
		hl = new HeroList();
	}

	public void heroListRun()
	{
		hl.run();
	}

	public void heroListDraw(Graphics g)
	{
		hl.draw(g);
	}

	public void heroListOnTouch(int xTouch, int yTouch)
	{
		hl.onTouch(xTouch, yTouch);
	}

	public void heroListKeyDown(int keyCode)
	{
		hl.keyDown(keyCode);
	}

	public void heroListFree()
	{
		hl.free();
		hl = null;
	}

	public void heroStoryExplainInit()
	{
		hse = new HeroStoryExplain(1);
	}
	
	public void heroStoryExplainRun()
	{
		hse.run();
	}
	
	public void heroStoryExplainDraw(Graphics g)
	{
		hse.draw(g);
	}
	
	public void heroStoryExplainOnTouch(int xTouch, int yTouch)
	{
		hse.onTouch(xTouch, yTouch);
	}

	public void heroStoryExplainKeyDown(int keyCode)
	{
		hse.keyDown(keyCode);
	}
	
	public void heroStoryExplainFree()
	{
		hse.free();
		hse = null;
	}
	
	/**
	 * process_set passes 0, 1 or 2 for the normal, shop and map open-box ids. One object serves
	 * all three, and every other method here ignores which id is active.
	 */
	public void openBoxNewInit(int type)
	{
		obn = new OpenBoxNew(type);
	}

	public void openBoxNewRun()
	{
		obn.run();
	}

	public void openBoxNewDraw(Graphics g)
	{
		obn.draw(g);
	}

	public void openBoxNewOnTouch(int xTouch, int yTouch)
	{
		obn.onTouch(xTouch, yTouch);
	}

	public void openBoxNewKeyDown(int keyCode)
	{
		obn.keyDown(keyCode);
	}

	public void openBoxNewFree()
	{
		obn.free();
		obn = null;
	}

	public void zhenfaInit()
	{
		zf = new ZhenFa();
	}

	public void zhenfaRun()
	{
		zf.run();
	}

	public void zhenfaDraw(Graphics g)
	{
		zf.draw(g);
	}

	public void zhenfaOnTouch(int xTouch, int yTouch)
	{
		zf.onTouch(xTouch, yTouch);
	}

	public void zhenfaKeyDown(int keyCode)
	{
		zf.keyDown(keyCode);
	}

	public void zhenfaFree()
	{
		zf.free();
		zf = null;
	}

	public void mainCityInit()
	{
		city = new MainCity();
	}

	public void mainCityRun()
	{
		city.run();
	}

	public void mainCityDraw(Graphics g)
	{
		city.draw(g);
	}

	public void mainCityOnTouch(int xTouch, int yTouch)
	{
		city.onTouch(xTouch, yTouch);
	}

	public void mainCityKeyDown(int keyCode)
	{
		city.keyDown(keyCode);
	}

	public void mainCityFree()
	{
		city.free();
		city = null;
	}
	
	public void jingJiChangInit()
	{
		jjc = new JingJiChang();
	}
	
	public void jingJiChangRun()
	{
		jjc.run();
	}
	
	public void jingJiChangDraw(Graphics g)
	{
		jjc.draw(g);
	}
	
	public void jingJiChangOnTouch(int xTouch, int yTouch)
	{
		jjc.onTouch(xTouch, yTouch);
	}
	
	public void jingJiChangKeyDown(int keyCode)
	{
		jjc.keyDown(keyCode);
	}
	
	public void jingJiChangFree()
	{
		jjc.free();
		jjc = null;
	}

	public void paiBingBuZhenInit()
	{
		pbbz = new PaiBingBuZhen();
	}

	public void paiBingBuZhenRun()
	{
		pbbz.run();
	}

	public void paiBingBuZhenDraw(Graphics g)
	{
		pbbz.draw(g);
	}

	public void paiBingBuZhenOnTouch(int xTouch, int yTouch)
	{
		pbbz.onTouch(xTouch, yTouch);
	}

	public void paiBingBuZhenKeyDown(int keyCode)
	{
		pbbz.keyDown(keyCode);
	}
	
	public void paiBingBuZhenFree()
	{
		pbbz.free();
		pbbz = null;
	}

	public void wuJiangShengjiInit()
	{
		wjsj = new WuJiangShengji();
	}

	public void wuJiangShengjiRun()
	{
		wjsj.run();
	}

	public void wuJiangShengjiDraw(Graphics g)
	{
		wjsj.draw(g);
	}

	public void wuJiangShengjiOnTouch(int xTouch, int yTouch)
	{
		wjsj.onTouch(xTouch, yTouch);
	}

	public void wuJiangShengjiKeyDown(int keyCode)
	{
		wjsj.keyDown(keyCode);
	}

	public void wuJiangShengjiFree()
	{
		wjsj.free();
		wjsj = null;
	}

	public void yiHuiInit()
	{
		yh = new YiHui();
	}
	
	public void yiHuiRun()
	{
		yh.run();
	}
	
	public void yiHuiDraw(Graphics g)
	{
		yh.draw(g);
	}
	
	public void yiHuiOnTouch(int xTouch, int yTouch)
	{
		yh.onTouch(xTouch, yTouch);
	}
	
	public void yiHuiKeyDown(int keyCode)
	{
		yh.keyDown(keyCode);
	}
	
	public void yiHuiFree()
	{
		yh.free();
		yh = null;
	}

	public void zhuangBeiQiangHuaInit()
	{
		zbqh = new ZhuangBeiQiangHua();
	}

	public void zhuangBeiQiangHuaRun()
	{
		zbqh.run();
	}

	public void zhuangBeiQiangHuaDraw(Graphics g)
	{
		zbqh.draw(g);
	}

	public void zhuangBeiQiangHuaOnTouch(int xTouch, int yTouch)
	{
		zbqh.onTouch(xTouch, yTouch);
	}

	public void zhuangBeiQiangHuaKeyDown(int keyCode)
	{
		zbqh.keyDown(keyCode);
	}

	public void zhuangBeiQiangHuaFree()
	{
		zbqh.free();
		zbqh = null;
	}

	public void chongZhiZiZhiInit()
	{
		czzz = new ChongZhiZiZhi();
	}

	public void chongZhiZiZhiRun()
	{
		czzz.run();
	}

	public void chongZhiZiZhiDraw(Graphics g)
	{
		czzz.draw(g);
	}

	public void chongZhiZiZhiOnTouch(int xTouch, int yTouch)
	{
		czzz.onTouch(xTouch, yTouch);
	}

	public void chongZhiZiZhiKeyDown(int keyCode)
	{
		czzz.keyDown(keyCode);
	}

	public void chongZhiZiZhiFree()
	{
		czzz.free();
		czzz = null;
	}

	/**
	 * Frame timing. start holds the time of the last frame that ran, tempStamp the current loop
	 * reading, and cureTime the minimum gap between frames in milliseconds.
	 */
	long start = System.currentTimeMillis();
	/**
	 * 100 / 2 is 50 ms. A frame runs only once more than 50 ms have passed, so there are at most
	 * about 19 frames per second.
	 */
	public long cureTime = 100 / 2;
	public long tempStamp = 0;

	/**
	 * Fills the logical screen size with colour 0 before drawing. Because run scales the canvas by
	 * sx and sy, Bit.SCREEN_WIDTH and Bit.SCREEN_HEIGHT cover the whole physical surface.
	 */
	public void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
		process_draw(g);
	}

	/**
	 * Position of the last touch-down, already converted to logical coordinates.
	 */
	int xTouch, yTouch;

	/**
	 * process_key acts only on the back key. Release and repeat events are ignored.
	 */
	public void keyPressed(int keyCode)
	{
		process_key(keyCode);
	}

	public void keyReleased(int keyCode)
	{
	}

	public void keyRepeated(int keyCode)
	{
	}

	/**
	 * While a screen is loading, only the loading view's drawLoadingWithText is drawn. Otherwise
	 * the current screen is drawn first. The purchase prompt, the tutorial overlay and the loading
	 * indicator then go on top in that order.
	 */
	public void process_draw(Graphics g)
	{
		if (processLock)
		{
			loadView.drawLoadingWithText(g);
			return;
		}
		// An index with no case, such as the initial -4, draws no screen, but the overlays below
		// still draw.
		switch (screenIndex)
		{
			case SCREEN_DATA:
				dataDraw(g);
				break;
			case SCREEN_WELCOME:
				drawWelcome(g);
				break;
			case SCREEN_MENU:
				menuDraw(g);
				break;
			case SCREEN_GAME:
				gameDraw(g);
				break;
			case SCREEN_HELP:
				helpDraw(g);
				break;
			case SCREEN_SHOP:
				shopDraw(g);
				break;
			case SCREEN_ABOUT:
				aboutDraw(g);
				break;
			case SCREEN_GUANKA:
				stageDraw(g);
				break;
			case SCREEN_CHARGE:
				drawCharge(g);
				break;
			case SCREEN_LOGIN:
				loginDraw(g);
				break;
			case SCREEN_OPENING:
				openDraw(g);
				break;
			case SCREEN_JIUGUAN:
				jiuGuanDraw(g);
				break;
			case SCREEN_MAINCITY:
				mainCityDraw(g);
				break;
			case SCREEN_HEROLIST:
				heroListDraw(g);
				break;
			case SCREEN_HEROSTORYEXPLAIN:
				heroStoryExplainDraw(g);
				break;
			case SCREEN_OPENBOX_NORMAL:
			case SCREEN_OPENBOX_SHOP:
			case SCREEN_OPENBOX_MAP:
				openBoxNewDraw(g);
				break;
			case SCREEN_ZHENFA:
				zhenfaDraw(g);
				break;
			case SCREEN_JINGJICHANG:
				jingJiChangDraw(g);
				break;
			case SCREEN_YIHUI:
				yiHuiDraw(g);
				break;
			case SCREEN_PAIBINGBUZHEN:
				paiBingBuZhenDraw(g);
				break;
			case SCREEN_WUJIANGSHENGJI:
				wuJiangShengjiDraw(g);
				break;
			case SCREEN_ZHUANGBEIQIANGHUA:
				zhuangBeiQiangHuaDraw(g);
				break;
			case SCREEN_CHONGZHIZIZHI:
				chongZhiZiZhiDraw(g);
				break;
		}
		gm.draw(g);
		frameTeach.draw(g);
		loadView.drawLoading(g);
	}

	/**
	 * Runs on the UI thread. It synchronizes on surfaceHolder, the lock the render loop holds
	 * during tick and paint and the switch thread holds while freeing. A touch therefore never
	 * interleaves with a frame or with a screen being released.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		synchronized (surfaceHolder)
		{
		// Returning false for a down event tells Android not to deliver the rest of that gesture,
		// so a touch that starts during loading is dropped entirely.
		if (processLock)
		{
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Divides by the same sx and sy factors that run uses to scale drawing, which turns
			// physical pixels into logical coordinates. With sx = 1.5, a physical x of 300 becomes
			// 200.
			xTouch = (int) (event.getX() / TLCSActivity.sx);
			yTouch = (int) (event.getY() / TLCSActivity.sy);

			// While the purchase prompt is shown it takes every touch-down, and the screen beneath
			// gets none.
			if(gm.isShowGouMain())
			{
				gm.onTouch(xTouch, yTouch);
			}
			else
			{
				switch (screenIndex)
				{
					case SCREEN_WELCOME:
						welcomeOnTouch(xTouch, yTouch);
						break;
					case SCREEN_MENU:
						mainMenuOnTouch(xTouch, yTouch);
						break;
					case SCREEN_GAME:
						gameOnTouch(xTouch, yTouch);
						break;
					case SCREEN_HELP:
						helpOnTouch(xTouch, yTouch);
						break;
					case SCREEN_SHOP:
						shopOnTouch(xTouch, yTouch);
						break;
					case SCREEN_ABOUT:
						aboutOnTouch(xTouch, yTouch);
						break;
					case SCREEN_GUANKA:
						stageOnTouch(xTouch, yTouch);
						break;
					case SCREEN_CHARGE:
						chargeOnTouch(xTouch, yTouch);
						break;
					case SCREEN_OPENING:
						openOnTouch(xTouch, yTouch);
						break;
					case SCREEN_JIUGUAN:
						jiuGuanTouch(xTouch, yTouch);
						break;
					case SCREEN_MAINCITY:
						mainCityOnTouch(xTouch, yTouch);
						break;
					case SCREEN_HEROLIST:
						heroListOnTouch(xTouch, yTouch);
						break;
					case SCREEN_HEROSTORYEXPLAIN:
						heroStoryExplainOnTouch(xTouch, yTouch);
						break;
					case SCREEN_OPENBOX_NORMAL:
					case SCREEN_OPENBOX_SHOP:
					case SCREEN_OPENBOX_MAP:
						openBoxNewOnTouch(xTouch, yTouch);
						break;
					case SCREEN_ZHENFA:
						zhenfaOnTouch(xTouch, yTouch);
						break;
					case SCREEN_JINGJICHANG:
						jingJiChangOnTouch(xTouch, yTouch);
						break;
					case SCREEN_YIHUI:
						yiHuiOnTouch(xTouch, yTouch);
						break;
					case SCREEN_PAIBINGBUZHEN:
						paiBingBuZhenOnTouch(xTouch, yTouch);
						break;
					case SCREEN_WUJIANGSHENGJI:
						wuJiangShengjiOnTouch(xTouch, yTouch);
						break;
					case SCREEN_ZHUANGBEIQIANGHUA:
						zhuangBeiQiangHuaOnTouch(xTouch, yTouch);
						break;
					case SCREEN_CHONGZHIZIZHI:
						chongZhiZiZhiOnTouch(xTouch, yTouch);
						break;
				}
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			switch (screenIndex)
			{
				case SCREEN_GAME:
					gameOnTouchUp();
					break;
			}
		}

		return true;
		}
	}

	/**
	 * Called on key press through keyPressed. It returns early during a screen switch, just as
	 * touches do.
	 */
	public final void process_key(int keyCode)
	{
		if (processLock)
		{
			return;
		}
		// Only the back key is forwarded. Every other key code is dropped here.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			
			if(gm.isShowGouMain())
			{
				gm.keyDown(keyCode);
			}
			else
			{
				switch (screenIndex)
				{
				case SCREEN_WELCOME:
					keyDownWelcome(keyCode);
					break;
				case SCREEN_MENU:
					menuKey(keyCode);
					break;
				case SCREEN_GAME:
					gameKeyDown(keyCode);
					break;
				case SCREEN_HELP:
					helpKeyDown(keyCode);
					break;
				case SCREEN_SHOP:
					shopKey(keyCode);
					break;
				case SCREEN_ABOUT:
					aboutKeyDown(keyCode);
					break;
				case SCREEN_GUANKA:
					stageKeyDown(keyCode);
					break;
				case SCREEN_CHARGE:
					keyDownCharge(keyCode);
					break;
				case SCREEN_OPENING:
					openKeyDown(keyCode);
					break;
				case SCREEN_JIUGUAN:
					jiuGuanKeyDown(keyCode);
					break;
				case SCREEN_MAINCITY:
					mainCityKeyDown(keyCode);
					break;
				case SCREEN_HEROLIST:
					heroListKeyDown(keyCode);
					break;
				case SCREEN_HEROSTORYEXPLAIN:
					heroStoryExplainKeyDown(keyCode);
					break;
				case SCREEN_OPENBOX_NORMAL:
				case SCREEN_OPENBOX_SHOP:
				case SCREEN_OPENBOX_MAP:
					openBoxNewKeyDown(keyCode);
					break;
				case SCREEN_ZHENFA:
					zhenfaKeyDown(keyCode);
					break;
				case SCREEN_JINGJICHANG:
					jingJiChangKeyDown(keyCode);
					break;
				case SCREEN_YIHUI:
					yiHuiKeyDown(keyCode);
					break;
				case SCREEN_PAIBINGBUZHEN:
					paiBingBuZhenKeyDown(keyCode);
					break;
				case SCREEN_WUJIANGSHENGJI:
					wuJiangShengjiKeyDown(keyCode);
					break;
				case SCREEN_ZHUANGBEIQIANGHUA:
					zhuangBeiQiangHuaKeyDown(keyCode);
					break;
				case SCREEN_CHONGZHIZIZHI:
					chongZhiZiZhiKeyDown(keyCode);
					break;
				}
			}
			
		}
	}

	/**
	 * Starts a screen change and returns at once. It records the target and the current screen in
	 * the static fields, raises processLock, and then lets a new thread do the free and load work.
	 * Meanwhile the caller's thread may save progress.
	 */
	public final void process_set(int goWhere)
	{
		MainCanvas.goWhere = goWhere;
		processLock = true;
		MainCanvas.fromWhere = screenIndex;
		// The free and load steps run off the calling thread. processLock keeps the render loop
		// and input away from the screen objects until loading ends.
		Thread t = new Thread(new Runnable() {
			public void run()
			{
				// The loading view is initialised before the old screen is freed, so
				// drawLoadingWithText has something to show during the whole switch.
				loadView.init();
				synchronized (surfaceHolder)
				{
				// 释放
				switch (screenIndex)
				{
					case SCREEN_DATA:
						dataFree();
						break;
					case SCREEN_WELCOME:
						freeWelcome();
						break;
					case SCREEN_MENU:
						menuFree();
						break;
					case SCREEN_GAME:
						// Leaving the game for formation, hero list, shop, charge or help keeps mg
						// alive. The load step below skips gameInit when coming back from those
						// same five screens, so game to shop to game reuses one MainGame.
						if (MainCanvas.goWhere != SCREEN_ZHENFA
								&& MainCanvas.goWhere != SCREEN_HEROLIST
								&& MainCanvas.goWhere != SCREEN_SHOP
								&& MainCanvas.goWhere != SCREEN_CHARGE
								&& MainCanvas.goWhere != SCREEN_HELP)
							gameFree();
						break;
					case SCREEN_HELP:
						helpFree();
						break;
					case SCREEN_SHOP:
						shopFree();
						break;
					case SCREEN_ABOUT:
						aboutFree();
						break;
					case SCREEN_GUANKA:
						stageFree();
						break;
					case SCREEN_CHARGE:
						freeCharge();
						break;
					case SCREEN_LOGIN:
						loginFree();
						break;
					case SCREEN_OPENING:
						openFree();
						break;
					case SCREEN_JIUGUAN:
						jiuGuanFree();
						break;
					case SCREEN_MAINCITY:
						mainCityFree();
						break;
					case SCREEN_HEROLIST:
						heroListFree();
						break;
					case SCREEN_HEROSTORYEXPLAIN:
						heroStoryExplainFree();
						break;
					case SCREEN_OPENBOX_NORMAL:
					case SCREEN_OPENBOX_SHOP:
					case SCREEN_OPENBOX_MAP:
						openBoxNewFree();
						break;
					case SCREEN_ZHENFA:
						zhenfaFree();
						break;
					case SCREEN_JINGJICHANG:
						jingJiChangFree();
						break;
					case SCREEN_YIHUI:
						yiHuiFree();
						break;
					case SCREEN_PAIBINGBUZHEN:
						paiBingBuZhenFree();
						break;
					case SCREEN_WUJIANGSHENGJI:
						wuJiangShengjiFree();
						break;
					case SCREEN_ZHUANGBEIQIANGHUA:
						zhuangBeiQiangHuaFree();
						break;
					case SCREEN_CHONGZHIZIZHI:
						chongZhiZiZhiFree();
						break;
				}
				// The new index is published inside the lock, after the old screen is freed.
				// processLock is still set, so the render loop will not run the new screen before
				// its Init below completes.
				screenIndex = MainCanvas.goWhere;
				}
				// 加载
				switch (screenIndex)
				{
					case SCREEN_DATA:
						dataInit();
						break;
					case SCREEN_WELCOME:
						initWelcome();
						break;
					case SCREEN_MENU:
						menuInit();
						break;
					case SCREEN_GAME:
						// Mirrors the keep list used when leaving the game. Both lists must stay
						// identical, or the game screen is either rebuilt on return or left
						// without a MainGame.
						if (fromWhere != SCREEN_ZHENFA
								&& fromWhere != SCREEN_HEROLIST
								&& fromWhere != SCREEN_SHOP
								&& fromWhere != SCREEN_CHARGE
								&& fromWhere != SCREEN_HELP)
							gameInit();
						break;
					case SCREEN_HELP:
						helpInit();
						break;
					case SCREEN_SHOP:
						shopInit();
						break;
					case SCREEN_ABOUT:
						aboutInit();
						break;
					case SCREEN_GUANKA:
						stageInit();
						break;
					case SCREEN_CHARGE:
						initCharge();
						break;
					case SCREEN_LOGIN:
						loginInit();
						break;
					case SCREEN_OPENING:
						openInit();
						break;
					case SCREEN_JIUGUAN:
						jiuGuanInit();
						break;
					case SCREEN_MAINCITY:
						mainCityInit();
						break;
					case SCREEN_HEROLIST:
						heroListInit();
						break;
					case SCREEN_HEROSTORYEXPLAIN:
						heroStoryExplainInit();
						break;
					// Each open-box id passes its own type number to the shared OpenBoxNew.
					case SCREEN_OPENBOX_NORMAL:
						openBoxNewInit(0);
						break;
					case SCREEN_OPENBOX_SHOP:
						openBoxNewInit(1);
						break;
					case SCREEN_OPENBOX_MAP:
						openBoxNewInit(2);
						break;
					case SCREEN_ZHENFA:
						zhenfaInit();
						break;
					case SCREEN_JINGJICHANG:
						jingJiChangInit();
						break;
					case SCREEN_YIHUI:
						yiHuiInit();
						break;
					case SCREEN_PAIBINGBUZHEN:
						paiBingBuZhenInit();
						break;
					case SCREEN_WUJIANGSHENGJI:
						wuJiangShengjiInit();
						break;
					case SCREEN_ZHUANGBEIQIANGHUA:
						zhuangBeiQiangHuaInit();
						break;
					case SCREEN_CHONGZHIZIZHI:
						chongZhiZiZhiInit();
						break;
				}
				// The track is chosen from the screen just entered. The opening, main city and
				// game screens have their own rules, and every other screen uses track 0.
				if (screenIndex == SCREEN_OPENING)
				{
					music.start(3);
				}
				else if (screenIndex == SCREEN_MAINCITY)
				{

					// nextInt() may be negative, and an odd negative value gives -1 here. Any odd
					// value therefore reaches the else branch, making the split between tracks 1
					// and 2 even.
					if (Tools.r.nextInt() % 2 == 0)
					{
						music.start(1);
					}
					else
					{
						music.start(2);
					}
				}
				else if (screenIndex == SCREEN_GAME)
				{
					// If no MainGame exists, no track is started for the game screen.
					if (mg != null)
					{
						if (mg.gameIndex == MainGame.BATTLE)
						{
							music.start(7);
						}
						else
						{
							// nextInt(3) yields 0 to 2, so this starts track 4, 5 or 6 when the
							// game is not in BATTLE.
							music.start(Math.abs(Tools.r.nextInt(3)) + 4);
						}
					}
				}
				else
				{
					// Also reached for SCREEN_DATA, whose dataInit has already started another
					// switch by this point.
					music.start(0);
				}
				// Unlocking comes after Init and the music start, so the first tick and touch
				// always see a fully built screen.
				processLock = false;
				loadView.free();
			}
		});
		// This check runs on the caller's thread right after start, concurrently with the free and
		// load work. Any save therefore happens without waiting for the switch to finish.
		t.start();
		// fromWhere here is the field written before the worker thread above starts. Progress is
		// saved only when teach[0] is 1 and fromWhere is neither -4 nor one of the listed screens.
		if (MainCanvas.fromWhere != -4
				&& MainCanvas.fromWhere != SCREEN_MENU
				&& MainCanvas.fromWhere != SCREEN_CHARGE
				&& MainCanvas.fromWhere != SCREEN_WELCOME
				&& MainCanvas.fromWhere != SCREEN_OPENING
				&& MainCanvas.fromWhere != SCREEN_LOGIN
				&& MainCanvas.fromWhere != SCREEN_DATA
				&& MainCanvas.fromWhere != SCREEN_HELP
				&& MainCanvas.fromWhere != SCREEN_GUANKA
				&& MainCanvas.fromWhere != SCREEN_HEROSTORYEXPLAIN)
		{
			if (TLData.teach[0] == 1)
			{
				saveData();
			}
		}
	}

	/**
	 * Advances one frame's logic. It is called only from run, inside the surfaceHolder lock.
	 */
	public final void process_tick()
	{
		// Timers advance even while a switch is loading, whereas the screen and overlays pause.
		timerFactory.run();
		if (!processLock)
		{
			switch (screenIndex)
			{
				case SCREEN_DATA:
					dataRun();
					break;
				case SCREEN_WELCOME:
					runWelcome();
					break;
				case SCREEN_MENU:
					menuRun();
					break;
				case SCREEN_GAME:
					gameRun();
					break;
				case SCREEN_HELP:
					helpRun();
					break;
				case SCREEN_SHOP:
					shopRun();
					break;
				case SCREEN_ABOUT:
					aboutRun();
					break;
				case SCREEN_GUANKA:
					stageRun();
					break;
				case SCREEN_CHARGE:
					runCharge();
					break;
				case SCREEN_LOGIN:
					loginRun();
					break;
				case SCREEN_OPENING:
					openRun();
					break;
				case SCREEN_JIUGUAN:
					jiuGuanRun();
					break;
				case SCREEN_MAINCITY:
					mainCityRun();
					break;
				case SCREEN_HEROLIST:
					heroListRun();
					break;
				case SCREEN_HEROSTORYEXPLAIN:
					heroStoryExplainRun();
					break;
				case SCREEN_OPENBOX_NORMAL:
				case SCREEN_OPENBOX_SHOP:
				case SCREEN_OPENBOX_MAP:
					openBoxNewRun();
					break;
				case SCREEN_ZHENFA:
					zhenfaRun();
					break;
				case SCREEN_JINGJICHANG:
					jingJiChangRun();
					break;
				case SCREEN_YIHUI:
					yiHuiRun();
					break;
				case SCREEN_PAIBINGBUZHEN:
					paiBingBuZhenRun();
					break;
				case SCREEN_WUJIANGSHENGJI:
					wuJiangShengjiRun();
					break;
				case SCREEN_ZHUANGBEIQIANGHUA:
					zhuangBeiQiangHuaRun();
					break;
				case SCREEN_CHONGZHIZIZHI:
					chongZhiZiZhiRun();
					break;
			}
			// The overlays tick after the screen, in the same order they are drawn.
			gm.run();
			frameTeach.run();
		}
	}

	/**
	 * Render loop body for the thread started in surfaceCreated. It repeats until FLAG becomes
	 * true.
	 */
	public void run()
	{
		Canvas canvas = null;
		while (!FLAG)
		{
			tempStamp = System.currentTimeMillis();
			// With start at 1000 and a reading of 1030, the else branch sleeps 20 ms. A reading of
			// 1051 runs a frame and moves start to 1051.
			if (tempStamp > start + cureTime)
			{
				start = tempStamp;
				try
				{
					// The canvas stays locked for the whole tick and paint, and the finally block
					// posts it even if they throw.
					canvas = surfaceHolder.lockCanvas();
					Graphics g = new Graphics(canvas, p);
					synchronized (surfaceHolder)
					{
						// Scaling by sx and sy lets all game code draw in logical coordinates.
						// onTouchEvent divides by the same factors.
						canvas.scale(TLCSActivity.sx, TLCSActivity.sy);
						canvas.save();
						process_tick();
						paint(g);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// A null canvas means lockCanvas returned nothing, so there is nothing to
					// post.
					if (canvas != null)
						surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			else
			{
				try
				{
					// Sleeps only the remaining part of the 50 ms gap, so the next loop reading
					// lands near the frame boundary.
					Thread.sleep(cureTime - (tempStamp - start));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Size changes are only logged. Scaling comes from TLCSActivity.sx and sy, not from the width
	 * and height given here.
	 */
	public void
			surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		Log.i("[dpc]", "surfaceChanged");
	}

	/**
	 * Every surface creation starts a fresh loop thread. FLAG must be cleared first, or the new
	 * loop would exit immediately.
	 */
	public void surfaceCreated(SurfaceHolder holder)
	{
		FLAG = false; // 初始化FLAG值
		mThread = new Thread(this); // 创建一条线程
		mThread.start();
		Log.i("[dpc]", "surfaceCreated");
	}

	/**
	 * Called when the surface goes away. The loop thread notices FLAG at its next check, and this
	 * method does not wait for it to finish.
	 */
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Saving happens before the loop is told to stop, so progress is stored even if the
		// process ends soon after.
		saveData();
		FLAG = true; // 改变FLAG的值，结束游戏循环
		Log.i("[dpc]", "surfaceDestroyed");
	}
}
