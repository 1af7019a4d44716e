/*
 * Runs one player-side unit through a turn-based battle. The constructor builds its HeroData from
 * the XmlData tables and the TLData save rows, working out gear tiers, formation and buff bonuses
 * and the derived stats. getTarget chooses a normal attack (atkType 0) or a skill (atkType 1) and
 * fills the target Vector through the get*Target helpers. Each frame, run drives moveToTarget
 * through phases 0 to 4: stand, advance, attack, return, round over. Hits and heals first pile up
 * in the bear*, totalAtkValue and returnAtkValue fields, and only loadDamagePNG moves them into
 * hp, so setAtkState, setTargetInjuredState and loadDamagePNG must run in that order. In fast
 * mode, fastMode does the whole exchange in one call and every animation is skipped.
 */
package android.tlcs.sprite;

import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.arena.ArenaPlayer;
import android.tlcs.battletools.BuffIcon;
import android.tlcs.battletools.Damage;
import android.tlcs.battletools.Dodge;
import android.tlcs.battletools.Orbs;
import android.tlcs.data.ArmorData;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.EmBattleData;
import android.tlcs.data.HeroData;
import android.tlcs.data.HorseData;
import android.tlcs.data.SkillData;
import android.tlcs.data.StarLevelData;
import android.tlcs.data.TLData;
import android.tlcs.data.WeaponMData;
import android.tlcs.data.WeaponPData;
import android.tlcs.data.XmlData;
import android.tlcs.debug.Debug;
import android.tlcs.game.Battle;
import android.tlcs.main.MainCanvas;
import android.tlcs.time.Timer;
import android.tlcs.time.TimerFactory;
import android.tlcs.utils.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Hero {
	/**
	 * Index into XmlData.heroData, starting at 0; the save row is found separately through hd.id -
	 * 1, which starts at 1.
	 */
	int heroID;
	public HeroData hd;
	/**
	 * Units hit or healed by the current action, holding Enemy, ArenaPlayer or Hero objects in any
	 * mix. setStateToGo fills it and setRoundOverState empties it, and an empty Vector makes
	 * moveToTarget and fastMode do nothing.
	 */
	public Vector target;
	/**
	 * Floating number popups over this unit; loadDamagePNG adds to it (and to each target's own
	 * Vector), runDamage advances and drops them, drawDamage paints them.
	 */
	public Vector damage;
	/**
	 * Status icons; initTeXiao adds one only when the matching counter was zero, and runBuffIcon
	 * removes it once that counter reaches zero.
	 */
	public Vector buffIcon;
	public Dodge dodge;
	/**
	 * Projectile of a magic normal attack; moveToTarget waits for runOrbs to set it back to null
	 * before resolving the hit.
	 */
	public Orbs orb; // 魔法 法宝
	/**
	 * Delay between arriving at the attack spot and starting the attack; moveToTarget starts it in
	 * phase 1 and polls isCD in phase 2.
	 */
	Timer timer_wait; // 休息

	public DCharacter dc;
	/**
	 * Cast flash created by initTeXiao effect 0; loadSkillPNG also treats its presence as the
	 * signal to spawn the skill's effect on the targets, then releases it.
	 */
	public DCharacter dc_cast;
	public DCharacter dc_texiao;
	public DCharacter dc_lxzp;
	public DCharacter dc_syc;
	public DCharacter dc_tszg;
	public DCharacter dc_dunpai;
	/**
	 * Effect of a skill that hit this unit; loadSkillPNG of the caster sets it together with
	 * hd.tar_SkillID, which drawTexiao reads to choose the vertical anchor.
	 */
	public DCharacter dc_skill;
	/**
	 * Icon currently being shown, reused by drawBuffIcon on each frame.
	 */
	BuffIcon bi;

	/**
	 * Direction indices passed to dc.setDire and compared with dc.direCur; index 7 has no constant
	 * here.
	 */
	final public int DC_STAND = 0;
	final public int DC_MOVE = 1;
	final public int DC_ATK = 2;
	final public int DC_CAST = 3;
	final public int DC_INJURED = 4;
	final public int DC_FALLDOWN = 5;
	final public int DC_DEAD = 6;
	final public int DC_BACK = 8;

	/**
	 * Phase of moveToTarget: 0 stand, 1 advance, 2 attack, 3 return, 4 finish; setStateToGo sets 1
	 * and setStateToBack sets 3.
	 */
	int state; // 状态
	/**
	 * Direction set on the body animation by initRes; it stays 0, which is DC_STAND, unless
	 * assigned before that call.
	 */
	public int DC_STATE;

	/**
	 * Latch so the attack or cast animation and its sound start once per action; moveToTarget
	 * clears it when the action resolves.
	 */
	boolean isSetDcState;
	boolean isLoadOrb;
	boolean isLoadRoundOver;
	/**
	 * Which icon drawBuffIcon is cycling through; advanced each time the shown icon's animation
	 * finishes.
	 */
	int bi_loop;
	/**
	 * Width in pixels used to place the bars and name, and as the full length of the hp and fury
	 * bars.
	 */
	public int dc_w = 120;
	/**
	 * Pixels per frame of the dodge sway; runRoleDodge flips its sign at each end and leaves it
	 * positive again when the sway stops.
	 */
	int dodgeSpeed = 25;

	/**
	 * initData has to come first because initRes reads hd.id to pick the role file.
	 */
	public Hero(int heroID) {
		this.heroID = heroID;
		initData();
		initRes();
	}

	/**
	 * Works on save row hero (starting at 0): column 7 is experience, column 0 is level. The loop
	 * carries surplus over several levels, e.g. level 1 with 60 exp: pays 24 and gets level 2 with
	 * 36, pays 32 and gets level 3 with 4, stops because 4 < 44.
	 */
	public static void checkLevelUp(int hero) { // 检查升级
		while (TLData.saveHeroData[hero][7] >= levelExp(TLData.saveHeroData[hero][0])) {
			TLData.saveHeroData[hero][7] = TLData.saveHeroData[hero][7] - levelExp(TLData.saveHeroData[hero][0]);
			TLData.saveHeroData[hero][0] = TLData.saveHeroData[hero][0] + 1;
		}
	}

	/**
	 * 2L² + 2L + 20, so level 1 needs 24, level 5 needs 80, level 10 needs 240.
	 */
	public static int levelExp(int level) { // 等级所需经验
		return level * 2 * level + level * 2 + 20;
	}

	/**
	 * Applies the side effect of the caster's skill after the hit roll in setAtkState; own
	 * receives self or ally effects, and for enemy skills only the non-null one of tar_m and tar_p
	 * is used. Skill 13 only logs here because its heal is done by loadDamagePNG, and IDs not
	 * listed do nothing.
	 */
	public void castSkill(Hero own, Enemy tar_m, ArenaPlayer tar_p) {
		switch (hd.getSkillID()) { // 技能ID
		case 2:
			if (tar_m != null) {
				// Swaps hp percentages. Hero 20/100 and enemy 80/100: the enemy's pending damage
				// grows by 80 - 20*100/100 = 60, leaving 20%, and the hero's pending heal grows by
				// 100*80/100 - 20 = 60, reaching 80%. If the hero's share rounds to 0, the damage
				// instead leaves the target at 1 hp.
				int temp_hp_value = tar_m.ed.hp * 100 / tar_m.ed.maxHp;
				if ((hd.hp * tar_m.ed.maxHp / hd.maxHp) > 0) {
					tar_m.ed.setBearAtkValue(tar_m.ed.bearAtkValue + tar_m.ed.hp - hd.hp * tar_m.ed.maxHp / hd.maxHp);
				} else {
					tar_m.ed.setBearAtkValue(tar_m.ed.bearAtkValue + tar_m.ed.hp - 1);
				}
				hd.setBearHealValue(hd.bearHealValue + hd.maxHp * temp_hp_value / 100 - hd.hp);
			} else if (tar_p != null) {
				// Same swap against an arena player, using its hp and maxHp.
				int temp_hp_value = tar_p.apd.hp * 100 / tar_p.apd.maxHp;
				if ((hd.hp * tar_p.apd.maxHp / hd.maxHp) > 0) {
					tar_p.apd.setBearAtkValue(tar_p.apd.bearAtkValue + tar_p.apd.hp - hd.hp * tar_p.apd.maxHp / hd.maxHp);
				} else {
					tar_p.apd.setBearAtkValue(tar_p.apd.bearAtkValue + tar_p.apd.hp - 1);
				}
				hd.setBearHealValue(hd.bearHealValue + hd.maxHp * temp_hp_value / 100 - hd.hp);
			}
			Debug.pl(hd.name + "--当生命不足30%时发动，同敌方剩余生命值百分比最高的单位按百分比换血。");
			break;
		case 3:
			// Effect 1 puts the absolute-defence round counter on this unit, so setEnemyState and
			// setArenaPlayerState elsewhere cut every hit on it to 1.
			initTeXiao(this, null, null, 1);
			Debug.pl(hd.name + "--技能发动后受到任何攻击仅受到1点伤害，效果持续2回合");
			break;
		case 10:
			// Effects 2, 3, 4 and 5 in initTeXiao set the target's no-move, no-cast,
			// magic-vulnerability and slow counters to the caster's skill_AddStateRound.
			initTeXiao(null, tar_m, tar_p, 2);
			Debug.pl(hd.name + "--对随机两个敌方单位造成伤害，并有几率令目标无法行动持续2回合。");
			break;
		case 11:
			// Cuts fury by 55 and floors it at zero: 90 becomes 35, 40 becomes 0.
			if (tar_m != null) {
				if ((tar_m.ed.fury - 55) < 0) {
					tar_m.ed.setFury(0);
				} else {
					tar_m.ed.setFury(tar_m.ed.fury - 55);
				}
			} else if (tar_p != null) {
				if ((tar_p.apd.fury - 55) < 0) {
					tar_p.apd.setFury(0);
				} else {
					tar_p.apd.setFury(tar_p.apd.fury - 55);
				}
			}
			Debug.pl(hd.name + "--降低所有敌方单位一定怒气，并造成法术伤害。（怒气减55）");
			break;
		case 12:
			initTeXiao(null, tar_m, tar_p, 3);
			Debug.pl(hd.name + "--令随机两个敌方单位无法施放技能持续2回合。");
			break;
		case 13:
			Debug.pl(hd.name + "--对敌方单体造成物理伤害并回复自身一定生命值。（伤害的50%）");
			break;
		case 14:
			// The heal comes from Tools.getLimitRandom(hd.heal, 30, 30) and lands in own's pending
			// heal, which loadDamagePNG applies when it reaches own in the target list.
			int heart = Tools.getLimitRandom(hd.heal, 30, 30);
			own.hd.setBearHealValue(own.hd.bearHealValue + heart);
			Debug.pl(hd.name + "--恢复随机三个友方单位一定生命值。");
			break;
		case 15:
			// Clears every debuff counter and both attack debuffs on own before adding the heal.
			own.hd.setNoMoveRound(0);
			own.hd.setNoCastRound(0);
			own.hd.setReduceActionRound(0);
			own.hd.setByMagicAtkRound(0);
			own.hd.setDebuff_addAtk_p(0);
			own.hd.setDebuff_addAtk_m(0);
			int heart_all = Tools.getLimitRandom(hd.heal, 30, 30);
			own.hd.setBearHealValue(own.hd.bearHealValue + heart_all);
			Debug.pl(hd.name + "--恢复全体友方单位一定生命值并解除所有负面效果。");
			break;
		case 16:
			// Adds 50 fury with no cap here; getTarget only needs fury >= 100 to choose a skill.
			own.hd.setFury(own.hd.fury + 50);
			Debug.pl(hd.name + "--增加全体友方单位一定怒气值。（怒气加50）");
			break;
		case 17:
			initTeXiao(null, tar_m, tar_p, 4);
			Debug.pl(hd.name + "--对敌方全体单位造成伤害，并有几率令目标受到的法术伤害增加。（增加50%）");
			break;
		case 18:
			initTeXiao(null, tar_m, tar_p, 5);
			Debug.pl(hd.name + "--对敌方全体单位造成伤害，并有几率减低目标一定速度持续2回合。（减少80%的实际出手速度）");
			break;
		}
	}

	/**
	 * Body first, then effects, then icons, so later layers paint over earlier ones.
	 */
	public void draw(Graphics g) {
		drawHero(g);
		drawTexiao(g);
		drawBuffIcon(g);
	}

	public void drawBuffIcon(Graphics g) {
		// Runs before the fast-mode check, so icon rounds stay in sync and expired icons are
		// dropped even when nothing is drawn.
		runBuffIcon();
		if (!BattleData.isFastMode) {
			// Icons show only while this unit is idle, alive and not being targeted, so they don't
			// overlap action effects.
			if (target.size() == 0 && !hd.isDead() && !hd.isCurTarget()) {
				if (buffIcon.size() > 0) {
					// Wraps the index after icons were removed, e.g. bi_loop 2 with 2 icons left
					// restarts at 0.
					bi_loop = bi_loop > (buffIcon.size() - 1) ? 0 : bi_loop;
					bi = (BuffIcon) buffIcon.elementAt(bi_loop);
					bi.draw(g, hd.x, hd.y);
					if (bi.dc.isOver())
						bi_loop++;
				}
			}
		}

	}

	public void drawDamage(Graphics g) {
		if (!BattleData.isFastMode) {
			// Only paints; advancing and removal happen in runDamage.
			for (int i = 0; i < damage.size(); i++) {
				((Damage) damage.elementAt(i)).drawValue(g);
			}
		}

	}

	public void drawDodge(Graphics g) {
		if (dodge != null)
			dodge.draw(g);
	}

	public void drawHero(Graphics g) {
		// dodgeX shifts the body during the dodge sway, and 75 is the offset from hd.y to the body
		// anchor, also used by drawTexiao.
		dc.paint(g, hd.x + hd.dodgeX, hd.y + 75);
	}

	public void drawName(Graphics g) { // 画名字
		if (!hd.isDead()) {
			// Bars sit above the body: the hp bar goes above the fury bar, which starts three
			// fury-bar heights over hd.y - 75.
			Tools.drawImage(g, Battle.img_xue_bg, hd.x + hd.dodgeX - dc_w / 2, hd.y - 75 - Battle.img_nu_bg.getHeight() * 3 - Battle.img_xue_bg.getHeight() - 2, 0);
			// The clip window slides left by the missing share of dc_w, so only the live part of
			// the full bar shows. With a bar image dc_w = 120 wide and hp 30/100, the window moves
			// 84 px and 36 px (30%) stay visible.
			g.setClip(hd.x + hd.dodgeX - dc_w / 2 - dc_w * (hd.maxHp - hd.hp) / hd.maxHp, hd.y - 75 - Battle.img_nu_bg.getHeight() * 3 - Battle.img_xue_bg.getHeight() - 2,
					Battle.img_xue.getWidth(), Battle.img_xue.getHeight());
			Tools.drawImage(g, Battle.img_xue, hd.x + hd.dodgeX - dc_w / 2, hd.y - 75 - Battle.img_nu_bg.getHeight() * 3 - Battle.img_xue_bg.getHeight() - 2, 0);
			// Full-screen clip is restored so the fury bar and name are not cut by the hp window.
			g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
			// Only fury-based units (skill_Type 1) get a fury bar; below 100 it is clipped like
			// the hp bar against a scale of 100, and at 100 or more it is drawn whole.
			if (hd.skill_Type == 1) {
				if (hd.fury < 100) {
					Tools.drawImage(g, Battle.img_nu_bg, hd.x + hd.dodgeX - dc_w / 2, hd.y - 75 - Battle.img_nu_bg.getHeight() * 3, 0);
					g.setClip(hd.x + hd.dodgeX - dc_w / 2 - dc_w * (100 - hd.fury) / 100, hd.y - 75 - Battle.img_nu_bg.getHeight() * 3, Battle.img_xue.getWidth(), Battle.img_xue.getHeight());
					Tools.drawImage(g, Battle.img_nu, hd.x + hd.dodgeX - dc_w / 2, hd.y - 75 - Battle.img_nu_bg.getHeight() * 3, 0);
				} else {
					Tools.drawImage(g, Battle.img_nu, hd.x + hd.dodgeX - dc_w / 2, hd.y - 75 - Battle.img_nu_bg.getHeight() * 3, 0);
				}
			}
			g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
			// Centres the name over the bar assuming 32 px per character and draws it in the star
			// colour.
			Tools
					.drawString(g, hd.name, (hd.x + hd.dodgeX - dc_w / 2) + (Battle.img_xue.getWidth() - hd.name.length() * 32) / 2, hd.y - 75 - Battle.img_nu_bg.getHeight() - Battle.img_xue_bg.getHeight()
							* 4 - 2 - 32, 0, 32, hd.star_color);
		}
	}

	public void drawOrbs(Graphics g) {
		if (orb != null)
			orb.draw(g);
	}

	/**
	 * Every effect is skipped in fast mode. Each one that has finished has its images released and
	 * its field set to null here, so this method also ends those effects' lifetime.
	 */
	public void drawTexiao(Graphics g) {
		if (!BattleData.isFastMode) {
			if (dc_cast != null) {
				dc_cast.paint(g, hd.x + hd.dodgeX, hd.y + 75);
			}
			if (dc_dunpai != null) {
				if (!dc_dunpai.isOver()) {
					dc_dunpai.paint(g, hd.x + hd.dodgeX, hd.y);
				} else {
					dc_dunpai.removeAllImage();
					dc_dunpai = null;
				}
			}
			if (dc_skill != null) {
				// Effects of the listed skill IDs are anchored 75 px lower, at the body anchor;
				// which IDs qualify depends on whether this is an arena battle.
				if (!BattleData.isArenaBattle
						&& (hd.tar_SkillID == 6 || hd.tar_SkillID == 10 || hd.tar_SkillID == 22 || hd.tar_SkillID == 23 || hd.tar_SkillID == 25)) {
					dc_skill.paint(g, hd.x, hd.y + 75);
				} else if (BattleData.isArenaBattle && (hd.tar_SkillID == 4 || hd.tar_SkillID == 5 || hd.tar_SkillID == 6 || hd.tar_SkillID == 7 || hd.tar_SkillID == 13 || hd.tar_SkillID == 14 || hd.tar_SkillID == 18)) {
					dc_skill.paint(g, hd.x, hd.y + 75);
				} else {
					dc_skill.paint(g, hd.x, hd.y);
				}
				if (dc_skill.isOver()) {
					dc_skill.removeAllImage();
					dc_skill = null;
				}
			} else if (dc.direCur == 0) {
				if (dc_texiao != null) {
					if (!dc_texiao.isOver()) {
						dc_texiao.paint(g, hd.x + hd.dodgeX, hd.y);
					} else {
						dc_texiao.removeAllImage();
						dc_texiao = null;
					}
				}
			}
			if (dc_tszg != null) {
				// The revive effect is fixed 150 px above the home spot, not the current position.
				dc_tszg.paint(g, hd.initX, hd.initY - 150);
				if (dc_tszg.isOver()) {
					dc_tszg.removeAllImage();
					dc_tszg = null;
				}
			}
		}
	}

	/**
	 * Fast-mode replacement for moveToTarget. The first call with targets resolves the whole
	 * action at once, since loadDamagePNG clears isAtking, and then throws away popups and this
	 * unit's icons. Later calls go to setRoundOverState until it clears the targets.
	 */
	public void fastMode() {
		if (target.size() > 0) {
			if (hd.isAtking) {
				loadBattleResultData();
				setTargetInjuredState();
				loadDamagePNG();
				damage.removeAllElements();
				buffIcon.removeAllElements();
			} else {
				setRoundOverState();
			}
		}
	}

	/**
	 * Body animation goes first, then everything freeDeadData and freeData release.
	 */
	public void free() {
		freeRes();
		freeData();
	}

	public void freeData() {
		// The old timer is marked free before the rest of the data is dropped.
		timer_wait.isFree = true;
		freeDeadData();
	}

	public void freeDeadData() {
		// Sets hd to null, so nothing that reads hd may run until initData builds a new one, as
		// reviveSingle does. The body animation dc is kept.
		hd = null;
		dodge = null;
		orb = null;
		if (dc_texiao != null) {
			dc_texiao.removeAllImage();
			dc_texiao = null;
		}
		if (dc_cast != null) {
			dc_cast.removeAllImage();
			dc_cast = null;
		}
		if (dc_skill != null) {
			dc_skill.removeAllImage();
			dc_skill = null;
		}
		if (dc_lxzp != null) {
			dc_lxzp.removeAllImage();
			dc_lxzp = null;
		}
		if (dc_syc != null) {
			dc_syc.removeAllImage();
			dc_syc = null;
		}
		if (dc_tszg != null) {
			dc_tszg.removeAllImage();
			dc_tszg = null;
		}
		if (dc_dunpai != null) {
			dc_dunpai.removeAllImage();
			dc_dunpai = null;
		}
		damage.removeAllElements();
		// Each icon is freed on its own before the Vector is emptied.
		for (int i = 0; i < buffIcon.size(); i++) {
			((BuffIcon) buffIcon.elementAt(i)).free();
		}
		buffIcon.removeAllElements();
		target.removeAllElements();
	}

	public void freeRes() {
		if (dc != null) {
			dc.removeAllImage();
			dc = null;
		}
	}

	/**
	 * Tries columns 0, 1 and 2 in turn and stops adding once a column gave at least one living
	 * target, so it collects every living enemy of the first column that has any. The distance
	 * aims at the middle attack spot.
	 */
	public void getColEnemyTarget() {
		for (int i = 0; i < 3; i++) {
			if (target.size() == 0) {
				for (int j = 0; j < Battle.v_enemy.size(); j++) {
					if (Battle.v_enemy.elementAt(j) instanceof Enemy) {
						Enemy enemy = (Enemy) Battle.v_enemy.elementAt(j);
						if (!enemy.ed.isDead()) {
							if (enemy.ed.embattleCol == i) {
								target.addElement(enemy);
							}
						}
					} else if (Battle.v_enemy.elementAt(j) instanceof ArenaPlayer) {
						ArenaPlayer apTar = (ArenaPlayer) Battle.v_enemy.elementAt(j);
						if (!apTar.apd.isDead()) {
							if (apTar.apd.embattleCol == i) {
								target.addElement(apTar);
							}
						}
					}
				}
			}
		}
		setDistance(null, true);
	}

	/**
	 * First pass: the first living enemy, in v_enemy order, in this unit's own row. Each break
	 * leaves only the inner loop; the target.size() check is what stops the search.
	 */
	public void getOneEnemyTarget() { // 攻击首个敌人
		for (int i = 0; i < Battle.v_enemy.size(); i++) {
			if (Battle.v_enemy.elementAt(i) instanceof Enemy) {
				Enemy enemy = (Enemy) Battle.v_enemy.elementAt(i);
				if (!enemy.ed.isDead()) {
					if (enemy.ed.embattleRow == hd.embattleRow) {
						target.addElement(enemy);
						setDistance(enemy, false);
						break;
					}
				}
			} else if (Battle.v_enemy.elementAt(i) instanceof ArenaPlayer) {
				ArenaPlayer apTar = (ArenaPlayer) Battle.v_enemy.elementAt(i);
				if (!apTar.apd.isDead()) {
					if (apTar.apd.embattleRow == hd.embattleRow) {
						target.addElement(apTar);
						setApDistance(apTar, false);
						break;
					}
				}
			}
		}
		// Fallback: rows in Battle.findRow order, skipping the unit's own row already searched,
		// taking the first living unit found.
		for (int i = 0; i < Battle.findRow.length; i++) { // 按照顺序搜索敌人
			if (target.size() == 0 && hd.embattleRow != Battle.findRow[i]) {
				for (int g = 0; g < Battle.v_enemy.size(); g++) {
					if (Battle.v_enemy.elementAt(g) instanceof Enemy) {
						Enemy enemy = (Enemy) Battle.v_enemy.elementAt(g);
						if (!enemy.ed.isDead()) { // 找一个存活的敌人
							if (enemy.ed.embattleRow == Battle.findRow[i]) { // 找第i行的敌人
								target.addElement(enemy);
								setDistance(enemy, false);
								break;
							}
						}
					} else if (Battle.v_enemy.elementAt(g) instanceof ArenaPlayer) {
						ArenaPlayer apTar = (ArenaPlayer) Battle.v_enemy.elementAt(g);
						if (!apTar.apd.isDead()) { // 找一个存活的敌人
							if (apTar.apd.embattleRow == Battle.findRow[i]) { // 找第i行的敌人
								target.addElement(apTar);
								setApDistance(apTar, false);
								break;
							}
						}
					}
				}
			}
		}
	}

	public void getOwnTarget() {
		target.addElement(this);
	}

	/**
	 * Collects every living enemy, then removes random ones until num remain. Math.abs(nextInt() %
	 * size) always lies in 0..size-1. With 5 living and num 2, three are removed; with fewer
	 * living than num, all are kept.
	 */
	public void getRandomEnemyTarget(int num) {
		for (int i = 0; i < Battle.v_enemy.size(); i++) {
			if (Battle.v_enemy.elementAt(i) instanceof Enemy) {
				Enemy enemy = (Enemy) Battle.v_enemy.elementAt(i);
				if (!enemy.ed.isDead()) {
					target.addElement(enemy);
				}
			} else if (Battle.v_enemy.elementAt(i) instanceof ArenaPlayer) {
				ArenaPlayer apTar = (ArenaPlayer) Battle.v_enemy.elementAt(i);
				if (!apTar.apd.isDead()) {
					target.addElement(apTar);
				}
			}
		}
		while (target.size() > num) {
			target.removeElementAt(Math.abs(Tools.r.nextInt() % target.size()));
		}
		// Several targets: walk toward the middle attack spot. One target: walk toward it. With no
		// targets, no distance is set.
		if (num > 1) {
			setDistance(null, true);
		} else if (num == 1) {
			if (target.size() > 0) {
				if (target.elementAt(0) instanceof Enemy) {
					setDistance((Enemy) target.elementAt(0), false);
				} else if (target.elementAt(0) instanceof ArenaPlayer) {
					setApDistance((ArenaPlayer) target.elementAt(0), false);
				}
			}
		}
	}

	/**
	 * Counts this unit among the living allies, and sets no distance, so ally skills don't walk
	 * unless a distance is left from earlier.
	 */
	public void getRandomFriendTarget(int num) {
		for (int i = 0; i < Battle.v_hero.size(); i++) {
			Hero hero = (Hero) Battle.v_hero.elementAt(i);
			if (!hero.hd.isDead()) {
				target.addElement(hero);
			}
		}
		while (target.size() > num) {
			// Skill 14 keeps the most wounded: it removes the highest hp percentage each time, the
			// first one on ties. 100%, 40%, 70% with num 2 drops the 100% ally.
			if (hd.skillID == 14) {
				int temp_id = 0;
				int temp_hp = 0;
				for (int k = 0; k < target.size(); k++) {
					if (temp_hp < ((Hero) target.elementAt(k)).hd.hp * 100 / ((Hero) target.elementAt(k)).hd.maxHp) {
						temp_hp = ((Hero) target.elementAt(k)).hd.hp * 100 / ((Hero) target.elementAt(k)).hd.maxHp;
						temp_id = k;
					}
				}
				target.removeElementAt(temp_id);
			} else {
				target.removeElementAt(Math.abs(Tools.r.nextInt() % target.size()));
			}
		}
	}

	/**
	 * Takes every living enemy in the unit's own row, or else every living one in the first
	 * findRow row that has any. The distance goes to the middle attack spot horizontally and to
	 * that row's attack spot vertically.
	 */
	public void getRowEnemyTarget() {
		for (int i = 0; i < Battle.v_enemy.size(); i++) {
			if (Battle.v_enemy.elementAt(i) instanceof Enemy) {
				Enemy enemy = (Enemy) Battle.v_enemy.elementAt(i);
				if (!enemy.ed.isDead()) {
					if (enemy.ed.embattleRow == hd.embattleRow) {
						target.addElement(enemy);
					}
				}
			} else if (Battle.v_enemy.elementAt(i) instanceof ArenaPlayer) {
				ArenaPlayer apTar = (ArenaPlayer) Battle.v_enemy.elementAt(i);
				if (!apTar.apd.isDead()) {
					if (apTar.apd.embattleRow == hd.embattleRow) {
						target.addElement(apTar);
					}
				}
			}
		}
		for (int i = 0; i < Battle.findRow.length; i++) {
			if (target.size() == 0 && hd.embattleRow != Battle.findRow[i]) {
				for (int j = 0; j < Battle.v_enemy.size(); j++) {
					if (Battle.v_enemy.elementAt(j) instanceof Enemy) {
						Enemy enemy = (Enemy) Battle.v_enemy.elementAt(j);
						if (!enemy.ed.isDead()) {
							if (enemy.ed.embattleRow == Battle.findRow[i]) {
								target.addElement(enemy);
							}
						}
					} else if (Battle.v_enemy.elementAt(j) instanceof ArenaPlayer) {
						ArenaPlayer apTar = (ArenaPlayer) Battle.v_enemy.elementAt(j);
						if (!apTar.apd.isDead()) {
							if (apTar.apd.embattleRow == Battle.findRow[i]) {
								target.addElement(apTar);
							}
						}
					}
				}
			}
		}
		if (target.size() > 0) {
			if (target.elementAt(0) instanceof Enemy) {
				setDistance((Enemy) target.elementAt(0), true);
			} else if (target.elementAt(0) instanceof ArenaPlayer) {
				setApDistance((ArenaPlayer) target.elementAt(0), true);
			}
		}
	}

	/**
	 * The getTarget flag limits this to once per round, and setReadyData clears it. The unit is
	 * moved back to its home spot before a distance is measured.
	 */
	public void getTarget() {
		if (!hd.isGetTarget()) {
			hd.setGetTarget(true);
			hd.setX(hd.initX);
			hd.setY(hd.initY);
			hd.setAtking(true);
			// Fury units use a skill at fury >= 100 unless a no-cast round is active.
			if (hd.skill_Type == 1) {
				if (hd.fury >= 100 && hd.noCastRound == 0) {
					hd.setAtkType(1);
				} else {
					hd.setAtkType(0);
					if (Debug.SHOW)
						if (hd.noCastRound > 0) {
							Debug.pl("英雄" + hd.name + "状态:无法释放技能");
						}
				}
			} else if (hd.skill_Type == 3) {
				// Skill 2 triggers only below 30% hp, tested as hp*100 < maxHp*30 to avoid
				// rounding (29/100 gives 2900 < 3000). It is used only if some enemy has a higher
				// hp share, compared by cross-multiplying: enemy 50/200 against hero 20/100 gives
				// 5000 > 4000. Other type-3 skills always attack normally.
				if (hd.skillID == 2 && hd.noCastRound == 0 && hd.hp * 100 < (hd.maxHp * 30)) {
					hd.setAtkType(0);
					for (int i = 0; i < Battle.v_enemy.size(); i++) {
						if (Battle.v_enemy.elementAt(i) instanceof Enemy) {
							Enemy enemy = (Enemy) Battle.v_enemy.elementAt(i);
							if (enemy.ed.hp * hd.maxHp > hd.hp * enemy.ed.maxHp) {
								hd.setAtkType(1);
								break;
							}
						} else if (Battle.v_enemy.elementAt(i) instanceof ArenaPlayer) {
							ArenaPlayer apTar = (ArenaPlayer) Battle.v_enemy.elementAt(i);
							if (apTar.apd.hp * hd.maxHp > hd.hp * apTar.apd.maxHp) {
								hd.setAtkType(1);
								break;
							}
						}
					}
				} else {
					hd.setAtkType(0);
				}
			} else if (hd.skill_Type == 2) {
				// Type-2 skills are used only when they would do something: skill 12 needs a
				// living enemy without a no-cast round, 14 needs a wounded living ally, 16 needs a
				// living fury-based ally, and the rest always cast.
				if (hd.noCastRound == 0) {
					if (hd.skillID == 12) {
						hd.setAtkType(0);
						for (int i = 0; i < Battle.v_enemy.size(); i++) {
							if (Battle.v_enemy.elementAt(i) instanceof Enemy) {
								Enemy enemy = (Enemy) Battle.v_enemy.elementAt(i);
								if (!enemy.ed.isDead() && enemy.ed.noCastRound == 0) {
									hd.setAtkType(1);
									break;
								}
							} else if (Battle.v_enemy.elementAt(i) instanceof ArenaPlayer) {
								ArenaPlayer apTar = (ArenaPlayer) Battle.v_enemy.elementAt(i);
								if (!apTar.apd.isDead() && apTar.apd.noCastRound == 0) {
									hd.setAtkType(1);
									break;
								}
							}
						}
					} else if (hd.skillID == 14) {
						hd.setAtkType(0);
						for (int i = 0; i < Battle.v_hero.size(); i++) {
							Hero hero = (Hero) Battle.v_hero.elementAt(i);
							if (!hero.hd.isDead() && (hero.hd.hp < hero.hd.maxHp)) {
								hd.setAtkType(1);
								break;
							}
						}
					} else if (hd.skillID == 16) {
						hd.setAtkType(0);
						for (int i = 0; i < Battle.v_hero.size(); i++) {
							Hero hero = (Hero) Battle.v_hero.elementAt(i);
							if (!hero.hd.isDead() && (hero.hd.skill_Type == 1)) {
								hd.setAtkType(1);
								break;
							}
						}
					} else {
						hd.setAtkType(1);
					}
				} else {
					hd.setAtkType(0);
					Debug.pl("英雄" + hd.name + "状态:无法释放技能");
				}
			}
			// Picks targets, sets phase 1, and for skills loads the skill-name image; the casting
			// flag is set only when animations play.
			setStateToGo(); // 状态
			if (hd.atkType == 1) {
				Battle.loadSkillNamePNG(1, hd.skillID, 10);
				if (!BattleData.isFastMode)
					hd.setCasting(true);
			}
		}
	}

	/**
	 * Row i of battleBUFF adds up its two entries for one stat: 0 hp, 1 to 4 physical and magic
	 * attack and defence, 5 hit, 6 crit, 7 agility. The hp bonus also loses 30 per bombNum, so
	 * {10, 5} with one bomb gives -15, i.e. -150 per mille of max hp in initRealData.
	 */
	public void initBuffData() {
		for (int i = 0; i < BattleData.battleBUFF.length; i++) {
			if (i == 0) { // 生命加成
				hd.setBuff_addHp((BattleData.battleBUFF[i][0] + BattleData.battleBUFF[i][1]));
				hd.setBuff_addHp(hd.buff_addHp - BattleData.bombNum * 30);
			} else if (i == 1) { // 物攻加成
				hd.setBuff_addAtk_p(BattleData.battleBUFF[i][0] + BattleData.battleBUFF[i][1]);
			} else if (i == 2) { // 物防加成
				hd.setBuff_addDef_p(BattleData.battleBUFF[i][0] + BattleData.battleBUFF[i][1]);
			} else if (i == 3) { // 术攻加成
				hd.setBuff_addAtk_m(BattleData.battleBUFF[i][0] + BattleData.battleBUFF[i][1]);
			} else if (i == 4) { // 术防加成
				hd.setBuff_addDef_m(BattleData.battleBUFF[i][0] + BattleData.battleBUFF[i][1]);
			} else if (i == 5) { // 命中加成
				hd.setBuff_addHr(BattleData.battleBUFF[i][0] + BattleData.battleBUFF[i][1]);
			} else if (i == 6) { // 暴击加成
				hd.setBuff_addCri(BattleData.battleBUFF[i][0] + BattleData.battleBUFF[i][1]);
			} else if (i == 7) { // 敏捷加成
				hd.setBuff_addAgi(BattleData.battleBUFF[i][0] + BattleData.battleBUFF[i][1]);
			}
		}
	}

	/**
	 * Fresh containers and timer, then hd; reviveSingle calls this again to rebuild a freed unit.
	 */
	public void initData() {
		target = new Vector();
		damage = new Vector();
		buffIcon = new Vector();
		timer_wait = TimerFactory.createTimer();
		initHeroData();
	}

	/**
	 * Bonus equals addition × level, in per mille, for the stat picked by type 1 to 8. Addition 20
	 * at level 3 gives 60, which is +6% when initRealData adds it to the 1000 base. Other type
	 * values leave the bonus untouched.
	 */
	public void initEmbattleAddition() {
		switch (hd.embattle_type) {
		case 1: // 生命
			hd.setEmbattle_addHp(hd.embattle_addition * hd.embattle_Level);
			break;
		case 2: // 物攻
			hd.setEmbattle_addAtk_p(hd.embattle_addition * hd.embattle_Level);
			break;
		case 3: // 物防
			hd.setEmbattle_addDef_p(hd.embattle_addition * hd.embattle_Level);
			break;
		case 4: // 术攻
			hd.setEmbattle_addAtk_m(hd.embattle_addition * hd.embattle_Level);
			break;
		case 5: // 术防
			hd.setEmbattle_addDef_m(hd.embattle_addition * hd.embattle_Level);
			break;
		case 6: // 命中
			hd.setEmbattle_addHr(hd.embattle_addition * hd.embattle_Level);
			break;
		case 7: // 暴击
			hd.setEmbattle_addCri(hd.embattle_addition * hd.embattle_Level);
			break;
		case 8: // 敏捷
			hd.setEmbattle_addAgi(hd.embattle_addition * hd.embattle_Level);
			break;
		}

		// Same mapping for the enemy formation; these values are subtracted in initRealAtk.
		switch (hd.embattle_tar_type) {
		case 1: // 生命
			hd.setEmbattle_tar_addHp(hd.embattle_tar_addition * hd.embattle_tar_Level);
			break;
		case 2: // 物攻
			hd.setEmbattle_tar_addAtk_p(hd.embattle_tar_addition * hd.embattle_tar_Level);
			break;
		case 3: // 物防
			hd.setEmbattle_tar_addDef_p(hd.embattle_tar_addition * hd.embattle_tar_Level);
			break;
		case 4: // 术攻
			hd.setEmbattle_tar_addAtk_m(hd.embattle_tar_addition * hd.embattle_tar_Level);
			break;
		case 5: // 术防
			hd.setEmbattle_tar_addDef_m(hd.embattle_tar_addition * hd.embattle_tar_Level);
			break;
		case 6: // 命中
			hd.setEmbattle_tar_addHr(hd.embattle_tar_addition * hd.embattle_tar_Level);
			break;
		case 7: // 暴击
			hd.setEmbattle_tar_addCri(hd.embattle_tar_addition * hd.embattle_tar_Level);
			break;
		case 8: // 敏捷
			hd.setEmbattle_tar_addAgi(hd.embattle_tar_addition * hd.embattle_tar_Level);
			break;
		}
	}

	public void initHeroData() {
		hd = new HeroData();
		// Fixed data comes from the XML row at heroID, progress from save row hd.id - 1.
		hd.setId(((HeroData) XmlData.heroData.elementAt(heroID)).getId());
		hd.setName(((HeroData) XmlData.heroData.elementAt(heroID)).getName());
		hd.setType(((HeroData) XmlData.heroData.elementAt(heroID)).getType());
		hd.setRoleType(((HeroData) XmlData.heroData.elementAt(heroID)).getRoleType());
		hd.setSkillID(((HeroData) XmlData.heroData.elementAt(heroID)).getSkillID());
		hd.setPubLevel(((HeroData) XmlData.heroData.elementAt(heroID)).getPubLevel());
		hd.setIntro(((HeroData) XmlData.heroData.elementAt(heroID)).getIntro());
		// The leader gets +20% max hp in initRealData.
		if (TLData.curEmbattle[1] == (hd.id)) {
			hd.setLeader(true);
		}
		// Save columns: 0 level, 1 star, 2 to 5 base hp, attack and agility, 6 formation slot
		// counted from 1, 8 to 10 armour, weapon and horse levels, 11 to 13 their experience.
		// Column 7 is read by checkLevelUp only.
		hd.setLevel(TLData.saveHeroData[hd.id - 1][0]); // 等级
		hd.setStar_id(TLData.saveHeroData[hd.id - 1][1]);
		hd.setBaseHp(TLData.saveHeroData[hd.id - 1][2]);
		hd.setBaseAtk_p(TLData.saveHeroData[hd.id - 1][3]);
		hd.setBaseAtk_m(TLData.saveHeroData[hd.id - 1][4]);
		hd.setBaseAgi(TLData.saveHeroData[hd.id - 1][5]);

		hd.setEmbattle_position(TLData.saveHeroData[hd.id - 1][6] - 1);
		hd.setArmor_Level(TLData.saveHeroData[hd.id - 1][8]);
		hd.setWeapon_Level(TLData.saveHeroData[hd.id - 1][9]);
		hd.setHorse_Level(TLData.saveHeroData[hd.id - 1][10]);
		hd.setArmor_exp(TLData.saveHeroData[hd.id - 1][11]);
		hd.setWeapon_exp(TLData.saveHeroData[hd.id - 1][12]);
		hd.setHorse_exp(TLData.saveHeroData[hd.id - 1][13]);

		// Star table rows start at 1, so index star_id - 1.
		hd.setStar_count(((StarLevelData) XmlData.starLevelData.elementAt(hd.star_id - 1)).getCount());
		hd.setStar_coe(((StarLevelData) XmlData.starLevelData.elementAt(hd.star_id - 1)).getCoe());
		hd.setStar_addHp_Level(((StarLevelData) XmlData.starLevelData.elementAt(hd.star_id - 1)).getAddHp_Level());
		hd.setStar_weight(((StarLevelData) XmlData.starLevelData.elementAt(hd.star_id - 1)).getWeight());
		hd.setStar_color(((StarLevelData) XmlData.starLevelData.elementAt(hd.star_id - 1)).getColor());

		// Own formation row is curEmbattle[0] - 1; its level is looked up by formation type.
		hd.setEmbattle_id(((EmBattleData) XmlData.emBattleData.elementAt(TLData.curEmbattle[0] - 1)).getId());
		hd.setEmbattle_name(((EmBattleData) XmlData.emBattleData.elementAt(TLData.curEmbattle[0] - 1)).getName());
		hd.setEmbattle_type(((EmBattleData) XmlData.emBattleData.elementAt(TLData.curEmbattle[0] - 1)).getType());
		hd.setEmbattle_addition(((EmBattleData) XmlData.emBattleData.elementAt(TLData.curEmbattle[0] - 1)).getAddition());
		hd.setEmbattle_Level(TLData.emBattleLevel[hd.embattle_type - 1]);

		// Enemy formation bonuses are filled only when an enemy formation ID of 1 or more is set.
		if (BattleData.enemyEmbattleID >= 1) {
			hd.setEmbattle_tar_id(((EmBattleData) XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID - 1)).getId());
			hd.setEmbattle_tar_name(((EmBattleData) XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID - 1)).getName());
			hd.setEmbattle_tar_type(((EmBattleData) XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID - 1)).getType());
			hd.setEmbattle_tar_addition(((EmBattleData) XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID - 1)).getAddition());
			hd.setEmbattle_tar_Level(BattleData.enemyEmbattleLevel);
		}

		// Must follow the formation fields above and precede initRealData, which adds these
		// bonuses.
		initEmbattleAddition();

		// Skill table rows start at 1, so index skillID - 1.
		hd.setSkill_Name(((SkillData) XmlData.skillData.elementAt(hd.skillID - 1)).getName());
		hd.setSkill_Type(((SkillData) XmlData.skillData.elementAt(hd.skillID - 1)).getType());
		hd.setSkill_CompelHr(((SkillData) XmlData.skillData.elementAt(hd.skillID - 1)).getCompelHr());
		hd.setSkill_Hr(((SkillData) XmlData.skillData.elementAt(hd.skillID - 1)).getHr());
		hd.setSkill_Cri(((SkillData) XmlData.skillData.elementAt(hd.skillID - 1)).getCri());
		hd.setSkill_Coe_Damage(((SkillData) XmlData.skillData.elementAt(hd.skillID - 1)).getCoe_Damage());
		hd.setSkill_TargetType(((SkillData) XmlData.skillData.elementAt(hd.skillID - 1)).getTargetType());
		hd.setSkill_AddState(((SkillData) XmlData.skillData.elementAt(hd.skillID - 1)).getAddState());
		hd.setSkill_AddStateHr(((SkillData) XmlData.skillData.elementAt(hd.skillID - 1)).getAddStateHr());
		hd.setSkill_AddStateRound(((SkillData) XmlData.skillData.elementAt(hd.skillID - 1)).getAddStateRound());
		hd.setSkill_Intro(((SkillData) XmlData.skillData.elementAt(hd.skillID - 1)).getIntro());

		// Gear level splits into a table row and an upgrade count: below 60, row = level/10 and
		// the count is level%10 (37 gives row 3, count 7). From 60 on, the last row is used and
		// the count is level - 60 (65 gives 5). The level is overwritten only after being used as
		// an index.
		if (hd.armor_Level >= 60) {
			hd.setArmor_id(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getId());
			hd.setArmor_name(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getName());
			hd.setArmor_needLevel(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getNeedLevel());
			hd.setArmor_baseHp(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getBaseHp());
			hd.setArmor_addHp_Level(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getAddHp_Level());
			hd.setArmor_baseDef_p(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getBaseDef_p());
			hd.setArmor_addDef_p_Level(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getAddDef_p_Level());
			hd.setArmor_baseDef_m(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getBaseDef_m());
			hd.setArmor_addDef_m_Level(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getAddDef_m_Level());
			hd.setArmor_Level(hd.armor_Level - 60);
		} else {
			hd.setArmor_id(((ArmorData) XmlData.armorData.elementAt(hd.armor_Level / 10)).getId());
			hd.setArmor_name(((ArmorData) XmlData.armorData.elementAt(hd.armor_Level / 10)).getName());
			hd.setArmor_needLevel(((ArmorData) XmlData.armorData.elementAt(hd.armor_Level / 10)).getNeedLevel());
			hd.setArmor_baseHp(((ArmorData) XmlData.armorData.elementAt(hd.armor_Level / 10)).getBaseHp());
			hd.setArmor_addHp_Level(((ArmorData) XmlData.armorData.elementAt(hd.armor_Level / 10)).getAddHp_Level());
			hd.setArmor_baseDef_p(((ArmorData) XmlData.armorData.elementAt(hd.armor_Level / 10)).getBaseDef_p());
			hd.setArmor_addDef_p_Level(((ArmorData) XmlData.armorData.elementAt(hd.armor_Level / 10)).getAddDef_p_Level());
			hd.setArmor_baseDef_m(((ArmorData) XmlData.armorData.elementAt(hd.armor_Level / 10)).getBaseDef_m());
			hd.setArmor_addDef_m_Level(((ArmorData) XmlData.armorData.elementAt(hd.armor_Level / 10)).getAddDef_m_Level());
			hd.setArmor_Level(hd.armor_Level % 10);
		}

		// Type 1 draws from the physical weapon table, type 2 from the magic one; other types get
		// no weapon values.
		if (hd.type == 1) {
			if (hd.weapon_Level >= 60) {
				hd.setWeapon_id(((WeaponPData) XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size() - 1)).getId());
				hd.setWeapon_name(((WeaponPData) XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size() - 1)).getName());
				hd.setWeapon_needLevel(((WeaponPData) XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size() - 1)).getNeedLevel());
				hd.setWeapon_baseAtk(((WeaponPData) XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size() - 1)).getBaseAtk());
				hd.setWeapon_addAtk_Level(((WeaponPData) XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size() - 1)).getAddAtk_Level());
				hd.setWeapon_Level(hd.weapon_Level - 60);
			} else {
				hd.setWeapon_id(((WeaponPData) XmlData.weapon_pData.elementAt(hd.weapon_Level / 10)).getId());
				hd.setWeapon_name(((WeaponPData) XmlData.weapon_pData.elementAt(hd.weapon_Level / 10)).getName());
				hd.setWeapon_needLevel(((WeaponPData) XmlData.weapon_pData.elementAt(hd.weapon_Level / 10)).getNeedLevel());
				hd.setWeapon_baseAtk(((WeaponPData) XmlData.weapon_pData.elementAt(hd.weapon_Level / 10)).getBaseAtk());
				hd.setWeapon_addAtk_Level(((WeaponPData) XmlData.weapon_pData.elementAt(hd.weapon_Level / 10)).getAddAtk_Level());
				hd.setWeapon_Level(hd.weapon_Level % 10);
			}
		} else if (hd.type == 2) {
			if (hd.weapon_Level >= 60) {
				hd.setWeapon_id(((WeaponMData) XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size() - 1)).getId());
				hd.setWeapon_name(((WeaponMData) XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size() - 1)).getName());
				hd.setWeapon_needLevel(((WeaponMData) XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size() - 1)).getNeedLevel());
				hd.setWeapon_baseAtk(((WeaponMData) XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size() - 1)).getBaseAtk());
				hd.setWeapon_addAtk_Level(((WeaponMData) XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size() - 1)).getAddAtk_Level());
				hd.setWeapon_Level(hd.weapon_Level - 60);
			} else {
				hd.setWeapon_id(((WeaponMData) XmlData.weapon_mData.elementAt(hd.weapon_Level / 10)).getId());
				hd.setWeapon_name(((WeaponMData) XmlData.weapon_mData.elementAt(hd.weapon_Level / 10)).getName());
				hd.setWeapon_needLevel(((WeaponMData) XmlData.weapon_mData.elementAt(hd.weapon_Level / 10)).getNeedLevel());
				hd.setWeapon_baseAtk(((WeaponMData) XmlData.weapon_mData.elementAt(hd.weapon_Level / 10)).getBaseAtk());
				hd.setWeapon_addAtk_Level(((WeaponMData) XmlData.weapon_mData.elementAt(hd.weapon_Level / 10)).getAddAtk_Level());
				hd.setWeapon_Level(hd.weapon_Level % 10);
			}
		}

		if (hd.horse_Level >= 60) {
			hd.setHorse_id(((HorseData) XmlData.horseData.elementAt(XmlData.horseData.size() - 1)).getId());
			hd.setHorse_name(((HorseData) XmlData.horseData.elementAt(XmlData.horseData.size() - 1)).getName());
			hd.setHorse_needLevel(((HorseData) XmlData.horseData.elementAt(XmlData.horseData.size() - 1)).getNeedLevel());
			hd.setHorse_baseAgi(((HorseData) XmlData.horseData.elementAt(XmlData.horseData.size() - 1)).getBaseAgi());
			hd.setHorse_addAgi_Level(((HorseData) XmlData.horseData.elementAt(XmlData.horseData.size() - 1)).getAddAgi_Level());
			hd.setHorse_Level(hd.horse_Level - 60);
		} else {
			hd.setHorse_id(((HorseData) XmlData.horseData.elementAt(hd.horse_Level / 10)).getId());
			hd.setHorse_name(((HorseData) XmlData.horseData.elementAt(hd.horse_Level / 10)).getName());
			hd.setHorse_needLevel(((HorseData) XmlData.horseData.elementAt(hd.horse_Level / 10)).getNeedLevel());
			hd.setHorse_baseAgi(((HorseData) XmlData.horseData.elementAt(hd.horse_Level / 10)).getBaseAgi());
			hd.setHorse_addAgi_Level(((HorseData) XmlData.horseData.elementAt(hd.horse_Level / 10)).getAddAgi_Level());
			hd.setHorse_Level(hd.horse_Level % 10);
		}

		// Buffs must be set before initRealData, which folds them into max hp, hit and crit.
		initBuffData();
		initRealData();
		Debug.pl("英雄--ID:" + hd.id + ",名字:" + hd.name + ",基础生命:" + hd.baseHp + ",基础物理攻击:" + hd.baseAtk_p + ",基础法术攻击:" + hd.baseAtk_m + ",基础敏捷:" + hd.baseAgi
				+ ",类型:" + hd.type + ",职业:" + hd.roleType + ",技能ID:" + hd.skillID + ",酒馆等级:" + hd.pubLevel + ",人物介绍:" + hd.intro);
		Debug.pl("***技能--名字:" + hd.skill_Name + ",种类:" + hd.skill_Type + ",强制攻击:" + hd.skill_CompelHr + ",命中率:" + hd.skill_Hr + ",暴击:" + hd.skill_Cri + ",伤害系数:"
				+ hd.skill_Coe_Damage + ",目标种类：" + hd.skill_TargetType + ",附加状态:" + hd.skill_AddState + ",附加状态命中率:" + hd.skill_AddStateHr + ",附加状态持续回合:"
				+ hd.skill_AddStateRound + ",技能介绍:" + hd.skill_Intro);
		Debug.pl("###装备--头盔:" + hd.armor_name + ",等级:" + hd.armor_Level + ",武器:" + hd.weapon_name + ",等级:" + hd.weapon_Level + ",坐骑:" + hd.horse_name + ",等级:" + hd.horse_Level);
		Debug.pl("$$$星阶--星级数量:" + hd.star_count + ",星阶系数:" + hd.star_coe + ",升级增加生命:" + hd.star_addHp_Level + ",星阶权重:" + hd.star_weight + ",星阶颜色:" + hd.star_color);
		Debug.pl("^^^Buff--生命:" + hd.buff_addHp + ",物攻:" + hd.buff_addAtk_p + ",物防:" + hd.buff_addDef_p + ",法攻:" + hd.buff_addAtk_m + ",法防:" + hd.buff_addDef_m + ",命中:"
				+ hd.buff_addHr + ",暴击:" + hd.buff_addCri + ",敏捷:" + hd.buff_addAgi);
		Debug.pl("^^^阵法加成--生命:" + hd.embattle_addHp + ",物攻:" + hd.embattle_addAtk_p + ",物防:" + hd.embattle_addDef_p + ",法攻:" + hd.embattle_addAtk_m + ",法防:" + hd.embattle_addDef_m
				+ ",命中:" + hd.embattle_addHr + ",暴击:" + hd.embattle_addCri + ",敏捷:" + hd.embattle_addAgi + "单位(‰)");
		Debug.pl("^^^目标加成--生命:" + hd.embattle_tar_addHp + ",物攻:" + hd.embattle_tar_addAtk_p + ",物防:" + hd.embattle_tar_addDef_p + ",法攻:" + hd.embattle_tar_addAtk_m + ",法防:"
				+ hd.embattle_tar_addDef_m + ",命中:" + hd.embattle_tar_addHr + ",暴击:" + hd.embattle_tar_addCri + ",敏捷:" + hd.embattle_tar_addAgi + "单位(‰)");
		Debug.pl("@@@战斗力--等级:" + hd.level + ",阵法行:" + hd.embattleRow + ",阵法列:" + hd.embattleCol + ",生命:" + hd.maxHp + ",物攻:" + hd.atk_p + ",物防" + hd.def_p + ",法攻:"
				+ hd.atk_m + ",法防:" + hd.def_m + ",敏捷:" + hd.agi + ",治疗量:" + hd.heal + ",普通命中:" + hd.hr + ",技能命中:" + hd.skill_Hr + ",普通暴击:" + hd.cri + ",技能暴击:"
				+ hd.skill_Cri + ",物理反伤:" + hd.returnAtk_p);
		Debug.pl("");
	}

	/**
	 * Recomputed for every target because the target's defence is part of it. Physical: raw attack
	 * minus half the target's base attack and its defence, times a damage coefficient and a
	 * per-mille modifier, divided by 10000. Raw 200, target 60 and 40, coefficient 10, modifier
	 * 1000: (200-30-40)*10*1000/10000 = 130.
	 */
	public void initRealAtk(Enemy tar_m, ArenaPlayer tar_p) {
		switch (hd.type) {
		case 1: // 物攻
			hd.setAtk_p(hd.baseAtk_p + hd.weapon_baseAtk + hd.weapon_Level * hd.weapon_addAtk_Level + hd.level);
			switch (hd.atkType) {
			case 0: // 普通
				if (tar_m != null) {
					// Normal attacks scale by coe_Atk_p; a magic-vulnerability debuff on the
					// target adds its value × 10 per mille.
					hd.setAtk_p((hd.atk_p - tar_m.ed.baseAtk_p / 2 - tar_m.ed.def_p) * hd.coe_Atk_p * (hd.embattle_addAtk_p + 1000 + tar_m.ed.debuff_addAtk_p * 10 + hd.buff_addAtk_p * 10 - hd.embattle_tar_addDef_p) / 10000);
				} else if (tar_p != null) {
					hd.setAtk_p((hd.atk_p - tar_p.apd.baseAtk_p / 2 - tar_p.apd.def_p) * hd.coe_Atk_p * (hd.embattle_addAtk_p + 1000 + tar_p.apd.debuff_addAtk_p * 10 - hd.embattle_tar_addDef_p) / 10000);
				}
				break;
			case 1: // 技能
				if (tar_m != null) {
					hd.setAtk_p((hd.atk_p - tar_m.ed.baseAtk_p / 2 - tar_m.ed.def_p) * hd.skill_Coe_Damage * (hd.embattle_addAtk_p + 1000 + tar_m.ed.debuff_addAtk_p * 10 + hd.buff_addAtk_p * 10 - hd.embattle_tar_addDef_p) / 10000);
				} else if (tar_p != null) {
					hd.setAtk_p((hd.atk_p - tar_p.apd.baseAtk_p / 2 - tar_p.apd.def_p) * hd.skill_Coe_Damage * (hd.embattle_addAtk_p + 1000 + tar_p.apd.debuff_addAtk_p * 10 - hd.embattle_tar_addDef_p) / 10000);
				}
				break;
			}
			// A result at or below the unit's level is replaced by Tools.getLimitRandom of the
			// level; otherwise the result itself goes through Tools.getLimitRandom.
			if (hd.atk_p <= hd.level) {// 物攻力小于等级的处理
				hd.setAtk_p(Tools.getLimitRandom(hd.level, 30, 30));
			} else {
				hd.setAtk_p(Tools.getLimitRandom(hd.atk_p, 30, 30));
			}
			// The double comes after that step, so it doubles the final value.
			if (hd.isUseDragonBlood()) {
				hd.setAtk_p(hd.atk_p * 2);
			}
			break;
		case 2: // 法攻
			hd.setAtk_m(hd.baseAtk_m + hd.weapon_baseAtk + hd.weapon_Level * hd.weapon_addAtk_Level + hd.level);
			switch (hd.atkType) {
			case 0: // 普通
				if (tar_m != null) {
					// Magic subtracts the target's full base magic attack and 60% of its magic
					// defence: raw 300, target 50 and 100 gives 190 before the coefficient and
					// modifiers.
					hd.setAtk_m((hd.atk_m - tar_m.ed.baseAtk_m - tar_m.ed.def_m * 6 / 10) * hd.coe_Atk_m * (hd.embattle_addAtk_m + 1000 + tar_m.ed.debuff_addAtk_m * 10 + hd.buff_addAtk_m * 10 - hd.embattle_tar_addDef_m)
							/ 10000);
				} else if (tar_p != null) {
					hd.setAtk_m((hd.atk_m - tar_p.apd.baseAtk_m - tar_p.apd.def_m * 6 / 10) * hd.coe_Atk_m * (hd.embattle_addAtk_m + 1000 + tar_p.apd.debuff_addAtk_m * 10 - hd.embattle_tar_addDef_m) / 10000);
				}
				break;
			case 1: // 技能
				if (tar_m != null) {
					hd.setAtk_m((hd.atk_m - tar_m.ed.baseAtk_m - tar_m.ed.def_m * 6 / 10) * hd.skill_Coe_Damage * (hd.embattle_addAtk_m + 1000 + tar_m.ed.debuff_addAtk_m * 10 + hd.buff_addAtk_m * 10 - hd.embattle_tar_addDef_m)
							/ 10000);
				} else if (tar_p != null) {
					hd.setAtk_m((hd.atk_m - tar_p.apd.baseAtk_m - tar_p.apd.def_m * 6 / 10) * hd.skill_Coe_Damage * (hd.embattle_addAtk_m + 1000 + tar_p.apd.debuff_addAtk_m * 10 - hd.embattle_tar_addDef_m)
							/ 10000);
				}
				break;
			}
			// Below or at the level, or under 15, the value is replaced by Tools.getLimitRandom of
			// level + 15: level 20 with a result of 18 uses 35.
			if (hd.atk_m > hd.level && hd.atk_m >= 15) { // 法攻力小于等级的处理
				hd.setAtk_m(Tools.getLimitRandom(hd.atk_m, 30, 30));
			} else {
				hd.setAtk_m(Tools.getLimitRandom(hd.level + 15, 30, 30));
			}
			if (hd.isUseDragonBlood()) {
				hd.setAtk_m(hd.atk_m * 2);
			}
			break;
		}

	}

	public void initRealData() {
		// Slots 0 to 8 form a 3×3 grid: slot 7 is row 2, column 1. The row picks the attack spot
		// in setDistance.
		hd.setEmbattleRow(hd.embattle_position / 3);
		hd.setEmbattleCol(hd.embattle_position % 3);

		hd.setInitX(Battle.position_own[hd.embattle_position][0]);
		hd.setInitY(Battle.position_own[hd.embattle_position][1]);

		hd.setX(hd.initX);
		hd.setY(hd.initY);

		// Base + armour + armour count × per-count bonus + (level - 1) × star bonus. Then the
		// per-mille step: 300 + 100 + 3×20 + 9×15 = 595; formation 60 and buff 0 give
		// 595*1060/1000 = 630; a leader adds 630/5 for 756.
		hd.setMaxHp(hd.baseHp + hd.armor_baseHp + hd.armor_Level * hd.armor_addHp_Level + ((hd.level - 1) * hd.star_addHp_Level));
		hd.setMaxHp(hd.maxHp * (hd.embattle_addHp + 1000 + hd.buff_addHp * 10) / 1000);
		if (hd.isLeader())
			hd.setMaxHp(hd.maxHp + hd.maxHp / 5);
		// Each (re)build starts at full hp; reviveSingle relies on this.
		hd.setHp(hd.maxHp);

		hd.setAtk_p(hd.baseAtk_p + hd.weapon_baseAtk + hd.weapon_Level * hd.weapon_addAtk_Level + hd.level);
		hd.setAtk_m(hd.baseAtk_m + hd.weapon_baseAtk + hd.weapon_Level * hd.weapon_addAtk_Level + hd.level);

		hd.setAgi(hd.baseAgi + hd.horse_baseAgi + hd.horse_Level * hd.horse_addAgi_Level);

		hd.setDef_p(hd.armor_baseDef_p + hd.armor_Level * hd.armor_addDef_p_Level);
		hd.setDef_m(hd.armor_baseDef_m + hd.armor_Level * hd.armor_addDef_m_Level);

		// Hit and crit rise by the buff in percent: hit 90 with buff 10 becomes 99.
		hd.setHr(hd.hr * (hd.buff_addHr + 100) / 100);
		hd.setSkill_Hr(hd.skill_Hr * (hd.buff_addHr + 100) / 100);
		hd.setCri(hd.cri * (hd.buff_addCri + 100) / 100);
		hd.setSkill_Cri(hd.skill_Cri * (hd.buff_addCri + 100) / 100);

		if (hd.type == 2) { // 法师增加治疗量属性
			// (base magic + weapon × 6/5) × skill coefficient / 10 + level: base 100, weapon 50,
			// coefficient 15, level 10 gives 160*15/10 + 10 = 250.
			hd.setHeal((hd.baseAtk_m + (hd.weapon_baseAtk + hd.weapon_Level * hd.weapon_addAtk_Level) * 6 / 5) * hd.skill_Coe_Damage / 10 + hd.level);
		}

		// Reflect is a percent of each physical hit taken, applied by the attacker's setEnemyState
		// or setArenaPlayerState.
		if (hd.skillID == 1) {
			hd.setReturnAtk_p(70);
		} else if (hd.skillID == 21) {
			hd.setReturnAtk_p(100);
		}
	}

	public void initRes() {
		// Role file name comes from PNG_hero at hd.id - 1.
		dc = new DCharacter(ResManager.getDAnimat("/" + BattleData.PNG_hero[hd.id - 1] + ".role", 2));
		dc.setDire(DC_STATE);
	}

	/**
	 * Visuals and rules are split: the first switch only creates animations and icons when not in
	 * fast mode, the second sets round counters every time. An icon is added only when the counter
	 * was zero, so reapplying just resets the counter to the caster's skill_AddStateRound without
	 * a second icon.
	 */
	public void initTeXiao(Hero own, Enemy tar_m, ArenaPlayer tar_p, int id) {
		if (!BattleData.isFastMode) {
			switch (id) {
			// Effects 0 and 6 are visual only and have no case in the second switch.
			case 0: // 技能前释放技能特效
				if (own != null)
					own.dc_cast = new DCharacter(ResManager.getDAnimat("/jinu.role", 4));
				break;
			case 1: // 绝对防御
				if (own != null) {
					own.dc_texiao = new DCharacter(ResManager.getDAnimat("/jueduifangyu1_z.role", 4));
					if (own.hd.AbsoluteDefRound == 0)
						own.buffIcon.addElement(new BuffIcon(0, hd.skill_AddStateRound));
				}
				break;
			case 2: // 无法行动
				if (tar_m != null) {
					tar_m.dc_texiao = new DCharacter(ResManager.getDAnimat("/kuchujueze1_z.role", 4));
					if (tar_m.ed.noMoveRound == 0)
						tar_m.buffIcon.addElement(new BuffIcon(1, hd.skill_AddStateRound));
				} else if (tar_p != null) {
					tar_p.dc_texiao = new DCharacter(ResManager.getDAnimat("/kuchujueze1_z.role", 4));
					if (tar_p.apd.noMoveRound == 0)
						tar_p.buffIcon.addElement(new BuffIcon(1, hd.skill_AddStateRound));
				}
				break;
			case 3: // 灵魂枷锁
				if (tar_m != null) {
					tar_m.dc_texiao = new DCharacter(ResManager.getDAnimat("/linghunjiasuo1_z.role", 4));
					if (tar_m.ed.noCastRound == 0)
						tar_m.buffIcon.addElement(new BuffIcon(2, hd.skill_AddStateRound));
				} else if (tar_p != null) {
					tar_p.dc_texiao = new DCharacter(ResManager.getDAnimat("/linghunjiasuo1_z.role", 4));
					if (tar_p.apd.noCastRound == 0)
						tar_p.buffIcon.addElement(new BuffIcon(2, hd.skill_AddStateRound));
				}
				break;
			case 4: // 元素引击
				if (tar_m != null) {
					tar_m.dc_texiao = new DCharacter(ResManager.getDAnimat("/yuansuyinji1_z.role", 4));
					if (tar_m.ed.byMagicAtkRound == 0)
						tar_m.buffIcon.addElement(new BuffIcon(3, hd.skill_AddStateRound));
				} else if (tar_p != null) {
					tar_p.dc_texiao = new DCharacter(ResManager.getDAnimat("/yuansuyinji1_z.role", 4));
					if (tar_p.apd.byMagicAtkRound == 0)
						tar_p.buffIcon.addElement(new BuffIcon(3, hd.skill_AddStateRound));
				}
				break;
			case 5: // 威慑
				if (tar_m != null) {
					tar_m.dc_texiao = new DCharacter(ResManager.getDAnimat("/weishe1_z.role", 4));
					if (tar_m.ed.reduceActionRound == 0)
						tar_m.buffIcon.addElement(new BuffIcon(4, hd.skill_AddStateRound));
				} else if (tar_p != null) {
					tar_p.dc_texiao = new DCharacter(ResManager.getDAnimat("/weishe1_z.role", 4));
					if (tar_p.apd.reduceActionRound == 0)
						tar_p.buffIcon.addElement(new BuffIcon(4, hd.skill_AddStateRound));
				}
				break;
			case 6:
				if (own != null)
					own.dc_dunpai = new DCharacter(ResManager.getDAnimat("/jueduifangyu1_z.role", 4));
				break;
			}
		}
		switch (id) {
		case 1:
			if (own != null)
				own.hd.setAbsoluteDefRound(hd.skill_AddStateRound);
			break;
		case 2:
			if (tar_m != null)
				tar_m.ed.setNoMoveRound(hd.skill_AddStateRound);
			else if (tar_p != null)
				tar_p.apd.setNoMoveRound(hd.skill_AddStateRound);
			break;
		case 3:
			if (tar_m != null)
				tar_m.ed.setNoCastRound(hd.skill_AddStateRound);
			else if (tar_p != null)
				tar_p.apd.setNoCastRound(hd.skill_AddStateRound);
			break;
		case 4: // 元素引击
			if (tar_m != null) {
				// 50 is added as 500 per mille in initRealAtk, so magic hits on this target do
				// +50%; reduceStateRound clears it when the rounds run out.
				tar_m.ed.setDebuff_addAtk_m(50);
				tar_m.ed.setByMagicAtkRound(hd.skill_AddStateRound);
			} else if (tar_p != null) {
				tar_p.apd.setDebuff_addAtk_m(50);
				tar_p.apd.setByMagicAtkRound(hd.skill_AddStateRound);
			}
			break;
		case 5: // 威慑
			if (tar_m != null)
				tar_m.ed.setReduceActionRound(hd.skill_AddStateRound);
			else if (tar_p != null)
				tar_p.apd.setReduceActionRound(hd.skill_AddStateRound);
			break;
		}
	}

	public boolean isAtkPosition() {
		// True only if the current spot matches one of the first three attack spots; each miss
		// sets false and a match breaks out with true. Phase 2 uses this to choose when a normal
		// hit's damage lands.
		boolean b = true;
		for (int i = 0; i < 3; i++) {
			if (hd.x == Battle.position_atk[i][0] && hd.y == Battle.position_atk[i][1]) {
				b = true;
				break;
			}
			b = false;
		}
		return b;
	}

	public boolean isMagicNormalAtk() {
		// Only magic normal attacks use the orb path in moveToTarget.
		return hd.type == 2 && hd.atkType == 0;
	}

	public boolean isNeedMove() { // 是否需要移动
		return (hd.getDistanceX() != 0 || hd.getDistanceY() != 0);
	}

	/**
	 * False while this unit is falling, or while any Enemy target is in direction 5 or any
	 * ArenaPlayer target in direction 12, so the round waits for falls to finish. An empty target
	 * list gives true. As a side effect it clears the casting flag of every ArenaPlayer it checks.
	 */
	public boolean isNoFalldown() {
		boolean b = false;
		if (dc.direCur != DC_FALLDOWN) {
			for (int i = 0; i < target.size(); i++) {
				if (target.elementAt(i) instanceof Enemy) {
					Enemy t = (Enemy) target.elementAt(i);
					if (t.dc.direCur == 5) { // 敌人倒地动作
						return b;
					}
				} else if (target.elementAt(i) instanceof ArenaPlayer) {
					ArenaPlayer t = (ArenaPlayer) target.elementAt(i);
					t.apd.setCasting(false);
					if (t.dc.direCur == 12) { // 玩家倒地动作
						return b;
					}
				}

			}
			return true;
		}
		return b;
	}

	/**
	 * Rolls hit and damage against each living target; dead ones are skipped, so an action spread
	 * over several frames doesn't hit a corpse.
	 */
	public void loadBattleResultData() {
		for (int i = 0; i < target.size(); i++) {
			if (target.elementAt(i) instanceof Enemy) {
				Enemy enemy = (Enemy) target.elementAt(i);
				if (!enemy.ed.isDead()) {
					setAtkState(null, enemy, null);
				}
			} else if (target.elementAt(i) instanceof ArenaPlayer) {
				ArenaPlayer apTar = (ArenaPlayer) target.elementAt(i);
				if (!apTar.apd.isDead()) {
					setAtkState(null, null, apTar);
				}
			} else if (target.elementAt(i) instanceof Hero) {
				Hero hero = (Hero) target.elementAt(i);
				if (!hero.hd.isDead()) {
					setAtkState(hero, null, null);
				}
			}
		}
	}

	/**
	 * Order: reflected damage to self, lifesteal, own pending heal, then each target's pending
	 * damage or heal, and last the own hp clamp. Clearing isAtking is what lets fastMode switch to
	 * the round-over path.
	 */
	public void loadDamagePNG() {
		if (hd.returnAtkValue > 0) { // 判断是否返伤
			hd.setHp(hd.hp - hd.returnAtkValue);
			if (!BattleData.isFastMode) {
				if (BattleData.isArenaBattle) {
					dc_skill = new DCharacter(ResManager.getDAnimat("/fanzhen1.role", 4));
					dc_skill.setDire(1);
				} else {
					dc_skill = new DCharacter(ResManager.getDAnimat("/fanzhen2.role", 4));
				}
				damage.addElement(new Damage(dc, hd.x, hd.y, hd.returnAtkValue, 1, false, false));
			}
			hd.setReturnAtkValue(0);
		}
		if (hd.totalAtkValue > 0) {
			// Lifesteal uses the total dealt this action: skill 19 gets 1/10, 13 and 24 get 1/2,
			// never less than 1 (45 gives 4, 7 gives 1), capped at max hp.
			if (hd.atkType == 1) { // 判断是否有技能吸血
				if (hd.skillID == 19) {
					hd.setTotalAtkValue(hd.totalAtkValue / 10);
					if (hd.totalAtkValue == 0)
						hd.setTotalAtkValue(1);
					if (hd.hp < hd.maxHp) {
						if ((hd.hp + hd.totalAtkValue) < hd.maxHp) {
							hd.setHp(hd.hp + hd.totalAtkValue);
						} else {
							hd.setHp(hd.maxHp);
						}
					}
					if (!BattleData.isFastMode)
						damage.addElement(new Damage(dc, hd.x, hd.y, hd.totalAtkValue, 0, false, false));
				} else if (hd.skillID == 13 || hd.skillID == 24) {
					hd.setTotalAtkValue(hd.totalAtkValue / 2);
					if (hd.totalAtkValue == 0)
						hd.setTotalAtkValue(1);
					if (hd.hp < hd.maxHp) {
						if ((hd.hp + hd.totalAtkValue) < hd.maxHp) {
							hd.setHp(hd.hp + hd.totalAtkValue);
						} else {
							hd.setHp(hd.maxHp);
						}
					}
					if (!BattleData.isFastMode)
						damage.addElement(new Damage(dc, hd.x, hd.y, hd.totalAtkValue, 0, false, false));
				}
			}
			// Reset whether or not it healed, so the next action starts from zero.
			hd.setTotalAtkValue(0);
		}

		if (hd.bearHealValue > 0) {
			if ((hd.hp + hd.bearHealValue) < hd.maxHp) {
				hd.setHp(hd.hp + hd.bearHealValue);
			} else {
				hd.setHp(hd.maxHp);
			}
			if (!BattleData.isFastMode)
				damage.addElement(new Damage(dc, hd.x, hd.y, hd.bearHealValue, 0, false, false));
			hd.setBearHealValue(0);
		}
		for (int i = 0; i < target.size(); i++) {
			// Ally heals are capped at max hp, and pending values are cleared after use.
			if (target.elementAt(i) instanceof Hero) { // 英雄：接收治疗
				Hero hero = (Hero) target.elementAt(i);
				if (!BattleData.isFastMode) {
					if (hero.hd.bearHealValue > 0) {
						hero.damage.addElement(new Damage(hero.dc, hero.hd.x, hero.hd.y, hero.hd.bearHealValue, 0, hero.hd.isBearAtkCri, false));
					}
				}
				if ((hero.hd.hp + hero.hd.bearHealValue) < hero.hd.maxHp) {
					hero.hd.setHp(hero.hd.hp + hero.hd.bearHealValue);
				} else {
					hero.hd.setHp(hero.hd.maxHp);
				}
				hero.hd.setBearAtkCri(false);
				hero.hd.setBearHealValue(0);
				hero.hd.setBearAtkValue(0);
			} else if (target.elementAt(i) instanceof ArenaPlayer) { // 玩家：承受攻击
				ArenaPlayer apTar = (ArenaPlayer) target.elementAt(i);
				if (!BattleData.isFastMode) {
					if (apTar.apd.bearAtkValue > 0) {
						// The last argument passes whether this was a normal attack, not a skill.
						apTar.damage.addElement(new Damage(apTar.dc, apTar.apd.x, apTar.apd.y, apTar.apd.bearAtkValue, 1, apTar.apd.isBearAtkCri, hd.atkType != 1));
					}
				}
				apTar.apd.setHp(apTar.apd.hp - apTar.apd.bearAtkValue);
				// Death at zero also empties fury.
				if (apTar.apd.hp <= 0) {
					apTar.apd.setHp(0);
					apTar.apd.setFury(0);
					apTar.apd.setDead(true);
				}
				apTar.apd.setBearAtkCri(false);
				apTar.apd.setBearHealValue(0);
				apTar.apd.setBearAtkValue(0);
			} else if (target.elementAt(i) instanceof Enemy) { // 敌人：承受攻击
				Enemy enemy = (Enemy) target.elementAt(i);
				if (!BattleData.isFastMode) {
					if (enemy.ed.bearAtkValue > 0) {
						enemy.damage.addElement(new Damage(enemy.dc, enemy.ed.x, enemy.ed.y, enemy.ed.bearAtkValue, 1, enemy.ed.isBearAtkCri, hd.atkType != 1));
					}
				}
				enemy.ed.setHp(enemy.ed.hp - enemy.ed.bearAtkValue);
				if (enemy.ed.hp <= 0) {
					enemy.ed.setHp(0);
					enemy.ed.setFury(0);
					enemy.ed.setDead(true);
				}
				enemy.ed.setBearAtkCri(false);
				enemy.ed.setBearHealValue(0);
				enemy.ed.setBearAtkValue(0);
			}
		}
		// Only clamps; death is decided in setRoundOverState.
		if (hd.hp <= 0) //判断自己
			hd.setHp(0);
		hd.setAtking(false);
	}

	public void loadOrbsPNG() {
		// The orb flies from this unit the horizontal distance to the first Enemy or ArenaPlayer
		// target; Hero targets are skipped. Only one orb exists at a time.
		if (orb == null) {
			for (int i = 0; i < target.size(); i++) {
				if (target.elementAt(i) instanceof ArenaPlayer) {
					ArenaPlayer apTar = (ArenaPlayer) target.elementAt(i);
					orb = new Orbs(hd.x, hd.y, Math.abs(apTar.apd.x - hd.x), 0);
					break;
				} else if (target.elementAt(i) instanceof Enemy) {
					Enemy enemy = (Enemy) target.elementAt(i);
					orb = new Orbs(hd.x, hd.y, Math.abs(enemy.ed.x - hd.x), 0);
					break;
				}
			}
		}
	}

	public void loadSkillPNG() {
		// Runs only once per cast because it releases dc_cast, which marks the cast.
		if (dc_cast != null) {
			dc_cast.removeAllImage();
			dc_cast = null;
			for (int i = 0; i < target.size(); i++) {
				if (target.elementAt(i) instanceof Enemy) {
					Enemy enemy = (Enemy) target.elementAt(i);
					// Skill 16 shows its effect only on fury-based units; every other skill shows
					// it on every target.
					if (hd.skillID == 16) {
						if (enemy.ed.skill_Type == 1) {
							enemy.dc_skill = new DCharacter(ResManager.getDAnimat("/" + BattleData.PNG_Skill[hd.skillID - 1] + "1.role", 4));
							enemy.ed.setTar_SkillID(hd.skillID);
						}
					} else {
						enemy.dc_skill = new DCharacter(ResManager.getDAnimat("/" + BattleData.PNG_Skill[hd.skillID - 1] + "1.role", 4));
						enemy.ed.setTar_SkillID(hd.skillID);
					}
				} else if (target.elementAt(i) instanceof ArenaPlayer) {
					ArenaPlayer apTar = (ArenaPlayer) target.elementAt(i);
					if (hd.skillID == 16) {
						if (apTar.apd.skill_Type == 1) {
							apTar.dc_skill = new DCharacter(ResManager.getDAnimat("/" + BattleData.PNG_Skill[hd.skillID - 1] + "1.role", 4));
							apTar.apd.setTar_SkillID(hd.skillID);
						}
					} else {
						apTar.dc_skill = new DCharacter(ResManager.getDAnimat("/" + BattleData.PNG_Skill[hd.skillID - 1] + "1.role", 4));
						apTar.apd.setTar_SkillID(hd.skillID);
					}
				} else if (target.elementAt(i) instanceof Hero) {
					Hero hero = (Hero) target.elementAt(i);
					if (hd.skillID == 16) {
						if (hero.hd.skill_Type == 1) {
							hero.dc_skill = new DCharacter(ResManager.getDAnimat("/" + BattleData.PNG_Skill[hd.skillID - 1] + "1.role", 4));
							hero.hd.setTar_SkillID(hd.skillID);
						}
					} else {
						hero.dc_skill = new DCharacter(ResManager.getDAnimat("/" + BattleData.PNG_Skill[hd.skillID - 1] + "1.role", 4));
						hero.hd.setTar_SkillID(hd.skillID);
					}
				}
			}
		}
	}

	public void moveToTarget() {
		// Called every frame; nothing happens without targets, so phase 0 applies only while
		// targets are held.
		if (target.size() > 0) {
			switch (state) {
			case 0:
				dc.setDire(DC_STAND);
				break;
			case 1:
				if (isNeedMove()) {
					if (dc.direCur != DC_MOVE) {
						dc.setDire(DC_MOVE);
					}
					// Advances 70 px per frame up to initX + distanceX and interpolates y along
					// the line. With distanceX 200 and distanceY 60: x +70 gives y +21; the third
					// frame clamps at +200 and y +60.
					hd.x += 70;
					if (hd.x > hd.initX + hd.distanceX) {
						hd.x = hd.initX + hd.distanceX;
						state = 2;
						timer_wait.start(Battle.waitTime);
					}
					hd.y = hd.initY + hd.distanceY * (hd.x - hd.initX) / hd.distanceX;
				} else {
					state = 2;
				}
				break;
			case 2:
				if (!hd.isAtkOver()) {
					if (timer_wait.isCD()) {
						// Magic normal attack: play the attack animation, then launch the orb, and
						// resolve the hit only after runOrbs has removed the orb.
						if (isMagicNormalAtk()) {
							if (!isSetDcState) {
								dc.setDire(DC_ATK);
								isSetDcState = true;
								MainCanvas.mc.sound.start(31);
							}
							if (dc.isOver() && !isLoadOrb) {
								dc.setDire(DC_STAND);
								loadOrbsPNG();
								isLoadOrb = true;
							}
							if (isLoadOrb && isSetDcState && orb == null) {
								loadBattleResultData();
								setTargetInjuredState();
								loadDamagePNG();
								hd.setAtkOver(true);
								isLoadOrb = false;
								isSetDcState = false;
							}
						} else {
							if (!isSetDcState) {
								switch (hd.atkType) { // 普通
								// Normal hits roll and set injury animations as the swing starts;
								// the damage lands at once when the unit is away from the attack
								// spots, otherwise at the swing's end below.
								case 0:
									if (dc.direCur != DC_ATK) {
										dc.setDire(DC_ATK);
										MainCanvas.mc.sound.start(31);
										loadBattleResultData();
										setTargetInjuredState();
										if (!isAtkPosition()) {
											loadDamagePNG();
										}
									}
									break;
								case 1: // 技能
									if (dc.direCur != DC_CAST) {
										dc.setDire(DC_CAST);
										// Sound index offset from the skill ID.
										MainCanvas.mc.sound.start(hd.getSkillID() + 6 - 1);
									}
									break;
								}
								isSetDcState = true;
							}
							if (dc.isOver() && isSetDcState) {
								switch (hd.atkType) { // 普通
								case 0:
									if (isAtkPosition()) {
										loadDamagePNG();
									}
									break;
								// Skills resolve everything when the cast animation ends: rolls,
								// injury poses, effects, then hp.
								case 1: // 技能
									loadBattleResultData();
									setTargetInjuredState();
									loadSkillPNG();
									loadDamagePNG();
									break;
								}
								dc.setDire(DC_STAND);
								hd.setAtkOver(true);
								isSetDcState = false;
							}
						}
					} else {
						// Holds direction 0 (DC_STAND) while the delay runs.
						dc.setDire(0);
					}
				} else {
					setStateToBack();
				}
				break;
			case 3:
				if (isNeedMove()) {
					if (dc.direCur != DC_BACK) {
						dc.setDire(DC_BACK);
					}
					// Walks back 70 px per frame along the same line, still using the outbound
					// distanceX; the targets' curTarget flags are cleared on arrival so their
					// icons can show again.
					hd.x -= 70;
					if (hd.x < hd.initX) {
						hd.x = hd.initX;
						state = 4;
					}
					hd.y = hd.initY + hd.distanceY * (hd.x - hd.initX) / hd.distanceX;
				} else {
					state = 4;
				}
				if (state == 4) {
					for (int i = 0; i < target.size(); i++) {
						if (target.elementAt(i) instanceof Enemy) {
							((Enemy) target.elementAt(i)).ed.setCurTarget(false);
						} else if (target.elementAt(i) instanceof ArenaPlayer) {
							((ArenaPlayer) target.elementAt(i)).apd.setCurTarget(false);
						} else if (target.elementAt(i) instanceof Hero) {
							((Hero) target.elementAt(i)).hd.setCurTarget(false);
						}
					}
				}
				break;
			case 4:
				// Repeats each frame until setRoundOverState finishes.
				setRoundOverState();
				break;
			}
		}
	}

	public void reduceStateRound() {
		// Each counter drops by one to a floor of zero. When the magic-vulnerability counter hits
		// zero (2 to 1 to 0), the 50 debuff set by effect 4 is cleared as well.
		if (hd.noMoveRound > 0) {
			hd.setNoMoveRound(hd.noMoveRound - 1);
		}
		if (hd.noCastRound > 0) {
			hd.setNoCastRound(hd.noCastRound - 1);
		}
		if (hd.byMagicAtkRound > 0) {
			hd.setByMagicAtkRound(hd.byMagicAtkRound - 1);
			
			if(hd.byMagicAtkRound == 0)
				hd.setDebuff_addAtk_m(0);
		}
		if (hd.AbsoluteDefRound > 0) {
			hd.setAbsoluteDefRound(hd.AbsoluteDefRound - 1);
		}
		if (hd.reduceActionRound > 0) {
			hd.setReduceActionRound(hd.reduceActionRound - 1);
		}
	}

	public void reviveSingle() {
		// Old data is freed first, the XML tables are loaded so initData can read them, and freed
		// again afterwards. The revived unit comes back at full hp with one round of absolute
		// defence, and its body animation is kept.
		freeDeadData();
		timer_wait.isFree = true;
		Battle.initXML();
		initData();
		dc.setDire(0);
		hd.setAbsoluteDefRound(1);
		if (!BattleData.isFastMode) {
			dc_tszg = new DCharacter(ResManager.getDAnimat("/tianshizhiguang", 4));
			buffIcon.addElement(new BuffIcon(0, 1));
		}
		Battle.freeXML();
		Debug.pl("[--消息--]英雄:" + hd.name + "复活拉~");
	}

	public void run() {
		// Body transitions come first, so phase logic sees injured or falling poses already
		// resolved; then the action, and last the orb, the sway and the dodge effect.
		setDcState();
		if (BattleData.isFastMode)
			fastMode();
		else {
			moveToTarget();
			runDamage();
		}
		runOrbs();
		runRoleDodge();
		runDodge();
	}

	public void runBuffIcon() {
		// Copies the matching counter into each icon (0 defence, 1 no-move, 2 no-cast, 3 magic
		// vulnerability, 4 slow) and drops icons at zero; i-- keeps the next icon from being
		// skipped.
		for (int i = 0; i < buffIcon.size(); i++) {
			BuffIcon bi = (BuffIcon) buffIcon.elementAt(i);
			if (bi.getType() == 0) {
				bi.setRound(hd.AbsoluteDefRound);
			} else if (bi.getType() == 1) {
				bi.setRound(hd.noMoveRound);
			} else if (bi.getType() == 2) {
				bi.setRound(hd.noCastRound);
			} else if (bi.getType() == 3) {
				bi.setRound(hd.byMagicAtkRound);
			} else if (bi.getType() == 4) {
				bi.setRound(hd.reduceActionRound);
			}
			if (bi.getRound() == 0) {
				bi.free();
				buffIcon.removeElementAt(i);
				i--;
			}
		}
	}

	public void runDamage() {
		// Removing in place with i-- keeps the next popup from being skipped.
		for (int i = 0; i < damage.size(); i++) {
			((Damage) damage.elementAt(i)).run();
			if (((Damage) damage.elementAt(i)).isOver) {
				damage.removeElementAt(i);
				i--;
			}
		}
	}

	public void runDodge() {
		if (dodge != null) {
			dodge.run();
			if (dodge.isOver)
				dodge = null;
		}
	}

	public void runOrbs() {
		if (orb != null) {
			orb.run();
			if (orb.isOver)
				orb = null;
		}
	}

	public void runRoleDodge() {
		// From 0 at speed 25: -25, -50, then -75 is clamped to -50 and the direction flips; -25,
		// 0, then 25 is clamped to 0, the direction flips back to 25 and the dodge flag ends. Fast
		// mode ends it at once.
		if (hd.isDodge()) {
			if (!BattleData.isFastMode) {
				hd.dodgeX -= dodgeSpeed;
				if (hd.dodgeX < -50) {
					dodgeSpeed = -dodgeSpeed;
					hd.dodgeX = -50;
				} else if (hd.dodgeX > 0) {
					dodgeSpeed = -dodgeSpeed;
					hd.dodgeX = 0;
					hd.setDodge(false);
				}
			} else {
				hd.dodgeX = 0;
				hd.setDodge(false);
			}
		}
	}

	/**
	 * Row mode heads for the middle attack spot, with y taken from the target's row or the middle.
	 * Single mode: physical stops 130 px short of the target (target x 600, own x 100 gives 370,
	 * arriving at 470), magic goes to the attack spot of the target's row.
	 */
	public void setApDistance(ArenaPlayer tar, boolean isRow) {
		if (isRow) {
			hd.setDistanceX(Math.abs(Battle.position_atk[1][0] - hd.x));
			if (tar != null) {
				hd.setDistanceY(Battle.position_atk[tar.apd.embattleRow][1] - hd.y);
			} else {
				hd.setDistanceY(Battle.position_atk[1][1] - hd.y);
			}
		} else {
			switch (hd.type) {
			case 1:
				hd.setDistanceX(Math.abs(tar.apd.x - hd.x - 130));
				hd.setDistanceY(tar.apd.y - hd.y);
				break;
			case 2:
				hd.setDistanceX(Math.abs(Battle.position_atk[tar.apd.embattleRow][0] - hd.x));
				hd.setDistanceY(Battle.position_atk[tar.apd.embattleRow][1] - hd.y);
				break;
			}
		}
	}

	/**
	 * Turns one hit into pending damage on an arena player. A crit scales by coe_Cri/10 (15 turns
	 * 200 into 300) before absolute defence cuts the value to 1, so the crit flag can still show.
	 */
	public void setArenaPlayerState(ArenaPlayer tar, int value, int order, boolean isCri) {
		tar.apd.setBearAtkCri(isCri);
		if (isCri) {
			value = (hd.coe_Cri * value) / 10;
		}
		// The hit flag limits the fury gain to once per action, so a normal attack on several
		// targets does not stack it; setReadyData clears the flag.
		if (hd.skill_Type == 1 && hd.atkType == 0 && !hd.isHit()) {
			hd.setFury(hd.fury + Battle.addAtkFury);
			hd.setHit(true);

		}
		// Fury-based targets gain fury when hit, except under skill 11.
		if (tar.apd.skill_Type == 1) {
			if (hd.skillID == 11 && hd.atkType == 1) {
				Debug.pl("触发了上帝之鞭技能敌人无法增加怒气");
			} else {
				tar.apd.setFury(tar.apd.fury + Battle.addInjuryFury);
			}
		}
		if (tar.apd.AbsoluteDefRound > 0) {
			value = 1;
		}
		tar.apd.setBearAtkValue(tar.apd.bearAtkValue + value);
		// Adds to the total that loadDamagePNG uses for lifesteal.
		hd.setTotalAtkValue(hd.totalAtkValue + value);
		// Only physical hits (order 1) on a target without a no-cast round trigger reflect, as a
		// percent of the hit: 300 at 70% gives 210. When the share rounds to 0, or this unit is
		// under absolute defence, the reflect is 1 instead.
		if (order == 1 && tar.apd.noCastRound == 0) {
			if (tar.apd.returnAtk_p > 0) { // 判断目标是否有反伤和状态
				hd.setTar_SkillID(tar.apd.skillID);
				int temp = tar.apd.returnAtk_p;
				if (temp * value / 100 > 0 && hd.AbsoluteDefRound == 0) { // 判断目标的反伤技能
					hd.setReturnAtkValue(hd.returnAtkValue + temp * value / 100);
				} else {
					hd.setReturnAtkValue(hd.returnAtkValue + 1);
				}
				Battle.loadSkillNamePNG(2, tar.apd.skillID, 0);
				if (!BattleData.isFastMode)
					tar.apd.setCasting(true);
			}
		}
	}

	/**
	 * Rolls and records one action against one target; Hero targets get no attack recompute. Rolls
	 * compare Math.abs(nextInt() % 100), which lies in 0..99, against a percentage, so hr 90 hits
	 * 90 of 100 values. A miss only sets the target's dodge flag.
	 */
	public void setAtkState(Hero own, Enemy tar_m, ArenaPlayer tar_p) {

		if (tar_m != null) { // 普通攻击攻击力
			initRealAtk(tar_m, null);
		} else if (tar_p != null) {
			initRealAtk(null, tar_p);
		}

		switch (hd.type) { // 普通攻击（物理攻击||魔法攻击）
		case 1: // 物理英雄
			switch (hd.atkType) {
			case 0: // 物理普通技能
				if (Math.abs(Tools.r.nextInt() % 100) < hd.hr) {
					if (tar_m != null) {
						setEnemyState(tar_m, hd.atk_p, 1, (Math.abs(Tools.r.nextInt() % 100) < hd.cri ? true : false));
					} else if (tar_p != null) {
						setArenaPlayerState(tar_p, hd.atk_p, 1, (Math.abs(Tools.r.nextInt() % 100) < hd.cri ? true : false));
					}
				} else {
					if (tar_m != null) {
						tar_m.ed.setDodge(true);
					} else if (tar_p != null) {
						tar_p.apd.setDodge(true);
					}
				}
				break;
			case 1: // 物理特殊技能
				// Forced skills skip the hit roll; skills 2 and 3 only cast their effect, and the
				// rest always hit.
				if (hd.skill_CompelHr == 1) {
					if (hd.skillID == 2 || hd.skillID == 3) { // 强制技能
						castSkill(this, tar_m, tar_p);
					} else {
						if (tar_m != null) {
							// Physical skills always crit at fury 200 or more.
							setEnemyState(tar_m, hd.atk_p, 1, (Math.abs(Tools.r.nextInt() % 100) < hd.skill_Cri || hd.fury >= 200 ? true : false));
						} else if (tar_p != null) {
							setArenaPlayerState(tar_p, hd.atk_p, 1, (Math.abs(Tools.r.nextInt() % 100) < hd.skill_Cri || hd.fury >= 200 ? true : false));
						}
					}
				} else {
					if (Math.abs(Tools.r.nextInt() % 100) < hd.skill_Hr) {
						if (tar_m != null) { // 目标是敌人
							if (!tar_m.ed.isDead()) {
								// On a hit against a living target, skills 11, 12 and 13 always
								// apply their effect and others roll skill_AddStateHr. Skill 12
								// deals no damage and plays the hit pose only.
								if (hd.skillID == 11 || hd.skillID == 12 || hd.skillID == 13 || (Math.abs(Tools.r.nextInt() % 100) < hd.skill_AddStateHr)) {
									castSkill(this, tar_m, tar_p); // 释放技能
								}
							}
							if (hd.skillID != 12) {
								setEnemyState(tar_m, hd.atk_p, 1, (Math.abs(Tools.r.nextInt() % 100) < hd.skill_Cri || hd.fury >= 200 ? true : false));
							} else {
								if (!BattleData.isFastMode)
									tar_m.dc.setDire(4); // 敌人受击动作
							}
						} else if (tar_p != null) {
							if (!tar_p.apd.isDead()) {
								if (hd.skillID == 11 || hd.skillID == 12 || hd.skillID == 13 || (Math.abs(Tools.r.nextInt() % 100) < hd.skill_AddStateHr)) {
									castSkill(this, tar_m, tar_p);
								}
							}
							if (hd.skillID != 12) {
								setArenaPlayerState(tar_p, hd.atk_p, 1, (Math.abs(Tools.r.nextInt() % 100) < hd.skill_Cri || hd.fury >= 200 ? true : false));
							} else {
								if (!BattleData.isFastMode)
									tar_p.dc.setDire(11); // 玩家受击动作
							}
						}
					} else {
						if (tar_m != null) {
							tar_m.ed.setDodge(true);
						} else if (tar_p != null) {
							tar_p.apd.setDodge(true);
						}
					}
				}
				// Any skill use empties fury, whether it hit or missed.
				hd.setFury(0);
				break;
			}
			break;
		case 2: // 法术攻击
			switch (hd.atkType) {
			case 0: // 法术普通技能
				if (Math.abs(Tools.r.nextInt() % 100) < hd.hr) {
					if (tar_m != null) {
						setEnemyState(tar_m, hd.atk_m, 2, (Math.abs(Tools.r.nextInt() % 100) < hd.cri ? true : false));
					} else if (tar_p != null) {
						setArenaPlayerState(tar_p, hd.atk_m, 2, (Math.abs(Tools.r.nextInt() % 100) < hd.cri ? true : false));
					}
				} else {
					if (tar_m != null) {
						tar_m.ed.setDodge(true);
					} else if (tar_p != null) {
						tar_p.apd.setDodge(true);
					}
				}
				break;
			case 1: // 法术特殊技能
				if (hd.skill_CompelHr == 1) {
					// Forced magic skills 14, 15 and 16 work on the ally passed as own by
					// loadBattleResultData.
					if (hd.skillID == 14 || hd.skillID == 15 || hd.skillID == 16) {
						castSkill(own, null, null);
					} else {
						if (tar_m != null) {
							setEnemyState(tar_m, hd.atk_m, 2, (Math.abs(Tools.r.nextInt() % 100) < hd.skill_Cri ? true : false));
						} else if (tar_p != null) {
							setArenaPlayerState(tar_p, hd.atk_m, 2, (Math.abs(Tools.r.nextInt() % 100) < hd.skill_Cri ? true : false));
						}
					}
				} else {
					if (Math.abs(Tools.r.nextInt() % 100) < hd.skill_Hr) {
						if (tar_m != null) { // 目标是敌人
							if (!tar_m.ed.isDead()) {
								if (hd.skillID == 11 || hd.skillID == 12 || hd.skillID == 13 || (Math.abs(Tools.r.nextInt() % 100) < hd.skill_AddStateHr)) {
									castSkill(this, tar_m, tar_p); // 释放技能
								}
							}
							if (hd.skillID != 12) {
								setEnemyState(tar_m, hd.atk_m, 2, (Math.abs(Tools.r.nextInt() % 100) < hd.skill_Cri ? true : false));
							} else {
								if (!BattleData.isFastMode)
									tar_m.dc.setDire(4); // 敌人受击动作
							}
						} else if (tar_p != null) {
							if (!tar_p.apd.isDead()) {
								if (hd.skillID == 11 || hd.skillID == 12 || hd.skillID == 13 || (Math.abs(Tools.r.nextInt() % 100) < hd.skill_AddStateHr)) {
									castSkill(this, tar_m, tar_p);
								}
							}
							if (hd.skillID != 12) {
								setArenaPlayerState(tar_p, hd.atk_m, 2, (Math.abs(Tools.r.nextInt() % 100) < hd.skill_Cri ? true : false));
							} else {
								if (!BattleData.isFastMode)
									tar_p.dc.setDire(11); // 玩家受击动作
							}
						}
					} else {
						if (tar_m != null) {
							tar_m.ed.setDodge(true);
						} else if (tar_p != null) {
							tar_p.apd.setDodge(true);
						}
					}
				}
				hd.setFury(0);
				break;
			}
			break;
		}
	}

	public void setDcState() {
		// Falling becomes dead and hurt becomes standing once their animations end.
		if (dc.direCur == DC_FALLDOWN) {
			if (dc.isOver())
				dc.setDire(DC_DEAD);
		} else if (dc.direCur == DC_INJURED) {
			if (dc.isOver())
				dc.setDire(DC_STAND);

		}
	}

	/**
	 * Same rules as setApDistance, for Enemy targets.
	 */
	public void setDistance(Enemy tar, boolean isRow) {
		if (isRow) {
			hd.setDistanceX(Math.abs(Battle.position_atk[1][0] - hd.x));
			if (tar != null) {
				hd.setDistanceY(Battle.position_atk[tar.ed.embattleRow][1] - hd.y);
			} else {
				hd.setDistanceY(Battle.position_atk[1][1] - hd.y);
			}
		} else {
			switch (hd.type) {
			case 1: // 物理
				hd.setDistanceX(Math.abs(tar.ed.x - hd.x - 130));
				hd.setDistanceY(tar.ed.y - hd.y);
				break;
			case 2: // 魔法
				hd.setDistanceX(Math.abs(Battle.position_atk[tar.ed.embattleRow][0] - hd.x));
				hd.setDistanceY(Battle.position_atk[tar.ed.embattleRow][1] - hd.y);
				break;
			}
		}

	}

	/**
	 * Same rules as setArenaPlayerState for Enemy targets, except that reflect here neither loads
	 * a skill name nor sets the target casting.
	 */
	public void setEnemyState(Enemy tar, int value, int order, boolean isCri) {
		tar.ed.setBearAtkCri(isCri);
		if (isCri) {
			value = (hd.coe_Cri * value) / 10;
		}
		if (hd.skill_Type == 1 && hd.atkType == 0 && !hd.isHit()) {
			hd.setFury(hd.fury + Battle.addAtkFury);
			hd.setHit(true);

		}
		if (tar.ed.skill_Type == 1) {
			if (hd.skillID == 11 && hd.atkType == 1) {
				Debug.pl("触发了上帝之鞭技能敌人无法增加怒气");
			} else {
				tar.ed.setFury(tar.ed.fury + Battle.addInjuryFury);
			}
		}
		if (tar.ed.AbsoluteDefRound > 0) {
			value = 1;
		}
		tar.ed.setBearAtkValue(tar.ed.bearAtkValue + value);
		hd.setTotalAtkValue(hd.totalAtkValue + value);
		if (order == 1 && tar.ed.noCastRound == 0) {
			if (tar.ed.returnAtk_p > 0) { // 判断目标是否有反伤和状态
				hd.setTar_SkillID(tar.ed.skillID);
				int temp = tar.ed.returnAtk_p;
				if (temp * value / 100 > 0 && hd.AbsoluteDefRound == 0) {
					hd.setReturnAtkValue(hd.returnAtkValue + temp * value / 100);
				} else {
					hd.setReturnAtkValue(hd.returnAtkValue + 1);
				}
			}
		}
	}

	public void setReadyData() {
		// Clears the per-round flags so getTarget and the fury gain can run again.
		hd.setGetTarget(false);
		hd.setHit(false);
		hd.setAtkOver(false);
		hd.setRoundOver(false);
		// Agility = base + horse + count × per-count bonus, then the per-mille step: 110 with buff
		// 10 gives 110*1100/1000 = 121. action comes from Tools.getLimitRandom of it.
		hd.setAgi(hd.baseAgi + hd.horse_baseAgi + hd.horse_Level * hd.horse_addAgi_Level);
		hd.setAgi(hd.agi * (hd.buff_addAgi * 10 + 1000 + hd.embattle_addAgi) / 1000);
		hd.setAction(Tools.getLimitRandom(hd.agi, 30, 30));
		if (hd.reduceActionRound > 0) {
			// A slowed unit keeps 20%: 150 becomes 30.
			hd.setAction(hd.action - hd.action * 80 / 100);
			Debug.pl("英雄" + hd.name + "状态:行动力降低80%");
		}
	}

	public void setRoundOverState() {
		// When hp is at or below zero the unit is marked dead and starts falling, and it returns
		// early with its targets kept. isNoFalldown then stays false until setDcState has turned
		// the fall into DC_DEAD; after that the dead branch is skipped and the round closes.
		if (isNoFalldown()) {
			if (!hd.isDead()) {
				if (hd.hp <= 0) {
					hd.setFury(0);
					hd.setDead(true);
					dc.setDire(DC_FALLDOWN);
					MainCanvas.mc.sound.start(5);
					return;
				} else {
					dc.setDire(DC_STAND);
				}
			}
			target.removeAllElements();
			hd.setCasting(false);
			hd.setDistanceX(0);
			hd.setDistanceY(0);
			hd.setRoundOver(true);
		}
	}

	public void setStateToBack() {
		// Waits for its own skill effect and for every target to settle: living targets out of the
		// hit pose, not swaying, with no effects playing; dead targets with their animation
		// finished; and no popups left. Any check that fails returns and is retried on the next
		// frame.
		if (dc_skill == null || dc_skill.isOver()) {
			for (int i = 0; i < target.size(); i++) {
				if (target.elementAt(i) instanceof Enemy) {
					Enemy tar = (Enemy) target.elementAt(i);
					if (!tar.ed.isDead()) {
						if (tar.dc.direCur == 4 || tar.ed.dodgeX != 0 || (tar.dc_texiao != null && !tar.dc_texiao.isOver()) || (tar.dc_skill != null && !tar.dc_skill.isOver())) { // 4: 敌人受击动作
							return;
						}
					} else {
						if (!tar.dc.isOver()) {
							return;
						}
					}
					if (tar.damage.size() > 0) {
						return;
					}
				} else if (target.elementAt(i) instanceof ArenaPlayer) {
					ArenaPlayer tar = (ArenaPlayer) target.elementAt(i);
					if (!tar.apd.isDead()) {
						if (tar.dc.direCur == 11 || tar.apd.dodgeX != 0 || (tar.dc_texiao != null && !tar.dc_texiao.isOver()) || (tar.dc_skill != null && !tar.dc_skill.isOver())) { // 11: 玩家受击动作
							return;
						}
					} else {
						if (!tar.dc.isOver()) {
							return;
						}
					}
					if (tar.damage.size() > 0) {
						return;
					}
				} else if (target.elementAt(i) instanceof Hero) {
					Hero tar = (Hero) target.elementAt(i);
					if (!tar.hd.isDead()) {
						if ((tar.dc_texiao != null && !tar.dc_texiao.isOver()) || (tar.dc_skill != null && !tar.dc_skill.isOver())) {
							return;
						}
					}
					if (tar.damage.size() > 0) {
						return;
					}
				}
			}
			state = 3;
		}
	}

	public void setStateToGo() {
		// Normal attacks always take one enemy (type 1); skills take their own type and start the
		// cast flash that loadSkillPNG waits for.
		switch (hd.atkType) {
		case 0:
			hd.setTargetType(1);
			break;
		case 1:
			setTargetType();
			initTeXiao(this, null, null, 0);
			break;
		}
		// Skipped when setTargetType already filled the list, as skill 2 does.
		if (target.size() == 0) {
			switch (hd.getTargetType()) {
			case 1: // 1.单个敌人
				getOneEnemyTarget();
				break;
			case 2: // 2.随机五个敌人
				getRandomEnemyTarget(5);
				break;
			case 3: // 3.随机一个敌人
				getRandomEnemyTarget(1);
				break;
			case 4: // 4.随机二个敌人
				getRandomEnemyTarget(2);
				break;
			case 5: // 5.随机三个敌人
				getRandomEnemyTarget(3);
				break;
			case 6: // 6.随机四个敌人
				getRandomEnemyTarget(4);
				break;
			case 7: // 7.敌方单排
				getRowEnemyTarget();
				break;
			case 8: // 8.敌方单列
				getColEnemyTarget();
				break;
			case 9: // 9.自己
				getOwnTarget();
				break;
			case 10: // 10.友方全体
				getRandomFriendTarget(5);
				break;
			case 11: // 11.友方単个
				getRandomFriendTarget(1);
				break;
			case 12: // 12.友方两个
				getRandomFriendTarget(2);
				break;
			case 13: // 13.友方三个
				getRandomFriendTarget(3);
				break;
			case 14: // 14.友方四个
				getRandomFriendTarget(4);
				break;
			default: // 1.单个敌人
				getOneEnemyTarget();
				break;
			}
		}
		// The curTarget flags hide the targets' buff icons; phase 3 clears them.
		for (int i = 0; i < target.size(); i++) {
			if (target.elementAt(i) instanceof Enemy) {
				((Enemy) target.elementAt(i)).ed.setCurTarget(true);
			} else if (target.elementAt(i) instanceof ArenaPlayer) {
				((ArenaPlayer) target.elementAt(i)).apd.setCurTarget(true);
			} else if (target.elementAt(i) instanceof Hero) {
				((Hero) target.elementAt(i)).hd.setCurTarget(true);
			}
		}
		state = 1;
	}

	public void setTargetInjuredState() { // 目标受伤特效
		// The hit pose is chosen, or the shield effect under absolute defence. A fall is chosen
		// when pending damage is at least the current hp, which is checked before loadDamagePNG
		// subtracts it, and this check runs even in fast mode.
		for (int i = 0; i < target.size(); i++) {
			if (target.elementAt(i) instanceof ArenaPlayer) {
				ArenaPlayer apTar = (ArenaPlayer) target.elementAt(i);
				if (!BattleData.isFastMode) {
					if (apTar.apd.bearAtkValue > 0) {
						if (apTar.apd.AbsoluteDefRound == 0) {
							apTar.dc.setDire(11); // 玩家受击动作
						} else {
							apTar.initTeXiao(null, apTar, 6);
						}
					}
					if (apTar.apd.isDodge()) {
						apTar.dodge = new Dodge(apTar.apd.x, apTar.apd.y);

					}
				}
				if (apTar.apd.hp <= apTar.apd.bearAtkValue) {
					apTar.dc.setDire(12); // 玩家倒地动作
					MainCanvas.mc.sound.start(5);
				}
			} else if (target.elementAt(i) instanceof Enemy) {
				Enemy enemy = (Enemy) target.elementAt(i);
				if (!BattleData.isFastMode) {
					if (enemy.ed.bearAtkValue > 0) {
						if (enemy.ed.AbsoluteDefRound == 0) {
							enemy.dc.setDire(4); // 敌人受击动作
						} else {
							enemy.initTeXiao(null, enemy, 6);
						}
					}
					if (enemy.ed.isDodge()) {
						enemy.dodge = new Dodge(enemy.ed.x, enemy.ed.y);
					}
				}
				if (enemy.ed.hp <= enemy.ed.bearAtkValue) {
					enemy.dc.setDire(5); // 敌人倒地动作
					MainCanvas.mc.sound.start(5);
				}
			}
		}
	}

	/**
	 * Skill 2 fills the list directly with the enemy of the highest hp percentage above 0, the
	 * first one on ties, so dead enemies are never chosen. Any other skill copies its table target
	 * type.
	 */
	public void setTargetType() {
		switch (hd.skillID) {
		case 2:// 按百分比换血：选生命百分比最高的敌人
			int temp_hp = 0;
			for (int i = 0; i < Battle.v_enemy.size(); i++) {
				if (Battle.v_enemy.elementAt(i) instanceof Enemy) {
					Enemy enemy = (Enemy) Battle.v_enemy.elementAt(i);
					if ((enemy.ed.hp * 100 / enemy.ed.maxHp) > temp_hp) {
						temp_hp = (enemy.ed.hp * 100 / enemy.ed.maxHp);
						target.removeAllElements();
						target.addElement(enemy);
						setDistance(enemy, false);
					}
				} else if (Battle.v_enemy.elementAt(i) instanceof ArenaPlayer) {
					ArenaPlayer apTar = (ArenaPlayer) Battle.v_enemy.elementAt(i);
					if ((apTar.apd.hp * 100 / apTar.apd.maxHp) > temp_hp) {
						temp_hp = (apTar.apd.hp * 100 / apTar.apd.maxHp);
						target.removeAllElements();
						target.addElement(apTar);
						setApDistance(apTar, false);
					}
				}
			}
			break;
		default:
			hd.setTargetType(hd.skill_TargetType);
			break;
		}
	}
}
