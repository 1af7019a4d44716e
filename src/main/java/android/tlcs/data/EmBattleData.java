package android.tlcs.data;

/**
 * Holds one formation row. style keeps the five occupied cells as decimal digits 1..9 of a 3x3
 * grid; type is the bonus stat, and addition the per-mille bonus per formation level.
 */
public class EmBattleData {
	public int id;
	public String name;
	public int style;// 阵型
	public int type;// 加成属性
	public int addition;// 每级加成
	public String intro;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getStyle() {
		return style;
	}
	public int getType() {
		return type;
	}
	public int getAddition() {
		return addition;
	}
	public String getIntro() {
		return intro;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setAddition(int addition) {
		this.addition = addition;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
}
