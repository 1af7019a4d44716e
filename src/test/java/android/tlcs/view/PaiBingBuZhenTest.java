package android.tlcs.view;

import static android.tlcs.main.Taps.NO;
import static android.tlcs.main.Taps.OK;
import static android.tlcs.main.Taps.START;
import static android.tlcs.main.Taps.YES;
import static android.tlcs.main.Taps.heroes;
import static android.tlcs.main.Taps.tap;
import static android.tlcs.view.Troops.ARENA;
import static android.tlcs.view.Troops.ARENA_GO;
import static android.tlcs.view.Troops.TO_ARENA;
import static android.tlcs.view.Troops.TO_FORMATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.tlcs.animat.DCharacter;
import android.tlcs.data.TLData;
import android.tlcs.game.Battle;
import android.tlcs.main.Device;
import android.tlcs.main.GameRunner;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.Sortie;
import android.tlcs.sprite.Hero;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Deployment: heroes placed on the formation's cells, moved, removed, a leader set, and saving. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaiBingBuZhenTest {
	/** The formation screen's row 2 (方圆阵, cells 0, 2, 4, 6, 8) and its deploy and back buttons. */
	static final int[] SQUARE = { 290, 282 }, DEPLOY = { 260, 680 }, BACK = { 1010, 680 };
	/** The deploy screen's save / confirm button, where the formation screen's back is. */
	static final int[] SAVE = BACK;
	/** The arena's first opponent. */
	static final int[] FIRST_OPPONENT = { 208, 494 };

	/** Grid cell i (0..8): columns run right to left from x 700, rows down from y 400. */
	static int[] cell(int i) {
		return new int[] { 700 - i % 3 * 220, 400 + i / 3 * 110 };
	}

	/** Row r of the menu that opens beside cell i. */
	static int[] menu(int i, int r) {
		return new int[] { 700 - i % 3 * 160, 206 + i / 3 * 90 + 72 * r };
	}

	/** Row r of the hero list. */
	static int[] hero(int r) {
		return new int[] { 1000, 147 + 55 * r };
	}

	static Device toFormations(String... save) {
		Device d = Device.menu(save);
		tap(d, START, ARENA, ARENA_GO, TO_FORMATION);
		assertEquals(MainCanvas.SCREEN_ZHENFA, d.screen());
		return d;
	}

	@Test
	public void placesMovesRemovesSetsTheLeaderAndSavesTheLineUpTheNextBattleUses() {
		// Heroes 1, 2, 4 and 5 fill the list in that order; hero 4 leads formation 1 from cell 5.
		Device d = toFormations(heroes(1, 5, 300, 0, 2, 5, 300, 0, 4, 5, 300, 5, 5, 5, 300, 0), "SAVE_CurEmbattle=1,4");
		tap(d, SQUARE, DEPLOY);
		assertEquals(MainCanvas.SCREEN_PAIBINGBUZHEN, d.screen());
		// Another formation starts with the list's first hero on its first cell, as leader.
		tap(d, cell(2), menu(2, 0), hero(1), SAVE);
		tap(d, cell(2), menu(2, 0));
		// Hero 2, now leader, moves from cell 2 to cell 4.
		tap(d, cell(4), menu(4, 0), hero(1), SAVE);
		tap(d, cell(8), menu(8, 0), hero(3), SAVE);
		// Hero 1 leaves cell 0: [set leader, change, remove, back].
		tap(d, cell(0), menu(0, 2));
		tap(d, SAVE, YES);
		assertEquals(MainCanvas.SCREEN_ZHENFA, d.screen());
		assertArrayEquals(new int[] { 3, 2 }, TLData.curEmbattle);
		int[] cells = new int[17];
		for (int i = 0; i < 17; i++) {
			cells[i] = TLData.saveHeroData[i][6];
		}
		assertArrayEquals(new int[] { 0, 5, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, cells);
		// The next battle fights with this formation and line-up.
		tap(d, BACK, ARENA, ARENA_GO, TO_ARENA, FIRST_OPPONENT);
		assertEquals(2, Battle.v_hero.size());
		Hero leader = (Hero) Battle.v_hero.elementAt(0), other = (Hero) Battle.v_hero.elementAt(1);
		assertEquals(2, leader.hd.id);
		assertEquals(4, leader.hd.embattle_position);
		assertTrue(leader.hd.isLeader());
		assertEquals(5, other.hd.id);
		assertEquals(8, other.hd.embattle_position);
		assertEquals(3, other.hd.embattle_id);
	}

	@Test
	public void replacingTheLeaderHandsOnTheLeadAndRepickingACellsOwnHeroKeepsHim() {
		Device d = toFormations(heroes(1, 5, 300, 0, 4, 5, 300, 5), "SAVE_CurEmbattle=1,4");
		// The leader's menu: [change, remove, back]. Hero 4 changed for himself stays.
		tap(d, DEPLOY, cell(4), menu(4, 0), hero(1), SAVE);
		assertNotNull(((DCharacter[]) Sortie.field(MainCanvas.mc.pbbz, "dc_hero"))[4]);
		tap(d, cell(4), menu(4, 0), hero(0), SAVE, SAVE, YES);
		assertArrayEquals(new int[] { 1, 1 }, TLData.curEmbattle);
		assertEquals(5, TLData.saveHeroData[0][6]);
		assertEquals(0, TLData.saveHeroData[3][6]);
	}

	@Test
	public void anEmptyFormationCannotBeSavedAndLeavingWithoutSavingKeepsTheLineUp() {
		Device d = toFormations(heroes(1, 5, 300, 0, 4, 5, 300, 5), "SAVE_CurEmbattle=1,4");
		tap(d, DEPLOY);
		// Removing the leader, the only hero, leaves the formation empty.
		tap(d, cell(4), menu(4, 1), SAVE);
		assertEquals("您还未在阵中布置英雄！(继续布置英雄？)", MainCanvas.mc.pbbz.msg.getStrMsg());
		// The box wraps its text at 170 pixels, and every line fits.
		Graphics g = new Graphics(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), new Paint());
		for (String line : Tools.getStrByWidth(g, MainCanvas.mc.pbbz.msg.getStrMsg(), 170, Tools.FontMediumBold)) {
			assertTrue(line, Tools.FontMediumBold.stringWidth(line) <= 170);
		}
		tap(d, OK);
		assertEquals(MainCanvas.SCREEN_PAIBINGBUZHEN, d.screen());
		tap(d, cell(4), menu(4, 0), hero(0), SAVE, SAVE);
		// No: leave without saving.
		tap(d, NO);
		assertEquals(MainCanvas.SCREEN_ZHENFA, d.screen());
		assertArrayEquals(new int[] { 1, 4 }, TLData.curEmbattle);
		assertEquals(5, TLData.saveHeroData[3][6]);
		assertEquals(0, TLData.saveHeroData[0][6]);
	}
}
