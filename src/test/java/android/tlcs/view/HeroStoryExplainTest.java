/*
 * Opens the hero stories from the tavern menu and checks which hero's name and intro the screen
 * holds after arrow taps: one step back from hero 1 to 0, and another that wraps to 17. Back then
 * returns to the city. A second test feeds the down key straight to the screen's key handler and
 * compares rendered frames, to show that a second intro page is drawn and that the next hero
 * starts again at page 0.
 */
package android.tlcs.view;

import static android.tlcs.main.Taps.tap;
import static android.tlcs.view.HeroScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.tlcs.data.HeroData;
import android.tlcs.data.XmlData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The hero stories: the arrows page through the 18 heroes, wrapping at the ends; Back returns. Up
 * and down page through a hero's intro.
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeroStoryExplainTest {
	private static final int[] PREVIOUS = { 210, 650 }, NEXT = { 790, 650 };

	/**
	 * Names come from the XmlData hero vector in its stored order, so row k is the hero the screen
	 * should show after k forward steps.
	 */
	private static String name(int row) {
		return ((HeroData) XmlData.heroData.elementAt(row)).name;
	}

	@Test
	public void theArrowsPageThroughTheHeroesAndBackReturnsToTheCity() {
		Device d = Device.city();
		tavern(d, STORIES);
		assertEquals(MainCanvas.SCREEN_HEROSTORYEXPLAIN, d.screen());
		HeroStoryExplain hse = d.canvas().hse;
		assertEquals(name(0), hse.name);
		tap(d, NEXT);
		assertEquals(name(1), hse.name);
		assertEquals(((HeroData) XmlData.heroData.elementAt(1)).intro, hse.string);
		tap(d, PREVIOUS);
		tap(d, PREVIOUS);
		assertEquals(name(17), hse.name);
		back(d);
		assertEquals(MainCanvas.SCREEN_MAINCITY, d.screen());
	}

	/** MainCanvas.process_key passes only Back on, so the down key goes to the screen's handler. */
	private static void down(Device d) {
		d.canvas().heroStoryExplainKeyDown(KeyEvent.KEYCODE_DPAD_DOWN);
		d.ticks(2);
	}

	@Test
	public void theDownKeyShowsTheRestOfALongIntroAndTheNextHeroStartsAtItsFirstPage() {
		Device d = Device.city();
		tavern(d, STORIES);
		HeroStoryExplain hse = d.canvas().hse;
		// d.frame is compared again after the key, so the first page is copied out before it.
		Bitmap first = d.frame.copy(Bitmap.Config.ARGB_8888, false);
		down(d);
		assertEquals(1, hse.explainPage);
		assertFalse(first.sameAs(d.frame));
		tap(d, NEXT);
		assertEquals(0, hse.explainPage);
	}
}
