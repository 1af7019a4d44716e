/*
 * Enters the map at level 5 of the first area, with the save giving 2 to the first four levels and
 * 1 to the fifth. It rolls on a seeded road and checks that the boss story scene runs before a
 * boss battle. After the win, the level select is in its story state, the next area's story flag
 * and first level are set, and level 5 holds 2 like the levels before it.
 */
package android.tlcs.view;

import static android.tlcs.main.Sortie.RESULT_OK;
import static android.tlcs.main.Taps.heroes;
import static android.tlcs.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.BattleData;
import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.Sortie;
import android.tlcs.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The story scenes around the boss of an area's fifth level. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JuQingTest {
	@Test
	public void theBossSpeaksBeforeTheFightAndHisDefeatTellsOfTheNextArea() {
		Device d = Sortie.toMap(5, Sortie.SEEN_STORY, "SAVE_LevelData=2,2,2,2,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0",
				heroes(4, 30, 900, 5));
		Tools.r.setSeed(1);
		Sortie.road(10);
		tap(d, Sortie.ROLL);
		Sortie.walk(d);
		assertEquals(MainGame.JUQINGBOSS, MainGame.mg.gameIndex);
		d.ticks(20);
		// The scene is left by ticking, capped at 200 ticks, so a scene that never ends fails the
		// next assert instead of hanging.
		for (int i = 0; i < 200 && MainGame.mg.gameIndex == MainGame.JUQINGBOSS; i++) {
			d.tick();
		}
		d.settle();
		assertEquals(MainGame.BATTLE, MainGame.mg.gameIndex);
		assertEquals(2, BattleData.curBattleType);
		Sortie.result(d);
		assertTrue(BattleData.isGameWin);
		while (d.screen() == MainCanvas.SCREEN_GAME) {
			tap(d, RESULT_OK);
		}
		SelectLevel s = (SelectLevel) Sortie.field(MainCanvas.mc, "selectLevel");
		assertEquals(s.JUQING, s.lvState);
		assertEquals(1, TLData.JUQING[1]);
		assertEquals(2, TLData.LEVELDATA[0][4]);
		assertEquals(1, TLData.LEVELDATA[1][0]);
	}
}
