package android.tlcs.map;

/**
 * Maze state shared by the level select, the map and the role as public static fields.
 */
public class MapData {
	public static int LEVEL_TYPE = 1;// 区域 1-5，即战斗场景
	public static int LEVEL_leve = 1;// 区域内关卡 1-5，5为BOSS关

	/**
	 * Building sprites per area; area 1 has three more (see MapElementGroup.initData).
	 */
	public static int[] MAPELEMENT = new int[] { 19, 16, 16, 16, 16 };// 建筑物种类数

	/**
	 * One row per area and level, row (LEVEL_TYPE-1)*5+LEVEL_leve-1: {main path tiles, branches,
	 * branch tiles}. Turn points run out if (tiles-branch tiles-2)/2 is not well above branches.
	 */
	public static int[][] MAPLENGTH = new int[][] { { 24, 1, 6 }, { 30, 1, 8 }, { 36, 2, 10 }, { 42, 2, 12 },
			{ 48, 3, 14 }, { 26, 1, 6 }, { 32, 1, 8 }, { 38, 2, 10 }, { 44, 2, 12 }, { 50, 3, 14 }, { 28, 1, 8 },
			{ 34, 2, 8 }, { 40, 2, 10 }, { 46, 3, 12 }, { 52, 3, 14 }, { 30, 1, 8 }, { 36, 2, 10 }, { 42, 2, 12 },
			{ 48, 3, 14 }, { 54, 4, 16 }, { 32, 2, 8 }, { 38, 2, 10 }, { 44, 3, 12 }, { 50, 3, 14 },
			{ 54, 4, 16 } };// 关卡长度【主路 支路数 支路长度】

	public static int lvLength;// 主路长度
	public static int lvBranchNum;// 支路数
	public static int lvLengthBranch;// 支路长度

	public static int frameSizeW;// 背景范围
	public static int frameSizeH;

	/**
	 * The start tile (0,0) is drawn at this offset, so the role begins at (650,450); MainGame.free
	 * puts these back for the next map.
	 */
	public static int mapOffx = 600;// 地图偏移
	public static int mapOffy = 400;

	public static int diceNum = 1;// 骰子点数
}
