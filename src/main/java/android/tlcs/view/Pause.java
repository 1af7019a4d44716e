/*
 * Shows the in-game pause menu: five stacked option rows, where the focused row blinks on run()
 * ticks and the D-pad moves the focus. Confirming an option either sets isFinish, which the owner
 * reads through finish(), or switches the MainCanvas to the recharge, shop, help or main-menu
 * screen. The back key also sets isFinish and releases the bitmaps.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.Father;
import android.tlcs.utils.ImageCreat;

import javax.microedition.lcdui.Graphics;

public class Pause implements Father {
	static final int JIXUYOUXI = 0;
	static final int YOUXICHONGZHI = 1;
	static final int YOUXISHANGCHENG = 2;
	static final int YOUXISHUOMING = 3;
	static final int FANHUIZHUCAIDAN = 4;
	
	Bitmap image_loseFocus;
	Bitmap image_onFocus;
	Bitmap[] image_zi;
	
	int topY;// 首选项的起始高度
	/**
	 * Vertical spacing between rows; with topY at 84, the rows start at 84, 164, 244, 324 and 404.
	 */
	int h;
	int counter;
	
	boolean isFinish;
	int focus; // 表示当前选项
	MainCanvas mc;
	
	public Pause(MainCanvas mc) {
		this.mc = mc;
		// The array must exist before init() fills it.
		this.image_zi = new Bitmap[5];
		init();
		initData();
	}

	@Override
	public void draw(Graphics g) {
		drawMenuBg(g);
		drawFont(g);
	}

	/**
	 * counter cycles through 0..12, one step per run() tick, and drives the focus blink in
	 * drawMenuBg().
	 */
	public void fick() {
		counter++;
		if (counter > 12) {
			counter = 0;
		}
	}
	
	public boolean finish() {
		return isFinish;
	}

	@Override
	public void free() {
		if (image_zi != null) {
			for (int i = 0; i < image_zi.length; i++) {
				if (image_zi[i] != null) {
					image_zi[i].recycle();
					image_zi[i] = null;
				}
			}
			image_zi = null;
		}
		if (image_onFocus != null) {
			image_onFocus.recycle();
			image_onFocus = null;
		}
		if (image_loseFocus != null) {
			image_loseFocus.recycle();
			image_loseFocus = null;
		}
	}

	@Override
	public void init() {
		image_onFocus = ImageCreat.createImage("/gui/u_21.png");
		image_loseFocus = ImageCreat.createImage("/gui/u_20.png");
		// Row 0 uses zi_18; rows 1 to 4 use zi_14 to zi_17.
		image_zi[0] = ImageCreat.createImage("/font/zi_18.png");
		for (int i = 1; i < image_zi.length; i++) {
			image_zi[i] = ImageCreat.createImage("/font/zi_"
					+ (i + 13) + ".png");
		}
	}

	@Override
	public void initData() {
		isFinish = false;
		topY = 84;
		h = 80;
		counter = 0;
		focus = 0;
	}

	@Override
	public void keyDown(int keyCode) {
		switch (keyCode) {
		case 4:
			isFinish = true;
			free();
			break;
		case 19:
			// Up and down move the focus within 0..4 without wrapping.
			if (focus > 0) {
				focus--;
			}
			break;
		case 20:
			if (focus < image_zi.length - 1) {
				focus++;
			}
			break;
		case 23:
			// Focus values match the constants above; only continue closes the menu itself, and
			// every other option hands control to another screen.
			switch (focus) {
			case JIXUYOUXI:
				isFinish = true;
				break;
			case YOUXICHONGZHI:
			
				mc.process_set(MainCanvas.SCREEN_CHARGE);
				
				break;
			case YOUXISHANGCHENG:
			
				mc.process_set(MainCanvas.SCREEN_SHOP);
				
				break;
			case YOUXISHUOMING:
			
				mc.process_set(MainCanvas.SCREEN_HELP);
				
				break;
			case FANHUIZHUCAIDAN:
			
				mc.process_set(MainCanvas.SCREEN_MENU);
				
				break;
			}
			break;
		}
	}

	@Override
	public void keyUp(int keyCode) {
	}

	@Override
	public void process_set(int process) {
	}

	@Override
	public void run() {
		fick();
	}

	public void drawFont(Graphics g) {
		for (int i = 0; i < image_zi.length; i++) {
			// Labels are centred horizontally and drawn 16 pixels below the top of their row
			// background.
			g.drawImage(image_zi[i], Bit.SCREEN_WIDTH / 2
					- image_zi[i].getWidth() / 2, topY + h * i + 16,
					0);
		}
	}

	public void drawMenuBg(Graphics g) {
		for (int i = 0; i < image_zi.length; i++) {
			if (i == focus) {
				// The focused row shows the highlighted background only while counter is 7 to 12,
				// i.e. 6 of every 13 ticks, so it blinks.
				if (counter > 6) {
					drawOptionBg(g, topY + h * i, true);
				} else {
					drawOptionBg(g, topY + h * i, false);
				}
			} else {
				drawOptionBg(g, topY + h * i, false);
			}
		}
	}

	public void drawOptionBg(Graphics g, int y, boolean b) {
		if (b) {
			g.drawImage(image_onFocus, 187, y, 0);
		} else {
			g.drawImage(image_loseFocus, 187, y, 0);
		}
	}

}
