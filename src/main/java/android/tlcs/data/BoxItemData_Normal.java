package android.tlcs.data;

/**
 * Holds one row of the ordinary chest table. ID 0 is gold, any other ID is an item id.
 */
public class BoxItemData_Normal {
	public int weight;
	public int ID;// 0金币 其他为道具id
	public String name;
	public int amount3_0;// 第1-3个宝箱数量
	public int amount3_1;// 第4-6个宝箱数量
	public int amount2;// 第7-8个宝箱数量
	public int amount1;// 第9个宝箱数量

	public int getWeight() {
		return weight;
	}
	public int getID() {
		return ID;
	}
	public String getName() {
		return name;
	}
	public int getAmount3_0() {
		return amount3_0;
	}
	public int getAmount3_1() {
		return amount3_1;
	}
	public int getAmount2() {
		return amount2;
	}
	public int getAmount1() {
		return amount1;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public void setID(int ID) {
		this.ID = ID;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setAmount3_0(int amount3_0) {
		this.amount3_0 = amount3_0;
	}
	public void setAmount3_1(int amount3_1) {
		this.amount3_1 = amount3_1;
	}
	public void setAmount2(int amount2) {
		this.amount2 = amount2;
	}
	public void setAmount1(int amount1) {
		this.amount1 = amount1;
	}
}
