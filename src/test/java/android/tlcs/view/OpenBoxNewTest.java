/*
 * Opens treasure boxes from the mystery house and the shop and plays each through playBox, which
 * picks the middle of nine chests and checks that the reward reaches both TLData and the save. The
 * free box starts a cooldown, so a second try only raises message event 10. The shop box and the
 * house's rare box each take 10 Aidou and open the shop box screen, and with 9 Aidou the rare box
 * offers a recharge instead.
 */
package android.tlcs.view;

import static android.tlcs.main.Taps.OK;
import static android.tlcs.main.Taps.START;
import static android.tlcs.main.Taps.YES;
import static android.tlcs.main.Taps.tap;
import static android.tlcs.view.MainCityTest.HOUSE;
import static android.tlcs.view.MainCityTest.HOUSE_GO;
import static android.tlcs.view.MainCityTest.HOUSE_MENU;
import static android.tlcs.view.MainCityTest.msg;
import static android.tlcs.view.MainCityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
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

/** Treasure boxes: the mystery house's free and rare boxes, and the shop's box. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenBoxNewTest {
	static final int[] CONFIRM = { 640, 680 }, MIDDLE_CHEST = { 640, 360 };

	/**
	 * Confirms the nine shown chests, lets them shuffle, picks the middle one and takes the reward:
	 * checks it is credited and saved, and returns to the screen the box came from.
	 */
	static void playBox(Device d, int from) {
		// Ticks pace the box: a few to show the chests, 60 for the shuffle and 15 for the pick to
		// resolve before its message is read.
		d.ticks(3);
		tap(d, CONFIRM);
		d.ticks(60);
		tap(d, MIDDLE_CHEST);
		d.ticks(15);
		OpenBoxNew box = MainCanvas.mc.obn;
		// The middle chest of the 3 by 3 grid has focus 4.
		assertEquals(4, box.focus);
		assertTrue(box.msg.getStrMsg().startsWith("恭喜您获得:"));
		int[] won = box.boxItem[box.focus].clone();
		int gold = TLData.Gold;
		int[] item = TLData.item.clone();
		tap(d, OK);
		assertEquals(from, d.screen());
		// A reward of type 0 is gold. Any other type t adds to item[t - 1], so {3, 2} adds 2 to
		// item[2].
		if (won[0] == 0) {
			gold += won[1];
		} else {
			item[won[0] - 1] += won[1];
		}
		assertEquals(gold, TLData.Gold);
		assertEquals(Arrays.toString(item), Arrays.toString(TLData.item));
		SharedPreferences saved = d.activity.getSharedPreferences("TLCS_AYX_SAVE", 0);
		assertEquals("" + gold, saved.getString("SAVE_Gold", null));
		// The save holds items as a comma list without brackets or spaces, so [1, 0, 2] is
		// expected as 1,0,2.
		assertEquals(Arrays.toString(item).replaceAll("[\\[\\] ]", ""), saved.getString("SAVE_Item", null));
	}

	@Test
	public void freeBoxIsCreditedSavedAndThenCoolsDown() {
		Device d = Device.city();
		tap(d, HOUSE);
		tap(d, HOUSE_GO);
		// Mystery house level 1: 3600 - 10 s.
		long cooldown = Tools.getTargetTime(3590);
		tap(d, row(HOUSE_MENU, 1));
		assertEquals(MainCanvas.SCREEN_OPENBOX_NORMAL, d.screen());
		assertTrue(TLData.collectTime[1] >= cooldown && TLData.collectTime[1] <= Tools.getTargetTime(3590));
		playBox(d, MainCanvas.SCREEN_MAINCITY);
		tap(d, HOUSE_GO);
		tap(d, row(HOUSE_MENU, 1));
		assertEquals(MainCanvas.SCREEN_MAINCITY, d.screen());
		assertEquals(10, msg().getMsgEvent());
	}

	@Test
	public void shopBoxReturnsToTheShopAndTheRareBoxCostsTenAidou() {
		Device d = Device.city("SAVE_Aidou=20");
		// Back and the ticks leave the city for the main menu, where the shop is reached.
		d.back();
		d.settle();
		d.ticks(40);
		// Shop, its first row (the box), 确定, yes.
		tap(d, ShopTest.MENU_SHOP);
		// Raw taps on the box row and the shop's confirm, then YES on the purchase prompt.
		d.tap(480, 148);
		d.tap(440, 680);
		tap(d, YES);
		assertEquals(MainCanvas.SCREEN_OPENBOX_SHOP, d.screen());
		assertEquals(10, TLData.Aidou);
		playBox(d, MainCanvas.SCREEN_SHOP);
		d.back();
		d.settle();
		d.ticks(40);
		tap(d, START);
		tap(d, HOUSE);
		tap(d, HOUSE_GO);
		tap(d, row(HOUSE_MENU, 2));
		assertEquals("是否开启稀有宝箱，需花费10爱豆", msg().getStrMsg());
		tap(d, YES);
		assertEquals(MainCanvas.SCREEN_OPENBOX_SHOP, d.screen());
		assertEquals(0, TLData.Aidou);
	}

	@Test
	public void rareBoxWithTooLittleAidouOffersRecharge() {
		Device d = Device.city("SAVE_Aidou=9");
		tap(d, HOUSE);
		tap(d, HOUSE_GO);
		tap(d, row(HOUSE_MENU, 2));
		tap(d, YES);
		assertEquals("爱豆不足是否充值？", msg().getStrMsg());
		tap(d, YES);
		assertEquals(MainCanvas.SCREEN_CHARGE, d.screen());
		assertEquals(9, TLData.Aidou);
	}
}
