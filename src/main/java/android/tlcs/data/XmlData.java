/*
 * Loads game data tables from XML into static Vectors on first request and releases them on
 * demand. Each read method parses its table with a fresh XMLRead only while the field is null, and
 * each remove method empties and nulls the field so the next read parses again. Two tables also
 * produce derived data right after loading: the item table builds a running weight sum, and the
 * formation table builds a nine-slot occupancy grid. Callers must run a table's read method before
 * using its field.
 */
package android.tlcs.data;

import android.tlcs.debug.Debug;
import android.tlcs.xml.XmlPullParserException;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Every table is a static Vector that is null until its read method runs and null again after its
 * remove method, so the null check also serves as the "already loaded" flag.
 */
public class XmlData {
	//道具权重累加表
	public static int[] itemWeight;
	
	//英雄
	public static Vector heroData;
	//怪物
	public static Vector enemyData;
	//阵法
	public static Vector emBattleData;
	/**
	 * One row per formation, in the same order as emBattleData, with 9 slots each: 1 marks an
	 * occupied position and 0 an empty one.
	 */
	public static int[][] emBattlePosition;
	//坐骑
	public static Vector horseData;
	//开方
	public static Vector sqrtData;
	//星阶
	public static Vector starLevelData;
	//物理武器
	public static Vector weapon_pData;
	//法术武器
	public static Vector weapon_mData;
	//头盔
	public static Vector armorData;
	//技能
	public static Vector skillData;
	//道具
	public static Vector itemData;
	//任务
	public static Vector missionData;
	//竞技场
	public static Vector arenaData;
	//商城宝箱
	public static Vector boxItemData_shop;
	//一般宝箱
	public static Vector boxItemData_normal;
	//迷宫宝箱地图
	public static Vector boxItemMap;
	
	//道具权重累加表
	public static void itemWeight(){
		// Built only once; later calls leave the table as it is.
		if(itemWeight == null){
			// Requires itemData to be loaded already, which readItemXML ensures by calling this
			// only after the parse. The array has one entry per item.
			itemWeight = new int[itemData.size()];
			int tempWeight = 0;
			for(int i = 0 ; i < itemData.size() ; i++){
				// Each entry holds the sum of the weights up to and including item i. For example,
				// weights 3, 5, 2 give 3, 8, 10, so the last entry is the total weight, and a
				// value in 0..9 can be mapped to an item by finding the first entry above it.
				tempWeight += ((ItemData)itemData.elementAt(i)).weight;
				itemWeight[i] = tempWeight;
			}
		}
	}
	/*******************************
	 *         xml读表                                       
	 *****************************/
	//英雄
	public static void readHeroXML(){
		// The same lazy-load pattern repeats in every read method below: check for null, store an
		// empty Vector, then replace it with the parsed result.
		if(heroData == null){
			heroData = new Vector();
			// A new parser object is created for each table load and dropped afterwards.
			XMLRead XML = new XMLRead();
			try {
				// The field is overwritten by the Vector the parser returns, so the empty one
				// stored above only remains if parsing throws.
				heroData = XML.heroXML();
			} catch (XmlPullParserException e) {
				// When parsing fails, the error is logged and the field keeps the empty Vector.
				// Because the field is no longer null, later calls do not try to parse this table
				// again.
				Debug.pl("[--xml读表--]英雄表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//怪物
	public static void readEnemyXML(){
		if(enemyData == null){
			enemyData = new Vector();
			XMLRead XML = new XMLRead();
			try {
				enemyData = XML.enemyXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]怪物表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//阵法
	public static void readEmBattleXML(){
		if(emBattleData == null){
			emBattleData = new Vector();
			XMLRead XML = new XMLRead();
			try {
				emBattleData = XML.emBattleXML();
				// Runs after the assignment above so the grid is built from the parsed list. If
				// the parse throws, this line is skipped and no grid is built.
				setEmBattlePosition();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]阵法表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//坐骑
	public static void readHorseXML(){
		if(horseData == null){
			horseData = new Vector();
			XMLRead XML = new XMLRead();
			try {
				horseData = XML.horseXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]坐骑表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//开方
	public static void readSqrtXML(){
		if(sqrtData == null){
			sqrtData = new Vector();
			XMLRead XML = new XMLRead();
			try {
				sqrtData = XML.sqrtXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]开方表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//星阶
	public static void readStarLevelXML(){
		if(starLevelData == null){
			starLevelData = new Vector();
			XMLRead XML = new XMLRead();
			try {
				starLevelData = XML.starLevelXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]星阶表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//物理武器属性
	public static void readWeaponPXML(){
		if(weapon_pData == null){
			weapon_pData = new Vector();
			XMLRead XML = new XMLRead();
			try {
				weapon_pData = XML.weapon_pXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]物理武器表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//法术武器属性
	public static void readWeaponMXML(){
		if(weapon_mData == null){
			weapon_mData = new Vector();
			XMLRead XML = new XMLRead();
			try {
				weapon_mData = XML.weapon_mXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]法术武器表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//头盔属性
	public static void readArmorXML(){
		if(armorData == null){
			armorData = new Vector();
			XMLRead XML = new XMLRead();
			try {
				armorData = XML.armorXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]头盔表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//技能属性
	public static void readSkillXML(){
		if(skillData == null){
			skillData = new Vector();
			XMLRead XML = new XMLRead();
			try {
				skillData = XML.skillXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]技能表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//道具属性
	public static void readItemXML(){
		if(itemData == null){
			itemData = new Vector();
			XMLRead XML = new XMLRead();
			try {
				itemData = XML.itemXML();
				// Called after itemData holds the parsed list, because itemWeight reads its size
				// and the weight of each item.
				itemWeight();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]道具表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//任务属性
	public static void readMissionXML(){
		if(missionData == null){
			missionData = new Vector();
			XMLRead XML = new XMLRead();
			try {
				missionData = XML.missionXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]任务表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//竞技场属性
	public static void readArenaXML(){
		if(arenaData == null){
			arenaData = new Vector();
			XMLRead XML = new XMLRead();
			try {
				arenaData = XML.arenaXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]竞技场表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//商城宝箱
	public static void readBoxItem_ShopXML(){
		if(boxItemData_shop == null){
			boxItemData_shop = new Vector();
			XMLRead XML = new XMLRead();
			try {
				boxItemData_shop = XML.boxItem_shopXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]商城宝箱表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//一般宝箱
	public static void readBoxItem_NormalXML(){
		if(boxItemData_normal == null){
			boxItemData_normal = new Vector();
			XMLRead XML = new XMLRead();
			try {
				boxItemData_normal = XML.boxItem_normalXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]一般宝箱表报错!!!");
				e.printStackTrace();
			}
		}
	}
	//迷宫宝箱地图
	public static void readBoxItemMapXML(){
		if(boxItemMap == null){
			boxItemMap = new Vector();
			XMLRead XML = new XMLRead();
			try {
				boxItemMap = XML.boxItemMapXML();
			} catch (XmlPullParserException e) {
				Debug.pl("[--xml读表--]迷宫地图宝箱表报错!!!");
				e.printStackTrace();
			}
		}
	}
	
	/*************************************
	 *        去掉xml读表                                     
	 ***********************************/
	//英雄
	public static void removeHeroData()  {
		if(heroData != null){
			// Clears the elements first, which also empties the Vector for any other code still
			// holding a reference to it. Nulling the field then makes the next readHeroXML parse
			// the table again.
			heroData.removeAllElements();
			heroData = null;
			Debug.pl("[--xml释放--]英雄表");			
		}
	}
	//怪物
	public static void removeEnemyData()  {
		if(enemyData != null){
			enemyData.removeAllElements();
			enemyData = null;
			Debug.pl("[--xml释放--]怪物表");	
		}
	}
	//阵法
	public static void removeEmBattleData()  {
		if(emBattleData != null){
			emBattleData.removeAllElements();
			emBattleData = null;
			Debug.pl("[--xml释放--]阵法表");	
		}
	}
	//坐骑
	public static void removeHorseData()  {
		if(horseData != null){
			horseData.removeAllElements();
			horseData = null;
			Debug.pl("[--xml释放--]坐骑表");	
		}
	}
	//开方
	public static void removeSqrtData()  {
		if(sqrtData != null){
			sqrtData.removeAllElements();
			sqrtData = null;
			Debug.pl("[--xml释放--]开方表");	
		}
	}
	//星阶表
	public static void removeStarLevelData()  {
		if(starLevelData != null){
			starLevelData.removeAllElements();
			starLevelData = null;	
			Debug.pl("[--xml释放--]星阶表");	
		}
	}
	//物理武器表
	public static void removeWeaponPData() {
		if(weapon_pData != null){
			weapon_pData.removeAllElements();
			weapon_pData = null;	
			Debug.pl("[--xml释放--]物理武器表");	
		}
	}
	//法术武器表
	public static void removeWeaponMData() {
		if(weapon_mData != null){
			weapon_mData.removeAllElements();
			weapon_mData = null;	
			Debug.pl("[--xml释放--]法术武器表");	
		}
	}
	//头盔表
	public static void removeArmorData() {
		if(armorData != null){
			armorData.removeAllElements();
			armorData = null;	
			Debug.pl("[--xml释放--]头盔表");	
		}
	}
	//技能表
	public static void removeSkillData() {
		if(skillData != null){
			skillData.removeAllElements();
			skillData = null;	
			Debug.pl("[--xml释放--]技能表");	
		}
	}
	//道具表
	public static void removeItemData() {
		if(itemData != null){
			itemData.removeAllElements();
			itemData = null;	
			Debug.pl("[--xml释放--]道具表");	
		}
	}
	//任务表
	public static void removeMissionData() {
		if(missionData != null){
			missionData.removeAllElements();
			missionData = null;	
			Debug.pl("[--xml释放--]任务表");	
		}
	}
	//竞技场表
	public static void removeArenaData() {
		if(arenaData != null){
			arenaData.removeAllElements();
			arenaData = null;	
			Debug.pl("[--xml释放--]竞技场表");	
		}
	}
	//商城宝箱表
	public static void removeBoxItem_ShopData() {
		if(boxItemData_shop != null){
			boxItemData_shop.removeAllElements();
			boxItemData_shop = null;	
			Debug.pl("[--xml释放--]商城宝箱表");	
		}
	}
	//一般宝箱表
	public static void removeBoxItem_NormalData() {
		if(boxItemData_normal != null){
			boxItemData_normal.removeAllElements();
			boxItemData_normal = null;	
			Debug.pl("[--xml释放--]一般宝箱表");	
		}
	}
	//迷宫宝箱地图表
	public static void removeBoxItemMapData() {
		// Last of the release methods; they share the same clear-then-null order and log a line
		// only when something was actually released.
		if(boxItemMap != null){
			boxItemMap.removeAllElements();
			boxItemMap = null;	
			Debug.pl("[--xml释放--]迷宫地图宝箱表");	
		}
	}
	
	/*************************************
	 *      统计阵法位置                                 
	 ************************************/
	//9位置计算并存储在int二维数组
	public static void setEmBattlePosition() {
			// Built only once. It needs emBattleData to be loaded, since the row count comes from
			// its size.
			if(emBattlePosition == null){
				new EmBattleData();
				//检测阵法总数
					int[] lengthArray = new int[]{emBattleData.size(),9};
				//产生数组
					emBattlePosition = (int[][])Array.newInstance(int.class, lengthArray);
				//遍历并标记（从style的各位数字获取位置）
					for(int i = 0 ; i < emBattlePosition.length ; i++){
						// Row i holds the flags for the formation at index i. Slots not named by
						// the style stay 0, because a new int array is zero-filled.
						EmBattleData baseData =(EmBattleData)emBattleData.elementAt(i);
						// The five decimal digits of style name five positions from 1 to 9, and
						// each digit is converted to a slot index by subtracting 1. For example,
						// style 13579 gives digits 1, 3, 5, 7, 9, which set slots 0, 2, 4, 6, 8. A
						// digit of 0 would give index -1, so every digit must be between 1 and 9.
						emBattlePosition[i][baseData.style/10000%10-1] = 1;
						emBattlePosition[i][baseData.style/1000%10-1] = 1;
						emBattlePosition[i][baseData.style/100%10-1] = 1;
						emBattlePosition[i][baseData.style/10%10-1] = 1;
						// A repeated digit marks the same slot twice, so such a formation ends up
						// with fewer than five occupied positions.
						emBattlePosition[i][baseData.style%10-1] = 1;
					}
			}
		
	}
}
