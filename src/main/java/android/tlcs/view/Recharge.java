package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import com.meltetia.yingxiongmm.MainActivity;

import java.util.HashMap;

import javax.microedition.lcdui.Graphics;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

/**
 * Recharge screen: the player's Aidou and four packs. A tapped pack is confirmed, then ordered
 * through MainActivity.purchase; Aidou is added and saved only when the billing answers ORDER_OK.
 * Input only raises flags or opens messages, and run performs the screen switch.
 */
public class Recharge {
	BackgroundBox bgBox;
	Bitmap image_backTOBack;/* 返回图片 */
	Message msg = new Message();
	boolean isBack;
	int index;/* 选中的充值包 */
	/**
	 * Set by the billing listener, which runs on the UI thread; run shows the answer.
	 */
	volatile boolean isBillingDone;
	volatile int billingCode;
	volatile int billingPack;

	static final byte MSG_ORDER = 1;/* 确认充值 */
	static final byte MSG_PAYING = 2;/* 等待计费结果 */
	static final byte MSG_RESULT = 3;/* 充值结果 */

	/**
	 * packPrice (yuan), packAidou and payCode are parallel arrays, one entry per pack.
	 */
	int[] packPrice = new int[] { 2, 5, 10, 20 };
	int[] packAidou = new int[] { 20, 50, 100, 200 };
	String[] payCode = new String[] { "YOUR_MM_PAYCODE_1", "YOUR_MM_PAYCODE_2",
			"YOUR_MM_PAYCODE_3", "YOUR_MM_PAYCODE_4" };

	/**
	 * Pack i is a PACK_W x PACK_H frame at (PACK_X, PACK_Y + i * PACK_STEP); the touch test uses
	 * the same numbers.
	 */
	static final int PACK_X = 340, PACK_Y = 190, PACK_W = 600, PACK_H = 90,
			PACK_STEP = 105;

	public Recharge() {
		init();
	}

	public void init() {
		// The Aidou word is the title, as HeroStoryExplain uses a font image for its head.
		bgBox = new BackgroundBox("/font/zi_19.png");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
	}

	public void draw(Graphics g) {
		bgBox.draw(g);
		Tools.drawString(g, "当前爱豆：" + TLData.Aidou, 130, 120, 0xffc800, 32,
				false, 0, 0);
		drawPacks(g);
		drawButton(g);
		// The message is drawn last so it covers the packs.
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	public void drawPacks(Graphics g) {
		for (int i = 0; i < packAidou.length; i++) {
			int y = PACK_Y + i * PACK_STEP;
			bgBox.drawRightRect(g, PACK_X, y, PACK_W, PACK_H);
			// 32 px text, centred in the 90 px frame.
			Tools.drawString(g, packAidou[i] + "爱豆", PACK_X + 40, y + 29,
					0xffc800, 32, false, 0, 0);
			Tools.drawString(g, packPrice[i] + "元", PACK_X + PACK_W - 40,
					y + 29, 0xffffff, 32, false, 0, 2);
		}
	}

	/**
	 * The back button is centred under the packs at y 640, with its label centred inside it.
	 */
	public void drawButton(Graphics g) {
		int w = bgBox.getImage_u()[14].getWidth();
		int h = bgBox.getImage_u()[14].getHeight();
		bgBox.drawButtoBg(g, (Bit.SCREEN_WIDTH - w) / 2, 640, 2, false);
		g.drawImage(image_backTOBack, (Bit.SCREEN_WIDTH - image_backTOBack
				.getWidth()) / 2, 640 + (h - image_backTOBack.getHeight()) / 2, 0);
	}

	public void onTouch(int x, int y) {
		if (msg.isShow()) {
			msgOnTouch(x, y);
			return;
		}
		for (int i = 0; i < packAidou.length; i++) {
			if (x > PACK_X && x < PACK_X + PACK_W && y > PACK_Y + i * PACK_STEP
					&& y < PACK_Y + i * PACK_STEP + PACK_H) {
				index = i;
				msg.setMsg("是否花费" + packPrice[i] + "元，购买" + packAidou[i]
						+ "爱豆？", Message.TYPE_REPLY, MSG_ORDER);
				msg.showMsg();
				MainCanvas.mc.sound.start(0);
				return;
			}
		}
		/* 返回按钮 */
		int w = bgBox.getImage_u()[14].getWidth();
		if (x > (Bit.SCREEN_WIDTH - w) / 2 && x < (Bit.SCREEN_WIDTH + w) / 2
				&& y > 640 && y < 640 + bgBox.getImage_u()[14].getHeight()) {
			isBack = true;
			MainCanvas.mc.sound.start(0);
		}
	}

	/**
	 * The yes/no message orders on yes; the result message closes on its button. The waiting
	 * message has no button.
	 */
	public void msgOnTouch(int x, int y) {
		if (msg.getMsgType() == Message.TYPE_REPLY) {
			if (msg.onTouch(0, x, y)) {
				msg.closeMsg();
				order(index);
			} else if (msg.onTouch(1, x, y)) {
				msg.closeMsg();
			}
		} else if (msg.getMsgType() == Message.TYPE_TIPS) {
			if (msg.onTouch(0, x, y)) {
				msg.closeMsg();
			}
		}
	}

	/**
	 * Sends the order of pack i. The Aidou is added in the listener, so a pack paid after the
	 * player has left the screen is still credited.
	 */
	public void order(final int i) {
		msg.setMsg("正在支付，请稍候……", Message.TYPE_NONE, MSG_PAYING);
		msg.showMsg();
		MainActivity.purchase.smsOrder(MainActivity.instance, payCode[i],
				new OnSMSPurchaseListener() {
					@Override
					public void onInitFinish(int code) {
					}

					@Override
					public void onBillingFinish(int code, HashMap arg1) {
						// 只有计费成功才增加爱豆并存档
						if (code == SMSPurchase.ORDER_OK) {
							TLData.Aidou += packAidou[i];
							MainCanvas.saveData();
						}
						billingCode = code;
						billingPack = i;
						isBillingDone = true;
					}
				});
	}

	public void keyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes an open message first; otherwise it leaves.
			if (msg.isShow()) {
				msg.closeMsg();
			} else {
				isBack = true;
				MainCanvas.mc.sound.start(0);
			}
			break;
		}
	}

	public void run() {
		if (isBillingDone) {
			isBillingDone = false;
			msg.closeMsg();
			if (billingCode == SMSPurchase.ORDER_OK) {
				msg.setMsg("充值成功，获得" + packAidou[billingPack] + "爱豆。",
						Message.TYPE_TIPS, MSG_RESULT);
			} else {
				msg.setMsg("支付未成功，爱豆没有增加。", Message.TYPE_TIPS, MSG_RESULT);
			}
			msg.showMsg();
		} else if (isBack) {
			isBack = false;
			// The map and the battle freed their images before coming here and are kept alive,
			// so they reload them before the switch back, as Help and ZhenFa do.
			if (MainCanvas.fromWhere == MainCanvas.SCREEN_GAME) {
				if (MainCanvas.mc.mg.gameIndex == MainGame.BATTLE) {
					MainCanvas.mc.mg.battle.initToCharge();
				} else {
					MainCanvas.mc.mg.initSrc();
				}
			}
			MainCanvas.mc.process_set(MainCanvas.fromWhere);
		}
	}

	public void free() {
		msg.closeMsg();
		if (bgBox != null) {
			bgBox.free();
		}
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
	}
}
