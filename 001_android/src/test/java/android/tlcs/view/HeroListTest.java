package android.tlcs.view;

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
	private static final int SUB_BACK_X = 1080, APTITUDE_BACK_X = 1050;

	@Test
	public void listsTheRecruitedHeroesByLevelAndLeadsToTheChosenHerosScreens() {
		Device d = Device.city(heroes(4, 1, 1, 5, 13, 3));
		heroList(d, 1);
		assertEquals(3, HeroList.heroData.length);
		assertEquals(1, HeroList.heroData[0].id);
		assertEquals(13, HeroList.heroData[1].id);
		assertEquals(4, HeroList.heroData[2].id);
		assertEquals(1, HeroList.heroFocus);
		tap(d, slot(LEVEL_UP), SLOT_Y);
		assertEquals(MainCanvas.SCREEN_WUJIANGSHENGJI, d.screen());
		assertEquals(13, d.canvas().wjsj.hd.id);
		tap(d, SUB_BACK_X, SLOT_Y);
		tap(d, slot(EQUIPMENT), SLOT_Y);
		assertEquals(MainCanvas.SCREEN_ZHUANGBEIQIANGHUA, d.screen());
		assertEquals(13, d.canvas().zbqh.hd.id);
		tap(d, SUB_BACK_X, SLOT_Y);
		tap(d, slot(APTITUDE), SLOT_Y);
		assertEquals(MainCanvas.SCREEN_CHONGZHIZIZHI, d.screen());
		assertEquals(13, d.canvas().czzz.hd.id);
		tap(d, APTITUDE_BACK_X, SLOT_Y);
		assertEquals(MainCanvas.SCREEN_HEROLIST, d.screen());
		tap(d, slot(BACK), SLOT_Y);
		assertEquals(MainCanvas.SCREEN_MAINCITY, d.screen());
	}
}
