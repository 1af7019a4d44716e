package android.tlcs.view;

import static android.tlcs.main.Taps.*;
import static android.tlcs.view.HeroScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.Sortie;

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
	private static final int SMALL = 0, WHOLE = 1, RARE = 2, ONE_KEY = 3, AIDOU = 4;
	private static final int ROW_X = 800;
	/** Frames the experience bar takes to fill before the next option is taken. */
	private static final int FILL = 200;

	private static void option(Device d, int row) {
		tap(d, new int[] { ROW_X, 200 + 96 * row });
	}

	private static Device levelUp(String... save) {
		Device d = Device.city(save);
		heroList(d, 0);
		tap(d, slot(0));
		assertEquals(MainCanvas.SCREEN_WUJIANGSHENGJI, d.screen());
		return d;
	}

	@Test
	public void gemsOneKeyAndAidouRaiseTheLevelAndTheScreenShowsTheSavedOne() {
		// Hero 4 at level 5: 25, 100, the two small gems one-key takes and 500 make 675 points.
		Device d = levelUp(heroes(4, 5, 60, 5), items(0, 3, 1, 1), "SAVE_Aidou=20");
		int[] hero = TLData.saveHeroData[3];
		for (int row : new int[] { SMALL, WHOLE, ONE_KEY }) {
			option(d, row);
			d.ticks(FILL);
		}
		assertEquals(0, TLData.item[0] + TLData.item[1]);
		option(d, AIDOU);
		tap(d, YES);
		assertEquals(0, TLData.Aidou);
		// Levels 5 to 8 take 80, 104, 132 and 164: level 9 with 195 left.
		assertEquals(9, hero[0]);
		assertEquals(195, hero[7]);
		d.ticks(FILL);
		assertEquals(9, Sortie.field(MainCanvas.mc.wjsj, "showLv"));
		assertEquals(195, Sortie.field(MainCanvas.mc.wjsj, "showExp"));
		tap(d, new int[] { 1080, SLOT_Y });
		assertEquals(MainCanvas.SCREEN_HEROLIST, d.screen());
	}

	@Test
	public void withNothingToSpendItOffersGemsAndAidou() {
		Device d = levelUp();
		option(d, RARE);
		// "[稀世的经验宝石]数量不足，是否购买": yes opens the quick-buy prompt.
		tap(d, YES);
		assertTrue(d.canvas().gm.isShowGouMain());
		tap(d, new int[] { BUY_ONE[0], BUY_ONE[1] + 2 * 64 });// give up
		option(d, AIDOU);
		tap(d, YES);
		// "爱豆不足是否充值？": yes goes to the recharge screen.
		tap(d, YES);
		assertEquals(MainCanvas.SCREEN_CHARGE, d.screen());
		assertEquals(1, TLData.saveHeroData[3][0]);
	}
}
