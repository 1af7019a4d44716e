/*
 * Keeps a list of Yun objects and steps each one per run(); once x plus offx passes the screen
 * width by the image width, the object's bitmap is freed and it leaves the list.
 */
package android.tlcs.function;

import android.tlcs.data.Bit;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class YunFactory {

	Vector vector = new Vector();

	public void addYun(int type, int x, int y) {
		Yun yun = new Yun(x, y, type);
		vector.addElement(yun);
	}

	public void draw(Graphics g) {
		for (int i = 0; i < vector.size(); i++) {
			Yun yun = (Yun) vector.elementAt(i);
			yun.draw(g);
		}
	}

	public void run() {
		for (int i = 0; i < vector.size(); i++) {
			Yun yun = (Yun) vector.elementAt(i);
			if (yun.x + yun.offx > Bit.SCREEN_WIDTH + yun.img_yun.getWidth()) {
				yun.free();
				vector.removeElement(yun);
				// Step back so that the element which shifted into slot i after the removal is not
				// skipped.
				i--;
			} else
				yun.run();
		}
	}
}
