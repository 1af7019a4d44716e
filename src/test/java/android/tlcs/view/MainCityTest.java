/*
 * Exercises the main city from saved games: selecting buildings and opening or closing their
 * menus, castle upgrades paid in gold and finished with a hammer, and refusals for short gold or a
 * low castle. It also covers tax with its cooldown and the forced levy. The constants give each
 * building's rectangle, go box and menu corner. row maps a corner to a row's centre, and msg is
 * the city's message box that each test reads after a tap.
 */
package android.tlcs.view;

import static android.tlcs.main.Taps.CASTLE;
import static android.tlcs.main.Taps.CASTLE_GO;
import static android.tlcs.main.Taps.LEVY;
import static android.tlcs.main.Taps.OK;
import static android.tlcs.main.Taps.TAX;
import static android.tlcs.main.Taps.YES;
import static android.tlcs.main.Taps.items;
import static android.tlcs.main.Taps.tap;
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

/** The main city: moving around, upgrading buildings, taxes and the forced levy. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainCityTest {
	// Taps: a building's rectangle, its go box, and the top-left of its menu (rows are 60 high).
	static final int[] CASTLE_MENU = { 310, 90 };
	/**
	 * Tavern and mystery-house taps; the castle's rectangle and go box come from Taps.
	 */
	static final int[] TAVERN = { 1000, 500 }, TAVERN_GO = { 950, 620 }, TAVERN_MENU = { 1040, 240 };
	static final int[] HOUSE = { 880, 420 }, HOUSE_GO = { 820, 530 }, HOUSE_MENU = { 860, 270 };
	/**
	 * Save strings that grant one of item 9, which the quick build uses up, or one of item 10,
	 * which the levy uses up.
	 */
	static final String HAMMER = items(9, 1);
	static final String LEVY_ORDER = items(10, 1);

	/** Row i of the menu whose top-left is given. */
	static int[] row(int[] menu, int i) {
		// Rows start 90 in and sit 60 apart, with a 30 offset to their middle. Row 1 of
		// TAVERN_MENU is (1130, 330).
		return new int[] { menu[0] + 90, menu[1] + 60 * i + 30 };
	}

	static Message msg() {
		return MainCanvas.mc.city.msg;
	}

	@Test
	public void buildingsSelectTheirMenusOpenAndCloseAndBackGoesToTheMainMenu() {
		Device d = Device.city();
		tap(d, CASTLE);
		assertEquals(0, MainCity.choose);
		tap(d, TAVERN);
		assertEquals(4, MainCity.choose);
		tap(d, TAVERN_GO);
		// Row 4 closes the tavern menu, as the next tap on its former recruit row shows.
		tap(d, row(TAVERN_MENU, 4));
		// The menu is closed: its recruit row is now empty ground.
		tap(d, row(TAVERN_MENU, 1));
		assertEquals(MainCanvas.SCREEN_MAINCITY, d.screen());
		tap(d, TAVERN_GO);
		tap(d, row(TAVERN_MENU, 1));
		assertEquals(MainCanvas.SCREEN_JIUGUAN, d.screen());
		d.back();
		d.settle();
		assertEquals(MainCanvas.SCREEN_MAINCITY, d.screen());
		d.back();
		d.settle();
		assertEquals(MainCanvas.SCREEN_MENU, d.screen());
	}

	@Test
	public void upgradePaysAndStartsConstructionAndTheHammerFinishesIt() {
		Device d = Device.city("SAVE_Gold=500", HAMMER);
		tap(d, CASTLE);
		tap(d, CASTLE_GO);
		tap(d, row(CASTLE_MENU, 0));
		assertEquals("进行升级需要花费100金币。现共有500金币。", msg().getStrMsg());
		tap(d, YES);
		assertEquals(400, TLData.Gold);
		assertTrue(TLData.InConstructionTime[0] > Tools.getTargetTime(25));
		tap(d, CASTLE_GO);
		tap(d, row(CASTLE_MENU, 0));
		assertEquals("进行快速建造需要花费1个神秘工匠锤！现共有1个。", msg().getStrMsg());
		tap(d, YES);
		assertEquals(2, TLData.buildingLevel[0]);
		assertEquals(0, TLData.InConstructionTime[0]);
		assertEquals(0, TLData.item[9]);
	}

	@Test
	public void tooLittleGoldOrCastleLevelRefusesAndNoHammerOffersToBuyOne() {
		Device d = Device.city("SAVE_Gold=99");
		tap(d, CASTLE);
		tap(d, CASTLE_GO);
		tap(d, row(CASTLE_MENU, 0));
		assertEquals("进行升级需要花费100金币。现共有99金币。金币不足！", msg().getStrMsg());
		assertEquals(Message.TYPE_TIPS, msg().getMsgType());
		tap(d, OK);
		tap(d, row(CASTLE_MENU, 3));
		// The tavern costs 74, but may not rise above the castle: yes selects the castle.
		tap(d, TAVERN);
		tap(d, TAVERN_GO);
		tap(d, row(TAVERN_MENU, 0));
		tap(d, YES);
		assertEquals("您的酒馆升级需要更高的城堡等级!您现在要升级城堡吗?", msg().getStrMsg());
		tap(d, YES);
		assertEquals(0, MainCity.choose);
		// The open menu now shows the castle's four rows and its dialog, not the tavern's.
		assertEquals(4, MainCanvas.mc.city.buildMenu.length);
		assertEquals("升级城堡可增加税收收入,同时也是升级其他建筑的先决条件!", MainCanvas.mc.city.dialog.str_dialog);
		assertEquals(99, TLData.Gold);
		assertEquals(0, TLData.InConstructionTime[1]);
		// Putting the castle back under construction makes the next row-0 tap a quick-build
		// request. With no hammer, this asks to buy one, and yes opens the quick-buy panel.
		TLData.InConstructionTime[0] = Tools.getTargetTime(600);
		tap(d, CASTLE_GO);
		tap(d, row(CASTLE_MENU, 0));
		assertEquals("进行快速建造需要花费1个神秘工匠锤！是否购买？", msg().getStrMsg());
		assertFalse(MainCanvas.mc.gm.isShowGouMain());
		tap(d, YES);
		assertTrue(MainCanvas.mc.gm.isShowGouMain());
	}

	@Test
	public void taxCoolsDownAndTheLevyPaysEightTimesForAnOrder() {
		Device d = Device.city(LEVY_ORDER);
		tap(d, CASTLE);
		tap(d, CASTLE_GO);
		// Read before the tax tap, so the stored cooldown end can be bounded between this and a
		// later read of the same time.
		long cooldown = Tools.getTargetTime(1800);
		tap(d, TAX);
		assertEquals("您通过征收获得200金币.", msg().getStrMsg());
		assertEquals(200, TLData.Gold);
		assertTrue(TLData.collectTime[0] >= cooldown && TLData.collectTime[0] <= Tools.getTargetTime(1800));
		tap(d, OK);
		tap(d, TAX);
		// A second tax inside the cooldown only raises message event 10, the same event the cooled
		// free box raises, and leaves the gold as it was.
		assertEquals(10, msg().getMsgEvent());
		assertEquals(200, TLData.Gold);
		tap(d, OK);
		tap(d, LEVY);
		assertEquals("进行强制征收需要花费1个征收令！现共有1个。", msg().getStrMsg());
		tap(d, YES);
		assertEquals("您通过征收获得1600金币.", msg().getStrMsg());
		// The levy pays 1600, eight times the 200 tax, on top of the 200 already held.
		assertEquals(1800, TLData.Gold);
		assertEquals(0, TLData.item[10]);
	}
}
