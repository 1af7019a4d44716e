package android.tlcs.view;

import android.tlcs.main.Device;

/** The steps the screen tests share: the way to the main menu, and taps that wait for the screen. */
final class Taps {
	/** Main menu buttons, and the yes / OK buttons of the messages (Message). */
	static final int[] START = { 640, 90 }, MENU_RECHARGE = { 320, 255 }, MENU_SHOP = { 960, 255 },
			YES = { 510, 455 }, OK = { 640, 455 };
	/** The city's castle, its go box and its menu rows 1 (collect tax) and 2 (forced levy). */
	static final int[] CASTLE = { 300, 170 }, CASTLE_GO = { 290, 330 }, TAX = { 400, 180 }, LEVY = { 400, 240 };

	static void tap(Device d, int[]... points) {
		for (int[] p : points) {
			d.tap(p[0], p[1]);
			d.settle();
		}
	}
}
