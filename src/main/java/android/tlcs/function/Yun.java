/*
 * One moving image: the type given at construction picks a bitmap and a speed, run() adds the
 * speed to offx on each call, and free() recycles the bitmap.
 */
package android.tlcs.function;

import android.graphics.Bitmap;
import android.tlcs.utils.ImageCreat;

import javax.microedition.lcdui.Graphics;

public class Yun {
	Bitmap img_yun;
	int speed;
	int x, y;
	int offx;
	int type;

	public Yun(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
		init();
	}

	public void draw(Graphics g) {
	}

	public void free() {
		if (img_yun != null) {
			img_yun.recycle();
			img_yun = null;
		}
	}

	public void init() {
		// Types 1, 2 and 3 give speeds 8, 6 and 4; any other type leaves img_yun null and speed 0.
		switch (this.type) {
		case 1:
			img_yun = ImageCreat.createImage("/common/guan11.png");
			speed = 8;
			break;
		case 2:
			img_yun = ImageCreat.createImage("/common/guan12.png");
			speed = 6;
			break;
		case 3:
			img_yun = ImageCreat.createImage("/common/guan13.png");
			speed = 4;
			break;
		}
	}

	public void run() {
		offx += speed;
	}

}
