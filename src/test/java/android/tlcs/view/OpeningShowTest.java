package android.tlcs.view;

import static android.tlcs.main.Taps.tap;
import static android.tlcs.view.MainMenuTest.LEFT;
import static android.tlcs.view.MainMenuTest.ROW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The logos, then the opening story on a first launch, or Welcome on a later one; its replay. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpeningShowTest {
	private static final int CONTINUE_X = 100, SKIP_X = 1200, BUTTON_Y = 680;

	@Test
	public void firstLaunchTypesEachCaptionAndContinueTurnsThePagesThroughToWelcome() {
		// TLData is static: as in a new process, nothing is seen yet.
		TLData.FIRST = 0;
		Device d = new Device(null, 0);
		d.settle();
		d.ticks(70);
		assertEquals(MainCanvas.SCREEN_LOGIN, d.screen());
		d.ticks(10);
		d.settle();
		assertEquals(MainCanvas.SCREEN_OPENING, d.screen());
		assertEquals(1, TLData.FIRST);
		OpeningShow o = d.canvas().open;
		// The first Continue while the caption types completes it; the next turns the page.
		assertTrue(o.num < o.str[0].length());
		d.tap(CONTINUE_X, BUTTON_Y);
		d.tick();
		assertEquals(o.str[0].length(), o.num);
		for (int page = 1; page < o.str.length; page++) {
			d.tap(CONTINUE_X, BUTTON_Y);
			d.ticks(30);
			assertEquals(page, o.page);
			assertEquals(o.str[page].length(), o.num);
		}
		tap(d, new int[] { CONTINUE_X, BUTTON_Y });
		assertEquals(MainCanvas.SCREEN_WELCOME, d.screen());
	}

	@Test
	public void replayFromTheMenuReturnsToTheMenuOnSkip() {
		Device d = Device.menu();
		tap(d, new int[] { LEFT, ROW[0] });
		assertEquals(MainCanvas.SCREEN_OPENING, d.screen());
		tap(d, new int[] { SKIP_X, BUTTON_Y });
		assertEquals(MainCanvas.SCREEN_MENU, d.screen());
	}
}
