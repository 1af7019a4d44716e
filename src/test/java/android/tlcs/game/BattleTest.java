/*
 * Fights battles on area 1's map: Sortie leads from the saved game to a difficulty, paints every
 * tile one type so a throw lands on a fight, and runs frames until the result box shows. Each test
 * then reads the statics in TLData and BattleData for what the fight paid, spent or unlocked;
 * Tools.r is reseeded where a result depends on chance.
 */
package android.tlcs.game;

import static android.tlcs.main.Sortie.RESULT_LEFT;
import static android.tlcs.main.Sortie.RESULT_OK;
import static android.tlcs.main.Sortie.RESULT_RIGHT;
import static android.tlcs.main.Taps.YES;
import static android.tlcs.main.Taps.heroes;
import static android.tlcs.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.BattleData;
import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.Sortie;
import android.tlcs.sprite.Hero;
import android.tlcs.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Fights on the map of area 1 with the starting hero: the result, the pay skills, the boss. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
	/** Pay skill icons: 正义审判, 龙血之瓶, 幸运三叶草, 天使之光; then fast mode. */
	static final int[][] PAY = { { 70, 660 }, { 200, 660 }, { 330, 660 }, { 460, 660 } };
	static final int[] FAST = { 1215, 680 };
	/** The tutorial's 确定 and the box it puts round the first pay skill. */
	static final int[] TEACH_OK = { 1140, 580 };

	/**
	 * Sums every item count, so a drop of any kind raises the total by exactly one.
	 */
	static int items() {
		int n = 0;
		for (int i : TLData.item) {
			n += i;
		}
		return n;
	}

	@Test
	public void theHeroesWinTheResultBoxCreditsExpGoldAndADropAndTheMapGoesOn() {
		Device d = Sortie.toMap(1, Sortie.SEEN_STORY);
		int items = items();
		// Seed 2 fixes the fight so it is won and drops one item.
		Tools.r.setSeed(2);
		Sortie.fight(d, 2);
		assertEquals(MainGame.BATTLE, MainGame.mg.gameIndex);
		Sortie.result(d);
		assertTrue(BattleData.isGameWin);
		assertTrue(BattleData.getGold > 0);
		// Gold equals the battle's take, so the base save's purse must start empty.
		assertEquals(BattleData.getGold, TLData.Gold);
		// Row 3 is hero 4 in Taps.heroes' layout, and column 0 is its level.
		assertTrue(TLData.saveHeroData[3][0] > 1 || TLData.saveHeroData[3][7] > 0);
		assertEquals(items + 1, items());
		// Both result pages close on the same OK, so tap until the battle state ends.
		while (MainGame.mg.gameIndex == MainGame.BATTLE) {
			tap(d, RESULT_OK);
		}
		assertEquals(MainGame.GAME, MainGame.mg.gameIndex);
	}

	@Test
	public void paySkillsAndFastModeTakeTheirPriceAndActAfterTheCurrentMove() {
		Device d = Sortie.toMap(1, Sortie.SEEN_STORY, "SAVE_Gold=1000",
				"SAVE_Item=0,0,0,0,0,0,0,1,1,0,0,0,0,0,0,0,0,0,0,0,0,0,1,1,0");
		Sortie.fight(d, 2);
		Hero hero = (Hero) Battle.v_hero.elementAt(0);
		int maxHp = hero.hd.maxHp, cri = hero.hd.cri;
		for (int[] icon : PAY) {
			tap(d, icon);
		}
		tap(d, FAST);
		// Slots 23, 7 and 8 are spent at once, and so is the gold.
		assertEquals(0, TLData.item[23] + TLData.item[7] + TLData.item[8]);
		assertEquals("天使之光 waits for a fallen hero", 1, TLData.item[22]);
		assertEquals(0, TLData.Gold);
		// These two take effect only after the current move, so run up to 400 frames until both
		// flags are set.
		for (int i = 0; i < 400 && !(hero.hd.isUseDragonBlood() && hero.hd.isUseLuckyClover()); i++) {
			d.tick();
		}
		assertEquals(maxHp * 2, hero.hd.maxHp);
		assertEquals(cri + 30, hero.hd.cri);
		assertEquals(0, Battle.waitTime);

		// With that item used up and no gold left, the tap and Yes end on the quick-buy prompt.
		tap(d, PAY[1]);
		tap(d, YES);
		assertTrue(MainCanvas.mc.gm.isShowGouMain());
	}

	@Test
	public void aLostBattleOffersTheTimeBottleThenRetreatsToTheCity() {
		Device d = Sortie.toMap(1, Sortie.SEEN_STORY, "SAVE_Item=0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,0",
				heroes(4, 1, 1, 5));
		Sortie.fight(d, 2);
		Sortie.result(d);
		assertTrue(BattleData.isGameLose);
		tap(d, RESULT_LEFT);// 时间魔瓶
		assertEquals(0, TLData.item[16]);
		tap(d, RESULT_RIGHT);// 再次挑战
		assertFalse(BattleData.isGameLose);
		Sortie.result(d);
		assertTrue(BattleData.isGameLose);
		// With the bottle spent, the right button now cancels.
		tap(d, RESULT_RIGHT);// 取消
		assertEquals(MainCanvas.SCREEN_MAINCITY, d.screen());
	}

	@Test
	public void theBossWinCountsOnceMarksTheLevelWonAndOpensTheNext() {
		// Council mission 37, a boss beaten, taken.
		Device d = Sortie.toMap(1, Sortie.SEEN_STORY, "SAVE_SaveMissionData=37,1,0,0,0,0,0,0,0,0,0,0");
		Tools.r.setSeed(4);
		// Tile 10 starts a battle of type 2.
		Sortie.fight(d, 10);
		assertEquals(2, BattleData.curBattleType);
		Sortie.result(d);
		assertTrue(BattleData.isGameWin);
		// Mission 37's third column counts the boss once.
		assertEquals(1, TLData.saveMissionData[0][2]);
		while (d.screen() == MainCanvas.SCREEN_GAME) {
			tap(d, RESULT_OK);
		}
		assertEquals(MainCanvas.SCREEN_GUANKA, d.screen());
		assertEquals(2, TLData.LEVELDATA[0][0]);
		assertEquals(1, TLData.LEVELDATA[0][1]);
	}

	@Test
	public void theFirstBattleTeachesTheFirstPaySkillForFree() {
		// Teach[1] starts at 0, so the pay skill tutorial shows.
		Device d = Sortie.toMap(1, Sortie.SEEN_STORY, "SAVE_Teach=1,0,-1");
		Sortie.fight(d, 2);
		assertTrue(MainCanvas.mc.frameTeach.isShow());
		tap(d, TEACH_OK);
		tap(d, TEACH_OK);
		assertTrue(MainCanvas.mc.frameTeach.isShowKuang());
		tap(d, PAY[0]);
		assertEquals(1, TLData.teach[1]);
		assertEquals(0, TLData.item[23]);
		Sortie.result(d);
	}
}
