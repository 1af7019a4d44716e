/*
 * Holds the full mutable state of one combatant in a single object: identity, screen position,
 * per-turn flags, status-effect round counters, stats, equipment, skill and two formation blocks.
 * The class has no logic of its own. Every field is public and also has a plain get/set pair, so
 * callers may use either path, and both read and write the same storage. Nothing here derives one
 * value from another, checks a range or resets anything between turns; the code that drives a
 * fight owns all of that. A few fields start with non-zero defaults, and the rest start at 0,
 * false or null.
 */
package android.tlcs.data;

/**
 * No constructor is declared, so the implicit no-argument one builds an instance with only the
 * field defaults. equals and hashCode are not overridden, so two instances with identical values
 * still compare unequal, and a collection keyed on them matches by identity. Holders share one
 * instance by reference, so a change made through any reference is seen by every holder.
 */
public class EnemyData {
    /**
     * The String fields here (name, skill_Name, skill_Intro, and the weapon, armor, horse and
     * embattle names) stay null until set, and their getters then return null, so callers that
     * display them must allow for that.
     */
    public String name; // 名称
    /**
     * type, id and roleType take any int and start at 0, so a 0 read back cannot be told apart
     * from a value never assigned.
     */
    public int type; // 敌人类型
    public int id; // ID
    public int roleType; // 角色类型
    public int heal; // 治疗量
    /**
     * Every boolean below starts false and changes only through its setter or a direct write; no
     * method here clears one when another is set. isGetTarget and isCurTarget, for example, are
     * stored independently, and isAtking and isAtkOver can both be true at once.
     */
    public boolean isGetTarget; // 是否已经选中目标
    public boolean isCurTarget; // 是否是当前攻击目标
    public boolean isHit; // 是否被击中
    public boolean isCanRemove; // 是否可以移除
    public boolean isRoundOver; // 该轮是否已经结束
    public boolean isDodge; // 是否闪避
    public boolean isAtking; // 是否处于攻击状态
    public boolean isAtkOver; // 攻击是否结束
    public boolean isDead; // 是否死亡
    public boolean isUseLuckyClover; // 是否使用幸运草
    /**
     * initX and initY are stored apart from x and y. Writing x or y never touches them, so they
     * still hold whatever was assigned first after the live position changes.
     */
    public int initX; // 最初始X，Y值
    public int initY;
    /**
     * x and y share one declaration but are two separate ints, each starting at 0.
     */
    public int x, y; // 位置
    public int sceneID; // 站位
    /**
     * The distance and dodge offsets are only stored. Nothing in this class adds them to x or y,
     * so applying an offset is left to the caller.
     */
    public int distanceX; // 距离敌人或玩家的X偏移值
    public int distanceY;
    public int dodgeX; // 闪避移动距离
    public int bodyType;// 体型
    /**
     * Unlike the other ints, the row and column start at 1. A fresh instance returns 1 from
     * getEmbattleRow and getEmbattleCol, not 0, until a setter replaces it.
     */
    public int embattleRow = 1; // 阵型行
    public int embattleCol = 1; // 阵型列
    public int targetType; // 目标类型
    public int action; // 行动力
    public int atkType; // 攻击类型
    /**
     * The three counter-attack values are independent. Setting returnAtk_p and returnAtk_m does
     * not update returnAtkValue, and the reverse also holds.
     */
    public int returnAtkValue; // 反击时用到的攻击力
    public int returnAtk_p; // 反击时用到的物理攻击力
    public int returnAtk_m; // 反击时用到的魔法攻击力
    /**
     * totalAtkValue is kept as given. No method here computes it from atk_p, atk_m, the
     * coefficients or the formation bonuses.
     */
    public int totalAtkValue; // 计算后的总攻击力
    /**
     * Storing a value in bearAtkValue or bearHealValue does not change hp. Those amounts reach hp
     * only if a caller applies them.
     */
    public int bearAtkValue; // 抵挡的伤害
    public int bearHealValue; // 抵挡的治疗
    /**
     * isBearAtkCri is separate from isHit and isDodge, so all three can hold any combination of
     * values.
     */
    public boolean isBearAtkCri; // 是否会心一击
    /**
     * The round counters here are plain ints with no decrement or floor. Counting them down each
     * turn belongs to the caller, and a negative value set here is kept as is.
     */
    public int noCastRound; // 不能施法回合数
    public int noMoveRound; // 不能行动回合数
    public int byMagicAtkRound;
    public int AbsoluteDefRound; // 绝对防御回合数
    public int reduceActionRound; // 减少行动力回合数
    /**
     * The debuff attack values are only stored. Nothing here folds them into atk_p or atk_m.
     */
    public int debuff_addAtk_p;
    public int debuff_addAtk_m;
    /**
     * tar_SkillID is held apart from skillID, and setting one leaves the other unchanged.
     */
    public int tar_SkillID;
    public int level; // 等级
    public int exp; // 经验值
    /**
     * maxHp and hp are not linked. setMaxHp does not clamp hp, and setHp does not check against
     * maxHp.
     */
    public int maxHp; // 最大HP
    public int hp; // 当前HP
    public int fury; // 怒气
    /**
     * hr starts at 90 and cri starts at 5 rather than 0, so an instance whose setters are never
     * called still carries those two values.
     */
    public int hr = 90; // 命中
    public int cri = 5; // 暴击率
    public int agi; // 敏捷
    public int baseHp; // 基础血量
    /**
     * The base values are stored apart from atk_p, atk_m and agi. Changing baseAtk_p, for
     * instance, leaves atk_p as it was.
     */
    public int baseAtk_p; // 基础物理攻击力
    public int baseAtk_m; // 基础魔法攻击力
    public int baseAgi; // 基础敏捷
    public int atk_p; // 物理攻击力
    public int atk_m; // 魔法攻击力
    public int def_p; // 物理防御
    public int def_m; // 魔法防御
    /**
     * The three coefficients start at 10, 1 and 15. A new instance returns those values from
     * getCoe_Atk_p, getCoe_Atk_m and getCoe_Cri until it is set otherwise.
     */
    public int coe_Atk_p = 10; // 普攻系数
    public int coe_Atk_m = 1; // 魔攻系数
    public int coe_Cri = 15; // 暴击系数
    /**
     * The skill fields are filled one by one. Setting skillID does not load the name, type,
     * coefficients or added state, so each must be assigned on its own.
     */
    public int skillID; // 技能ID
    public String skill_Name; // 技能名字
    public int skill_TargetType; // 技能目标类型
    public int skill_Type; // 技能类型
    public int skill_Coe_Damage; // 技能伤害系数
    public int skill_Hr; // 技能命中
    public int skill_CompelHr; // 固定命中
    public int skill_Cri; // 技能暴击率
    public int skill_AddState; // 技能附加状态
    public int skill_AddStateRound; // 技能附加状态回合数
    public int skill_AddStateHr; // 状态命中
    /**
     * The star block, like the weapon, armor and horse blocks below, is a set of independent ints.
     * An id of 0 and levels of 0 are the defaults for a slot that was never filled.
     */
    public int star_id;
    public int star_coe; // 将星系数
    public int star_weight; // 将星重量
    public int star_addHp_Level; // 将星提升Hp等级
    public int star_count; // 将星个数
    public int star_color; // 将星颜色
    /**
     * The weapon level, base value and need level are not compared against level here, so any
     * combination can be stored.
     */
    public int weapon_id; // 武器ID
    public String weapon_name; // 武器名字
    public int weapon_Level;
    public int weapon_baseAtk; // 武器基础攻击
    public int weapon_addAtk_Level; // 武器提升攻击等级
    public int weapon_needLevel; // 武器栏位佩戴需求等级
    /**
     * The armor fields hold defense and hp values that are not added into def_p, def_m or maxHp by
     * this class.
     */
    public int armor_id; // 防具ID
    public int armor_Level;
    public String armor_name; // 防具名字
    public int armor_baseDef_p; // 防具基础物理防御
    public int armor_baseDef_m; // 防具基础魔法防御
    public int armor_baseHp;
    public int armor_addDef_p_Level; // 提升防具物理防御等级
    public int armor_addDef_m_Level; // 提升防具魔法防御等级
    public int armor_addHp_Level; // 提升防具Hp等级
    public int armor_needLevel; // 防具栏位佩戴需求等级
    /**
     * horse_baseAgi and horse_addAgi_Level are not added into agi by any method here.
     */
    public int horse_id;
    public int horse_Level;
    public String horse_name; // 坐骑名字
    public int horse_baseAgi; // 坐骑基础敏捷
    public int horse_addAgi_Level; // 坐骑提升敏捷等级
    public int horse_needLevel; // 坐骑栏位佩戴需求等级
    /**
     * embattle_* and embattle_tar_* are two parallel blocks with the same shape. Writing a field
     * in one block never changes its partner in the other.
     */
    public int embattle_id;
    public String embattle_name; // 阵形名字
    public int embattle_position; // 阵型位置
    public int embattle_Level; // 阵形等级
    public int embattle_type; // 阵形类型
    public int embattle_addition;
    public int embattle_addAtk_p; // 阵形加成物理攻击
    public int embattle_addAtk_m; // 阵形加成魔法攻击
    public int embattle_addDef_p; // 阵形加成物理防御
    public int embattle_addDef_m; // 阵形加成魔法防御
    public int embattle_addCri; // 阵形加成暴击
    public int embattle_addHr; // 阵形加成命中
    public int embattle_addHp; // 阵形加成Hp
    public int embattle_addAgi; // 阵形加成敏捷
    /**
     * The embattle_tar_ block mirrors the embattle_ block field for field. It keeps a separate id,
     * name, type, level, addition and the same eight bonus values.
     */
    public int embattle_tar_id;
    public String embattle_tar_name;
    public int embattle_tar_type;
    public int embattle_tar_Level;
    public int embattle_tar_addition;
    public int embattle_tar_addAtk_p;
    public int embattle_tar_addAtk_m;
    public int embattle_tar_addDef_p;
    public int embattle_tar_addDef_m;
    public int embattle_tar_addCri;
    public int embattle_tar_addHr;
    public int embattle_tar_addHp;
    public int embattle_tar_addAgi;

    /**
     * Each accessor from here on reads or writes exactly one field, with no checks or side
     * effects. A setter followed by a direct field read therefore returns the value just written,
     * and any int, including a negative one, is accepted.
     */
    public int getBaseHp() {
        return baseHp;
    }

    public void setBaseHp(int baseHp) {
        this.baseHp = baseHp;
    }

    public int getBaseAtk_p() {
        return baseAtk_p;
    }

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

    public int getEmbattle_id() {
        return embattle_id;
    }

    public void setEmbattle_id(int embattle_id) {
        this.embattle_id = embattle_id;
    }

    public int getEmbattle_Level() {
        return embattle_Level;
    }

    public void setEmbattle_Level(int embattle_Level) {
        this.embattle_Level = embattle_Level;
    }

    public String getEmbattle_name() {
        return embattle_name;
    }

    public void setEmbattle_name(String embattle_name) {
        this.embattle_name = embattle_name;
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

    public int getEmbattle_addHp() {
        return embattle_addHp;
    }

    public void setEmbattle_addHp(int embattle_addHp) {
        this.embattle_addHp = embattle_addHp;
    }

    public int getEmbattle_addAgi() {
        return embattle_addAgi;
    }

    public void setEmbattle_addAgi(int embattle_addAgi) {
        this.embattle_addAgi = embattle_addAgi;
    }

    public int getEmbattle_type() {
        return embattle_type;
    }

    public void setEmbattle_type(int embattle_type) {
        this.embattle_type = embattle_type;
    }

    public int getEmbattle_addition() {
        return embattle_addition;
    }

    public void setEmbattle_addition(int embattle_addition) {
        this.embattle_addition = embattle_addition;
    }

    public int getEmbattle_tar_id() {
        return embattle_tar_id;
    }

    public void setEmbattle_tar_id(int embattle_tar_id) {
        this.embattle_tar_id = embattle_tar_id;
    }

    public int getEmbattle_tar_Level() {
        return embattle_tar_Level;
    }

    public void setEmbattle_tar_Level(int embattle_tar_Level) {
        this.embattle_tar_Level = embattle_tar_Level;
    }

    public String getEmbattle_tar_name() {
        return embattle_tar_name;
    }

    public void setEmbattle_tar_name(String embattle_tar_name) {
        this.embattle_tar_name = embattle_tar_name;
    }

    public int getEmbattle_tar_type() {
        return embattle_tar_type;
    }

    public void setEmbattle_tar_type(int embattle_tar_type) {
        this.embattle_tar_type = embattle_tar_type;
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

    public int getEmbattle_tar_addHp() {
        return embattle_tar_addHp;
    }

    public void setEmbattle_tar_addHp(int embattle_tar_addHp) {
        this.embattle_tar_addHp = embattle_tar_addHp;
    }

    public int getEmbattle_tar_addAgi() {
        return embattle_tar_addAgi;
    }

    public void setEmbattle_tar_addAgi(int embattle_tar_addAgi) {
        this.embattle_tar_addAgi = embattle_tar_addAgi;
    }

    public int getEmbattle_tar_addition() {
        return embattle_tar_addition;
    }

    public void setEmbattle_tar_addition(int embattle_tar_addition) {
        this.embattle_tar_addition = embattle_tar_addition;
    }

    public int getStar_id() {
        return star_id;
    }

    public void setStar_id(int star_id) {
        this.star_id = star_id;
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

    public void setWeapon_Level(int weapon_Level) {
        this.weapon_Level = weapon_Level;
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

    public int getWeapon_needLevel() {
        return weapon_needLevel;
    }

    public void setWeapon_needLevel(int weapon_needLevel) {
        this.weapon_needLevel = weapon_needLevel;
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

    public int getArmor_addDef_p_Level() {
        return armor_addDef_p_Level;
    }

    public void setArmor_addDef_p_Level(int armor_addDef_p_Level) {
        this.armor_addDef_p_Level = armor_addDef_p_Level;
    }

    public int getArmor_addDef_m_Level() {
        return armor_addDef_m_Level;
    }

    public void setArmor_addDef_m_Level(int armor_addDef_m_Level) {
        this.armor_addDef_m_Level = armor_addDef_m_Level;
    }

    public int getArmor_addHp_Level() {
        return armor_addHp_Level;
    }

    public void setArmor_addHp_Level(int armor_addHp_Level) {
        this.armor_addHp_Level = armor_addHp_Level;
    }

    public int getArmor_needLevel() {
        return armor_needLevel;
    }

    public void setArmor_needLevel(int armor_needLevel) {
        this.armor_needLevel = armor_needLevel;
    }

    public int getHorse_id() {
        return horse_id;
    }

    public void setHorse_id(int horse_id) {
        this.horse_id = horse_id;
    }

    public int getHorse_Level() {
        return horse_Level;
    }

    public void setHorse_Level(int horse_Level) {
        this.horse_Level = horse_Level;
    }

    public String getHorse_name() {
        return horse_name;
    }

    public void setHorse_name(String horse_name) {
        this.horse_name = horse_name;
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

    public int getHorse_needLevel() {
        return horse_needLevel;
    }

    public void setHorse_needLevel(int horse_needLevel) {
        this.horse_needLevel = horse_needLevel;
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

    public int getSkill_CompelHr() {
        return skill_CompelHr;
    }

    public void setSkill_CompelHr(int skill_CompelHr) {
        this.skill_CompelHr = skill_CompelHr;
    }

    public int getSkill_Type() {
        return skill_Type;
    }

    public void setSkill_Type(int skill_Type) {
        this.skill_Type = skill_Type;
    }

    public int getSkill_Hr() {
        return skill_Hr;
    }

    public void setSkill_Hr(int skill_Hr) {
        this.skill_Hr = skill_Hr;
    }

    public int getSkill_Cri() {
        return skill_Cri;
    }

    public void setSkill_Cri(int skill_Cri) {
        this.skill_Cri = skill_Cri;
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

    public int getSkill_AddStateHr() {
        return skill_AddStateHr;
    }

    public void setSkill_AddStateHr(int skill_AddStateHr) {
        this.skill_AddStateHr = skill_AddStateHr;
    }

    public int getStar_weight() {
        return star_weight;
    }

    public void setStar_weight(int star_weight) {
        this.star_weight = star_weight;
    }

    public int getStar_count() {
        return star_count;
    }

    public void setStar_count(int star_count) {
        this.star_count = star_count;
    }

    public int getStar_coe() {
        return star_coe;
    }

    public void setStar_coe(int star_coe) {
        this.star_coe = star_coe;
    }

    public int getStar_color() {
        return star_color;
    }

    public void setStar_color(int star_color) {
        this.star_color = star_color;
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

    public int getCoe_Atk_p() {
        return coe_Atk_p;
    }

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

    public void setCoe_Cri(int coe_Cri) {
        this.coe_Cri = coe_Cri;
    }

    public int getSkillID() {
        return skillID;
    }

    public void setSkillID(int skillID) {
        this.skillID = skillID;
    }

    public String getSkill_Name() {
        return skill_Name;
    }

    public void setSkill_Name(String skill_Name) {
        this.skill_Name = skill_Name;
    }

    /**
     * skill_Intro is used here before it is declared further down. Java allows fields anywhere in
     * a class body, and the field starts null like the other Strings.
     */
    public String getSkill_Intro() {
        return skill_Intro;
    }

    public void setSkill_Intro(String skill_Intro) {
        this.skill_Intro = skill_Intro;
    }

    /**
     * skill_Intro is an ordinary public field declared among the methods, and its place in the
     * file has no effect on the order of initialization.
     */
    public String skill_Intro; // 技能介绍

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

    public int getEmbattle_position() {
        return embattle_position;
    }

    public void setEmbattle_position(int embattle_position) {
        this.embattle_position = embattle_position;
    }

    /**
     * The setter comes before the getter here, and the order of methods in the class does not
     * matter.
     */
    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public int getSceneID() {
        return sceneID;
    }

    public int getBodyType() {
        return bodyType;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public int getHeal() {
        return heal;
    }

    public void setHeal(int heal) {
        this.heal = heal;
    }

    /**
     * The boolean fields keep their "is" prefix, while the setters drop it. The field isGetTarget
     * is paired with isGetTarget() and setGetTarget, and the other flags follow the same pattern.
     */
    public boolean isGetTarget() {
        return isGetTarget;
    }

    public void setGetTarget(boolean isGetTarget) {
        this.isGetTarget = isGetTarget;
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

    /**
     * The getter for isHit is here, and its setter setHit is further down. The two are still a
     * plain pair over the same field.
     */
    public boolean isHit() {
        return isHit;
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

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean isAtking() {
        return isAtking;
    }

    public void setAtking(boolean isAtking) {
        this.isAtking = isAtking;
    }

    public boolean isAtkOver() {
        return isAtkOver;
    }

    public void setAtkOver(boolean isAtkOver) {
        this.isAtkOver = isAtkOver;
    }

    public boolean isBearAtkCri() {
        return isBearAtkCri;
    }

    public void setBearAtkCri(boolean isBearAtkCri) {
        this.isBearAtkCri = isBearAtkCri;
    }

    /**
     * setHit changes only isHit. It does not touch isDodge or isBearAtkCri.
     */
    public void setHit(boolean isHit) {
        this.isHit = isHit;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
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

    public int getDodgeX() {
        return dodgeX;
    }

    public void setDodgeX(int dodgeX) {
        this.dodgeX = dodgeX;
    }

    /**
     * The getter sits apart from setReduceActionRound, which comes after the tar_SkillID
     * accessors.
     */
    public int getReduceActionRound() {
        return reduceActionRound;
    }

    public boolean isUseLuckyClover() {
        return isUseLuckyClover;
    }

    public void setUseLuckyClover(boolean isUseLuckyClover) {
        this.isUseLuckyClover = isUseLuckyClover;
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

    public int getByMagicAtkRound() {
        return byMagicAtkRound;
    }

    public void setByMagicAtkRound(int byMagicAtkRound) {
        this.byMagicAtkRound = byMagicAtkRound;
    }

    public int getAbsoluteDefRound() {
        return AbsoluteDefRound;
    }

    /**
     * The field name starts with a capital letter and the parameter does not. The names differ, so
     * the plain assignment writes the field without needing "this.".
     */
    public void setAbsoluteDefRound(int absoluteDefRound) {
        AbsoluteDefRound = absoluteDefRound;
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

    public int getTar_SkillID() {
        return tar_SkillID;
    }

    /**
     * The parameter tar_skillID differs from the field tar_SkillID only in case, which is why the
     * assignment reaches the field without "this.".
     */
    public void setTar_SkillID(int tar_skillID) {
        tar_SkillID = tar_skillID;
    }

    /**
     * setReduceActionRound stores the count as given. It is not linked to action, which setAction
     * sets independently.
     */
    public void setReduceActionRound(int reduceActionRound) {
        this.reduceActionRound = reduceActionRound;
    }

    public int getReturnAtkValue() {
        return returnAtkValue;
    }

    public void setReturnAtkValue(int returnAtkValue) {
        this.returnAtkValue = returnAtkValue;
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

    public int getTotalAtkValue() {
        return totalAtkValue;
    }

    public void setTotalAtkValue(int totalAtkValue) {
        this.totalAtkValue = totalAtkValue;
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

    public int getEmbattleRow() {
        return embattleRow;
    }

    /**
     * The parameter is named playerRow but writes embattleRow. Any call replaces the default of 1,
     * including with 0 or a negative number.
     */
    public void setEmbattleRow(int playerRow) {
        this.embattleRow = playerRow;
    }

    public int getEmbattleCol() {
        return embattleCol;
    }

    /**
     * setEmbattleCol replaces the default of 1 in the same way, with no bounds check.
     */
    public void setEmbattleCol(int playerCol) {
        this.embattleCol = playerCol;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCanRemove() {
        return isCanRemove;
    }

    public void setCanRemove(boolean isCanRemove) {
        this.isCanRemove = isCanRemove;
    }

    public boolean isDead() {
        return isDead;
    }

    /**
     * setDead flips only the flag. setDead(true) leaves hp unchanged, and setHp(0) leaves isDead
     * false, so the two can disagree until a caller sets both.
     */
    public void setDead(boolean isDead) {
        this.isDead = isDead;
    }

    public boolean isCurTarget() {
        return isCurTarget;
    }

    public void setCurTarget(boolean isCurTarget) {
        this.isCurTarget = isCurTarget;
    }

    public boolean isRoundOver() {
        return isRoundOver;
    }

    public void setRoundOver(boolean isRoundOver) {
        this.isRoundOver = isRoundOver;
    }

    public boolean isDodge() {
        return isDodge;
    }

    /**
     * setDodge changes only isDodge. dodgeX keeps its own value whichever way the flag is set.
     */
    public void setDodge(boolean isDodge) {
        this.isDodge = isDodge;
    }

    public int getAgi() {
        return agi;
    }

    /**
     * setAgi writes agi directly. It does not add baseAgi, horse_baseAgi or embattle_addAgi, which
     * are stored separately.
     */
    public void setAgi(int agi) {
        this.agi = agi;
    }

    public int getLevel() {
        return level;
    }

    /**
     * setLevel changes only level. The stats and the need-level fields are not recomputed or
     * checked against it.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getExp() {
        return exp;
    }

    /**
     * setExp stores the amount as given and never raises level. With exp set high, level stays at
     * whatever was last assigned.
     */
    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getMaxHp() {
        return maxHp;
    }

    public void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public int getHp() {
        return hp;
    }

    /**
     * setHp does no clamping. With maxHp at 100, setHp(150) stores 150 and setHp(-20) stores -20,
     * and getHp returns exactly those values.
     */
    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getFury() {
        return fury;
    }

    /**
     * fury has no upper or lower bound here, and the stored value is returned unchanged.
     */
    public void setFury(int fury) {
        this.fury = fury;
    }

    public int getHr() {
        return hr;
    }

    /**
     * setHr replaces the starting value of 90, and a later getHr returns the new value.
     */
    public void setHr(int hr) {
        this.hr = hr;
    }

    public int getCri() {
        return cri;
    }

    /**
     * setCri replaces the starting value of 5 and has no effect on skill_Cri, coe_Cri or
     * embattle_addCri, which are separate fields.
     */
    public void setCri(int cri) {
        this.cri = cri;
    }
}
