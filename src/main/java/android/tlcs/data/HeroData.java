/*
 * Holds the full state of one battle unit as a mutable record: identity and grid position, hit
 * points and defence, attack and agility stats, flags for the current turn, additive buff and
 * debuff amounts, star, armour, mount, weapon and skill values, round counters for skill states,
 * and bond bonuses in two parallel sets. Fields are public. The getters and setters beside them
 * each read or assign exactly one field, so direct access and the accessors touch the same
 * storage. No method computes, checks or links one value to another. Any derived value, such as a
 * current stat built from a base plus bonuses, has to be worked out and written in by the caller.
 */
package android.tlcs.data;

/**
 * Has only the implicit no-argument constructor. A new instance starts with the initial values
 * written on the fields below, and every other field is zero, false or null. Callers fill in the
 * rest through setters or direct assignment before use.
 */
public class HeroData {

	/**
	 * Null until set. The String setters store whatever reference they receive, null included.
	 */
	public String name;
	/**
	 * Unit level, kept apart from the armour, horse and weapon levels and from pubLevel. Nothing
	 * here derives one from another.
	 */
	public int level;

	/**
	 * Start coordinates, held apart from x and y. Moving the unit through setX or setY leaves them
	 * unchanged, so a caller can still read where the unit began.
	 */
	public int initX;
	public int initY;

	/**
	 * Current coordinates. No bound is checked, so any int, negative included, is stored as given.
	 */
	public int x;
	public int y;

	/**
	 * Current hit points, not clamped against maxHp or zero here. A caller that subtracts damage
	 * can leave a negative value and must decide death itself, since isDead is not touched when
	 * this changes.
	 */
	public int hp;
	/**
	 * Defence for the two kinds marked by the _p and _m suffixes. The same suffix pair runs
	 * through the attack, buff, armour and bond fields below.
	 */
	public int def_p;
	public int def_m;

	public String intro;

	/**
	 * Formation slot, starting at row 1 and column 1 rather than 0. An unplaced unit therefore
	 * already reads as slot 1,1, not as an empty slot at zero.
	 */
	public int embattleRow = 1;
	public int embattleCol = 1;
	/**
	 * Turn and combat flags, all false on a new instance. Each is written independently, so
	 * nothing here stops contradictory states such as isDead and isAtking both being true. Nothing
	 * here clears them between rounds either.
	 */
	public boolean isAtking;
	public boolean isRoundOver;
	public boolean isAtkOver;
	public boolean isHit;
	public boolean isCurTarget;
	public boolean isDodge;
	/**
	 * Kept separate from isCanRemove, so a unit can be marked dead while still not removable, and
	 * a caller can handle the two steps apart.
	 */
	public boolean isDead;
	public boolean isCanRemove;
	public boolean isGetTarget;
	/**
	 * Leader flag. Unlike its neighbours, its name has no is prefix, but its accessors are still
	 * isLeader and setLeader.
	 */
	public boolean leader;
	public boolean isCasting;

	/**
	 * Plain counters with no cap or floor here. A caller that raises fury every turn must apply
	 * any limit itself.
	 */
	public int heal;
	public int fury;

	/**
	 * The bear fields are overwritten, not accumulated, by their setters. Each holds only the
	 * latest value written and keeps it until the next write.
	 */
	public boolean isBearAtkCri;
	/**
	 * Kept apart from hp and maxHp; setting it changes neither.
	 */
	public int baseHp;
	public int bearAtkValue;
	public int bearHealValue;
	/**
	 * Replaced, not added to, by setTotalAtkValue. A caller wanting a running total must read the
	 * field, add to it and write it back.
	 */
	public int totalAtkValue;

	public int maxHp;
	/**
	 * Role code with no meaning fixed in this class; any int is accepted.
	 */
	public int roleType;

	public int getRoleType() {
		return roleType;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	// 大属性
	public int type;
	/**
	 * Base attack and agility, stored separately from atk_p, atk_m and agi. Writing a base value
	 * does not recompute the matching current value, so a caller that changes one must update the
	 * other too.
	 */
	public int baseAtk_p;
	public int baseAtk_m;
	public int baseAgi;
	public int atk_p;
	public int atk_m;
	/**
	 * Coefficients with initial values 10, 1 and 15. They are ints, so any scaling a caller does
	 * with them is integer arithmetic.
	 */
	public int coe_Atk_p = 10;
	public int coe_Atk_m = 1;
	public int coe_Cri = 15;
	/**
	 * cri starts at 5 and hr at 90, while the skill-level skill_Cri and skill_Hr start at 0. The
	 * two sets are separate fields, and nothing here combines them.
	 */
	public int cri = 5;
	public int hr = 90;
	/**
	 * Per-kind return values, distinct from returnAtkValue in the buff section. All three have
	 * their own setters and are never synchronised here.
	 */
	public int returnAtk_p;
	public int returnAtk_m;
	public int agi;
	/**
	 * Only an int store; no range is enforced.
	 */
	public int dodgeX;
	public int atkType;
	/**
	 * Separate from skill_TargetType, so a unit's normal target code and its skill target code can
	 * differ.
	 */
	public int targetType;

	// 大属性

	// 附加buff
	public int buff_addAtk_p;
	/**
	 * Buff bonuses, starting with buff_addAtk_p above, are flat amounts held beside the base stats
	 * rather than merged into them. Ending a buff means writing its field back to zero or to a
	 * lower amount. The getter for buff_addAtk_p sits among the others further down.
	 */
	public int buff_addAtk_m;
	public int buff_addDef_p;
	public int buff_addDef_m;
	public int buff_addAgi;
	public int buff_addHp;
	public int buff_addCri;
	public int buff_addHr;
	// 附加buff

	// DeBuff
	public int debuff_addAtk_p;
	/**
	 * Debuff amounts, starting with debuff_addAtk_p above, cover the two attack kinds. Each is
	 * held apart from the matching buff_addAtk field, so a buff and a debuff of the same kind can
	 * both be present at once.
	 */
	public int debuff_addAtk_m;

	// DeBuff

	// 星
	public int star_id; // 星id
	/**
	 * Star fields, starting with star_id above, are independent ints. star_count is not derived
	 * from star_weight or star_coe here.
	 */
	public int star_colorID; // 星颜色ID
	public int star_color; // 星颜色
	public int star_count; // 星星数
	public int star_weight; // 星星权重
	public int star_coe; // 星星系数
	/**
	 * Per-level increment. The class stores it but never multiplies it by any level.
	 */
	public int star_addHp_Level;
	// 星

	// 装备
	public int armor_id;
	/**
	 * Armour fields start with armor_id above. The base values and the per-level values are
	 * separate ints, and no method here multiplies the per-level values by armor_Level or adds
	 * them into def_p, def_m or hp.
	 */
	public String armor_name;
	public int armor_Level;
	/**
	 * Not compared with level here, so armour whose needed level exceeds the unit's level can
	 * still be stored.
	 */
	public int armor_needLevel;
	public int armor_exp;
	public int armor_baseDef_p;
	public int armor_baseDef_m;
	public int armor_baseHp;
	public int armor_addDef_m_Level;
	public int armor_addDef_p_Level;
	public int armor_addHp_Level;
	// 装备

	// 坐骑

	public int horse_id;
	/**
	 * Mount fields follow the armour layout, starting with horse_id above: a base agility plus a
	 * per-level value. Nothing here folds either into agi.
	 */
	public String horse_name;
	public int horse_Level;
	public int horse_needLevel;
	public int horse_exp;
	public int horse_baseAgi;
	public int horse_addAgi_Level;

	// 坐骑

	// 武器

	public int weapon_id;
	/**
	 * Weapon fields follow the same layout for attack, starting with weapon_id above.
	 * weapon_baseAtk and weapon_addAtk_Level are not added into atk_p or atk_m here.
	 */
	public String weapon_name;
	public int weapon_Level;
	public int weapon_needLevel;
	public int weapon_exp;
	public int weapon_baseAtk;
	public int weapon_addAtk_Level;

	// 武器

	// 技能
	public int skillID;
	/**
	 * Skill fields start with skillID above. Each is a single value rather than a list, so one
	 * instance holds the data of one skill.
	 */
	public String skill_Name;
	public int skill_Type;
	public int skill_TargetType;
	/**
	 * Held as an int, like the coe_ fields above.
	 */
	public int skill_Coe_Damage;
	public int skill_Hr;
	public int skill_AddState;// 施加状态
	public int skill_AddStateHr;// 施加概率
	public int skill_AddStateRound;// 持续轮数
	public String skill_Intro;
	public int tar_SkillID;// 目标技能ID(造成的状态)
	public int skill_Cri;// 暴击率
	public int skill_CompelHr; // 强制命中率

	// 技能

	// 技能状态本体
	public int id;
	/**
	 * These sit with the id field just above. That id has its own getId and setId and is separate
	 * from skillID, star_id and the equipment ids.
	 */
	public int action; // 行动力
	/**
	 * Signed ints with no bound checked.
	 */
	public int distanceX; // 行动距离X
	public int distanceY; // 行动距离Y

	// 技能状态本体

	// 技能状态：灼烧
	public int byMagicAtkRound; // 触发轮数
	// 技能状态：灼烧

	// 技能状态：致眩
	public int noCastRound; // 禁止释放技能的持续轮数

	// 技能状态：致眩

	// 技能状态：昏睡
	public int noMoveRound; // 禁止移动的轮数
	// 技能状态：昏睡

	// 技能状态：缴械
	public int reduceActionRound;// 行动力降低的轮数

	// 技能状态：缴械

	// buff：无敌
	public boolean isUseDragonBlood;

	// buff：无敌

	// buff：强运
	public boolean isUseLuckyClover;

	// buff：强运

	// buff：绝对防守
	public int AbsoluteDefRound; // 剩余几轮
	// buff：绝对防守

	// buff：野蛮反弹
	public int returnAtkValue;

	// buff：野蛮反弹

	// 羁绊
	public int embattle_id;
	/**
	 * Bond fields, starting with embattle_id above, come in two parallel sets: embattle_ and
	 * embattle_tar_. Each set has id, name, level, type, addition and the same eight bonus kinds
	 * as the buff group.
	 */
	public String embattle_name;
	public int embattle_Level;
	public int embattle_addAtk_p;
	public int embattle_addAtk_m;
	public int embattle_addDef_p;
	public int embattle_addDef_m;
	public int embattle_addAgi;
	public int embattle_addHp;
	public int embattle_addCri;
	public int embattle_addHr;
	public int embattle_tar_id;
	public String embattle_tar_name;
	public int embattle_tar_Level;
	public int embattle_tar_addAtk_p;
	public int embattle_tar_addAtk_m;
	public int embattle_tar_addDef_p;
	public int embattle_tar_addDef_m;
	public int embattle_tar_addAgi;
	public int embattle_tar_addHp;
	public int embattle_tar_addCri;
	public int embattle_tar_addHr;
	public int embattle_type;
	public int embattle_tar_type;
	public int embattle_addition;
	public int embattle_tar_addition;
	/**
	 * Has no embattle_tar_ counterpart. Nothing here links it to embattleRow or embattleCol, which
	 * keep their own values.
	 */
	public int embattle_position;
	// 羁绊

	// 公共等级
	public int pubLevel;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDistanceX() {
		return distanceX;
	}

	public void setDistanceX(int distanceX) {
		this.distanceX = distanceX;
	}

	public int getDistanceY() {
		return distanceY;
	}

	public void setDistanceY(int distanceY) {
		this.distanceY = distanceY;
	}

	public int getSkill_AddState() {
		return skill_AddState;
	}

	public void setSkill_AddState(int skill_AddState) {
		this.skill_AddState = skill_AddState;
	}

	public int getSkill_AddStateRound() {
		return skill_AddStateRound;
	}

	public void setSkill_AddStateRound(int skill_AddStateRound) {
		this.skill_AddStateRound = skill_AddStateRound;
	}

	public int getSkill_CompelHr() {
		return skill_CompelHr;
	}

	public void setSkill_CompelHr(int skill_CompelHr) {
		this.skill_CompelHr = skill_CompelHr;
	}

	public String getSkill_Intro() {
		return skill_Intro;
	}

	public void setSkill_Intro(String skill_Intro) {
		this.skill_Intro = skill_Intro;
	}

	public int getTar_SkillID() {
		return tar_SkillID;
	}

	public void setTar_SkillID(int tar_SkillID) {
		this.tar_SkillID = tar_SkillID;
	}

	public int getSkill_Cri() {
		return skill_Cri;
	}

	public void setSkill_Cri(int skill_Cri) {
		this.skill_Cri = skill_Cri;
	}

	public int getSkill_AddStateHr() {
		return skill_AddStateHr;
	}

	public void setSkill_AddStateHr(int skill_AddStateHr) {
		this.skill_AddStateHr = skill_AddStateHr;
	}

	/**
	 * pubLevel is apart from level and the equipment levels; this pair only reads and writes it.
	 */
	public int getPubLevel() {
		return pubLevel;
	}

	public void setPubLevel(int pubLevel) {
		this.pubLevel = pubLevel;
	}

	public int getEmbattle_position() {
		return embattle_position;
	}

	public void setEmbattle_position(int embattle_position) {
		this.embattle_position = embattle_position;
	}

	public int getEmbattle_id() {
		return embattle_id;
	}

	public void setEmbattle_id(int embattle_id) {
		this.embattle_id = embattle_id;
	}

	public String getEmbattle_name() {
		return embattle_name;
	}

	public void setEmbattle_name(String embattle_name) {
		this.embattle_name = embattle_name;
	}

	public int getEmbattle_Level() {
		return embattle_Level;
	}

	public void setEmbattle_Level(int embattle_Level) {
		this.embattle_Level = embattle_Level;
	}

	public int getEmbattle_addAtk_p() {
		return embattle_addAtk_p;
	}

	public void setEmbattle_addAtk_p(int embattle_addAtk_p) {
		this.embattle_addAtk_p = embattle_addAtk_p;
	}

	public int getEmbattle_addAtk_m() {
		return embattle_addAtk_m;
	}

	public void setEmbattle_addAtk_m(int embattle_addAtk_m) {
		this.embattle_addAtk_m = embattle_addAtk_m;
	}

	public int getEmbattle_addDef_p() {
		return embattle_addDef_p;
	}

	public void setEmbattle_addDef_p(int embattle_addDef_p) {
		this.embattle_addDef_p = embattle_addDef_p;
	}

	public int getEmbattle_addDef_m() {
		return embattle_addDef_m;
	}

	public void setEmbattle_addDef_m(int embattle_addDef_m) {
		this.embattle_addDef_m = embattle_addDef_m;
	}

	public int getEmbattle_addAgi() {
		return embattle_addAgi;
	}

	public void setEmbattle_addAgi(int embattle_addAgi) {
		this.embattle_addAgi = embattle_addAgi;
	}

	public int getEmbattle_addHp() {
		return embattle_addHp;
	}

	public void setEmbattle_addHp(int embattle_addHp) {
		this.embattle_addHp = embattle_addHp;
	}

	public int getEmbattle_addCri() {
		return embattle_addCri;
	}

	public void setEmbattle_addCri(int embattle_addCri) {
		this.embattle_addCri = embattle_addCri;
	}

	public int getEmbattle_addHr() {
		return embattle_addHr;
	}

	public void setEmbattle_addHr(int embattle_addHr) {
		this.embattle_addHr = embattle_addHr;
	}

	public int getEmbattle_tar_id() {
		return embattle_tar_id;
	}

	public void setEmbattle_tar_id(int embattle_tar_id) {
		this.embattle_tar_id = embattle_tar_id;
	}

	public String getEmbattle_tar_name() {
		return embattle_tar_name;
	}

	public void setEmbattle_tar_name(String embattle_tar_name) {
		this.embattle_tar_name = embattle_tar_name;
	}

	public int getEmbattle_tar_Level() {
		return embattle_tar_Level;
	}

	public void setEmbattle_tar_Level(int embattle_tar_Level) {
		this.embattle_tar_Level = embattle_tar_Level;
	}

	public int getEmbattle_tar_addAtk_p() {
		return embattle_tar_addAtk_p;
	}

	public void setEmbattle_tar_addAtk_p(int embattle_tar_addAtk_p) {
		this.embattle_tar_addAtk_p = embattle_tar_addAtk_p;
	}

	public int getEmbattle_tar_addAtk_m() {
		return embattle_tar_addAtk_m;
	}

	public void setEmbattle_tar_addAtk_m(int embattle_tar_addAtk_m) {
		this.embattle_tar_addAtk_m = embattle_tar_addAtk_m;
	}

	public int getEmbattle_tar_addDef_p() {
		return embattle_tar_addDef_p;
	}

	public void setEmbattle_tar_addDef_p(int embattle_tar_addDef_p) {
		this.embattle_tar_addDef_p = embattle_tar_addDef_p;
	}

	public int getEmbattle_tar_addDef_m() {
		return embattle_tar_addDef_m;
	}

	public void setEmbattle_tar_addDef_m(int embattle_tar_addDef_m) {
		this.embattle_tar_addDef_m = embattle_tar_addDef_m;
	}

	public int getEmbattle_tar_addAgi() {
		return embattle_tar_addAgi;
	}

	public void setEmbattle_tar_addAgi(int embattle_tar_addAgi) {
		this.embattle_tar_addAgi = embattle_tar_addAgi;
	}

	public int getEmbattle_tar_addHp() {
		return embattle_tar_addHp;
	}

	public void setEmbattle_tar_addHp(int embattle_tar_addHp) {
		this.embattle_tar_addHp = embattle_tar_addHp;
	}

	public int getEmbattle_tar_addCri() {
		return embattle_tar_addCri;
	}

	public void setEmbattle_tar_addCri(int embattle_tar_addCri) {
		this.embattle_tar_addCri = embattle_tar_addCri;
	}

	public int getEmbattle_tar_addHr() {
		return embattle_tar_addHr;
	}

	public void setEmbattle_tar_addHr(int embattle_tar_addHr) {
		this.embattle_tar_addHr = embattle_tar_addHr;
	}

	public int getEmbattle_type() {
		return embattle_type;
	}

	public void setEmbattle_type(int embattle_type) {
		this.embattle_type = embattle_type;
	}

	public int getEmbattle_tar_type() {
		return embattle_tar_type;
	}

	public void setEmbattle_tar_type(int embattle_tar_type) {
		this.embattle_tar_type = embattle_tar_type;
	}

	public int getEmbattle_addition() {
		return embattle_addition;
	}

	public void setEmbattle_addition(int embattle_addition) {
		this.embattle_addition = embattle_addition;
	}

	public int getEmbattle_tar_addition() {
		return embattle_tar_addition;
	}

	public void setEmbattle_tar_addition(int embattle_tar_addition) {
		this.embattle_tar_addition = embattle_tar_addition;
	}

	/**
	 * The boolean setters drop the is prefix from their names, so setCurTarget writes the
	 * isCurTarget field. The parameter shadows the field, which is why this. is needed in the
	 * setter.
	 */
	public boolean isCurTarget() {
		return isCurTarget;
	}

	public void setCurTarget(boolean isCurTarget) {
		this.isCurTarget = isCurTarget;
	}

	/**
	 * Reads the capitalised AbsoluteDefRound field. Its setter is placed a few methods below,
	 * after the returnAtkValue pair.
	 */
	public int getAbsoluteDefRound() {
		return AbsoluteDefRound;
	}

	public int getReturnAtkValue() {
		return returnAtkValue;
	}

	public void setReturnAtkValue(int returnAtkValue) {
		this.returnAtkValue = returnAtkValue;
	}

	/**
	 * No this. is needed because the parameter starts with a lower-case a and Java names are
	 * case-sensitive, so the assignment reaches the field. Renaming the parameter to match the
	 * field would make this line assign the parameter to itself.
	 */
	public void setAbsoluteDefRound(int absoluteDefRound) {
		AbsoluteDefRound = absoluteDefRound;
	}

	/**
	 * Like byMagicAtkRound, noCastRound, noMoveRound and AbsoluteDefRound, this is a plain count
	 * that the class never decrements. A caller that ends a state after some number of rounds must
	 * count it down and test for zero itself.
	 */
	public int getReduceActionRound() {
		return reduceActionRound;
	}

	public void setReduceActionRound(int reduceActionRound) {
		this.reduceActionRound = reduceActionRound;
	}

	public int getByMagicAtkRound() {
		return byMagicAtkRound;
	}

	public void setByMagicAtkRound(int byMagicAtkRound) {
		this.byMagicAtkRound = byMagicAtkRound;
	}

	public int getNoCastRound() {
		return noCastRound;
	}

	public void setNoCastRound(int noCastRound) {
		this.noCastRound = noCastRound;
	}

	public int getNoMoveRound() {
		return noMoveRound;
	}

	public void setNoMoveRound(int noMoveRound) {
		this.noMoveRound = noMoveRound;
	}

	/**
	 * These two buffs are on-off flags rather than round counts, so they stay true until a caller
	 * clears them.
	 */
	public boolean isUseDragonBlood() {
		return isUseDragonBlood;
	}

	public void setUseDragonBlood(boolean isUseDragonBlood) {
		this.isUseDragonBlood = isUseDragonBlood;
	}

	public boolean isUseLuckyClover() {
		return isUseLuckyClover;
	}

	public void setUseLuckyClover(boolean isUseLuckyClover) {
		this.isUseLuckyClover = isUseLuckyClover;
	}

	public boolean isAtking() {
		return isAtking;
	}

	public void setAtking(boolean isAtking) {
		this.isAtking = isAtking;
	}

	public boolean isRoundOver() {
		return isRoundOver;
	}

	public void setRoundOver(boolean isRoundOver) {
		this.isRoundOver = isRoundOver;
	}

	public boolean isAtkOver() {
		return isAtkOver;
	}

	public void setAtkOver(boolean isAtkOver) {
		this.isAtkOver = isAtkOver;
	}

	public boolean isHit() {
		return isHit;
	}

	public void setHit(boolean isHit) {
		this.isHit = isHit;
	}

	public boolean isDodge() {
		return isDodge;
	}

	public void setDodge(boolean isDodge) {
		this.isDodge = isDodge;
	}

	public boolean isDead() {
		return isDead;
	}

	public void setDead(boolean isDead) {
		this.isDead = isDead;
	}

	public boolean isCanRemove() {
		return isCanRemove;
	}

	public void setCanRemove(boolean isCanRemove) {
		this.isCanRemove = isCanRemove;
	}

	public boolean isGetTarget() {
		return isGetTarget;
	}

	public void setGetTarget(boolean isGetTarget) {
		this.isGetTarget = isGetTarget;
	}

	public int getReturnAtk_p() {
		return returnAtk_p;
	}

	public void setReturnAtk_p(int returnAtk_p) {
		this.returnAtk_p = returnAtk_p;
	}

	public int getReturnAtk_m() {
		return returnAtk_m;
	}

	public void setReturnAtk_m(int returnAtk_m) {
		this.returnAtk_m = returnAtk_m;
	}

	/**
	 * The getter for buff_addAtk_p comes first, but its setter sits after the hit-rate and crit
	 * pairs. The order of methods has no effect.
	 */
	public int getBuff_addAtk_p() {
		return buff_addAtk_p;
	}

	public int getBuff_addHr() {
		return buff_addHr;
	}

	public void setBuff_addHr(int buff_addHr) {
		this.buff_addHr = buff_addHr;
	}

	public int getBuff_addCri() {
		return buff_addCri;
	}

	public void setBuff_addCri(int buff_addCri) {
		this.buff_addCri = buff_addCri;
	}

	public void setBuff_addAtk_p(int buff_addAtk_p) {
		this.buff_addAtk_p = buff_addAtk_p;
	}

	public int getBuff_addAtk_m() {
		return buff_addAtk_m;
	}

	public void setBuff_addAtk_m(int buff_addAtk_m) {
		this.buff_addAtk_m = buff_addAtk_m;
	}

	public int getBuff_addDef_p() {
		return buff_addDef_p;
	}

	public void setBuff_addDef_p(int buff_addDef_p) {
		this.buff_addDef_p = buff_addDef_p;
	}

	public int getBuff_addDef_m() {
		return buff_addDef_m;
	}

	public void setBuff_addDef_m(int buff_addDef_m) {
		this.buff_addDef_m = buff_addDef_m;
	}

	public int getBuff_addAgi() {
		return buff_addAgi;
	}

	public void setBuff_addAgi(int buff_addAgi) {
		this.buff_addAgi = buff_addAgi;
	}

	public int getBuff_addHp() {
		return buff_addHp;
	}

	public void setBuff_addHp(int buff_addHp) {
		this.buff_addHp = buff_addHp;
	}

	/**
	 * A plain int. reduceActionRound does not change it here.
	 */
	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getInitX() {
		return initX;
	}

	public void setInitX(int initX) {
		this.initX = initX;
	}

	public int getInitY() {
		return initY;
	}

	public void setInitY(int initY) {
		this.initY = initY;
	}

	public int getX() {
		return x;
	}

	/**
	 * Moves the current position only; initX stays as it was first set.
	 */
	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getDef_p() {
		return def_p;
	}

	public void setDef_p(int def_p) {
		this.def_p = def_p;
	}

	public int getDef_m() {
		return def_m;
	}

	public void setDef_m(int def_m) {
		this.def_m = def_m;
	}

	public int getAgi() {
		return agi;
	}

	public void setAgi(int agi) {
		this.agi = agi;
	}

	public int getCri() {
		return cri;
	}

	public void setCri(int cri) {
		this.cri = cri;
	}

	public int getHr() {
		return hr;
	}

	public void setHr(int hr) {
		this.hr = hr;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getEmbattleRow() {
		return embattleRow;
	}

	/**
	 * Replaces the initial value of 1. Zero and negative rows are accepted.
	 */
	public void setEmbattleRow(int embattleRow) {
		this.embattleRow = embattleRow;
	}

	public int getEmbattleCol() {
		return embattleCol;
	}

	public void setEmbattleCol(int embattleCol) {
		this.embattleCol = embattleCol;
	}

	public int getHeal() {
		return heal;
	}

	public void setHeal(int heal) {
		this.heal = heal;
	}

	public int getFury() {
		return fury;
	}

	public void setFury(int fury) {
		this.fury = fury;
	}

	public int getBaseHp() {
		return baseHp;
	}

	public void setBaseHp(int baseHp) {
		this.baseHp = baseHp;
	}

	public int getBearAtkValue() {
		return bearAtkValue;
	}

	public void setBearAtkValue(int bearAtkValue) {
		this.bearAtkValue = bearAtkValue;
	}

	public int getBearHealValue() {
		return bearHealValue;
	}

	public void setBearHealValue(int bearHealValue) {
		this.bearHealValue = bearHealValue;
	}

	public int getTotalAtkValue() {
		return totalAtkValue;
	}

	public void setTotalAtkValue(int totalAtkValue) {
		this.totalAtkValue = totalAtkValue;
	}

	public int getMaxHp() {
		return maxHp;
	}

	/**
	 * Changing maxHp does not lower hp to fit. After this call hp can exceed maxHp until the
	 * caller adjusts it.
	 */
	public void setMaxHp(int maxHp) {
		this.maxHp = maxHp;
	}

	public int getHp() {
		return hp;
	}

	/**
	 * Stores the value as given. A caller setting hp to 0 or below must also call setDead itself
	 * if the unit should count as dead.
	 */
	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isBearAtkCri() {
		return isBearAtkCri;
	}

	public void setBearAtkCri(boolean isBearAtkCri) {
		this.isBearAtkCri = isBearAtkCri;
	}

	public int getBaseAtk_p() {
		return baseAtk_p;
	}

	/**
	 * Changes only the base value; atk_p is left as it was.
	 */
	public void setBaseAtk_p(int baseAtk_p) {
		this.baseAtk_p = baseAtk_p;
	}

	public int getBaseAtk_m() {
		return baseAtk_m;
	}

	public void setBaseAtk_m(int baseAtk_m) {
		this.baseAtk_m = baseAtk_m;
	}

	public int getBaseAgi() {
		return baseAgi;
	}

	public void setBaseAgi(int baseAgi) {
		this.baseAgi = baseAgi;
	}

	public int getAtk_p() {
		return atk_p;
	}

	public void setAtk_p(int atk_p) {
		this.atk_p = atk_p;
	}

	public int getAtk_m() {
		return atk_m;
	}

	public void setAtk_m(int atk_m) {
		this.atk_m = atk_m;
	}

	public int getDodgeX() {
		return dodgeX;
	}

	public void setDodgeX(int dodgeX) {
		this.dodgeX = dodgeX;
	}

	public int getAtkType() {
		return atkType;
	}

	public void setAtkType(int atkType) {
		this.atkType = atkType;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public int getDebuff_addAtk_p() {
		return debuff_addAtk_p;
	}

	public void setDebuff_addAtk_p(int debuff_addAtk_p) {
		this.debuff_addAtk_p = debuff_addAtk_p;
	}

	public int getDebuff_addAtk_m() {
		return debuff_addAtk_m;
	}

	public void setDebuff_addAtk_m(int debuff_addAtk_m) {
		this.debuff_addAtk_m = debuff_addAtk_m;
	}

	public boolean isLeader() {
		return leader;
	}

	/**
	 * Each instance holds its own flag and there is no shared state, so nothing here stops several
	 * units from being leaders at the same time.
	 */
	public void setLeader(boolean leader) {
		this.leader = leader;
	}

	public int getStar_id() {
		return star_id;
	}

	public void setStar_id(int star_id) {
		this.star_id = star_id;
	}

	public int getStar_colorID() {
		return star_colorID;
	}

	public void setStar_colorID(int star_colorID) {
		this.star_colorID = star_colorID;
	}

	public int getStar_color() {
		return star_color;
	}

	public void setStar_color(int star_color) {
		this.star_color = star_color;
	}

	public int getStar_count() {
		return star_count;
	}

	/**
	 * Accepts any count, zero or negative included.
	 */
	public void setStar_count(int star_count) {
		this.star_count = star_count;
	}

	public int getStar_weight() {
		return star_weight;
	}

	public void setStar_weight(int star_weight) {
		this.star_weight = star_weight;
	}

	public int getStar_coe() {
		return star_coe;
	}

	public void setStar_coe(int star_coe) {
		this.star_coe = star_coe;
	}

	public int getStar_addHp_Level() {
		return star_addHp_Level;
	}

	public void setStar_addHp_Level(int star_addHp_Level) {
		this.star_addHp_Level = star_addHp_Level;
	}

	public int getArmor_id() {
		return armor_id;
	}

	public void setArmor_id(int armor_id) {
		this.armor_id = armor_id;
	}

	public String getArmor_name() {
		return armor_name;
	}

	public void setArmor_name(String armor_name) {
		this.armor_name = armor_name;
	}

	public int getArmor_Level() {
		return armor_Level;
	}

	public void setArmor_Level(int armor_Level) {
		this.armor_Level = armor_Level;
	}

	public int getArmor_needLevel() {
		return armor_needLevel;
	}

	/**
	 * Only stores the needed level; it is not checked against level or armor_Level.
	 */
	public void setArmor_needLevel(int armor_needLevel) {
		this.armor_needLevel = armor_needLevel;
	}

	public int getArmor_exp() {
		return armor_exp;
	}

	/**
	 * Replaces experience rather than adding to it. A caller adding gained experience must read
	 * the field first, and armor_Level does not rise on its own.
	 */
	public void setArmor_exp(int armor_exp) {
		this.armor_exp = armor_exp;
	}

	public int getArmor_baseDef_p() {
		return armor_baseDef_p;
	}

	public void setArmor_baseDef_p(int armor_baseDef_p) {
		this.armor_baseDef_p = armor_baseDef_p;
	}

	public int getArmor_baseDef_m() {
		return armor_baseDef_m;
	}

	public void setArmor_baseDef_m(int armor_baseDef_m) {
		this.armor_baseDef_m = armor_baseDef_m;
	}

	public int getArmor_baseHp() {
		return armor_baseHp;
	}

	public void setArmor_baseHp(int armor_baseHp) {
		this.armor_baseHp = armor_baseHp;
	}

	public int getArmor_addDef_m_Level() {
		return armor_addDef_m_Level;
	}

	public void setArmor_addDef_m_Level(int armor_addDef_m_Level) {
		this.armor_addDef_m_Level = armor_addDef_m_Level;
	}

	public int getArmor_addDef_p_Level() {
		return armor_addDef_p_Level;
	}

	public void setArmor_addDef_p_Level(int armor_addDef_p_Level) {
		this.armor_addDef_p_Level = armor_addDef_p_Level;
	}

	public int getArmor_addHp_Level() {
		return armor_addHp_Level;
	}

	public void setArmor_addHp_Level(int armor_addHp_Level) {
		this.armor_addHp_Level = armor_addHp_Level;
	}

	public int getHorse_id() {
		return horse_id;
	}

	public void setHorse_id(int horse_id) {
		this.horse_id = horse_id;
	}

	public String getHorse_name() {
		return horse_name;
	}

	public void setHorse_name(String horse_name) {
		this.horse_name = horse_name;
	}

	public int getHorse_Level() {
		return horse_Level;
	}

	/**
	 * Changes only the level. horse_baseAgi, horse_addAgi_Level and agi keep their values.
	 */
	public void setHorse_Level(int horse_Level) {
		this.horse_Level = horse_Level;
	}

	public int getHorse_needLevel() {
		return horse_needLevel;
	}

	public void setHorse_needLevel(int horse_needLevel) {
		this.horse_needLevel = horse_needLevel;
	}

	public int getHorse_exp() {
		return horse_exp;
	}

	public void setHorse_exp(int horse_exp) {
		this.horse_exp = horse_exp;
	}

	public int getHorse_baseAgi() {
		return horse_baseAgi;
	}

	public void setHorse_baseAgi(int horse_baseAgi) {
		this.horse_baseAgi = horse_baseAgi;
	}

	public int getHorse_addAgi_Level() {
		return horse_addAgi_Level;
	}

	public void setHorse_addAgi_Level(int horse_addAgi_Level) {
		this.horse_addAgi_Level = horse_addAgi_Level;
	}

	public int getWeapon_id() {
		return weapon_id;
	}

	public void setWeapon_id(int weapon_id) {
		this.weapon_id = weapon_id;
	}

	public String getWeapon_name() {
		return weapon_name;
	}

	public void setWeapon_name(String weapon_name) {
		this.weapon_name = weapon_name;
	}

	public int getWeapon_Level() {
		return weapon_Level;
	}

	/**
	 * Changes only the level. weapon_baseAtk, weapon_addAtk_Level and the atk fields keep their
	 * values.
	 */
	public void setWeapon_Level(int weapon_Level) {
		this.weapon_Level = weapon_Level;
	}

	public int getWeapon_needLevel() {
		return weapon_needLevel;
	}

	public void setWeapon_needLevel(int weapon_needLevel) {
		this.weapon_needLevel = weapon_needLevel;
	}

	public int getWeapon_exp() {
		return weapon_exp;
	}

	public void setWeapon_exp(int weapon_exp) {
		this.weapon_exp = weapon_exp;
	}

	public int getWeapon_baseAtk() {
		return weapon_baseAtk;
	}

	public void setWeapon_baseAtk(int weapon_baseAtk) {
		this.weapon_baseAtk = weapon_baseAtk;
	}

	public int getWeapon_addAtk_Level() {
		return weapon_addAtk_Level;
	}

	public void setWeapon_addAtk_Level(int weapon_addAtk_Level) {
		this.weapon_addAtk_Level = weapon_addAtk_Level;
	}

	public int getSkillID() {
		return skillID;
	}

	/**
	 * Changing the id does not reload the other skill fields. They keep whatever was written
	 * before until each is set.
	 */
	public void setSkillID(int skillID) {
		this.skillID = skillID;
	}

	public String getSkill_Name() {
		return skill_Name;
	}

	public void setSkill_Name(String skill_Name) {
		this.skill_Name = skill_Name;
	}

	public int getSkill_Type() {
		return skill_Type;
	}

	public void setSkill_Type(int skill_Type) {
		this.skill_Type = skill_Type;
	}

	public int getSkill_TargetType() {
		return skill_TargetType;
	}

	public void setSkill_TargetType(int skill_TargetType) {
		this.skill_TargetType = skill_TargetType;
	}

	public int getSkill_Coe_Damage() {
		return skill_Coe_Damage;
	}

	public void setSkill_Coe_Damage(int skill_Coe_Damage) {
		this.skill_Coe_Damage = skill_Coe_Damage;
	}

	public int getSkill_Hr() {
		return skill_Hr;
	}

	/**
	 * Separate from hr, which starts at 90, and from skill_CompelHr. A caller combining them does
	 * so outside this class.
	 */
	public void setSkill_Hr(int skill_Hr) {
		this.skill_Hr = skill_Hr;
	}

	public boolean isCasting() {
		return isCasting;
	}

	/**
	 * Independent of noCastRound. A caller can set it true while a no-cast count is still above
	 * zero.
	 */
	public void setCasting(boolean isCasting) {
		this.isCasting = isCasting;
	}

	public int getCoe_Atk_p() {
		return coe_Atk_p;
	}

	/**
	 * Overwrites the initial 10; zero is accepted.
	 */
	public void setCoe_Atk_p(int coe_Atk_p) {
		this.coe_Atk_p = coe_Atk_p;
	}

	public int getCoe_Atk_m() {
		return coe_Atk_m;
	}

	public void setCoe_Atk_m(int coe_Atk_m) {
		this.coe_Atk_m = coe_Atk_m;
	}

	public int getCoe_Cri() {
		return coe_Cri;
	}

	/**
	 * Overwrites the initial 15. This is the last accessor pair in the class.
	 */
	public void setCoe_Cri(int coe_Cri) {
		this.coe_Cri = coe_Cri;
	}

}
