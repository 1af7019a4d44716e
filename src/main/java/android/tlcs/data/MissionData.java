/*
 * Holds a mission's identity, text, type, star level, weight and rewards: experience, a gem with
 * its level, and rewardGord. Every field is public, so the getters and setters are not the only
 * way to read or change them.
 */
package android.tlcs.data;

public class MissionData {
	public int ID;
	public String name;
	public String content;
	public int type;
	public int starLevel;
	public int baseRewardExp;
	public int rewardGem;
	public int rewardGemLevel;
	public int rewardGord;
	/**
	 * weight is stored as given; nothing here normalises it or sums it with other missions.
	 */
	public int weight;
	
	
	public int getBaseRewardExp() {
		return baseRewardExp;
	}
	public String getContent() {
		return content;
	}
	public int getID() {
		return ID;
	}
	public String getName() {
		return name;
	}
	public int getRewardGem() {
		return rewardGem;
	}
	public int getRewardGemLevel() {
		return rewardGemLevel;
	}
	public int getRewardGord() {
		return rewardGord;
	}
	public int getStarLevel() {
		return starLevel;
	}
	public int getType() {
		return type;
	}
	public int getWeight() {
		return weight;
	}
	public void setBaseRewardExp(int baseRewardExp) {
		this.baseRewardExp = baseRewardExp;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * The parameter iD writes the field ID; the two names differ only in case.
	 */
	public void setID(int iD) {
		ID = iD;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRewardGem(int rewardGem) {
		this.rewardGem = rewardGem;
	}
	public void setRewardGemLevel(int rewardGemLevel) {
		this.rewardGemLevel = rewardGemLevel;
	}
	public void setRewardGord(int rewardGord) {
		this.rewardGord = rewardGord;
	}
	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	
	
}
