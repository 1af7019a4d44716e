/*
 * Drives the hero around area 1's dice maze: Sortie.road repaints every tile with one type, a
 * reseeded Tools.r fixes the throw, and Sortie.walk runs frames until the throw is walked out,
 * counting tiles. The tests check what the tiles, the map items, the pause menu and the chest
 * change in MainGame's state and the saved statics, and that leaving and coming back keeps the
 * same map.
 */
package android.tlcs.game;

import static android.tlcs.main.Sortie.PAUSE;
import static android.tlcs.main.Sortie.ROLL;
import static android.tlcs.main.Taps.OK;
import static android.tlcs.main.Taps.YES;
import static android.tlcs.main.Taps.heroes;
import static android.tlcs.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.BattleData;
import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.Sortie;
import android.tlcs.map.Map;
import android.tlcs.map.MapData;
import android.tlcs.sprite.Role;
import android.tlcs.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The dice maze of area 1: the throw and the tiles, the map items, the pause menu, the chest. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainGameTest {
	/** Pause menu rows: continue, recharge, shop, help, main menu. */
	static final int[][] MENU = { { 640, 105 }, { 640, 210 }, { 640, 315 }, { 640, 420 }, { 640, 525 } };
	static final int[] SHOP_BACK = { 840, 680 };
	static final int[] TELESCOPE_RETURN = { 40, 700 };

	/** Gold and items together: what a chest adds to. */
	static int worth() {
		// A chest gives gold or an item, so either one raises this sum.
		int worth = TLData.Gold;
		for (int n : TLData.item) {
			worth += n;
		}
		return worth;
	}

	@Test
	public void theHeroWalksTheThrowAndTheTileActsOnceForTheCouncilAnEliteStopsHimAtOnce() {
		// Council missions 9, 13 and 33 taken: a blessing, a curse, an elite beaten.
		Device d = Sortie.toMap(1, Sortie.SEEN_STORY, "SAVE_SaveMissionData=9,1,0,13,1,0,33,1,0,0,0,0",
				heroes(4, 20, 900, 5));
		Sortie.road(3);
		// Seed 3 makes the throw a 3, and the hero stands on all three tiles.
		Tools.r.setSeed(3);
		tap(d, ROLL);
		assertEquals(3, MapData.diceNum);
		assertEquals(3, Sortie.walk(d));
		int buffs = 0;
		for (int[] b : BattleData.battleBUFF) {
			buffs += b[0];
		}
		// The blessing tile's buffs sum to 10 across battleBUFF's first column.
		assertEquals(10, buffs);
		assertEquals("one blessing", 1, TLData.saveMissionData[0][2]);
		tap(d, OK);
		Sortie.road(4);
		tap(d, ROLL);
		Sortie.walk(d);
		assertEquals("one curse", 1, TLData.saveMissionData[1][2]);
		tap(d, OK);

		Sortie.road(9);
		Tools.r.setSeed(1);
		tap(d, ROLL);
		// Seed 1 throws a 6, yet the elite on the first tile stops the walk after one.
		assertEquals(6, MapData.diceNum);
		assertEquals(1, Sortie.walk(d));
		assertEquals(1, BattleData.curBattleType);
		tap(d, OK);
		assertEquals(MainGame.BATTLE, MainGame.mg.gameIndex);
		// Landing on the elite does not count; only the win below does.
		assertEquals("an elite counts when beaten", 0, TLData.saveMissionData[2][2]);
		Sortie.result(d);
		assertTrue(BattleData.isGameWin);
		assertEquals(1, TLData.saveMissionData[2][2]);
	}

	@Test
	public void mapItemsChooseTheThrowScrollTheMapAndClearCursesWithNoneTheGameOffersThem() {
		Device d = Sortie.toMap(1, Sortie.SEEN_STORY, "SAVE_Item=0,0,0,0,0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0");
		Role r = Sortie.role();
		Sortie.road(1);
		tap(d, Sortie.MAGIC_DICE);
		tap(d, YES);
		assertTrue(r.showShaiZi);
		// Picker faces sit 60 apart from x 460 and are centred 30 in, so the fourth is at 460 +
		// 180 + 30 = 670.
		tap(d, new int[] { 460 + 60 * 3 + 30, 360 });// the picker's fourth face
		assertEquals(4, MapData.diceNum);
		assertEquals(4, Sortie.walk(d));

		tap(d, Sortie.TELESCOPE);
		tap(d, YES);
		assertTrue(r.isKanQuanTu);
		int x = MapData.mapOffx, y = MapData.mapOffy;
		int moved = 0;
		// Holds near the top, bottom, left and right edges in turn and sums how far the offsets
		// moved.
		for (int[] band : new int[][] { { 640, 100 }, { 640, 620 }, { 100, 360 }, { 1180, 360 } }) {
			int bx = MapData.mapOffx, by = MapData.mapOffy;
			Sortie.hold(d, band[0], band[1], 5);
			moved += Math.abs(MapData.mapOffx - bx) + Math.abs(MapData.mapOffy - by);
		}
		assertTrue(moved > 0);
		tap(d, TELESCOPE_RETURN);
		assertFalse(r.isKanQuanTu);
		assertEquals(x, MapData.mapOffx);
		assertEquals(y, MapData.mapOffy);

		// A curse of -10 and two bombs for the rainbow to clear.
		BattleData.battleBUFF[1][1] = -10;
		BattleData.bombNum = 2;
		tap(d, Sortie.RAINBOW);
		tap(d, YES);
		assertEquals(0, BattleData.battleBUFF[1][1]);
		assertEquals(0, BattleData.bombNum);
		assertEquals(0, TLData.item[6] + TLData.item[20] + TLData.item[21]);

		// Slot 6 is now 0, so the magic dice falls back to the quick-buy prompt.
		tap(d, Sortie.MAGIC_DICE);
		tap(d, YES);
		assertTrue(MainCanvas.mc.gm.isShowGouMain());
	}

	@Test
	public void pauseLeavesForRechargeShopAndHelpAndComesBackToTheSameMap() {
		Device d = Sortie.toMap(1, Sortie.SEEN_STORY);
		Map map = MainGame.mg.map;
		int[][] away = { MENU[1], MENU[2], MENU[3] };
		int[] screen = { MainCanvas.SCREEN_CHARGE, MainCanvas.SCREEN_SHOP, MainCanvas.SCREEN_HELP };
		for (int i = 0; i < away.length; i++) {
			tap(d, PAUSE);
			assertEquals(MainGame.PAUSE, MainGame.mg.gameIndex);
			tap(d, away[i]);
			assertEquals(screen[i], d.screen());
			// The shop has its own back button; recharge and help take the Back key and a reload.
			if (i == 1) {
				tap(d, SHOP_BACK);
			} else {
				d.back();
				d.settle();
			}
			assertEquals(MainCanvas.SCREEN_GAME, d.screen());
			// It is the same Map object, so the maze is resumed, not rebuilt.
			assertSame(map, MainCanvas.mc.mg.map);
			tap(d, MENU[0]);
			assertEquals(MainGame.GAME, MainGame.mg.gameIndex);
			Sortie.road(1);
			tap(d, ROLL);
			// Walking a full throw shows the map still plays after each return.
			assertEquals(MapData.diceNum, Sortie.walk(d));
		}
		tap(d, PAUSE);
		tap(d, MENU[4]);
		assertEquals(MainCanvas.SCREEN_MENU, d.screen());
	}

	@Test
	public void theChestOpensInsideTheMapAndReturnsToItAlsoAfterTheShop() {
		Device d = Sortie.toMap(1, Sortie.SEEN_STORY);
		tap(d, PAUSE);
		tap(d, MENU[2]);
		// Visiting the shop first checks that the chest still returns to the map afterwards.
		tap(d, SHOP_BACK);
		tap(d, MENU[0]);
		Sortie.road(7);
		tap(d, ROLL);
		Sortie.walk(d);
		assertEquals(MainGame.OPENBOX, MainGame.mg.gameIndex);
		int worth = worth();
		tap(d, new int[] { 640, 680 });// 确定: the chests close and shuffle
		// 80 frames for the shuffle, then the middle chest is picked and 40 frames let it open.
		d.ticks(80);
		tap(d, new int[] { 640, 360 });
		d.ticks(40);
		tap(d, OK);
		assertEquals(MainCanvas.SCREEN_GAME, d.screen());
		assertEquals(MainGame.GAME, MainGame.mg.gameIndex);
		assertTrue(worth() > worth);
	}
}
