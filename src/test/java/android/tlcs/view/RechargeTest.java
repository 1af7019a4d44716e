/*
 * Drives the recharge screen, opened from the main menu's second left row, through one 20-Aidou
 * order made twice: once unpaid and once paid. The test reads the screen's private Recharge object
 * by reflection so it can check the text of its message box. It flips the static SMSPurchase.paid
 * flag around the second order only, so the billing reply differs between the two attempts.
 */
package android.tlcs.view;

import static android.tlcs.main.Taps.OK;
import static android.tlcs.main.Taps.YES;
import static android.tlcs.main.Taps.tap;
import static android.tlcs.view.MainMenuTest.LEFT;
import static android.tlcs.view.MainMenuTest.ROW;
import static org.junit.Assert.assertEquals;

import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import java.lang.reflect.Field;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The recharge screen from the main menu: a pack ordered through the SMS billing stand-in. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest {
	/**
	 * Screen-pixel tap points on the 1280x720 layout for the 20-Aidou pack and the screen's back
	 * button.
	 */
	static final int[] PACK_20 = { 640, 235 }, BACK = { 640, 676 };

	@Test
	public void anUnpaidOrderLeavesTheAidouAPaidOneCreditsItAndTheBackButtonReturnsToTheMenu() throws Exception {
		// Starting at 7 makes both outcomes visible: the balance stays 7 when unpaid and becomes 7
		// + 20 = 27 when paid.
		Device d = Device.menu("SAVE_Aidou=7");
		tap(d, new int[] { LEFT, ROW[1] }, PACK_20);
		Message msg = recharge().msg;
		assertEquals("是否花费2元，购买20爱豆？", msg.getStrMsg());
		// The billing answers on the main Looper, which the next frames run.
		tap(d, YES);
		assertEquals("支付未成功，爱豆没有增加。", msg.getStrMsg());
		assertEquals(7, TLData.Aidou);
		tap(d, OK);
		// The flag is static, so the finally block resets it even if a tap throws, and later tests
		// still see unpaid orders.
		SMSPurchase.paid = true;
		try {
			tap(d, PACK_20, YES);
		} finally {
			SMSPurchase.paid = false;
		}
		assertEquals("充值成功，获得20爱豆。", msg.getStrMsg());
		assertEquals(27, TLData.Aidou);
		// Confirms the new balance was also written to TLCS_AYX_SAVE, stored as the string "27".
		assertEquals("27", d.activity.getSharedPreferences("TLCS_AYX_SAVE", 0).getString("SAVE_Aidou", null));
		tap(d, OK, BACK);
		assertEquals(MainCanvas.SCREEN_MENU, d.screen());
	}

	/**
	 * Reads MainCanvas's private recharge field on the running canvas; getDeclaredField throws if
	 * that field name is absent.
	 */
	static Recharge recharge() throws ReflectiveOperationException {
		Field f = MainCanvas.class.getDeclaredField("recharge");
		f.setAccessible(true);
		return (Recharge) f.get(MainCanvas.mc);
	}
}
