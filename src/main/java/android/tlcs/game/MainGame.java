/*
 * Runs the in-game screen as a state machine: gameIndex picks which sub-screen (map walking, pause
 * menu, story scene, battle or box opening) gets each draw, key, touch and run call. Every state
 * change goes through process_set, which raises processLock and starts a loader thread. That
 * thread frees the outgoing state's resources, switches gameIndex, loads the incoming state and
 * picks music, then clears the lock. While the lock is up, draw shows only the loading view and
 * input is ignored. Pause-menu choices that leave the game only set flags, which the next run call
 * turns into a MainCanvas screen change.
 */
package android.tlcs.game;

import android.graphics.Bitmap;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.map.Map;
import android.tlcs.map.MapData;
import android.tlcs.map.MapElementGroup;
import android.tlcs.sprite.Role;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.tlcs.view.JuQing;
import android.tlcs.view.Message;
import android.tlcs.view.OpenBoxNew;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

public class MainGame {
	/**
	 * Values for gameIndex and goWhere; OVER, SUCCESS, FAIL and START have no branch in this
	 * class's switches, and CHONGZHI is only tested as a fromIndex inside process_set.
	 */
	public static final int GAME = 0;
	public static final int PAUSE = 1;
	public static final int OVER = 2;
	public static final int SUCCESS = 3;
	public static final int FAIL = 4;
	public static final int BATTLE = 5;
	public static final int JUQINGBOSS = 6;
	public static final int OPENBOX = 7;
	public static final int CHONGZHI = 8;
	public static final int START = -1;

	public static boolean isGameMiGong = false;
	public static int mainGameBackState =-5;
	/**
	 * State that was left in the most recent transition, recorded on the loader thread; -2 means
	 * no state has been entered yet.
	 */
	public int fromIndex=-2;
	/**
	 * Volatile because the loader thread writes it while the UI and game-loop threads read it.
	 */
	public volatile int gameIndex=-2;
	/**
	 * Target of the latest process_set call, read later by the loader thread.
	 */
	public int goWhere;
	public static boolean oneHit=false;//是不是一招致胜【和怪物战斗】
	public Bitmap img_queDing;
	public Bitmap img_yijian;
	public Bitmap img_erjian;
	public Bitmap img_sanjian;
	public Bitmap img_but;
	public Bitmap img_but1;
	public Bitmap img_fanhui;
	public Bitmap[] img_zi;
	public Bitmap img_pause;
	public Bitmap img_num;
	/**
	 * Set by the pause menu and consumed by run on its next tick, so the screen change happens on
	 * the game loop rather than inside input handling.
	 */
	boolean isToCharge, isToShop, isToHelp,isToMenu;
	public Message msg = new Message();
	public String[] str_zi = { "zi_18.png", "zi_14.png", "zi_15.png", "zi_16.png",
			"zi_17.png" };
	public static MainGame mg;
	/**
	 * True from process_set until the loader thread finishes; draw, keyDown, keyUp, onTouch and
	 * the state dispatch in run all check it.
	 */
	private volatile boolean processLock;
	/**
	 * Highlighted pause entry, kept within 0 to str_zi.length - 1 by keyMenu.
	 */
	private int indexMenu;
	public Map map;
	public Role role;
	public Battle battle;
	public JuQing juQing;
	public OpenBoxNew openBox;
	/**
	 * True while initMenu is loading images, so drawMenu skips the half-built arrays.
	 */
	private boolean isInitPause;

	/**
	 * Publishes mg, then starts a transition from -2 to GAME, so the first map and role are built
	 * by gameInit on the loader thread and the random map music starts.
	 */
	public MainGame() {
		mg = this;
		process_set(GAME);
	}

	/**
	 * The message overlay is drawn after the state's own drawing, so it sits on top of every
	 * state.
	 */
	public void draw(Graphics g) {
		if (processLock) {
			MainCanvas.loadView.drawLoadingWithText(g);
			return;
		}
		switch (gameIndex) {
		case GAME:
			gameDraw(g);
			break;
		case PAUSE:
			gameDraw(g);
			drawMenu(g);
			break;
		case JUQINGBOSS:
			drawJuqing(g);
			break;
		case BATTLE:
			if (battle != null) {
				battle.draw(g);
			}
			break;
		case OPENBOX:
			drawBox(g);
			break;
		}

		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	public void drawBox(Graphics g) {
		openBox.draw(g);
	}

	public void drawJuqing(Graphics g) {
		juQing.draw(g);
	}

	/**
	 * Button i has its top at y = 55 + (h + 5) * i, so with a 40px button the third entry (i = 2)
	 * sits at 145. Each label is centred on its button.
	 */
	public void drawMenu(Graphics g) {
		if (isInitPause) {
			return;
		}
		for (int i = 0; i < str_zi.length; i++) {
			if (indexMenu == i) {
				Tools.drawImage(g, img_but1, Bit.SCREEN_WIDTH / 2
						- img_but1.getWidth() / 2, 55 + (img_but.getHeight() + 5) * i, 0);
			} else {
				Tools.drawImage(g, img_but, Bit.SCREEN_WIDTH / 2
						- img_but1.getWidth() / 2, 55 + (img_but.getHeight() + 5)
						* i, 0);
			}

			Tools.drawImage(g, img_zi[i],
					Bit.SCREEN_WIDTH / 2 - img_but1.getWidth() / 2
							+ img_but.getWidth() / 2 - img_zi[i].getWidth()
							/ 2, 55 + (img_but.getHeight() + 5) * i
							+ img_but.getHeight() / 2 - img_zi[i].getHeight()
							/ 2, 0);
		}
	}

	/**
	 * Needs map and role still set, because freeRoleRes uses both. The offsets are reset to 600,
	 * 400 because gameInit places the new role at mapOffx + 50, mapOffy + 50.
	 */
	public void free() {
		freeRoleRes();
		map.free();
		map = null;
		MapData.mapOffx = 600;
		MapData.mapOffy = 400;
		
		if (battle != null) {
			battle.free();
			battle = null;
		}
		
	}

	public void freeBox() {
		openBox.free();
		openBox = null;
	}

	public void freeJuqing() {
		if (juQing != null) {
			juQing.free();
		}
	}

	/**
	 * Each bitmap is null-checked, so a second call finds nothing left to release.
	 */
	public void freeMenu() {
		if (img_but != null) {
			img_but.recycle();
			img_but = null;
		}

		if (img_but1 != null) {
			img_but1.recycle();
			img_but1 = null;
		}

		if (img_zi != null) {
			for (int i = 0; i < img_zi.length; i++) {
				if (img_zi[i] != null) {
					img_zi[i].recycle();
					img_zi[i] = null;
				}
			}
			img_zi = null;
		}
	}

	/**
	 * After this call gameDraw would hit null bitmaps, so GAME must not be drawn until initSrc
	 * reloads them.
	 */
	public void freeRoleRes() {
		// remember the hero's facing for the next map load
		if (role.roleDc != null) {
			// Facing 1 is stored as 3 and facing 8 as 2; any other facing leaves nowHeroDir
			// unchanged.
			if (role.roleDc.direCur == 1) {
				MapElementGroup.nowHeroDir = 3;
			} else if (role.roleDc.direCur == 8) {
				MapElementGroup.nowHeroDir = 2;
			}
		}
		map.mapElementGroup.free();

		role.freeRes();

		if (img_queDing != null) {
			img_queDing.recycle();
			img_queDing = null;
		}
		if (img_yijian != null) {
			img_yijian.recycle();
			img_yijian = null;
		}
		if (img_erjian != null) {
			img_erjian.recycle();
			img_erjian = null;
		}
		if (img_sanjian != null) {
			img_sanjian.recycle();
			img_sanjian = null;
		}

		if (img_num != null) {
			img_num.recycle();
			img_num = null;
		}

		if (img_fanhui != null) {
			img_fanhui.recycle();
			img_fanhui = null;
		}
		if (img_pause != null) {
			img_pause.recycle();
			img_pause = null;
		}
		freeMenu();
	}

	/**
	 * The four skill buttons are stacked up from the bottom-right corner with 10px gaps: sanjian's
	 * top is at H - s - 10, erjian's at H - s - 20 - e, and so on. Each count, from item 6, 20 and
	 * 21, is drawn so its bottom lines up with the bottom of yijian, erjian and sanjian. In the
	 * full-map view only the return image is shown.
	 */
	public void gameDraw(Graphics g) {
		map.draw(g);
		role.draw(g);

		if (role.isKanQuanTu) {
			Tools.drawImage(g, img_fanhui, 0, Bit.SCREEN_HEIGHT
					- img_fanhui.getHeight(), 0);
		} else {
			Tools.drawImage(g, img_pause, Bit.SCREEN_WIDTH - img_pause.getWidth()-20,10, 0);
			Tools.drawImage(g, img_queDing, Bit.SCREEN_WIDTH - img_queDing.getWidth()-20, Bit.SCREEN_HEIGHT - img_sanjian.getHeight()-10-30-img_erjian.getHeight()-img_yijian.getHeight()-img_queDing.getHeight(), 0);
			Tools.drawImage(g, img_yijian, Bit.SCREEN_WIDTH - img_yijian.getWidth()-20, Bit.SCREEN_HEIGHT - img_sanjian.getHeight()-10-20-img_erjian.getHeight()-img_yijian.getHeight(), 0);
			Tools.drawImage(g, img_erjian, Bit.SCREEN_WIDTH - img_erjian.getWidth()-20, Bit.SCREEN_HEIGHT - img_sanjian.getHeight()-10-10-img_erjian.getHeight(), 0);
			Tools.drawImage(g, img_sanjian, Bit.SCREEN_WIDTH - img_sanjian.getWidth()-20, Bit.SCREEN_HEIGHT - img_sanjian.getHeight()-10, 0);

			Tools.drawNum(g, img_num, TLData.item[6], Bit.SCREEN_WIDTH -20- img_yijian.getWidth(),Bit.SCREEN_HEIGHT - img_sanjian.getHeight()-10-20-img_erjian.getHeight()-img_num.getHeight() ,0);
			Tools.drawNum(g, img_num, TLData.item[20], Bit.SCREEN_WIDTH -20- img_yijian.getWidth(),Bit.SCREEN_HEIGHT - img_sanjian.getHeight()-10-10-img_num.getHeight() ,0);
			Tools.drawNum(g, img_num, TLData.item[21], Bit.SCREEN_WIDTH -20- img_yijian.getWidth(),Bit.SCREEN_HEIGHT -10- img_num.getHeight() ,0);
		}

	
	}

	/**
	 * Builds a new Map and Role, unlike initSrc, which reuses the existing objects.
	 */
	public void gameInit() {
		map = new Map(this);
		role = new Role(this, 0, MapData.mapOffx + 50, MapData.mapOffy + 50);

		img_queDing = ImageCreat.createImage("/battle/jj4.png");
		img_yijian = ImageCreat.createImage("/battle/jj1.png");
		img_erjian = ImageCreat.createImage("/battle/jj2.png");
		img_sanjian = ImageCreat.createImage("/battle/jj3.png");
		img_fanhui = ImageCreat.createImage("/font/zi_3.png");
		img_pause = ImageCreat.createImage("/battle/jj0.png");
		img_num = ImageCreat.createImage("/common/num3.png");

		initMenu();
	}

	public void gameKeyDown(int keyCode) {
		role.keyDown(keyCode);
	}

	public void gameKeyUp(int keyCode) {
		role.keyUp(keyCode);
	}

	public void gameRun() {
		role.run();
	}

	public void initBox() {
		openBox = new OpenBoxNew(OpenBoxNew.TYPE_MAP);
	}

	public void initJuqing() {
		juQing = new JuQing(1);
	}

	public void initMenu() {
		isInitPause = true;
		img_but = ImageCreat.createImage("/gui/u_20.png");
		img_but1 = ImageCreat.createImage("/gui/u_21.png");
		img_zi = new Bitmap[5];
		for (int i = 0; i < img_zi.length; i++) {
			img_zi[i] = ImageCreat.createImage("/font/" + str_zi[i]);
		}
		isInitPause = false;
	}

	/**
	 * Reuses the map and role kept across a BATTLE or OPENBOX visit. It re-initialises their data
	 * and reloads every image that freeRoleRes recycled.
	 */
	public void initSrc() {
		map.mapElementGroup.initData();
		role.init();

		img_queDing = ImageCreat.createImage("/battle/jj4.png");
		img_yijian = ImageCreat.createImage("/battle/jj1.png");
		img_erjian = ImageCreat.createImage("/battle/jj2.png");
		img_sanjian = ImageCreat.createImage("/battle/jj3.png");
		img_fanhui = ImageCreat.createImage("/font/zi_3.png");
		img_pause = ImageCreat.createImage("/battle/jj0.png");
		img_num = ImageCreat.createImage("/common/num3.png");

		initMenu();
	}

	public void keyBox(int keyCode) {
		openBox.keyDown(keyCode);
	}

	/**
	 * An open message takes every key. JUQINGBOSS gets no keys at all and advances only through
	 * run.
	 */
	public void keyDown(int keyCode) {
		if (processLock) {
			return;
		}

		if (msg.isShow()) {
			keyMsg(keyCode);
			return;
		}
		switch (gameIndex) {
		case GAME:
			gameKeyDown(keyCode);
			break;
		case PAUSE:
			keyMenu(keyCode);
			break;
		case BATTLE:
			if (battle != null) {
				battle.keyDown(keyCode);
			}
			break;
		case OPENBOX:
			keyBox(keyCode);
			break;
		}
	}

	/**
	 * On entries 1 to 4 the centre key only sets a flag; entry 0 and BACK resume the game through
	 * a full process_set.
	 */
	public void keyMenu(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (indexMenu > 0) {
				indexMenu--;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (indexMenu < str_zi.length - 1) {
				indexMenu++;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			process_set(GAME);								//从暂停中直接回到游戏中
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			switch (indexMenu) {
			case 0:
				process_set(GAME);							//可以直接解释为回到游戏中
				break;
			case 1:
				isToCharge = true;
				break;
			case 2:
				isToShop = true;
				break;
			case 3:
				isToHelp = true;
				break;
			case 4:
				isToMenu = true;
				break;
			}
			break;
		}
	}

	public void keyMsg(int keyCode) {
		msg.key(keyCode);
	}

	/**
	 * Unlike keyDown, key releases are not held back while a message is shown.
	 */
	public void keyUp(int keyCode) {
		if (processLock) {
			return;
		}
		switch (gameIndex) {
		case GAME:
			gameKeyUp(keyCode);
			break;
		case BATTLE:
			if (battle != null) {
				battle.keyUp(keyCode);
			}
			break;
		}
	}

	/**
	 * Hit boxes are centred on img_but's width and use strict comparisons, so edge pixels and the
	 * 5px gaps between buttons miss. A hit plays sound 0 and acts like pressing the centre key on
	 * that entry. Nothing responds while img_but is null.
	 */
	public void menuOnTouch(int x, int y) {
		for (int index = 0; index < str_zi.length; index++) {
			if (img_but != null) {
				if (x > Bit.SCREEN_WIDTH / 2 - img_but.getWidth() / 2
						&& x < Bit.SCREEN_WIDTH / 2 + img_but.getWidth() / 2
						&& y > 55 + (img_but.getHeight() + 5) * index
						&& y < 55 + (img_but.getHeight() + 5) * index
								+ img_but.getHeight()) {
					MainCanvas.mc.sound.start(0);
					indexMenu = index;
					switch (indexMenu) {
					case 0:
						process_set(GAME);
						break;
					case 1:
						isToCharge = true;
						break;
					case 2:
						isToShop = true;
						break;
					case 3:
						isToHelp = true;
						break;
					case 4:
						isToMenu = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * A touch on an open message closes it only when msg.onTouch returns true; either way the
	 * touch goes no further. JUQINGBOSS ignores touches.
	 */
	public void onTouch(int x, int y) {
		if (processLock) {
			return;
		}
		if (msg.isShow()) {
			if (msg.onTouch(0, x, y)) {
				msg.closeMsg();
			}
			return;
		}
		switch (gameIndex) {
		case GAME:
			role.onTouch(x, y);
			break;
		case PAUSE:
			menuOnTouch(x, y);
			break;
		case OPENBOX:
			onTouchBox(x, y);
			break;
		case BATTLE:
			if (battle != null) {
				battle.onTouch(x, y);
			}
			break;
		}
	}

	public void onTouchBox(int x, int y) {
		openBox.onTouch(x, y);
	}

	/**
	 * Not gated by processLock or gameIndex; only a null role is skipped.
	 */
	public void onTouchUp() {
		if (role != null) {
			role.onTouchUp();
		}
		
	}
	
	/**
	 * from is captured on the calling thread, but the loader thread reads gameIndex again for
	 * fromIndex. The save at the end runs at once on the caller's thread, not after loading
	 * finishes.
	 */
	public void process_set(int goWhere) {
		final int from = gameIndex;
		this.goWhere = goWhere;
		processLock = true;
		// load the next state off the UI thread while the loading view is shown
		new Thread(new Runnable() {
			public void run() {
				fromIndex = gameIndex;
				MainCanvas.loadView.init();
				
				switch (gameIndex) {
				case GAME:
					// Role and HUD resources are freed only when leaving GAME for BATTLE or
					// OPENBOX. PAUSE keeps them because its draw still calls gameDraw underneath
					// the menu.
					if (MainGame.this.goWhere==BATTLE||MainGame.this.goWhere==OPENBOX) {
						freeRoleRes();
					}
					break;
				case BATTLE:
					battle=null;
					break;
				case JUQINGBOSS:
					freeJuqing();
					break;
				case OPENBOX:
					freeBox();
					break;
				}
				
				// gameIndex changes only after the outgoing resources are released; processLock is
				// still up, so draw does not touch the new state yet.
				gameIndex = MainGame.this.goWhere;
				
				switch (gameIndex) {
				case GAME:
					// Entering GAME from any other state, including the initial -2, builds a fresh
					// map and role. Returning from BATTLE or OPENBOX reloads only what freeRoleRes
					// released. Returning from PAUSE or CHONGZHI reuses what is already loaded.
					if (fromIndex!=CHONGZHI && fromIndex!=BATTLE && fromIndex!=OPENBOX && fromIndex!=PAUSE) {
						gameInit();
					}
					else {
						if (fromIndex!=CHONGZHI && fromIndex!=PAUSE) {
							initSrc();
						}
					}
					break;
				case BATTLE:
					// A new Battle(0) is made only when none is held.
					if (battle == null) {
						battle = new Battle(0);
					}
					break;
				case JUQINGBOSS:
					initJuqing();
					break;
				case OPENBOX:
					initBox();
					break;
				}
				// Battle gets track 7. Leaving BATTLE, or the very first load (fromIndex -2),
				// picks a map track: nextInt(3) gives 0 to 2, so the track is 4, 5 or 6.
				if (gameIndex==BATTLE) {
					MainCanvas.mc.music.start(7);
				}
				if (fromIndex == BATTLE || fromIndex == -2) {
					
					MainCanvas.mc.music.start(Math.abs(Tools.r.nextInt(3)) + 4);
				}
				// The lock is dropped before the loading view is freed.
				processLock = false;
				MainCanvas.loadView.free();
			}
		}).start();
		// Saving is skipped whenever PAUSE is the source or the target of the change.
		if (from!=PAUSE && this.goWhere!=PAUSE) {
			MainCanvas.saveData();
		}
	}

	/**
	 * The exit flags are checked before processLock, so they take effect even while a transition
	 * is loading. Leaving for the main menu skips freeRoleRes and instead zeroes bombNum and every
	 * battleBUFF entry.
	 */
	public void run() {
		if (isToCharge) {
			isToCharge = false;
			freeRoleRes();
			MainCanvas.mc.process_set(MainCanvas.SCREEN_CHARGE);
			return;
		}
		
		if (isToShop) {
			isToShop = false;
			isGameMiGong = true;
			freeRoleRes();
			MainCanvas.mc.process_set(MainCanvas.SCREEN_SHOP);
			return;
		}
		
		if (isToHelp) {
			isToHelp = false;
			freeRoleRes();
			MainCanvas.mc.process_set(MainCanvas.SCREEN_HELP);
			return;
		}
		
		if (isToMenu) {
			isToMenu=false;
			
			//一些数据需要还原
			BattleData.bombNum=0;
			for (int i = 0; i < BattleData.battleBUFF.length; i++) {
				for (int j = 0; j < BattleData.battleBUFF[i].length; j++) {
					BattleData.battleBUFF[i][j] = 0;
				}
			}
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
			
			
			
			return;
		}
		
		if (processLock) {
			return;
		}
		switch (gameIndex) {
		case GAME:
			gameRun();
			break;
		case PAUSE:
			runMenu();
			break;
		case JUQINGBOSS:
			runJuqing();
			// process_set raises the lock at once, so the following ticks do not call it again
			// while the battle loads.
			if(juQing.isEnd()){
				process_set(BATTLE);
			}
			break;
		case OPENBOX:
			runBox();
			break;
		case BATTLE:
			if (battle != null) {
				battle.run();
			}
			break;
		}
	}

	/**
	 * Returning to GAME from OPENBOX goes through initSrc, which reloads the resources freed on
	 * entry.
	 */
	public void runBox() {
		openBox.run();
		if (openBox.isFinish) {
			process_set(GAME);
		}
	}

	public void runJuqing() {
		juQing.run();
	}

	/**
	 * The pause menu needs no per-tick work; all its input is handled in keyMenu and menuOnTouch.
	 */
	public void runMenu() {
		
	}
}
