/*
 * Holds an armor's base HP and both defences, each paired with a per-level growth percentage, plus
 * the hero level it requires. The class only stores these values and computes nothing from them.
 */
package android.tlcs.data;

public class ArmorData {
	public int id;
	
	public String name;				//名称
	public int baseHp;				//基础血量
	/**
	 * The per-level percentages are plain ints. No method in this class applies them to the base
	 * values, so any scaling must happen wherever the record is read.
	 */
	public int addHp_Level;			//血量增长百分比
	
	public int baseDef_p;			//基础物理防御
	public int addDef_p_Level;		//每级升级物理防御提升百分比
	
	public int baseDef_m;			//基础法术防御
	public int addDef_m_Level;		//每级提升法术防御百分比
	
	/**
	 * needLevel is only stored; no comparison against a hero's level happens in this class.
	 */
	public int needLevel;			//需要武将等级
	public int getAddDef_m_Level() {
		return addDef_m_Level;
	}
	public int getAddDef_p_Level() {
		return addDef_p_Level;
	}
	public int getAddHp_Level() {
		return addHp_Level;
	}
	public int getBaseDef_m() {
		return baseDef_m;
	}
	public int getBaseDef_p() {
		return baseDef_p;
	}
	public int getBaseHp() {
		return baseHp;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getNeedLevel() {
		return needLevel;
	}
	public void setAddDef_m_Level(int addDef_m_Level) {
		this.addDef_m_Level = addDef_m_Level;
	}
	public void setAddDef_p_Level(int addDef_p_Level) {
		this.addDef_p_Level = addDef_p_Level;
	}
	public void setAddHp_Level(int addHp_Level) {
		this.addHp_Level = addHp_Level;
	}
	public void setBaseDef_m(int baseDef_m) {
		this.baseDef_m = baseDef_m;
	}
	public void setBaseDef_p(int baseDef_p) {
		this.baseDef_p = baseDef_p;
	}
	public void setBaseHp(int baseHp) {
		this.baseHp = baseHp;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNeedLevel(int needLevel) {
		this.needLevel = needLevel;
	}
	
	
}
