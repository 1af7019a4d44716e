/*
 * Draws an animated loading spinner near the bottom-right corner while Bit.NETING is set, and one
 * variant also draws a text caption. init loads three bitmaps into load and sets the flag, and
 * free recycles them and clears it. The draw methods render only while the flag is on and load[0]
 * exists. drawLoad advances the rotation counters and builds the spinner from a base image plus
 * frames cut from a horizontal strip by circle.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class LoadView {

	public Bitmap[] load = new Bitmap[3];
	public static int loop = 0;
	private int time;
	/**
	 * Eight dot positions around the spinner, measured from its top-left corner and chosen by the
	 * values in num.
	 */
	private final int[][] NUM_COORD = { { 35, 14 }, { 50, 20 }, { 57, 35 }, { 50, 50 }, { 35, 57 }, { 20, 50 },
			{ 14, 35 }, { 20, 20 } };

	private int num[] = { 0, 1, 2, 3, 4, 5, 6, 7 };

	public LoadView() {
	}

	/**
	 * Clips to one 11-pixel-wide frame and shifts the strip left so that frame lands in the
	 * window; index 2 draws the strip at x-22. The full-screen clip is then restored.
	 */
	public void circle(Graphics g, Bitmap b, int index, int x, int y) {
		g.setClip(x, y, 11, 100);
		g.drawImage(b, x - index * 11, y, 0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}

	public void drawLoadingWithText(Graphics g) {
		if (Bit.NETING) {
			if (load[0] != null) {
				drawLoad(g, load, Bit.SCREEN_WIDTH - load[0].getWidth() * 3 / 2, Bit.SCREEN_HEIGHT
						- load[0].getHeight() * 3 / 2);
				Tools.drawString(g, "加载中...", Bit.SCREEN_WIDTH / 2 - 64, Bit.SCREEN_HEIGHT / 2 - 16, 0x00ffffff,
						32, false, 0, 1);
			}
		}
	}

	public void drawLoad(Graphics g, Bitmap[] bitmap, int x, int y) {
		time++;
		// Every third call each entry steps one slot and 7 wraps to 0, so num stays a rotation of
		// 0..7.
		if (time % 3 == 0) {
			for (int i = 0; i < 8; i++) {
				num[i]++;
			}
		}
		for (int i = 0; i < 8; i++) {
			if (num[i] > 7) {
				num[i] = 0;
			}
		}

		if (bitmap[0] == null || bitmap[1] == null || bitmap[2] == null) {
			return;
		}
		g.drawImage(bitmap[0], x, y, 0);

		for (int i = 0; i < 4; i++) {
			circle(g, bitmap[1], 0, x + NUM_COORD[num[i]][0], y + NUM_COORD[num[i]][1]);
		}
		circle(g, bitmap[1], 1, x + NUM_COORD[num[7]][0], y + NUM_COORD[num[7]][1]);
		circle(g, bitmap[1], 2, x + NUM_COORD[num[6]][0], y + NUM_COORD[num[6]][1]);
		circle(g, bitmap[1], 3, x + NUM_COORD[num[5]][0], y + NUM_COORD[num[5]][1]);
		circle(g, bitmap[1], 4, x + NUM_COORD[num[4]][0], y + NUM_COORD[num[4]][1]);
	}

	public void drawLoading(Graphics g) {
		if (Bit.NETING) {
			if (load[0] != null) {
				drawLoad(g, load, Bit.SCREEN_WIDTH - load[0].getWidth() * 3 / 2, Bit.SCREEN_HEIGHT
						- load[0].getHeight() * 3 / 2);
			}
		}
	}

	public void free() {
		if (load != null) {
			for (int i = 0; i < load.length; i++) {
				if (load[i] != null) {
					load[i].recycle();
					load[i] = null;
				}
			}
		}
		loop = 0;
		Bit.NETING = false;
	}

	public void init() {
		for (int i = 0; i < load.length; i++) {
			if (load[i] != null) {
				load[i].recycle();
				load[i] = null;
			}
			load[i] = ImageCreat.createImage("/load/load" + i + ".png");
		}
		Bit.NETING = true;
	}

}
