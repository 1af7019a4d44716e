package android.tlcs.view;

import android.tlcs.data.BattleData;
import android.tlcs.main.Device;

/**
 * The way through the city and the battle the formation, deployment, council and arena tests
 * share.
 */
final class Troops {
	/** A day far ahead, so loading keeps the saved daily counters (MainCanvas.setRemainCount). */
	static final String KEEP_DAY = "SAVE_Time=0,99991231";
	/** City: the arena building, its go box, and its menu rows arena (0) and formation (1). */
	static final int[] ARENA = { 650, 330 }, ARENA_GO = { 670, 470 }, TO_ARENA = { 770, 260 },
			TO_FORMATION = { 770, 320 };
	/** City: the council, its go box and its menu row missions (1). */
	static final int[] COUNCIL = { 1080, 200 }, COUNCIL_GO = { 1020, 320 }, TO_MISSIONS = { 1160, 190 };

	private Troops() {
	}

	/** Lets the automatic battle run until one side has lost. */
	static void fight(Device d) {
		for (int i = 0; i < 5000 && !BattleData.isGameWin && !BattleData.isGameLose; i++) {
			d.tick();
		}
		d.ticks(3);
	}
}
