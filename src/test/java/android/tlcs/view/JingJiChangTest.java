/*
 * Drives the arena from a main-menu save, with Tools.r seeded just before entry. toArena reaches
 * it through the city. opponent(k) places each challenge button, and exp folds hero 4's level and
 * experience into one comparable number. The tests win all five fights in turn and follow the box
 * offer, lose one fight and check the honour loss, and use a refresh scroll and then a challenge
 * scroll once no tries are left.
 */
package android.tlcs.view;

import static android.tlcs.main.Sortie.RESULT_OK;
import static android.tlcs.main.Taps.OK;
import static android.tlcs.main.Taps.START;
import static android.tlcs.main.Taps.YES;
import static android.tlcs.main.Taps.heroes;
import static android.tlcs.main.Taps.items;
import static android.tlcs.main.Taps.tap;
import static android.tlcs.view.Troops.ARENA;
import static android.tlcs.view.Troops.ARENA_GO;
import static android.tlcs.view.Troops.KEEP_DAY;
import static android.tlcs.view.Troops.TO_ARENA;
import static android.tlcs.view.Troops.fight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.BattleData;
import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.Tools;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The arena: five opponents, automatic fights for honour, the challenge scroll and refreshing. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JingJiChangTest {
	/** The refresh button. */
	static final int[] REFRESH = { 760, 680 };

	/** The challenge button under opponent k, 216 apart around the centre. */
	static int[] opponent(int k) {
		// k runs 0 to 4, so x is 208, 424, 640, 856 and 1072.
		return new int[] { 640 + (k - 2) * 216, 494 };
	}

	static Device toArena(long seed, String... save) {
		Device d = Device.menu(save);
		// The seed is set after the save loads and before the arena opens, so the same seed gives
		// the same opponent draws.
		Tools.r.setSeed(seed);
		tap(d, START, ARENA, ARENA_GO, TO_ARENA);
		assertEquals(MainCanvas.SCREEN_JINGJICHANG, d.screen());
		return d;
	}

	/** Hero 4's level and experience, as one number that grows with either. */
	static int exp() {
		// Level is weighted by 100000, so a level gain outweighs any experience below that. Level
		// 2 with 300 experience gives 200300.
		return TLData.saveHeroData[3][0] * 100000 + TLData.saveHeroData[3][7];
	}

	static JingJiChang arena() {
		return MainCanvas.mc.jjc;
	}

	@Test
	public void winsUseTriesForHonourGoldAndExpClearOpponentsAndAllFiveGiveABox() {
		// Each win spends one try, so remainCount[0] goes from 10 to 9 - k as opponent k is
		// challenged.
		Device d = toArena(3, heroes(1, 5, 300, 2, 4, 5, 300, 5), "SAVE_RemainCount=10,4", KEEP_DAY);
		for (int k = 0; k < 5; k++) {
			assertNotEquals(0, TLData.saveArenaSceneData[k][0]);
		}
		for (int k = 0; k < 5; k++) {
			int honour = TLData.Honour, gold = TLData.Gold, exp = exp();
			tap(d, opponent(k));
			assertEquals(JingJiChang.VIEW_BATTLE, arena().viewStatus);
			assertEquals(9 - k, TLData.remainCount[0]);
			fight(d);
			assertTrue(BattleData.isGameWin);
			assertEquals(JingJiChang.VIEW_RESULT, arena().viewStatus);
			assertEquals(0, TLData.saveArenaSceneData[k][0]);
			assertTrue(TLData.Honour > honour && TLData.Gold > gold);
			assertTrue(exp() > exp);
			tap(d, RESULT_OK);
			// A win can also show an upgrade view, which needs its own RESULT_OK before the next
			// opponent.
			if (arena().viewStatus == JingJiChang.VIEW_UPGRADE) {
				tap(d, RESULT_OK);
			}
		}
		assertEquals(JingJiChang.VIEW_READYOPEN, arena().viewStatus);
		assertEquals("您获得一次开宝箱的机会", arena().msg.getStrMsg());
		tap(d, OK);
		assertEquals(MainCanvas.SCREEN_OPENBOX_NORMAL, d.screen());
	}

	@Test
	public void aLossTakesHonourAndLeavesTheOpponent() {
		// Starting at 500 honour gives the loss a known point to drop below.
		Device d = toArena(3, heroes(4, 5, 1, 5), "SAVE_Honour=500", "SAVE_RemainCount=10,4", KEEP_DAY);
		tap(d, opponent(0));
		fight(d);
		assertTrue(BattleData.isGameLose);
		assertTrue(TLData.Honour < 500);
		assertNotEquals(0, TLData.saveArenaSceneData[0][0]);
		assertTrue(arena().msg.getStrMsg().startsWith("挑战失败!\n损失荣誉 :"));
		tap(d, OK);
		assertEquals(JingJiChang.VIEW_SELECT, arena().viewStatus);
	}

	@Test
	public void aRefreshScrollDrawsNewOpponentsAndWithNoTriesAChallengeScrollIsUsedUp() {
		// One each of items 11 and 18. With zero tries left, the refresh uses item 18 and the
		// forced challenge uses item 11, while remainCount[0] stays 0.
		Device d = toArena(3, heroes(4, 5, 300, 5), items(11, 1, 18, 1), "SAVE_RemainCount=0,4", KEEP_DAY);
		int[][] before = new int[5][];
		for (int k = 0; k < 5; k++) {
			before[k] = TLData.saveArenaSceneData[k].clone();
		}
		tap(d, REFRESH, YES);
		assertEquals(0, TLData.item[18]);
		assertFalse(Arrays.deepEquals(before, TLData.saveArenaSceneData));
		tap(d, opponent(0));
		assertEquals("您今天的挑战次数已用完,是否使用挑战书强制挑战？", arena().msg.getStrMsg());
		tap(d, YES);
		assertEquals(JingJiChang.VIEW_BATTLE, arena().viewStatus);
		assertEquals(0, TLData.item[11]);
		assertEquals(0, TLData.remainCount[0]);
	}
}
