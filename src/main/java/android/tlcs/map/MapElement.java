package android.tlcs.map;

/**
 * One map cell: a road tile or a building, at grid coordinates in steps of 100. id is 0 on the
 * main path and the branch number on a branch; isRurn marks a tile a branch may start from.
 */
public class MapElement {
	private int type;
	private int x;
	private int y;
	private int id;
	private boolean isRurn;

	public MapElement(int type, int x, int y) {
		this(type, x, y, 0, false);
	}

	public MapElement(int type, int x, int y, int id, boolean isRurn) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.id = id;
		this.isRurn = isRurn;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public boolean isRurn() {
		return isRurn;
	}

	/**
	 * Holds no resources; kept for MapElementGroup.free.
	 */
	public void free() {
	}
}
