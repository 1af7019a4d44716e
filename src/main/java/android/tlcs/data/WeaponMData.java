/*
 * Holds one weapon's name, id, required level, base attack and attack gain per level. The fields
 * are public and also reachable through plain getters and setters. The no-argument constructor
 * leaves the numbers at 0 and the name null.
 */
package android.tlcs.data;

public class WeaponMData {
	public String name;//名字
	public int id;//id
	public int needLevel;//需要等级
	public int baseAtk;//基础攻击
	public int addAtk_Level;//攻击加成/等级
	public int getAddAtk_Level() {
		return addAtk_Level;
	}
	public int getBaseAtk() {
		return baseAtk;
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
	public void setAddAtk_Level(int addAtk_Level) {
		this.addAtk_Level = addAtk_Level;
	}
	public void setBaseAtk(int baseAtk) {
		this.baseAtk = baseAtk;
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
	
	public WeaponMData() {
		super();
	}
	
	
	
}
