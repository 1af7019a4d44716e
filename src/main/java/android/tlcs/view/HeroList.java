/*
 * Builds and runs the screen that lists the owned heroes, shows the focused hero's stars, name,
 * four stats with bars, skill text and looping animation, and offers four buttons at the bottom.
 * The constructor reads the XML tables, copies the data of each owned hero in display order and
 * then releases the tables. Key and touch handlers only move the focus or raise a navigation flag.
 * On the next frame run() acts on one flag and switches the screen through MainCanvas; otherwise
 * it advances the blink counter and the animation. While TLData.teach[0] is 0, input is limited to
 * the tutorial's highlighted box.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.BattleData;
import android.tlcs.data.HeroData;
import android.tlcs.data.SkillData;
import android.tlcs.data.StarLevelData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * While the tutorial is active, the constructor and init_main highlight a bottom button through
 * frameTeach and focus it.
 */
public class HeroList {
	BackgroundBox bgBox;// 背景颜色框
	int viewStatus;// 状态
	int counter;

	/**
	 * Holds 150% of the focused hero's star-scaled base HP, physical attack, magic attack and
	 * agility. drawAttribute uses these as the 100% mark of each bar and as the MAX threshold.
	 */
	int[] maxHeroData;
	/**
	 * Indexed by position in the sorted list, not by save slot. It is static so other screens can
	 * read it, and it is set to null when leaving for the game or the main city.
	 */
	public static HeroData[] heroData;
	/**
	 * Position in the sorted list. It is static and is not reset by the constructor, so a reopened
	 * screen starts on the previous focus.
	 */
	public static int heroFocus;
	/**
	 * Bottom button index 0 to 3: level up, enhance, reset and back.
	 */
	int buttonFocus;

	/**
	 * Number of owned heroes; the list arrows appear only when it is above 8.
	 */
	int existHeroIndex;
	/**
	 * List page of nine rows; focus positions 0 to 8 are page 0 and any higher position is page 1.
	 */
	public static int page = 0;

	DCharacter dc_hero;
	SkillData[] skillData;
	StarLevelData[] starLevelData;

	Bitmap image_tiLi;
	Bitmap image_liLiang;
	Bitmap image_zhiLi;
	Bitmap image_minJie;

	Bitmap image_chongZhi;
	Bitmap image_qiangHua;
	Bitmap image_shengji;
	Bitmap image_backTOBack;
	Bitmap image_knife;
	Bitmap img_max;

	/**
	 * Counts finished plays of the current animation direction; runDcHero resets it on each
	 * direction change.
	 */
	int aniPlayCount;

	/**
	 * Navigation flags set by the input handlers and cleared by run() when it switches screens.
	 */
	boolean isToMainCity;
	boolean isToGame;
	boolean isToMainMenu;
	boolean isToQiangHua;
	boolean isToJingYan;
	boolean isToChongZhi;

	/**
	 * Save-table indexes of the owned heroes, sorted by level and then by star level, both
	 * descending.
	 */
	int[] orderHeroID;

	public HeroList() {
		initData();
		// Tutorial step 54 highlights the second button slot (x = 160 + width + 50) and focuses
		// the enhance button.
		if (TLData.teach[0] == 0) {
			if (MainCanvas.mc.frameTeach.getStep() == 54) {
				MainCanvas.mc.frameTeach.showKuang(
						160 + bgBox.getImage_u()[14].getWidth() + 50, 640,
						bgBox.getImage_u()[14].getWidth(),
						bgBox.getImage_u()[14].getHeight());
				buttonFocus = 1;
			}
		}
	}

	// 初始化图片和文字所要显示的字符串
	public void initData() {
		maxHeroData = new int[4];
		viewStatus = -2;
		init_main();
	}

	public void initDcHero(int index) {
		dc_hero = new DCharacter(ResManager.getDAnimat("/"
				+ BattleData.PNG_hero[orderHeroID[index]] + ".role", 2));
		dc_hero.setDire(0);

		// Example: a star-scaled baseHp of 200 gives a bar maximum of 300, so a current HP of 300
		// or more shows the MAX badge.
		maxHeroData[0] = heroData[index].baseHp * 150 / 100;
		maxHeroData[1] = heroData[index].baseAtk_p * 150 / 100;
		maxHeroData[2] = heroData[index].baseAtk_m * 150 / 100;
		maxHeroData[3] = heroData[index].baseAgi * 150 / 100;
	}

	public void init() {
		page = 0;
		heroFocus = 0;
		buttonFocus = 0;
	}

	public void init_main() {
		bgBox = new BackgroundBox("b13");

		image_tiLi = ImageCreat.createImage("/font/zi_10.png");
		image_liLiang = ImageCreat.createImage("/font/zi_11.png");
		image_zhiLi = ImageCreat.createImage("/font/zi_12.png");
		image_minJie = ImageCreat.createImage("/font/zi_13.png");

		image_chongZhi = ImageCreat.createImage("/font/zi_34.png");
		image_qiangHua = ImageCreat.createImage("/font/zi_36.png");
		image_shengji = ImageCreat.createImage("/font/zi_77.png");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		image_knife = ImageCreat.createImage("/gui/u_31.png");
		img_max = ImageCreat.createImage("/font/u_54.png");

		existHeroIndex = 0;
		counter = 0;

		// Must run before the tutorial check below and after the images load, because it also
		// creates dc_hero and maxHeroData.
		orderListHero();

		// Step 60 advances to 61 and highlights the fourth (back) slot. Step 43 advances to 44 and
		// focuses back without drawing a box.
		if (TLData.teach[0] == 0) {
			if (MainCanvas.mc.frameTeach.getStep() == 60) {
				MainCanvas.mc.frameTeach.setStep(61);
				MainCanvas.mc.frameTeach.showKuang(
						160 + (bgBox.getImage_u()[14].getWidth() + 50) * 3,
						640, bgBox.getImage_u()[14].getWidth(),
						bgBox.getImage_u()[14].getHeight());
				buttonFocus = 3;
			} else if (MainCanvas.mc.frameTeach.getStep() == 43) {
				MainCanvas.mc.frameTeach.setStep(44);
				buttonFocus = 3;
			}
		}
	}

	private void orderListHero() {
		XmlData.readStarLevelXML();
		XmlData.readHeroXML();
		XmlData.readSkillXML();

		// A hero counts as owned when column 0 of its save row (its level) is above zero.
		int ma = 0;
		for (int i = 0; i < TLData.saveHeroData.length; i++) {
			if (TLData.saveHeroData[i][0] > 0) {
				ma++;
			}
		}

		orderHeroID = new int[ma];
		existHeroIndex = ma;
		heroData = new HeroData[ma];
		starLevelData = new StarLevelData[ma];
		skillData = new SkillData[ma];

		int[] tmpHeroLevel = new int[ma];
		int[] tmpHeroStarLevel = new int[ma];

		int ii = 0;
		for (int i = 0; i < TLData.saveHeroData.length; i++) {
			if (TLData.saveHeroData[i][0] > 0) {
				orderHeroID[ii] = i;
				tmpHeroLevel[ii] = TLData.saveHeroData[i][0];
				tmpHeroStarLevel[ii] = TLData.saveHeroData[i][1];

				ii++;
			}
		}

		// Exchange sort, descending. Example: levels (5,3,5) with stars (1,2,2) for slots 0, 1 and
		// 2. When i is 0, slot 2 wins the star tie, giving [2,1,0]. When i is 1, level 5 beats 3,
		// giving [2,0,1].
		for (int i = 0; i < orderHeroID.length - 1; i++) {
			for (int j = i + 1; j < orderHeroID.length; j++) {
				// The current values are read again on each inner pass, so after a swap the later
				// j values are compared with the element that was just moved into position i.
				int tmp = orderHeroID[i];
				int tmpLevel = tmpHeroLevel[i];
				int tmpStarLevel = tmpHeroStarLevel[i];
				if (tmpHeroLevel[j] > tmpHeroLevel[i]
						|| (tmpHeroLevel[j] == tmpHeroLevel[i] && tmpHeroStarLevel[j] > tmpHeroStarLevel[i])) {
					orderHeroID[i] = orderHeroID[j];
					orderHeroID[j] = tmp;

					tmpHeroLevel[i] = tmpHeroLevel[j];
					tmpHeroLevel[j] = tmpLevel;

					tmpHeroStarLevel[i] = tmpHeroStarLevel[j];
					tmpHeroStarLevel[j] = tmpStarLevel;
				}
			}
		}

		for (int i = 0; i < orderHeroID.length; i++) {
			// Star level (column 1) and skill ID are 1-based, so 1 is subtracted to index the XML
			// vectors. The save index doubles as the index into XmlData.heroData.
			starLevelData[i] = initStarLevelData(TLData.saveHeroData[orderHeroID[i]][1] - 1);
			heroData[i] = getHeroData(orderHeroID[i], starLevelData[i]);
			skillData[i] = initSkillData(heroData[i].getSkillID() - 1);
		}

		// The XML tables are released here, so initStarLevelData, getHeroData and initSkillData
		// work only between the read calls above and these removals.
		XmlData.removeHeroData();
		XmlData.removeStarLevelData();
		XmlData.removeSkillData();

		// Needs at least one owned hero and a heroFocus below the count, since it indexes heroData
		// directly.
		initDcHero(heroFocus);
	}

	/**
	 * Copies only the id, name and intro of the skill at a 0-based index of the loaded XML skill
	 * table.
	 */
	public SkillData initSkillData(int index) {
		SkillData SkillData = new SkillData();
		SkillData.setId(((SkillData) XmlData.skillData.elementAt(index))
				.getId());
		SkillData.setName(((SkillData) XmlData.skillData.elementAt(index))
				.getName());
		SkillData.setIntro(((SkillData) XmlData.skillData.elementAt(index))
				.getIntro());
		return SkillData;
	}

	public StarLevelData initStarLevelData(int index) {
		StarLevelData starLevelData = new StarLevelData();
		starLevelData.setId(((StarLevelData) XmlData.starLevelData
				.elementAt(index)).getId());
		starLevelData.setCount(((StarLevelData) XmlData.starLevelData
				.elementAt(index)).getCount());
		starLevelData.setCoe(((StarLevelData) XmlData.starLevelData
				.elementAt(index)).getCoe());
		starLevelData.setAddHp_Level(((StarLevelData) XmlData.starLevelData
				.elementAt(index)).getAddHp_Level());
		starLevelData.setWeight(((StarLevelData) XmlData.starLevelData
				.elementAt(index)).getWeight());
		starLevelData.setColorID(((StarLevelData) XmlData.starLevelData
				.elementAt(index)).getColorID());

		// The display color is derived from colorID and then read by the list and stat drawing.
		starLevelData.setColor(starLevelData.getColorID());

		return starLevelData;
	}

	public HeroData getHeroData(int index, StarLevelData starLevelData) {
		HeroData heroData = new HeroData();
		heroData.setId(((HeroData) XmlData.heroData.elementAt(index)).getId());
		heroData.setName(((HeroData) XmlData.heroData.elementAt(index))
				.getName());
		heroData.setBaseHp(((HeroData) XmlData.heroData.elementAt(index))
				.getBaseHp());
		heroData.setBaseAtk_p(((HeroData) XmlData.heroData.elementAt(index))
				.getBaseAtk_p());
		heroData.setBaseAtk_m(((HeroData) XmlData.heroData.elementAt(index))
				.getBaseAtk_m());
		heroData.setBaseAgi(((HeroData) XmlData.heroData.elementAt(index))
				.getBaseAgi());
		heroData.setType(((HeroData) XmlData.heroData.elementAt(index))
				.getType());
		heroData.setSkillID(((HeroData) XmlData.heroData.elementAt(index))
				.getSkillID());
		heroData.setPubLevel(((HeroData) XmlData.heroData.elementAt(index))
				.getPubLevel());
		heroData.setIntro(((HeroData) XmlData.heroData.elementAt(index))
				.getIntro());

		heroData.setStar_id(starLevelData.getId());
		heroData.setStar_coe(starLevelData.getCoe());
		heroData.setStar_color(starLevelData.getColor());
		heroData.setStar_count(starLevelData.getCount());

		// The star coefficient is in tenths, and integer division truncates. Example: baseHp 200
		// with coe 15 gives 300, while 7 with coe 15 gives 10.
		heroData.setBaseHp(heroData.getBaseHp() * heroData.getStar_coe() / 10);
		heroData.setBaseAtk_p(heroData.getBaseAtk_p()
				* heroData.getStar_coe()
				/ 10);
		heroData.setBaseAtk_m(heroData.getBaseAtk_m()
				* heroData.getStar_coe()
				/ 10);
		heroData.setBaseAgi(heroData.getBaseAgi() * heroData.getStar_coe() / 10);

		// Current stats come from save columns 2 to 5. The scaled base stats above are used only
		// to set the bar maximums.
		heroData.setHp(TLData.saveHeroData[index][2]);
		heroData.setAtk_p(TLData.saveHeroData[index][3]);
		heroData.setAtk_m(TLData.saveHeroData[index][4]);
		heroData.setAgi(TLData.saveHeroData[index][5]);

		return heroData;
	}

	// 主逻辑
	public void run() {
		// The flags are checked in a fixed priority, and only one transition happens per frame.
		// Leaving for the game or the main city also clears heroData and the list position; the
		// other three screens keep them.
		if (isToGame) {
			isToGame = false;
			heroData = null;
			page = 0;
			heroFocus = 0;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_GAME);
		} else if (isToMainCity) {
			isToMainCity = false;
			heroData = null;
			page = 0;
			heroFocus = 0;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
		} else if (isToJingYan) {
			isToJingYan = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_WUJIANGSHENGJI);
		} else if (isToQiangHua) {
			isToQiangHua = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_ZHUANGBEIQIANGHUA);
		} else if (isToChongZhi) {
			isToChongZhi = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_CHONGZHIZIZHI);
		} else {
			run_main();
		}
	}

	private void run_main() {

		if (bgBox != null) {
			// The up arrow shows on page 1 and the down arrow on page 0, and only when the list
			// needs two pages.
			bgBox.arrowsMoveUD(existHeroIndex > 8 && page > 0,
					existHeroIndex > 8 && page < 1);
		}
		fick();

		runDcHero();
	}

	/**
	 * Cycles direction 0 → 1 → 2 → 0. Directions 0 and 2 last one finished play and direction 1
	 * lasts four. The count is checked before this frame's isOver increment.
	 */
	private void runDcHero() {
		if (dc_hero != null) {
			if (dc_hero.direCur == 0) {
				if (aniPlayCount >= 1) {
					dc_hero.setDire(1);
					aniPlayCount = 0;
				}
			} else if (dc_hero.direCur == 1) {
				if (aniPlayCount >= 4) {
					dc_hero.setDire(2);
					aniPlayCount = 0;
				}
			} else if (dc_hero.direCur == 2) {
				if (aniPlayCount >= 1) {
					dc_hero.setDire(0);
					aniPlayCount = 0;
				}
			}
			if (dc_hero.isOver()) {
				aniPlayCount++;
			}
		}
	}

	// 主显示
	public void draw(Graphics g) {
		draw_main(g);
	}

	public void draw_main(Graphics g) {
		bgBox.draw(g);
		bgBox.drawRightRect(g, 120, 120, 340, 486);

		// Every panel reads the same heroFocus slot of the parallel arrays that orderListHero
		// built.
		drawStarLevel(g, starLevelData[heroFocus].getCount());

		{
			drawHeroName(g, starLevelData[heroFocus].getColor());

			drawAttribute(g, heroData[heroFocus].getHp(),
					heroData[heroFocus].getAtk_p(),
					heroData[heroFocus].getAtk_m(),
					heroData[heroFocus].getAgi(),
					starLevelData[heroFocus].getColor(), 800, 250);

			drawSkillExplain(g);

			dc_hero.paint(g, 620, 440);

			drawList(g);
			bgBox.drawArrowsUD(g, 40, 60, 550);
		}
		drawButton(g);
	}

	// 按钮按下事件
	public void keyDown(int key) {

		// In the tutorial only the confirm key (23) is handled, and only while no tutorial frame
		// is showing.
		if (TLData.teach[0] == 0) {
			if (key == 23
					&& !MainCanvas.mc.frameTeach.isShow()) {
				key_main(key);
			}
		} else {
			key_main(key);
		}
	}

	// 按钮被按下事件
	public void onTouch(int x, int y) {
		// In the tutorial, touches act only on the highlighted box at steps 54 and 61, and each
		// leads to a fixed screen. All other touches are ignored.
		if (TLData.teach[0] == 0) {
			if (MainCanvas.mc.frameTeach.getStep() == 54) {
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
					MainCanvas.mc.sound.start(0);
					MainCanvas.mc.frameTeach.closeKuang();
					MainCanvas.mc.frameTeach.setStep(55);
					isToQiangHua = true;

				}
			} else if (MainCanvas.mc.frameTeach.getStep() == 61) {
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) { // 是否触摸到选中项
					MainCanvas.mc.sound.start(0);
					MainCanvas.mc.frameTeach.closeKuang(); // 关闭选择框
					MainCanvas.mc.frameTeach.setStep(62);
					isToMainCity = true;
				}

			}
		} else {
			mainOnTouch(x, y);
		}
	}

	// 按钮被按下事件方法
	public void mainOnTouch(int x, int y) {

		// Buttons are slots w + 50 wide starting at x = 160 below y = 640, where w is the width of
		// button image 14. Example: with w = 150, button 0 takes x 161 to 359 and button 1 takes
		// 361 to 559; the edges belong to neither.
		if (bgBox.getImage_u() != null) {
			if (x > 160 && x < bgBox.getImage_u()[14].getWidth() + 50 + 160
					&& y > 640) {
				buttonFocus = 0;
				counter = 0;
				isToJingYan = true;
				MainCanvas.mc.sound.start(0);
			} else if (x > bgBox.getImage_u()[14].getWidth() + 50 + 160
					&& x < (bgBox.getImage_u()[14].getWidth() + 50) * 2 + 160
					&& y > 640) {
				buttonFocus = 1;
				counter = 0;
				isToQiangHua = true;
				MainCanvas.mc.sound.start(0);
			} else if (x > (bgBox.getImage_u()[14].getWidth() + 50) * 2 + 160
					&& x < (bgBox.getImage_u()[14].getWidth() + 50) * 3 + 160
					&& y > 640) {
				buttonFocus = 2;
				counter = 0;
				isToChongZhi = true;
				MainCanvas.mc.sound.start(0);
			} else if (x > (bgBox.getImage_u()[14].getWidth() + 50) * 3 + 160
					&& x < (bgBox.getImage_u()[14].getWidth() + 50) * 4 + 160
					&& y > 640) {
				buttonFocus = 3;
				counter = 0;
				if (MainCanvas.fromWhere == MainCanvas.SCREEN_GAME) {
					isToGame = true;
				} else {
					isToMainCity = true;
				}
				MainCanvas.mc.sound.start(0);

			} else if (x > 40 && x < 150 && y > 60 && y < 170) {
				if (heroFocus > 0) {
					heroFocus--;
					page = 0;
				}
				if (heroFocus > 8) {
					page = 1;
				} else {
					page = 0;
				}
				initDcHero(heroFocus);
			} else if (x > 40 && x < 150 && y > 550 && y < 660) {
				if (heroFocus < orderHeroID.length - 1) {
					heroFocus++;
				}
				if (heroFocus > 8) {
					page = 1;
				} else {
					page = 0;
				}
				initDcHero(heroFocus);
			} else {
				// Rows are 55 pixels tall from y = 120. A tapped row maps to page * 9 + i; for
				// example, row 2 on page 1 focuses position 11. Rows past the last hero are
				// ignored.
				for (int i = 0; i < 9; i++) {
					if (x > 120 && x < 460 && y > 120 + i * 55
							&& y < 120 + (i + 1) * 55) {
						if (page * 9 + i < orderHeroID.length) {
							heroFocus = page * 9 + i;
							initDcHero(heroFocus);
						}
						break;
					}
				}

			}
		}
	}

	// 主释放图片内存
	public void free() {
		free_main();
	}

	/**
	 * Recycles each loaded bitmap once and nulls it so a repeated call skips it.
	 */
	public void free_main() {
		if (bgBox != null) {
			bgBox.free();
		}

		if (image_tiLi != null) {
			image_tiLi.recycle();
			image_tiLi = null;
		}

		if (image_zhiLi != null) {
			image_zhiLi.recycle();
			image_zhiLi = null;
		}

		if (image_liLiang != null) {
			image_liLiang.recycle();
			image_liLiang = null;
		}

		if (image_minJie != null) {
			image_minJie.recycle();
			image_minJie = null;
		}

		if (image_chongZhi != null) {
			image_chongZhi.recycle();
			image_chongZhi = null;
		}

		if (image_qiangHua != null) {
			image_qiangHua.recycle();
			image_qiangHua = null;
		}

		if (image_shengji != null) {
			image_shengji.recycle();
			image_shengji = null;
		}

		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}

		if (image_knife != null) {
			image_knife.recycle();
			image_knife = null;
		}

		if (img_max != null) {
			img_max.recycle();
			img_max = null;
		}
	}

	public void drawStarLevel(Graphics g, int starsCount) {
		bgBox.drawStar(g, starsCount, 600, 120, 8);
	}

	public void drawHeroName(Graphics g, int starColor) {
		Tools.drawString(g, heroData[heroFocus].getName(), 800, 190, starColor,
				32, true, 0, 1);
	}

	public void drawAttribute(Graphics g, int hp, int atk_p, int atk_m,
			int agi, int starColor, int x, int y) {

		Tools.drawString(g, new StringBuilder().append(hp).toString(), x + 230,
				y, starColor, 32, true, 0, 2);
		g.drawImage(image_tiLi, x, y, 0);
		// The bar length is a percentage of the 150% maximum. Example: HP 240 against a maximum of
		// 300 draws 80.
		bgBox.drawBar(g, x, y + 32, hp * 100 / maxHeroData[0]);
		if (hp >= maxHeroData[0]) {
			Tools.drawImage(g, img_max, x + 300, y + 6, 0);
		}

		Tools.drawString(g, new StringBuilder().append(atk_p).toString(),
				x + 230, y + 60, starColor, 32, true, 0, 2);
		g.drawImage(image_liLiang, x, y + 60, 0);
		bgBox.drawBar(g, x, y + 92, atk_p * 100 / maxHeroData[1]);
		if (atk_p >= maxHeroData[1]) {
			Tools.drawImage(g, img_max, x + 300, y + 66, 0);
		}

		Tools.drawString(g, new StringBuilder().append(atk_m).toString(),
				x + 230, y + 120, starColor, 32, true, 0, 2);
		g.drawImage(image_zhiLi, x, y + 120, 0);
		bgBox.drawBar(g, x, y + 152, atk_m * 100 / maxHeroData[2]);
		if (atk_m >= maxHeroData[2]) {
			Tools.drawImage(g, img_max, x + 300, y + 126, 0);
		}

		Tools.drawString(g, new StringBuilder().append(agi).toString(), x + 230,
				y + 180, starColor, 32, true, 0, 2);
		g.drawImage(image_minJie, x, y + 180, 0);
		bgBox.drawBar(g, x, y + 212, agi * 100 / maxHeroData[3]);
		if (agi >= maxHeroData[3]) {
			Tools.drawImage(g, img_max, x + 300, y + 186, 0);
		}
	}

	public void drawSkillExplain(Graphics g) {
		Tools.drawString(g, skillData[heroFocus].getName(), 800, 500,
				0xffffff, 32, false, 0, 1);
		Tools.drawString(g, skillData[heroFocus].getIntro(), 540, 532, 240,
				32, 0xffffff, 32, false, 0);
	}

	public void drawList(Graphics g) {
		for (int i = 0; i < orderHeroID.length; i++) {
			// Only rows on the current page are drawn, each 54 pixels below the previous one.
			if (i < (page + 1) * 9 && i >= page * 9) {
				if (i == heroFocus) {
					g.setColor(0x3c6b89);
					g.fillRect(122, 123 + (i - page * 9) * 54, 335, 40);
				}
				// The save row is found by hero id minus 1. A positive column 6 adds the knife
				// marker to the row.
				if (TLData.saveHeroData[heroData[i].getId() - 1][6] > 0) {
					g.drawImage(image_knife, 400, 121 + (i - page * 9) * 54, 0);
				}
				Tools.drawString(g, heroData[i].getName(), 170,
						125 + (i - page * 9) * 54,
						starLevelData[i].getColor(), 32, true, 0, 1);
				Tools.drawString(
						g,
						new StringBuilder().append("Lv")
								.append(TLData.saveHeroData[heroData[i].getId() - 1][0])
								.toString(), 330, 125 + (i - page * 9) * 54,
						starLevelData[i].getColor(), 32, true, 0, 0);
			}
		}
	}

	public void drawButton(Graphics g) {

		// counter runs from 0 to 12, so the focused button is highlighted for 6 of every 13 frames
		// and blinks. Moving the focus resets counter so the highlight shows at once.
		for (int i = 0; i < 4; i++) {
			bgBox.drawButtoBg(g,
					160 + (bgBox.getImage_u()[14].getWidth() + 50) * i, 640, 2,
					buttonFocus == i && counter < 6);
		}
		// Each label is centered in its slot using the size of button image 14 and the slot offset
		// w + 50.
		g.drawImage(image_shengji,
				160
						+ (bgBox.getImage_u()[14].getWidth() - image_shengji
								.getWidth()) / 2,
				640
						+ (bgBox.getImage_u()[14].getHeight() - image_shengji
								.getHeight()) / 2, 0);
		g.drawImage(image_qiangHua,
				160
						+ (bgBox.getImage_u()[14].getWidth() - image_qiangHua
								.getWidth()) / 2
						+ (bgBox.getImage_u()[14].getWidth() + 50),
				640
						+ (bgBox.getImage_u()[14].getHeight() - image_qiangHua
								.getHeight()) / 2, 0);
		g.drawImage(image_chongZhi,
				160
						+ (bgBox.getImage_u()[14].getWidth() - image_chongZhi
								.getWidth()) / 2
						+ (bgBox.getImage_u()[14].getWidth() + 50) * 2,
				640
						+ (bgBox.getImage_u()[14].getHeight() - image_chongZhi
								.getHeight()) / 2, 0);
		g.drawImage(image_backTOBack,
				160
						+ (bgBox.getImage_u()[14].getWidth() - image_backTOBack
								.getWidth()) / 2
						+ (bgBox.getImage_u()[14].getWidth() + 50) * 3,
				640
						+ (bgBox.getImage_u()[14].getHeight() - image_backTOBack
								.getHeight()) / 2, 0);

	}

	/**
	 * Called once per frame from run_main, it wraps after 12 back to 0.
	 */
	public void fick() {
		counter++;
		if (counter > 12) {
			counter = 0;
		}
	}

	private void key_main(int key) {
		switch (key) {

		// Up and down move the hero focus, recompute the page and reload the animation and bar
		// maximums. Left and right move the button focus within 0 to 3.
		case 19: // up
			if (heroFocus > 0) {
				heroFocus--;
				page = 0;
			}
			if (heroFocus > 8) {
				page = 1;
			} else {
				page = 0;
			}
			initDcHero(heroFocus);
			break;
		case 20: // down
			if (heroFocus < orderHeroID.length - 1) {
				heroFocus++;
			}
			if (heroFocus > 8) {
				page = 1;
			} else {
				page = 0;
			}
			initDcHero(heroFocus);
			break;
		case 21: // left
			if (buttonFocus > 0) {
				buttonFocus--;
				counter = 0;
			}
			break;
		case 22: // right
			if (buttonFocus < 3) {
				buttonFocus++;
				counter = 0;
			}
			break;
		case 23: // confirm

			switch (buttonFocus) {
			case 0:
				isToJingYan = true;
				break;
			case 1:
				isToQiangHua = true;
				break;
			case 2:
				isToChongZhi = true;
				break;
			case 3:
				// Back returns to the game when the screen was opened from it, and to the main
				// city otherwise.
				if (MainCanvas.fromWhere == MainCanvas.SCREEN_GAME) {
					isToGame = true;
				} else {
					isToMainCity = true;
				}

				break;
			}

			break;

		case 4: // back

			if (MainCanvas.fromWhere == MainCanvas.SCREEN_GAME) {
				isToGame = true;
			} else {
				isToMainCity = true;
			}

			MainCanvas.mc.sound.start(0);
			break;
		}
	}
}
