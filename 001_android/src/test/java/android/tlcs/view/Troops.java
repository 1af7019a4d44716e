package android.tlcs.view;

import android.tlcs.data.BattleData;
import android.tlcs.main.Device;

/**
 * The saved heroes, the way through the city and the battle the formation, deployment, council
 * and arena tests share.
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

	/**
	 * SAVE_SaveHeroData owning the given {id, cell} heroes at level 5 and star 1, with hp, both
	 * attacks and agility all equal to strength; cell 0 keeps a hero out of the formation.
	 */
	static String heroes(int strength, int... idCell) {
		StringBuilder s = new StringBuilder("SAVE_SaveHeroData=");
		int[] data = new int[17 * 14];
		for (int i = 0; i < idCell.length; i += 2) {
			int row = (idCell[i] - 1) * 14;
			data[row] = 5;
			data[row + 1] = 1;
			data[row + 2] = data[row + 3] = data[row + 4] = data[row + 5] = strength;
			data[row + 6] = idCell[i + 1];
		}
		for (int i = 0; i < data.length; i++) {
			s.append(i == 0 ? "" : ",").append(data[i]);
		}
		return s.toString();
	}

	/** Lets the automatic battle run until one side has lost. */
	static void fight(Device d) {
		for (int i = 0; i < 5000 && !BattleData.isGameWin && !BattleData.isGameLose; i++) {
			d.tick();
		}
		d.ticks(3);
	}
}
