/*
 * Plays the intro story, one text page at a time, over a background image for each page, with
 * continue and skip buttons along the bottom. Each run() tick types out one more character.
 * keyDown() and onTouch() share the same advance logic: finish the typing, move to the next page
 * and swap its background, or raise isGoBack. run() handles isGoBack by leaving the screen; on
 * page 7 it also cycles three background frames, and their count in type decides when that page
 * may be left. free() recycles the bitmaps.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class OpeningShow {
	// 当前选中的按钮（0 继续，1 跳过）
	private int index;
	// 循环计数的增减状态
	private int state;
	// 当前文字页
	int page;
	// 文字
	String[] str = {
			"这是一片安静而祥和的大陆...",// 0
			"土地肥沃、物产丰饶，千百年来，人们过着丰衣足食的生活。",// 1
			"突然有一天，宁静被打破...",// 2
			"五只灾龙从天而降，随之而至的，是数不胜数烧杀抢掠邪恶怪物！",// 3
			"灾祸，很快遍及了整个大陆。",// 4
			"昔日家园，危在旦夕！",// 5
			"然而，人类并没有失去抵抗的勇气！",// 6
			"盖世英雄们已经集结队伍，向着灾难的源头进发了！",// 7
			"一场史诗级的人龙大战就此拉开了序幕…"// 8
	};
	// 标志是否移动
	private boolean isMove;
	// 当前的显示字符数
	int num;
	// 背景图片
	Bitmap img_back;
	/**
	 * Set by skip, by back, or by continuing past the last page; run() clears it on its next tick
	 * and leaves the screen.
	 */
	private boolean isGoBack;
	Bitmap image_button;// 按钮
	Bitmap img_jixu;// 继续
	Bitmap img_tiaoguo;// 跳过
	/**
	 * Only run() increments this, and only on page 7; once it is nonzero, draw() shows each page's
	 * full text instead of the typed prefix.
	 */
	int type;// 每个场景的图片变化
	private int loop1;// 每个图片的显示次数
	private int loop;// 设置图片的状态

	public OpeningShow() {
		init();
	}

	/**
	 * Returns to the menu if the intro was opened from the menu, otherwise to the welcome screen.
	 */
	private void goBack() {
		if (MainCanvas.fromWhere == MainCanvas.SCREEN_MENU) {
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
		} else {
			MainCanvas.mc.process_set(MainCanvas.SCREEN_WELCOME);
		}
	}

	public void draw(Graphics g) {
		// 画背景
		if (img_back != null) {
			Tools.drawImage(g, img_back, Bit.SCREEN_WIDTH / 2
					- img_back.getWidth() / 2, Bit.SCREEN_HEIGHT / 2
					- img_back.getHeight() / 2, 0);
		}
		// 文字
		if(type != 0){
			Tools.drawString(g, str[page], 330, 560, 250, 32, 0xffffff, 0x20,
					false, 0);
		}else{
			// While type is 0, only the first num characters are shown, which gives the typing
			// effect; run() never lets num pass the page length.
			Tools.drawString(g, str[page].substring(0, num), 330, 560, 250,
					32, 0xffffff, 0x20, false, 0);
		}
		
		// 画下面的按钮
		Tools.drawImage(g, image_button, 0, Bit.SCREEN_HEIGHT
				- image_button.getHeight(), 0);
		Tools.drawImage(g, image_button, Bit.SCREEN_WIDTH
				- image_button.getWidth(), Bit.SCREEN_HEIGHT
				- image_button.getHeight(), 0);
		// Each label is centred horizontally and vertically inside its button background: continue
		// on the left button, skip on the right one.
		Tools.drawImage(g, img_jixu, (image_button.getWidth() - img_jixu
				.getWidth()) / 2, Bit.SCREEN_HEIGHT - image_button.getHeight()
				/ 2 - img_jixu.getHeight() / 2, 0);
		Tools.drawImage(g, img_tiaoguo, Bit.SCREEN_WIDTH
				- (image_button.getWidth() + img_tiaoguo.getWidth()) / 2,
				Bit.SCREEN_HEIGHT - image_button.getHeight() / 2
						- img_tiaoguo.getHeight() / 2, 0);
	}

	public void free() {
		if (image_button != null) {
			image_button.recycle();
			image_button = null;
		}
		if (img_tiaoguo != null) {
			img_tiaoguo.recycle();
			img_tiaoguo = null;
		}
		if (img_jixu != null) {
			img_jixu.recycle();
			img_jixu = null;
		}
		if (img_back != null) {
			img_back.recycle();
			img_back = null;
		}
	}

	public void init() {
		initData();
	}

	public void initData() {
		img_back = ImageCreat
				.createImage("/serveropeningshow/changjing1.png");
		image_button = ImageCreat.createImage("/gui/u_22.png");
		img_jixu = ImageCreat.createImage("/font/zi_2.png");
		img_tiaoguo = ImageCreat.createImage("/font/u_136.png");
	}

	/**
	 * Android key codes: 21 and 22 (D-pad left/right) choose continue (index 0) or skip (index 1),
	 * 23 (centre) confirms the choice, and 4 (back) leaves with a sound.
	 */
	public void keyDown(int keyCode) {
		switch (keyCode) {
		case 21:
			index = 0;
			break;
		case 22:
			index = 1;
			break;
		case 23:
			if (index == 0) {
				if (isMove) {
					num = str[page].length();
					isMove = false;
				} else {
					if (page < str.length - 1) {
						num = 0;
						// Page 7 cannot be left until run() has loaded at least two of its frames
						// (type >= 2); before that, the press only resets num and the page stays.
						if (page == 7) {
							if (type >= 2) {
								page++;
								img_back.recycle();
								img_back = null;
							}
						} else {
							page++;
							img_back.recycle();
							img_back = null;
						}
						if (img_back == null) {
							// On entering page 7, its first frame changjing8_1 is loaded here, and
							// run() loads the later frames; any other page, e.g. page 3, loads
							// changjing4.png.
							if (page == 7) {
								if (type < 1) {
									img_back = ImageCreat
											.createImage("/serveropeningshow/changjing"
													+ (page + 1)
													+ "_"
													+ (type + 1) + ".png");
								}

							} else {
								img_back = ImageCreat
										.createImage("/serveropeningshow/changjing"
												+ (page + 1) + ".png");
							}
						}

					} else {
						isGoBack = true;
					}

				}

			} else if (index == 1) {
				isGoBack = true;
			}
			break;
		case 4:
			isGoBack = true;
			MainCanvas.mc.sound.start(0);
			break;
		}
	}

	/**
	 * Each hit area reaches 100 pixels beyond its label's size, measured from the bottom-left or
	 * bottom-right corner; a tap on continue runs the same steps as the centre key.
	 */
	public void onTouch(int x_, int y_) {
		// 触到继续按钮
		if (x_ < img_jixu.getWidth() + 100
				&& y_ > Bit.SCREEN_HEIGHT - img_jixu.getHeight() - 100) {
			if (isMove) {
				num = str[page].length();
				isMove = false;
			} else {
				if (page < str.length - 1) {
					num = 0;
					if (page == 7) {
						if (type >= 2) {
							page++;
							img_back.recycle();
							img_back = null;
						}
					} else {
						page++;
						img_back.recycle();
						img_back = null;
					}
					if (img_back == null) {
						if (page == 7) {
							if (type < 1) {
								img_back = ImageCreat
										.createImage("/serveropeningshow/changjing"
												+ (page + 1)
												+ "_"
												+ (type + 1) + ".png");
							}

						} else {
							img_back = ImageCreat
									.createImage("/serveropeningshow/changjing"
											+ (page + 1) + ".png");
						}
					}

				} else {
					isGoBack = true;
				}
			}
			MainCanvas.mc.sound.start(0);
		} else if (x_ > Bit.SCREEN_WIDTH - img_tiaoguo.getWidth() - 100
				&& y_ > Bit.SCREEN_HEIGHT - img_tiaoguo.getHeight() - 100) {// 触到跳过按钮
			isGoBack = true;
			MainCanvas.mc.sound.start(0);
		}
	}

	public void process_set(int process) {
	}

	public void run() {
		if (isGoBack) {
			isGoBack = false;
			goBack();
		} else {
			// Reveals one more character per tick; isMove stays true until the page is complete,
			// so the first confirm only shows the whole text.
			if (num < str[page].length()) {
				num++;
				isMove = true;
			} else {
				isMove = false;
			}
			// loop bounces between -1 and 3: it climbs to 3, falls to -1, then climbs again.
			switch (state) {
			case 0:
				loop++;
				if (loop > 2) {
					state = 1;
				}
				break;
			case 1:
				loop--;
				if (loop < 0) {
					state = 0;
				}
				break;
			}

			// On page 7 the next frame loads every 11 ticks: type 0 reloads changjing8_1, then
			// 8_2, then 8_3, which leaves type at 3 and stops the cycle.
			if (page == 7 && type <= 2) {
				loop1++;
				if (loop1 > 10) {
					if (img_back != null) {
						img_back.recycle();
					}
					img_back = ImageCreat
							.createImage("/serveropeningshow/changjing"
									+ (page + 1) + "_" + (type + 1) + ".png");
					type++;
					loop1 = 0;
				}
			}
		}
	}
}
