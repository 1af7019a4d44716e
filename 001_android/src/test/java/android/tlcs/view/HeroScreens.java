package android.tlcs.view;

import static org.junit.Assert.assertEquals;

import android.tlcs.main.Device;
import android.tlcs.main.MainCanvas;

/**
 * The way from the start to the hero screens (tavern, stories, hero list and the screens behind
 * it) and the taps they share, for their tests.
 */
final class HeroScreens {
	/** Bottom-row buttons: 200 wide at a 250 pitch from x 160, below y 640. */
	static final int SLOT_Y = 680;
	/** The two-button message: yes and no. */
	static final int YES_X = 510, NO_X = 760, MSG_Y = 456;
	/** The one-button message's 确定. */
	static final int OK_X = 640, OK_Y = 420;
	/** The quick-buy prompt's rows: buy one, then (ten and) give up, 64 apart. */
	static final int BUY_X = 500, BUY_ONE_Y = 300;
	/** Tavern menu rows. */
	static final int RECRUIT = 1, HERO_LIST = 2, STORIES = 3;

	private HeroScreens() {
	}

	static int slot(int k) {
		return 260 + 250 * k;
	}

	/** From the city: selects the tavern, opens its menu and takes the given row. */
	static void tavern(Device d, int row) {
		tap(d, 1000, 500);
		tap(d, 950, 620);
		tap(d, 1130, 270 + 60 * row);
	}

	/** From the city to the hero list, with the list row chosen (0 is the top). */
	static void heroList(Device d, int row) {
		tavern(d, HERO_LIST);
		assertEquals(MainCanvas.SCREEN_HEROLIST, d.screen());
		tap(d, 290, 147 + 55 * row);
	}

	static void tap(Device d, int x, int y) {
		d.tap(x, y);
		d.settle();
	}

	static void back(Device d) {
		d.back();
		d.settle();
	}

	/** SAVE_Item with every count 0 but the given {slot, count} pairs. */
	static String items(int... slotCount) {
		int[] item = new int[25];
		for (int i = 0; i < slotCount.length; i += 2) {
			item[slotCount[i]] = slotCount[i + 1];
		}
		return "SAVE_Item=" + join(item);
	}

	/**
	 * SAVE_SaveHeroData with the given {id, level} heroes owned at star 1 and the same stats; hero
	 * 4 keeps its cell 5 in the formation.
	 */
	static String heroes(int... idLevel) {
		int[] data = new int[17 * 14];
		for (int i = 0; i < idLevel.length; i += 2) {
			int row = (idLevel[i] - 1) * 14;
			data[row] = idLevel[i + 1];
			data[row + 1] = 1;
			data[row + 2] = 60;
			data[row + 3] = 40;
			data[row + 4] = 20;
			data[row + 5] = 20;
			data[row + 6] = idLevel[i] == 4 ? 5 : 0;
		}
		return "SAVE_SaveHeroData=" + join(data);
	}

	private static String join(int[] values) {
		StringBuilder s = new StringBuilder();
		for (int v : values) {
			s.append(s.length() == 0 ? "" : ",").append(v);
		}
		return s.toString();
	}
}
