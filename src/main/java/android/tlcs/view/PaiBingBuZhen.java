/*
 * Drives the screen where the player places owned heroes on the 3×3 cells of one formation, picks
 * a leader and writes the layout back into TLData. The constructor loads images through init and
 * then builds the data through initData. After that, draw paints each frame, and onTouch and
 * keyDown drive a small state machine (grid cursor, pop-up menu, hero list, save button) plus a
 * Message dialog. run applies the add-hero and exit flags that the input handlers raise. Per-cell
 * arrays indexed 0..8 hold the working layout, and list arrays in sorted order hold every owned
 * hero; nothing reaches TLData until saveChange runs. While TLData.teach[0] is 0, input goes
 * through the frameTeach tutorial steps instead.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.BattleData;
import android.tlcs.data.EmBattleData;
import android.tlcs.data.HeroData;
import android.tlcs.data.SkillData;
import android.tlcs.data.StarLevelData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.Father;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * 部署阵法画面
 */
public class PaiBingBuZhen implements Father {

	/**
	 * Values of selectStatus: cursor on a grid cell, pop-up menu open beside that cell, browsing
	 * the hero list, or focus on the save button below the grid.
	 */
	static final int SELECT_ZHENYAN = 0;
	static final int SELECT_MENU = 1;
	static final int SELECT_HERO = 2;
	static final int SELECT_BUTTON = 3;

	int selectStatus;// 选择对象

	/**
	 * MSG_NONE marks the one-button dialog shown for an empty layout, and MSG_SAVEANDEXIT marks
	 * the save confirmation. msgStatus tells the input handlers how to read a tap or key while msg
	 * is shown.
	 */
	static final int MSG_NONE = 0;
	static final int MSG_SAVEANDEXIT = 1;
	int msgStatus;// 对话框状态

	Message msg = new Message();

	/**
	 * Set by the input handlers and consumed by run on its next call: isFinish leaves the screen,
	 * and isAddHero places the highlighted list entry on the cursor cell.
	 */
	boolean isFinish;
	boolean isAddHero;

	/**
	 * Hero list page, only ever set to 0 or 1; page p shows list entries 9p to 9p+8.
	 */
	int page;// 列表页数
	/**
	 * The arrays saveEmbattleData, dc_hero, starLevelData and heroData below are indexed by grid
	 * cell 0..8. saveEmbattleData[c][0] is the placed hero's saveHeroData row plus one and [c][1]
	 * is c plus one; both are 0 for an empty cell. The l_ arrays run parallel to orderHeroID, one
	 * entry per owned hero in list order.
	 */
	EmBattleData emBattleData;
	// 部署英雄数据
	int[][] saveEmbattleData = new int[9][2];
	// 背景框
	BackgroundBox bgBox;
	// 焦点图
	DCharacter dc_focusRect;
	// 部署英雄
	DCharacter[] dc_hero = new DCharacter[9];
	// 部署英雄等级信息
	StarLevelData[] l_starLevelData, starLevelData = new StarLevelData[9];
	// 部署英雄武将信息
	HeroData[] l_heroData, heroData = new HeroData[9];
	// 菜单按钮焦点
	int buttonFocus;
	// 菜单按钮个数
	int maxButton;
	// 当前选择的阵眼索引
	int zhenYanIndex;
	// 武将列表选择的英雄
	int choseHeroList;
	// 菜单按钮图片
	Bitmap[] image_button;
	// 等级
	Bitmap image_lv;
	// 阵眼
	Bitmap image_zhenYan;
	// 保存确认
	Bitmap image_button_save, image_button_sure;
	// 排序后的英雄索引
	int[] orderHeroID;
	// 刀
	Bitmap image_knife;
	// 当前部署阵法
	int emBattleID;
	// 领导者ID
	int leaderID;

	/**
	 * 构造函数
	 */
	public PaiBingBuZhen() {
		// emBattleID is the 1-based formation number, so every lookup into XmlData uses emBattleID
		// - 1. leaderID is a saveHeroData row plus one, with 0 meaning no leader. Images are
		// loaded before the list and layout are built.
		emBattleID = ZhenFa.choseEmbattleID + 1;
		leaderID = TLData.curEmbattle[1];
		init();
		initData();
		if (TLData.teach[0] == 0 && MainCanvas.mc.frameTeach.getStep() == 21) {
			MainCanvas.mc.frameTeach.setStep(22);
			MainCanvas.mc.frameTeach.setWordIndex(9);
		}
	}

	/**
	 * 绘制列表
	 */
	public void drawList(Graphics g) {
		// Draws only the entries of the current page. With page 1, entry 10 lands in row 1, so its
		// text sits at y = 120 + 55 + 10. Name and level take the colour of the entry's star
		// level.
		for (int i = 0; i < orderHeroID.length; i++) {
			if (i < (page + 1) * 9 && i >= page * 9) {
				if (i == choseHeroList) {
					g.setColor(3959689);
					// Selection bar inset 2 px on each side inside the 380-wide list panel that
					// draw places at x 800, one 55 px row per entry.
					g.fillRect(802, (i - page * 9) * 55 + 120 + 2, 380 - 4, 52);
				}
				// saveEmbattleData stores rows plus one, hence the +1 before asking whether the
				// hero is already placed; placed heroes get the knife icon.
				if (isBattleHero(orderHeroID[i] + 1)) {
					g.drawImage(image_knife, 1100, (i - page * 9) * 55 + 120
							+ 2, 0);
				}
				Tools.drawString(g, l_heroData[i].getName(), 850,
						(i - page * 9) * 55 + 120 + 10,
						l_starLevelData[i].getColor(), 32, true, 0,
						1);
				// The level shown is column 0 of the hero's saveHeroData row.
				Tools.drawString(g, "Lv" + TLData.saveHeroData[orderHeroID[i]][0],
						1000, (i - page * 9) * 55 + 120 + 10,
						l_starLevelData[i].getColor(), 32, true, 0,
						0);
			}
		}
	}

	/**
	 * 绘制阵法
	 */
	public void drawZhenFa(Graphics g) {
		// Cell i sits in column i % 3 and row i / 3, with columns running right to left. For
		// example, cell 5 is drawn at (600 - 2*220, 350 + 110) = (160, 460). Only cells whose
		// emBattlePosition entry is positive belong to this formation.
		for (int i = 0; i < 9; i++) {
			if (XmlData.emBattlePosition[emBattleID - 1][i] > 0) {
				g.drawImage(image_zhenYan, 600 - (i % 3) * 220,
						350 + (i / 3) * 110, 0);
			}
		}
	}

	/**
	 * 绘制英雄
	 */
	public void drawHero(Graphics g) {
		// The focus animation is centred on the cursor cell and hidden while the save button has
		// focus.
		if (selectStatus != SELECT_BUTTON) {
			dc_focusRect.paint(g, 600 - (zhenYanIndex % 3) * 220
					+ image_zhenYan.getWidth() / 2, 350 + (zhenYanIndex / 3)
					* 110 + image_zhenYan.getHeight() / 2);
		}
		// Heroes are painted by ascending cell number, so cells in lower rows paint over those
		// above them. An empty cell has [k][1] = 0 and never matches.
		for (int i = 1; i < 10; i++) {
			for (int k = 0; k < dc_hero.length; k++) {
				if (saveEmbattleData[k][1] == i && dc_hero[k] != null) {
					dc_hero[k].paint(g, 600 - ((saveEmbattleData[k][1] - 1) % 3)
							* 220 + image_zhenYan.getWidth() / 2, 350
							+ ((saveEmbattleData[k][1] - 1) / 3) * 110
							+ image_zhenYan.getHeight() / 2);
				}
			}
		}
	}

	/**
	 * 绘制文字
	 */
	private void drawText(Graphics g) {
		// Formation name first, then the level image with the formation's level number beside it.
		Tools.drawString(g, emBattleData.getName(), 140, 90, 0xffc000, 32,
				true, 0, 1);
		g.drawImage(image_lv, 240, 100, 0);
		bgBox.drawNum(g, TLData.emBattleLevel[emBattleID - 1], 240
				+ image_lv.getWidth(), 100
				+ (image_lv.getHeight() - bgBox.getImage_num().getHeight()) / 2);
		// In grid or menu state the text describes the hero on the cursor cell, if there is one.
		// In list state it describes the highlighted list entry, so its skill is shown before the
		// hero is placed.
		if (selectStatus == SELECT_ZHENYAN || selectStatus == SELECT_MENU) {
			if (saveEmbattleData[zhenYanIndex][0] > 0) {
				String skillName = heroData[zhenYanIndex].getName() + ":"
						+ heroData[zhenYanIndex].getSkill_Name();
				Tools.drawString(g, skillName, 240
						+ image_lv.getWidth()
						+ bgBox.getImage_num().getWidth() / 3, 90, 0,
						32, 0xffffff);
				Tools.drawString(g, heroData[zhenYanIndex]
						.getSkill_Intro(), 140, 80 + 52, 220,
						32, 0xffffff, 32, true, 0);
			}
		} else if (selectStatus == SELECT_HERO) {
			String skillName = l_heroData[choseHeroList].getName() + ":"
					+ l_heroData[choseHeroList].getSkill_Name();
			Tools.drawString(g, skillName, 240
					+ image_lv.getWidth() + bgBox.getImage_num().getWidth()
					/ 3, 90, 0, 32, 0xffffff);
			Tools.drawString(g,
					l_heroData[choseHeroList].getSkill_Intro(), 140,
					80 + 52, 220, 32, 0xffffff, 32, true, 0);
		}
	}

	/**
	 * 绘制静态按钮
	 */
	private void drawStaticButton(Graphics g) {
		// The button sits at x = 160 + (w + 50) * 3, y = 640, where w is the width of frame image
		// 14. onTouch and the tutorial boxes use the same rectangle. Its label is the confirm
		// image in list state and the save image otherwise.
		bgBox.drawButtoBg(g, 160 + (bgBox.getImage_u()[14].getWidth() + 50)
				* 3, 640, 2, false);
		if (selectStatus == SELECT_HERO) {
			g.drawImage(image_button_sure, 160
					+ (bgBox.getImage_u()[14].getWidth() + 50)
					* 3
					+ (bgBox.getImage_u()[14].getWidth() - image_button_sure
							.getWidth()) / 2, 640
					+ (bgBox.getImage_u()[14].getHeight() - image_button_sure
							.getHeight()) / 2, 0);
		} else {
			g.drawImage(image_button_save, 160
					+ (bgBox.getImage_u()[14].getWidth() + 50)
					* 3
					+ (bgBox.getImage_u()[14].getWidth() - image_button_save
							.getWidth()) / 2, 640
					+ (bgBox.getImage_u()[14].getHeight() - image_button_save
							.getHeight()) / 2, 0);
		}
	}

	/**
	 * 绘制菜单
	 */
	private void drawMenu(Graphics g) {
		// The menu opens beside the cursor cell at x = 600 - column*160, y = 170 + row*90, one
		// frame-image height per entry, with labels centred and 20 px below each frame top. For
		// cell 5 that gives (280, 260). maxButton picks the set, and entry order matches the
		// buttonFocus cases in keyDown: 2 is deploy/back, 3 is skill/withdraw/cancel, 4 is
		// leader/skill/withdraw/cancel.
		switch (maxButton) {
		case 2:
			for (int i = 0; i < 2; i++) {
				bgBox.drawButtoBg(g, 600 - (zhenYanIndex % 3) * 160, 170
						+ (zhenYanIndex / 3) * 90
						+ bgBox.getImage_u()[14].getHeight() * i,
						2, false);
				switch (i) {
				case 0:
					Tools.drawImage(g,
							image_button[0],
							600
									- (zhenYanIndex % 3)
									* 160
									+ (bgBox.getImage_u()[14].getWidth() - image_button[0]
											.getWidth())
									/ 2,
							190
									+ (zhenYanIndex / 3)
									* 90
									+ bgBox.getImage_u()[14].getHeight()
									* i, 0);
					break;
				case 1:
					Tools.drawImage(g,
							image_button[3],
							600
									- (zhenYanIndex % 3)
									* 160
									+ (bgBox.getImage_u()[14].getWidth() - image_button[3]
											.getWidth())
									/ 2,
							190
									+ (zhenYanIndex / 3)
									* 90
									+ bgBox.getImage_u()[14].getHeight()
									* i, 0);
					break;
				}
			}
			break;
		case 3:
			for (int i = 0; i < 3; i++) {
				bgBox.drawButtoBg(g, 600 - (zhenYanIndex % 3) * 160, 170
						+ (zhenYanIndex / 3) * 90
						+ bgBox.getImage_u()[14].getHeight() * i,
						2, false);
				Tools.drawImage(g, image_button[i + 1], 600
						- (zhenYanIndex % 3) * 160
						+ (bgBox.getImage_u()[14].getWidth() - image_button[i + 1]
								.getWidth()) / 2, 190
						+ (zhenYanIndex / 3) * 90
						+ bgBox.getImage_u()[14].getHeight() * i,
						0);
			}
			break;
		// Image 4 goes first, and images 1 to 3 follow one row lower, reusing the three-entry
		// labels.
		case 4:
			for (int i = 0; i < 4; i++) {
				bgBox.drawButtoBg(g, 600 - (zhenYanIndex % 3) * 160, 170
						+ (zhenYanIndex / 3) * 90
						+ bgBox.getImage_u()[14].getHeight() * i,
						2, false);
				if (i == 0) {
					Tools.drawImage(g,
							image_button[4],
							600
									- (zhenYanIndex % 3)
									* 160
									+ (bgBox.getImage_u()[14].getWidth() - image_button[4]
											.getWidth())
									/ 2,
							190
									+ (zhenYanIndex / 3)
									* 90
									+ bgBox.getImage_u()[14].getHeight()
									* i, 0);
				} else {
					Tools.drawImage(g,
							image_button[i],
							600
									- (zhenYanIndex % 3)
									* 160
									+ (bgBox.getImage_u()[14].getWidth() - image_button[i]
											.getWidth())
									/ 2,
							190
									+ (zhenYanIndex / 3)
									* 90
									+ bgBox.getImage_u()[14].getHeight()
									* i, 0);
				}

			}
			break;
		}
	}

	private void drawMsg(Graphics g) {
		msg.draw(g);
	}

	/**
	 * 保存修改
	 */
	private void saveChange() {
		// Commits the working layout. The formation number and leader go to curEmbattle, and
		// column 6 of each saveHeroData row becomes the hero's cell number 1..9, or 0 when the
		// hero is not placed.
		TLData.curEmbattle[0] = emBattleID;
		TLData.curEmbattle[1] = leaderID;
		// Clearing every row first drops heroes that were placed before this edit but have since
		// been withdrawn or replaced.
		for (int i = 0; i < TLData.saveHeroData.length; i++) {
			TLData.saveHeroData[i][6] = 0;
		}
		for (int i = 0; i < saveEmbattleData.length; i++) {
			if (saveEmbattleData[i][0] > 0) {
				TLData.saveHeroData[saveEmbattleData[i][0] - 1][6] = saveEmbattleData[i][1];
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		// Paint order matters: the menu and then the dialog come last so they cover the grid and
		// the list.
		bgBox.draw(g);
		bgBox.drawRightRect(g, 800, 120, 380, 495);
		drawList(g);
		drawZhenFa(g);
		drawHero(g);
		drawText(g);
		bgBox.drawArrowsUD(g, 1170, 60, 550);
		drawStaticButton(g);
		switch (selectStatus) {
		case SELECT_MENU:
			drawMenu(g);
			break;
		}
		if (msg.isShow()) {
			drawMsg(g);
		}
	}

	@Override
	public void process_set(int process) {
	}

	@Override
	public void run() {
		// Only one action runs per call. Leaving returns to the formation screen with its button
		// focus set to 1; otherwise a pending add is applied; otherwise the list arrows animate
		// and the dialog advances.
		if (isFinish) {// 退出
			isFinish = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_ZHENFA);
			ZhenFa.buttonFocus = 1;
		} else if (isAddHero) {// 上阵武将
			isAddHero = false;
			addEmbattleHero(choseHeroList);
		} else {
			switch (selectStatus) {
			case SELECT_HERO:// 武将列表
				bgBox.arrowsMoveUD(true, true);
				break;
			}
			if (msg.isShow()) {
				msg.run();// 对话框动画
			}
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void free() {
		// Recycles bitmaps and removes animation images, nulling each reference; per-cell hero
		// animations are released one by one before the array itself is dropped.
		if (bgBox != null) {
			bgBox.free();
		}
		if (dc_focusRect != null) {
			dc_focusRect.removeAllImage();
			dc_focusRect = null;
		}
		if (image_lv != null) {
			image_lv.recycle();
			image_lv = null;
		}
		if (image_button_save != null) {
			image_button_save.recycle();
			image_button_save = null;
		}
		if (image_button_sure != null) {
			image_button_sure.recycle();
			image_button_sure = null;
		}
		if (image_knife != null) {
			image_knife.recycle();
			image_knife = null;
		}
		if (image_zhenYan != null) {
			image_zhenYan.recycle();
			image_zhenYan = null;
		}
		if (image_button != null) {
			for (int i = 0; i < image_button.length; i++) {
				if (image_button[i] != null) {
					image_button[i].recycle();
					image_button[i] = null;
				}
			}
			image_button = null;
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
	}

	@Override
	public void initData() {
		// The XML tables are loaded, used by orderListHero and initDcHero through getHeroData and
		// initStarLevelData, then removed, so those two calls must stay between the reads and the
		// removes. orderListHero must also run before initDcHero, whose other-formation branch
		// reads orderHeroID and the l_ arrays.
		XmlData.readStarLevelXML();
		XmlData.readHeroXML();
		XmlData.readSkillXML();
		selectStatus = SELECT_ZHENYAN;
		buttonFocus = 0;
		emBattleData = initEmBattleData();
		orderListHero();
		initDcHero();
		XmlData.removeStarLevelData();
		XmlData.removeHeroData();
		XmlData.removeSkillData();
	}

	/**
	 * Copies entry emBattleID - 1 of the formation table into a new object, loading the table for
	 * this call and removing it afterwards.
	 */
	public EmBattleData initEmBattleData() {
		XmlData.readEmBattleXML();
		EmBattleData embattleData = new EmBattleData();
		embattleData.setId(((EmBattleData) XmlData.emBattleData.elementAt(emBattleID - 1))
				.getId());
		embattleData.setName(((EmBattleData) XmlData.emBattleData.elementAt(emBattleID - 1))
				.getName());
		embattleData.setType(((EmBattleData) XmlData.emBattleData.elementAt(emBattleID - 1))
				.getType());
		embattleData.setAddition(((EmBattleData) XmlData.emBattleData.elementAt(emBattleID - 1))
				.getAddition());
		embattleData.setStyle(((EmBattleData) XmlData.emBattleData.elementAt(emBattleID - 1))
				.getStyle());
		embattleData.setIntro(((EmBattleData) XmlData.emBattleData.elementAt(emBattleID - 1))
				.getIntro());
		XmlData.removeEmBattleData();
		return embattleData;
	}

	/**
	 * 获得英雄数据
	 */
	public HeroData getHeroData(int heroIndex) {
		// heroIndex is a saveHeroData row, used directly as the position in the hero table. Skill
		// IDs are 1-based, so the skill entry is skillID - 1. The hero and skill tables must be
		// loaded.
		HeroData heroData = new HeroData();
		heroData.setId(((HeroData) XmlData.heroData.elementAt(heroIndex)).getId());
		heroData.setName(((HeroData) XmlData.heroData.elementAt(heroIndex)).getName());
		heroData.setSkillID(((HeroData) XmlData.heroData.elementAt(heroIndex)).getSkillID());
		heroData.setIntro(((HeroData) XmlData.heroData.elementAt(heroIndex)).getIntro());
		heroData.setSkill_Intro(((SkillData) XmlData.skillData.elementAt(
				heroData.skillID - 1)).getIntro());
		heroData.setSkill_Name(((SkillData) XmlData.skillData.elementAt(
				heroData.skillID - 1)).getName());
		return heroData;
	}

	/**
	 * 获得英雄等级数据
	 */
	public StarLevelData initStarLevelData(int levelID) {
		// levelID is 0-based; callers pass column 1 of a saveHeroData row minus one. The display
		// colour is derived from the copied colour ID through setColor.
		StarLevelData starLevelData = new StarLevelData();
		starLevelData.setId(((StarLevelData) XmlData.starLevelData.elementAt(levelID)).getId());
		starLevelData.setCount(((StarLevelData) XmlData.starLevelData.elementAt(levelID))
				.getCount());
		starLevelData.setCoe(((StarLevelData) XmlData.starLevelData.elementAt(levelID)).getCoe());
		starLevelData.setAddHp_Level(((StarLevelData) XmlData.starLevelData.elementAt(levelID))
				.getAddHp_Level());
		starLevelData.setWeight(((StarLevelData) XmlData.starLevelData.elementAt(levelID))
				.getWeight());
		starLevelData.setColorID(((StarLevelData) XmlData.starLevelData.elementAt(levelID))
				.getColorID());
		starLevelData.setColor(starLevelData.getColorID());
		return starLevelData;
	}

	/**
	 * 初始化图片
	 */
	@Override
	public void init() {
		// Loads the background frame, label images, knife and cell images and the focus animation;
		// drawMenu relies on the order of image_button.
		bgBox = new BackgroundBox("b14");
		image_button = new Bitmap[5];
		image_button_save = ImageCreat.createImage("/font/zi_64.png");
		image_button_sure = ImageCreat.createImage("/font/zi_2.png");
		image_lv = ImageCreat.createImage("/font/zi_32.png");
		image_button[0] = ImageCreat.createImage("/font/zi_41.png");
		image_button[1] = ImageCreat.createImage("/font/zi_43.png");
		image_button[2] = ImageCreat.createImage("/font/zi_45.png");
		image_button[3] = ImageCreat.createImage("/font/zi_38.png");
		image_button[4] = ImageCreat.createImage("/font/zi_63.png");
		image_knife = ImageCreat.createImage("/gui/u_31.png");
		image_zhenYan = ImageCreat.createImage("/gui/u_36.png");
		dc_focusRect = new DCharacter(ResManager.getDAnimat("/xuankuang.role",
				1));
	}

	/**
	 * 排序武将列表
	 */
	private void orderListHero() {
		// Builds the hero list, where every saveHeroData row with column 0 above zero counts as an
		// owned hero. orderHeroID maps list position to row, and l_heroData and l_starLevelData
		// are filled in the same order.
		int heroCount = 0;
		for (int i = 0; i < TLData.saveHeroData.length; i++) {
			if (TLData.saveHeroData[i][0] > 0) {
				heroCount++;
			}
		}
		orderHeroID = new int[heroCount];
		l_heroData = new HeroData[heroCount];
		l_starLevelData = new StarLevelData[heroCount];

		int[] heroIDData, heroLevel;
		int count = 0;
		heroIDData = new int[heroCount];
		heroLevel = new int[heroCount];
		for (int i = 0; i < TLData.saveHeroData.length; i++) {
			if (TLData.saveHeroData[i][0] > 0) {
				orderHeroID[count] = i;
				heroIDData[count] = TLData.saveHeroData[i][0];
				heroLevel[count] = TLData.saveHeroData[i][1];
				count++;
			}
		}
		// Exchange sort, descending by column 0 and then by column 1. Example: rows A(5,2),
		// B(7,1), C(5,3) give B, C, A. B beats A at i = 0, then C beats A at i = 1 on the
		// tie-break.
		for (int i = 0; i < heroCount - 1; i++) {
			for (int k = i + 1; k < heroCount; k++) {
				int savaIndex = orderHeroID[i];
				int saveHeroId = heroIDData[i];
				int saveHeroLevel = heroLevel[i];
				if (heroIDData[k] > heroIDData[i]
						|| (heroIDData[k] == heroIDData[i] && heroLevel[k] > heroLevel[i])) {
					orderHeroID[i] = orderHeroID[k];
					orderHeroID[k] = savaIndex;
					heroIDData[i] = heroIDData[k];
					heroIDData[k] = saveHeroId;
					heroLevel[i] = heroLevel[k];
					heroLevel[k] = saveHeroLevel;
				}
			}
		}
		// Column 1 is a 1-based star level, hence the - 1.
		for (int i = 0; i < orderHeroID.length; i++) {
			l_starLevelData[i] = initStarLevelData(TLData.saveHeroData[orderHeroID[i]][1] - 1);
			l_heroData[i] = getHeroData(orderHeroID[i]);
		}
	}

	/**
	 * 初始化绘制英雄
	 */
	private void initDcHero() {
		// For the formation already in use, heroes come from column 6 of saveHeroData (cell number
		// 1..9), and the cursor starts on the leader's cell, else on the first valid cell. For any
		// other formation, the layout starts with the first list entry (choseHeroList is still 0
		// here) on the first valid cell, and that hero is made leader.
		if (emBattleID == TLData.curEmbattle[0]) {// 是当前部署阵法
			for (int i = 0; i < TLData.saveHeroData.length; i++) {
				if (TLData.saveHeroData[i][6] > 0) {
					dc_hero[TLData.saveHeroData[i][6] - 1] = new DCharacter(
							ResManager.getDAnimat(
									"/" + BattleData.PNG_hero[i] + ".role",
									2));
					saveEmbattleData[TLData.saveHeroData[i][6] - 1][0] = i + 1;
					saveEmbattleData[TLData.saveHeroData[i][6] - 1][1] = TLData.saveHeroData[i][6];
					starLevelData[TLData.saveHeroData[i][6] - 1] = initStarLevelData(TLData.saveHeroData[i][1] - 1);
					heroData[TLData.saveHeroData[i][6] - 1] = getHeroData(i);
				}
			}
			for (int i = 0; i < 9; i++) {// 找到第一个部署阵法位置
				if (XmlData.emBattlePosition[emBattleID - 1][i] > 0) {
					zhenYanIndex = i;
					break;
				}
			}
			// Overrides the cursor with the leader's cell only when leaderID is non-zero and that
			// hero is placed.
			for (int i = 0; i < saveEmbattleData.length; i++) {// 找到领导者位置
				if (leaderID > 0 && leaderID == saveEmbattleData[i][0]) {
					zhenYanIndex = saveEmbattleData[i][1] - 1;
					break;
				}
			}
		} else {
			for (int i = 0; i < 9; i++) {// 将第一个阵眼放上第一个列表武将
				if (XmlData.emBattlePosition[emBattleID - 1][i] > 0) {
					zhenYanIndex = i;
					leaderID = orderHeroID[choseHeroList] + 1;
					dc_hero[zhenYanIndex] = new DCharacter(
							ResManager.getDAnimat(
									"/"
											+ BattleData.PNG_hero[orderHeroID[choseHeroList]]
											+ ".role", 2));
					saveEmbattleData[zhenYanIndex][0] = orderHeroID[choseHeroList] + 1;
					saveEmbattleData[zhenYanIndex][1] = zhenYanIndex + 1;
					// The cell shares the list entry's HeroData and StarLevelData objects instead
					// of copying them.
					starLevelData[zhenYanIndex] = l_starLevelData[choseHeroList];
					heroData[zhenYanIndex] = l_heroData[choseHeroList];
					break;
				}
			}
		}
	}

	/**
	 * 添加部署英雄
	 */
	private void addEmbattleHero(int selectHero) {
		// Places list entry selectHero on the cursor cell. Example: hero ID 4 sits on cell 2, and
		// hero ID 7, the leader, sits on cell 5 under the cursor. Adding ID 4 makes 4 the leader,
		// frees 7's animation, moves 4's animation from cell 2 to cell 5, clears cell 2 and
		// records [4, 6] on cell 5, so 7 leaves the formation.
		int heroID = orderHeroID[selectHero] + 1;// 选择武将ID
		int heroIndex = getHeroIndex(heroID);// 选择武将是否部署
		// A leader replaced in the cursor cell hands the leadership to the hero taking the cell;
		// so does an empty formation.
		if (leaderID == 0 || leaderID == saveEmbattleData[zhenYanIndex][0]) {
			leaderID = heroID;
		}
		// Skipped when a hero is re-added to its own cell, because that animation is kept.
		if (dc_hero[zhenYanIndex] != null && heroIndex != zhenYanIndex) {
			// Release the replaced hero's animation images before dropping the reference.
			dc_hero[zhenYanIndex].removeAllImage();
		}
		// A hero that is already placed moves instead of being duplicated: its animation is
		// carried over and its old cell emptied.
		if (heroIndex > -1) {// 存在于部署列表
			DCharacter dc = dc_hero[heroIndex];
			dc_hero[heroIndex] = null;
			dc_hero[zhenYanIndex] = dc;
			if (leaderID == saveEmbattleData[heroIndex][0]) {
				leaderID = heroID;
			}
			saveEmbattleData[heroIndex][0] = 0;
			saveEmbattleData[heroIndex][1] = 0;
			starLevelData[heroIndex] = null;
			heroData[heroIndex] = null;
		} else {
			dc_hero[zhenYanIndex] = new DCharacter(ResManager.getDAnimat("/"
					+ BattleData.PNG_hero[heroID - 1] + ".role",
					2));
		}
		// Every add path rewrites the cursor cell's data and ends back in grid state.
		saveEmbattleData[zhenYanIndex][0] = heroID;
		saveEmbattleData[zhenYanIndex][1] = zhenYanIndex + 1;
		starLevelData[zhenYanIndex] = l_starLevelData[selectHero];
		heroData[zhenYanIndex] = l_heroData[selectHero];
		selectStatus = SELECT_ZHENYAN;
	}

	/**
	 * 移除部署英雄
	 */
	private void removeEmbattleHero(int removeIndex) {
		// If the withdrawn hero leads, leadership passes to the hero on the lowest-numbered other
		// occupied cell, or to nobody (0) when none is left.
		if (leaderID == saveEmbattleData[removeIndex][0]) {
			leaderID = 0;
			for (int i = 0; i < saveEmbattleData.length; i++) {
				if (saveEmbattleData[i][1] > 0 && i != removeIndex) {
					leaderID = saveEmbattleData[i][0];
					break;
				}
			}
		}
		if (dc_hero[removeIndex] != null) {
			dc_hero[removeIndex].removeAllImage();
			dc_hero[removeIndex] = null;
		}
		starLevelData[removeIndex] = null;
		heroData[removeIndex] = null;
		saveEmbattleData[removeIndex][0] = 0;
		saveEmbattleData[removeIndex][1] = 0;
		selectStatus = SELECT_ZHENYAN;
	}

	/**
	 * 是否存在于部署列表
	 * 
	 * @param heroID
	 *            英雄ID
	 * @return true 存在；false 不存在
	 */
	public boolean isBattleHero(int heroID) {
		// heroID is a saveHeroData row plus one; empty cells hold 0, so a positive ID never
		// matches them.
		boolean re = false;
		for (int i = 0; i < saveEmbattleData.length; i++) {
			if (saveEmbattleData[i][0] == heroID) {
				re = true;
				break;
			}
		}
		return re;
	}

	/**
	 * 获取英雄索引
	 * 
	 * @param heroID
	 *            英雄ID
	 * @return 英雄索引，不存在时为-1
	 */
	private int getHeroIndex(int heroID) {
		// Returns the cell of the last match. The layout code keeps each hero on at most one cell,
		// so at most one cell matches.
		int re = -1;
		for (int i = 0; i < saveEmbattleData.length; i++) {
			if (saveEmbattleData[i][0] == heroID) {
				re = i;
			}
		}
		return re;
	}

	/**
	 * 判断阵法是否无英雄
	 */
	boolean isNull() {
		// True when no cell holds a hero; column [1] is 0 exactly when the cell is empty.
		boolean re = true;
		for (int i = 0; i < saveEmbattleData.length; i++) {
			if (saveEmbattleData[i][1] > 0) {
				re = false;
				break;
			}
		}
		return re;
	}

	private void exit() {
		// An empty layout cannot be saved: a one-button dialog sends the player back to the grid.
		// Otherwise a two-button dialog asks whether to save, and its confirm and discard answers
		// both leave the screen.
		if (isNull()) {
			msgStatus = MSG_NONE;
			msg.setMsg("您还未在阵中布置英雄！(继续布置英雄？)", (byte) 1,
					(byte) -1);
			msg.showMsg();
		} else {
			msgStatus = MSG_SAVEANDEXIT;
			msg.setMsg("您确定要保存阵法吗?", (byte) 2, (byte) -1);
			msg.showMsg();
		}
		MainCanvas.mc.sound.start(0);
	}

	@Override
	public void keyUp(int key) {

	}

	/**
	 * While the tutorial is active (teach[0] == 0), taps only advance frameTeach. A tap on its
	 * dialog closes it and boxes the next target, and a tap inside the box performs that step's
	 * action. Otherwise a shown dialog takes the tap first, and only then is the tap read by
	 * selectStatus.
	 */
	public void onTouch(int x, int y) {
		if (TLData.teach[0] == 0) {
			if (MainCanvas.mc.frameTeach.isShow()) {
				if (MainCanvas.mc.frameTeach.onTouch(x, y)) {
					if (MainCanvas.mc.frameTeach.getStep() == 22) {
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.setStep(23);
						MainCanvas.mc.frameTeach.showKuang(160, 460,
								image_zhenYan.getWidth(),
								image_zhenYan.getHeight());
						// Cell 5 is drawn at (160, 460), the box just shown; the cursor moves
						// there so the next steps act on that cell.
						zhenYanIndex = 5;
					} else if (MainCanvas.mc.frameTeach.getStep() == 26) {
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.setStep(27);
						MainCanvas.mc.frameTeach.showKuang(600, 460,
								image_zhenYan.getWidth(),
								image_zhenYan.getHeight());
						zhenYanIndex = 3;
					} else if (MainCanvas.mc.frameTeach.getStep() == 30) {
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.setStep(31);
						MainCanvas.mc.frameTeach.showKuang(160
								+ (bgBox.getImage_u()[14].getWidth() + 50)
								* 3, 640,
								bgBox.getImage_u()[14].getWidth(),
								bgBox.getImage_u()[14].getHeight());
					}
				}
			} else if (MainCanvas.mc.frameTeach.getStep() == 23) {
				// Tapping the boxed cell opens the two-entry menu and boxes its first entry at x =
				// 600 - column*160, y = 170 + row*90.
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
					MainCanvas.mc.frameTeach.setStep(24);
					MainCanvas.mc.frameTeach.showKuang(
							600 - (zhenYanIndex % 3) * 160,
							170 + (zhenYanIndex / 3) * 90,
							bgBox.getImage_u()[14].getWidth(),
							bgBox.getImage_u()[14].getHeight());
					maxButton = 2;
					selectStatus = SELECT_MENU;
				}
			} else if (MainCanvas.mc.frameTeach.getStep() == 24) {
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
					MainCanvas.mc.frameTeach.setStep(25);
					MainCanvas.mc.frameTeach.showKuang(
							160 + (bgBox.getImage_u()[14].getWidth() + 50)
									* 3, 640, bgBox.getImage_u()[14]
									.getWidth(), bgBox.getImage_u()[14]
									.getHeight());
					selectStatus = SELECT_HERO;
					choseHeroList = 0;
				}
			} else if (MainCanvas.mc.frameTeach.getStep() == 25) {
				// Confirming in the list only sets isAddHero; run places the highlighted entry on
				// the cursor cell on its next call.
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
					MainCanvas.mc.sound.start(0);
					MainCanvas.mc.frameTeach.setStep(26);
					MainCanvas.mc.frameTeach.setWordIndex(10);
					MainCanvas.mc.frameTeach.closeKuang();
					isAddHero = true;
				}
			} else if (MainCanvas.mc.frameTeach.getStep() == 27) {
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
					MainCanvas.mc.frameTeach.setStep(28);
					MainCanvas.mc.frameTeach.showKuang(
							600 - (zhenYanIndex % 3) * 160,
							170 + (zhenYanIndex / 3) * 90,
							bgBox.getImage_u()[14].getWidth(),
							bgBox.getImage_u()[14].getHeight());
					maxButton = 2;
					selectStatus = SELECT_MENU;
				}
			} else if (MainCanvas.mc.frameTeach.getStep() == 28) {
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
					MainCanvas.mc.frameTeach.setStep(29);
					MainCanvas.mc.frameTeach.showKuang(160
							+ (bgBox.getImage_u()[14].getWidth() + 50) * 3,
							640, bgBox.getImage_u()[14].getWidth(),
							bgBox.getImage_u()[14].getHeight());
					selectStatus = SELECT_HERO;
					choseHeroList = 1;
				}
			} else if (MainCanvas.mc.frameTeach.getStep() == 29) {
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
					MainCanvas.mc.sound.start(0);
					MainCanvas.mc.frameTeach.setStep(30);
					MainCanvas.mc.frameTeach.setWordIndex(11);
					MainCanvas.mc.frameTeach.closeKuang();
					isAddHero = true;
				}
			} else if (MainCanvas.mc.frameTeach.getStep() == 31) {
				// The last tutorial step saves the layout built so far and leaves the screen.
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
					MainCanvas.mc.sound.start(0);
					MainCanvas.mc.frameTeach.setStep(32);
					MainCanvas.mc.frameTeach.closeKuang();
					saveChange();
					isFinish = true;
				}
			}
		} else {
			// In the save dialog, button 0 saves then leaves, and button 1 leaves without saving.
			// In the empty-layout dialog, button 0 returns to the grid.
			if (msg.isShow()) {
				switch (msgStatus) {
					case MSG_NONE:
						if (msg.onTouch(0, x, y)) {
							msg.closeMsg();
							selectStatus = SELECT_ZHENYAN;
						}
						break;
					case MSG_SAVEANDEXIT:
						if (msg.onTouch(0, x, y)) {
							saveChange();
							msg.closeMsg();
							isFinish = true;
						}else if (msg.onTouch(1, x, y)) {
							selectStatus = SELECT_ZHENYAN;
							msg.closeMsg();
							isFinish = true;
							break;
						}
						break;
				}
			} else {
				switch (selectStatus) {
					case SELECT_ZHENYAN:
						// isZhenYanIndex moves the cursor to the tapped cell as a side effect. The
						// menu size depends on the cell: 2 entries for an empty cell, 3 for the
						// leader's cell, 4 for any other hero. A tap that misses the cells is then
						// tested against the save button rectangle.
						if (isZhenYanIndex(x, y)) {
							if (XmlData.emBattlePosition[emBattleID - 1][zhenYanIndex] != 0) {
								if (saveEmbattleData[zhenYanIndex][0] == 0) {
									maxButton = 2;
								} else {
									if (leaderID == saveEmbattleData[zhenYanIndex][0]) {
										maxButton = 3;
									} else {
										maxButton = 4;
									}
								}
								selectStatus = SELECT_MENU;
							}
						} else if (x > 160
								+ (bgBox.getImage_u()[14].getWidth() + 50)
								* 3
								&& x < 160
								+ (bgBox.getImage_u()[14].getWidth() + 50)
								* 3 + bgBox.getImage_u()[14].getWidth()
								&& y > 640) {
							exit();
						}
						break;
					case SELECT_MENU:
						switch (maxButton) {
						case 2:

							// Menu entry r covers y from 170 + row*90 + h*r down to one h lower, h
							// being the frame image height. Taps outside every entry leave the
							// menu open.
							if (x > 600 - (zhenYanIndex % 3) * 160
									&& x < 600 - (zhenYanIndex % 3) * 160
											+ bgBox.getImage_u()[14].getWidth()
									&& y > 170 + (zhenYanIndex / 3) * 90
									&& y < 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()) {
								selectStatus = SELECT_HERO;
								// Steps 18 and 21 preselect list entry 0 or 1 and box it for the
								// tutorial.
								if (MainCanvas.mc.frameTeach.getStep() == 18) {
									choseHeroList = 0;
									MainCanvas.mc.frameTeach.setStep(19);
									MainCanvas.mc.frameTeach.showKuang(396, 133,
											184, 36);
								} else if (MainCanvas.mc.frameTeach.getStep() == 21) {
									choseHeroList = 1;
									MainCanvas.mc.frameTeach.setStep(22);
									MainCanvas.mc.frameTeach.showKuang(396, 95,
											184, 36);
								}
							} else if (x > 600 - (zhenYanIndex % 3) * 160
									&& x < 600 - (zhenYanIndex % 3) * 160
											+ bgBox.getImage_u()[14].getWidth()
									&& y > 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()
									&& y < 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()
											* 2) {
								selectStatus = SELECT_ZHENYAN;
							}

							break;
						case 3:
							if (x > 600 - (zhenYanIndex % 3) * 160
									&& x < 600 - (zhenYanIndex % 3) * 160
											+ bgBox.getImage_u()[14].getWidth()
									&& y > 170 + (zhenYanIndex / 3) * 90
									&& y < 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()) {
								selectStatus = SELECT_HERO;
							} else if (x > 600 - (zhenYanIndex % 3) * 160
									&& x < 600 - (zhenYanIndex % 3) * 160
											+ bgBox.getImage_u()[14].getWidth()
									&& y > 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()
									&& y < 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()
											* 2) {
								// The second entry of the leader's menu withdraws the hero, which
								// also hands leadership on.
								removeEmbattleHero(zhenYanIndex);
							} else if (x > 600 - (zhenYanIndex % 3) * 160
									&& x < 600 - (zhenYanIndex % 3) * 160
											+ bgBox.getImage_u()[14].getWidth()
									&& y > 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()
											* 2
									&& y < 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()
											* 3) {
								selectStatus = SELECT_ZHENYAN;
							}
							break;
						case 4:
							if (x > 600 - (zhenYanIndex % 3) * 160
									&& x < 600 - (zhenYanIndex % 3) * 160
											+ bgBox.getImage_u()[14].getWidth()
									&& y > 170 + (zhenYanIndex / 3) * 90
									&& y < 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()) {
								// The first entry of a non-leader's menu makes this hero the
								// leader.
								leaderID = saveEmbattleData[zhenYanIndex][0];
								selectStatus = SELECT_ZHENYAN;
							} else if (x > 600 - (zhenYanIndex % 3) * 160
									&& x < 600 - (zhenYanIndex % 3) * 160
											+ bgBox.getImage_u()[14].getWidth()
									&& y > 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()
									&& y < 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()
											* 2) {
								selectStatus = SELECT_HERO;
							} else if (x > 600 - (zhenYanIndex % 3) * 160
									&& x < 600 - (zhenYanIndex % 3) * 160
											+ bgBox.getImage_u()[14].getWidth()
									&& y > 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()
											* 2
									&& y < 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()
											* 3) {
								removeEmbattleHero(zhenYanIndex);
							} else if (x > 600 - (zhenYanIndex % 3) * 160
									&& x < 600 - (zhenYanIndex % 3) * 160
											+ bgBox.getImage_u()[14].getWidth()
									&& y > 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()
											* 3
									&& y < 170 + (zhenYanIndex / 3) * 90
											+ bgBox.getImage_u()[14].getHeight()
											* 4) {
								selectStatus = SELECT_ZHENYAN;
							}
							break;
						}
						buttonFocus = 0;
						break;
					// The arrow zones at x > 1170 step the selection with wrap-around and pick the
					// page, which is 1 for an index above 8. The confirm button sets isAddHero,
					// and a tap on a row selects it only when that row has an entry.
					case SELECT_HERO:
						// 武将列表
						if (x > 1170 && y > 60
								&& y < 170) {
							choseHeroList--;
							if (choseHeroList < 0) {
								choseHeroList = orderHeroID.length - 1;
							}
							if (choseHeroList > 8) {
								page = 1;
							} else {
								page = 0;
							}
						} else if (x > 1170 && y > 550
								&& y < 660) {
							choseHeroList++;
							if (choseHeroList > orderHeroID.length - 1) {
								choseHeroList = 0;
							}
							if (choseHeroList > 8) {
								page = 1;
							} else {
								page = 0;
							}
						} else if (x > 160
								+ (bgBox.getImage_u()[14].getWidth() + 50)
								* 3
								&& x < 160
								+ (bgBox.getImage_u()[14].getWidth() + 50)
								* 3 + bgBox.getImage_u()[14].getWidth()
								&& y > 640) {
							isAddHero = true;
						} else {
							// Row i of the panel spans y from 120 + 55i to 120 + 55(i + 1). With
							// page 1 and 12 heroes, a tap on row 4 would pick index 13 and is
							// ignored.
							for (int i = 0; i < 9; i++) {
								if (x > 800 && x < 1200 && y > 120 + i * 55
										&& y < 120 + (i + 1) * 55) {
									if (page * 9 + i < orderHeroID.length) {
										choseHeroList = page * 9 + i;
									}
									break;
								}
							}
						}
						break;
				}
			}
		}
	}

	/**
	 * Hit boxes are 260 px wide and 130 px tall on a 220 by 110 grid, so neighbouring boxes
	 * overlap and the lowest valid index wins. A tap at (630, 460) lies in the boxes of cells 0
	 * and 3 and picks cell 0 when it is valid. Only valid cells of this formation count, and
	 * zhenYanIndex changes only on a hit.
	 */
	public boolean isZhenYanIndex(int x, int y) {
		boolean re = false;
		for (int i = 0; i < 9; i++) {
			if (x > 580 - (i % 3) * 220
					&& x < 580 - (i % 3) * 220 + 40 + 220
					&& y > 340 + (i / 3) * 110
					&& y < 360 + (i / 3) * 110 + 110
					&& XmlData.emBattlePosition[emBattleID - 1][i] > 0) {
				re = true;
				zhenYanIndex = i;
				break;
			}
		}
		return re;
	}

	/**
	 * 按键响应
	 */
	@Override
	public void keyDown(int key) {
		// Key codes follow Android's KeyEvent numbering: 19 up, 20 down, 21 left, 22 right, 23
		// centre, 4 back. During the tutorial only key 23 is handled. It closes frameTeach dialogs
		// at steps 17, 20 and 23; otherwise it acts like the normal centre key with extra step
		// hooks.
		if (TLData.teach[0] == 0) {
			switch (key) {
				case 23:
					if (MainCanvas.mc.frameTeach.isShow()) {
						if (MainCanvas.mc.frameTeach.getStep() == 17) {
							MainCanvas.mc.frameTeach.closeDlg();
							MainCanvas.mc.frameTeach.setStep(18);
							zhenYanIndex = 5;
						} else if (MainCanvas.mc.frameTeach.getStep() == 20) {
							MainCanvas.mc.frameTeach.closeDlg();
							MainCanvas.mc.frameTeach.setStep(21);
							zhenYanIndex = 3;
						} else if (MainCanvas.mc.frameTeach.getStep() == 23) {
							MainCanvas.mc.frameTeach.closeDlg();
							MainCanvas.mc.frameTeach.setStep(24);
							// Step 23 saves and leaves, ending the key-driven tutorial on this
							// screen.
							saveChange();
							isFinish = true;
						}
					} else {
						switch (selectStatus) {
						case SELECT_ZHENYAN:
							switch (key) {
							case 23:
								if (saveEmbattleData[zhenYanIndex][0] == 0) {
									maxButton = 2;
								} else {
									if (leaderID == saveEmbattleData[zhenYanIndex][0]) {
										maxButton = 3;
									} else {
										maxButton = 4;
									}
								}
								selectStatus = SELECT_MENU;
								break;
							}
							break;
						case SELECT_MENU:
							switch (key) {
							case 23:
								switch (maxButton) {
								case 2:// 选择部署状态选择立即部署
									switch (buttonFocus) {
									case 0:// 出阵
										selectStatus = SELECT_HERO;
										if (MainCanvas.mc.frameTeach.getStep() == 18) {
											choseHeroList = 0;
											MainCanvas.mc.frameTeach.setStep(19);
											MainCanvas.mc.frameTeach.showKuang(396, 133, 184, 36);
										} else if (MainCanvas.mc.frameTeach.getStep() == 21) {
											choseHeroList = 1;
											MainCanvas.mc.frameTeach.setStep(22);
											MainCanvas.mc.frameTeach.showKuang(396, 95, 184, 36);
										}
										break;
									case 1:// 返回
										selectStatus = SELECT_ZHENYAN;
										break;
									}
									break;
								case 3:// 选择部署状态选择立即撤出
									switch (buttonFocus) {
									case 0:// 技能
										selectStatus = SELECT_HERO;
										break;
									// Withdraw falls through into cancel; both end in grid state.
									case 1:// 撤出
										removeEmbattleHero(zhenYanIndex);
									case 2:// 取消
										selectStatus = SELECT_ZHENYAN;
										break;
									}
									break;
								case 4:// 选择部署状态选择立即撤出
									switch (buttonFocus) {
									case 0:// 领导
										leaderID = saveEmbattleData[zhenYanIndex][0];
										selectStatus = SELECT_ZHENYAN;
										break;
									case 1:// 技能
										selectStatus = SELECT_HERO;
										break;
									case 2:// 撤出
										removeEmbattleHero(zhenYanIndex);
									case 3:// 取消
										selectStatus = SELECT_ZHENYAN;
										break;
									}
									break;
								}
								buttonFocus = 0;
								break;
							}
							break;
						case SELECT_HERO:
							switch (key) {
							case 23:
								// Steps 19 and 22 advance the tutorial text; in every case the
								// highlighted entry is added on the next run.
								if (MainCanvas.mc.frameTeach.getStep() == 19) {
									MainCanvas.mc.frameTeach.setWordIndex(10);
									MainCanvas.mc.frameTeach.setStep(20);
									MainCanvas.mc.frameTeach.closeKuang();
								} else if (MainCanvas.mc.frameTeach.getStep() == 22) {
									MainCanvas.mc.frameTeach.setWordIndex(11);
									MainCanvas.mc.frameTeach.setStep(23);
									MainCanvas.mc.frameTeach.showKuang(420, 485, 138, 41);
								}
								isAddHero = true;
								break;
							}
							break;
						case SELECT_BUTTON:
							switch (key) {
							case 23:
								exit();
								break;
							}
							break;
						}
					}
					break;
				}
		} else {
			// msg.key moves the dialog's own focus before this screen reads the key, and getCmdID
			// then tells which button is chosen. Centre on the save dialog leaves either way,
			// saving only for button 0, while back just closes the dialog.
			if (msg.isShow()) {
				msg.key(key);
				switch (msgStatus) {
					case MSG_NONE:
						switch (key) {
							case 23:
							case 4:
								msg.closeMsg();
								selectStatus = SELECT_ZHENYAN;
								break;
						}
						break;
					case MSG_SAVEANDEXIT:
						switch (key) {
							case 23:
								switch (msg.getCmdID()) {
									case 0:
										saveChange();
										break;
									case 1:
										selectStatus = SELECT_ZHENYAN;
										break;
								}
								isFinish = true;
								msg.closeMsg();
								break;
							case 4:
								msg.closeMsg();
								selectStatus = SELECT_ZHENYAN;
								break;
						}
						break;
				}
			} else {
				switch (selectStatus) {
					case SELECT_ZHENYAN:
						switch (key) {
							case 4:
								exit();
								break;
							// Up moves one row. If the target cell is not part of the formation,
							// the cursor takes that row's first valid cell by index, and stays on
							// the row's first cell when none is valid. Example: from cell 7, up
							// tries 4 and, if 4 is invalid, settles on 3 when 3 is valid.
							case 19:
								if (zhenYanIndex >= 3) {
									zhenYanIndex -= 3;
									if (XmlData.emBattlePosition[emBattleID - 1][zhenYanIndex] == 0) {
										zhenYanIndex = zhenYanIndex / 3 * 3;
										for (int i = zhenYanIndex; i < zhenYanIndex + 3; i++) {
											if (XmlData.emBattlePosition[emBattleID - 1][i] > 0) {
												zhenYanIndex = i;
												break;
											}
										}
									}
								}
								break;
							// Down works the same way; from the bottom row it moves focus to the
							// save button instead.
							case 20:
								if (zhenYanIndex < 6) {
									zhenYanIndex += 3;
									if (XmlData.emBattlePosition[emBattleID - 1][zhenYanIndex] == 0) {
										zhenYanIndex = zhenYanIndex / 3 * 3;
										for (int i = zhenYanIndex; i < zhenYanIndex + 3; i++) {
											if (XmlData.emBattlePosition[emBattleID - 1][i] > 0) {
												zhenYanIndex = i;
												break;
											}
										}
									}
								} else {
									selectStatus = SELECT_BUTTON;
								}
								break;
							// Key 22 scans toward lower indices in the row, which lie to the right
							// on screen because columns run right to left. With no valid cell
							// found, the cursor stays.
							case 22:
								if (zhenYanIndex != 0 && zhenYanIndex != 3 && zhenYanIndex != 6) {
									for (int i = zhenYanIndex - 1; i >= zhenYanIndex / 3 * 3; i--) {
										if (XmlData.emBattlePosition[emBattleID - 1][i] > 0) {
											zhenYanIndex = i;
											break;
										}
									}
								}
								break;
							// Key 21 scans toward higher indices, which lie to the left on screen.
							case 21:
								if (zhenYanIndex != 2 && zhenYanIndex != 5 && zhenYanIndex != 8) {
									for (int i = zhenYanIndex + 1; i < zhenYanIndex / 3 * 3 + 3; i++) {
										if (XmlData.emBattlePosition[emBattleID - 1][i] > 0) {
											zhenYanIndex = i;
											break;
										}
									}
								}
								break;
							case 23:
								if (saveEmbattleData[zhenYanIndex][0] == 0) {
									maxButton = 2;
								} else {
									if (leaderID == saveEmbattleData[zhenYanIndex][0]) {
										maxButton = 3;
									} else {
										maxButton = 4;
									}
								}
								selectStatus = SELECT_MENU;
								break;
						}
						break;
					case SELECT_MENU:
						switch (key) {
							case 23:
								switch (maxButton) {
									case 2:// 选择部署状态选择立即部署
										switch (buttonFocus) {
											case 0:// 出阵
												selectStatus = SELECT_HERO;
												break;
											case 1:// 返回
												selectStatus = SELECT_ZHENYAN;
												break;
										}
										break;
									case 3:// 选择部署状态选择立即撤出
										switch (buttonFocus) {
											case 0:// 技能
												selectStatus = SELECT_HERO;
												break;
											case 1:// 撤出
												removeEmbattleHero(zhenYanIndex);
											case 2:// 取消
												selectStatus = SELECT_ZHENYAN;
												break;
										}
										break;
									case 4:// 选择部署状态选择立即撤出
										switch (buttonFocus) {
											case 0:// 领导
												leaderID = saveEmbattleData[zhenYanIndex][0];
												selectStatus = SELECT_ZHENYAN;
												break;
											case 1:// 技能
												selectStatus = SELECT_HERO;
												break;
											case 2:// 撤出
												removeEmbattleHero(zhenYanIndex);
											case 3:// 取消
												selectStatus = SELECT_ZHENYAN;
												break;
										}
										break;
								}
								buttonFocus = 0;
								break;
							// Up and down move the menu focus within 0..maxButton - 1; the back
							// key closes the menu.
							case 19:
								if (buttonFocus > 0) {
									buttonFocus--;
								}
								break;
							case 20:
								if (buttonFocus < maxButton - 1) {
									buttonFocus++;
								}
								break;
							case 4:
								buttonFocus = 0;
								selectStatus = SELECT_ZHENYAN;
								break;
						}
						break;
					// The list selection wraps at both ends, and page follows it as in onTouch.
					case SELECT_HERO:
						switch (key) {
							case 19:
								choseHeroList--;
								if (choseHeroList < 0) {
									choseHeroList = orderHeroID.length - 1;
								}
								if (choseHeroList > 8) {
									page = 1;
								} else {
									page = 0;
								}
								break;
							case 20:
								choseHeroList++;
								if (choseHeroList > orderHeroID.length - 1) {
									choseHeroList = 0;
								}
								if (choseHeroList > 8) {
									page = 1;
								} else {
									page = 0;
								}
								break;
							case 4:
								selectStatus = SELECT_ZHENYAN;
								break;
							case 23:
								isAddHero = true;
								break;
						}
						break;
					// From the save button any arrow returns to the grid, with the cursor where it
					// was.
					case SELECT_BUTTON:
						switch (key) {
							case 19:
							case 20:
							case 22:
							case 21:
								selectStatus = SELECT_ZHENYAN;
								break;
							case 23:
								exit();
								break;
							case 4:
								selectStatus = SELECT_ZHENYAN;
								break;
						}
						break;
				}
			}
		}
	}
}
