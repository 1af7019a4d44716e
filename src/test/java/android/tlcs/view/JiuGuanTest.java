/*
 * Holds tavern banquets from a city save and checks the drawn hero and what recruiting it writes.
 * draw opens the recruit menu, picks a banquet slot, confirms its cost and returns the hero the
 * tavern now holds. A seeded small banquet is recruited into an empty save row. A grail draw, with
 * seventeen heroes already owned, fuses into an existing row. For a feast, only its card and star
 * are checked.
 */
package android.tlcs.view;

import static android.tlcs.main.Taps.*;
import static android.tlcs.view.HeroScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.HeroData;
import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The tavern: banquets and the grail draw a hero, who is recruited or fused. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JiuGuanTest {
	/**
	 * Bottom-row slot indexes on the tavern's banquet screen.
	 */
	private static final int SMALL = 0, FEAST = 1, GRAIL = 2, BACK = 3;
	/** ZHAOMU's buttons: recruit at slot 0, the confirm after the reveal at slot 1.5. */
	private static final int[] RECRUIT_HERO = slot(0), CONFIRM = { 635, SLOT_Y };

	/** From the city: opens the tavern and holds the given banquet, confirming its cost. */
	private static HeroData draw(Device d, int banquet) {
		tavern(d, RECRUIT);
		assertEquals(MainCanvas.SCREEN_JIUGUAN, d.screen());
		// YES accepts the cost prompt. The drawn hero is read from the tavern's hd, which
		// finishing the recruit sets back to null.
		tap(d, slot(banquet), YES);
		return d.canvas().jg.hd;
	}

	@Test
	public void aSmallBanquetSpendsACardAndRecruitsTheDrawnHero() {
		Device d = Device.city(items(12, 2));
		Tools.r.setSeed(3);
		HeroData hd = draw(d, SMALL);
		assertEquals(1, TLData.item[12]);
		// Hero hd.id sits in row hd.id - 1. Its first field is 0 before recruiting and 1 after,
		// when star and stats are copied in.
		assertEquals(0, TLData.saveHeroData[hd.id - 1][0]);
		tap(d, RECRUIT_HERO, OK, CONFIRM);
		int[] row = TLData.saveHeroData[hd.id - 1];
		assertEquals(1, row[0]);
		assertEquals(hd.star_id, row[1]);
		assertEquals(hd.hp, row[2]);
		assertEquals(hd.agi, row[5]);
		assertEquals(null, d.canvas().jg.hd);
		tap(d, slot(BACK));
		assertEquals(MainCanvas.SCREEN_MAINCITY, d.screen());
	}

	@Test
	public void theGrailFusesAnOwnedHeroUpToStarTwelve() {
		// Heroes 1 to 17 are seeded, four values each, with hero 4 alone given 5 in its last. The
		// test expects the grail's draw to be one of them, since yes then fuses it.
		int[] all = new int[17 * 4];
		for (int i = 0; i < 17; i++) {
			all[4 * i] = i + 1;
			all[4 * i + 1] = 1;
			all[4 * i + 2] = 60;
			all[4 * i + 3] = i == 3 ? 5 : 0;
		}
		Device d = Device.city(items(24, 1), heroes(all));
		HeroData hd = draw(d, GRAIL);
		assertEquals(0, TLData.item[24]);
		assertEquals(12, hd.star_id);
		// "您已经招募了…是否进行英雄融合": yes fuses on the next tick.
		tap(d, RECRUIT_HERO, YES);
		int[] row = TLData.saveHeroData[hd.id - 1];
		assertEquals(12, row[1]);
		assertEquals(hd.hp, row[2]);
		tap(d, OK, CONFIRM);
		assertEquals(null, d.canvas().jg.hd);
	}

	@Test
	public void aFeastSpendsItsCardAndDrawsStarThreeOrMore() {
		Device d = Device.city(items(13, 1));
		draw(d, FEAST);
		assertEquals(0, TLData.item[13]);
		assertTrue(d.canvas().jg.hd.star_id >= 3);
	}
}
