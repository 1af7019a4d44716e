package android.tlcs.view;

import static android.tlcs.main.Taps.tap;
import static org.junit.Assert.assertEquals;

import android.tlcs.main.Device;
import android.tlcs.main.MainCanvas;

/**
 * The way from the start to the hero screens (tavern, stories, hero list and the screens behind
 * it) and the buttons they share, for their tests.
 */
final class HeroScreens {
	/** Bottom-row buttons: 200 wide at a 250 pitch from x 160, below y 640. */
	static final int SLOT_Y = 680;
	/** Tavern menu rows. */
	static final int RECRUIT = 1, HERO_LIST = 2, STORIES = 3;

	private HeroScreens() {
	}

	/** Bottom-row button k. */
	static int[] slot(int k) {
		return new int[] { 260 + 250 * k, SLOT_Y };
	}

	/** From the city: selects the tavern, opens its menu and takes the given row. */
	static void tavern(Device d, int row) {
		tap(d, new int[] { 1000, 500 }, new int[] { 950, 620 }, new int[] { 1130, 270 + 60 * row });
	}

	/** From the city to the hero list, with the list row chosen (0 is the top). */
	static void heroList(Device d, int row) {
		tavern(d, HERO_LIST);
		assertEquals(MainCanvas.SCREEN_HEROLIST, d.screen());
		tap(d, new int[] { 290, 147 + 55 * row });
	}

	static void back(Device d) {
		d.back();
		d.settle();
	}
}
