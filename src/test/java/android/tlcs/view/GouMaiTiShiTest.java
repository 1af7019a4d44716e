/*
 * Drives the quick-buy panel that opens when the castle's forced levy is tried without a levy
 * order, from a main-menu save with a given Aidou balance. toOffer reaches the panel through the
 * city's castle menu. The first test backs out of a confirmation and then buys ten, checking that
 * 100 Aidou are taken, ten orders are credited and the new balance is saved. The second starts too
 * poor and follows the recharge offer out and back.
 */
package android.tlcs.view;

import static android.tlcs.main.Taps.BUY_ONE;
import static android.tlcs.main.Taps.BUY_TEN;
import static android.tlcs.main.Taps.CASTLE;
import static android.tlcs.main.Taps.CASTLE_GO;
import static android.tlcs.main.Taps.LEVY;
import static android.tlcs.main.Taps.START;
import static android.tlcs.main.Taps.YES;
import static android.tlcs.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Quick-buy of the levy order the city's forced levy lacks (type 8). */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GouMaiTiShiTest {
	@Test
	public void backOnTheConfirmationLeavesTheOfferUsableAndBuyingTenTakesTheAidouAndSaves() {
		// 150 Aidou covers the 100 that buying ten costs, leaving the 50 checked at the end.
		Device d = toOffer("SAVE_Aidou=150");
		GouMaiTiShi gm = MainCanvas.mc.gm;
		tap(d, BUY_ONE);
		d.back();
		d.settle();
		assertTrue(gm.isShowGouMain());
		assertFalse(gm.msg.isShow());
		// The panel is loaded again, so the next tap reaches its rows.
		tap(d, BUY_TEN);
		assertEquals("是否花费100爱豆，购买征收令？", gm.msg.getStrMsg());
		tap(d, YES);
		assertFalse(gm.isShowGouMain());
		assertEquals(50, TLData.Aidou);
		assertEquals(10, TLData.item[10]);
		assertEquals("50", d.activity.getSharedPreferences("TLCS_AYX_SAVE", 0).getString("SAVE_Aidou", null));
	}

	@Test
	public void tooLittleAidouOffersRechargeAndBackReturnsToTheCity() {
		Device d = toOffer("SAVE_Aidou=5");
		// With only 5 Aidou, the yes after BUY_ONE gives the recharge prompt and not a purchase.
		tap(d, BUY_ONE, YES);
		assertEquals("爱豆不足是否充值？", MainCanvas.mc.gm.msg.getStrMsg());
		tap(d, YES);
		assertEquals(MainCanvas.SCREEN_CHARGE, d.screen());
		d.back();
		d.settle();
		assertEquals(MainCanvas.SCREEN_MAINCITY, d.screen());
		// Leaving the recharge screen lands on the city with the panel closed and nothing spent or
		// bought.
		assertFalse(MainCanvas.mc.gm.isShowGouMain());
		assertEquals(5, TLData.Aidou);
		assertEquals(0, TLData.item[10]);
	}

	/** Main menu, city, castle menu, forced levy without a levy order: "是否购买?" yes. */
	static Device toOffer(String save) {
		Device d = Device.menu(save);
		tap(d, START, CASTLE, CASTLE_GO, LEVY, YES);
		assertTrue(MainCanvas.mc.gm.isShowGouMain());
		return d;
	}
}
