/*
 * Holds a horse's base agility, its per-level growth percentage and a required level; the values
 * are only stored and read back, never computed here.
 */
package android.tlcs.data;

public class HorseData {
	public int id;
	
	public String name;				//名称
	public int baseAgi;				//基础敏捷
	public int addAgi_Level;		//每级升级敏捷提升百分比
	
	/**
	 * Unlike the fields above it, needLevel has no unit comment; it is a plain int with no bound.
	 */
	public int needLevel;
	
	public int getAddAgi_Level() {
		return addAgi_Level;
	}
	public int getBaseAgi() {
		return baseAgi;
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
	public void setAddAgi_Level(int addAgi_Level) {
		this.addAgi_Level = addAgi_Level;
	}
	public void setBaseAgi(int baseAgi) {
		this.baseAgi = baseAgi;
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
