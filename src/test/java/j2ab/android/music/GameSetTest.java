package j2ab.android.music;

import static android.tlcs.view.MainMenuTest.RIGHT;
import static android.tlcs.view.MainMenuTest.ROW;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;
import android.tlcs.view.MainMenuTest;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The main menu's volume panel: minus and plus set the effects and music levels. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameSetTest {
	private static final int MUSIC_X = 545, MUSIC_Y = 360, MINUS_X = 558, PLUS_X = 722, BUTTON_Y = 462;
	private static final int CLOSE_X = 640, CLOSE_Y = 553;
	/** The bars start at x 640; the effects bar at y 251, the music bar at y 331, 33 high. */
	private static final int BAR_X = 640, EFFECTS_BAR = 267, MUSIC_BAR = 347;

	/** Length of the shown part of a bar (sound/11.png: fill and edge colours) on row y. */
	private static int bar(Device d, int y) {
		int n = 0;
		for (int x = BAR_X; x < BAR_X + 200; x++) {
			int c = d.frame.getPixel(x, y);
			if (c == 0xff3aa0ff || c == 0xff0a3a7a) {
				n++;
			}
		}
		return n;
	}

	private static void taps(Device d, int x, int y, int n) {
		for (int i = 0; i < n; i++) {
			d.tap(x, y);
		}
		d.settle();
	}

	private static int[] soundLevels() throws ReflectiveOperationException {
		Field f = Sound.class.getDeclaredField("level");
		f.setAccessible(true);
		return (int[]) f.get(MainCanvas.mc.sound);
	}

	@Test
	public void minusAndPlusSetTheLevelsWhichBarsSoundAndMusicFollowAndCloseOrBackHidesThePanel()
			throws ReflectiveOperationException {
		GameSet.yx_level = GameSet.yy_level = 10;
		Device d = Device.menu();
		AudioManager am = (AudioManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		taps(d, RIGHT, ROW[0], 1);
		assertEquals(200, bar(d, EFFECTS_BAR));
		// Effects are picked first: two minus, then plus past the top stays at 10.
		taps(d, MINUS_X, BUTTON_Y, 2);
		assertEquals(8, GameSet.yx_level);
		assertEquals(160, bar(d, EFFECTS_BAR));
		int[] eight = new int[MainCanvas.mc.sound.max];
		Arrays.fill(eight, 8);
		assertArrayEquals(eight, soundLevels());
		taps(d, PLUS_X, BUTTON_Y, 3);
		assertEquals(10, GameSet.yx_level);
		// Music: the player's volume is the stream volume scaled by level/100.
		taps(d, MUSIC_X, MUSIC_Y, 1);
		taps(d, MINUS_X, BUTTON_Y, 3);
		assertEquals(7, GameSet.yy_level);
		assertEquals(10, GameSet.yx_level);
		assertEquals(140, bar(d, MUSIC_BAR));
		assertEquals(10 * 7 / 100f, shadowOf(d.canvas().music.player).getLeftVolume(), 1e-6);
		taps(d, CLOSE_X, CLOSE_Y, 1);
		assertEquals(0, bar(d, MUSIC_BAR));
		taps(d, RIGHT, ROW[0], 1);
		assertEquals(140, bar(d, MUSIC_BAR));
		d.back();
		d.settle();
		assertEquals(0, bar(d, MUSIC_BAR));
		assertEquals(MainCanvas.SCREEN_MENU, d.screen());
	}
}
