package android.tlcs.view;

import static android.tlcs.main.Taps.*;
import static android.tlcs.view.HeroScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Aptitude reset: a stone rerolls the hero's four stats, and the roll is kept or dropped. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChongZhiZiZhiTest {
	/** The left (reset, then keep) and right (back, then drop) buttons. */
	private static final int[] LEFT = { 700, SLOT_Y }, RIGHT = { 1050, SLOT_Y };

	@Test
	public void aStoneRerollsTheAptitudeWhichIsDroppedOrKept() {
		Device d = Device.city(items(15, 2));
		heroList(d, 0);
		tap(d, slot(2));
		assertEquals(MainCanvas.SCREEN_CHONGZHIZIZHI, d.screen());
		int[] hero = TLData.saveHeroData[3];
		int[] before = Arrays.copyOfRange(hero, 2, 6);
		tap(d, LEFT);
		tap(d, YES);
		assertEquals(1, TLData.item[15]);
		tap(d, RIGHT);
		assertArrayEquals(before, Arrays.copyOfRange(hero, 2, 6));
		tap(d, LEFT);
		tap(d, YES);
		tap(d, LEFT);
		// "您是否希望保存此次重置结果?": yes writes the roll and returns to the list.
		tap(d, YES);
		assertEquals(0, TLData.item[15]);
		assertEquals(MainCanvas.SCREEN_HEROLIST, d.screen());
		// Hero 4 at star 1: 50% to 150% of its base 60, 55, 15, 20.
		int[] base = { 60, 55, 15, 20 };
		for (int i = 0; i < 4; i++) {
			assertTrue(hero[2 + i] >= base[i] / 2 && hero[2 + i] < base[i] * 3 / 2);
		}
	}
}
