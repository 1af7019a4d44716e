/*
 * Holds one arena entry (name, level, coe, hero level, honour and star ID), each a public field
 * with a plain getter and setter.
 */
package android.tlcs.data;

public class ArenaData {
	public String name;
	public int level;
	public int coe;
	public int heroLevel;
	public int honour;
	public int starID;
	
	public int getCoe() {
		return coe;
	}
	public int getHeroLevel() {
		return heroLevel;
	}
	public int getHonour() {
		return honour;
	}
	public int getLevel() {
		return level;
	}
	public String getName() {
		return name;
	}
	public int getStarID() {
		return starID;
	}
	/**
	 * No setter here bounds or checks its value, so any int or null is stored as given.
	 */
	public void setCoe(int coe) {
		this.coe = coe;
	}
	public void setHeroLevel(int heroLevel) {
		this.heroLevel = heroLevel;
	}
	public void setHonour(int honour) {
		this.honour = honour;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStarID(int starID) {
		this.starID = starID;
	}
	
	
}
