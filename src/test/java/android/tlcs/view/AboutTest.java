/*
 * Opens About from the main menu, reads the screen's private text to check the version line, and
 * returns with Back.
 */
package android.tlcs.view;

import static android.tlcs.main.Taps.tap;
import static android.tlcs.view.MainMenuTest.RIGHT;
import static android.tlcs.view.MainMenuTest.ROW;
import static org.junit.Assert.assertEquals;

import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The About screen from the main menu. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest {
	@Test
	public void showsTheVersionAndBackReturnsToTheMenu() throws ReflectiveOperationException {
		Device d = Device.menu();
		// RIGHT and ROW come from MainMenuTest; the third row of the right column opens About.
		tap(d, new int[] { RIGHT, ROW[2] });
		assertEquals(MainCanvas.SCREEN_ABOUT, d.screen());
		// About is held in a private field of MainCanvas, read here by reflection.
		java.lang.reflect.Field f = MainCanvas.class.getDeclaredField("about");
		f.setAccessible(true);
		About a = (About) f.get(d.canvas());
		assertEquals("游戏版本：1.0", a.help[4]);
		d.back();
		// Back alone starts the switch; settle waits for the menu to load.
		d.settle();
		assertEquals(MainCanvas.SCREEN_MENU, d.screen());
	}
}
