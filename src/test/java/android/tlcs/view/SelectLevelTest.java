/*
 * Walks the level select (SCREEN_GUANKA), which is reached through Sortie.toLevelSelect with a
 * saved progress string. The first test checks that the story shows first and back leaves it. It
 * then checks that a tap on a closed area or difficulty changes nothing, and that an open
 * difficulty starts the game. The second test clears a tower floor with a seeded random source,
 * then checks the floor count, the praise message shown once and the saved value. selectLevel()
 * reaches the private screen object by field name through Sortie.field.
 */
package android.tlcs.view;

import static android.tlcs.main.Sortie.RESULT_OK;
import static android.tlcs.main.Taps.NO;
import static android.tlcs.main.Taps.OK;
import static android.tlcs.main.Taps.YES;
import static android.tlcs.main.Taps.heroes;
import static android.tlcs.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.tlcs.data.BattleData;
import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.Sortie;
import android.tlcs.map.MapData;
import android.tlcs.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The level select: its areas, locks and story, and the tower. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectLevelTest {
	/** Area 2's name, area 3's name, and area 2's difficulties 1 and 2. */
	static final int[] AREA_2 = { 580, 500 };
	/**
	 * Screen-pixel tap points on the 1280x720 layout.
	 */
	static final int[] AREA_3 = { 220, 380 };
	static final int[][] AREA_2_LEVEL = { { 400, 430 }, { 490, 430 } };

	/**
	 * Looks up the canvas's selectLevel field by name on each call, so it reads whatever object
	 * the canvas holds at that moment.
	 */
	static SelectLevel selectLevel() {
		return (SelectLevel) Sortie.field(MainCanvas.mc, "selectLevel");
	}

	@Test
	public void theFirstSortieTellsTheStoryAndOnlyOpenedAreasAndLevelsCanBeChosen() {
		// With this progress string the test expects area 3 and area 2's second difficulty to stay
		// closed.
		Device d = Sortie.toLevelSelect("SAVE_LevelData=2,2,2,2,2,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
		assertEquals(MainCanvas.SCREEN_GUANKA, d.screen());
		// A first visit opens in the story state and marks JUQING[0] as seen.
		assertEquals(selectLevel().JUQING, selectLevel().lvState);
		assertEquals(1, TLData.JUQING[0]);
		// Back leaves the story; the 25 ticks let the switch to the level state finish before it
		// is checked.
		d.back();
		d.ticks(25);
		assertEquals(selectLevel().LEVEL, selectLevel().lvState);

		// indexBanKuai still 0 after tapping area 3 shows the closed area was not selected, while
		// area 2 moves it to 1.
		tap(d, AREA_3);
		d.ticks(20);
		assertEquals(0, SelectLevel.indexBanKuai);
		tap(d, AREA_2);
		d.ticks(20);
		assertEquals(1, SelectLevel.indexBanKuai);
		// The second difficulty is closed, so the screen stays; the first one starts the game with
		// curLevel 1.
		tap(d, AREA_2_LEVEL[1]);
		assertEquals(MainCanvas.SCREEN_GUANKA, d.screen());
		tap(d, AREA_2_LEVEL[0]);
		assertEquals(MainCanvas.SCREEN_GAME, d.screen());
		assertEquals(2, MapData.LEVEL_TYPE);
		assertEquals(1, BattleData.curLevel);
		assertEquals(MapData.MAPLENGTH[5][0], MapData.lvLength);
	}

	@Test
	public void theTowerTakesItsFloorsOneAfterAnotherAndKeepsTheFloorReached() {
		// Every level and story entry is marked done and the tower stands at floor 3, with one
		// strong hero saved.
		Device d = Sortie.toLevelSelect("SAVE_LevelData=2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2",
				"SAVE_JuQing=1,1,1,1,1,1", "SAVE_Tongtianta=3", heroes(4, 30, 900, 5));
		d.ticks(20);
		tap(d, Sortie.TOWER);
		tap(d, YES);
		assertEquals(MainCanvas.SCREEN_GAME, d.screen());
		assertEquals(54, MapData.lvLength);
		// Seeding the shared random source makes the fight and its result repeatable.
		Tools.r.setSeed(1);
		Sortie.fight(d, 10);
		Sortie.result(d);
		assertTrue(BattleData.isGameWin);
		// The result screen may need several OK taps before it leaves the game.
		while (d.screen() == MainCanvas.SCREEN_GAME) {
			tap(d, RESULT_OK);
		}
		assertEquals(MainCanvas.SCREEN_GUANKA, d.screen());
		// The floor rises from 3 to 4, and the praise names the floor just cleared, while the next
		// entry offers floor 4.
		assertEquals(4, TLData.TONGTIANTA[0]);
		assertTrue(selectLevel().msg.getStrMsg().contains("第3层"));
		tap(d, OK);
		d.ticks(20);
		tap(d, Sortie.TOWER);
		assertTrue(selectLevel().msg.getStrMsg().contains("第4层"));
		tap(d, NO);
		d.back();
		d.settle();
		tap(d, Sortie.SORTIE, Sortie.GO);
		assertFalse("the floor is praised once", selectLevel().msg.isShow());

		// Destroying the surface triggers the save, so the floor reached is persisted as "4".
		d.canvas().surfaceDestroyed(null);
		SharedPreferences save = d.activity.getSharedPreferences("TLCS_AYX_SAVE", 0);
		assertEquals("4", save.getString("SAVE_Tongtianta", ""));
	}
}
