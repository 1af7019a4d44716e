/*
 * Builds and draws a random level map on a 100-unit grid. init starts at the origin and lays the
 * main path of MapElement tiles into vElement, alternating a straight step with a possible turn.
 * It then grows branches from recorded turn points, recolours each branch's last tile, measures
 * the bounding box and scatters decorations around the path (vBuild), merging some into 2x2
 * buildings (vBuildDa). Every step shares the cursor x, y and the direction fields oldDir, notDir,
 * goDir and dir_yes, so the steps must run in init's order. draw paints a tiled background, then
 * large buildings, small decorations and path tiles, shifted by MapData.mapOffx and mapOffy.
 */
package android.tlcs.map;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.debug.Debug;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Maths;
import android.tlcs.utils.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Generates the whole map once, when constructed, through init.
 */
public class MapElementGroup {
	/**
	 * Step directions, each moving 100 units: UP toward smaller y and LEFT toward smaller x. The
	 * values 0 to 3 also index fangxiang.
	 */
	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	/**
	 * Indexed by MapData.LEVEL_TYPE - 1 to pick the background image, so LEVEL_TYPE must be 1 to
	 * 5.
	 */
	String[] blockName = { "mudi", "shamo", "zhaose", "bing", "shenyuan" };// 地砖名字

	/**
	 * Path tiles: the origin at index 0, then the main path in order, then each branch in turn;
	 * tiles carry id 0 on the main path and their branch number on a branch.
	 */
	public Vector vElement;// 砖级别道具数组
	/**
	 * Small decorations, at most one per free grid cell; some are removed again when merged into a
	 * large building.
	 */
	public Vector vBuild;// 建筑级别数组
	/**
	 * Large buildings, each at the top-left cell of a 2x2 block whose other three cells hold no
	 * path tile.
	 */
	public Vector vBuildDa;// 建筑级别数组
	public boolean shifouyoulu;
	/**
	 * Indexed by branch id minus one; holds the vElement index of that branch's last tile, filled
	 * by zhaoZhongDian.
	 */
	public int[] zhiLuZuiHouYiDian;// 记录支路最后一个点的坐标
	/**
	 * Per direction, whether addZhiXian may start a branch that way; cleared during a call and
	 * reset by chenggong.
	 */
	public boolean[] fangxiang = { true, true, true, true };

	/**
	 * True when the next addElement or addElement1 step picks a new heading, false when it
	 * continues straight in oldDir; each step that adds a tile flips it.
	 */
	public boolean isZhuan;

	public int heroDir;// 英雄位于的方向,注意，这里代表的是指路中英雄的位置
	int type = 0;

	int w;
	int h;

	/**
	 * Cursor cell of the path being built; every step moves one of them by 100.
	 */
	int x = 0;
	int y = 0;

	/**
	 * Number of branches placed so far; the current branch's tiles carry it as their id.
	 */
	public int addZhiZongShu;

	/**
	 * Animated drawings indexed by decoration type, used for both vBuild and vBuildDa entries.
	 */
	DCharacter[] dcMap;// 建筑动画

	int elementColNum;// 列数
	int elementRowNum;// 行数

	/**
	 * The three headings a path may take, every direction except notDir, filled by keZhuan.
	 */
	int[] dir_yes;

	public int notDir = 0;// 传给子方法禁止转的方向

	int rdmDir = 0;// 随机方向赋值给子方法的标记

	public int oldDir = 0;// 存上次的方向

	int goDir = 0;// 存本次转向结果方向

	int rdmDirZhi = 0;// 初始化支路时用随机数的方向

	int oldDirZhi = 0;// 初始化支路时每次的方向

	int goDirZhi = 0;// 初始化支路时转向的方向
	/**
	 * Main-path tiles marked as turn points, the candidate branch starts; addZhiXian removes one
	 * per attempt.
	 */
	Vector vRurnDot; // 存转向点

	public boolean isXiangDeng;// 是否有相等的坐标值
	/**
	 * Cursor for addBuild's scan of grid cells, set by getXy to start 300 left of and above the
	 * bounding box.
	 */
	int bldX;// 建筑级别所用的X坐标
	int bldY;
	Bitmap[] img_ge;
	/**
	 * Bounding box of vElement as minX, maxX, minY, maxY, written by getXy and read by addBuild.
	 * Static, so it is shared by every instance.
	 */
	public static int[] xy;// 用来记录建筑各范围的数组
	Bitmap img_block;// 地砖
	Bitmap img_ge1;// 砖的图片
	public int daX;
	public int daY;
	public static int nowHeroDir;// 用于存储英雄当前所在的方向

	public MapElementGroup() {
		init();
	}

	/**
	 * Appends a small decoration of the given type at (x, y) to vBuild.
	 */
	public void addBld(int type, int x, int y) {// 添加砖级别道具数据
		MapElement elementDate = new MapElement(type, x, y);
		vBuild.addElement(elementDate);
	}

	public void addBldDa(int type, int x, int y) {// 添加建筑级别道具数据
		MapElement elementDate = new MapElement(type, x, y);
		vBuildDa.addElement(elementDate);
	}

	/**
	 * 添加建筑级别数据，砖级别之上 大建筑(300*300左右，占4个砖级别大小)
	 */
	public void addBuild() {
		// First pass: visits elementRowNum by elementColNum cells row by row from (bldX, bldY); a
		// cell holding a path tile sets isXiangDeng and is skipped, and each free cell gets a
		// decoration with 40% chance. Example: a path spanning x -200 to 500 gives 13 columns,
		// from -500 to 700.
		for (int i = 0; i < elementRowNum; i++) {// 每次填充是x100的位置。砖个块后，会加300偏移，不能作为初始。所以一顿乱做....
			for (int j = 0; j < elementColNum; j++) {
				for (int k = 0; k < vElement.size(); k++) {
					MapElement element = (MapElement) vElement.elementAt(k);
					if (element.getX() == bldX && element.getY() == bldY) {
						isXiangDeng = true;
						break;
					}
				}

				if (!isXiangDeng) {
					if (Maths.nextInt(100) < 40) {// 1 0.4的概率
						int ge = Maths
								.nextInt(MapData.MAPELEMENT[MapData.LEVEL_TYPE - 1]);
						// Type 6 on level type 2, and type 15 on any level, are swapped for other
						// types here, so small decorations never use them; the second pass gives
						// those two types to large buildings.
						if (MapData.LEVEL_TYPE == 2) {
							if (ge == 6) {
								ge = 0;
							}
						}
						if (ge == 15) {
							ge = 12;
						}
						addBld(ge, bldX, bldY);
					}
				}
				isXiangDeng = false;

				bldX += 100;
			}
			// Back to the left edge for the next row. bldY is not reset, so this scan depends on
			// getXy having set it just before.
			bldX = xy[0] - 300;
			bldY += 100;
		}

		// Second pass: a decoration whose right, lower and lower-right cells hold no path tile
		// becomes a large building at the same spot with 40% chance, and small decorations on
		// those three cells go with it. The decoration's own cell never holds path, because the
		// first pass skipped such cells.
		for (int i = 0; i < vBuild.size(); i++) {
			MapElement build = (MapElement) vBuild.elementAt(i);
			daX = build.getX();
			daY = build.getY();
			int right_x = build.getX() + 100;
			int right_y = build.getY();
			int down_x = build.getX();
			int down_y = build.getY() + 100;
			int rightdown_x = build.getX() + 100;
			int rightdown_y = build.getY() + 100;
			for (int j = 0; j < vElement.size(); j++) {
				MapElement element = (MapElement) vElement.elementAt(j);
				if ((element.getX() == right_x && element.getY() == right_y)
						|| (element.getX() == down_x && element.getY() == down_y)
						|| (element.getX() == rightdown_x && element.getY() == rightdown_y)) {// x，坐标下一个点有路
					shifouyoulu = true;
					break;
				}
			}
			if (!shifouyoulu) {
				if (Maths.nextInt(100) < 40) {// 0.4的概率
					// Level type 2 picks type 6 or 15 evenly; other levels always use 15.
					if (MapData.LEVEL_TYPE == 2) {
						if (Maths.nextInt(2) == 0) {
							addBldDa(6, daX, daY);
						} else {
							addBldDa(15, daX, daY);
						}
					} else {
						addBldDa(15, daX, daY);
					}

					for (int j = 0; j < vBuild.size(); j++) {// 删除建筑坐标为x,X+100之类数据
						MapElement build2 = (MapElement) vBuild.elementAt(j);
						if ((build2.getX() == build.getX() + 100 && build2
								.getY() == build.getY())
								|| (build2.getX() == build.getX() && build2
										.getY() == build.getY() + 100)
								|| (build2.getX() == build.getX() + 100 && build2
										.getY() == build.getY() + 100)) {
							vBuild.removeElement(build2);
							// removeElement shifts later entries left, so j steps back to examine
							// the entry that moved into this slot.
							j--;
						}
					}
					vBuild.removeElement(build);
				}
			}
			// Cleared for the next decoration, because the scan above only ever sets it.
			shifouyoulu = false;
		}

	}

	/**
	 * Description:添加正常的道具数据 没有分支
	 * 
	 * @param type
	 * @param id
	 */
	public void addElement(int type, int id) {
		// Main-path step. With isZhuan set, direction() picks a heading and the tile is stored
		// without the turn mark; otherwise the cursor moves on in oldDir and the tile is stored as
		// a turn point, so the heading changes at most every second step. No existing tiles are
		// checked, yet the path never revisits a cell: headings come only from dir_yes, which
		// excludes notDir, and direct reversals are refused, so each row (or column) is entered
		// once and crossed in one direction.
		if (isZhuan) {
			if (direction()) {
				switch (goDir) {
				case 0:
					y -= 100;
					break;
				case 1:
					y += 100;
					break;
				case 2:
					x -= 100;
					break;
				case 3:
					x += 100;
					break;
				}
				isZhuan = false;
				addGeZi(type, x, y, id, isZhuan);
			}
		} else {
			switch (oldDir) {
			case 0:
				y -= 100;
				break;
			case 1:
				y += 100;
				break;
			case 2:
				x -= 100;
				break;
			case 3:
				x += 100;
				break;
			}
			isZhuan = true;
			addGeZi(type, x, y, id, isZhuan);
		}
	}

	/**
	 * Description:添加分支的道具数据
	 * 
	 * @param type
	 * @param id
	 */
	public void addElement1(int type, int id) {
		// Branch step, like addElement except that a turn uses direction1 and a straight step runs
		// only if tiaojian5 passes. When either check fails nothing is added and isZhuan keeps its
		// value; with x, y and vElement unchanged, every later call fails the same way, so the
		// branch ends short of MapData.lvLengthBranch tiles.
		if (isZhuan) {
			if (direction1()) {
				switch (goDir) {
				case 0:
					y -= 100;
					break;
				case 1:
					y += 100;
					break;
				case 2:
					x -= 100;
					break;
				case 3:
					x += 100;
					break;
				}
				isZhuan = false;
				addGeZi(type, x, y, id, isZhuan);
			}
		} else {
			if (tiaojian5(oldDir, x, y)) {
				switch (oldDir) {
				case 0:
					y -= 100;
					break;
				case 1:
					y += 100;
					break;
				case 2:
					x -= 100;
					break;
				case 3:
					x += 100;
					break;
				}
				isZhuan = true;
				addGeZi(type, x, y, id, isZhuan);
			}
		}
	}

	/**
	 * Description:添加砖级别的数据
	 * 
	 * @param type
	 * @param x
	 * @param y
	 * @param id
	 * @param isRurn
	 */
	public void addGeZi(int type, int x, int y, int id, boolean isRurn) {
		// Appends a path tile with its branch id and turn mark; getImag also records the tile's
		// image in img_ge1.
		getImag(type);
		MapElement element = new MapElement(type, x, y, id, isRurn);
		vElement.addElement(element);
		element.getX();
		element.getY();
	}

	/**
	 * Description:创建支路
	 */
	public void addZhiXian() {
		// One branch attempt: picks a random turn point and blocks each direction that has a tile
		// 100 or 200 away. It then tries only the first open direction, in the order UP, DOWN,
		// LEFT, RIGHT. If tiaojian3 rejects it, no tile is added and addZhiZongShu is unchanged,
		// which init treats as failure. vRurnDot needs at least one entry for elementAt to
		// succeed.
		int z = Maths.nextInt(vRurnDot.size());// 制造随机数选择某个转向点做起始点

		MapElement branch = (MapElement) vRurnDot.elementAt(z);

		// Example: for a turn point at (0, 0) reached from (0, -100), that tile blocks UP.
		for (int i = 0; i < vElement.size(); i++) {// 四个方向进行判断该方向有无块
			MapElement data1 = (MapElement) vElement.elementAt(i);// 如果有属性为false。当添加完这个点后，此数据清空
			// 也有可能两个方向只能弯
			if ((branch.getX() == data1.getX() && branch.getY() - 100 == data1
					.getY())) {
				fangxiang[0] = false;
			} else if (branch.getX() == data1.getX()
					&& branch.getY() - 200 == data1.getY()) {
				fangxiang[0] = false;
			}
			if ((branch.getX() == data1.getX() && branch.getY() + 100 == data1
					.getY())) {
				fangxiang[1] = false;
			} else if (branch.getX() == data1.getX()
					&& branch.getY() + 200 == data1.getY()) {
				fangxiang[1] = false;
			}
			if ((branch.getX() - 100 == data1.getX() && branch.getY() == data1
					.getY())) {
				fangxiang[2] = false;
			} else if (branch.getX() - 200 == data1.getX()
					&& branch.getY() == data1.getY()) {
				fangxiang[2] = false;
			}
			if ((branch.getX() + 100 == data1.getX() && branch.getY() == data1
					.getY())) {
				fangxiang[3] = false;
			} else if (branch.getX() + 200 == data1.getX()
					&& branch.getY() == data1.getY()) {
				fangxiang[3] = false;
			}
		}
		// 下面是根据四个方向布尔值进行添加砖。先判断禁止的方向，如果不禁止，再判断限制条件
		if (fangxiang[0]) {// 上方向要是可用
			if (tiaojian3(UP, branch.getX(), branch.getY())) {// 判断上方有点和左上右上
				// The counter rises before the tile is added, so branch ids start at 1 and the
				// main path keeps id 0.
				addZhiZongShu++;
				x = branch.getX();
				y = branch.getY() - 100;
				addGeZi(getType(), x, y, addZhiZongShu, false);
				// notDir is the way back toward the turn point, so keZhuan leaves the branch three
				// headings that exclude it; isZhuan false makes the first addElement1 a straight
				// step.
				notDir = DOWN;
				oldDir = UP;
				keZhuan();
				isZhuan = false;
				for (int i = 0; i < MapData.lvLengthBranch; i++) {
					addElement1(getType(), addZhiZongShu);
				}
			}
		} else if (fangxiang[1]) {// 下方向可用
			if (tiaojian3(DOWN, branch.getX(), branch.getY())) {
				addZhiZongShu++;
				x = branch.getX();
				y = branch.getY() + 100;
				addGeZi(getType(), x, y, addZhiZongShu, false);
				notDir = UP;
				oldDir = DOWN;
				keZhuan();
				isZhuan = false;
				for (int i = 0; i < MapData.lvLengthBranch; i++) {
					addElement1(getType(), addZhiZongShu);
				}
			}
		} else if (fangxiang[2]) {// 左方向可用
			if (tiaojian3(LEFT, branch.getX(), branch.getY())) {
				addZhiZongShu++;
				x = branch.getX() - 100;
				y = branch.getY();
				addGeZi(getType(), x, y, addZhiZongShu, false);
				notDir = RIGHT;
				oldDir = LEFT;
				keZhuan();
				isZhuan = false;
				for (int i = 0; i < MapData.lvLengthBranch; i++) {
					addElement1(getType(), addZhiZongShu);
				}
			}
		} else if (fangxiang[3]) {// 右方向可用
			if (tiaojian3(RIGHT, branch.getX(), branch.getY())) {
				addZhiZongShu++;
				x = branch.getX() + 100;
				y = branch.getY();
				addGeZi(getType(), x, y, addZhiZongShu, false);
				notDir = LEFT;
				oldDir = RIGHT;
				keZhuan();
				isZhuan = false;
				for (int i = 0; i < MapData.lvLengthBranch; i++) {
					addElement1(getType(), addZhiZongShu);
				}
			}
		}
		// Runs whether or not a branch was added: directions are reset and the turn point is used
		// up, so each attempt consumes one candidate.
		chenggong();
		vRurnDot.removeElementAt(z);
	}

	/**
	 * Marks all four directions usable again before the next addZhiXian call.
	 */
	public void chenggong() {// 充值方向可用
		for (int i = 0; i < fangxiang.length; i++) {
			fangxiang[i] = true;
		}
	}

	/**
	 * 正常路线中方向确定方法
	 * 
	 * @return
	 */
	public boolean direction() {
		// Draws dir_yes entries until one is not the reverse of oldDir. At most one of the three
		// can be that reverse, so each draw succeeds with chance at least 2/3, about 1.5 draws on
		// average in the worst case. Always returns true.
		do {
			rdmDir = Maths.nextInt(3);
		} while (!tiaojian1(oldDir, dir_yes[rdmDir]));
		goDir = dir_yes[rdmDir];// 本次转向结果
		oldDir = dir_yes[rdmDir];// 记录上次或者初始方向
		return true;
	}

	/**
	 * 分支中方向确定方法
	 * 
	 * @return
	 */
	public boolean direction1() {
		// Tries a random dir_yes entry first, then the other two in index order; a candidate must
		// not reverse oldDir and must pass tiaojian5 from the cursor. When none qualifies it
		// returns false, and goDir and oldDir keep their values.
		boolean resu = true;
		rdmDir = Maths.nextInt(3);
		if (tiaojian1(oldDir, dir_yes[rdmDir])
				&& tiaojian5(dir_yes[rdmDir], x, y)) {
			goDir = dir_yes[rdmDir];
			oldDir = dir_yes[rdmDir];
		} else {
			for (int i = 0; i < 3; i++) {
				if (rdmDir != i && tiaojian1(oldDir, dir_yes[i])) {// 在不等于rdmDir的其他方向中选取要走的方向
					if (tiaojian5(dir_yes[i], x, y)) {
						goDir = dir_yes[i];
						oldDir = dir_yes[i];
						break;
					}
				}
				// A pass at i == 2 breaks before this test, so resu turns false only when all
				// three candidates have failed.
				if (i == 2) {// 等于说三个方向都走不通.直到下个点才跳出
					resu = false;
				}
			}
		}
		return resu;
	}

	/**
	 * 绘制地图
	 * 
	 * @param g
	 */
	public void draw(Graphics g) {
		// Tiles the background from three tiles before the screen to three after it, shifted by
		// the map offset modulo the tile size. Java's % keeps the dividend's sign: with w = 200
		// and mapOffx = 50, (50 - 600) % 200 = -150, so column i starts at 200i - 150.
		for (int j = -3; j < Bit.SCREEN_HEIGHT / h + 3; j++) {
			for (int i = -3; i < Bit.SCREEN_WIDTH / w + 3; i++) {
				Tools.drawImage(g,
						img_block,
						i * w + (MapData.mapOffx - 600) % w,
						j * h + (MapData.mapOffy - 400) % h,
						0);
			}
		}

		/**
		 * 显示大建筑坐标
		 */
		for (int i = 0; i < vBuildDa.size(); i++) {
			MapElement build = (MapElement) vBuildDa.elementAt(i);
			// Objects are drawn only when their offset position lies no more than 100 units
			// outside the screen on any side. Large buildings go first, so decorations and path
			// tiles drawn later appear above them.
			if (build.getX() + MapData.mapOffx >= -100
					&& build.getX() + MapData.mapOffx <= Bit.SCREEN_WIDTH + 100
					&& build.getY() + MapData.mapOffy >= -100
					&& build.getY() + MapData.mapOffy <= Bit.SCREEN_HEIGHT + 100) {// 区域判断
				dcMap[build.getType()].paint(g,
						build.getX() + MapData.mapOffx,
						build.getY() + MapData.mapOffy);
			}
		}

		/**
		 * 显示建筑坐标
		 */
		for (int i = 0; i < vBuild.size(); i++) {
			MapElement build = (MapElement) vBuild.elementAt(i);
			if (build.getX() + MapData.mapOffx >= -100
					&& build.getX() + MapData.mapOffx <= Bit.SCREEN_WIDTH + 100
					&& build.getY() + MapData.mapOffy >= -100
					&& build.getY() + MapData.mapOffy <= Bit.SCREEN_HEIGHT + 100) {// 区域判断
				dcMap[build.getType()].paint(g,
						build.getX() + MapData.mapOffx,
						build.getY() + MapData.mapOffy);
			}
		}

		/**
		 * 显示砖块坐标
		 */
		for (int i = 0; i < vElement.size(); i++) {
			MapElement element = (MapElement) vElement.elementAt(i);

			if (element.getX() + MapData.mapOffx >= -100
					&& element.getX() + MapData.mapOffx <= Bit.SCREEN_WIDTH + 100
					&& element.getY() + MapData.mapOffy >= -100
					&& element.getY() + MapData.mapOffy <= Bit.SCREEN_HEIGHT + 100) {

				// Path tiles are drawn last, on top of everything; getImag picks each bitmap from
				// the tile type.
				Tools.drawImage(g,
						getImag(element.getType()),
						element.getX() + MapData.mapOffx,
						element.getY() + MapData.mapOffy,
						0);
			}
		}
	}

	/**
	 * Frees every stored tile, decoration and building, then the shared images.
	 */
	public void free() {
		for (int i = 0; i < vElement.size(); i++) {
			MapElement data = (MapElement) vElement.elementAt(i);
			data.free();
		}
		for (int i = 0; i < vBuild.size(); i++) {
			MapElement data = (MapElement) vBuild.elementAt(i);
			data.free();
		}
		for (int i = 0; i < vBuildDa.size(); i++) {
			MapElement data = (MapElement) vBuildDa.elementAt(i);
			data.free();
		}
		freeRes();
	}

	/**
	 * Each released slot is set to null, so a second call finds nothing left to release; the dcMap
	 * array keeps its length.
	 */
	public void freeRes() {
		if (img_ge != null) {
			for (int i = 0; i < img_ge.length; i++) {
				if (img_ge[i] != null) {
					img_ge[i].recycle();
					img_ge[i] = null;
				}
			}
			img_ge = null;
		}
		if (dcMap != null) {
			for (int i = 0; i < dcMap.length; i++) {
				if (dcMap[i] != null) {
					dcMap[i].removeAllImage();
					dcMap[i] = null;
				}
			}
		}
		if (img_block != null) {
			img_block.recycle();
			img_block = null;
		}
	}

	/**
	 * Description:用于存转向点数组的方法
	 */
	public void keZhuan() {
		// Builds a new dir_yes holding every direction except notDir, in UP, DOWN, LEFT, RIGHT
		// order. Example: notDir = LEFT gives {UP, DOWN, RIGHT}.
		dir_yes = new int[3];

		switch (notDir) {
		case UP:
			dir_yes[0] = DOWN;
			dir_yes[1] = LEFT;
			dir_yes[2] = RIGHT;
			break;
		case DOWN:
			dir_yes[0] = UP;
			dir_yes[1] = LEFT;
			dir_yes[2] = RIGHT;

			break;
		case LEFT:
			dir_yes[0] = UP;
			dir_yes[1] = DOWN;
			dir_yes[2] = RIGHT;

			break;
		case RIGHT:
			dir_yes[0] = UP;
			dir_yes[1] = DOWN;
			dir_yes[2] = LEFT;
			break;
		}
	}

	/**
	 * Description:获取砖级别道具的图片id
	 * 
	 * @param type
	 * @return
	 */
	public Bitmap getImag(int type) {
		// Types 0 and 1 share img_ge[0]; types 2 to 10 use img_ge[type - 1]. Any other type leaves
		// img_ge1 unchanged, so the previous call's image is returned.
		switch (type) {
		case 0:
			img_ge1 = img_ge[0];
			break;

		case 1:
			img_ge1 = img_ge[0];
			break;

		case 2:
			img_ge1 = img_ge[1];
			break;

		case 3:
			img_ge1 = img_ge[2];
			break;

		case 4:
			img_ge1 = img_ge[3];
			break;

		case 5:
			img_ge1 = img_ge[4];
			break;

		case 6:
			img_ge1 = img_ge[5];
			break;
		case 7:
			img_ge1 = img_ge[6];
			break;
		case 8:
			img_ge1 = img_ge[7];
			break;
		case 9:
			img_ge1 = img_ge[8];
			break;
		case 10:
			img_ge1 = img_ge[9];
			break;
		}
		return img_ge1;
	}

	/**
	 * Description:获取道具的类型值方法
	 * 
	 * @return
	 */
	public int getType() {
		// Random path tile type: 15% type 3, 5% type 7, 10% each of 4, 5 and 8, and 50% type 2. It
		// never returns 0, so after init only the origin tile has type 0.
		int ran = 0;
		ran = Maths.nextInt(100);
		if (ran < 20) {
			if (Maths.nextInt(4) >= 1) {
				ran = 3;
			} else {
				ran = 7;
			}// 保证花朵不多屏幕
		} else if (ran < 50) {
			ran = Maths.nextInt(3);
			if (ran == 0) {
				ran = 4;
			} else if (ran == 1) {
				ran = 5;
			} else {
				ran = 8;
			}
		} else {
			ran = 2;
		}
		return ran;
	}

	/**
	 * Description:获取x，y值(即X坐标的最大最小值和Y坐标的最大最小值)
	 */
	public void getXy() {
		// Scans vElement for its bounding box, with the first tile seeding all four bounds; an
		// empty vElement leaves all four at 0.
		int Xmin = 0;
		int Xmax = 0;
		int Ymin = 0;
		int Ymax = 0;
		for (int i = 0; i < vElement.size(); i++) {
			MapElement element = (MapElement) vElement.elementAt(i);

			if (i == 0) {
				Xmin = element.getX();
				Xmax = element.getX();
				Ymin = element.getY();
				Ymax = element.getY();
			}

			if (element.getX() < Xmin) {
				Xmin = element.getX();
			}
			if (element.getX() > Xmax) {
				Xmax = element.getX();
			}
			if (element.getY() < Ymin) {
				Ymin = element.getY();
			}
			if (element.getY() > Ymax) {
				Ymax = element.getY();
			}
		}
		xy[0] = Xmin;
		xy[1] = Xmax;
		xy[2] = Ymin;
		xy[3] = Ymax;
		// Example: x from -200 to 500 gives frameSizeW 1300, elementColNum 13 and a scan from x =
		// -500, so the grid reaches three cells left of the path and two right of it.
		bldX = xy[0] - 300;// 填充X坐标的初始值
		bldY = xy[2] - 300;
		MapData.frameSizeW = (xy[1] - xy[0] + 600);// 关卡边界，即背景的范围，给出的是4块砖的位置需要加上2块砖的长度
		MapData.frameSizeH = (xy[3] - xy[2] + 600);
		elementColNum = MapData.frameSizeW / 100;// 列数
		elementRowNum = MapData.frameSizeH / 100;// 行数
	}

	/**
	 * Description:初始化数据
	 */
	public void init() {

		// Order matters: images load first, the origin must exist before the main path, turn
		// points are collected before branches exist, branch ends are recoloured before getXy
		// measures, and addBuild needs getXy's cursor and grid size.
		vElement = new Vector();
		vBuild = new Vector();
		vBuildDa = new Vector();
		vRurnDot = new Vector();

		initData();// 初始化关卡图片资源

		zhiLuZuiHouYiDian = new int[MapData.lvBranchNum];// 记录支路个数。根据这个记录下来的值来找出替换上鸟尾巴
		xy = new int[4];

		noeDot();// 第一个点数据的希尼

		// Main path of MapData.lvLength tiles. Earlier tests win, so the fixed types at i == 7 and
		// near the end take precedence over the type 9 placed every eighth tile (i = 16, 24, ...).
		for (int i = 0; i < MapData.lvLength; i++) {

			if (i == 7) {// 第8个出现旗子，标示终点。过渡一下，然后再改为英雄
				addElement(9, 0);
			} else if (i == MapData.lvLength - 3) {
				addElement(6, 0);// 第五个出现小胖 heroDir
			} else if (i == MapData.lvLength - 2) {
				addElement(3, 0);// 第二个出现小鸟
			} else if (i == (MapData.lvLength - 1)) {// 导分之间的过渡砖砖
				addElement(10, 0);
			} else if (i > 8 && i % 8 == 0) {// 在正式主线中添加旗子做为校准点
				addElement(9, 0);
			} else {

				addElement(getType(), 0);

				// The first step is always straight, since isZhuan starts false, so oldDir here is
				// still the starting heading chosen in noeDot.
				if (i == 0) {
					nowHeroDir = oldDir;
				}
			}
		}
		// Collects turn points from vElement indices 2 to lvLength - lvLengthBranch - 1, so the
		// origin, the first step and the path's tail are never branch starts.
		for (int i = 2; i < MapData.lvLength - MapData.lvLengthBranch; i++) {// 和下面属性为true配合，之后将此数据从vRurnDot中删除，这样保证不会重复添加支路
			// 搜索转向点，将转向点添加到临时存储数组vRurnDot中，这个搜索范围要停止到支路的建立前。
			MapElement data = (MapElement) vElement.elementAt(i);
			if (data.isRurn()) {
				vRurnDot.addElement(data);
			}
		}

		// Keeps i equal to addZhiZongShu at each call, so a failed attempt pulls i back and the
		// same branch is tried again. Example with lvBranchNum 3: a failure at i = 1 leaves the
		// count at 1, and the next pass resets i from 2 to 1. A failure at the last index still
		// ends the loop, since i then reaches lvBranchNum.
		for (int i = 0; i < MapData.lvBranchNum; i++) {
			if (addZhiZongShu < i) {
				i = addZhiZongShu;
			}
			isZhuan = true;// 这里用来控制addZhiXian转向的方法
			addZhiXian();
		}
		zhaoZhongDian();

		getXy();// 获取王建筑填充的XY坐标的最大最小值

		addBuild();// 添加建筑物级别数据
	}

	public void initData() {
		// An exception stops loading at that point and is only logged, so later images stay null
		// and w and h stay 0.
		try {
			img_ge = new Bitmap[10];
			// dcMap's length comes from MapData.MAPELEMENT for the level type; slots 0 to 15 are
			// always filled, slots 16 to 18 only for level type 1.
			dcMap = new DCharacter[MapData.MAPELEMENT[MapData.LEVEL_TYPE - 1]];
			img_ge[0] = ImageCreat.createImage("/map/g_2.png");// 砖头
			img_ge[1] = ImageCreat.createImage("/map/g_3.png");
			img_ge[2] = ImageCreat.createImage("/map/g_4.png");
			img_ge[3] = ImageCreat.createImage("/map/g_5.png");
			img_ge[4] = ImageCreat.createImage("/map/g_6.png");
			img_ge[5] = ImageCreat.createImage("/map/g_7.png");
			img_ge[6] = ImageCreat.createImage("/map/g_8.png");
			img_ge[7] = ImageCreat.createImage("/map/g_9.png");
			img_ge[8] = ImageCreat.createImage("/map/g_10.png");
			img_ge[9] = ImageCreat.createImage("/map/g_11.png");

			// Each resource name joins the level type and a two-digit index; level type 2 with
			// index 01 gives "/201.role".
			dcMap[0] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "01.role", 6));// 树
			dcMap[1] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "02.role", 6));// 向日葵
			dcMap[2] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "03.role", 6));// 鸟窝
			dcMap[3] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "04.role", 6));// 泰利机
			dcMap[4] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "05.role", 6));// 巧克力
			dcMap[5] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "06.role", 6));// 狮子
			dcMap[6] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "07.role", 6));// 石狮子
			dcMap[7] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "08.role", 6));// 花
			dcMap[8] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "09.role", 6));// 花2
			dcMap[9] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "10.role", 6));// 起点图片
			dcMap[10] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "11.role", 6));// 终点图片
			dcMap[11] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "12.role", 6));// 箭头
			dcMap[12] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "13.role", 6));// 终端树
			dcMap[13] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "14.role", 6));// 开始树
			dcMap[14] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "15.role", 6));// 兰花
			dcMap[15] = new DCharacter(ResManager.getDAnimat("/"
					+ MapData.LEVEL_TYPE + "16.role", 6));// 木头人

			if (MapData.LEVEL_TYPE == 1) {// 第一关图片要比其他多
				dcMap[16] = new DCharacter(ResManager.getDAnimat("/"
						+ MapData.LEVEL_TYPE + "17.role", 6));// 绿草
				dcMap[17] = new DCharacter(ResManager.getDAnimat("/"
						+ MapData.LEVEL_TYPE + "18.role", 6));// 草堆
				dcMap[18] = new DCharacter(ResManager.getDAnimat("/"
						+ MapData.LEVEL_TYPE + "19.role", 6));// 木头
			}
			img_block = ImageCreat.createImage("/map/"
					+ blockName[MapData.LEVEL_TYPE - 1] + "_ditu.png");// 根据关卡关数来添加图片
			w = img_block.getWidth();
			h = img_block.getHeight();
		} catch (Exception e) {
			Debug.pl(e);
		}
	}

	/**
	 * Description:获取第一个点元素属性
	 */
	public void noeDot() {
		// 选方向的判断在keZhuan中进行了。X，Y是初始坐标值
		notDir = Maths.nextInt(4);
		// A random notDir fixes the three headings the main path may ever use. The origin tile
		// goes at (0, 0) with type 0, id 0 and no turn mark, and the starting heading is one of
		// those three.
		keZhuan();
		getImag(type);
		MapElement element = new MapElement(0, 0, 0, 0, false);
		vElement.addElement(element);

		x = element.getX();
		y = element.getY();
		oldDir = dir_yes[Maths.nextInt(3)];
	}

	public boolean tiaoJian2(int g1, int g2, int g3) {
		// 判断上一次循环所产生的元素属性是否与本次产生元素属性有冲突。比如到死胡同了，必须走回头路。
		boolean result = true;
		// Returns false if any tile lies two or three cells beyond the last tile of vElement along
		// the heading dir_yes[rdmDir].
		for (int j = 0; j < vElement.size(); j++) {
			MapElement element = (MapElement) vElement.elementAt(j);
			switch (dir_yes[rdmDir]) {
			case UP:
				if (element.getX() == ((MapElement) vElement.elementAt(vElement
						.size() - 1)).getX()
						&& (element.getY() == ((MapElement) vElement
								.elementAt(vElement.size() - 1)).getY() - 200 || element
								.getY() == ((MapElement) vElement
										.elementAt(vElement.size() - 1))
										.getY() - 300)) {
					result = false;
					break;
				}
				break;
			case DOWN:
				if (element.getX() == ((MapElement) vElement.elementAt(vElement
						.size() - 1)).getX()
						&& (element.getY() == ((MapElement) vElement
								.elementAt(vElement.size() - 1)).getY() + 200 || element
								.getY() == ((MapElement) vElement
										.elementAt(vElement.size() - 1))
										.getY() + 300)) {
					result = false;
					break;
				}
				break;
			case LEFT:
				if (((element.getX() == ((MapElement) vElement
						.elementAt(vElement.size() - 1)).getX() - 200) || (element
						.getX() == ((MapElement) vElement.elementAt(vElement
						.size() - 1)).getX() - 300))
						&& (element.getY() == ((MapElement) vElement
								.elementAt(vElement.size() - 1)).getY())) {
					result = false;
					break;
				}
				break;
			case RIGHT:
				if (((element.getX() == ((MapElement) vElement
						.elementAt(vElement.size() - 1)).getX() + 300) || (element
						.getX() == ((MapElement) vElement.elementAt(vElement
						.size() - 1)).getX() + 200))
						&& (element.getY() == ((MapElement) vElement
								.elementAt(vElement.size() - 1)).getY())) {
					result = false;
					break;
				}
				break;
			}
		}
		return result;
	}

	public boolean tiaoJian4() {
		// 上面方向有一个点的情况下，判断改点左右两侧。(x-200,y+200/-200),(x+200,y+200/-200)是否有元素
		// 让生成的5个点无回头路，无碰撞
		boolean result = true;
		for (int j = 0; j < vElement.size(); j++) {
			MapElement element = (MapElement) vElement.elementAt(j);
			switch (dir_yes[rdmDir]) {
			case UP:
				if (((element.getX() == ((MapElement) vElement.elementAt(vElement
						.size() - 1)).getX() - 200) && (element.getY() == ((MapElement) vElement
						.elementAt(vElement.size() - 1)).getY() - 100))
						&& ((element.getX() == ((MapElement) vElement
								.elementAt(vElement.size() - 1)).getX() + 200) && (element
								.getY() == ((MapElement) vElement
										.elementAt(vElement.size() - 1))
										.getY() - 100))) {
					result = false;
					break;
				}
				break;
			case DOWN:
				if (((element.getX() == ((MapElement) vElement.elementAt(vElement
						.size() - 1)).getX() - 200) && (element.getY() == ((MapElement) vElement
						.elementAt(vElement.size() - 1)).getY() + 100))
						&& ((element.getX() == ((MapElement) vElement
								.elementAt(vElement.size() - 1)).getX() + 200) && (element
								.getY() == ((MapElement) vElement
										.elementAt(vElement.size() - 1))
										.getY() + 100))) {
					result = false;
					break;
				}
				break;
			case LEFT:
				if (((element.getX() == ((MapElement) vElement.elementAt(vElement
						.size() - 1)).getX() - 100) && element.getY() == ((MapElement) vElement
						.elementAt(vElement.size() - 1)).getY() - 200)
						&& ((element.getY() == ((MapElement) vElement
								.elementAt(vElement.size() - 1)).getY() + 200) && (element
								.getX() == ((MapElement) vElement
										.elementAt(vElement.size() - 1))
										.getX() - 100))) {
					result = false;
					break;
				}
				break;
			case RIGHT:
				if (((element.getX() == ((MapElement) vElement.elementAt(vElement
						.size() - 1)).getX() + 100) && element.getY() == ((MapElement) vElement
						.elementAt(vElement.size() - 1)).getY() - 200)
						&& ((element.getY() == ((MapElement) vElement
								.elementAt(vElement.size() - 1)).getY() + 200) && (element
								.getX() == ((MapElement) vElement
										.elementAt(vElement.size() - 1))
										.getX() + 100))) {
					result = false;
					break;
				}
				break;
			}
		}
		return result;
	}

	/**
	 * Description:一级限制条件
	 * 
	 * @param x
	 *            先决条件x
	 * @param y
	 *            先决条件y
	 * @return
	 */
	public boolean tiaojian1(int x, int y) {
		// 一级条件判定对应所选方向的可行方案
		boolean result = true;
		// Here x is the previous heading and y the candidate. The result is true unless the
		// candidate reverses it, so (LEFT, RIGHT) gives false; a first argument outside 0 to 3
		// also gives false.
		if ((x == UP && y != DOWN) || (x == DOWN && y != UP)
				|| (x == LEFT && y != RIGHT) || (x == RIGHT && y != LEFT)) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Description:二级限制条件(选择上下左右后，判定其上，其上左，其上右有无点)
	 * 
	 * @param i
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean tiaojian3(int i, int x, int y) {
		boolean result;
		result = false;

		// Checks a branch's first tile heading i from (x, y), and fails if a tile sits diagonally
		// beside the cell two steps ahead; for UP from (0, 0) those cells are (-100, -200) and
		// (100, -200).
		for (int j = 0; j < vElement.size(); j++) {
			MapElement element = (MapElement) vElement.elementAt(j);
			switch (i) {
			case UP:
				if ((element.getX() == x - 100 && element.getY() == y - 200)
						|| (element.getX() == x + 100 && element.getY() == y - 200)) {
					return result;
				}
				break;

			case DOWN:
				if ((element.getX() == x + 100 && element.getY() == y + 200)
						|| (element.getX() == x - 100 && element.getY() == y + 200)) {
					return result;
				}
				break;
			case LEFT:
				if ((element.getX() == x - 200 && element.getY() == y + 100)
						|| (element.getX() == x - 200 && element.getY() == y - 100)) {
					return result;
				}
				break;
			case RIGHT:
				if ((element.getX() == x + 200 && element.getY() == y - 100)
						|| (element.getX() == x + 200 && element.getY() == y + 100)) {
					return result;
				}
				break;
			}
		}
		result = true;
		return result;
	}

	/**
	 * Description:五级限制条件(选择上下左右后，判定其上，其上左，其上右有无点)
	 * 
	 * @param i
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean tiaojian5(int i, int x, int y) {
		boolean result;
		result = false;

		// Checks a step heading i from (x, y), and fails if a tile sits beside the target cell or
		// one cell beyond it. For RIGHT from (0, 0) the target is (100, 0), and the cells tested
		// are (100, 100), (100, -100) and (200, 0); the target itself is not tested.
		for (int j = 0; j < vElement.size(); j++) {
			MapElement element = (MapElement) vElement.elementAt(j);
			switch (i) {
			case UP:
				if ((element.getX() == x - 100 && element.getY() == y - 100)
						|| (element.getX() == x + 100 && element.getY() == y - 100)
						|| (element.getX() == x && element.getY() == y - 200)) {
					return result;
				}
				break;

			case DOWN:
				if ((element.getX() == x - 100 && element.getY() == y + 100)
						|| (element.getX() == x + 100 && element.getY() == y + 100)
						|| (element.getX() == x && element.getY() == y + 200)) {
					return result;
				}
				break;
			case LEFT:
				if ((element.getX() == x - 100 && element.getY() == y + 100)
						|| (element.getX() == x - 100 && element.getY() == y - 100)
						|| (element.getX() == x - 200 && element.getY() == y)) {
					return result;
				}
				break;
			case RIGHT:
				if ((element.getX() == x + 100 && element.getY() == y + 100)
						|| (element.getX() == x + 100 && element.getY() == y - 100)
						|| (element.getX() == x + 200 && element.getY() == y)) {
					return result;
				}
				break;
			}
		}
		result = true;
		return result;
	}

	/**
	 * Description:获取支路节点中最后一个点的坐标.(注：在生成随机道具后，调用此方法！目的是为了随机更换最后的点类型)
	 */
	public void zhaoZhongDian() {
		// Branch tiles are stored in creation order, so the last match for each id, the branch's
		// final tile, is what remains in its slot. Only ids 1 to 6 are recorded.
		for (int i = 0; i < vElement.size(); i++) {
			MapElement element = (MapElement) vElement.elementAt(i);
			if (element.getType() != 0) {
				switch (element.getId()) {
				case 1:
					zhiLuZuiHouYiDian[0] = i;
					break;
				case 2:
					zhiLuZuiHouYiDian[1] = i;
					break;
				case 3:
					zhiLuZuiHouYiDian[2] = i;
					break;
				case 4:
					zhiLuZuiHouYiDian[3] = i;
					break;
				case 5:
					zhiLuZuiHouYiDian[4] = i;
					break;
				case 6:
					zhiLuZuiHouYiDian[5] = i;
					break;
				}
			}
		}
		// A slot left at 0 points at the origin tile, whose type 0 keeps it unchanged. Others
		// become type 6 for ran 0, type 3 for ran 1 and type 7 for ran 2 or 3, giving 25%, 25% and
		// 50%.
		for (int i = 0; i < zhiLuZuiHouYiDian.length; i++) {
			MapElement element = (MapElement) vElement
					.elementAt(zhiLuZuiHouYiDian[i]);
			if (element.getType() != 0) {
				int ran = Maths.nextInt(4);
				element.setType(ran < 1 ? 6 : ran < 2 ? 3 : ran < 4 ? 7 : 7);
			}
		}
	}
}
