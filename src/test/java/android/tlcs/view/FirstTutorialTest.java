package android.tlcs.view;

import static android.tlcs.main.Taps.START;
import static android.tlcs.main.Taps.tap;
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

/** The first guide on a new save (teach[0]), from the city through tavern and formation. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstTutorialTest {
	// The guide's 确定, the tavern's bottom slots 0, 1, 3 and its confirm, the M1 button.
	static final int[] TE = { 1140, 580 }, SLOT0 = { 260, 676 }, SLOT1 = { 510, 676 }, SLOT3 = { 1010, 676 },
			CONFIRM = { 635, 676 }, M1 = { 640, 440 };
	/** Every tap of the guide, in order (the boxes it highlights, or its 确定). */
	static final int[][] TAPS = {
			// City: five texts, the tavern's go box and its recruit row.
			TE, TE, TE, TE, TE, { 950, 620 }, { 1130, 330 },
			// Tavern: a small banquet (hero 13), then a grand one (hero 7), back to the city.
			TE, SLOT0, SLOT0, M1, CONFIRM, TE, TE, SLOT1, SLOT0, M1, CONFIRM, TE, TE, SLOT3,
			// City: the arena's go box and its formation row; formation: deploy.
			{ 670, 470 }, { 770, 320 }, SLOT0,
			// Deploy: cell 5, its deploy row, the list, then the same for cell 3, then save.
			TE, { 250, 505 }, { 380, 296 }, SLOT3, TE, { 690, 505 }, { 700, 296 }, SLOT3, TE, SLOT3,
			// Formation: back to the city; the last text and the sortie button.
			SLOT3, TE, { 640, 660 } };

	@Test
	public void runsToTheLevelSelectAndLeavesTheCityFree() {
		Device d = new Device(null, 0);
		d.ticks(90);
		d.settle();
		assertEquals(MainCanvas.SCREEN_OPENING, d.screen());
		tap(d, new int[] { 1200, 680 }, new int[] { 640, 360 });
		d.ticks(40);
		tap(d, START);
		tap(d, TAPS);
		assertEquals(MainCanvas.SCREEN_GUANKA, d.screen());
		assertEquals("[1, 0, -1]", Arrays.toString(TLData.teach));
		assertEquals(1, TLData.JUQING[0]);
		assertEquals("1,0,-1", d.activity.getSharedPreferences("TLCS_AYX_SAVE", 0).getString("SAVE_Teach", null));
		assertTrue(TLData.saveHeroData[12][0] > 0 && TLData.saveHeroData[6][0] > 0);
		// Back ends the intro story, then leaves the level select for the city.
		d.back();
		d.settle();
		d.ticks(40);
		d.back();
		d.settle();
		assertEquals(MainCanvas.SCREEN_MAINCITY, d.screen());
	}
}
