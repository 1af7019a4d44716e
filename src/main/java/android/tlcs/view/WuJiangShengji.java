/*
 * Screen where the focused hero from HeroList spends experience gems or 20 Aidou to gain
 * experience. Each purchase writes the gain into TLData.saveHeroData at once and calls
 * Hero.checkLevelUp. The same amount is queued in tempExp, and run() animates the shown bar toward
 * it one tick at a time. While a Message dialog is shown, it takes all key and touch input. run()
 * leaves the screen when finish or isToCharge is set.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.HeroData;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.sprite.Hero;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class WuJiangShengji {
	BackgroundBox bgBox;
	Bitmap image_shuijing1, image_shuijing2, image_shuijing3;
	Bitmap img_tt, img_tt1;
	DCharacter heroDc;
	DCharacter dc_xuanKuang;
	Bitmap image_backTOBack;
	HeroData hd;// 武将
	String[] String_explain;// 选项说明
	private boolean finish;
	int aniPlayCount;// 动画播放次数
	/**
	 * Blink phase, cycled 0..12 by fick(); the focused row or button is highlighted only while it
	 * is below 6.
	 */
	int counter;
	/**
	 * Experience per gem for items 0..2, used by the option texts and oneKey(). The key and touch
	 * handlers add literal 25, 100 and 500, so keep those in step with this table.
	 */
	static final int[] BaoShiPoint = { 25, 100, 500 };
	/**
	 * 0..4 select the option rows; 5 is the back button.
	 */
	int optionFocus;
	/**
	 * While true, gem and Aidou options are ignored, so a new gain cannot start until the bar
	 * animation ends.
	 */
	private boolean isAdd;// 是否开始执行加经验
	private int tempExp = 0;// 待增加的经验值
	/**
	 * Experience already animated out of tempExp in this run; reset to 0 when the animation ends.
	 */
	private int addExp;
	/**
	 * showExp and showLv are display copies that lag the saved values until checkLevelUp() catches
	 * up.
	 */
	private int showExp;// 需要显示的经验值
	private int showLv;//显示等级
	Message msg = new Message();
	boolean isToCharge;// 前往充值

	public WuJiangShengji() {
		hd = HeroList.heroData[HeroList.heroFocus];
		init();
		initData();
	}

	private void drawButton(Graphics g) {
		// Highlighted only when focus is 5 and the blink is in its first half.
		bgBox.drawButtoBg(g, 980, 640, 2, counter < 6 && optionFocus == 5);
		// Centers the label inside button image 14 at (980, 640).
		g.drawImage(
				image_backTOBack,
				980
						+ (bgBox.getImage_u()[14].getWidth() - image_backTOBack
								.getWidth()) / 2,
				640
						+ (bgBox.getImage_u()[14].getHeight() - image_backTOBack
								.getHeight()) / 2, 0);
	}

	private void drawIcon(Graphics g) {
		// Draws the counts of items 0..2 to the right of each gem icon, centered on the icon's
		// height.
		bgBox.drawNum(g, TLData.item[0], image_shuijing1.getWidth() + 80,
				630 + (image_shuijing1.getHeight() - bgBox.getImage_num().getHeight()) / 2);
		bgBox.drawNum(g, TLData.item[1], image_shuijing2.getWidth() + 380,
				630 + (image_shuijing2.getHeight() - bgBox.getImage_num().getHeight()) / 2);
		bgBox.drawNum(g, TLData.item[2], image_shuijing3.getWidth() + 680,
				630 + (image_shuijing3.getHeight() - bgBox.getImage_num().getHeight()) / 2);
		g.drawImage(image_shuijing1, 80, 630, 0);
		g.drawImage(image_shuijing2, 380, 630, 0);
		g.drawImage(image_shuijing3, 680, 630, 0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}

	/**
	 * Cycles the hero animation through directions 0, 1 and 2, then back to 0. Direction 1 is held
	 * for 4 completed plays and the others for 1. The count rises only when a play finishes.
	 */
	private void runDcHero() {
		if (heroDc != null) {
			if (heroDc.direCur == 0) {
				if (aniPlayCount >= 1) {
					heroDc.setDire(1);
					aniPlayCount = 0;
				}
			} else if (heroDc.direCur == 1) {
				if (aniPlayCount >= 4) {
					heroDc.setDire(2);
					aniPlayCount = 0;
				}
			} else if (heroDc.direCur == 2) {
				if (aniPlayCount >= 1) {
					heroDc.setDire(0);
					aniPlayCount = 0;
				}
			}
			if (heroDc.isOver()) {
				aniPlayCount++;
			}
		}
	}

	/**
	 * Plays the experience gain as an animation. Each tick adds showLv * 2 until addExp reaches
	 * tempExp. Then it snaps to the saved level and experience and clears isAdd. For example, at
	 * level 3 a 25-point gem takes 5 ticks of 6 (30 >= 25). The snap removes the overshoot.
	 */
	public void checkLevelUp() {
		if (addExp < tempExp) {
			showExp += showLv * 2;
			addExp += showLv * 2;
		} else {
			addExp = 0;
			tempExp = 0;
			showExp = TLData.saveHeroData[hd.id - 1][7];
			showLv = TLData.saveHeroData[hd.id - 1][0];
			isAdd = false;
		}
		// Uses the same level table as the save, so the shown level rises during the animation
		// whenever the bar fills. The subtraction carries the remainder into the next level.
		while (showExp >= Hero.levelExp(showLv)) {
			showExp -= Hero.levelExp(showLv);
			showLv++;
		}
	}

	/**
	 * Drawing order sets layering: background first, then rows, the bar and the hero, with the
	 * dialog on top.
	 */
	public void draw(Graphics g) {
		drawBG(g);
		drawOption(g);
		drawButton(g);
		drawAttribute(g);
		drawIcon(g);
		heroDc.paint(g, 290, 450);

		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	public void drawAttribute(Graphics g) {
		Tools.drawImage(g, img_tt, 480, 115, 0);
		// Fill width is showExp * barWidth / levelExp(showLv). For example, 50 of 200 on a 400-px
		// bar clips the second image to 100 px.
		g.setClip(480, 115, showExp * img_tt.getWidth()
				/ Hero.levelExp(showLv), img_tt.getHeight());
		Tools.drawImage(g, img_tt1, 480, 115, 0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);

		Tools.drawString(g, showExp + "/" + Hero.levelExp(showLv),
				img_tt1.getWidth() + 500, 110, 0xffffff, 32, false, 0, 0);
		Tools.drawString(g, hd.getName(), 260, 180, 0xffffff, 32, false, 0, 1);
		Tools.drawString(g, "当前等级", 260, 520, 0xffffff, 32, false, 0, 1);
		Tools.drawString(g, new StringBuilder().append(showLv).toString(), 292,
				570, 0xffffff, 32, false, 0, 1);

	}

	public void drawBG(Graphics g) {
		bgBox.draw(g);
		bgBox.drawRightRect(g, 120, 150, 1030, 486);
		g.setColor(0x3d6986);
		g.fillRect(460, 150, 2, 486);
		g.fillRect(462, 152, 686, 484);
	}

	public void drawOption(Graphics g) {
		// Five rows 96 px apart, starting at y 152. onTouch() uses the same bands.
		for (int i = 0; i < 5; i++) {
			// The focused row gets the lighter color during the first half of the blink cycle.
			if (optionFocus == i && counter < 6) {
				if (optionFocus == i && counter < 6) {
					g.setColor(0x3d6986);
				} else {
					g.setColor(0x0f1d26);
				}
			} else {
				g.setColor(0x0f1d26);
			}
			g.fillRect(462, 152 + i * 96, 684, 94);

			Tools.drawString(g, String_explain[i], 490, 180 + i * 96, 360, 25,
					0xffffff, 32, false, 0);
		}
	}

	/**
	 * Row i at y 182 + 60*i shows the count of item i over 1. When TLData.item[i+3] is below 1,
	 * the count is redrawn in red on top.
	 */
	public void drawPrice(Graphics g) {
		for (int i = 0; i < 3; i++) {
			Tools.drawString(g, new StringBuilder().append(TLData.item[i])
					.append("/").append(1).toString(), 700, 182 + i * 60,
					0xffffff, 32, false, 0, 0);
			if (TLData.item[i + 3] < 1)
				Tools.drawString(g, new StringBuilder().append(TLData.item[i])
						.toString(), 700, 182 + i * 60, 0xff0000,
						32, false, 0, 0);
		}
	}

	public void fick() {
		// Wraps after 12, giving a 13-tick blink period.
		counter++;
		if (counter > 12) {
			counter = 0;
		}
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * Recycles the bitmaps and clears the references, so draw() must not run after this call.
	 */
	public void free() {
		String_explain = null;
		if (bgBox != null) {
			bgBox.free();
		}
		if (dc_xuanKuang != null) {
			dc_xuanKuang.removeAllImage();
			dc_xuanKuang = null;
		}

		if (img_tt != null) {
			img_tt.recycle();
			img_tt = null;
		}
		if (img_tt1 != null) {
			img_tt1.recycle();
			img_tt1 = null;
		}

		if (image_shuijing1 != null) {
			image_shuijing1.recycle();
			image_shuijing1 = null;
		}
		if (image_shuijing2 != null) {
			image_shuijing2.recycle();
			image_shuijing2 = null;
		}
		if (image_shuijing3 != null) {
			image_shuijing3.recycle();
			image_shuijing3 = null;
		}

		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
	}

	public void init() {
		bgBox = new BackgroundBox("b20");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		image_shuijing1 = ImageCreat.createImage("/item/daoju1.png");// 水晶
		image_shuijing2 = ImageCreat.createImage("/item/daoju2.png");// 水晶
		image_shuijing3 = ImageCreat.createImage("/item/daoju3.png");// 水晶
		img_tt = ImageCreat.createImage("/gui/u_28.png");
		img_tt1 = ImageCreat.createImage("/gui/u_27.png");

		dc_xuanKuang = new DCharacter(ResManager.getDAnimat("/xuankuang.role",
				1));
		// Hero ids are 1-based, as in saveHeroData[hd.id - 1], so the animation name is taken at
		// id - 1.
		heroDc = new DCharacter(ResManager.getDAnimat("/"
				+ BattleData.PNG_hero[hd.getId() - 1] + ".role", 2));
	}

	public void initData() {
		// Save row slot 0 holds the level and slot 7 the experience within that level.
		showExp = TLData.saveHeroData[hd.id - 1][7];
		showLv = TLData.saveHeroData[hd.id - 1][0];
		counter = 0;
		optionFocus = 0;
		String_explain = new String[5];
		String_explain[0] = "碎裂经验宝石:增加" + BaoShiPoint[0] + "点经验值";
		String_explain[1] = "完整经验宝石:增加" + BaoShiPoint[1] + "点经验值";
		String_explain[2] = "稀世经验宝石:增加" + BaoShiPoint[2] + "点经验值";
		String_explain[3] = "一键经验:使用现有的所有经验宝石增加经验";
		String_explain[4] = "强制经验:花费20爱豆增加500点经验值";
	}

	/**
	 * Key codes follow Android: 4 is back, 19 is up, 20 is down, 23 is confirm.
	 */
	public void keyDown(int key) {
		if (msg.isShow()) {
			keyMsg(key);
		} else {
			switch (key) {
			case 4:// 返回键
				finish = true;
				MainCanvas.mc.sound.start(0);
				break;
			case 19:// 上
				if (optionFocus > 0) {
					optionFocus--;
					counter = 0;
				}
				break;
			case 20:// 下
				// Focus may reach 5, the back button below the five rows.
				if (optionFocus < 5) {
					optionFocus++;
					counter = 0;
				}
				break;
			case 23:// 确定
				// Checked before isAdd, so the screen can be left while the bar is still
				// animating.
				if (optionFocus == 5) {
					finish = true;
					break;
				}
				if (isAdd) {
					break;
				}
				switch (optionFocus) {
				case 0:
					// The option index doubles as the gem's item index.
					if (TLData.item[optionFocus] < 1) {
						msg.setMsg("[碎裂的经验宝石]数量不足！",
								(byte) 1, (byte) -1);
						msg.showMsg();
					} else {
						tempExp += 25;
						TLData.item[0]--;
						isAdd = true;
						// The save is updated at once; tempExp only drives the display.
						TLData.saveHeroData[hd.id - 1][7] += 25;
						Hero.checkLevelUp(hd.id - 1);
					}
					break;
				case 1:
					if (TLData.item[optionFocus] < 1) {
						msg.setMsg("[完整的经验宝石]数量不足！",
								(byte) 1, (byte) -1);
						msg.showMsg();
					} else {
						tempExp += 100;
						isAdd = true;
						TLData.item[1]--;
						TLData.saveHeroData[hd.id - 1][7] += 100;
						Hero.checkLevelUp(hd.id - 1);
					}
					break;
				case 2:
					if (TLData.item[optionFocus] < 1) {
						// setMsg(text, type, event): type 1 is a notice. Type 2 asks a question
						// whose event keyMsg() uses: 1 to charge, 2 to buy experience with Aidou,
						// 3 to buy gems.
						msg.setMsg("[稀世的经验宝石]数量不足，是否购买",
								(byte) 2,
								(byte) 3);
						msg.showMsg();
					} else {
						tempExp += 500;
						isAdd = true;
						TLData.item[2]--;
						TLData.saveHeroData[hd.id - 1][7] += 500;
						Hero.checkLevelUp(hd.id - 1);
					}
					break;
				case 3:
					if (TLData.item[0] < 1 && TLData.item[1] < 1
							&& TLData.item[2] < 1) {
						msg.setMsg("经验宝石数量不足，是否购买",
								(byte) 2,
								(byte) 3);
						msg.showMsg();
					} else {
						oneKey();
						isAdd = true;
						// oneKey() has already emptied all three gem counts.
						Hero.checkLevelUp(hd.id - 1);
					}
					break;
				case 4:
					msg.setMsg("是否花费20爱豆购买经验？", (byte) 2,
							(byte) 2);
					msg.showMsg();
					break;
				}
				break;
			}
		}
	}

	/**
	 * Confirm resolves the dialog by its type and event, with command 0 meaning yes. Other keys go
	 * to the dialog itself.
	 */
	public void keyMsg(int key) {

		if (key == 23) {
			if (msg.getMsgType() == 1) {
				msg.closeMsg();
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 1) {// 充值
					if (msg.getCmdID() == 0) {
						// The dialog stays open; run() switches to the charge screen on the next
						// tick.
						isToCharge = true;
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 2) {// 升级
					if (msg.getCmdID() == 0) {// 确定
						// Costs 20 Aidou. When short, the dialog is replaced by a charge prompt
						// (event 1) instead of closing.
						if (TLData.Aidou >= 20) {
							TLData.Aidou -= 20;
							tempExp += 500;
							isAdd = true;
							TLData.saveHeroData[hd.id - 1][7] += 500;
							Hero.checkLevelUp(hd.id - 1);
							msg.closeMsg();
						} else {
							msg.setMsg("爱豆不足是否充值？", (byte) 2,
									(byte) 1);
							msg.showMsg();
						}
					} else {
						msg.closeMsg();// 关闭对话框
					}
				} else if (msg.getMsgEvent() == 3) {// 购买宝石
					if (msg.getCmdID() == 0) {
						MainCanvas.mc.gm.show(2);
						msg.closeMsg();
					} else {
						msg.closeMsg();// 关闭对话框
					}
				}
			}
		} else {
			msg.key(key);
		}

	}

	/**
	 * Touch version of keyMsg(). onTouch(0, ...) tests the first (yes) button and onTouch(1, ...)
	 * the second.
	 */
	public void msgOnTouch(int x, int y) {
		if (msg.getMsgType() == 1) {
			if (msg.onTouch(0, x, y)) {
				msg.closeMsg();
			}
		} else if (msg.getMsgType() == 2) {
			if (msg.getMsgEvent() == 1) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					isToCharge = true;
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
			} else if (msg.getMsgEvent() == 2) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					// 升级
					if (TLData.Aidou >= 20) {
						TLData.Aidou -= 20;
						tempExp += 500;
						isAdd = true;
						TLData.saveHeroData[hd.id - 1][7] += 500;
						Hero.checkLevelUp(hd.id - 1);
					} else {
						msg.setMsg("爱豆不足是否充值？", (byte) 2,
								(byte) 1);
						msg.showMsg();
					}
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();// 关闭对话框
				}
			} else if (msg.getMsgEvent() == 3) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					MainCanvas.mc.gm.show(2);
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();// 关闭对话框
				}
			}
		}
	}

	public void onTouch(int x, int y) {
		if (msg.isShow()) {
			msgOnTouch(x, y);
		} else {
			// The back button area starts after x 980 and below y 640. It works even during an
			// animation.
			if (x > 980 && x < 980 + bgBox.getImage_u()[14].getWidth()
					&& y > 640) {
				optionFocus = 5;
				finish = true;
				MainCanvas.mc.sound.start(0);
				return;
			} else {
				if (isAdd) {
					return;
				}
			}
			// Bounds are exclusive, so a tap exactly on a band edge such as y 248 selects no row.
			if (x > 462 && x < 1146 && y > 152 && y < 248) {
				optionFocus = 0;

				if (TLData.item[optionFocus] < 1) {
					msg.setMsg("[碎裂的经验宝石]数量不足！", (byte) 1,
							(byte) -1);
					msg.showMsg();
				} else {
					tempExp += 25;
					TLData.item[0]--;
					isAdd = true;
					TLData.saveHeroData[hd.id - 1][7] += 25;
					Hero.checkLevelUp(hd.id - 1);
				}
			} else if (x > 462 && x < 1146 && y > 248 && y < 344) {
				optionFocus = 1;
				if (TLData.item[optionFocus] < 1) {
					msg.setMsg("[完整的经验宝石]数量不足！", (byte) 1,
							(byte) -1);
					msg.showMsg();
				} else {
					tempExp += 100;
					isAdd = true;
					TLData.item[1]--;
					TLData.saveHeroData[hd.id - 1][7] += 100;
					Hero.checkLevelUp(hd.id - 1);
				}
			} else if (x > 462 && x < 1146 && y > 344 && y < 440) {
				optionFocus = 2;
				if (TLData.item[optionFocus] < 1) {
					msg.setMsg("[稀世的经验宝石]数量不足，是否购买",
							(byte) 2, (byte) 3);
					msg.showMsg();
				} else {
					tempExp += 500;
					isAdd = true;
					TLData.item[2]--;
					TLData.saveHeroData[hd.id - 1][7] += 500;
					Hero.checkLevelUp(hd.id - 1);
				}
			} else if (x > 462 && x < 1146 && y > 440 && y < 536) {
				optionFocus = 3;
				if (TLData.item[0] < 1 && TLData.item[1] < 1
						&& TLData.item[2] < 1) {
					msg.setMsg("经验宝石数量不足，是否购买", (byte) 2,
							(byte) 3);
					msg.showMsg();
				} else {
					oneKey();
					isAdd = true;
					Hero.checkLevelUp(hd.id - 1);
				}
			} else if (x > 462 && x < 1146 && y > 536 && y < 632) {
				optionFocus = 4;
				msg.setMsg("是否花费20爱豆购买经验？", (byte) 2,
						(byte) 2);
				msg.showMsg();
			}
		}
	}

	/**
	 * Converts every gem into experience at once. For example, counts 2, 1 and 1 give 2*25 + 100 +
	 * 500 = 650. That total goes to both tempExp and the save before the counts are zeroed.
	 */
	public void oneKey() {
		tempExp += TLData.item[0] * BaoShiPoint[0] + TLData.item[1]
				* BaoShiPoint[1] + TLData.item[2] * BaoShiPoint[2];
		TLData.saveHeroData[hd.id - 1][7] += TLData.item[0] * BaoShiPoint[0]
				+ TLData.item[1] * BaoShiPoint[1] + TLData.item[2]
				* BaoShiPoint[2];
		TLData.item[0] = 0;
		TLData.item[1] = 0;
		TLData.item[2] = 0;

	}

	public void process_set(int type) {

	}

	public void run() {
		// Leaving takes priority over charging. Each flag is cleared before the screen switch, so
		// each switch happens once.
		if (finish) {
			finish = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_HEROLIST);
		} else if (isToCharge) {
			isToCharge = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_CHARGE);
		} else {
			// Only without a pending screen change does the tick advance the bar, blink, hero
			// animation and dialog.
			if (isAdd) {
				checkLevelUp();
			}
			fick();
			runDcHero();
			if (msg.isShow()) {
				msg.run();
			}
		}
	}

}
