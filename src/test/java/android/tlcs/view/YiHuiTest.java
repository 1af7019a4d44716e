package android.tlcs.view;

import static android.tlcs.main.Taps.CASTLE;
import static android.tlcs.main.Taps.CASTLE_GO;
import static android.tlcs.main.Taps.OK;
import static android.tlcs.main.Taps.START;
import static android.tlcs.main.Taps.TAX;
import static android.tlcs.main.Taps.YES;
import static android.tlcs.main.Taps.heroes;
import static android.tlcs.main.Taps.items;
import static android.tlcs.main.Taps.tap;
import static android.tlcs.view.Troops.COUNCIL;
import static android.tlcs.view.Troops.COUNCIL_GO;
import static android.tlcs.view.Troops.KEEP_DAY;
import static android.tlcs.view.Troops.TO_MISSIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Council missions: offered, accepted, done as asked, refreshed, finished at once, rewarded. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YiHuiTest {
	/** Bottom buttons: first (accept / finish now), second (refresh, or give up), back. */
	static final int[] FIRST = { 260, 680 }, SECOND = { 510, 680 }, BACK = { 1010, 680 };
	/** The OK of the reward box, without and with an item won. */
	static final int[] REWARD_OK = { 640, 524 }, ITEM_REWARD_OK = { 640, 560 };

	static Device toCouncil(String... save) {
		Device d = Device.menu(save);
		Tools.r.setSeed(5);
		tap(d, START, COUNCIL, COUNCIL_GO, TO_MISSIONS);
		assertEquals(MainCanvas.SCREEN_YIHUI, d.screen());
		return d;
	}

	static YiHui council() {
		return MainCanvas.mc.yh;
	}

	@Test
	public void fourMissionsAreOfferedAndTheTaxOneDonePaysGoldAndExp() {
		// Slot 0 holds mission 77, "collect taxes once"; today's refills fill the other three.
		Device d = toCouncil(heroes(1, 5, 100, 2, 4, 5, 100, 5), "SAVE_SaveMissionData=77,0,0,0,0,0,0,0,0,0,0,0",
				"SAVE_RemainCount=10,4", KEEP_DAY);
		for (int i = 0; i < 4; i++) {
			assertTrue(TLData.saveMissionData[i][0] > 0);
		}
		assertEquals(1, TLData.remainCount[1]);
		tap(d, FIRST);
		assertEquals(1, TLData.saveMissionData[0][1]);
		tap(d, BACK, CASTLE, CASTLE_GO, TAX, OK);
		assertEquals(1, TLData.saveMissionData[0][2]);
		assertEquals(200, TLData.Gold);
		// Back from the castle's menu to the city, then to the council, which pays at once.
		d.back();
		d.settle();
		tap(d, COUNCIL, COUNCIL_GO, TO_MISSIONS);
		assertTrue(council().msg.getStrMsg().startsWith("完成了任务[征收]"));
		assertEquals(200 + 103, TLData.Gold);
		assertEquals(26, TLData.saveHeroData[0][7]);
		assertEquals(26, TLData.saveHeroData[3][7]);
		tap(d, OK);
		assertTrue(council().rb.isShow());
		tap(d, REWARD_OK);
		assertFalse(council().rb.isShow());
		// The slot takes the last refill of the day.
		assertTrue(TLData.saveMissionData[0][0] > 0);
		assertEquals(0, TLData.saveMissionData[0][1]);
		assertEquals(0, TLData.remainCount[1]);
	}

	@Test
	public void anItemFinishesAMissionAScrollRefreshesTheOpenOnesAndWithoutOneABuyIsOffered() {
		// Slot 0 holds mission 78 (taxes twice, with a gem) accepted; no refills are left today.
		Device d = toCouncil(heroes(4, 5, 100, 5), "SAVE_SaveMissionData=78,1,0,5,0,0,9,0,0,13,0,0",
				"SAVE_RemainCount=10,0", KEEP_DAY, items(17, 1, 19, 1));
		tap(d, FIRST, YES);
		assertEquals(0, TLData.item[19]);
		assertTrue(council().msg.getStrMsg().startsWith("完成了任务[征收]"));
		assertEquals(206, TLData.Gold);
		assertEquals(1, TLData.item[0] + TLData.item[3]);
		tap(d, OK, ITEM_REWARD_OK);
		assertFalse(council().rb.isShow());
		assertEquals(0, TLData.saveMissionData[0][0]);
		tap(d, SECOND, YES);
		assertEquals(0, TLData.item[17]);
		assertFalse(TLData.saveMissionData[1][0] == 5 && TLData.saveMissionData[2][0] == 9
				&& TLData.saveMissionData[3][0] == 13);
		// No scroll left: refreshing offers to buy one.
		tap(d, SECOND, YES);
		assertTrue(MainCanvas.mc.gm.isShowGouMain());
	}
}
