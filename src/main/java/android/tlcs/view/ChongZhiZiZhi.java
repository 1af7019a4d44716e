/*
 * Rerolls a hero's four stats within a range derived from the hero's base values and shows the
 * saved and new values side by side. In STATE_MAIN the left button opens a Message offering to
 * spend one TLData.item[15]; confirming rolls new values and switches to STATE_SAVE. In STATE_SAVE
 * the left button asks whether to save, which writes the values into TLData.saveHeroData, while
 * the right button discards them. Key and touch handlers only change state or set isFinish, and
 * run consumes isFinish to return to the hero list. process_set loads and recycles the button
 * bitmaps for each state.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.data.HeroData;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

public class ChongZhiZiZhi {

	Bitmap image_chongZhiQian, image_chongZhiHou;
	Bitmap image_tiLi;
	Bitmap image_zhiLi;
	Bitmap image_liLiang;
	Bitmap image_minJie;
	Bitmap image_button_chongZhi, image_button_backToBack;
	Bitmap image_button_baoCun, image_button_fangQi;
	BackgroundBox bgBox;

	/**
	 * True only in STATE_SAVE; it decides whether the rolled values are drawn in the right panel.
	 */
	boolean isShowNewData;
	/**
	 * Set by the input handlers and consumed by run, which then switches MainCanvas to the hero
	 * list.
	 */
	public boolean isFinish;
	HeroData hd;
	HeroData hd_new;

	/**
	 * Stats as currently saved, read once in initData from columns 2 to 5 of the hero's
	 * saveHeroData row.
	 */
	private int[] oldHeroData;
	private int[] newHeroData;

	/**
	 * Row 0 holds the lower bound and row 1 the upper bound of each of the four stats, in the same
	 * order as oldHeroData.
	 */
	private int[][] maxHeroData;

	private int state;
	/**
	 * Starts at -1 so the first process_set call has no button bitmaps to recycle.
	 */
	private int oldState = -1;
	private final int STATE_MAIN = 0;
	private final int STATE_SAVE = 1;

	/**
	 * Keyboard focus: 0 is the left button at x 600 and 1 the right button at x 950.
	 */
	private int buttonIndex;

	Message msg;

	public ChongZhiZiZhi() {
		// hd must be set before initData, which reads its base values and id.
		hd = HeroList.heroData[HeroList.heroFocus];
		init();
		initData();
		// state is still 0 here, so the screen opens in STATE_MAIN and loads that state's button
		// images.
		process_set(state);
	}

	private void reSetData() {
		for (int i = 0; i < newHeroData.length; i++) {
			// Picks min + (|r| mod (max - min)), so each value falls in [min, max - 1]. For
			// example, baseHp 200 gives bounds 100 and 300, so values from 100 to 299.
			newHeroData[i] = maxHeroData[0][i]
					+ (Math.abs(Tools.r.nextInt()) % (maxHeroData[1][i] - maxHeroData[0][i]));
		}
	}

	private void saveSetData() {
		for (int i = 0; i < newHeroData.length; i++) {
			// Stats are stored from column 2 on, the same columns initData reads. Hero ids start
			// at 1, hence hd.id - 1.
			TLData.saveHeroData[hd.id - 1][i + 2] = newHeroData[i];
		}
	}

	public void draw(Graphics g) {
		bgBox.draw(g);
		bgBox.drawRightRect(g, Bit.SCREEN_WIDTH / 2 - 500, 230, 420, 400);
		bgBox.drawRightRect(g, Bit.SCREEN_WIDTH / 2 + 80, 230, 420, 400);
		bgBox.drawStar(g, hd.getStar_count(), 440, 110, 8);
		Tools.drawString(g, hd.name, 180, 110, hd.star_color, 32, true, 0, 0);
		g.drawImage(image_chongZhiQian, 300, 170, 0);
		g.drawImage(image_chongZhiHou, 870, 170, 0);

		// The left panel always shows the saved stats; the right panel is filled only after a
		// roll.
		drawAttribute(g, oldHeroData, maxHeroData, hd.getStar_color(),
				Bit.SCREEN_WIDTH / 2 - 440, 280);
		if (isShowNewData) {
			drawAttribute(g, newHeroData, maxHeroData, hd.getStar_color(),
					Bit.SCREEN_WIDTH / 2 + 140, 280);
		}

		// Both states draw two button frames at x 600 and 950, y 640, and centre the state's label
		// images inside frames the size of bgBox.getImage_u()[14].
		switch (state) {
		case STATE_MAIN: {
			bgBox.drawButtoBg(g, 600, 640, 2, false);
			bgBox.drawButtoBg(g, 950, 640, 2, false);
			g.drawImage(image_button_chongZhi,
					600 + ((bgBox.getImage_u()[14].getWidth() - image_button_chongZhi
							.getWidth()) / 2),
					640 + ((bgBox.getImage_u()[14].getHeight() - image_button_chongZhi
							.getHeight()) / 2), 0);
			g.drawImage(
					image_button_backToBack,
					950 + ((bgBox.getImage_u()[14].getWidth() - image_button_backToBack
							.getWidth()) / 2),
					640 + ((bgBox.getImage_u()[14].getHeight() - image_button_backToBack
							.getHeight()) / 2), 0);

		}
			break;
		case STATE_SAVE: {
			bgBox.drawButtoBg(g, 600, 640, 2, false);
			bgBox.drawButtoBg(g, 950, 640, 2, false);
			g.drawImage(image_button_baoCun,
					600 + ((bgBox.getImage_u()[14].getWidth() - image_button_baoCun
							.getWidth()) / 2),
					640 + ((bgBox.getImage_u()[14].getHeight() - image_button_baoCun
							.getHeight()) / 2), 0);
			g.drawImage(
					image_button_fangQi,
					950 + ((bgBox.getImage_u()[14].getWidth() - image_button_fangQi
							.getWidth()) / 2),
					640 + ((bgBox.getImage_u()[14].getHeight() - image_button_fangQi
							.getHeight()) / 2), 0);

		}
			break;
		}

		// The message is drawn last so it covers the panels and buttons.
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	/**
	 * Draws the four stats in rows 80 px apart: the label image at x, the number at x + 240, and a
	 * bar 50 px below the label. The bar is given value * 100 / upper bound; for example, 150 of
	 * 300 gives 50.
	 */
	public void drawAttribute(Graphics g, int[] data, int[][] dataData,
			int star_color, int x, int y) {
		Tools.drawString(g, "" + data[0], x + 240, y, star_color, 32, true, 0,
				2);
		g.drawImage(image_tiLi, x, y, 0);
		bgBox.drawBar(g, x, y + 50, data[0] * 100 / dataData[1][0]);

		Tools.drawString(g, "" + data[1], x + 240, y + 80, star_color, 32,
				true, 0, 2);
		g.drawImage(image_liLiang, x, y + 80, 0);
		bgBox.drawBar(g, x, y + 130, data[1] * 100 / dataData[1][1]);

		Tools.drawString(g, "" + data[2], x + 240, y + 160, star_color, 32,
				true, 0, 2);
		g.drawImage(image_zhiLi, x, y + 160, 0);
		bgBox.drawBar(g, x, y + 210, data[2] * 100 / dataData[1][2]);

		Tools.drawString(g, "" + data[3], x + 240, y + 240, star_color, 32,
				true, 0, 2);
		g.drawImage(image_minJie, x, y + 240, 0);
		bgBox.drawBar(g, x, y + 290, data[3] * 100 / dataData[1][3]);
	}

	/**
	 * The null checks let this run whichever state's button pair is currently loaded.
	 */
	public void free() {

		if (bgBox != null) {
			bgBox.free();
		}
		if (image_chongZhiQian != null) {
			image_chongZhiQian.recycle();
			image_chongZhiQian = null;
		}
		if (image_chongZhiHou != null) {
			image_chongZhiHou.recycle();
			image_chongZhiHou = null;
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

		if (image_button_chongZhi != null) {
			image_button_chongZhi.recycle();
			image_button_chongZhi = null;
		}

		if (image_button_backToBack != null) {
			image_button_backToBack.recycle();
			image_button_backToBack = null;
		}
		if (image_button_baoCun != null) {
			image_button_baoCun.recycle();
			image_button_baoCun = null;
		}
		if (image_button_fangQi != null) {
			image_button_fangQi.recycle();
			image_button_fangQi = null;
		}
	}

	public void init() {
		msg = new Message();
		bgBox = new BackgroundBox("b12");
		image_chongZhiQian = ImageCreat.createImage("/font/zi_23.png");
		image_chongZhiHou = ImageCreat.createImage("/font/zi_24.png");

		image_tiLi = ImageCreat.createImage("/font/zi_10.png");
		image_liLiang = ImageCreat.createImage("/font/zi_11.png");
		image_zhiLi = ImageCreat.createImage("/font/zi_12.png");
		image_minJie = ImageCreat.createImage("/font/zi_13.png");
	}

	public void initData() {
		// Row i scales each base stat by (50 + 100 i) percent, so 50% for the lower bound and 150%
		// for the upper. For example, baseAtk_p 80 gives bounds 40 and 120.
		maxHeroData = new int[2][4];// 0 最小数值 1 最大数值
		for (int i = 0; i < 2; i++) {
			maxHeroData[i][0] = hd.baseHp * (50 + i * 100) / 100;
			maxHeroData[i][1] = hd.baseAtk_p * (50 + i * 100) / 100;
			maxHeroData[i][2] = hd.baseAtk_m * (50 + i * 100) / 100;
			maxHeroData[i][3] = hd.baseAgi * (50 + i * 100) / 100;
		}
		oldHeroData = new int[4];
		oldHeroData[0] = TLData.saveHeroData[hd.id - 1][2];
		oldHeroData[1] = TLData.saveHeroData[hd.id - 1][3];
		oldHeroData[2] = TLData.saveHeroData[hd.id - 1][4];
		oldHeroData[3] = TLData.saveHeroData[hd.id - 1][5];
		newHeroData = new int[4];
	}

	public void keyDown(int key) {

		// While a message is open, keys go to it first. BACK closes it; CENTER acts only when the
		// selected command is 0 and then closes the message.
		if (msg.isShow()) {
			msg.key(key);
			switch (key) {
			case KeyEvent.KEYCODE_BACK: {
				msg.closeMsg();
			}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				switch (state) {
				case STATE_MAIN: {
					// 处理提示信息
					if (msg.getMsgType() == 2) {
						if (msg.getMsgEvent() == 1) {
							if (msg.getCmdID() == 0) {
								TLData.item[15]--;
								reSetData();
								process_set(STATE_SAVE);
							}
						} else {
							if (msg.getCmdID() == 0) {
								MainCanvas.mc.gm.show(13);
							}
						}
					}
					msg.closeMsg();
				}
					break;
				case STATE_SAVE: {
					// 处理提示信息
					if (msg.getMsgType() == 2) {
						// In STATE_SAVE only event 2, the save prompt, is handled; command 0
						// writes the rolled stats and leaves.
						if (msg.getMsgEvent() == 2) {
							if (msg.getCmdID() == 0) {
								saveSetData();
								isFinish = true;
							}
						}
					}
					msg.closeMsg();
				}
					break;
				}
			}
				break;
			}
		} else {
			// Left and right move focus between the two buttons, clamped to 0..1, before the
			// state-specific handling reads it.
			switch (key) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (buttonIndex > 0) {
					buttonIndex--;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (buttonIndex < 1) {
					buttonIndex++;
				}
				break;
			}
			switch (state) {
			case STATE_MAIN: {
				switch (key) {
				case KeyEvent.KEYCODE_BACK:
					isFinish = true;
					MainCanvas.mc.sound.start(0);
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					switch (buttonIndex) {
					case 0:
						// The prompt depends on whether at least one item[15] is held. Its event
						// code, 1 or 2, is what the confirm branch above checks.
						if (TLData.item[15] > 0) {
							msg.setMsg("进行资质重置需要花费1个资质神石!现共有"
									+ TLData.item[15] + "个", (byte) 2,
									(byte) 1);
							msg.showMsg();
						} else {
							msg.setMsg("进行资质重置需要花费1个资质神石，道具不足，是否购买",
									(byte) 2, (byte) 2);
							msg.showMsg();
						}
						break;
					case 1:
						isFinish = true;
						break;
					}
					break;
				}
			}
				break;
			case STATE_SAVE: {
				switch (key) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
					switch (buttonIndex) {
					case 0:
						msg.setMsg("您是否希望保存此次重置结果?", (byte) 2,
								(byte) 2);
						msg.showMsg();
						break;
					case 1:
						// Declining returns to STATE_MAIN, which hides the rolled values without
						// saving them.
						process_set(STATE_MAIN);
						break;
					}
					break;
				}
			}
				break;
			}
		}
	}

	public void onTouch(int x, int y) {
		// Touch mirrors keyDown. With a two-command message, command 0 performs the action and
		// command 1 only closes it; a type 1 message closes on command 0.
		if (msg.isShow()) {
			switch (state) {
			case STATE_MAIN: {
				// 处理提示信息
				if (msg.getMsgType() == 1) {
					if (msg.onTouch(0, x, y)) {
						msg.closeMsg();
					}
				} else if (msg.getMsgType() == 2) {
					if (msg.getMsgEvent() == 1) {
						if (msg.onTouch(0, x, y)) {
							msg.closeMsg();
							TLData.item[15]--;
							reSetData();
							process_set(STATE_SAVE);
						} else if (msg.onTouch(1, x, y)) {
							msg.closeMsg();
						}
					} else {
						if (msg.onTouch(0, x, y)) {
							msg.closeMsg();
							MainCanvas.mc.gm.show(13);
						} else if (msg.onTouch(1, x, y)) {
							msg.closeMsg();
						}
					}
				}
			}
				break;
			case STATE_SAVE: {
				// 处理提示信息
				if (msg.getMsgType() == 1) {
					if (msg.onTouch(0, x, y)) {
						msg.closeMsg();
					}
				} else if (msg.getMsgType() == 2) {
					if (msg.getMsgEvent() == 2) {
						if (msg.onTouch(0, x, y)) {
							msg.closeMsg();
							saveSetData();
							isFinish = true;
						} else if (msg.onTouch(1, x, y)) {
							msg.closeMsg();
						}
					}
				}
			}
				break;
			}
		} else {
			// Hit areas match draw: strictly within the frame width from x 600 or 950, at any y
			// below 640. A touch also sets buttonIndex so key focus follows it.
			if (bgBox != null) {
				if (x > 600
						&& x < 600 + bgBox.getImage_u()[14].getWidth()
						&& y > 640) {
					buttonIndex = 0;
					switch (state) {
					case STATE_MAIN: {
						if (TLData.item[15] > 0) {
							msg.setMsg("进行资质重置需要花费1个资质神石!现共有"
									+ TLData.item[15] + "个", (byte) 2,
									(byte) 1);
							msg.showMsg();
						} else {
							msg.setMsg("进行资质重置需要花费1个资质神石，道具不足，是否购买",
									(byte) 2, (byte) 2);
							msg.showMsg();
						}
						MainCanvas.mc.sound.start(0);
					}
						break;
					case STATE_SAVE: {
						msg.setMsg("您是否希望保存此次重置结果?",
								(byte) 2, (byte) 2);
						msg.showMsg();
						MainCanvas.mc.sound.start(0);
					}
						break;
					}

				} else if (x > 950
						&& x < 950 + bgBox.getImage_u()[14].getWidth()
						&& y > 640) {
					buttonIndex = 1;
					switch (state) {
					case STATE_MAIN: {
						isFinish = true;
						MainCanvas.mc.sound.start(0);
					}
						break;
					case STATE_SAVE: {
						MainCanvas.mc.sound.start(0);
						process_set(STATE_MAIN);
					}
						break;
					}
				}
			}
		}
	}

	public void process_set(int state) {
		// Focus returns to the left button on every state change.
		buttonIndex = 0;
		// Recycles the outgoing state's button pair before loading the new one, so only one pair
		// is held at a time. draw relies on the current state's pair having been loaded here.
		switch (oldState) {
		case STATE_MAIN:
			if (image_button_chongZhi != null) {
				image_button_chongZhi.recycle();
				image_button_chongZhi = null;
			}
			if (image_button_backToBack != null) {
				image_button_backToBack.recycle();
				image_button_backToBack = null;
			}
			break;
		case STATE_SAVE:
			if (image_button_baoCun != null) {
				image_button_baoCun.recycle();
				image_button_baoCun = null;
			}
			if (image_button_fangQi != null) {
				image_button_fangQi.recycle();
				image_button_fangQi = null;
			}
			break;
		}
		oldState = state;
		this.state = state;
		switch (this.state) {
		case STATE_MAIN:
			isShowNewData = false;
			image_button_chongZhi = ImageCreat.createImage("/font/zi_33.png");
			image_button_backToBack = ImageCreat.createImage("/font/zi_3.png");
			break;
		case STATE_SAVE:
			isShowNewData = true;
			image_button_baoCun = ImageCreat.createImage("/font/zi_35.png");
			image_button_fangQi = ImageCreat.createImage("/font/zi_37.png");
			break;
		}
	}

	public void run() {
		// Leaving is deferred to run, so the screen switch happens on the update tick; msg.run is
		// skipped on that tick.
		if (isFinish) {
			isFinish = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_HEROLIST);
		} else {
			if (msg.isShow()) {
				msg.run();
			}
		}
	}
}
