/*
 * Buys ten rare experience gems in the shop, opened from the main menu's second right row, by
 * picking row 2, confirming and choosing buy-ten. With 150 Aidou the yes answer takes 100, adds
 * ten gems and saves. With 50 Aidou the prompt turns into a recharge offer, and back steps return
 * to the shop and then to the menu with nothing changed. shop() reads the canvas's private Shop
 * field by reflection to check the message text.
 */
package android.tlcs.view;

import static android.tlcs.main.Taps.BUY_TEN;
import static android.tlcs.main.Taps.YES;
import static android.tlcs.main.Taps.tap;
import static android.tlcs.view.MainMenuTest.RIGHT;
import static android.tlcs.view.MainMenuTest.ROW;
import static org.junit.Assert.assertEquals;

import android.tlcs.data.TLData;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The shop from the main menu: buying ten rare experience gems, and too little Aidou. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	/**
	 * Screen-pixel tap points on the 1280x720 layout.
	 */
	static final int[] MENU_SHOP = { RIGHT, ROW[1] }, ROW_2 = { 480, 320 }, CONFIRM = { 440, 680 }, BACK = { 840, 680 };

	@Test
	public void buyingTenAsksThenTakesTheAidouAddsTheGemsSavesAndBackReturnsToTheMenu() throws Exception {
		Device d = Device.menu("SAVE_Aidou=150");
		tap(d, MENU_SHOP, ROW_2, CONFIRM, BUY_TEN);
		assertEquals("是否花费100爱豆，购买稀世的经验宝石?", shop().msg.getStrMsg());
		// The prompt alone charges nothing; the Aidou is only taken on yes.
		assertEquals(150, TLData.Aidou);
		tap(d, YES);
		// 150 - 100 = 50 Aidou left, and item 2 goes from 0 to 10.
		assertEquals(50, TLData.Aidou);
		assertEquals(10, TLData.item[2]);
		assertEquals("50", d.activity.getSharedPreferences("TLCS_AYX_SAVE", 0).getString("SAVE_Aidou", null));
		tap(d, BACK);
		assertEquals(MainCanvas.SCREEN_MENU, d.screen());
	}

	@Test
	public void tooLittleAidouOffersRechargeAndBackLeadsToTheShopThenTheMenu() throws Exception {
		Device d = Device.menu("SAVE_Aidou=50");
		// 50 is below the 100 price, so yes leads to the recharge offer instead of a purchase.
		tap(d, MENU_SHOP, ROW_2, CONFIRM, BUY_TEN, YES);
		assertEquals("爱豆不足是否充值？", shop().msg.getStrMsg());
		tap(d, YES);
		assertEquals(MainCanvas.SCREEN_CHARGE, d.screen());
		// Each back needs settle so the screen switch completes before it is checked.
		d.back();
		d.settle();
		assertEquals(MainCanvas.SCREEN_SHOP, d.screen());
		d.back();
		d.settle();
		assertEquals(MainCanvas.SCREEN_MENU, d.screen());
		assertEquals(50, TLData.Aidou);
		assertEquals(0, TLData.item[2]);
	}

	static Shop shop() throws ReflectiveOperationException {
		Field f = MainCanvas.class.getDeclaredField("shop");
		f.setAccessible(true);
		return (Shop) f.get(MainCanvas.mc);
	}
}
