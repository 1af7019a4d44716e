/*
 * Runs an in-game item shop screen: 22 items are listed five to a page over five pages (the last
 * page holds two), and the selected one, found as page * MAXPROP + index, drives the detail text,
 * prices and purchases. Key and touch input go first to the Message dialog when it is showing,
 * otherwise to the list or to the quantity prompt chosen by state. Handlers only set flags such as
 * isInitTishi, isFreeTishi, isBack, isToOpenBox and isToCharge; run() acts on one flag per tick,
 * loading or recycling the prompt bitmaps or switching screens through MainCanvas. A purchase
 * checks TLData.Aidou against propPrice, adds to TLData.item, subtracts the price and saves.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.Father;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

public class Shop implements Father {
	/**
	 * Deferred requests set by input handlers and cleared by run(), which handles at most one of
	 * them per tick in the order isInitTishi, isFreeTishi, isToOpenBox, isToCharge, isBack.
	 */
	boolean isBack;
	boolean isToOpenBox;
	boolean isToCharge;
	Bitmap img_back;
	Bitmap img_kuang;
	Bitmap img_kuang1;
	Bitmap img_gang;
	Bitmap img_num;
	Bitmap img_quding;
	Bitmap img_fanhui;
	Bitmap image_dangQianJiaGe;
	Bitmap image_YongYouShuLiang;
	public Bitmap image_x;
	/**
	 * Row of the selection within the current page, 0..MAXPROP-1 on full pages and 0..1 on the
	 * last; page * MAXPROP + index is the item number used throughout.
	 */
	private int index;
	/**
	 * loop is both the pixel offset that slides the page arrows outward and the blink counter;
	 * shanState is the blink phase, 1 counting loop down and 0 counting it up, and the selected
	 * frame uses img_kuang1 while it is 1.
	 */
	private int loop;
	private int shanState;
	public static final int TYPE_SHOP = 0;
	public static final int TYPE_TISHI = 1;
	public BackgroundBox bgBox;
	public Bitmap img_tiback;
	public Bitmap img_gouMai;
	public Bitmap image_fangqi;
	public Bitmap image_yuanbao;
	public Bitmap img_tiBut;
	public Bitmap[] image_u;
	/**
	 * Item bitmaps, names and descriptions share one numbering: entry i of each array belongs to
	 * item i, so these arrays and propPrice must stay the same length (22) and in the same order.
	 */
	String[] propImageName = new String[] { "u_58.png", "u_57.png",
			"daoju3.png",
			"daoju6.png",
			"daoju7.png",
			"daoju8.png",
			"daoju9.png",
			"daoju10.png",
			"daoju11.png",
			"daoju12.png",
			"daoju13.png",
			"daoju14.png",
			"daoju15.png",
			"daoju16.png",
			"daoju17.png",
			"daoju18.png",
			"daoju19.png",
			"daoju20.png",
			"daoju21.png",
			"daoju22.png",
			"daoju23.png",
			"daoju24.png",
	};
	String[] propName = new String[] { "稀有的宝箱", "圣杯", "稀世的经验宝石", "稀世的锻造宝石",
			"魔力骰子", "龙血之瓶", "幸运三叶草", "神秘工匠锤", "征收令", "挑战书", "酒宴卡", "盛宴卡",
			"阵法神石", "资质神石", "时间魔瓶", "任务刷新卷轴", "竞技场刷新卷轴", "任务完成卷轴", "望远镜",
			"彩虹瓶", "天使之泪", "圣水" };
	String[] propMsg = new String[] { "开启可获得随机珍贵道具",// 宝箱
			"利用圣杯可以立刻获得绝世英雄1名",// 圣杯
			"赋予指定英雄500经验值",// 经验石
			"赋予指定装备75点锻造点数",// 锻造石
			"角色可行动到指定的格数",// 魔力骰子
			"战斗中所有英雄生命力及伤害翻倍",// 龙血瓶
			"战斗中所有英雄的闪避及暴击几率大大提升",// 幸运草
			"建筑物立刻升级完成",// 小锤子
			"可强制征收8倍于税收金额的金币",// 征收令
			"可获得1次额外的竞技场挑战机会",// 挑战书
			"可在酒馆举办小型酒宴来吸引英雄追随你!",// 普通酒宴卡
			"可在酒馆举办豪华盛宴来吸引强大的英雄追随你!",// 盛宴卡
			"为当前阵法提升一级",// 阵法石
			"为当前英雄重置资质一次",// 资质石
			"给予玩家战斗失败后再次挑战的机会",// 时间魔瓶
			"刷新未接领的任务",// 任务刷新卷轴
			"刷新所有挑战者",// 竞技场刷新卷轴
			"立刻完成还未达到目标的任务",// 任务完成卷轴
			"给予玩家浏览迷宫全图的能力",// 望远镜
			"净化掉所有的负面状态",
			"随机复活一名阵亡英雄",
			"战斗中对随机敌方单位造成大量伤害"// 圣水
	};
	/**
	 * Price per item: column 0 buys propNum[0] = 1 unit, column 1 buys propNum[1] = 10 units;
	 * items 0 and 1 hold 0 in column 1 because they are sold singly. For example item 5 costs 20
	 * for one and 150 for ten.
	 */
	int[][] propPrice = new int[][] { // 道具价格
			{ 10, 0 },// 0
			{ 150, 0 },// 1
			{ 10, 100 },// 2
			{ 10, 100 },// 3
			{ 10, 100 },// 4
			{ 20, 150 },// 5
			{ 20, 150 },// 6
			{ 10, 100 },// 7
			{ 10, 100 },// 8
			{ 10, 100 },// 9
			{ 10, 100 },// 10
			{ 20, 150 },// 11
			{ 10, 100 },// 12
			{ 10, 100 },// 13
			{ 20, 150 },// 14
			{ 10, 100 },// 15
			{ 10, 100 },// 16
			{ 20, 150 },// 17
			{ 10, 100 },// 18
			{ 10, 100 },// 19
			{ 20, 150 },// 20
			{ 20, 150 }// 21
	};
	int[] propNum = new int[] { 1, 10 };
	/**
	 * TYPE_SHOP shows only the list; TYPE_TISHI also draws the quantity prompt and routes input to
	 * keyTiShi and tiShiOnTouch.
	 */
	public int state = TYPE_SHOP;
	/**
	 * Five pages of five rows give 25 slots but only 22 items exist, so the last page shows and
	 * accepts just two rows; changing MAXPAGES or MAXPROP needs the same change in those last-page
	 * limits.
	 */
	final int MAXPAGES = 5;
	int page = 0;
	final int MAXPROP = 5;
	Bitmap[] img_jiantou;
	Bitmap[] img_prop;
	/**
	 * Selected prompt row: 0 buys one, 1 buys ten, 2 closes the prompt; it also indexes the
	 * propPrice columns and propNum, so it must be 0 or 1 when a purchase completes.
	 */
	int slNumIndex;
	/**
	 * Pending load and release of the prompt bitmaps; while either is set drawTiShi draws nothing.
	 */
	boolean isInitTishi;
	boolean isFreeTishi;
	/**
	 * Shared dialog; whenever it is showing it receives all input and is drawn on top.
	 */
	Message msg = new Message();

	/**
	 * Loads every list bitmap up front; the prompt bitmaps are loaded later by initTiShi.
	 */
	public Shop() {
		init();
		initData();
	}

	@Override
	public void draw(Graphics g) {
		drawBack(g);
		drawFontImage(g);
		drawGoods(g);
		drawButton(g);
		switch (state) {
		case TYPE_TISHI:
			drawTiShi(g);
			break;
		case TYPE_SHOP:
			break;
		}
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	public void drawBack(Graphics g) {
		bgBox.draw(g);
		Tools.drawSquares(g, img_back, 380, 500, 800, 120);
	}

	public void drawButton(Graphics g) {
		// The two button backgrounds sit 100 pixels either side of screen center; shopOnTouch uses
		// the same bounds as hit areas, so moving them here means moving them there.
		bgBox.drawButtoBg(g, Bit.SCREEN_WIDTH / 2 - bgBox.getImage_u()[14]
				.getWidth() - 100, 640, 2, false);
		bgBox.drawButtoBg(g, Bit.SCREEN_WIDTH / 2 + 100, 640, 2, false);

		// Each label is centered on its background by halving the size difference between the
		// button image and the label.
		Tools.drawImage(
				g,
				img_quding,
				Bit.SCREEN_WIDTH / 2
						- 100
						- ((bgBox.getImage_u()[14].getWidth() + img_quding
								.getWidth()) / 2),
				640 + ((bgBox.getImage_u()[14].getHeight() - img_quding
						.getHeight()) / 2), 0);
		Tools.drawImage(g, img_fanhui,
				Bit.SCREEN_WIDTH / 2
						+ 100
						+ ((bgBox.getImage_u()[14].getWidth() - img_fanhui
								.getWidth()) / 2),
				640 + (bgBox.getImage_u()[14].getHeight() - img_fanhui
						.getHeight()) / 2, 0);

		// The left arrow is hidden on the first page and the right arrow on the last; loop pushes
		// each arrow outward as it counts, giving a pulsing motion.
		if (page == 0) {
			Tools.drawImage(g, img_jiantou[1], 680 + loop, 540, 0);
		} else if (page == MAXPAGES - 1) {
			Tools.drawImage(g, img_jiantou[0], 80 - loop, 540, 0);
		} else {
			Tools.drawImage(g, img_jiantou[0], 80 - loop, 540, 0);
			Tools.drawImage(g, img_jiantou[1], 680 + loop, 540, 0);
		}
		// Page counter drawn as current/total, with page shown one-based.
		Tools.drawNum(g, img_num, (page + 1), 370, 580, 0);
		Tools.drawImage(g, img_gang, 420, 580, 0);
		Tools.drawNum(g, img_num, MAXPAGES, 450, 580, 0);
	}

	public void drawFontImage(Graphics g) {
		Tools.drawString(g, propName[page * MAXPROP + index], 830, 170,
				0xffc800, 32, false, 0, 0);
		Tools.drawString(g, propMsg[page * MAXPROP + index], 830, 210, 110, 30,
				0xffffff, 32, false, 0);
		Tools.drawImage(g, image_dangQianJiaGe, 830, 380, 0);
		// Items 0 and 1 have only a single-unit price, so the ten-unit line is left out for them.
		if (page * MAXPROP + index == 0 || page * MAXPROP + index == 1) {
			Tools.drawString(g, "1个" + propPrice[page * MAXPROP + index][0]
					+ "爱豆", 900, 400 + image_YongYouShuLiang.getHeight(),
					0xffffff, 32, false, 0, 0);
		} else {
			Tools.drawString(g, "1个" + propPrice[page * MAXPROP + index][0]
					+ "爱豆\n" + "10个"
					+ propPrice[page * MAXPROP + index][1] + "爱豆", 820,
					400 + image_YongYouShuLiang.getHeight(), 0xffffff, 32, false,
					0, 0);
		}

		// Item 0 is not stocked (buying it leads to the box-opening screen), so no owned count is
		// shown; other items read their count from TLData.item with the same mapping the purchase
		// code uses.
		if (page * MAXPROP + index != 0) {
			Tools.drawImage(g, image_YongYouShuLiang, 830, 500, 0);
			if (page * MAXPROP + index == 1) {
				Tools.drawString(g, TLData.item[24] + "个", image_YongYouShuLiang
						.getWidth() / 2 + 830, 520 + image_YongYouShuLiang
						.getHeight(), 0xffffff, 32, false, 0, 1);

			} else if (page * MAXPROP + index == 2) {
				Tools.drawString(g, TLData.item[2] + "个", image_YongYouShuLiang
						.getWidth() / 2 + 830, 520 + image_YongYouShuLiang
						.getHeight(), 0xffffff, 32, false, 0, 1);

			} else if (page * MAXPROP + index == 3) {
				Tools.drawString(g, TLData.item[5] + "个", image_YongYouShuLiang
						.getWidth() / 2 + 830, 520 + image_YongYouShuLiang
						.getHeight(), 0xffffff, 32, false, 0, 1);

			} else {
				// Items from 4 upward are stored two slots further along, e.g. item 4 reads
				// TLData.item[6] and item 21 reads TLData.item[23].
				Tools.drawString(g, TLData.item[page * MAXPROP + index + 2]
						+ "个", image_YongYouShuLiang.getWidth() / 2 + 830, 520
						+ image_YongYouShuLiang.getHeight(), 0xffffff, 32,
						false, 0, 1);

			}
		}

	}

	public void drawGoods(Graphics g) {
		// The last page draws two rows (MAXPROP - 3), matching the down-key and touch limits for
		// that page.
		if (page == MAXPAGES - 1) {
			for (int i = 0; i < MAXPROP - 3; i++) {
				if (index == i) {
					if (shanState == 1) {
						Tools.drawImage(g, img_kuang1, 200,
								(img_kuang.getHeight() + 10) * i + 110, 0);
					} else {
						Tools.drawImage(g, img_kuang, 200,
								(img_kuang.getHeight() + 10) * i + 110, 0);
					}
				} else {
					Tools.drawImage(g, img_kuang, 200,
							(img_kuang.getHeight() + 10) * i + 110, 0);
				}
				// Rows are stacked at a pitch of the frame height plus 10 from y = 110, and each
				// item icon is vertically centered in its frame.
				Tools.drawImage(g, img_prop[page * MAXPROP + i], 280,
						(img_kuang.getHeight() + 10) * i + 110
								+ img_kuang1.getHeight() / 2
								- img_prop[page * MAXPROP + i].getHeight() / 2,
						0);
				Tools.drawString(g, propName[page * MAXPROP + i], 430,
						(img_kuang.getHeight() + 10) * i + 130, 300, 0,
						0xffc800, 32, false, 0);
			}
		} else {
			for (int i = 0; i < MAXPROP; i++) {
				if (index == i) {
					if (shanState == 1) {
						Tools.drawImage(g, img_kuang1, 200,
								(img_kuang.getHeight() + 10) * i + 110, 0);
					} else {

						Tools.drawImage(g, img_kuang, 200,
								(img_kuang.getHeight() + 10) * i + 110, 0);
					}
				} else {
					Tools.drawImage(g, img_kuang, 200,
							(img_kuang.getHeight() + 10) * i + 110, 0);
				}
				Tools.drawImage(g, img_prop[page * MAXPROP + i], 280,
						(img_kuang.getHeight() + 10) * i + 110
								+ img_kuang1.getHeight() / 2
								- img_prop[page * MAXPROP + i].getHeight() / 2,
						0);
				Tools.drawString(g, propName[page * MAXPROP + i], 430,
						(img_kuang.getHeight() + 10) * i + 130, 300, 0,
						0xffc800, 32, false, 0);
			}
		}
	}

	public void drawTiShi(Graphics g) {
		// Nothing is drawn while a load or release of the prompt bitmaps is pending.
		if (!isInitTishi && !isFreeTishi) {
			Tools.drawImage(g, img_tiback, Bit.SCREEN_WIDTH / 2
					- img_tiback.getWidth() / 2, Bit.SCREEN_HEIGHT / 2
					- img_tiback.getHeight() / 2, 0);
			Tools.drawString(g, propName[page * MAXPROP + index], 570, 220, 0,
					32, false, 0, 0);
			// Three stacked rows: rows 0 and 1 show the buy label, a multiplier sign and a
			// currency icon; row 2 shows the give-up label centered in its button.
			for (int i = 0; i < 3; i++) {
				Tools.drawImage(g, img_tiBut, 400, 270
						+ (img_tiBut.getHeight()) * i, 0);
				if (i == 2) {
					Tools.drawImage(g, image_fangqi, img_tiBut.getWidth() / 2
							+ 400 - img_gouMai.getWidth() / 2, 270
							+ (img_tiBut.getHeight()) * i
							+ img_tiBut.getHeight() / 2 - img_gouMai.getHeight() / 2, 0);

				} else {
					Tools.drawImage(g, img_gouMai, 420, 270
							+ (img_tiBut.getHeight()) * i
							+ img_tiBut.getHeight() / 2 - img_gouMai.getHeight() / 2,
							0);
					Tools
							.drawImage(
									g,
									image_x,
									img_gouMai.getWidth() + 430,
									270
											+ (img_tiBut.getHeight()) * i
											+ img_tiBut.getHeight() / 2
											- image_x.getHeight() / 2, 0);
					Tools
							.drawImage(
									g,
									image_yuanbao,
									img_tiBut.getWidth()
											+ 425 + img_num.getWidth() / 3,
									270
											+ (img_tiBut.getHeight()) * i
											+ img_tiBut.getHeight() / 2
											- image_yuanbao.getHeight() / 2, 0);
				}
			}
			// Quantities 1 and 10 and their prices from propPrice are drawn on rows 0 and 1 after
			// the multiplier sign.
			Tools.drawNum(g, img_num, 1, image_x.getWidth() + 445
					+ img_gouMai.getWidth(), img_tiBut.getHeight() / 2 + 270
					- img_num.getHeight() / 2, 0);
			Tools.drawNum(g, img_num, 10, image_x.getWidth() + 430
					+ img_gouMai.getWidth(), img_tiBut.getHeight() + 270
					+ img_tiBut.getHeight() / 2 - img_num.getHeight() / 2, 0);
			Tools.drawNum(g, img_num, propPrice[page * MAXPROP + index][0],
					image_x.getWidth() + 430 + img_tiBut.getWidth(),
					img_tiBut.getHeight() / 2 + 270 - img_num.getHeight() / 2,
					0);
			Tools.drawNum(g, img_num, propPrice[page * MAXPROP + index][1],
					image_x.getWidth() + 405 + img_tiBut.getWidth(),
					img_tiBut.getHeight() + 270 + img_tiBut.getHeight() / 2
							- img_num.getHeight() / 2, 0);
		}
	}

	@Override
	public void free() {
		if (img_back != null) {
			img_back.recycle();
			img_back = null;
		}
		if (img_kuang != null) {
			img_kuang.recycle();
			img_kuang = null;
		}
		if (img_kuang1 != null) {
			img_kuang1.recycle();
			img_kuang1 = null;
		}
		if (img_gang != null) {
			img_gang.recycle();
			img_gang = null;
		}
		if (img_num != null) {
			img_num.recycle();
			img_num = null;
		}
		if (img_quding != null) {
			img_quding.recycle();
			img_quding = null;
		}
		if (img_fanhui != null) {
			img_fanhui.recycle();
			img_fanhui = null;
		}
		if (image_dangQianJiaGe != null) {
			image_dangQianJiaGe.recycle();
			image_dangQianJiaGe = null;
		}
		if (image_YongYouShuLiang != null) {
			image_YongYouShuLiang.recycle();
			image_YongYouShuLiang = null;
		}
		if (image_x != null) {
			image_x.recycle();
			image_x = null;
		}
		if (img_jiantou != null) {
			for (int i = 0; i < img_jiantou.length; i++) {
				if (img_jiantou[i] != null) {
					img_jiantou[i].recycle();
					img_jiantou[i] = null;
				}
			}
			img_jiantou = null;
		}
		if (img_prop != null) {
			for (int i = 0; i < img_prop.length; i++) {
				if (img_prop[i] != null) {
					img_prop[i].recycle();
					img_prop[i] = null;
				}
			}
			img_prop = null;
		}

	}

	public void freeTiShi() {
		// Returns to list mode and recycles only the prompt bitmaps, leaving the list bitmaps in
		// place for further drawing.
		state = TYPE_SHOP;
		if (img_tiback != null) {
			img_tiback.recycle();
			img_tiback = null;
		}
		if (img_gouMai != null) {
			img_gouMai.recycle();
			img_gouMai = null;
		}
		if (image_fangqi != null) {
			image_fangqi.recycle();
			image_fangqi = null;
		}
		if (image_x != null) {
			image_x.recycle();
			image_x = null;
		}
		if (image_yuanbao != null) {
			image_yuanbao.recycle();
			image_yuanbao = null;
		}
		if (img_tiBut != null) {
			img_tiBut.recycle();
			img_tiBut = null;
		}
	}

	@Override
	public void init() {
		// Icons load in propImageName order, so img_prop[i] is the icon of item i.
		bgBox = new BackgroundBox("b1");
		img_jiantou = new Bitmap[2];
		img_prop = new Bitmap[propImageName.length];
		for (int i = 0; i < img_prop.length; i++) {
			img_prop[i] = ImageCreat.createImage("/item/" + propImageName[i]);
		}
		img_jiantou[0] = ImageCreat.createImage("/gui/u_16.png");
		img_jiantou[1] = ImageCreat.createImage("/gui/u_17.png");
		img_back = ImageCreat.createImage("/gui/u_10.png");
		img_gang = ImageCreat.createImage("/gui/u_11.png");
		img_kuang = ImageCreat.createImage("/gui/u_53.png");
		img_kuang1 = ImageCreat.createImage("/gui/u_52.png");
		img_quding = ImageCreat.createImage("/font/zi_39.png");
		img_fanhui = ImageCreat.createImage("/font/zi_3.png");
		image_dangQianJiaGe = ImageCreat.createImage("/font/zi_29.png");
		image_YongYouShuLiang = ImageCreat.createImage("/font/zi_30.png");
		img_num = ImageCreat.createImage("/common/num1.png");
	}

	@Override
	public void initData() {

	}

	/**
	 * Switches to prompt mode with the one-unit row preselected and loads the prompt bitmaps;
	 * run() calls it when isInitTishi is set.
	 */
	public void initTiShi() {
		state = TYPE_TISHI;
		slNumIndex = 0;
		img_tiBut = ImageCreat.createImage("/gui/u_22.png");
		img_tiback = ImageCreat.createImage("/gui/u_0.png");
		img_gouMai = ImageCreat.createImage("/font/zi_73.png");
		image_fangqi = ImageCreat.createImage("/font/zi_9.png");
		image_x = ImageCreat.createImage("/font/zi_82.png");

		image_yuanbao = ImageCreat.createImage("/font/zi_19.png");
	}

	@Override
	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			keyMsg(keyCode);
		} else {
			switch (state) {
			case TYPE_SHOP:
				keyShop(keyCode);
				break;
			case TYPE_TISHI:
				keyTiShi(keyCode);
				break;
			}
		}
	}

	// Message events: 1 = buy item, 3 = open box, 2 = go to charge
	public void keyMsg(int keyCode) {
		// Only the center key acts here, and only for type 2 confirm dialogs; every other key is
		// passed to msg.key. msg.getCmdID() == 0 is the confirm choice, any other choice closes
		// the dialog.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (msg.getMsgType() == 2) {

				if (msg.getMsgEvent() == 1) {
					if (msg.getCmdID() == 0) {
						// Price and quantity both come from slNumIndex: for item 2, row 0 costs 10
						// and adds 1, row 1 costs 100 and adds 10.
						if (TLData.Aidou >= propPrice[page
								* MAXPROP
								+ index][slNumIndex]) {// 如果够钱
							// Item 0 is not stocked: its purchase raises isToOpenBox so run()
							// switches to the box-opening screen; the price is still deducted
							// below.
							if (page * MAXPROP + index == 0) {
								isToOpenBox = true;
							} else if (page * MAXPROP + index == 1) {
								TLData.item[24] += propNum[slNumIndex];
							} else if (page * MAXPROP + index == 2) {
								TLData.item[2] += propNum[slNumIndex];
							} else if (page * MAXPROP + index == 3) {
								TLData.item[5] += propNum[slNumIndex];
							} else {
								TLData.item[page
										* MAXPROP
										+ index + 2] += propNum[slNumIndex];
							}
							// The deduction and save follow the stocking step, and isFreeTishi
							// then closes the prompt, or only resets state to TYPE_SHOP when the
							// buy came straight from the list.
							TLData.Aidou -= propPrice[page * MAXPROP
									+ index][slNumIndex];
							MainCanvas.saveData();
							msg.closeMsg();
							// 购买成功
							isFreeTishi = true;
						} else {
							// 钱不够
							msg.setMsg("爱豆不足是否充值？",
									(byte) 2,
									(byte) 2);
							// With too little money the same dialog is reused as a charge prompt
							// (event 2), whose confirm raises isToCharge.
							msg.showMsg();
						}
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 3) {
					// Box-opening confirmation follows the same purchase steps as event 1.
					if (msg.getCmdID() == 0) {
						if (TLData.Aidou >= propPrice[page
								* MAXPROP
								+ index][slNumIndex]) {// 如果够钱
							if (page * MAXPROP + index == 0) {
								isToOpenBox = true;
							} else if (page * MAXPROP + index == 1) {
								TLData.item[24] += propNum[slNumIndex];
							} else if (page * MAXPROP + index == 2) {
								TLData.item[2] += propNum[slNumIndex];
							} else if (page * MAXPROP + index == 3) {
								TLData.item[5] += propNum[slNumIndex];
							} else {
								TLData.item[page
										* MAXPROP
										+ index + 2] += propNum[slNumIndex];
							}
							TLData.Aidou -= propPrice[page * MAXPROP
									+ index][slNumIndex];
							MainCanvas.saveData();
							msg.closeMsg();
							// 购买成功
							isFreeTishi = true;
						}
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 2) {
					// The charge confirm only raises isToCharge; run() performs the screen switch.
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						// 转到充值页
						isToCharge = true;
					} else {
						msg.closeMsg();
					}
				}
			}

			break;

		default:
			msg.key(keyCode);
			break;

		}
	}

	public void keyShop(int keyCode) {
		// Items 0 and 1 go straight to a single-unit confirm dialog (event 3 for the box, event 1
		// for the other), while other items open the quantity prompt on the next tick.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if ((page * MAXPROP + index) == 0 || (page * MAXPROP + index) == 1) {
				slNumIndex = 0;
				if (page * MAXPROP + index == 0) {
					msg.setMsg(
							"是否花费" + propPrice[page * MAXPROP + index][slNumIndex]
									+ "爱豆，开启" + propName[page * MAXPROP + index]
									+ "？", (byte) 2,
							(byte) 3);
				} else {
					msg.setMsg(
							"是否花费" + propPrice[page * MAXPROP + index][slNumIndex]
									+ "爱豆，购买" + propName[page * MAXPROP + index]
									+ "？", (byte) 2,
							(byte) 1);
				}
				msg.showMsg();
			} else {
				isInitTishi = true;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			isBack = true;
			MainCanvas.mc.sound.start(0);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (index > 0) {
				index--;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// On the last page the selection stops at row 1, the second and final item there.
			if (page != MAXPAGES - 1) {
				if (index < MAXPROP - 1) {
					index++;
				}
			} else {
				if (index < 1) {
					index++;
				}
			}
			break;
		// Changing page resets the selection to the first row so index stays inside the new page.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (page > 0) {
				page--;
				index = 0;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (page < MAXPAGES - 1) {
				page++;
				index = 0;
			}
			break;
		}
		// Every key in list mode restarts the blink with the highlight on and the arrows at full
		// offset.
		loop = 10;
		shanState = 1;
	}

	public void keyTiShi(int keyCode) {
		// Row 2 and the back key close the prompt; rows 0 and 1 ask to confirm buying one or ten
		// units through a type 2, event 1 dialog.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (slNumIndex == 2) {
				isFreeTishi = true;
			} else {
				msg.setMsg("是否花费" + propPrice[page * MAXPROP + index][slNumIndex]
						+ "爱豆，购买" + propName[page * MAXPROP + index] + "？",
						(byte) 2, (byte) 1);
				msg.showMsg();
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			isFreeTishi = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (slNumIndex > 0) {
				slNumIndex--;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (slNumIndex < 2) {
				slNumIndex++;
			}
			break;
		}
	}

	@Override
	public void keyUp(int keyCode) {
	}

	public void msgOnTouch(int x, int y) {
		// Touch counterpart of keyMsg: button 0 confirms and button 1 cancels, and type 1 dialogs
		// just close on button 0. Here the dialog is closed before the funds check, so a shortfall
		// opens a fresh charge prompt.
		if (msg.getMsgType() == 1) {
			if (msg.onTouch(0, x, y)) {
				msg.closeMsg();
			}
		} else if (msg.getMsgType() == 2) {

			if (msg.getMsgEvent() == 1) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					if (TLData.Aidou >= propPrice[page
							* MAXPROP
							+ index][slNumIndex]) {// 如果够钱
						if (page * MAXPROP + index == 0) {
							isToOpenBox = true;
						} else if (page * MAXPROP + index == 1) {
							TLData.item[24] += propNum[slNumIndex];
						} else if (page * MAXPROP + index == 2) {
							TLData.item[2] += propNum[slNumIndex];
						} else if (page * MAXPROP + index == 3) {
							TLData.item[5] += propNum[slNumIndex];
						} else {
							TLData.item[page
									* MAXPROP
									+ index + 2] += propNum[slNumIndex];
						}

						TLData.Aidou -= propPrice[page
								* MAXPROP
								+ index][slNumIndex];
						MainCanvas.saveData();
						// 购买成功
						isFreeTishi = true;
					} else {
						// 钱不够
						msg.setMsg("爱豆不足是否充值？",
								(byte) 2,
								(byte) 2);
						msg.showMsg();
					}
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
			} else if (msg.getMsgEvent() == 3) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					if (TLData.Aidou >= propPrice[page
							* MAXPROP
							+ index][slNumIndex]) {// 如果够钱
						if (page * MAXPROP + index == 0) {
							isToOpenBox = true;
						} else if (page * MAXPROP + index == 1) {
							TLData.item[24] += propNum[slNumIndex];
						} else if (page * MAXPROP + index == 2) {
							TLData.item[2] += propNum[slNumIndex];
						} else if (page * MAXPROP + index == 3) {
							TLData.item[5] += propNum[slNumIndex];
						} else {
							TLData.item[page
									* MAXPROP
									+ index + 2] += propNum[slNumIndex];
						}

						TLData.Aidou -= propPrice[page
								* MAXPROP
								+ index][slNumIndex];
						MainCanvas.saveData();
						// 购买成功
						isFreeTishi = true;
					}
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
			} else if (msg.getMsgEvent() == 2) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					// 转到充值页
					isToCharge = true;
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
			}
		}
	}

	public void onTouch(int x, int y) {
		if (msg.isShow()) {
			msgOnTouch(x, y);
		} else {
			switch (state) {
			case TYPE_SHOP:
				shopOnTouch(x, y);
				break;
			case TYPE_TISHI:
				tiShiOnTouch(x, y);
				break;
			}
		}
	}

	@Override
	public void process_set(int processId) {
	}

	@Override
	public void run() {
		// Handles at most one pending flag per call in fixed priority; only when none is set does
		// it advance the blink.
		if (isInitTishi) {
			initTiShi();
			isInitTishi = false;
		} else if (isFreeTishi) {
			isFreeTishi = false;
			freeTiShi();
		} else if (isToOpenBox) {
			isToOpenBox = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_OPENBOX_SHOP);
		} else if (isToCharge) {
			isToCharge = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_CHARGE);
		} else if (isBack) {
			isBack = false;
			// The back target is picked in order: the maze game when entered from there
			// (reinitialised first), the menu when opened from the menu or when the previous
			// screen was the box-opening shop screen, otherwise MainCanvas.fromWhere.
			if (MainGame.isGameMiGong) {
				MainGame.isGameMiGong = false;
				MainCanvas.mc.mg.initSrc();
				MainCanvas.mc.process_set(MainCanvas.SCREEN_GAME);
			} else if (MainMenu.isFromMenu) {
				MainMenu.isFromMenu = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
			} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_OPENBOX_SHOP) {
				MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
			} else {
				MainCanvas.mc.process_set(MainCanvas.fromWhere);
			}
		} else {
			// Blink counter: after a key (loop 10, phase 1) loop counts down to -1 over 11 ticks,
			// flips to phase 0, counts up to 11 over 12 ticks, then flips back, so loop stays
			// within -1..11.
			switch (shanState) {
			case 0:
				loop++;
				if (loop > 10) {
					shanState = 1;
				}
				break;
			case 1:
				loop--;
				if (loop < 0) {
					shanState = 0;
				}
				break;
			}
		}
	}

	public void shopOnTouch(int x, int y) {
		// Hit tests reuse the drawing geometry: rows at x 200 and y 110 + (frame height + 10) * i,
		// arrows at x 80 and 680 from y 540, buttons below y 640. A row hit only selects; the
		// confirm button then acts on the selection as the center key does.
		if (page != MAXPAGES - 1) {
			for (int i = 0; i < MAXPROP; i++) {
				if (x > 200
						&& x < img_kuang.getWidth() + 200
						&& y > (img_kuang.getHeight() + 10) * i + 110
						&& y < (img_kuang.getHeight() + 10) * i + 110
								+ img_kuang.getHeight()) {
					index = i;
					break;
				}
			}
		} else {
			for (int i = 0; i < MAXPROP - 3; i++) {
				if (x > 200
						&& x < img_kuang.getWidth() + 200
						&& y > (img_kuang.getHeight() + 10) * i + 110
						&& y < (img_kuang.getHeight() + 10) * i + 110
								+ img_kuang.getHeight()) {
					index = i;
					break;
				}
			}
		}
		// Arrow hits are tested even where that arrow is hidden, but page stays clamped to
		// 0..MAXPAGES-1.
		if (x > 80 && x < img_jiantou[0].getWidth() + 80 && y > 540
				&& y < img_jiantou[0].getHeight() + 540) {
			if (page > 0) {
				page--;
				index = 0;
			}
		} else if (x > 680 && x < img_jiantou[1].getWidth() + 680 && y > 540
				&& y < img_jiantou[1].getHeight() + 540) {
			if (page < MAXPAGES - 1) {
				page++;
				index = 0;
			}
		} else if (x > Bit.SCREEN_WIDTH / 2 - bgBox.getImage_u()[14].getWidth()
				- 100
				&& x < Bit.SCREEN_WIDTH / 2 - 100 && y > 640) {
			if ((page * MAXPROP + index) == 0 || (page * MAXPROP + index) == 1) {
				slNumIndex = 0;
				if (page * MAXPROP + index == 0) {
					msg.setMsg(
							"是否花费" + propPrice[page * MAXPROP + index][slNumIndex]
									+ "爱豆，开启" + propName[page * MAXPROP + index]
									+ "？", (byte) 2,
							(byte) 3);
				} else {
					msg.setMsg(
							"是否花费" + propPrice[page * MAXPROP + index][slNumIndex]
									+ "爱豆，购买" + propName[page * MAXPROP + index]
									+ "？", (byte) 2,
							(byte) 1);
				}
				msg.showMsg();
			} else {
				isInitTishi = true;
			}
			MainCanvas.mc.sound.start(0);
		} else if (x > Bit.SCREEN_WIDTH / 2 + 100
				&& x < Bit.SCREEN_WIDTH / 2
						+ 100
						+ bgBox.getImage_u()[14].getWidth() && y > 640) {
			isBack = true;
			MainCanvas.mc.sound.start(0);
		}

		loop = 10;
		shanState = 1;
	}

	public void tiShiOnTouch(int x, int y) {
		// Rows match drawTiShi: each is img_tiBut tall, starting at x 400 and y 270. Touching row
		// 0 or 1 sets slNumIndex before asking for confirmation, so the later purchase uses that
		// row's price and quantity; row 2 closes the prompt.
		if (x > 400 && x < img_tiBut.getWidth() + 400 && y > 270
				&& y < img_tiBut.getHeight() + 270) {
			MainCanvas.mc.sound.start(0);
			slNumIndex = 0;
			msg.setMsg("是否花费" + propPrice[page * MAXPROP + index][0] + "爱豆，"
					+ "购买" + propName[page * MAXPROP + index] + "?",
					(byte) 2, (byte) 1);
			msg.showMsg();
		} else if (x > 400
				&& x < img_tiBut.getWidth() + 400
				&& y > img_tiBut.getHeight() + 270
				&& y < img_tiBut.getHeight() * 2 + 270) {
			MainCanvas.mc.sound.start(0);
			slNumIndex = 1;
			msg.setMsg("是否花费" + propPrice[page * MAXPROP + index][1] + "爱豆，"
					+ "购买" + propName[page * MAXPROP + index] + "?",
					(byte) 2, (byte) 1);
			msg.showMsg();
		} else if (x > 400 && x < img_tiBut.getWidth() + 400
				&& y > img_tiBut.getHeight() * 2 + 270
				&& y < img_tiBut.getHeight() * 3 + 270) {
			MainCanvas.mc.sound.start(0);
			slNumIndex = 2;
			isFreeTishi = true;
		}
	}
}
