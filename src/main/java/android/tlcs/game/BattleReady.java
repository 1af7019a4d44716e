/*
 * Builds the enemy lineup for one battle from enemy data read from XML. Construction loads the XML
 * and sorts the current scene's candidates into pools by body type. It then draws normal, unique
 * or boss enemies into v_sceneEnemy, picks a formation, and turns each placed EnemyData into an
 * Enemy added to Battle.v_enemy. Results leave through static fields of BattleData and Battle, and
 * the pools are emptied before the constructor returns.
 */
package android.tlcs.game;

import android.tlcs.data.BattleData;
import android.tlcs.data.EmBattleData;
import android.tlcs.data.EnemyData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.debug.Debug;
import android.tlcs.sprite.Enemy;
import android.tlcs.utils.Tools;
import android.tlcs.view.SelectLevel;

import java.util.Vector;

public class BattleReady {

	/**
	 * Holds the last enemy scanned or taken by the helper methods; setEnemyPosition reads it right
	 * after addTank or addOther to give the returned enemy its position.
	 */
	EnemyData ed;

	Vector v_sceneEnemy;
	Vector v_normal;
	Vector v_unique;
	Vector v_boss;
	/**
	 * Normal enemies with role type 2 or 3; these are the same objects as in v_normal, and this
	 * pool guarantees one such enemy in the lineup.
	 */
	Vector v_atk;
	Enemy enemy;

	private int initCount; // 初始怪物数量

	/**
	 * The order matters: initData copies from the loaded XML, and free() and removeEnemyData() may
	 * run only after the Enemy objects have been built.
	 */
	public BattleReady() {
		XmlData.readEnemyXML();
		BattleData.isArenaBattle = false;
		initData();
		free();
		XmlData.removeEnemyData();
	}

	public void addBoss() {
		for (int i = 0; i < v_boss.size(); i++) {
			EnemyData ed = (EnemyData) v_boss.elementAt(i);
			ed.setStar_color(0xffb400);
			v_sceneEnemy.addElement(ed);
		}
	}

	/**
	 * 随机添加怪物
	 */
	public void addNormalEnemy() {
		// Fills the lineup up to initCount. With initCount 4, for example, three enemies come from
		// v_normal, and the fourth comes from v_atk if none so far has role type 2 or 3. Enemies
		// with skill 4 or 7 stay in v_normal and can be drawn again; all others are removed once
		// drawn. A pool drawn from must not be empty, since % by size 0 throws
		// ArithmeticException.
		while (v_sceneEnemy.size() < initCount) {
			int size = 0;
			EnemyData data;
			if (this.v_sceneEnemy.size() == initCount - 1) {
				if (isHaveDPS()) {
					size = Math.abs(Tools.r.nextInt()) % v_normal.size();
					data = (EnemyData) v_normal.elementAt(size);
					if (data.getSkillID() != 4 && data.getSkillID() != 7)
						v_normal.removeElementAt(size);
				} else {
					size = Math.abs(Tools.r.nextInt()) % v_atk.size();
					data = (EnemyData) v_atk.elementAt(size);
				}
			} else {
				size = Math.abs(Tools.r.nextInt()) % v_normal.size();
				data = (EnemyData) v_normal.elementAt(size);
				if (data.getSkillID() != 4 && data.getSkillID() != 7)
					v_normal.removeElementAt(size);
			}
			data.setEmbattle_Level(BattleData.battleLevel);
			Debug.pl("怪物--ID:" + data.getId() + ",名字:" + data.getName()
					+ ",外貌类型:" + data.getBodyType() + ",角色:" + data.getRoleType()
					+ ",技能:" + data.getSkillID());
			v_sceneEnemy.addElement(data);
		}
	}

	/**
	 * Removes and returns the first remaining enemy, trying role types in the order 3, 4, 2, 1,
	 * and leaves it in ed; it returns null when none of these roles remain. It fills the cells
	 * after a tank in a row.
	 */
	public EnemyData addOther() {
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			ed = (EnemyData) v_sceneEnemy.elementAt(i);
			if (ed.getRoleType() == 3) {
				v_sceneEnemy.removeElementAt(i);
				return ed;
			}
		}
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			ed = (EnemyData) v_sceneEnemy.elementAt(i);
			if (ed.getRoleType() == 4) {
				v_sceneEnemy.removeElementAt(i);
				return ed;
			}
		}
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			ed = (EnemyData) v_sceneEnemy.elementAt(i);
			if (ed.getRoleType() == 2) {
				v_sceneEnemy.removeElementAt(i);
				return ed;
			}
		}
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			ed = (EnemyData) v_sceneEnemy.elementAt(i);
			if (ed.getRoleType() == 1) {
				v_sceneEnemy.removeElementAt(i);
				return ed;
			}
		}
		return null;
	}

	/**
	 * Works like addOther but tries role types in the order 1, 2, 4, 3, so the first occupied cell
	 * of a row takes a role 1 enemy while one remains.
	 */
	public EnemyData addTank() {
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			ed = (EnemyData) v_sceneEnemy.elementAt(i);
			if (ed.getRoleType() == 1) {
				v_sceneEnemy.removeElementAt(i);
				return ed;
			}
		}
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			ed = (EnemyData) v_sceneEnemy.elementAt(i);
			if (ed.getRoleType() == 2) {
				v_sceneEnemy.removeElementAt(i);
				return ed;
			}
		}
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			ed = (EnemyData) v_sceneEnemy.elementAt(i);
			if (ed.getRoleType() == 4) {
				v_sceneEnemy.removeElementAt(i);
				return ed;
			}
		}
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			ed = (EnemyData) v_sceneEnemy.elementAt(i);
			if (ed.getRoleType() == 3) {
				v_sceneEnemy.removeElementAt(i);
				return ed;
			}
		}
		return null;
	}

	/**
	 * Candidates sharing the first entry's id go to A, those sharing the last entry's id go to C,
	 * and the rest go to B. Values 1, 2 and 3 add one random pick from A, B or C, and any other
	 * nonzero value adds one from each. initData passes curLevel - 1, so level 2 draws from A and
	 * level 5 draws three.
	 */
	public void addUniqueEnemy(int level_type) {
		if (level_type == 0)
			return;
		Vector v_A = new Vector();
		Vector v_B = new Vector();
		Vector v_C = new Vector();
		for (int i = 0; i < v_unique.size(); i++) {
			EnemyData ed = (EnemyData) v_unique.elementAt(i);
			if (ed.getId() == ((EnemyData) v_unique.elementAt(0)).getId()) {
				v_A.addElement(ed);
			} else if (ed.getId() == ((EnemyData) v_unique
					.elementAt(v_unique.size() - 1)).getId())
				v_C.addElement(ed);
			else
				v_B.addElement(ed);
		}
		if (level_type == 1) {
			v_sceneEnemy.addElement(v_A.elementAt(Math.abs(Tools.r.nextInt()
					% v_A.size())));
		} else if (level_type == 2) {
			v_sceneEnemy.addElement(v_B.elementAt(Math.abs(Tools.r.nextInt()
					% v_B.size())));
		} else if (level_type == 3) {
			v_sceneEnemy.addElement(v_C.elementAt(Math.abs(Tools.r.nextInt()
					% v_C.size())));
		} else {
			v_sceneEnemy.addElement(v_A.elementAt(Math.abs(Tools.r.nextInt()
					% v_A.size())));
			v_sceneEnemy.addElement(v_B.elementAt(Math.abs(Tools.r.nextInt()
					% v_B.size())));
			v_sceneEnemy.addElement(v_C.elementAt(Math.abs(Tools.r.nextInt()
					% v_C.size())));
		}
		v_A.removeAllElements();
		v_B.removeAllElements();
		v_C.removeAllElements();
	}

	public void free() {
		v_sceneEnemy.removeAllElements();
		v_normal.removeAllElements();
		v_unique.removeAllElements();
		v_boss.removeAllElements();
		v_atk.removeAllElements();
		ed = null;
		enemy = null;
	}

	/**
	 * 初始化 小怪数据
	 */
	public void initData() {
		Debug.pl("=========================初始化小怪=========================");
		// For example, scene 2 level 3 gives (2 * 5 + 3 - 5) * 2 = 16; the tower case uses
		// (TONGTIANTA[0] + 25) * 2 instead.
		if (SelectLevel.isWuJingTa) {
			BattleData.battleLevel = (TLData.TONGTIANTA[0] + 25) * 2;
		} else {
			BattleData.battleLevel = BattleData.curScene * 5
					+ BattleData.curLevel - 5;
			BattleData.battleLevel *= 2;
		}
		BattleData.enemyEmbattleLevel = BattleData.battleLevel;
		Debug.pl("战场等级:" + BattleData.battleLevel + ",战斗类型:"
				+ BattleData.curBattleType);
		// Lineup size is 2 for scene 1 level 1, 3 for the other scene 1 levels, 4 in scene 2 and 5
		// in any later scene.
		if (BattleData.curScene == 1) {
			if (BattleData.curLevel != 1)
				initCount = 3;
			else
				initCount = 2;
		} else if (BattleData.curScene == 2) {
			this.initCount = 4;
		} else {
			this.initCount = 5;
		}

		v_sceneEnemy = new Vector();
		v_normal = new Vector();
		v_unique = new Vector();
		v_boss = new Vector();
		v_atk = new Vector();
		// Each entry is copied, so color and position changes never touch XmlData. Scene 6 also
		// takes scene 5 enemies. Body type 1 goes to v_normal, 2 to v_unique and 3 to v_boss, and
		// other body types are skipped.
		for (int i = 0; i < XmlData.enemyData.size(); i++) {
			EnemyData data = setHeroData(i);
			if (data.getSceneID() == BattleData.curScene
					|| (BattleData.curScene == 6 && data.getSceneID() == 5)) {
				if (data.getBodyType() == 1) {
					v_normal.addElement(data);
					if (data.getRoleType() == 2 || data.getRoleType() == 3)
						v_atk.addElement(data);
				} else if (data.getBodyType() == 2) {
					v_unique.addElement(data);
				} else if (data.getBodyType() == 3) {
					v_boss.addElement(data);
				}
			}
		}
		// Unique enemies are added before normals so the normals fill only the remaining slots;
		// battle type 2 at level 5 or above takes bosses instead, and any other battle type leaves
		// the lineup empty.
		if (BattleData.curBattleType == 0) {
			addNormalEnemy();
		} else if (BattleData.curBattleType == 1) {
			addUniqueEnemy(BattleData.curLevel - 1);
			addNormalEnemy();
		} else if (BattleData.curBattleType == 2) {
			if (BattleData.curLevel < 5) {
				addUniqueEnemy(BattleData.curLevel - 1);
				addNormalEnemy();
			} else {
				addBoss();
			}
		}
		this.setEnemyNameColor();
		// Boss fights use no formation: every enemy goes to position 5 and the formation id is set
		// to 0.
		if (BattleData.curBattleType == 2 && BattleData.curLevel == 5) {
			for (int i = 0; i < v_sceneEnemy.size(); i++) {
				EnemyData ed = (EnemyData) v_sceneEnemy.elementAt(i);
				ed.setEmbattle_position(5);
				Battle.v_enemy.addElement(new Enemy(ed));
			}
			v_sceneEnemy.removeAllElements();
			BattleData.enemyEmbattleID = 0;
			Debug.pl("怪物BOSS:无阵法");
		} else {
			this.setEnemyEmbattle();
			this.setEnemyPosition();
		}

		Debug.pl("=========================初始化小怪完毕=========================");
	}

	/**
	 * Also leaves ed pointing at the last enemy checked.
	 */
	public boolean isHaveDPS() {
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			ed = (EnemyData) v_sceneEnemy.elementAt(i);
			if (ed.getRoleType() == 2 || ed.getRoleType() == 3)
				return true;
		}
		return false;
	}

	private boolean hasRoleType(int role) {
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			if (((EnemyData) v_sceneEnemy.elementAt(i)).getRoleType() == role)
				return true;
		}
		return false;
	}

	/**
	 * 出战阵法
	 */
	public void setEnemyEmbattle() {
		// Draws a formation id from 1 to emBattleLevel.length. Formation 2 is kept only when a
		// role 2 enemy is present, and formation 4 only when a role 3 enemy is present; otherwise
		// the id is drawn again until neither rule is broken.
		BattleData.enemyEmbattleID = Math.abs(Tools.r.nextInt() % TLData.emBattleLevel.length) + 1;
		if (BattleData.enemyEmbattleID == 2) {
			for (int i = 0; i < v_sceneEnemy.size(); i++) {
				EnemyData ed = (EnemyData) v_sceneEnemy.elementAt(i);
				if (ed.getRoleType() == 2)
					return;
			}
			while (BattleData.enemyEmbattleID == 2
					|| (BattleData.enemyEmbattleID == 4 && !hasRoleType(3)))
				BattleData.enemyEmbattleID = Math.abs(Tools.r.nextInt() % TLData.emBattleLevel.length) + 1;
		} else if (BattleData.enemyEmbattleID == 4) {
			for (int i = 0; i < v_sceneEnemy.size(); i++) {
				EnemyData ed = (EnemyData) v_sceneEnemy.elementAt(i);
				if (ed.getRoleType() == 3)
					return;
			}
			while (BattleData.enemyEmbattleID == 4
					|| (BattleData.enemyEmbattleID == 2 && !hasRoleType(2)))
				BattleData.enemyEmbattleID = Math.abs(Tools.r.nextInt() % TLData.emBattleLevel.length) + 1;
		}

	}

	/**
	 * 设置名字颜色
	 */
	public void setEnemyNameColor() {
		// The color depends on battle type and body type; enemies whose body type is not listed
		// for their battle type keep their current color.
		for (int i = 0; i < v_sceneEnemy.size(); i++) {
			ed = (EnemyData) v_sceneEnemy.elementAt(i);
			if (BattleData.curBattleType == 0) {
				ed.setStar_color(0xffffff);
			} else if (BattleData.curBattleType == 1) {
				if (ed.getBodyType() == 1)
					ed.setStar_color(0xff00);
				else if (ed.getBodyType() == 2)
					ed.setStar_color(0x30ff);
			} else if (BattleData.curBattleType == 2) {
				if (ed.getBodyType() == 1 || ed.getBodyType() == 2)
					ed.setStar_color(0xa534fc);
				else if (ed.getBodyType() == 3)
					ed.setStar_color(0xffb400);
			}
		}
	}

	/**
	 * 设置人物阵法
	 */
	public void setEnemyPosition() {
		Debug.pl("********************排列怪物阵位********************");
		Debug.pl("怪物阵法--名称:"
				+ ((EmBattleData) XmlData.emBattleData
						.elementAt(BattleData.enemyEmbattleID - 1)).getName()
				+ ",等级:"
				+ BattleData.battleLevel
				+ ",种类:"
				+ ((EmBattleData) XmlData.emBattleData
						.elementAt(BattleData.enemyEmbattleID - 1)).getType()
				+ ",加成:"
				+ ((EmBattleData) XmlData.emBattleData
						.elementAt(BattleData.enemyEmbattleID - 1))
						.getAddition());
		// 阵法预览
		for (int i = 0; i < XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1].length; i++) {
			Debug.p(XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][i]
					+ "-");
			if ((i + 1) % 3 == 0)
				Debug.pl("");
		}
		Debug.pl("");
		// The grid is read as rows of three cells, with 1 marking an occupied cell, and index
		// counts the occupied cells in each row. For example, pattern 1,0,1 in the second row
		// gives index[1] = 2; i / 3 needs the grid to have at most nine cells.
		int[] index = new int[3];
		for (int i = 0; i < XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1].length; i++) {
			if (XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][i] == 1) {
				index[i / 3]++;
			}
		}

		// 先排列坦克,输出分担
		for (int max = 3; max > 0; max--) {
			for (int i = 0; i < index.length; i++) {
				if (index[i] == max) {
					// The first occupied cell j of a row gets a tank at 1-based position j + 1,
					// then the occupied cells two and one to its right get other enemies. For
					// example, pattern 1,0,1 in the second row puts a tank at position 4 and
					// another enemy at 6. If addTank returns null, the rest of that row stays
					// empty, and the break ends the row after its first occupied cell either way.
					for (int j = i * 3; j < i * 3 + 3; j++) {
						if (XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][j] == 1) {
							if (addTank() != null) {
								ed.setEmbattle_position(j + 1);
								Battle.v_enemy.addElement(new Enemy(ed));
								if (j + 2 < i * 3 + 3
										&& XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][j + 2] == 1) {
									if (addOther() != null) {
										ed.setEmbattle_position(j + 3);
										Battle.v_enemy.addElement(new Enemy(ed));
									}
								}
								if (j + 1 < i * 3 + 3
										&& XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][j + 1] == 1) {
									if (addOther() != null) {
										ed.setEmbattle_position(j + 2);
										Battle.v_enemy.addElement(new Enemy(ed));
									}
								}
							}
							break;
						}
					}
				}
			}
		}

		Debug.pl("********************阵位排列完毕********************");
	}

	/**
	 * Creates a fresh EnemyData holding only id, name, scene, body type, type, role type, base
	 * stats and skill, copied from the XML entry at index.
	 */
	public EnemyData setHeroData(int index) {
		EnemyData data = new EnemyData();
		data
				.setId(((EnemyData) XmlData.enemyData.elementAt(index)).getId());
		data
				.setName(((EnemyData) XmlData.enemyData.elementAt(index))
						.getName());
		data.setSceneID(((EnemyData) XmlData.enemyData.elementAt(index))
				.getSceneID());
		data.setBodyType(((EnemyData) XmlData.enemyData.elementAt(index))
				.getBodyType());
		data.setType(((EnemyData) XmlData.enemyData.elementAt(index)).getType());
		data.setRoleType(((EnemyData) XmlData.enemyData.elementAt(index))
				.getRoleType());

		data.setBaseHp(((EnemyData) XmlData.enemyData.elementAt(index))
				.getBaseHp());
		data.setBaseAtk_p(((EnemyData) XmlData.enemyData.elementAt(index))
				.getBaseAtk_p());
		data.setBaseAtk_m(((EnemyData) XmlData.enemyData.elementAt(index))
				.getBaseAtk_m());
		data.setBaseAgi(((EnemyData) XmlData.enemyData.elementAt(index))
				.getBaseAgi());
		data.setSkillID(((EnemyData) XmlData.enemyData.elementAt(index))
				.getSkillID());
		return data;
	}

}
