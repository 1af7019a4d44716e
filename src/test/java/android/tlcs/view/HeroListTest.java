/*
 * Seeds a city with three heroes and checks that the hero list orders them and keeps the tapped
 * row as the focus. It then opens the level-up, equipment and aptitude screens for the focused
 * hero, each returning to the list, before the back slot leads to the city.
 */
package android.tlcs.view;

import static android.tlcs.main.Taps.*;
import static android.tlcs.view.HeroScreens.*;
import static org.junit.Assert.assertEquals;

import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The hero list: recruited heroes by level, and the way to level-up, equipment and aptitude. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeroListTest {
	private static final int LEVEL_UP = 0, EQUIPMENT = 1, APTITUDE = 2, BACK = 3;
	/** The back buttons of level-up and equipment, and aptitude's right button. */
	private static final int[] SUB_BACK = { 1080, SLOT_Y }, APTITUDE_BACK = { 1050, SLOT_Y };

	@Test
	public void listsTheRecruitedHeroesByLevelAndLeadsToTheChosenHerosScreens() {
		// Heroes 4, 1 and 13 are seeded, four values each. The asserts expect the order 1, 13, 4,
		// so row 1 picked by heroList is hero 13, whose id each sub-screen's hd must then carry.
		Device d = Device.city(heroes(4, 1, 60, 5, 1, 5, 60, 0, 13, 3, 60, 0));
		heroList(d, 1);
		assertEquals(3, HeroList.heroData.length);
		assertEquals(1, HeroList.heroData[0].id);
		assertEquals(13, HeroList.heroData[1].id);
		assertEquals(4, HeroList.heroData[2].id);
		assertEquals(1, HeroList.heroFocus);
		tap(d, slot(LEVEL_UP));
		assertEquals(MainCanvas.SCREEN_WUJIANGSHENGJI, d.screen());
		assertEquals(13, d.canvas().wjsj.hd.id);
		tap(d, SUB_BACK);
		tap(d, slot(EQUIPMENT));
		assertEquals(MainCanvas.SCREEN_ZHUANGBEIQIANGHUA, d.screen());
		assertEquals(13, d.canvas().zbqh.hd.id);
		tap(d, SUB_BACK);
		tap(d, slot(APTITUDE));
		assertEquals(MainCanvas.SCREEN_CHONGZHIZIZHI, d.screen());
		assertEquals(13, d.canvas().czzz.hd.id);
		// These are the coordinates of the aptitude screen's right button, which leaves it for the
		// list without a roll.
		tap(d, APTITUDE_BACK);
		assertEquals(MainCanvas.SCREEN_HEROLIST, d.screen());
		tap(d, slot(BACK));
		assertEquals(MainCanvas.SCREEN_MAINCITY, d.screen());
	}
}
