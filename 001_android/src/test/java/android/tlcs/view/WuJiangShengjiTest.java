package android.tlcs.view;

import static android.tlcs.view.HeroScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Level-up: experience gems and Aidou raise the hero's experience and level; else it offers to buy. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WuJiangShengjiTest {
	/** Option rows, 96 apart from y 152: small, whole and rare gem, one-key, 20 Aidou. */
	private static final int SMALL = 0, RARE = 2, AIDOU = 4;
	private static final int ROW_X = 800;
	/** Frames the experience bar takes to fill before the next option is taken. */
	private static final int FILL = 200;

	private static void option(Device d, int row) {
		tap(d, ROW_X, 200 + 96 * row);
	}

	private static Device levelUp(String... save) {
		Device d = Device.city(save);
		heroList(d, 0);
		tap(d, slot(0), SLOT_Y);
		assertEquals(MainCanvas.SCREEN_WUJIANGSHENGJI, d.screen());
		return d;
	}

	@Test
	public void aGemAndAidouRaiseTheExperienceAndLevel() {
		Device d = levelUp(items(0, 1), "SAVE_Aidou=20");
		int[] hero = TLData.saveHeroData[3];
		// Level 1 needs 24: 25 points make level 2 with 1 left.
		option(d, SMALL);
		assertEquals(0, TLData.item[0]);
		assertEquals(2, hero[0]);
		assertEquals(1, hero[7]);
		d.ticks(FILL);
		option(d, AIDOU);
		tap(d, YES_X, MSG_Y);
		assertEquals(0, TLData.Aidou);
		// 501 points: 32, 44, 60, 80, 104 and 132 reach level 8 with 49 left.
		assertEquals(8, hero[0]);
		assertEquals(49, hero[7]);
		d.ticks(FILL);
		tap(d, 1080, SLOT_Y);
		assertEquals(MainCanvas.SCREEN_HEROLIST, d.screen());
	}

	@Test
	public void withNothingToSpendItOffersGemsAndAidou() {
		Device d = levelUp();
		option(d, RARE);
		// "[稀世的经验宝石]数量不足，是否购买": yes opens the quick-buy prompt.
		tap(d, YES_X, MSG_Y);
		assertTrue(d.canvas().gm.isShowGouMain());
		tap(d, BUY_X, BUY_ONE_Y + 2 * 64);
		option(d, AIDOU);
		tap(d, YES_X, MSG_Y);
		// "爱豆不足是否充值？": yes goes to the recharge screen.
		tap(d, YES_X, MSG_Y);
		assertEquals(MainCanvas.SCREEN_CHARGE, d.screen());
		assertEquals(1, TLData.saveHeroData[3][0]);
	}
}
