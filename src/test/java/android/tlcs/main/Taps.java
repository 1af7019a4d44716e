package android.tlcs.main;

/**
 * What the tests share: the tap that waits for the screen, the buttons of the main menu, the
 * messages, the quick-buy prompt and the city's castle, and saved items and heroes.
 */
public final class Taps {
	/** The main menu's Start. */
	public static final int[] START = { 640, 90 };
	/** The messages' buttons (Message): yes and no of a question, OK of a notice. */
	public static final int[] YES = { 510, 456 }, NO = { 760, 456 }, OK = { 640, 440 };
	/** The quick-buy prompt's rows (GouMaiTiShi): buy one, buy ten. */
	public static final int[] BUY_ONE = { 500, 302 }, BUY_TEN = { 500, 366 };
	/** The city's castle, its go box and its menu rows 1 (collect tax) and 2 (forced levy). */
	public static final int[] CASTLE = { 300, 170 }, CASTLE_GO = { 290, 330 }, TAX = { 400, 180 }, LEVY = { 400, 240 };

	private Taps() {
	}

	/** Taps each point in the 1280x720 layout and waits for the screen to finish loading. */
	public static void tap(Device d, int[]... points) {
		for (int[] p : points) {
			d.tap(p[0], p[1]);
			d.settle();
		}
	}

	/** SAVE_Item with every count 0 but the given {slot, count} pairs. */
	public static String items(int... slotCount) {
		int[] item = new int[25];
		for (int i = 0; i < slotCount.length; i += 2) {
			item[slotCount[i]] = slotCount[i + 1];
		}
		return "SAVE_Item=" + join(item);
	}

	/**
	 * SAVE_SaveHeroData owning the given heroes at star 1, each as {id, level, strength, cell}: hp,
	 * both attacks and agility are the strength; cell 0 keeps a hero out of the formation.
	 */
	public static String heroes(int... idLevelStrengthCell) {
		int[] data = new int[17 * 14];
		for (int i = 0; i < idLevelStrengthCell.length; i += 4) {
			int row = (idLevelStrengthCell[i] - 1) * 14;
			data[row] = idLevelStrengthCell[i + 1];
			data[row + 1] = 1;
			data[row + 2] = data[row + 3] = data[row + 4] = data[row + 5] = idLevelStrengthCell[i + 2];
			data[row + 6] = idLevelStrengthCell[i + 3];
		}
		return "SAVE_SaveHeroData=" + join(data);
	}

	private static String join(int[] values) {
		StringBuilder s = new StringBuilder();
		for (int v : values) {
			s.append(s.length() == 0 ? "" : ",").append(v);
		}
		return s.toString();
	}
}
