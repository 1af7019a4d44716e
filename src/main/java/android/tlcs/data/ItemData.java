package android.tlcs.data;

/**
 * Holds one item row; weight is its share in the battle drop.
 */
public class ItemData {
	public int id;
	public String name;
	public int weight;// 掉落权重

	public String getName() {
		return name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
}
