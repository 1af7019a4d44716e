/*
 * Holds a skill's attack type, damage coefficient, recovery and critical rates, and target kind.
 * It also holds the status effect the skill adds, with that effect's own rate, forced rate and
 * duration in rounds. The class stores these values and applies none of them.
 */
package android.tlcs.data;

public class SkillData {

	public int id;						//编号
	public String name;					//名称
	public int type;					//攻击类型 0物理 1法术
	public String intro;				//介绍
	public int coe_Damage;				//伤害系数
	public int hr;						//回复百分比
	public int cri;						//暴击率
	public int targetType;				//目标类型 1or4个人 全体
	/**
	 * addState follows the codes listed in the comment; zero or any other value falls outside that
	 * list and is still stored unchanged.
	 */
	public int addState;				//添加状态 1物理伤害降低 2防御上升 3必须中毒 4昏迷 5物理伤害提升
	/**
	 * addStateHr and compelHr are independent ints; no relation between them is enforced, so
	 * either may exceed the other.
	 */
	public int addStateHr;				//状态的执行率
	public int compelHr;				//强制执行率
	public int addStateRound;			//添加状态的回合数
	
	public int getAddState() {
		return addState;
	}
	public int getAddStateHr() {
		return addStateHr;
	}
	public int getAddStateRound() {
		return addStateRound;
	}
	public int getCoe_Damage() {
		return coe_Damage;
	}
	public int getCompelHr() {
		return compelHr;
	}
	public int getCri() {
		return cri;
	}
	public int getHr() {
		return hr;
	}
	public int getId() {
		return id;
	}
	public String getIntro() {
		return intro;
	}
	public String getName() {
		return name;
	}
	public int getTargetType() {
		return targetType;
	}
	public int getType() {
		return type;
	}
	/**
	 * Every setter here accepts any int, including negatives, without bounds.
	 */
	public void setAddState(int addState) {
		this.addState = addState;
	}
	public void setAddStateHr(int addStateHr) {
		this.addStateHr = addStateHr;
	}
	public void setAddStateRound(int addStateRound) {
		this.addStateRound = addStateRound;
	}
	public void setCoe_Damage(int coe_Damage) {
		this.coe_Damage = coe_Damage;
	}
	public void setCompelHr(int compelHr) {
		this.compelHr = compelHr;
	}
	public void setCri(int cri) {
		this.cri = cri;
	}
	public void setHr(int hr) {
		this.hr = hr;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
