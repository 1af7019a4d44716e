package android.tlcs.main;

import android.tlcs.data.BattleData;
import android.tlcs.game.MainGame;
import android.tlcs.map.MapData;
import android.tlcs.map.MapElement;
import android.tlcs.sprite.Role;
import android.tlcs.view.ResultBox;
import android.tlcs.view.SelectLevel;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * A player's way from a saved game to the level select and into the dice maze, and the moves the
 * map and battle tests share. Points are taps in the 1280x720 layout.
 */
public final class Sortie {
	public static final int[] SORTIE = { 640, 650 };// 城市 出征
	public static final int[] GO = { 750, 430 };// 出征提示 右键
	public static final int[] PAUSE = { 1200, 40 };
	public static final int[] ROLL = { 1200, 365 };
	public static final int[] MAGIC_DICE = { 1200, 465 };
	public static final int[] TELESCOPE = { 1200, 565 };
	public static final int[] RAINBOW = { 1200, 670 };
	public static final int[] TOWER = { 120, 560 };
	/** Result box OK, on both its pages; the loss box's left and right buttons. */
	public static final int[] RESULT_OK = { 640, 540 };
	public static final int[] RESULT_LEFT = { 490, 560 };
	public static final int[] RESULT_RIGHT = { 790, 560 };

	/** The first sortie's story already told, as after the tutorial. */
	public static final String SEEN_STORY = "SAVE_JuQing=1,0,0,0,0,0";

	/** Difficulty j (1 to 5) of area 1. */
	public static int[] difficulty(int j) {
		return new int[] { 650 + 90 * (j - 1), 600 };
	}

	/** From the logos through the menu and the city's sortie prompt to the level select. */
	public static Device toLevelSelect(String... save) {
		// A test class runs its methods in one process: the sortie's statics start as a launch
		// has them.
		SelectLevel.indexBanKuai = 0;
		SelectLevel.indexLv = 0;
		SelectLevel.isWuJingTa = false;
		SelectLevel.isTiShi = false;
		SelectLevel.openWj = false;
		MapData.LEVEL_TYPE = 1;
		MapData.LEVEL_leve = 1;
		MapData.mapOffx = 600;
		MapData.mapOffy = 400;
		BattleData.battleBUFF = new int[8][2];
		BattleData.bombNum = 0;
		MainGame.isGameMiGong = false;
		Device d = Device.city(save);
		Taps.tap(d, SORTIE, GO);
		return d;
	}

	/** On to difficulty j of the first area, once its buttons have slid in. */
	public static Device toMap(int j, String... save) {
		Device d = toLevelSelect(save);
		d.ticks(20);
		Taps.tap(d, difficulty(j));
		return d;
	}

	public static Role role() {
		return MainGame.mg.role;
	}

	/** Every tile but the start and the hero's own becomes the given type. */
	public static void road(int type) {
		Vector v = MainGame.mg.map.mapElementGroup.vElement;
		Role r = role();
		for (int i = 1; i < v.size(); i++) {
			MapElement e = (MapElement) v.elementAt(i);
			if (e.getX() + 50 != r.x - MapData.mapOffx || e.getY() + 50 != r.y - MapData.mapOffy) {
				e.setType(type);
			}
		}
	}

	/**
	 * Runs frames until the thrown dice is walked out, taking the first arrow offered at a
	 * junction, and gives the number of tiles the hero stood on the way.
	 */
	public static int walk(Device d) {
		Role r = role();
		int tiles = 0;
		int lastX = r.x - MapData.mapOffx, lastY = r.y - MapData.mapOffy;
		for (int i = 0; i < 400; i++) {
			d.tick();
			if (MainGame.mg.gameIndex != MainGame.GAME) {
				break;
			}
			int x = r.x - MapData.mapOffx, y = r.y - MapData.mapOffy;
			if ((x != lastX || y != lastY) && (x - 50) % 100 == 0 && (y - 50) % 100 == 0) {
				tiles++;
				lastX = x;
				lastY = y;
			}
			int[][] arrow = { { r.x, r.y - 80 }, { r.x, r.y + 80 }, { r.x - 80, r.y }, { r.x + 80, r.y } };
			for (int k = 0; k < 4; k++) {
				if (r.keXuanFangXiao[k]) {
					d.tap(arrow[k][0], arrow[k][1]);
					break;
				}
			}
			if (!r.isRun && !r.isSlect && !(Boolean) field(r, "rollDice")) {
				break;
			}
		}
		d.settle();
		return tiles;
	}

	/** Holds a finger down at (x, y) for the given frames, then lifts it. */
	public static void hold(Device d, int x, int y, int frames) {
		MainCanvas.mc.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * TLCSActivity.sx, y * TLCSActivity.sy, 0));
		d.ticks(frames);
		MainCanvas.mc.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * TLCSActivity.sx, y * TLCSActivity.sy, 0));
	}

	/** Lands on a tile of the given type with a thrown dice, and takes its fight notice. */
	public static void fight(Device d, int tile) {
		road(tile);
		Taps.tap(d, ROLL);
		walk(d);
		Taps.tap(d, Taps.OK);
	}

	/** Runs the battle until its result box shows. */
	public static void result(Device d) {
		for (int i = 0; i < 3000; i++) {
			if (((ResultBox) field(MainGame.mg.battle, "rb")).isShow() && (BattleData.isGameWin || BattleData.isGameLose)) {
				return;
			}
			d.tick();
		}
		throw new IllegalStateException("the battle never ended");
	}

	/** A field the player sees the effect of but the class keeps to itself. */
	public static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
