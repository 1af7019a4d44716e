/*
 * Opens the help screen from the main menu's left column, third row, and checks that the page
 * index is held at 0 and 4 while the arrows are tapped, then that Back returns to the menu.
 */
package android.tlcs.view;

import static android.tlcs.main.Taps.tap;
import static android.tlcs.view.MainMenuTest.LEFT;
import static android.tlcs.view.MainMenuTest.ROW;
import static org.junit.Assert.assertEquals;

import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The help pages from the main menu. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {
	private static final int PREVIOUS_X = 200, NEXT_X = 800, ARROW_Y = 650;

	/**
	 * Queues the taps on one arrow, runs one tick and checks the page. Six next-taps from page 0
	 * stop at page 4.
	 */
	private static void turn(Device d, int x, int times, Help h, int page) {
		for (int i = 0; i < times; i++) {
			d.tap(x, ARROW_Y);
		}
		d.tick();
		assertEquals(page, h.page);
	}

	@Test
	public void arrowsTurnTheFivePagesWithinTheirEndsAndBackReturnsToTheMenu()
			throws ReflectiveOperationException {
		Device d = Device.menu();
		tap(d, new int[] { LEFT, ROW[2] });
		assertEquals(MainCanvas.SCREEN_HELP, d.screen());
		// The help object lives in a private MainCanvas field, so it is read by reflection.
		java.lang.reflect.Field f = MainCanvas.class.getDeclaredField("help");
		f.setAccessible(true);
		Help h = (Help) f.get(d.canvas());
		turn(d, PREVIOUS_X, 1, h, 0);
		turn(d, NEXT_X, 6, h, 4);
		turn(d, PREVIOUS_X, 1, h, 3);
		d.back();
		d.settle();
		assertEquals(MainCanvas.SCREEN_MENU, d.screen());
	}
}
