/*
 * Opens the formation screen through the city's arena menu with one item 14 in the save. It pages
 * the list with the down arrow, tallying which formation ZhenFa.choseEmbattleID points at before
 * each step. It then upgrades the current formation with that item and moves on to deployment.
 */
package android.tlcs.view;

import static android.tlcs.main.Taps.START;
import static android.tlcs.main.Taps.YES;
import static android.tlcs.main.Taps.items;
import static android.tlcs.main.Taps.tap;
import static android.tlcs.view.Troops.ARENA;
import static android.tlcs.view.Troops.ARENA_GO;
import static android.tlcs.view.Troops.TO_FORMATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The formation screen: paging through the formations, upgrading one, going on to deployment. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZhenFaTest {
	/** The list's down arrow; the buttons deploy and upgrade. */
	static final int[] NEXT = { 95, 600 }, DEPLOY = { 260, 680 }, UPGRADE = { 635, 680 };

	@Test
	public void pagesTheEightFormationsUpgradesOneWithAStoneAndGoesOnToDeploy() {
		Device d = Device.menu(items(14, 1));
		tap(d, START, ARENA, ARENA_GO, TO_FORMATION);
		assertEquals(MainCanvas.SCREEN_ZHENFA, d.screen());
		// Eight steps that visit each index 0..7 exactly once and end back at 0 show the arrow
		// cycles all eight formations and wraps from the last to the first.
		int[] seen = new int[8];
		for (int i = 0; i < 8; i++) {
			seen[ZhenFa.choseEmbattleID]++;
			tap(d, NEXT);
		}
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1, 1, 1 }, seen);
		assertEquals(0, ZhenFa.choseEmbattleID);
		tap(d, UPGRADE);
		// The prompt's count of owned stones, 1, comes from items(14, 1).
		assertEquals("是否使用1个阵法宝石来升级阵法?(现有1个)", MainCanvas.mc.zf.msg.getStrMsg());
		tap(d, YES);
		// Yes raises formation 0 to level 2 and uses the only stone, leaving item 14 at 0.
		assertEquals(2, TLData.emBattleLevel[0]);
		assertEquals(0, TLData.item[14]);
		tap(d, DEPLOY);
		assertEquals(MainCanvas.SCREEN_PAIBINGBUZHEN, d.screen());
	}
}
