/*
 * Shows an info screen: a background box, six text lines built once in init and drawn every frame,
 * and one back button. keyDown and onTouch only set isProcess and play a sound. The next run call
 * clears the flag and returns MainCanvas to the screen stored in MainCanvas.fromWhere, so the
 * screen changes on the update tick rather than inside the input handler.
 */
package android.tlcs.view;

import android.ayx.tlcs.R;
import android.graphics.Bitmap;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

public class About {
	BackgroundBox bgBox;
	Bitmap image_backTOBack;
	String[] help;
	boolean isProcess;

	public About() {
		init();
		initData();
	}

	public void draw(Graphics g) {
		bgBox.draw(g);
		drawHelp(g);
		drawButton(g);
	}

	public void drawButton(Graphics g) {
		// The button's left edge is 160 plus three slots of (50 + w), where w is the width of
		// bgBox.getImage_u()[14]; with w = 150 that gives 760. The label image is then centred
		// inside that frame.
		bgBox.drawButtoBg(g,
				(50 + bgBox.getImage_u()[14].getWidth()) * 3 + 160, 640, 2,
				false);
		g.drawImage(image_backTOBack,
				160
						+ (50 + bgBox.getImage_u()[14].getWidth()) * 3
						+ ((bgBox.getImage_u()[14].getWidth() - image_backTOBack
								.getWidth()) / 2),
				640
						+ ((bgBox.getImage_u()[14].getHeight() - image_backTOBack
								.getHeight()) / 2), 0);
	}

	public void drawHelp(Graphics g) {
		int i = 0;
		// Each line starts 64 px below the previous one: 130, 194, 258 and so on.
		while (i < help.length) {
			Tools.drawString(g, help[i], 130, 130 + (i * 32 * 2), 390, 32,
					0xffffff, 32, false, 0);
			i++;
		}
	}

	public void free() {
		if (bgBox != null) {
			bgBox.free();
		}
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
		help = null;
	}

	public void init() {
		bgBox = new BackgroundBox("b21");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		help = new String[6];
		help[0] = "游戏开发：示例互动娱乐工作室";
		help[1] = "客服电话：10000000000 ";
		help[2] = "客服邮箱：support@mail.example ";
		help[3] = "游戏类型：动作冒险类";
		help[4] = "游戏版本：" + MainCanvas.mc.getContext().getString(R.string.versionName);
		help[5] = "";
	}

	public void initData() {
	}

	public void keyDown(int key) {
		switch (key) {
		case KeyEvent.KEYCODE_BACK:
			isProcess = true;
			MainCanvas.mc.sound.start(0);
			break;
		}
	}

	public void onTouch(int x, int y) {
		// Same slot as drawButton: strictly inside the frame width, at any y below 640.
		if (x > 160 + ((50 + bgBox.getImage_u()[14].getWidth()) * 3)
				&& x < 160 + ((50 + bgBox.getImage_u()[14].getWidth()) * 3)
						+ bgBox.getImage_u()[14].getWidth() && y > 640) {
			isProcess = true;
			MainCanvas.mc.sound.start(0);
		}
	}

	public void process_set(int state) {
	}

	public void run() {
		if (isProcess) {
			isProcess = false;
			MainCanvas.mc.process_set(MainCanvas.fromWhere);
		}
	}
}
