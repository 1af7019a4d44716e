package android.tlcs.view;

import static android.tlcs.main.Taps.*;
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

/** Equipment: forging gems fill the chosen item's progress, 100 points raise it a level. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZhuangBeiQiangHuaTest {
	/** Option rows, 74 apart from y 262: small, whole and rare gem, one-key, 20 Aidou. */
	private static final int SMALL = 0, RARE = 2;
	private static final int ROW_X = 800;
	/** The arrow that moves to the next item (weapon, armour, horse). */
	private static final int[] NEXT = { 1069, 175 };

	private static void option(Device d, int row) {
		tap(d, new int[] { ROW_X, 299 + 74 * row });
		d.ticks(15);
	}

	@Test
	public void gemsRaiseTheArmourAndWithoutGemsItOffersToBuy() {
		Device d = Device.city(items(3, 1, 5, 1), "SAVE_Gold=100", heroes(4, 10, 60, 5));
		heroList(d, 0);
		tap(d, slot(1));
		assertEquals(MainCanvas.SCREEN_ZHUANGBEIQIANGHUA, d.screen());
		ZhuangBeiQiangHua z = d.canvas().zbqh;
		tap(d, NEXT);
		int[] hero = TLData.saveHeroData[3];
		// Level 0 costs 5 gold a gem at the least; 75 and 25 points make 100: armour +1.
		option(d, RARE);
		assertEquals(75, hero[11]);
		option(d, SMALL);
		assertEquals(1, hero[8]);
		assertEquals(0, hero[11]);
		assertEquals(0, hero[9]);
		assertEquals(1, z.hd.getArmor_Level());
		assertEquals(90, TLData.Gold);
		assertEquals(0, TLData.item[3] + TLData.item[5]);
		tap(d, OK);
		option(d, RARE);
		// "[稀世的锻造宝石]数量不足！，是否购买": yes opens the quick-buy prompt.
		tap(d, YES);
		assertTrue(d.canvas().gm.isShowGouMain());
	}
}
