/*
 * Shows a screen that lists formations, previews the selected one on a 3x3 grid and lets the
 * player upgrade it or leave for other screens. Construction calls read() to copy formation,
 * star-level and hero tables out of XmlData, loads bitmaps and hero animations, then sorts
 * formations by level and selects the one in use. Input handlers only set flags or change the
 * selection, and run() turns a pending flag into a MainCanvas screen change on the next frame.
 * Upgrades spend one TLData.item[14] and raise TLData.emBattleLevel for choseEmbattleID. free()
 * releases the bitmaps and animations.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.BattleData;
import android.tlcs.data.EmBattleData;
import android.tlcs.data.HeroData;
import android.tlcs.data.StarLevelData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.game.Battle;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class ZhenFa {

	/**
	 * starLevelData and heroData are filled in step by read(), and dc_hero by initDcHero(), each
	 * walking TLData.saveHeroData in the same order with the same [6] > 0 filter, so index i names
	 * the same hero in all three; five slots are allocated.
	 */
	StarLevelData[] starLevelData;
	EmBattleData[] emBattleData;
	HeroData[] heroData;
	Bitmap image_currentBattle;
	Bitmap image_lv;
	Bitmap image_focusL, image_focusR;
	Bitmap image_zhenYan, image_current;
	Bitmap image_shengJi, image_paiBing, image_backToBack;
	BackgroundBox bgBox;
	/**
	 * choseIndex is the row in the sorted list; the static choseEmbattleID is the real formation
	 * index, and every change keeps choseEmbattleID == orderEmbattleID[choseIndex].
	 */
	int choseIndex;
	public static int choseEmbattleID;
	/**
	 * Maps sorted list rows to formation indices; sized from emBattleLevel when the object is
	 * created.
	 */
	int[] orderEmbattleID = new int[TLData.emBattleLevel.length];
	/**
	 * Set by input, read and cleared by run(), which performs at most one screen change per frame.
	 */
	boolean isToMainCity, isToGame, isToPaibingbuzhen;
	/**
	 * 0 is the left button (to the deployment screen), 1 the middle upgrade button, 2 the right
	 * button that leaves the screen.
	 */
	public static int buttonFocus;
	/**
	 * counter cycles through 0..12 in fick(); buttons are drawn lit while counter < 6. offx swings
	 * between -3 and 3 in focusMove().
	 */
	int counter, offx, xSpeed;
	Message msg = new Message();
	boolean isToGuanka;

	/**
	 * battleHeroPos holds a grid cell 0..8 from saveHeroData[k][6] - 1; battleHeroID holds the
	 * save row k.
	 */
	int[] battleHeroPos;
	int[] battleHeroID;
	DCharacter[] dc_hero;

	public ZhenFa() {
		// initData resets the animation counters first; init loads the data and resets
		// buttonFocus, so the tutorial block below must run after it to keep its focus of 2.
		initData();
		init();
		
		if(android.tlcs.data.TLData.teach[0] == 0)
		{
			if(MainCanvas.mc.frameTeach.getStep() == 21)
			{
				// Tutorial step 21 boxes the left button at (160, 640) with the button image's
				// size.
				MainCanvas.mc.frameTeach.showKuang(160, 640, bgBox.getImage_u()[14].getWidth(), bgBox.getImage_u()[14].getHeight());
			}else if(MainCanvas.mc.frameTeach.getStep() == 32)
			{
				// Step 32 moves to step 33 and boxes the right button, whose x of 160 + (w + 50) *
				// 3 matches drawButton.
				MainCanvas.mc.frameTeach.setStep(33);
				buttonFocus = 2;
				MainCanvas.mc.frameTeach.showKuang(160 + (bgBox.getImage_u()[14].getWidth() + 50)*3, 640, bgBox.getImage_u()[14].getWidth(), bgBox.getImage_u()[14].getHeight());
			}
		}
	}

	/**
	 * level * addition is in tenths of a percent, so / 10 and % 10 give the whole and decimal
	 * parts; e.g. level 3, addition 5 gives 15 and "+1.5%", and level 4 gives 20 and "+2.0%".
	 */
	private void drawText(Graphics g) {
		int a = (TLData.emBattleLevel[ZhenFa.choseEmbattleID]
				* emBattleData[ZhenFa.choseEmbattleID].getAddition() / 10);
		int b = (TLData.emBattleLevel[ZhenFa.choseEmbattleID]
				* emBattleData[ZhenFa.choseEmbattleID].getAddition() % 10);
		int c = ((TLData.emBattleLevel[ZhenFa.choseEmbattleID] + 1)
				* emBattleData[ZhenFa.choseEmbattleID].getAddition() / 10);
		int d = ((TLData.emBattleLevel[ZhenFa.choseEmbattleID] + 1)
				* emBattleData[ZhenFa.choseEmbattleID].getAddition() % 10);
		Tools.drawString(g,
				emBattleData[ZhenFa.choseEmbattleID].getName(), 570, 110,
				0xFFC000, 32, true, 0, 1);
		g.drawImage(image_lv, 750 + image_currentBattle.getWidth(), 115, 0);
		bgBox.drawNum(g, new StringBuilder().append(
				TLData.emBattleLevel[ZhenFa.choseEmbattleID]).toString(),
				750 + image_currentBattle.getWidth() + image_lv.getWidth(),
				115 + (image_lv.getHeight() - bgBox.getImage_num().getHeight())
						/ 2, 0);
		Tools.drawString(g, "\u9635\u6cd5\u6548\u679c:"
				+ emBattleData[ZhenFa.choseEmbattleID].getIntro() + "+" + a
				+ "." + b + "%", 570, 150, 280, 32, 0xFFFFFF, 32, false, 0);
		Tools.drawString(g, "\n下一等级:"
				+ emBattleData[ZhenFa.choseEmbattleID].getIntro() + "+" + c
				+ "." + d + "%", 570, 150, 280, 32, 0x00ff00, 32, false, 0);
		Tools.drawString(g, "阵法效果:"
				+ emBattleData[ZhenFa.choseEmbattleID].getIntro() + "+", 570, 150, 280, 32, 0xFFFFFF, 32, false, 0);
		Tools.drawString(g, "\n下一等级:"
				+ emBattleData[ZhenFa.choseEmbattleID].getIntro() + "+", 570, 150, 280, 32, 0xFFFFFF, 32, false, 0);

		// curEmbattle[0] is 1-based, so the marker and the deployed heroes appear only when the
		// previewed formation is the one in use.
		if (TLData.curEmbattle[0] == ZhenFa.choseEmbattleID + 1) {
			g.drawImage(image_currentBattle, 700, 105, 0);
			drawHero(g);
		}
	}

	/**
	 * Each resource is nulled after release, so a later call skips bitmaps and animations already
	 * freed.
	 */
	private void free_battle() {
		if (bgBox != null) {
			bgBox.free();
		}
		if (dc_hero != null) {
			for (int i = 0; i < dc_hero.length; i++) {
				if (dc_hero[i] != null) {
					dc_hero[i].removeAllImage();
					dc_hero[i] = null;
				}
			}
			dc_hero = null;
		}
		if (image_backToBack != null) {
			image_backToBack.recycle();
			image_backToBack = null;
		}
		if (image_paiBing != null) {
			image_paiBing.recycle();
			image_paiBing = null;
		}
		if (image_shengJi != null) {
			image_shengJi.recycle();
			image_shengJi = null;
		}
		if (image_currentBattle != null) {
			image_currentBattle.recycle();
			image_currentBattle = null;
		}
		if (image_current != null) {
			image_current.recycle();
			image_current = null;
		}
		if (image_lv != null) {
			image_lv.recycle();
			image_lv = null;
		}
		if (image_zhenYan != null) {
			image_zhenYan.recycle();
			image_zhenYan = null;
		}
		if (image_focusR != null) {
			image_focusR.recycle();
			image_focusR = null;
		}
		if (image_focusL != null) {
			image_focusL.recycle();
			image_focusL = null;
		}
	}

	/**
	 * Copies the entry's fields into a new object because read() removes XmlData's table right
	 * after copying.
	 */
	private EmBattleData getEmBattle(int i) {
		EmBattleData temp = new EmBattleData();
		temp.setId(((EmBattleData) XmlData.emBattleData.elementAt(i)).getId());
		temp.setName(((EmBattleData) XmlData.emBattleData.elementAt(i)).getName());
		temp.setType(((EmBattleData) XmlData.emBattleData.elementAt(i)).getType());
		temp.setAddition(((EmBattleData) XmlData.emBattleData.elementAt(i)).getAddition());
		temp.setStyle(((EmBattleData) XmlData.emBattleData.elementAt(i)).getStyle());
		temp.setIntro(((EmBattleData) XmlData.emBattleData.elementAt(i)).getIntro());
		return temp;
	}

	/**
	 * Packs each hero with save column 6 > 0 into the next free slot and loads its animation from
	 * BattleData.PNG_hero[k]; slots left empty stay null and drawHero skips them.
	 */
	private void initDcHero() {
		dc_hero = new DCharacter[5];
		battleHeroPos = new int[5];
		battleHeroID = new int[5];
		int m = 0;
		for (int k = 0; k < TLData.saveHeroData.length; k++) {
			if (TLData.saveHeroData[k][6] > 0) {
				dc_hero[m] = new DCharacter(ResManager.getDAnimat("/"
						+ BattleData.PNG_hero[k] + ".role",
						2));
				battleHeroPos[m] = TLData.saveHeroData[k][6] - 1;
				battleHeroID[m] = k;
				m++;
			}
		}
	}

	/**
	 * Sorts formation indices by level, highest first, using an exchange sort that swaps whenever
	 * a later level is greater; e.g. levels {1, 3, 2} give order {1, 2, 0}.
	 */
	private void runOrderEmbattle() {
		int[] b = new int[orderEmbattleID.length];
		for (int i = 0; i < TLData.emBattleLevel.length; i++) {
			orderEmbattleID[i] = i;
			b[i] = TLData.emBattleLevel[i];
		}
		// 排序
		for (int i = 0; i < orderEmbattleID.length - 1; i++) {
			for (int j = i + 1; j < orderEmbattleID.length; j++) {
				int k = orderEmbattleID[i];
				int l = b[i];
				if (b[j] > b[i]) {
					orderEmbattleID[i] = orderEmbattleID[j];
					orderEmbattleID[j] = k;
					b[i] = b[j];
					b[j] = l;
				}
			}
		}
		// 锁定当前阵法
		for (int i = 0; i < orderEmbattleID.length; i++) {
			// If no formation matches curEmbattle[0] - 1, choseIndex and choseEmbattleID keep
			// their earlier values.
			if (TLData.curEmbattle[0] - 1 == orderEmbattleID[i]) {
				choseIndex = i;
				choseEmbattleID = orderEmbattleID[i];
			}
		}
	}

	/**
	 * Does not check the item count itself; keyDown and onTouch call it only after testing
	 * TLData.item[14] > 0.
	 */
	private void upgradeZhenFa() {
		TLData.emBattleLevel[ZhenFa.choseEmbattleID] += 1;
		TLData.item[14] -= 1;
	}

	/**
	 * The message box is drawn last so it covers the panels beneath it.
	 */
	public void draw(Graphics g) {
		bgBox.draw(g);
		bgBox.drawRightRect(g, 120, 120, 340, 486);
		drawZhenFa(g);
		drawList(g);
		drawText(g);
		drawButton(g);
		bgBox.drawArrowsUD(g, 40, 60, 550);
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	/**
	 * The three buttons sit at x = 160, 160 + (w + 50) * 3 / 2 and 160 + (w + 50) * 3, y = 640,
	 * where w is the width of bgBox.getImage_u()[14]; with w = 200 that is 160, 535 and 910.
	 * onTouch hit-tests the same spans.
	 */
	public void drawButton(Graphics g) {
		for (int i = 0; i < 3; i++) {
			if (i == 1) {
				bgBox.drawButtoBg(g, 160 + (bgBox.getImage_u()[14].getWidth() + 50) * 3 / 2, 640, 2, (i == buttonFocus)
						&& (counter < 6));
			} else if (i == 2) {
				bgBox.drawButtoBg(g, 160 + (bgBox.getImage_u()[14].getWidth() + 50) * 3, 640, 2, (i == buttonFocus)
						&& (counter < 6));
			} else {
				bgBox.drawButtoBg(g, 160, 640, 2, (i == buttonFocus) && (counter < 6));
			}
		}
		// Each label is centred in its button by adding half the size difference between button
		// and label.
		g.drawImage(image_paiBing, 160
				+ (bgBox.getImage_u()[14].getWidth() - image_paiBing.getWidth()) / 2, 640
				+ (bgBox.getImage_u()[14].getHeight() - image_paiBing.getHeight()) / 2,
				0);
		g.drawImage(image_shengJi, 160
				+ (bgBox.getImage_u()[14].getWidth() - image_shengJi.getWidth()) / 2
				+ (bgBox.getImage_u()[14].getWidth() + 50) * 3 / 2, 640
				+ (bgBox.getImage_u()[14].getHeight() - image_shengJi.getHeight()) / 2,
				0);
		g.drawImage(image_backToBack, 160
				+ (bgBox.getImage_u()[14].getWidth() - image_backToBack.getWidth()) / 2
				+ (bgBox.getImage_u()[14].getWidth() + 50) * 3, 640
				+ (bgBox.getImage_u()[14].getHeight() - image_backToBack.getHeight()) / 2,
				0);
	}

	/**
	 * The outer loop over cells 0..8 paints heroes in cell order, so a higher cell is drawn over a
	 * lower one. Cell i lies in column i % 3, stepping 220 px left from x = 1000, and row i / 3,
	 * stepping 105 px down from y = 360; e.g. cell 4 is at (780, 465) plus half the marker size.
	 */
	public void drawHero(Graphics g) {
		for (int k = 0; k < 9; k++) {
			for (int i = 0; i < dc_hero.length; i++) {
				if (dc_hero[i] != null && battleHeroPos[i] == k) {
					dc_hero[i].paint(g, 1000 - (battleHeroPos[i]) % 3 * 220
							+ image_zhenYan.getWidth() / 2, 360 + (battleHeroPos[i])
							/ 3 * 105 + image_zhenYan.getHeight() / 2);
					// The name is centred in a 220 px span assuming 32 px per character, and it is
					// coloured by the hero's star level.
					Tools.drawString(g, heroData[i].getName(), 890
							- (battleHeroPos[i]) % 3 * 220
							+ image_zhenYan.getWidth() / 2
							+ (220 - heroData[i].getName().length() * 32) / 2,
							180 + (battleHeroPos[i]) / 3 * 105
									+ image_zhenYan.getHeight() / 2,
							starLevelData[i].getColor(), 32, true, 0, 0);
				}
			}
		}
	}

	public void drawList(Graphics g) {
		g.setColor(0x3c6b89);
		// Row i's highlight top is 310 + (i - 3) * 55 = 145 + 55 * i, just above the text drawn at
		// 150 + 55 * i; e.g. row 0 is at y 145.
		g.fillRect(120 + 2, 310 + (choseIndex - 3) * 55, 360 - 24, 55 - 1);
		for (int i = 0; i < emBattleData.length; i++) {
			Tools.drawString(g, emBattleData[orderEmbattleID[i]].getName(), 170, 150
					+ i * 55, 0xFFC000, 32, true, 0, 1);
			Tools.drawString(g, "Lv "
					+ TLData.emBattleLevel[orderEmbattleID[i]], 370, 150 + i
					* 55, 0xFFC000, 32, true, 0, 0);
		}
		g.drawImage(image_focusL, 120 - 40, 310 + (choseIndex - 3) * 55, 0);
		g.drawImage(image_focusR, 450, 310 + (choseIndex - 3) * 55, 0);
	}

	public void drawZhenFa(Graphics g) {
		for (int i = 0; i < 9; i++) {
			// A positive emBattlePosition entry marks a cell used by the formation; the cell
			// coordinates match drawHero.
			if (XmlData.emBattlePosition[ZhenFa.choseEmbattleID][i] > 0) {
				g.drawImage(image_zhenYan, 1000 - i % 3 * 220, 360 + i / 3
						* 105, 0);
			}
		}
	}

	/**
	 * The 13-frame cycle lights the focused button for frames 0..5 and dims it for 6..12, making
	 * it blink.
	 */
	public void fick() {
		counter++;
		if (counter > 12) {
			counter = 0;
		}
	}

	public void focusMove() {
		// Starting from xSpeed 1, offx runs 1, 2, 3, turns at 3, runs down to -3 and turns again.
		offx += xSpeed;
		if (Math.abs(offx) > 2) {
			xSpeed = -xSpeed;
		}
	}

	public void free() {
		if (bgBox != null) {
			bgBox.free();
		}
		msg = null;
		free_battle();
	}

	/**
	 * Base stats from the XML row are scaled by the star coefficient in tenths, e.g. baseHp 100
	 * with coe 15 gives 150; current stats come from save columns 2 to 5. j must index a
	 * starLevelData entry that is already filled.
	 */
	public HeroData getHeroData(int i, int j) {
		HeroData temp = new HeroData();
		temp.setId(((HeroData) XmlData.heroData.elementAt(i)).getId());
		temp.setName(((HeroData) XmlData.heroData.elementAt(i)).getName());
		temp.setBaseHp(((HeroData) XmlData.heroData.elementAt(i)).getBaseHp());
		temp.setBaseAtk_p(((HeroData) XmlData.heroData.elementAt(i)).getBaseAtk_p());
		temp.setBaseAtk_m(((HeroData) XmlData.heroData.elementAt(i)).getBaseAtk_m());
		temp.setBaseAgi(((HeroData) XmlData.heroData.elementAt(i)).getBaseAgi());
		temp.setType(((HeroData) XmlData.heroData.elementAt(i)).getType());
		temp.setSkillID(((HeroData) XmlData.heroData.elementAt(i)).getSkillID());
		temp.setPubLevel(((HeroData) XmlData.heroData.elementAt(i)).getPubLevel());
		temp.setIntro(((HeroData) XmlData.heroData.elementAt(i)).getIntro());
		temp.setStar_coe(starLevelData[j].getCoe());
		temp.setBaseHp(temp.getBaseHp() * temp.getStar_coe() / 10);
		temp.setBaseAtk_p(temp.getBaseAtk_p() * temp.getStar_coe() / 10);
		temp.setBaseAtk_m(temp.getBaseAtk_m() * temp.getStar_coe() / 10);
		temp.setBaseAgi(temp.getBaseAgi() * temp.getStar_coe() / 10);
		temp.setHp(TLData.saveHeroData[i][2]);
		temp.setAtk_p(TLData.saveHeroData[i][3]);
		temp.setAtk_m(TLData.saveHeroData[i][4]);
		temp.setAgi(TLData.saveHeroData[i][5]);
		return temp;
	}

	public void init() {
		init_battle();
	}

	public void initData() {
		counter = 0;
		offx = 0;
		xSpeed = 1;
	}

	public StarLevelData initStarLevelData(int i) {
		StarLevelData temp = new StarLevelData();
		temp.setId(((StarLevelData) XmlData.starLevelData.elementAt(i)).getId());
		temp.setCount(((StarLevelData) XmlData.starLevelData.elementAt(i)).getCount());
		temp.setCoe(((StarLevelData) XmlData.starLevelData.elementAt(i)).getCoe());
		temp.setAddHp_Level(((StarLevelData) XmlData.starLevelData.elementAt(i)).getAddHp_Level());
		temp.setWeight(((StarLevelData) XmlData.starLevelData.elementAt(i)).getWeight());
		temp.setColorID(((StarLevelData) XmlData.starLevelData.elementAt(i)).getColorID());
		// The display colour is derived from colorID through setColor.
		temp.setColor(temp.getColorID());
		return temp;
	}

	public void init_battle() {
		// read() must run before the bitmaps load and before runOrderEmbattle, which reads the
		// saved levels.
		read();
		buttonFocus = 0;
		bgBox = new BackgroundBox("b14");
		image_focusL = ImageCreat.createImage("/gui/u_29.png");
		image_focusR = ImageCreat.createImage("/gui/u_30.png");
		image_zhenYan = ImageCreat.createImage("/gui/u_36.png");
		image_current = ImageCreat.createImage("/gui/u_39.png");
		image_currentBattle = ImageCreat.createImage("/font/zi_31.png");
		image_lv = ImageCreat.createImage("/font/zi_32.png");
		image_shengJi = ImageCreat.createImage("/font/zi_44.png");
		image_paiBing = ImageCreat.createImage("/font/zi_46.png");
		image_backToBack = ImageCreat.createImage("/font/zi_3.png");

		initDcHero();

		runOrderEmbattle();
	}

	/**
	 * The key codes are Android's: 4 back, 19 up, 20 down, 21 left, 22 right, 23 centre.
	 */
	public void keyDown(int keyCode) {
		if(android.tlcs.data.TLData.teach[0] == 0)
		{
			// In the tutorial only the centre key acts, and only on buttons 0 and 2.
			if (keyCode == 23) {
				switch (buttonFocus) {
				case 0:
					isToPaibingbuzhen = true;
					break;
				case 2:
					if(MainCanvas.fromWhere == MainCanvas.SCREEN_GAME)
					{
						isToGame = true;
					}else {
						isToMainCity = true;
					}
					break;
				}
			}
		}else {
			if (msg.isShow()) {
				// While a message is open it receives every key; the centre key closes it, and if
				// command 0 was chosen it upgrades or, with no items, calls gm.show(12).
				msg.key(keyCode);
				switch (keyCode) {
				case 4:
					msg.closeMsg();
					break;
				case 23:
					if (msg.getCmdID() == 0) {
						if (TLData.item[14] > 0) {
							upgradeZhenFa();
						} else {
							MainCanvas.mc.gm.show(12);
						}
					}
					msg.closeMsg();
					break;
				}
			} else {
				switch (keyCode) {
				case 23:
					switch (buttonFocus) {
					case 0:
						isToPaibingbuzhen = true;
						break;
					case 1:// 升级阵法
						if (TLData.item[14] > 0) {
							// The prompt shows the current count of item[14]; with none left it
							// offers a purchase instead.
							msg
									.setMsg(
											"是否使用"
													+ 1
													+ "个阵法宝石来升级阵法?(现有"
													+ TLData.item[14] + "个)",
											(byte) 2,
											(byte) (0xff));
						} else {
							msg
									.setMsg(
											"升级阵法需要消耗一枚阵法宝石，道具不足，是否购买",
											(byte) 2,
											(byte) (0xff));
						}
						msg.showMsg();
						break;
					case 2:
						if(MainCanvas.fromWhere == MainCanvas.SCREEN_GAME)
						{
							isToGame = true;
						}else{
							// Coming from the main city with choose 6 returns to the level screen;
							// the first time JUQING[0] is 0, it sets up the story flags in
							// SelectLevel and marks JUQING[0] as seen.
							if (MainCity.choose == 6) {
								if(TLData.JUQING[0] == 0)
								{
									SelectLevel.juqingType = 0;
									SelectLevel.isJuQing = true;
									TLData.JUQING[0] = 1;
								}else {
									SelectLevel.isJuQing = false;
								}
								isToGuanka = true;
							} else {
								isToMainCity = true;
							}
						}
						break;
					}
					break;
				case 19:
					// Up and down wrap around the list and keep choseEmbattleID in step with the
					// new row.
					choseIndex--;
					if (choseIndex < 0) {
						choseIndex = TLData.emBattleLevel.length - 1;
					}
					choseEmbattleID = orderEmbattleID[choseIndex];
					break;
				case 20:
					choseIndex++;
					if (choseIndex > TLData.emBattleLevel.length - 1) {
						choseIndex = 0;
					}
					choseEmbattleID = orderEmbattleID[choseIndex];
					break;
				case 21:
					if (buttonFocus > 0) {
						buttonFocus--;
						counter = 0;
					}
					break;
				case 22:
					if (buttonFocus < 2) {
						counter = 0;
						buttonFocus++;
					}
					break;
				case 4:
					if(MainCanvas.fromWhere == MainCanvas.SCREEN_GAME)
					{
						isToGame = true;
					}else{
						if (MainCity.choose == 6) {
							if(TLData.JUQING[0] == 0)
							{
								SelectLevel.juqingType = 0;
								SelectLevel.isJuQing = true;
								TLData.JUQING[0] = 1;
							}else {
								SelectLevel.isJuQing = false;
							}
							isToGuanka = true;
						} else {
							isToMainCity = true;
						}
					}
					MainCanvas.mc.sound.start(0);
					break;
				}
			}

		}
	}

	public void keyUp(int keyCode) {

	}

	/**
	 * In the tutorial only a touch inside the boxed button counts: step 21 goes to deployment, and
	 * step 33 moves the tutorial to step 62, sets MainCity.choose to 1 and goes to the main city.
	 */
	public void onTouch(int x, int y) {
		if(android.tlcs.data.TLData.teach[0] == 0)
		{
			if(MainCanvas.mc.frameTeach.getStep() == 21)
			{
				if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
				{
					MainCanvas.mc.sound.start(0);
					MainCanvas.mc.frameTeach.closeKuang();
					isToPaibingbuzhen = true;
				}
			}else if(MainCanvas.mc.frameTeach.getStep() == 33)
			{
				if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
				{
					MainCanvas.mc.sound.start(0);
					MainCanvas.mc.frameTeach.closeKuang();
					MainCanvas.mc.frameTeach.setStep(62);
					MainCity.choose = 1;
					isToMainCity = true;
				}
			}
		}else {
			if (msg.isShow()) {
				// Type 2 messages have two choices: choice 0 confirms the upgrade, or opens
				// gm.show(12) with no items, and choice 1 cancels.
				if (msg.getMsgType() == 1) {
					if (msg.onTouch(0, x, y)) {
						msg.closeMsg();
					}
				} else if (msg.getMsgType() == 2) {
					if (msg.onTouch(0, x, y)) {
						if (TLData.item[14] > 0) {
							upgradeZhenFa();
						} else {
							MainCanvas.mc.gm.show(12);
						}
						msg.closeMsg();
					} else if (msg.onTouch(1, x, y)) {
						msg.closeMsg();
					}
				}
			} else {
				// The button hit tests check only y > 640 and have no lower bound.
				if ((x > 160) && (x < 160 + bgBox.getImage_u()[14].getWidth())
						&& (y > 640)) {
					buttonFocus = 0;
					counter = 0;
					MainCanvas.mc.sound.start(0);
					isToPaibingbuzhen = true;
				} else if ((x > 160 + (bgBox.getImage_u()[14].getWidth() + 50)
						* 3 / 2)
						&& (x < 160 + (bgBox.getImage_u()[14].getWidth() + 50)
								* 3 / 2 + bgBox.getImage_u()[14].getWidth())
						&& (y > 640)) {
					buttonFocus = 1;
					counter = 0;
					if (TLData.item[14] > 0) {
						msg.setMsg(
								"是否使用" + 1 + "个阵法宝石来升级阵法?" + "(现有"
										+ TLData.item[14] + "个)",
								(byte) 2, ((byte) (0xff)));
					} else {
						msg.setMsg(
								"升级阵法需要消耗一枚阵法宝石，道具不足，是否购买",
								(byte) 2, ((byte) (0xff)));
					}
					msg.showMsg();
					MainCanvas.mc.sound.start(0);
				} else if ((x > 160 + (bgBox.getImage_u()[14].getWidth() + 50)
						* 3)
						&& (x < 160 + (bgBox.getImage_u()[14].getWidth() + 50)
								* 3 + bgBox.getImage_u()[14].getWidth())
						&& (y > 640)) {
					buttonFocus = 2;
					counter = 0;
					MainCanvas.mc.sound.start(0);
					if(MainCanvas.fromWhere == MainCanvas.SCREEN_GAME)
					{
						isToGame = true;
					}else {
						if (MainCity.choose == 6) {
							if(TLData.JUQING[0] == 0)
							{
								SelectLevel.juqingType = 0;
								SelectLevel.isJuQing = true;
								TLData.JUQING[0] = 1;
							}else {
								SelectLevel.isJuQing = false;
							}
							isToGuanka = true;
						} else {
							isToMainCity = true;
						}
					}
				} else {
					// 前一个
					if (x > 40 && x < 150 && y > 60 && y < 170) {
						choseIndex--;
						if (choseIndex < 0) {
							choseIndex = TLData.emBattleLevel.length - 1;
						}
						choseEmbattleID = orderEmbattleID[choseIndex];
					} else if (x > 40 && x < 150 && y > 550 && y < 660) {
						// 后一个
						choseIndex++;
						if (choseIndex > TLData.emBattleLevel.length - 1) {
							choseIndex = 0;
						}
						choseEmbattleID = orderEmbattleID[choseIndex];
					} else {
						// Row i accepts 145 + 55 * i < y < 200 + 55 * i, matching drawList; e.g. y
						// = 260 selects row 2. The return stops at the first row that matches.
						for (int i = 0; i < TLData.emBattleLevel.length; i++) {
							if (x > 120 && x < 460 && y > 310 + (i - 3) * 55
									&& y < 310 + (i - 2) * 55) {
								choseIndex = i;
								choseEmbattleID = orderEmbattleID[choseIndex];
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Column 1 of saveHeroData is a 1-based star level and column 6 marks a deployed hero; only
	 * the copies are kept once the XML tables are removed.
	 */
	public void read() {
		XmlData.readEmBattleXML();
		XmlData.readStarLevelXML();
		XmlData.readHeroXML();
		emBattleData = new EmBattleData[XmlData.emBattleData.size()];
		for (int i = 0; i < emBattleData.length; i++) {
			emBattleData[i] = getEmBattle(i);
		}
		int b = 0;
		heroData = new HeroData[5];
		starLevelData = new StarLevelData[5];
		for (int i = 0; i < TLData.saveHeroData.length; i++) {
			if (TLData.saveHeroData[i][6] > 0) {
				starLevelData[b] = initStarLevelData(TLData.saveHeroData[i][1] - 1);
				heroData[b] = getHeroData(i, b);
				b++;
			}
		}
		XmlData.removeStarLevelData();
		XmlData.removeEmBattleData();
		XmlData.removeHeroData();
	}

	/**
	 * Flags are checked in a fixed order and cleared before process_set, so each one switches
	 * screens once; frames with no pending flag only animate the focus, arrows and message.
	 */
	public void run() {
		if(isToPaibingbuzhen)
		{
			isToPaibingbuzhen = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_PAIBINGBUZHEN);
		}else if(isToMainCity)
		{
			isToMainCity = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
		}else if(isToGame)
		{
			// When a battle opened this screen, the battle is prepared with initToCharge before
			// the game screen returns.
			if(Battle.isToZhenFa)
			{
				MainCanvas.mc.mg.battle.initToCharge();
				Battle.isToZhenFa = false;
			}
			isToGame = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_GAME);
		}else if(isToGuanka)
		{
			isToGuanka = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_GUANKA);
		}else {
			focusMove();
			fick();
			bgBox.arrowsMoveUD(true, true);
			if (msg.isShow()) {
				msg.run();
			}
		}
	}
}
