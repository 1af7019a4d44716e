package android.tlcs.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The game's tables load from assets/xml with the rows the code indexes by id. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XmlDataTest {
	@Test
	public void everyTableLoadsWithTheRowsTheCodeIndexes() {
		new Device(Device.save(), 0);
		XmlData.readHeroXML();
		XmlData.readEnemyXML();
		XmlData.readEmBattleXML();
		XmlData.readHorseXML();
		XmlData.readSqrtXML();
		XmlData.readStarLevelXML();
		XmlData.readWeaponPXML();
		XmlData.readWeaponMXML();
		XmlData.readArmorXML();
		XmlData.readSkillXML();
		XmlData.readItemXML();
		XmlData.readMissionXML();
		XmlData.readArenaXML();
		XmlData.readBoxItem_ShopXML();
		XmlData.readBoxItem_NormalXML();
		XmlData.readBoxItemMapXML();
		assertEquals(18, XmlData.heroData.size());
		assertEquals(25, XmlData.skillData.size());
		assertEquals(13, XmlData.starLevelData.size());
		assertEquals(8, XmlData.emBattleData.size());
		assertEquals(7, XmlData.horseData.size());
		assertEquals(7, XmlData.weapon_pData.size());
		assertEquals(7, XmlData.weapon_mData.size());
		assertEquals(7, XmlData.armorData.size());
		assertEquals(25, XmlData.itemData.size());
		assertTrue(XmlData.missionData.size() >= 16 && XmlData.missionData.size() % 4 == 0);
		assertTrue(XmlData.arenaData.size() >= 41);
		assertTrue(XmlData.sqrtData.size() > 0);
		assertTrue(XmlData.enemyData.size() > 0);
		assertTrue(XmlData.boxItemData_shop.size() > 0);
		assertTrue(XmlData.boxItemData_normal.size() > 0);
		assertTrue(XmlData.boxItemMap.size() > 0);
		for (int i = 0; i < XmlData.heroData.size(); i++) {
			assertEquals(i + 1, ((HeroData) XmlData.heroData.elementAt(i)).id);
		}
		XmlData.setEmBattlePosition();
		for (int[] cells : XmlData.emBattlePosition) {
			int n = 0;
			for (int c : cells) {
				n += c;
			}
			assertTrue(n >= 1 && n <= 5);
		}
	}
}
