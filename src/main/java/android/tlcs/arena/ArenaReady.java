/*
 * Generates computer arena opponents and writes them into the shared TLData save arrays. The
 * constructor loads the XML tables and clears the arrays. For each slot of saveArenaPlayerData it
 * runs initData, records the scene values with setSaveArenaSceneData and calls free, then releases
 * the tables. initData picks an enemy level, builds the candidate pools, draws a roster in
 * addArenaPlayer, chooses a formation and places heroes into cells through setArenaPosition. The
 * methods share the instance vectors, the slot index and static BattleData fields, so
 * setSaveArenaSceneData must run before free resets those fields.
 */
package android.tlcs.arena;

import android.tlcs.data.ArenaData;
import android.tlcs.data.BattleData;
import android.tlcs.data.EmBattleData;
import android.tlcs.data.HeroData;
import android.tlcs.data.SkillData;
import android.tlcs.data.StarLevelData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.debug.Debug;
import android.tlcs.utils.Tools;

import java.util.Vector;

public class ArenaReady {
	Vector v_sceneEnemy;// 场景敌方
	/**
	 * Candidate heroes whose pubLevel is at most the enemy formation level; each pick is removed,
	 * so a hero is drawn at most once.
	 */
	Vector v_arena;
	/**
	 * Subset of the candidates with roleType 2 or 3, used to guarantee one such hero in the last
	 * pick.
	 */
	Vector v_atk;
	private int initCount;// 初始化数量
	ArenaPlayer ap;// 当前竞技者
	/**
	 * Hero last taken by addTank or addOther (also overwritten by isHaveDPS); setArenaPosition
	 * reads it right after those calls.
	 */
	HeroData apd;
	/**
	 * Slot of the TLData arena arrays being filled, set by the constructor loop.
	 */
	private int index;
	public ArenaReady() {
		XmlData.readArenaXML();
		XmlData.readHeroXML();
		XmlData.readSkillXML();
		XmlData.readStarLevelXML();
		XmlData.readEmBattleXML();
		BattleData.isArenaBattle=true;
		
		clearSaveArenaData();//清空竞技数据
		
		// Each iteration produces one opponent; free empties the vectors and zeroes BattleData so
		// the next draw starts fresh.
		for(int i=0;i<TLData.saveArenaPlayerData.length;i++){
			index=i;
			initData();
			setSaveArenaSceneData();//保存场景数据
			free();
		}
		
		XmlData.removeEmBattleData();
		XmlData.removeSkillData();
		XmlData.removeStarLevelData();
		XmlData.removeHeroData();
		XmlData.removeArenaData();
		
	}

	// 添加竞技者
	public void addArenaPlayer() {
		// Loops until the roster holds initCount heroes; a skipped candidate leaves the size
		// unchanged, and removing skill-16 heroes lowers it, so more draws follow.
		while (v_sceneEnemy.size() < initCount) {
			int i;
			HeroData data;
			// The last pick must secure a roleType 2 or 3 hero: if the roster has none yet, it
			// draws from v_atk and also removes that hero from v_arena.
			if (v_sceneEnemy.size() == initCount - 1) {
				if (isHaveDPS()) {
					i = Math.abs(Tools.r.nextInt()) % v_arena.size();
					data = ((HeroData) v_arena.elementAt(i));
					v_arena.removeElementAt(i);
				} else {
					i = Math.abs(Tools.r.nextInt()) % v_atk.size();
					data = ((HeroData) v_atk.elementAt(i));
					v_atk.removeElementAt(i);
					v_arena.removeElement(data);
				}
			} else {
				i = Math.abs(Tools.r.nextInt()) % v_arena.size();
				data = ((HeroData) v_arena.elementAt(i));
				v_arena.removeElementAt(i);
			}

			// On the last pick, when no roster hero has a type 1 skill and the candidate's skill
			// isn't type 1 either, heroes with skill 16 are dropped from the roster and a skill-16
			// candidate is skipped.
			if (v_sceneEnemy.size() == initCount - 1 && !isFuryType()) {
				if ((((SkillData) XmlData.skillData.elementAt(data.skillID - 1)).type != 1)) {
					for (int i1 = 0; i1 < v_sceneEnemy.size(); i1++) {
						if ((((HeroData) v_sceneEnemy.elementAt(i1)).skillID == 16)) {
							Debug.pl("因无怒气英雄所以移除:"+ ((HeroData) v_sceneEnemy.elementAt(i1)).getName());
							v_sceneEnemy.removeElementAt(i1);
						}
					}
					if (data.skillID == 16) {
						Debug.pl("因无怒气英雄所以不添加:"+data.getName());
						continue;
					}
				}
			}

			// Hero level is twice the enemy arena level; e.g. arena level 3 gives level 6, which
			// also becomes the three equipment levels below.
			data.setLevel(BattleData.enemyArenaLevel * 2);// 英雄等级
			// Arena table rows are 1-based; a level beyond the table uses the last row's star id.
			if (BattleData.enemyArenaLevel > XmlData.arenaData.size()) {
				data.setStar_id((((ArenaData) XmlData.arenaData
						.elementAt(XmlData.arenaData.size() - 1)).getStarID()));// 星级
			} else {
				data.setStar_id(((ArenaData) XmlData.arenaData
						.elementAt(BattleData.enemyArenaLevel - 1)).getStarID());// 星级
			}
			data.setStar_coe(((StarLevelData) XmlData.starLevelData
					.elementAt(data.star_id - 1)).getCoe());// 星级系数

			// Base stats are the table hero's stats times star_coe / 10 in integer arithmetic;
			// e.g. baseHp 200 with coe 15 gives 300.
			data.setBaseHp(((HeroData) XmlData.heroData.elementAt(data.id - 1))
					.getBaseHp()
					* data.star_coe / 10);
			data.setBaseAtk_p(((HeroData) XmlData.heroData.elementAt(data.id - 1))
					.getBaseAtk_p()
					* data.star_coe / 10);
			data.setBaseAtk_m(((HeroData) XmlData.heroData.elementAt(data.id - 1))
					.getBaseAtk_m()
					* data.star_coe / 10);
			data.setBaseAgi(((HeroData) XmlData.heroData.elementAt(data.id - 1))
					.getBaseAgi()
					* data.star_coe / 10);

			data.setBaseHp(Tools.getLimitRandom(data.baseHp, 50, 50));
			data.setBaseAtk_p(Tools.getLimitRandom(data.baseAtk_p, 50, 50));
			data.setBaseAtk_m(Tools.getLimitRandom(data.baseAtk_m, 50, 50));
			data.setBaseAgi(Tools.getLimitRandom(data.baseAgi, 50, 50));
			data.setArmor_Level(data.level);
			data.setWeapon_Level(data.level);
			data.setHorse_Level(data.level);

			Debug.pl("竞技者" 
					+ "--ID:"+data.id 
					+ ",名字:"+data.name
					+ ",角色:"+data.roleType 
					+ ",技能:"+data.skillID 
					+ ",技能类型:"+ ((SkillData) XmlData.skillData.elementAt(data.skillID - 1)).type 
					+ ",酒馆等级:"+data.pubLevel);

			v_sceneEnemy.addElement(data);
		}
		// The leader is the first roster hero, read before setArenaPosition takes heroes out of
		// the roster.
		setLeaderID();
	}

	/**
	 * Removes and returns the first roster hero by role priority 3, 4, 2, 1, also storing it in
	 * apd; returns null when the roster is empty.
	 */
	public HeroData addOther() {
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			apd = ((HeroData) v_sceneEnemy.elementAt(i));
			if (apd.roleType == 3) {
				v_sceneEnemy.removeElementAt(i);
				return apd;
			}
		}
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			apd = ((HeroData) v_sceneEnemy.elementAt(i));
			if (apd.roleType == 4) {
				v_sceneEnemy.removeElementAt(i);
				return apd;
			}
		}
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			apd = ((HeroData) v_sceneEnemy.elementAt(i));
			if (apd.roleType == 2) {
				v_sceneEnemy.removeElementAt(i);
				return apd;
			}
		}
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			apd = ((HeroData) v_sceneEnemy.elementAt(i));
			if (apd.roleType == 1) {
				v_sceneEnemy.removeElementAt(i);
				return apd;
			}
		}
		return null;
	}

	// 按角色类型优先级(1,2,4,3)取出一个英雄
	public HeroData addTank() {
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			apd = ((HeroData) v_sceneEnemy.elementAt(i));
			if (apd.roleType == 1) {
				v_sceneEnemy.removeElementAt(i);
				return apd;
			}
		}
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			apd = ((HeroData) v_sceneEnemy.elementAt(i));
			if (apd.roleType == 2) {
				v_sceneEnemy.removeElementAt(i);
				return apd;
			}
		}
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			apd = ((HeroData) v_sceneEnemy.elementAt(i));
			if (apd.roleType == 4) {
				v_sceneEnemy.removeElementAt(i);
				return apd;
			}
		}
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			apd = ((HeroData) v_sceneEnemy.elementAt(i));
			if (apd.roleType == 3) {
				v_sceneEnemy.removeElementAt(i);
				return apd;
			}
		}
		return null;
	}

	/**
	 * Zeroing matters because setSaveArenaData fills the first row whose hero id is 0.
	 */
	public void clearSaveArenaData() {
		for (int i = 0; i < TLData.saveArenaSceneData.length; i++) {
			for (int j = 0; j < TLData.saveArenaSceneData[i].length; j++) {
				TLData.saveArenaSceneData[i][j] = 0;
			}
		}
		for (int i = 0; i < TLData.saveArenaPlayerData.length; i++) {
			for (int j = 0; j < TLData.saveArenaPlayerData[i].length; j++) {
				for (int k = 0; k < TLData.saveArenaPlayerData[i][j].length; k++) {
					TLData.saveArenaPlayerData[i][j][k] = 0;
				}
			}
		}
	}

	public void free() {
		v_arena.removeAllElements();
		v_atk.removeAllElements();
		v_sceneEnemy.removeAllElements();
		apd = null;
		ap = null;

		BattleData.enemyArenaLeaderID = 0;

		BattleData.enemyArenaCoe = 0;
		BattleData.enemyArenaLevel = 0;

		BattleData.enemyEmbattleID = 0;
		BattleData.enemyEmbattleLevel = 0;
	}

	// 初始化数据
	public void initData() {
		Debug.pl("=========================生成竞技者=========================");
		// nextInt() % 2 is -1, 0 or 1, so the enemy level lies within one of the player's arena
		// level and is clamped to at least 1; e.g. arena level 1 with -1 gives 0, raised to 1.
		BattleData.enemyArenaLevel = BattleData.arenaLevel
				+ Tools.r.nextInt() % 2;
		BattleData.enemyArenaLevel = BattleData.enemyArenaLevel < 1 ? 1
				: BattleData.enemyArenaLevel;
		// Levels past the arena table use its last row for formation level and coefficient.
		if (BattleData.enemyArenaLevel > XmlData.arenaData.size()) {
			BattleData.enemyEmbattleLevel = ((ArenaData) XmlData.arenaData
					.elementAt(XmlData.arenaData.size() - 1)).getHeroLevel();
			BattleData.enemyArenaCoe = ((ArenaData) XmlData.arenaData
					.elementAt(XmlData.arenaData.size() - 1)).getCoe();

		} else {
			BattleData.enemyEmbattleLevel = ((ArenaData) XmlData.arenaData
					.elementAt(BattleData.enemyArenaLevel - 1)).getHeroLevel();
			BattleData.enemyArenaCoe = ((ArenaData) XmlData.arenaData
					.elementAt(BattleData.enemyArenaLevel - 1)).getCoe();
		}

		Debug.pl("---对手挑战等级:" + BattleData.enemyArenaLevel + ",对手挑战系数:"
				+ BattleData.enemyArenaCoe);

		// Roster size grows with enemy level (3 up to level 4, 4 up to level 6, else 5), but
		// player arena levels 1 and 2 force 1 and 2 heroes.
		if (BattleData.enemyArenaLevel <= 4) {
			initCount = 3;
		} else if (BattleData.enemyArenaLevel <= 6) {
			initCount = 4;
		} else {
			initCount = 5;
		}

		if (BattleData.arenaLevel == 1) {
			initCount = 1;
		} else if (BattleData.arenaLevel == 2) {
			initCount = 2;
		}

		v_sceneEnemy = new Vector();
		v_arena = new Vector();
		v_atk = new Vector();

		// Each candidate is a new object from setHeroData, so the level and stat changes in
		// addArenaPlayer leave XmlData.heroData untouched.
		for (int i = 0; i < XmlData.heroData.size(); i++) {
			HeroData data = setHeroData(i);
			if (data.pubLevel <= BattleData.enemyEmbattleLevel) {
				v_arena.addElement(data);
				if (data.roleType == 2 || data.roleType == 3) {
					v_atk.addElement(data);
				}
			}
		}

		// Order matters: the formation check reads the roster, and placement needs the formation
		// id and empties the roster.
		addArenaPlayer();
		setArenaEmbattle();
		setArenaPosition();
		Debug.pl("===========================竞技者保存完毕===========================");
	}

	/**
	 * True when any roster hero's skill, looked up by 1-based skillID, has type 1.
	 */
	public boolean isFuryType() {
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			int index = ((HeroData) v_sceneEnemy.elementAt(i)).skillID;
			if (((SkillData) XmlData.skillData.elementAt(index - 1)).type == 1) {
				return true;
			}
		}
		return false;
	}

	public boolean isHaveDPS() {
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			apd = ((HeroData) v_sceneEnemy.elementAt(i));
			if (apd.roleType == 2 || apd.roleType == 3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the first skill-16 hero it finds and reports whether one existed.
	 */
	public boolean isSkill16() {
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			if (((HeroData) v_sceneEnemy.elementAt(i)).skillID == 16) {
				v_sceneEnemy.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	private boolean hasRoleType(int role) {
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			if (((HeroData) v_sceneEnemy.elementAt(i)).roleType == role) {
				return true;
			}
		}
		return false;
	}

	public void setArenaEmbattle() {
		// Math.abs of the remainder plus 1 gives an id from 1 to emBattleLevel.length.
		BattleData.enemyEmbattleID = Math.abs(Tools.r.nextInt()
				% TLData.emBattleLevel.length) + 1;

		// Formation 2 is kept only if a roleType 2 hero is present, and formation 4 only with a
		// roleType 3 hero; otherwise the id is redrawn until it fits.
		if (BattleData.enemyEmbattleID == 2) {
			for (int i = 0; i < v_sceneEnemy.size(); i++) {
				if (((HeroData) v_sceneEnemy.elementAt(i)).roleType == 2) {
					return;
				}
			}
			while (BattleData.enemyEmbattleID == 2) {
				BattleData.enemyEmbattleID = Math.abs(Tools.r.nextInt()
						% TLData.emBattleLevel.length) + 1;
			}
		}
		if (BattleData.enemyEmbattleID == 4) {
			for (int i = 0; i < v_sceneEnemy.size(); i++) {
				if (((HeroData) v_sceneEnemy.elementAt(i)).roleType == 3) {
					return;
				}
			}
			while (BattleData.enemyEmbattleID == 4
					|| (BattleData.enemyEmbattleID == 2 && !hasRoleType(2))) {
				BattleData.enemyEmbattleID = Math.abs(Tools.r.nextInt()
						% TLData.emBattleLevel.length) + 1;
			}
		}

	}

	// 排列阵位
	public void setArenaPosition() {
		Debug.pl("********************排列竞技者阵位********************");
		Debug.pl("当前竞技者阵法:"+ ((EmBattleData) XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID - 1)).getName() 
				+ ",阵法等级:"+BattleData.enemyEmbattleLevel);
		
		for (int i = 0; i < XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1].length; i++) {
			Debug.p(XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][i]+"-");
			if ((i + 1) % 3 == 0) {
				Debug.pl("");
			}
		}
			
		// Counts occupied cells (value 1) per row, treating the position array as rows of three;
		// e.g. [1,0,1, 0,1,0, 1,1,1] gives counts 2, 1, 3.
		int count[] = new int[3];
		for (int i = 0; i < XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1].length; i++) {
			if (XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][i] == 1) {
				count[i / 3]++;
			}
		}

		// Rows are filled from fullest to emptiest; in each row the first occupied cell gets a
		// tank-priority hero, then cells k+2 and k+1 get heroes from addOther, stored as 1-based
		// positions. For row [1,0,1] at j=0: tank at position 1, other at position 3.
		for (int i = 3; i > 0; i--) {
			for (int j = 0; j < count.length; j++) {
				if (count[j] == i) {
					for (int k = j * 3; k < j * 3 + 3; k++) {
						if (XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][k] == 1) {
							if (addTank() != null) {
								setSaveArenaData(apd, k + 1);
								if (k + 2 < j * 3 + 3
										&& XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][k + 2] == 1) {
									if (addOther() != null) {
										setSaveArenaData(apd, k + 3);
									}
								}
								if (k + 1 < j * 3 + 3
										&& XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][k + 1] == 1) {
									if (addOther() != null) {
										setSaveArenaData(apd, k + 2);
									}
								}
							}
							// Only the row's first occupied cell starts placement; the offsets
							// above cover the cells after it.
							break;
						}
					}
				}
			}
		}
		Debug.pl("********************阵位排列完毕********************");
	}

	/**
	 * Level, star and equipment fields are not copied here; addArenaPlayer sets them.
	 */
	public HeroData setHeroData(int i) {
		HeroData apd = new HeroData();
		apd.setId(((HeroData) XmlData.heroData.elementAt(i)).getId());
		apd.setName(((HeroData) XmlData.heroData.elementAt(i)).getName());
		apd.setBaseHp(((HeroData) XmlData.heroData.elementAt(i)).getBaseHp());
		apd.setBaseAtk_p(((HeroData) XmlData.heroData.elementAt(i))
				.getBaseAtk_p());
		apd.setBaseAtk_m(((HeroData) XmlData.heroData.elementAt(i))
				.getBaseAtk_m());
		apd.setBaseAgi(((HeroData) XmlData.heroData.elementAt(i)).getBaseAgi());
		apd.setType(((HeroData) XmlData.heroData.elementAt(i)).getType());
		apd.setRoleType(((HeroData) XmlData.heroData.elementAt(i))
				.getRoleType());
		apd.setSkillID(((HeroData) XmlData.heroData.elementAt(i))
				.getSkillID());
		apd.setPubLevel(((HeroData) XmlData.heroData.elementAt(i))
				.getPubLevel());
		apd.setIntro(((HeroData) XmlData.heroData.elementAt(i)).getIntro());
		return apd;
	}

	// 设置英雄队伍队长
	public void setLeaderID() {
		if (v_sceneEnemy.size() > 0) {
			BattleData.enemyArenaLeaderID = ((HeroData) v_sceneEnemy
					.elementAt(0)).id;
		}
	}

	/**
	 * Writes into the first row of this slot whose hero id is 0; if every row is used, the hero is
	 * not recorded. Column 7 holds the 1-based formation cell.
	 */
	public void setSaveArenaData(HeroData apd, int position) {
		for (int i = 0; i < TLData.saveArenaPlayerData[index].length; i++) {
			if (TLData.saveArenaPlayerData[index][i][0] == 0) {
				TLData.saveArenaPlayerData[index][i][0] = apd.id;// 英雄ID
				TLData.saveArenaPlayerData[index][i][1] = apd.level;// 英雄等级
				TLData.saveArenaPlayerData[index][i][2] = apd.star_id;// 星级
				TLData.saveArenaPlayerData[index][i][3] = apd.baseHp;// 血量
				TLData.saveArenaPlayerData[index][i][4] = apd.baseAtk_p;// 物攻
				TLData.saveArenaPlayerData[index][i][5] = apd.baseAtk_m;// 法攻
				TLData.saveArenaPlayerData[index][i][6] = apd.baseAgi;// 敏捷
				TLData.saveArenaPlayerData[index][i][7] = position;// 位置
				TLData.saveArenaPlayerData[index][i][8] = apd.armor_Level;// 防具强化等级
				TLData.saveArenaPlayerData[index][i][9] = apd.weapon_Level;// 武器强化等级
				TLData.saveArenaPlayerData[index][i][10] = apd.horse_Level;// 坐骑强化等级
				return;
			}
		}
	}

	public void setSaveArenaSceneData() {
		TLData.saveArenaSceneData[index][0] = BattleData.enemyEmbattleLevel;// 阵法等级
		TLData.saveArenaSceneData[index][1] = BattleData.enemyEmbattleID;// 阵法
		TLData.saveArenaSceneData[index][2] = BattleData.enemyArenaLevel;// 等级
		TLData.saveArenaSceneData[index][3] = BattleData.enemyArenaCoe;// 系数
		TLData.saveArenaSceneData[index][4] = BattleData.enemyArenaLeaderID;// 队长ID
	}
}
