/*
 * Runs one enemy unit in a turn-based battle. The constructor expands the EnemyData template in
 * eData into a working EnemyData in ed, with level, equipment tiers, star scaling and formation
 * bonuses, and then loads the unit's animation. getTarget starts a turn: it picks a normal attack
 * or a skill and fills target, and run then drives moveToTarget frame by frame to walk out,
 * strike, walk back and close the round. Hits are resolved by setAtkState, setHeroState and
 * castSkill into pending fields on both sides (bearAtkValue, bearHealValue, totalAtkValue,
 * returnAtkValue), which loadDamagePNG writes into hp and then zeroes. In fast mode, fastMode runs
 * the same resolution with no movement or effect animations.
 */
package android.tlcs.sprite;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.battletools.BuffIcon;
import android.tlcs.battletools.Damage;
import android.tlcs.battletools.Dodge;
import android.tlcs.battletools.Orbs;
import android.tlcs.data.ArmorData;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.EmBattleData;
import android.tlcs.data.EnemyData;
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
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Enemy {
	/**
	 * Nothing here assigns DC_STATE, so it is still 0 when initRes calls dc.setDire with it, and a
	 * new enemy therefore starts in the stand direction.
	 */
	public int DC_STATE;
	/**
	 * Direction indices passed to DCharacter.setDire. The same values are compared against a
	 * hero's dc.direCur, so heroes and enemies share this numbering.
	 */
	public final int DC_STAND = 0;
	public final int DC_MOVE = 1;
	public final int DC_ATK = 2;
	public final int DC_CAST = 3;	// 技能释放
	public final int DC_INJURED = 4;
	public final int DC_FALLDOWN = 5;
	public final int DC_DEAD = 6;
	public final int DC_BACK = 7;

	/**
	 * Drawn under the enemy while it is alive. initRes picks one of three images by battle type
	 * and scene, and freeRes recycles it.
	 */
	Bitmap img_yz;

	public DCharacter dc;
	public DCharacter dc_cast;	// 吟唱
	public DCharacter dc_texiao;// 特效
	public DCharacter dc_dunpai;// 盾牌特效
	public DCharacter dc_skill;	//技能特效
	public DCharacter dc_zysp;	// 扣减生命值特效

	public EnemyData ed;
	public Orbs orb;			// 魔法弹

	/**
	 * Formation slot as read from eData, counted from 1. initEnemyData stores position - 1 in ed,
	 * and initRealData splits that into a row and a column.
	 */
	private int position;

	/**
	 * Filled by setStateToGo when a turn begins and emptied by setRoundOverState. While it is
	 * non-empty, moveToTarget and fastMode keep driving the turn. It can hold Hero objects, Enemy
	 * objects, or this enemy itself.
	 */
	public Vector target;		// 攻击目标
	/**
	 * Popups drawn over this enemy. loadDamagePNG adds to this list and also to the damage lists
	 * of its targets, and runDamage drops each popup once it reports isOver.
	 */
	public Vector damage;		// 伤害数值
	public Vector buffIcon;		// 增益状态图标

	/**
	 * Turn phase used by moveToTarget: 1 walk out, 2 wait and attack, 3 walk back, 4 close the
	 * round, 0 stand. setStateToGo sets it to 1. After 4 nothing resets it, but setRoundOverState
	 * empties target, which leaves moveToTarget idle until the next turn.
	 */
	int state;
	/**
	 * isLoadOrb records that the projectile of a magic normal attack has been launched, and
	 * isSetDcState records that the attack or cast animation has been started this turn.
	 * moveToTarget clears both once the attack has resolved.
	 */
	boolean isLoadOrb;
	boolean isSetDcState;

	public Dodge dodge;
	/**
	 * Step for the sideways dodge offset in runRoleDodge. dodgeX goes 25, 50, then clamps at 50
	 * and the sign flips, then 25, 0, then clamps at 0. At that point the sign flips back to +25
	 * and the dodge flag is cleared.
	 */
	int dodgeSpeed = 25;

	/**
	 * Pause between reaching the attack spot and striking. moveToTarget starts it with
	 * Battle.waitTime on arrival, and freeData and revive mark it free.
	 */
	Timer timer_wait;

	/**
	 * Source template for initEnemyData. It outlives freeDeadData, which is why revive can rebuild
	 * ed from it.
	 */
	public EnemyData eData;

	/**
	 * Pixel span of the hp and fury bars. drawName slides the clip window left by the missing
	 * fraction of this width.
	 */
	public int dc_w = 120;

	/**
	 * Vertical offset for the floating hp-loss images. draw30P lowers it by 5 each frame it draws
	 * them.
	 */
	int offY;
	public Bitmap img_reduce;	// 减少
	public Bitmap img_30p;		// 30p

	/**
	 * The order matters. position must be read before initData, because initEnemyData derives the
	 * formation slot from it. initRes needs ed.id, so it runs last.
	 */
	public Enemy(EnemyData enemy) {
		eData = enemy;
		position = eData.getEmbattle_position();
		initData();
		initRes();
	}

	/**
	 * Shows the two hp-loss images that drawZYSP loads, side by side and centred on ed.x, rising 5
	 * pixels per frame. The left image starts at x - (wr + w30) / 2 and the right one starts wr
	 * pixels further right.
	 */
	private void draw30P(Graphics g) {
		if (img_reduce != null) {
			offY -= 5;
			Tools.drawImage(g, img_reduce,
					ed.x - (img_reduce.getWidth() + img_30p.getWidth()) / 2,
					ed.y + offY - 75 - 10 - img_30p.getHeight(), 0);
			Tools.drawImage(g, img_30p,
					ed.x + (img_reduce.getWidth() - img_30p.getWidth()) / 2,
					ed.y + offY - 75 - 10 - img_30p.getHeight(), 0);
		}
		// offY runs -5, -10, ..., -55, so the images are drawn on 11 frames. Then both are
		// recycled and offY returns to 0 for the next use.
		if (offY < -50) {
			offY = 0;
			if (img_reduce != null) {
				img_reduce.recycle();
				img_reduce = null;
			}
			if (img_30p != null) {
				img_30p.recycle();
				img_30p = null;
			}
		}
	}

	/**
	 * Applies the side effect of the skill in ed.skillID to the hero passed in, to the friendly
	 * enemy passed in, or to this enemy. No direct damage is dealt here; setHeroState accumulates
	 * that separately. Heal and swap amounts are only queued in bear fields for loadDamagePNG.
	 * Skill IDs without a case do nothing.
	 */
	public void castSkill(Hero hero, Enemy enemy) {
		int maxPct = 0;
		int healValue = 0;
		switch (ed.skillID) {
		case 2:
			// Skill 2 swaps hp percentages. Example: hero 800/1000 (80%) and enemy 20/100 (20%).
			// The hero's pending damage grows by 800 - 20*1000/100 = 600, leaving 200 (20%). The
			// enemy's pending heal is 100*80/100 - 20 = 60, bringing it to 80.
			maxPct = (hero.hd.hp * 100 / hero.hd.maxHp);
			// When the enemy's share scaled to the hero's max rounds to 0, the hero takes hp - 1
			// instead, so the swap itself never kills.
			if ((ed.hp * hero.hd.maxHp / ed.maxHp) > 0) {
				hero.hd.setBearAtkValue(hero.hd.bearAtkValue + hero.hd.hp
						- (ed.hp * hero.hd.maxHp / ed.maxHp));
			} else {
				hero.hd.setBearAtkValue(hero.hd.bearAtkValue + hero.hd.hp - 1);
			}
			ed.setBearHealValue(ed.bearHealValue + ed.maxHp * maxPct / 100
					- ed.hp);
			Debug.pl(ed.name + "--当生命不足30%时发动，同敌方剩余生命值百分比最高的单位按百分比换血。");
			break;
		case 3:
			// Skill 3 puts this enemy under absolute defence for skill_AddStateRound rounds. For a
			// hero, setHeroState cuts every hit to 1 while the same counter is above 0.
			initTeXiao(null, this, 1);
			Debug.pl(ed.name + "--技能发动后受到任何攻击仅受到1点伤害，效果持续2回合");
			break;
		case 10:
			initTeXiao(hero, null, 2);
			Debug.pl(ed.name + "--对随机两个敌方单位造成伤害，并有几率令目标无法行动持续2回合。");
			break;
		case 11:
			// Removes 55 fury from the hero, floored at 0. Example: 40 fury becomes 0 and 120
			// becomes 65.
			if ((hero.hd.fury - 55) < 0) {
				hero.hd.setFury(0);
			} else {
				hero.hd.setFury(hero.hd.fury - 55);
			}
			Debug.pl(ed.name + "--降低所有敌方单位一定怒气，并造成法术伤害。（怒气减55）");
			break;
		case 12:
			initTeXiao(hero, null, 3);
			Debug.pl(ed.name + "--令随机两个敌方单位无法施放技能持续2回合。");
			break;
		case 13:
			// Skills 13 and 24 have no effect here. Their self-heal of half the damage dealt is
			// applied in loadDamagePNG from totalAtkValue.
			Debug.pl(ed.name + "--对敌方单体造成物理伤害并回复自身一定生命值。（伤害的50%）");
			break;
		case 14:
			// The heal is a random value drawn by Tools.getLimitRandom from ed.heal with limits 30
			// and 30. It is added to the target's pending heal, so several targets each get their
			// own roll.
			healValue = Tools.getLimitRandom(ed.heal, 30, 30);
			enemy.ed.setBearHealValue(enemy.ed.bearHealValue + healValue);
			Debug.pl(ed.name + "--恢复随机三个友方单位一定生命值。");
			break;
		case 15:
			// Clears every negative counter and the physical and magic damage debuffs. runBuffIcon
			// then removes the matching icons, because their rounds read 0.
			enemy.ed.setNoMoveRound(0);
			enemy.ed.setNoCastRound(0);
			enemy.ed.setReduceActionRound(0);
			enemy.ed.setByMagicAtkRound(0);
			enemy.ed.setDebuff_addAtk_p(0);
			enemy.ed.setDebuff_addAtk_m(0);
			healValue = Tools.getLimitRandom(ed.heal, 30, 30);
			enemy.ed.setBearHealValue(enemy.ed.bearHealValue + healValue);
			Debug.pl(ed.name + "--恢复全体友方单位一定生命值并解除所有负面效果。");
			break;
		case 16:
			// Fury is added without a cap here. drawName draws any value of 100 or more as a full
			// bar.
			enemy.ed.setFury(enemy.ed.fury + 50);
			Debug.pl(ed.name + "--增加全体友方单位一定怒气值。（怒气加50）");
			break;
		case 17:
			initTeXiao(hero, null, 4);
			Debug.pl(ed.name + "--对敌方全体单位造成伤害，并有几率令目标受到的法术伤害增加。（增加50%）");
			break;
		case 18:
			initTeXiao(hero, null, 5);
			Debug.pl(ed.name + "--对敌方全体单位造成伤害，并有几率减低目标一定速度持续2回合。（减少80%的实际出手速度）");
			break;
		case 20:
			initTeXiao(hero, null, 5);
			Debug.pl(ed.name + "--对随机两个敌方单位造成伤害，并有几率减低目标一定速度持续2回合。（减少80%的实际出手速度）");
			break;
		case 22:
			initTeXiao(hero, null, 3);
			Debug.pl(ed.name + "--对所有敌方单位造成法术伤害，并有几率令其无法施放技能持续2回合。");
			break;
		case 23:
			initTeXiao(hero, null, 2);
			Debug.pl(ed.name + "--对敌方全体单位造成法术伤害,并有几率令目标无法行动持续2回合。");
			break;
		case 24:
			Debug.pl(ed.name + "--对敌方单体造成法术伤害并回复自身一定生命值。（伤害的50%）");
			break;
		case 25:
			initTeXiao(hero, null, 5);
			Debug.pl(ed.name + "--对敌方全体单位造成伤害，并有几率减低目标一定速度持续2回合。（减少80%的实际出手速度）");
			break;
		}
	}

	/**
	 * Paints the body, then effects, then buff icons, then the hp-loss images on top. Names,
	 * popups, dodge text, projectiles and drawZYSP have their own draw methods so that the battle
	 * screen can layer them.
	 */
	public void draw(Graphics g) {
		drawEnemy(g);
		drawTexiao(g);
		drawBuffIcon(g);
		draw30P(g);
	}

	/**
	 * Index of the buff icon currently shown. drawBuffIcon shows one icon at a time and moves on
	 * when that icon's animation ends.
	 */
	int bi_loop;
	BuffIcon bi;

	/**
	 * runBuffIcon runs first, so expired icons are gone before one is picked. Icons are hidden in
	 * fast mode, while this enemy is attacking (target non-empty), when it is dead, and while it
	 * is someone's current target.
	 */
	public void drawBuffIcon(Graphics g) {
		runBuffIcon();
		if (!BattleData.isFastMode) {
			if (target.size() == 0) {
				if (!ed.isDead() && !ed.isCurTarget()) {
					if (buffIcon.size() > 0) {
						// runBuffIcon may have shrunk the list since the last frame, so an index
						// past the end wraps to 0. Example: with 3 icons and bi_loop 3, the loop
						// restarts at icon 0.
						bi_loop = bi_loop > buffIcon.size() - 1 ? 0 : bi_loop;
						bi = (BuffIcon) buffIcon.elementAt(bi_loop);
						bi.draw(g, ed.x, ed.y);
						if (bi.dc.isOver()) {
							bi_loop++;
						}
					}
				}
			}
		}
	}

	public void drawDamage(Graphics g) {
		if (!BattleData.isFastMode) {
			for (int i = 0; i < damage.size(); i++) {
				((Damage) damage.elementAt(i)).drawValue(g);
			}
		}
	}

	public void drawDodge(Graphics g) {
		if (dodge != null) {
			dodge.draw(g);
		}
	}

	public void drawEnemy(Graphics g) {
		// The base image is skipped once dead, but dc is still painted so the fall and dead
		// animations stay visible. ed.y + 75 is the foot line used by the body and several
		// effects.
		if (!ed.isDead()) {
			Tools.drawImage(g, img_yz, ed.x - img_yz.getWidth() / 2, ed.y + 75
					- img_yz.getHeight() / 2, 0);
		}
		dc.paint(g, ed.x + ed.dodgeX, ed.y + 75);
	}

	/**
	 * Stacks the name, the hp bar and, for fury users, the fury bar above the head. All are
	 * shifted by dodgeX so they follow the dodge step. Nothing is drawn once the enemy is dead.
	 */
	public void drawName(Graphics g) {
		String name = null;
		if (!ed.isDead()) {
			// 血条
			Tools.drawImage(g, Battle.img_xue_bg, ed.x + ed.dodgeX - dc_w / 2,
					ed.y - 75 - Battle.img_nu_bg.getHeight() * 3
							- Battle.img_xue_bg.getHeight() - 2, 0);
			// Clips the full bar image to the remaining hp. The window starts dc_w * (maxHp - hp)
			// / maxHp pixels left of the bar. Example: maxHp 200, hp 50 gives 120 * 150 / 200 =
			// 90. With a bar image dc_w wide, only the leftmost 30 pixels show.
			g.setClip(ed.x + ed.dodgeX - dc_w / 2 - dc_w
					* (ed.maxHp - ed.hp) / ed.maxHp, ed.y - 75
					- Battle.img_nu_bg.getHeight() * 3
					- Battle.img_xue_bg.getHeight() - 2,
					Battle.img_xue.getWidth(), Battle.img_xue.getHeight());
			Tools.drawImage(g, Battle.img_xue, ed.x + ed.dodgeX - dc_w / 2,
					ed.y - 75 - Battle.img_nu_bg.getHeight() * 3
							- Battle.img_xue_bg.getHeight() - 2, 0);
			// The clip must be reset to the full screen before the next draw, or later drawing
			// this frame would be cut to the bar area.
			g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);

			// 怒气
			if (ed.skill_Type == 1) {
				// Same technique with 100 as the full value. Example: fury 25 shifts the window
				// 120 * 75 / 100 = 90 pixels, leaving a quarter of the bar. At 100 or more, the
				// full bar is drawn without its background.
				if (ed.fury < 100) {
					Tools.drawImage(g, Battle.img_nu_bg, ed.x + ed.dodgeX
							- dc_w / 2, ed.y - 75 - Battle.img_nu_bg.getHeight()
							* 3, 0);
					g.setClip(ed.x + ed.dodgeX - dc_w / 2 - dc_w
							* (100 - ed.fury) / 100, ed.y - 75
							- Battle.img_nu_bg.getHeight() * 3,
							Battle.img_xue.getWidth(),
							Battle.img_xue.getHeight());
					Tools.drawImage(g, Battle.img_nu, ed.x + ed.dodgeX - dc_w
							/ 2, ed.y - 75 - Battle.img_nu_bg.getHeight() * 3,
							0);
				} else {
					Tools.drawImage(g, Battle.img_nu, ed.x + ed.dodgeX - dc_w
							/ 2, ed.y - 75 - Battle.img_nu_bg.getHeight() * 3,
							0);
				}
			}
			g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);

			// 名字
			if (BattleData.curBattleType != 0
					&& (BattleData.curBattleType != 1 || ed.bodyType <= 1)
					&& (BattleData.curBattleType != 2 || ed.bodyType <= 2)) {
				name = "精英" + ed.name;
				// Centres the text over the bar by treating each character as 32 pixels. The
				// prefix adds two characters, hence length + 2. Example: a 4-character name with
				// the prefix is 192 pixels wide, so it starts (barWidth - 192) / 2 in from the
				// bar's left edge.
				Tools.drawString(g, name, ed.x + ed.dodgeX - dc_w / 2
						+ (Battle.img_xue.getWidth() - (ed.name.length() + 2)
								* 32) / 2, ed.y - 75
						- Battle.img_nu_bg.getHeight()
						- Battle.img_xue_bg.getHeight() * 4 - 32,
						0, 32, ed.star_color);
			} else {
				name = ed.name;
				Tools.drawString(g, name, ed.x + ed.dodgeX - dc_w / 2
						+ (Battle.img_xue.getWidth() - ed.name.length()
								* 32) / 2, ed.y - 75
						- Battle.img_nu_bg.getHeight()
						- Battle.img_xue_bg.getHeight() * 4 - 32,
						0, 32, ed.star_color);
			}
		}
	}

	public void drawOrbs(Graphics g) {
		if (orb != null) {
			orb.draw(g);
		}
	}

	/**
	 * None of these effects are drawn in fast mode. The cast aura is removed by loadSkillPNG, and
	 * the shield and skill effects free themselves here when their animation ends.
	 */
	public void drawTexiao(Graphics g) {
		if (!BattleData.isFastMode) {
			if (dc_cast != null) {
				dc_cast.paint(g, ed.x + ed.dodgeX, ed.y + 75);
			}
			if (dc_dunpai != null) {
				if (!dc_dunpai.isOver()) {
					dc_dunpai.paint(g, ed.x + ed.dodgeX, ed.y);
				} else {
					dc_dunpai.removeAllImage();
					dc_dunpai = null;
				}
			}
			if (dc_skill != null) {
				// For these incoming skill IDs the effect is anchored at the foot line; every
				// other skill effect is anchored at ed.y.
				if (ed.tar_SkillID == 4 || ed.tar_SkillID == 5
						|| ed.tar_SkillID == 6 || ed.tar_SkillID == 7
						|| ed.tar_SkillID == 13 || ed.tar_SkillID == 18) {
					dc_skill.paint(g, ed.x, ed.y + 75);
				} else {
					dc_skill.paint(g, ed.x, ed.y);
				}
				if (dc_skill.isOver()) {
					dc_skill.removeAllImage();
					dc_skill = null;
				}
			} else if (dc.direCur == DC_STAND) {
				if (dc_texiao != null) {
					if (!dc_texiao.isOver()) {
						dc_texiao.paint(g, ed.x + ed.dodgeX, ed.y);
					} else {
						dc_texiao.removeAllImage();
						dc_texiao = null;
					}
				}
			}
		}
	}

	/**
	 * When the dc_zysp effect finishes, it is freed, the two hp-loss images are loaded for
	 * draw30P, and hp is cut once. The loss is 10% in battle type 2 and 30% otherwise. The effect
	 * is null afterwards, so the cut is not repeated.
	 */
	public void drawZYSP(Graphics g) {
		if (dc_zysp != null) {
			dc_zysp.paint(g, ed.x, ed.y + 75);
			if (dc_zysp.isOver()) {
				dc_zysp.removeAllImage();
				dc_zysp = null;
				img_reduce = ImageCreat.createImage("/map/buff/zou10.png");
				// At least 1 hp is lost. Example at 30%: hp 25 loses 7 and keeps 18. hp 3 computes
				// 0, is raised to 1, and keeps 2. hp 1 loses 1, reaches 0, and the enemy falls.
				int reduceNum = 0;
				if (BattleData.curBattleType == 2) {
					img_30p = ImageCreat.createImage("/map/buff/zou14.png");
					reduceNum = ed.hp * 10 / 100;
				} else {
					img_30p = ImageCreat.createImage("/map/buff/zou15.png");
					reduceNum = ed.hp * 30 / 100;
				}
				if (reduceNum <= 0) {
					reduceNum = 1;
				}
				if ((ed.hp - reduceNum) <= 0) {
					ed.setHp(0);
					ed.setDead(true);
					dc.setDire(DC_FALLDOWN);
					MainCanvas.mc.sound.start(5);
				} else {
					ed.setHp(ed.hp - reduceNum);
				}
			}
		}
	}

	/**
	 * Fast mode needs two run calls per turn. The first resolves hits and applies them at once,
	 * discarding popups and icons, and loadDamagePNG clears isAtking. The next call finds isAtking
	 * false and closes the round.
	 */
	public void fastMode() {
		if (target.size() > 0) {
			if (ed.isAtking) {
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
	 * Releases images first, then data. Afterwards ed and dc are null, so no other method of this
	 * object may run.
	 */
	public void free() {
		freeRes();
		freeData();
	}

	/**
	 * Marks the timer free and drops the template, then clears the per-battle data. After this,
	 * revive can no longer rebuild the enemy.
	 */
	public void freeData() {
		timer_wait.isFree = true;
		eData = null;
		freeDeadData();
	}

	/**
	 * Clears the battle state but keeps dc, img_yz, eData and timer_wait, which revive relies on
	 * to rebuild ed and reuse the body animation. Each buff icon is freed before the list is
	 * emptied.
	 */
	public void freeDeadData() {
		ed = null;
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
		if (dc_dunpai != null) {
			dc_dunpai.removeAllImage();
			dc_dunpai = null;
		}
		if (dc_zysp != null) {
			dc_zysp.removeAllImage();
			dc_zysp = null;
		}
		damage.removeAllElements();
		for (int i = 0; i < buffIcon.size(); i++) {
			((BuffIcon) buffIcon.elementAt(i)).free();
		}
		buffIcon.removeAllElements();
		target.removeAllElements();
	}

	/**
	 * Removes the body animation's images and recycles the base image. Both fields become null, so
	 * a second call does nothing.
	 */
	public void freeRes() {
		if (dc != null) {
			dc.removeAllImage();
			dc = null;
		}
		if (img_yz != null) {
			img_yz.recycle();
			img_yz = null;
		}
	}

	// 攻击目标
	public void getColEnemyTarget() {
		// Column targeting: columns 0, 1 and 2 are checked in order, and every living hero of the
		// first column that has one becomes a target. The enemy then walks to the shared centre
		// spot, not to any one hero.
		int row = 0;
		for (int i = 0; i < 3; i++) {
			row = i;
			if (target.size() == 0) {
				for (int j = 0; j < Battle.v_hero.size(); j++) {
					Hero hero = (Hero) Battle.v_hero.elementAt(j);
					if (!hero.hd.isDead && hero.hd.embattleCol == row) {
						target.addElement(hero);
					}
				}
			}
		}
		setDistance(null, true);
	}

	/**
	 * Single target: the first living hero in this enemy's own row. If there is none, the rows in
	 * Battle.findRow are tried in order, skipping its own row. The break and the empty-list check
	 * keep the result at one hero.
	 */
	public void getOneEnemyTarget() {
		Hero hero;

		for (int i = 0; i < Battle.v_hero.size(); i++) {
			hero = (Hero) Battle.v_hero.elementAt(i);
			if (!hero.hd.isDead && hero.hd.embattleRow == ed.embattleRow) {
				target.addElement(hero);
				setDistance(hero, false);
				break;
			}
		}

		for (int i = 0; i < Battle.findRow.length; i++) {
			if (target.size() == 0 && ed.embattleRow != Battle.findRow[i]) {
				for (int j = 0; j < Battle.v_hero.size(); j++) {
					hero = (Hero) Battle.v_hero.elementAt(j);
					if (!hero.hd.isDead
							&& hero.hd.embattleRow == Battle.findRow[i]) {
						target.addElement(hero);
						setDistance(hero, false);
						break;
					}
				}
			}
		}
	}

	/**
	 * Targets this enemy alone and sets no distance, so the walk depends on the distance values
	 * already in ed.
	 */
	public void getOwnTarget() {
		target.addElement(this);
	}

	/**
	 * Collects every living hero, then removes random ones until at most limitMax remain. Example:
	 * 5 alive with limit 2 drops 3 at random. Math.abs of nextInt() % size always gives an index
	 * from 0 to size - 1.
	 */
	public void getRandomEnemyTarget(int limitMax) {
		Hero hero;
		for (int i = 0; i < Battle.v_hero.size(); i++) {
			hero = (Hero) Battle.v_hero.elementAt(i);
			if (!hero.hd.isDead) {
				target.addElement(hero);
			}
		}
		while (target.size() > limitMax) {
			target.removeElementAt(Math.abs(Tools.r.nextInt() % target.size()));
		}

		// Several targets are struck from the centre spot. A single target is walked to directly.
		// If no hero is alive, no distance is set.
		if (limitMax > 1) {
			setDistance(null, true);
		} else {
			if (target.size() > 0) {
				setDistance((Hero) target.elementAt(0), false);
			}
		}
	}

	/**
	 * Collects every living enemy, this one included, and trims the list to limitMax. No distance
	 * is set, so friendly casts are done in place unless ed already holds a distance.
	 */
	public void getRandomFriendTarget(int limitMax) {
		Enemy enemy;
		for (int i = 0; i < Battle.v_enemy.size(); i++) {
			enemy = (Enemy) Battle.v_enemy.elementAt(i);
			if (!enemy.ed.isDead()) {
				target.addElement(enemy);
			}
		}
		int maxPct = 0;
		int maxIndex = 0;
		while (target.size() > limitMax) {
			// The heal skill 14 removes the healthiest ally first, so the most injured remain.
			// Example: hp percentages 100, 40, 90, 20 with limit 3 removes the 100% entry. The
			// strict comparison removes the first of equal maxima, and if every ratio is 0 it
			// removes index 0.
			if (ed.skillID == 14) {
				maxPct = 0;
				maxIndex = 0;
				for (int i = 0; i < target.size(); i++) {
					if (maxPct < ((Enemy) target.elementAt(i)).ed.hp * 100
							/ ((Enemy) target.elementAt(i)).ed.maxHp) {
						maxPct = ((Enemy) target.elementAt(i)).ed.hp * 100
								/ ((Enemy) target.elementAt(i)).ed.maxHp;
						maxIndex = i;
					}
				}
				target.removeElementAt(maxIndex);
			} else {
				target.removeElementAt(Math.abs(Tools.r.nextInt()
						% target.size()));
			}
		}
	}

	/**
	 * Row targeting: every living hero in this enemy's row, or else the first row in
	 * Battle.findRow order that has a living hero.
	 */
	public void getRowEnemyTarget() {
		Hero hero;
		for (int i = 0; i < Battle.v_hero.size(); i++) {
			hero = (Hero) Battle.v_hero.elementAt(i);
			if (!hero.hd.isDead && hero.hd.embattleRow == ed.embattleRow) {
				target.addElement(hero);
			}
		}

		for (int i = 0; i < Battle.findRow.length; i++) {
			if (target.size() == 0 && ed.embattleRow != Battle.findRow[i]) {
				for (int j = 0; j < Battle.v_hero.size(); j++) {
					hero = (Hero) Battle.v_hero.elementAt(j);
					if (!hero.hd.isDead
							&& hero.hd.embattleRow == Battle.findRow[i]) {
						target.addElement(hero);
					}
				}
			}
		}

		if (target.size() > 0) {
			// Passing true makes setDistance use the centre spot, so the hero argument is ignored
			// here.
			setDistance((Hero) target.elementAt(0), true);
		}
	}

	/**
	 * Runs once per turn, guarded by isGetTarget, which setReadyData clears. It resets the
	 * position to the start spot, decides ed.atkType from skill_Type, and hands over to
	 * setStateToGo. For skill_Type values other than 1, 2 and 3, atkType keeps whatever it held
	 * before.
	 */
	public void getTarget() {
		if (!ed.isGetTarget()) {
			ed.setGetTarget(true);
			// setDistance measures from ed.x and ed.y, so they must be back at the start spot
			// before targets are chosen.
			ed.setX(ed.initX);
			ed.setY(ed.initY);
			ed.setAtking(true);

			if (ed.skill_Type == 1) {
				// A fury user casts only with at least 100 fury and no silence; otherwise it
				// attacks normally.
				if (ed.fury >= 100 && ed.noCastRound == 0) {
					ed.setAtkType(1);
				} else {
					ed.setAtkType(0);
					if (Debug.SHOW && ed.noCastRound > 0) {
						Debug.pl("怪物" + ed.name + "状态:无法释放技能");
					}
				}
			} else if (ed.skill_Type == 3) {
				// Skill 2 is used only below 30% hp, tested as hp * 100 < maxHp * 30 to avoid
				// integer rounding. Example: 29/100 gives 2900 < 3000, true; 30/100 gives false.
				// It also needs some hero with a higher ratio, which the next loop checks by
				// cross-multiplying.
				if (ed.skillID == 2  && ed.noCastRound == 0 && ed.hp * 100 < ed.maxHp * 30) {
					ed.setAtkType(0);
					for (int i = 0; i < Battle.v_hero.size(); i++) {
						Hero hero = (Hero) Battle.v_hero.elementAt(i);
						// hero.hp / hero.max > ed.hp / ed.max is tested as hero.hp * ed.max >
						// ed.hp * hero.max. Example: 50/200 against 20/100 gives 5000 > 4000, so
						// the skill is used.
						if (hero.hd.hp * ed.maxHp > ed.hp * hero.hd.maxHp) {
							ed.setAtkType(1);
							break;
						}
					}
				} else {
					ed.setAtkType(0);
				}
			} else if (ed.skill_Type == 2) {
				// A silenced enemy attacks normally. Skills 12, 14 and 16 are cast only when they
				// would have an effect; every other skill of this type is always cast.
				if (ed.noCastRound == 0) {
					if (ed.skillID == 12) {// 只在有可封印的目标时释放
						ed.setAtkType(0);
						for (int i = 0; i < Battle.v_hero.size(); i++) {
							Hero hero = (Hero) Battle.v_hero.elementAt(i);
							if (!hero.hd.isDead() && hero.hd.noCastRound == 0) {
								ed.setAtkType(1);
								break;
							}
						}
					} else if (ed.skillID == 14) {// 只在有受伤友方时释放
						ed.setAtkType(0);
						for (int i = 0; i < Battle.v_enemy.size(); i++) {
							Enemy enemy = (Enemy) Battle.v_enemy.elementAt(i);
							if (!enemy.ed.isDead() && enemy.ed.hp < enemy.ed.maxHp) {
								ed.setAtkType(1);
								break;
							}
						}
					} else if (ed.skillID == 16) {// 只在有使用怒气的友方时释放
						ed.setAtkType(0);
						for (int i = 0; i < Battle.v_enemy.size(); i++) {
							Enemy enemy = (Enemy) Battle.v_enemy.elementAt(i);
							if (!enemy.ed.isDead() && enemy.ed.skill_Type == 1) {
								ed.setAtkType(1);
								break;
							}
						}
					} else {
						ed.setAtkType(1);
					}
				} else {
					ed.setAtkType(0);
					Debug.pl("怪物" + ed.name + "状态:无法释放技能");
				}
			}
			setStateToGo();
		}
	}

	/**
	 * Makes fresh lists and a new timer before rebuilding ed. revive calls it again, so a revived
	 * enemy gets all of these anew.
	 */
	public void initData() {
		target = new Vector();
		damage = new Vector();
		buffIcon = new Vector();
		timer_wait = TimerFactory.createTimer();
		initEnemyData();
	}

	/**
	 * Turns the formation into one stat bonus in per-mille: addition * level. Example: addition 20
	 * at level 3 gives 60, which initRealData applies as maxHp * 1060 / 1000. Unknown types add
	 * nothing. The second switch does the same for the player's formation, and its values reduce
	 * this enemy's damage in initRealAtk.
	 */
	public void initEmbattleAddition() {
		switch (ed.embattle_type) {
		case 1:
			ed.setEmbattle_addHp(ed.embattle_addition * ed.embattle_Level);
			break;
		case 2:
			ed.setEmbattle_addAtk_p(ed.embattle_addition * ed.embattle_Level);
			break;
		case 3:
			ed.setEmbattle_addDef_p(ed.embattle_addition * ed.embattle_Level);
			break;
		case 4:
			ed.setEmbattle_addAtk_m(ed.embattle_addition * ed.embattle_Level);
			break;
		case 5:
			ed.setEmbattle_addDef_m(ed.embattle_addition * ed.embattle_Level);
			break;
		case 6:
			ed.setEmbattle_addHr(ed.embattle_addition * ed.embattle_Level);
			break;
		case 7:
			ed.setEmbattle_addCri(ed.embattle_addition * ed.embattle_Level);
			break;
		case 8:
			ed.setEmbattle_addAgi(ed.embattle_addition * ed.embattle_Level);
			break;
		}

		switch (ed.embattle_tar_type) {
		case 1:
			ed.setEmbattle_tar_addHp(ed.embattle_tar_addition
					* ed.embattle_tar_Level);
			break;
		case 2:
			ed.setEmbattle_tar_addAtk_p(ed.embattle_tar_addition
					* ed.embattle_tar_Level);
			break;
		case 3:
			ed.setEmbattle_tar_addDef_p(ed.embattle_tar_addition
					* ed.embattle_tar_Level);
			break;
		case 4:
			ed.setEmbattle_tar_addAtk_m(ed.embattle_tar_addition
					* ed.embattle_tar_Level);
			break;
		case 5:
			ed.setEmbattle_tar_addDef_m(ed.embattle_tar_addition
					* ed.embattle_tar_Level);
			break;
		case 6:
			ed.setEmbattle_tar_addHr(ed.embattle_tar_addition
					* ed.embattle_tar_Level);
			break;
		case 7:
			ed.setEmbattle_tar_addCri(ed.embattle_tar_addition
					* ed.embattle_tar_Level);
			break;
		case 8:
			ed.setEmbattle_tar_addAgi(ed.embattle_tar_addition
					* ed.embattle_tar_Level);
			break;
		}
	}

	/**
	 * Builds ed from eData and the static tables. The level is battleLevel + curBattleType * 2 -
	 * 1. Example: battleLevel 10 in battle type 2 gives level 13. The armour, weapon and mount
	 * levels start equal to it and are later split into tiers.
	 */
	public void initEnemyData() {
		ed = new EnemyData();

		// 等级
		ed.setLevel(BattleData.battleLevel + BattleData.curBattleType * 2 - 1);

		// 阵法位置
		ed.setEmbattle_position(position - 1);

		// 装备等级
		ed.setArmor_Level(ed.level);
		ed.setWeapon_Level(ed.level);
		ed.setHorse_Level(ed.level);

		// 星阶
		ed.setStar_id(1);
		// The star tier is fixed at 1, so the first entry of starLevelData supplies the count,
		// coefficient, hp per level and weight.
		ed.setStar_count(((StarLevelData) XmlData.starLevelData
				.elementAt(ed.star_id - 1)).getCount());
		ed.setStar_coe(((StarLevelData) XmlData.starLevelData
				.elementAt(ed.star_id - 1)).getCoe());
		ed.setStar_addHp_Level(((StarLevelData) XmlData.starLevelData
				.elementAt(ed.star_id - 1)).getAddHp_Level());
		ed.setStar_weight(((StarLevelData) XmlData.starLevelData
				.elementAt(ed.star_id - 1)).getWeight());
		ed.setStar_color(eData.getStar_color());

		// 阵法
		if (BattleData.enemyEmbattleID >= 1) {
			// The enemy formation is read only when BattleData.enemyEmbattleID is 1 or more;
			// otherwise those fields keep their defaults and initEmbattleAddition adds nothing for
			// it.
			ed.setEmbattle_Level(eData.getEmbattle_Level());
			ed.setEmbattle_id(((EmBattleData) XmlData.emBattleData
					.elementAt(BattleData.enemyEmbattleID - 1)).getId());
			ed.setEmbattle_name(((EmBattleData) XmlData.emBattleData
					.elementAt(BattleData.enemyEmbattleID - 1)).getName());
			ed.setEmbattle_type(((EmBattleData) XmlData.emBattleData
					.elementAt(BattleData.enemyEmbattleID - 1)).getType());
			ed.setEmbattle_addition(((EmBattleData) XmlData.emBattleData
					.elementAt(BattleData.enemyEmbattleID - 1)).getAddition());
		}
		// The player's current formation is always read from TLData.curEmbattle[0], and its level
		// is looked up by that formation's type.
		ed.setEmbattle_tar_id(((EmBattleData) XmlData.emBattleData
				.elementAt(TLData.curEmbattle[0] - 1)).getId());
		ed.setEmbattle_tar_name(((EmBattleData) XmlData.emBattleData
				.elementAt(TLData.curEmbattle[0] - 1)).getName());
		ed.setEmbattle_tar_type(((EmBattleData) XmlData.emBattleData
				.elementAt(TLData.curEmbattle[0] - 1)).getType());
		ed.setEmbattle_tar_addition(((EmBattleData) XmlData.emBattleData
				.elementAt(TLData.curEmbattle[0] - 1)).getAddition());
		ed.setEmbattle_tar_Level(TLData.emBattleLevel[ed.embattle_tar_type - 1]);

		initEmbattleAddition();

		// 基础
		ed.setId(eData.getId());
		ed.setName(eData.getName());
		ed.setSceneID(eData.getSceneID());
		ed.setType(eData.getType());
		// Base stats are scaled by star_coe / 10. Example: star_coe 12 turns a base hp of 100 into
		// 120.
		ed.setBaseHp(eData.getBaseHp() * ed.star_coe / 10);
		ed.setBaseAtk_p(eData.getBaseAtk_p() * ed.star_coe / 10);
		ed.setBaseAtk_m(eData.getBaseAtk_m() * ed.star_coe / 10);
		ed.setBaseAgi(eData.getBaseAgi() * ed.star_coe / 10);
		ed.setSkillID(eData.skillID);
		ed.setBodyType(eData.getBodyType());
		ed.setRoleType(eData.getRoleType());

		// 技能
		ed.setSkill_Name(((SkillData) XmlData.skillData
				.elementAt(ed.skillID - 1)).getName());
		// Every skill field comes from entry skillID - 1 of the skill table, so skill IDs are
		// counted from 1.
		ed.setSkill_Type(((SkillData) XmlData.skillData
				.elementAt(ed.skillID - 1)).getType());
		ed.setSkill_CompelHr(((SkillData) XmlData.skillData
				.elementAt(ed.skillID - 1)).getCompelHr());
		ed.setSkill_Hr(((SkillData) XmlData.skillData.elementAt(ed.skillID - 1))
				.getHr());
		ed.setSkill_Cri(((SkillData) XmlData.skillData.elementAt(ed.skillID - 1))
				.getCri());
		ed.setSkill_Coe_Damage(((SkillData) XmlData.skillData
				.elementAt(ed.skillID - 1)).getCoe_Damage());
		ed.setSkill_TargetType(((SkillData) XmlData.skillData
				.elementAt(ed.skillID - 1)).getTargetType());
		ed.setSkill_AddState(((SkillData) XmlData.skillData
				.elementAt(ed.skillID - 1)).getAddState());
		ed.setSkill_AddStateHr(((SkillData) XmlData.skillData
				.elementAt(ed.skillID - 1)).getAddStateHr());
		ed.setSkill_AddStateRound(((SkillData) XmlData.skillData
				.elementAt(ed.skillID - 1)).getAddStateRound());
		ed.setSkill_Intro(((SkillData) XmlData.skillData
				.elementAt(ed.skillID - 1)).getIntro());

		// 装备
		if (ed.armor_Level >= 60) {
			// Equipment tier comes from the level. Below 60 the tier index is level / 10 and the
			// remaining level is level % 10. Example: 23 gives tier 2 at level 3. At 60 or more,
			// the last table entry is used with level - 60. Example: 65 gives the last entry at
			// level 5.
			ed.setArmor_id(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getId());
			ed.setArmor_name(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getName());
			ed.setArmor_needLevel(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getNeedLevel());
			ed.setArmor_baseHp(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getBaseHp());
			ed.setArmor_addHp_Level(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getAddHp_Level());
			ed.setArmor_baseDef_p(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getBaseDef_p());
			ed.setArmor_addDef_p_Level(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getAddDef_p_Level());
			ed.setArmor_baseDef_m(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getBaseDef_m());
			ed.setArmor_addDef_m_Level(((ArmorData) XmlData.armorData.elementAt(XmlData.armorData.size() - 1)).getAddDef_m_Level());
			ed.setArmor_Level(ed.armor_Level - 60);
		} else {
			ed.setArmor_id(((ArmorData) XmlData.armorData.elementAt(ed.armor_Level / 10)).getId());
			ed.setArmor_name(((ArmorData) XmlData.armorData.elementAt(ed.armor_Level / 10)).getName());
			ed.setArmor_needLevel(((ArmorData) XmlData.armorData.elementAt(ed.armor_Level / 10)).getNeedLevel());
			ed.setArmor_baseHp(((ArmorData) XmlData.armorData.elementAt(ed.armor_Level / 10)).getBaseHp());
			ed.setArmor_addHp_Level(((ArmorData) XmlData.armorData.elementAt(ed.armor_Level / 10)).getAddHp_Level());
			ed.setArmor_baseDef_p(((ArmorData) XmlData.armorData.elementAt(ed.armor_Level / 10)).getBaseDef_p());
			ed.setArmor_addDef_p_Level(((ArmorData) XmlData.armorData.elementAt(ed.armor_Level / 10)).getAddDef_p_Level());
			ed.setArmor_baseDef_m(((ArmorData) XmlData.armorData.elementAt(ed.armor_Level / 10)).getBaseDef_m());
			ed.setArmor_addDef_m_Level(((ArmorData) XmlData.armorData.elementAt(ed.armor_Level / 10)).getAddDef_m_Level());
			ed.setArmor_Level(ed.armor_Level % 10);
		}

		// Type 1 takes a physical weapon and type 2 a magic one. Any other type gets no weapon
		// here and keeps the default weapon fields.
		if (ed.type == 1) {
			if (ed.weapon_Level >= 60) {
				ed.setWeapon_id(((WeaponPData) XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size() - 1)).getId());
				ed.setWeapon_name(((WeaponPData) XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size() - 1)).getName());
				ed.setWeapon_needLevel(((WeaponPData) XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size() - 1)).getNeedLevel());
				ed.setWeapon_baseAtk(((WeaponPData) XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size() - 1)).getBaseAtk());
				ed.setWeapon_addAtk_Level(((WeaponPData) XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size() - 1)).getAddAtk_Level());
				ed.setWeapon_Level(ed.weapon_Level - 60);
			} else {
				ed.setWeapon_id(((WeaponPData) XmlData.weapon_pData.elementAt(ed.weapon_Level / 10)).getId());
				ed.setWeapon_name(((WeaponPData) XmlData.weapon_pData.elementAt(ed.weapon_Level / 10)).getName());
				ed.setWeapon_needLevel(((WeaponPData) XmlData.weapon_pData.elementAt(ed.weapon_Level / 10)).getNeedLevel());
				ed.setWeapon_baseAtk(((WeaponPData) XmlData.weapon_pData.elementAt(ed.weapon_Level / 10)).getBaseAtk());
				ed.setWeapon_addAtk_Level(((WeaponPData) XmlData.weapon_pData.elementAt(ed.weapon_Level / 10)).getAddAtk_Level());
				ed.setWeapon_Level(ed.weapon_Level % 10);
			}
		} else if (ed.type == 2) {
			if (ed.weapon_Level >= 60) {
				ed.setWeapon_id(((WeaponMData) XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size() - 1)).getId());
				ed.setWeapon_name(((WeaponMData) XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size() - 1)).getName());
				ed.setWeapon_needLevel(((WeaponMData) XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size() - 1)).getNeedLevel());
				ed.setWeapon_baseAtk(((WeaponMData) XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size() - 1)).getBaseAtk());
				ed.setWeapon_addAtk_Level(((WeaponMData) XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size() - 1)).getAddAtk_Level());
				ed.setWeapon_Level(ed.weapon_Level - 60);
			} else {
				ed.setWeapon_id(((WeaponMData) XmlData.weapon_mData.elementAt(ed.weapon_Level / 10)).getId());
				ed.setWeapon_name(((WeaponMData) XmlData.weapon_mData.elementAt(ed.weapon_Level / 10)).getName());
				ed.setWeapon_needLevel(((WeaponMData) XmlData.weapon_mData.elementAt(ed.weapon_Level / 10)).getNeedLevel());
				ed.setWeapon_baseAtk(((WeaponMData) XmlData.weapon_mData.elementAt(ed.weapon_Level / 10)).getBaseAtk());
				ed.setWeapon_addAtk_Level(((WeaponMData) XmlData.weapon_mData.elementAt(ed.weapon_Level / 10)).getAddAtk_Level());
				ed.setWeapon_Level(ed.weapon_Level % 10);
			}
		}

		if (ed.horse_Level >= 60) {
			ed.setHorse_id(((HorseData) XmlData.horseData.elementAt(XmlData.horseData.size() - 1)).getId());
			ed.setHorse_name(((HorseData) XmlData.horseData.elementAt(XmlData.horseData.size() - 1)).getName());
			ed.setHorse_needLevel(((HorseData) XmlData.horseData.elementAt(XmlData.horseData.size() - 1)).getNeedLevel());
			ed.setHorse_baseAgi(((HorseData) XmlData.horseData.elementAt(XmlData.horseData.size() - 1)).getBaseAgi());
			ed.setHorse_addAgi_Level(((HorseData) XmlData.horseData.elementAt(XmlData.horseData.size() - 1)).getAddAgi_Level());
			ed.setHorse_Level(ed.horse_Level - 60);
		} else {
			ed.setHorse_id(((HorseData) XmlData.horseData.elementAt(ed.horse_Level / 10)).getId());
			ed.setHorse_name(((HorseData) XmlData.horseData.elementAt(ed.horse_Level / 10)).getName());
			ed.setHorse_needLevel(((HorseData) XmlData.horseData.elementAt(ed.horse_Level / 10)).getNeedLevel());
			ed.setHorse_baseAgi(((HorseData) XmlData.horseData.elementAt(ed.horse_Level / 10)).getBaseAgi());
			ed.setHorse_addAgi_Level(((HorseData) XmlData.horseData.elementAt(ed.horse_Level / 10)).getAddAgi_Level());
			ed.setHorse_Level(ed.horse_Level % 10);
		}

		// 初始化实际属性
		initRealData();

		// Logs the finished stats. initRealData has already run, so the last line shows the
		// derived values.
		Debug.pl("怪物--ID:" + ed.id + ",名字:" + ed.name + ",场景ID:" + ed.sceneID
				+ ",类型:" + ed.type + ",职业:" + ed.roleType + ",基础生命:" + ed.baseHp
				+ ",基础物理攻击:" + ed.baseAtk_p + ",基础法术攻击:" + ed.baseAtk_m
				+ ",基础敏捷:" + ed.baseAgi + ",技能ID:" + ed.skillID);
		Debug.pl("***技能--名字:" + ed.skill_Name + ",种类:" + ed.skill_Type
				+ ",强制攻击:" + ed.skill_CompelHr + ",命中率:" + ed.skill_Hr + ",暴击:"
				+ ed.skill_Cri + ",伤害系数:" + ed.skill_Coe_Damage + ",目标种类："
				+ ed.skill_TargetType + ",附加状态:" + ed.skill_AddState
				+ ",附加状态命中率:" + ed.skill_AddStateHr + ",附加状态持续回合:"
				+ ed.skill_AddStateRound + ",技能介绍:" + ed.skill_Intro);
		Debug.pl("###装备--头盔:" + ed.armor_name + ",等级:" + ed.armor_Level
				+ ",武器:" + ed.weapon_name + ",等级:" + ed.weapon_Level + ",坐骑:"
				+ ed.horse_name + ",等级:" + ed.horse_Level);
		Debug.pl("$$$星阶--星级数量:" + ed.star_count + ",星阶系数:" + ed.star_coe
				+ ",升级增加生命:" + ed.star_addHp_Level + ",星阶权重:" + ed.star_weight
				+ ",星阶颜色:" + ed.star_color);
		Debug.pl("^^^阵法加成--生命:" + ed.embattle_addHp + ",物攻:"
				+ ed.embattle_addAtk_p + ",物防:" + ed.embattle_addDef_p + ",法攻:"
				+ ed.embattle_addAtk_m + ",法防:" + ed.embattle_addDef_m + ",命中:"
				+ ed.embattle_addHr + ",暴击:" + ed.embattle_addCri + ",敏捷:"
				+ ed.embattle_addAgi + "单位(‰)");
		Debug.pl("^^^目标加成--生命:" + ed.embattle_tar_addHp + ",物攻:"
				+ ed.embattle_tar_addAtk_p + ",物防:" + ed.embattle_tar_addDef_p
				+ ",法攻:" + ed.embattle_tar_addAtk_m + ",法防:"
				+ ed.embattle_tar_addDef_m + ",命中:" + ed.embattle_tar_addHr
				+ ",暴击:" + ed.embattle_tar_addCri + ",敏捷:"
				+ ed.embattle_tar_addAgi + "单位(‰)");
		Debug.pl("@@@战斗力--等级:" + ed.level + ",阵法行:" + ed.embattleRow + ",阵法列:"
				+ ed.embattleCol + ",生命:" + ed.maxHp + ",物攻:" + ed.atk_p + ",物防"
				+ ed.def_p + ",法攻:" + ed.atk_m + ",法防:" + ed.def_m + ",敏捷:"
				+ ed.agi + ",治疗量:" + ed.heal + ",普通命中:" + ed.hr + ",技能命中:"
				+ ed.skill_Hr + ",普通暴击:" + ed.cri + ",技能暴击:" + ed.skill_Cri
				+ ",物理反伤:" + ed.returnAtk_p);
		Debug.pl("");
	}

	// 伤害计算
	public void initFinalAtk(int atk) {
		// Weakens enemy damage in early stages. The stage number is (curScene - 1) * 5 + curLevel.
		// Stage 1 keeps 25%, stage 2 keeps 30%, and stage 3 on keeps 40 + (n - 3) * 5 percent,
		// capped at 100 from stage 15. A stage below 1 keeps 100%.
		int currentLevel = 0;
		int baseValue = 100;
		int reduce = 0;
		// Example: scene 2, level 3 gives stage 8 and 65%, so an attack of 200 becomes 130.
		currentLevel = (BattleData.curScene - 1) * 5 + BattleData.curLevel;
		if (currentLevel == 1) {
			baseValue = 25;
		} else if (currentLevel == 2) {
			baseValue = 30;
		} else if (currentLevel >= 3) {
			baseValue = 40 + (currentLevel - 3) * 5;
			if (baseValue > 100) {
				baseValue = 100;
			}
		}
		reduce = atk * baseValue / 100;
		Debug.pl("[--怪物削弱信息--]怪物实际攻击降低到" + baseValue + "%");
		switch (ed.type) {
		case 1:
			ed.setAtk_p(reduce);
			break;
		case 2:
			ed.setAtk_m(reduce);
			break;
		}
	}

	/**
	 * Turns this enemy's stats into the damage for one hit on one hero and stores it back in atk_p
	 * or atk_m. setAtkState calls it once per hero target. Because the result overwrites the stat,
	 * each call first rebuilds the raw attack from base, weapon and level.
	 */
	public void initRealAtk(Hero hero) {
		switch (ed.type) {
		case 1:
			ed.setAtk_p(ed.baseAtk_p + ed.weapon_baseAtk
					+ ed.weapon_Level * ed.weapon_addAtk_Level + ed.level);
			switch (ed.atkType) {
			case 0:
				// Damage is (atk - hero baseAtk / 2 - hero def) * coefficient * per-mille
				// modifiers / 10000, with the coefficient in tenths. Example: 300 - 50 - 50 = 200,
				// times coefficient 10 and modifier total 1000, gives 200. Normal attacks use
				// coe_Atk_p and skills use skill_Coe_Damage.
				ed
						.setAtk_p((ed.atk_p - hero.hd.baseAtk_p / 2 - hero.hd.def_p)
								* ed.coe_Atk_p
								* (ed.embattle_addAtk_p + 1000 + hero.hd.debuff_addAtk_p
										* 10 - hero.hd.buff_addDef_p * 10 - ed.embattle_tar_addDef_p)
								/ 10000);
				break;
			case 1:
				ed
						.setAtk_p((ed.atk_p - hero.hd.baseAtk_p / 2 - hero.hd.def_p)
								* ed.skill_Coe_Damage
								* (ed.embattle_addAtk_p + 1000 + hero.hd.debuff_addAtk_p
										* 10 - hero.hd.buff_addDef_p * 10 - ed.embattle_tar_addDef_p)
								/ 10000);
				break;
			}
			// A result no larger than the level is replaced by a random value drawn from the level
			// by Tools.getLimitRandom, with limits 30 and 30. Only the larger results go through
			// initFinalAtk's stage reduction.
			if (ed.atk_p <= ed.level) {
				ed.setAtk_p(Tools.getLimitRandom(ed.level, 30, 30));
			} else {
				ed.setAtk_p(Tools.getLimitRandom(ed.atk_p, 30, 30));
				initFinalAtk(ed.atk_p);
			}
			break;
		case 2:
			ed.setAtk_m(ed.baseAtk_m + ed.weapon_baseAtk
					+ ed.weapon_Level * ed.weapon_addAtk_Level + ed.level);
			switch (ed.atkType) {
			case 0:
				// Magic subtracts the hero's full baseAtk_m and 60% of def_m. The hero's magic
				// debuff counts times 10 in per-mille. Example: the 50 set by initTeXiao raises
				// 1000 to 1500, so 200 becomes 300.
				ed
						.setAtk_m((ed.atk_m - hero.hd.baseAtk_m - hero.hd.def_m * 6 / 10)
								* ed.coe_Atk_m
								* (ed.embattle_addAtk_m + 1000 + hero.hd.debuff_addAtk_m
										* 10 - hero.hd.buff_addDef_m * 10 - ed.embattle_tar_addDef_m)
								/ 10000);
				break;
			case 1:
				ed
						.setAtk_m((ed.atk_m - hero.hd.baseAtk_m - hero.hd.def_m * 6 / 10)
								* ed.skill_Coe_Damage
								* (ed.embattle_addAtk_m + 1000 + hero.hd.debuff_addAtk_m
										* 10 - hero.hd.buff_addDef_m * 10 - ed.embattle_tar_addDef_m)
								/ 10000);
				break;
			}
			// Magic results at or below the level, or under 15, are replaced by a random value
			// drawn from level + 15.
			if (ed.atk_m <= ed.level || ed.atk_m < 15) {
				ed.setAtk_m(Tools.getLimitRandom((ed.level + 15), 30, 30));
			} else {
				ed.setAtk_m(Tools.getLimitRandom(ed.atk_m, 30, 30));
				initFinalAtk(ed.atk_m);
			}
			break;
		}
	}

	/**
	 * Derives the working stats after the table lookups. It needs the embattle, equipment, star
	 * and skill fields to be filled first.
	 */
	public void initRealData() {
		// Slots are numbered row-major with three per row. Example: slot 5 is row 1, column 2.
		ed.setEmbattleRow(ed.embattle_position / 3);
		ed.setEmbattleCol(ed.embattle_position % 3);
		ed.setInitX(Battle.position_enemy[ed.embattle_position][0]);
		ed.setInitY(Battle.position_enemy[ed.embattle_position][1]);
		ed.setX(ed.initX);
		ed.setY(ed.initY);
		// Example: base hp 120, armour hp 30, armour level 3 at 5 per level, level 13 at 4 per
		// level gives 120 + 30 + 15 + 48 = 213.
		ed.setMaxHp(ed.baseHp + ed.armor_baseHp + ed.armor_Level
				* ed.armor_addHp_Level + (ed.level - 1) * ed.star_addHp_Level);

		// 阵法对应生命值
		ed.setMaxHp(ed.maxHp * (ed.embattle_addHp + 1000) / 1000);

		// BOSS血量加成
		if (BattleData.curBattleType == 2 && BattleData.curLevel == 5) {
			// A boss (battle type 2, stage 5) multiplies max hp by the fifth entry of
			// BattleData.bossAddMaxHp.
			ed.setMaxHp(ed.maxHp * BattleData.bossAddMaxHp[BattleData.curLevel - 1]);
			Debug.pl("[--属性加强--]BOSS血量提高"
					+ BattleData.bossAddMaxHp[BattleData.curLevel - 1] + "00%");
		}
		// The unit starts at full hp. Physical and magic attack use the same weapon formula, and
		// only the one matching ed.type is used by initRealAtk.
		ed.setHp(ed.maxHp);

		// 物理攻击
		ed.setAtk_p(ed.baseAtk_p + ed.weapon_baseAtk + ed.weapon_Level
				* ed.weapon_addAtk_Level + ed.level);

		// 法术攻击
		ed.setAtk_m(ed.baseAtk_m + ed.weapon_baseAtk + ed.weapon_Level
				* ed.weapon_addAtk_Level + ed.level);

		ed.setAgi(ed.baseAgi + ed.horse_baseAgi + ed.horse_Level
				* ed.horse_addAgi_Level);

		ed.setDef_p(ed.armor_baseDef_p + ed.armor_Level
				* ed.armor_addDef_p_Level);

		ed.setDef_m(ed.armor_baseDef_m + ed.armor_Level
				* ed.armor_addDef_m_Level);
		if (ed.type == 2) {
			// Only magic units get a heal value. The weapon part is weighted 6/5 before the skill
			// coefficient in tenths. Example: base 50, weapon 20 gives 50 + 24 = 74; coefficient
			// 15 gives 111; plus level 10 gives 121.
			ed.setHeal((ed.baseAtk_m + (ed.weapon_baseAtk + ed.weapon_Level
					* ed.weapon_addAtk_Level)
					* 6 / 5)
					* ed.skill_Coe_Damage / 10 + ed.level);
		}

		// The reflect percentage is read by a hero attacking this enemy. The same field on a hero
		// is used by setHeroState.
		if (ed.skillID == 1) {// 物理反伤70%
			ed.setReturnAtk_p(70);
		} else if (ed.skillID == 21) {// 物理反伤100%
			ed.setReturnAtk_p(100);
		}
	}

	/**
	 * The body animation file is taken from BattleData.PNG_enemy by ed.id - 1, so initEnemyData
	 * must already have set the id.
	 */
	public void initRes() {
		dc = new DCharacter(ResManager.getDAnimat("/"
				+ BattleData.PNG_enemy[ed.id - 1] + "_1280.role", 5));
		dc.setDire(DC_STATE);
		// The base image depends on battle type, with a third image only for battle type 2 in
		// scene 5.
		if (BattleData.curBattleType == 2 && BattleData.curScene == 5) {
			img_yz = ImageCreat.createImage("/role/enemy/yi_3.png");
		} else if (BattleData.curBattleType > 0) {
			img_yz = ImageCreat.createImage("/role/enemy/yi_2.png");
		} else {
			img_yz = ImageCreat.createImage("/role/enemy/yi_1.png");
		}
	}

	// effectID: 0 吟唱, 1 绝对防御, 2 无法行动, 3 无法施放技能, 4 法术伤害增加, 5 降低速度, 6 盾牌
	public void initTeXiao(Hero hero, Enemy enemy, int effectID) {
		// The visual part is skipped in fast mode, but the status counters below are always set,
		// so effects still apply. A buff icon is added only when the counter is currently 0, so a
		// repeated status keeps one icon. runBuffIcon then keeps that icon in step with the
		// counter.
		if (!BattleData.isFastMode) {
			switch (effectID) {
			case 0:
				if (enemy != null) {
					enemy.dc_cast = new DCharacter(ResManager.getDAnimat(
							"/jinu.role", 4));
				}
				break;
			case 1:
				if (enemy != null) {
					enemy.dc_texiao = new DCharacter(ResManager.getDAnimat(
							"/jueduifangyu1_z.role", 4));
					if (enemy.ed.AbsoluteDefRound == 0) {
						enemy.buffIcon.addElement(new BuffIcon(0,
								ed.skill_AddStateRound));
					}
				}
				break;
			case 2:
				if (hero != null) {
					hero.dc_texiao = new DCharacter(ResManager.getDAnimat(
							"/kuchujueze1_z.role", 4));
					if (hero.hd.noMoveRound == 0) {
						hero.buffIcon.addElement(new BuffIcon(1,
								ed.skill_AddStateRound));
					}
				}
				break;
			case 3:
				if (hero != null) {
					hero.dc_texiao = new DCharacter(ResManager.getDAnimat(
							"/linghunjiasuo1_z.role", 4));
					if (hero.hd.noCastRound == 0) {
						hero.buffIcon.addElement(new BuffIcon(2,
								ed.skill_AddStateRound));
					}
				}
				break;
			case 4:
				if (hero != null) {
					hero.dc_texiao = new DCharacter(ResManager.getDAnimat(
							"/yuansuyinji1_z.role", 4));
					if (hero.hd.byMagicAtkRound == 0) {
						hero.buffIcon.addElement(new BuffIcon(3,
								ed.skill_AddStateRound));
					}
				}
				break;
			case 5:
				if (hero != null) {
					hero.dc_texiao = new DCharacter(ResManager.getDAnimat(
							"/weishe1_z.role", 4));
					if (hero.hd.reduceActionRound == 0) {
						hero.buffIcon.addElement(new BuffIcon(4,
								ed.skill_AddStateRound));
					}
				}
				break;
			case 6:
				if (enemy != null) {
					enemy.dc_dunpai = new DCharacter(ResManager.getDAnimat(
							"/jueduifangyu1_z.role", 4));
				}
				break;
			}
		}
		switch (effectID) {
		case 1:
			if(enemy != null)
			enemy.ed.setAbsoluteDefRound(ed.skill_AddStateRound);
			break;
		case 2:
			if(hero !=null)
			hero.hd.setNoMoveRound(ed.skill_AddStateRound);
			break;
		case 3:
			if(hero !=null)
			hero.hd.setNoCastRound(ed.skill_AddStateRound);
			break;
		case 4:
			if(hero !=null){
				// Stores 50 as the magic damage debuff, which initRealAtk weighs as 500 per-mille.
				// reduceStateRound clears it when the counter runs out.
				hero.hd.setDebuff_addAtk_m(50);
				hero.hd.setByMagicAtkRound(ed.skill_AddStateRound);
			}
			break;
		case 5:
			if(hero !=null)
			hero.hd.setReduceActionRound(ed.skill_AddStateRound);
			break;
		}
	}

	/**
	 * True when this enemy stands exactly on one of the ranged attack spots 3 to 5, the spots
	 * setDistance uses for magic units.
	 */
	public boolean isAtkPosition() {
		for (int i = 3; i < 6; i++) {
			if (ed.x == Battle.position_atk[i][0]
					&& ed.y == Battle.position_atk[i][1]) {
				return true;
			}
		}
		return false;
	}

	public boolean isMagicNormalAtk() {
		return ed.type == 2 && ed.atkType == 0;
	}

	/**
	 * A zero distance in both axes means the attack is made from the start spot, so moveToTarget
	 * goes straight to the attack phase.
	 */
	public boolean isNeedMove() {
		return ed.getDistanceX() != 0 ||
				ed.getDistanceY() != 0;
	}

	/**
	 * True when neither this enemy nor any hero target is in the falldown animation. As a side
	 * effect it clears the casting flag of every hero target it checks.
	 */
	public boolean isNoFalldown() {
		if (dc.direCur != DC_FALLDOWN) {
			for (int i = 0; i < target.size(); i++) {
				if (target.elementAt(i) instanceof Hero) {
					Hero hero = (Hero) target.elementAt(i);
					hero.hd.setCasting(false);
					if (hero.dc.direCur == DC_FALLDOWN) {
						return false;
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resolves the hit on each living target, skipping those already dead. Hero and enemy targets
	 * are passed to setAtkState in different argument slots.
	 */
	public void loadBattleResultData() {
		for (int i = 0; i < target.size(); i++) {
			if (target.elementAt(i) instanceof Hero) {
				Hero hero = (Hero) target.elementAt(i);
				if (!hero.hd.isDead()) {
					setAtkState(hero, null);
				}
			} else if (target.elementAt(i) instanceof Enemy) {
				Enemy enemy = (Enemy) target.elementAt(i);
				if (!enemy.ed.isDead()) {
					setAtkState(null, enemy);
				}
			}
		}
	}

	/**
	 * Applies everything queued this turn, in order: reflected damage to itself, lifesteal, its
	 * own pending heal, then each target's pending damage or heal. In animated mode it also adds
	 * the popups. Every pending field is zeroed after use, and isAtking is cleared at the end.
	 */
	public void loadDamagePNG() {
		// Reflected damage can take hp below zero. It is clamped at the end, and setRoundOverState
		// then handles the death.
		if (ed.returnAtkValue > 0) {
			ed.setHp(ed.hp - ed.returnAtkValue);
			if (!BattleData.isFastMode) {
				dc_skill = new DCharacter(ResManager.getDAnimat(
						"/fanzhen1.role", 4));
				damage.addElement(new Damage(dc, ed.x, ed.y, ed.returnAtkValue,
						1, false, false));
			}
			ed.setReturnAtkValue(0);
		}

		// Lifesteal from the damage dealt this turn is 10% for skill 19 and 50% for skills 13 and
		// 24, at least 1, capped at max hp. Example: 95 dealt heals 9 for skill 19 and 47 for
		// skills 13 or 24. totalAtkValue is cleared even when no heal applies.
		if (ed.totalAtkValue > 0) {
			if (ed.atkType == 1) {
				if (ed.skillID == 19) {
					ed.setTotalAtkValue(ed.totalAtkValue / 10);
					if (ed.totalAtkValue == 0) {
						ed.setTotalAtkValue(1);
					}
					if (ed.hp + ed.totalAtkValue < ed.maxHp) {
						ed.setHp(ed.hp + ed.totalAtkValue);
					} else {
						ed.setHp(ed.maxHp);
					}
					if (!BattleData.isFastMode) {
						damage.addElement(new Damage(dc, ed.x, ed.y,
								ed.totalAtkValue, 0, false, false));
					}
				} else if (ed.skillID == 13 || ed.skillID == 24) {// 回复自身伤害的50%
					ed.setTotalAtkValue(ed.totalAtkValue / 2);
					if (ed.totalAtkValue == 0) {
						ed.setTotalAtkValue(1);
					}
					if (ed.hp + ed.totalAtkValue < ed.maxHp) {
						ed.setHp(ed.hp + ed.totalAtkValue);
					} else {
						ed.setHp(ed.maxHp);
					}
					if (!BattleData.isFastMode) {
						damage.addElement(new Damage(dc, ed.x, ed.y,
								ed.totalAtkValue, 0, false, false));
					}
				}
			}
			ed.setTotalAtkValue(0);
		}

		// This pending heal comes from castSkill, for example the skill 2 swap or a heal aimed at
		// this enemy. It is zeroed here, so when this enemy is also in target the loop below adds
		// nothing more.
		if (ed.bearHealValue > 0) {
			if (ed.hp + ed.bearHealValue < ed.maxHp) {
				ed.setHp(ed.hp + ed.bearHealValue);
			} else {
				ed.setHp(ed.maxHp);
			}
			if (!BattleData.isFastMode) {
				damage.addElement(new Damage(dc, ed.x, ed.y, ed.bearHealValue,
						0, false, false));
			}
			ed.setBearHealValue(0);
		}

		for (int i = 0; i < target.size(); i++) {
			if (target.elementAt(i) instanceof Hero) {
				Hero hero = (Hero) target.elementAt(i);
				if (!BattleData.isFastMode) {
					if (hero.hd.bearAtkValue > 0) {
						hero.damage.addElement(new Damage(hero.dc,
								hero.hd.x, hero.hd.y, hero.hd.bearAtkValue, 1,
								hero.hd.isBearAtkCri, ed.atkType != 1));
					}
				}
				// Damage lands even in fast mode, where no popup is made. A hero at 0 or less is
				// marked dead with its fury reset.
				hero.hd.setHp(hero.hd.hp - hero.hd.bearAtkValue);
				if (hero.hd.hp <= 0) {
					hero.hd.setHp(0);
					hero.hd.setFury(0);
					hero.hd.setDead(true);
				}
				hero.hd.setBearAtkCri(false);
				hero.hd.setBearHealValue(0);
				hero.hd.setBearAtkValue(0);
			} else if (target.elementAt(i) instanceof Enemy) {
				Enemy enemy = (Enemy) target.elementAt(i);
				if (!BattleData.isFastMode) {
					if (enemy.ed.bearHealValue > 0) {
						enemy.damage.addElement(new Damage(enemy.dc,
								enemy.ed.x, enemy.ed.y, enemy.ed.bearHealValue,
								0, enemy.ed.isBearAtkCri, false));
					}
				}
				if (enemy.ed.hp + enemy.ed.bearHealValue < enemy.ed.maxHp) {
					enemy.ed.setHp(enemy.ed.hp + enemy.ed.bearHealValue);
				} else {
					enemy.ed.setHp(enemy.ed.maxHp);
				}
				enemy.ed.setBearAtkCri(false);
				enemy.ed.setBearHealValue(0);
				enemy.ed.setBearAtkValue(0);
			}
		}
		// Only the floor is set here. The death itself is handled when setRoundOverState sees hp
		// at 0.
		if (ed.hp <= 0) {
			ed.setHp(0);
		}
		ed.setAtking(false);
	}

	/**
	 * Launches one projectile toward the first hero in target, with the horizontal gap as its
	 * travel length. runOrbs sets orb back to null when it finishes, and moveToTarget waits for
	 * that before resolving.
	 */
	public void loadOrbsPNG() {
		if (orb == null) {
			for (int i = 0; i < target.size(); i++) {
				if (target.elementAt(i) instanceof Hero) {
					Hero hero = (Hero) target.elementAt(i);
					orb = new Orbs(ed.x, ed.y, Math.abs(hero.hd.x - ed.x),
							1);
					return;
				}
			}
		}
	}

	/**
	 * Runs only while the cast aura exists, which happens only when a skill turn began outside
	 * fast mode. It replaces the aura with the skill's hit effect on each target and records the
	 * skill ID, which drawTexiao uses to choose the anchor.
	 */
	public void loadSkillPNG() {
		if (dc_cast != null) {
			dc_cast.removeAllImage();
			dc_cast = null;
			for (int i = 0; i < target.size(); i++) {
				if (target.elementAt(i) instanceof Hero) {
					Hero hero = (Hero) target.elementAt(i);
					// For skill 16, only fury users among the targets get the effect.
					if (ed.skillID != 16 || hero.hd.skill_Type == 1) {
						hero.dc_skill = new DCharacter(ResManager.getDAnimat("/"
								+ BattleData.PNG_Skill[ed.skillID - 1] + "2.role", 4));
						hero.hd.setTar_SkillID(ed.skillID);
					}
				} else if (target.elementAt(i) instanceof Enemy) {
					Enemy enemy = (Enemy) target.elementAt(i);
					if (ed.skillID != 16 || enemy.ed.skill_Type == 1) {
						enemy.dc_skill = new DCharacter(ResManager.getDAnimat("/"
								+ BattleData.PNG_Skill[ed.skillID - 1] + "2.role", 4));
						enemy.ed.setTar_SkillID(ed.skillID);
					}
				}
			}
		}
	}

	/**
	 * One frame of the turn's state machine. It does nothing when target is empty, which is how a
	 * finished round stays idle.
	 */
	public void moveToTarget() {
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
					// The walk moves 70 pixels left per frame and stops at initX - distanceX.
					// Example: a distance of 210 takes three frames, and arrival starts the wait
					// timer.
					ed.x -= 70;
					if (ed.x < ed.initX - ed.distanceX) {
						ed.x = ed.initX - ed.distanceX;
						state = 2;
						timer_wait.start(Battle.waitTime);// 待机
					}
					// y follows a straight line from the start spot. Example: distanceX 210 and
					// distanceY 60 give y offsets 20, 40 and 60 over the three frames.
					ed.y = ed.initY + ed.distanceY * (ed.initX - ed.x)
							/ ed.distanceX;
				} else {
					state = 2;
				}
				break;
			case 2:
				// After the wait, the attack plays once per turn. Once ed reports atkOver, each
				// later frame retries setStateToBack until the targets' animations are done.
				if (!ed.isAtkOver()) {
					if (timer_wait.isCD()) {
						// A magic normal attack goes in three steps: play the attack animation,
						// then launch the projectile when it ends, then resolve and show the
						// damage once the projectile is gone.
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
								ed.setAtkOver(true);
								isLoadOrb = false;
								isSetDcState = false;
							}
						} else {
							if (!isSetDcState) {
								// A normal attack resolves as soon as the swing starts. Popups
								// appear at once unless the enemy stands on a ranged attack spot,
								// in which case they wait for the animation to end.
								switch (ed.atkType) {
								case 0:
									if (dc.direCur != DC_ATK) {
										dc.setDire(DC_ATK);
										MainCanvas.mc.sound
												.start(31);
										loadBattleResultData();
										setTargetInjuredState();
										if (!isAtkPosition()) {
											loadDamagePNG();
										}
									}
									break;
								case 1:
									if (dc.direCur != DC_CAST) {
										dc.setDire(DC_CAST);
										// The cast sound ID is skillID + 5.
										MainCanvas.mc.sound.start(ed
												.getSkillID()
												+ 6 - 1);
									}
									break;
								}
								isSetDcState = true;
							}
							// A skill resolves only when its cast animation has ended, and the hit
							// effects and popups are created together.
							if (dc.isOver() && isSetDcState) {
								switch (ed.atkType) {
								case 0:
									if (isAtkPosition()) {
										loadDamagePNG();
									}
									break;
								case 1:
									loadBattleResultData();
									setTargetInjuredState();
									loadSkillPNG();
									loadDamagePNG();
									break;
								}
								dc.setDire(DC_STAND);
								ed.setAtkOver(true);
								isSetDcState = false;
							}
						}
					} else {
						dc.setDire(DC_STAND);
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
					// The walk back moves 70 pixels right per frame until initX, recomputing y on
					// the same line.
					ed.x += 70;
					if (ed.x > ed.initX) {
						ed.x = ed.initX;
						state = 4;
					}
					ed.y = ed.initY + ed.distanceY * (ed.initX - ed.x)
							/ ed.distanceX;
				} else {
					state = 4;
				}
				// On reaching home, every target's current-target flag is cleared so its buff
				// icons show again. state 4 then closes the round on the next frame.
				if (state == 4) {
					for (int i = 0; i < target.size(); i++) {
						if (target.elementAt(i) instanceof Enemy) {
							((Enemy) target.elementAt(i)).ed
									.setCurTarget(false);
						} else if (target.elementAt(i) instanceof Hero) {
							((Hero) target.elementAt(i)).hd
									.setCurTarget(false);
						}
					}
				}
				break;
			case 4:
				setRoundOverState();
				break;
			}
		}
	}

	/**
	 * Counts each active status down by one round. The magic damage debuff is cleared when its
	 * counter reaches 0, and buff icons vanish in runBuffIcon once their counter reads 0.
	 */
	public void reduceStateRound() {
		if (ed.noMoveRound > 0) {
			ed.setNoMoveRound(--ed.noMoveRound);
		}
		if (ed.noCastRound > 0) {
			ed.setNoCastRound(--ed.noCastRound);
		}
		if (ed.byMagicAtkRound > 0) {
			ed.setByMagicAtkRound(--ed.byMagicAtkRound);
			if (ed.byMagicAtkRound == 0) {
				ed.setDebuff_addAtk_m(0);
			}
		}
		if (ed.AbsoluteDefRound > 0) {
			ed.setAbsoluteDefRound(--ed.AbsoluteDefRound);
		}
		if (ed.reduceActionRound > 0) {
			ed.setReduceActionRound(--ed.reduceActionRound);
		}
	}

	/**
	 * Rebuilds ed from eData with full hp and fresh lists, and puts the body animation back into
	 * the stand direction.
	 */
	public void revive() {
		freeDeadData();
		timer_wait.isFree = true;
		initData();
		dc.setDire(DC_STAND);
		Debug.pl("[--消息--]怪物:" + ed.name + "复活拉~");
	}

	/**
	 * Per-frame update. setDcState runs first, so finished fall or hit animations change direction
	 * before the turn logic reads dc.direCur.
	 */
	public void run() {
		setDcState();
		if (BattleData.isFastMode) {
			fastMode();
		} else {
			moveToTarget();
			runDamage();
		}
		runOrbs();
		runRoleDodge();
		runDodge();
	}

	/**
	 * Keeps each icon's round count equal to the matching counter in ed. An icon whose count reads
	 * 0 is freed and removed, and i is stepped back so the next element is not skipped.
	 */
	public void runBuffIcon() {
		for (int i = 0; i < buffIcon.size(); i++) {
			BuffIcon eBI = (BuffIcon) buffIcon.elementAt(i);
			if (eBI.getType() == 0) {
				eBI.setRound(ed.AbsoluteDefRound);
			} else if (eBI.getType() == 1) {
				eBI.setRound(ed.noMoveRound);
			} else if (eBI.getType() == 2) {
				eBI.setRound(ed.noCastRound);
			} else if (eBI.getType() == 3) {
				eBI.setRound(ed.byMagicAtkRound);
			} else if (eBI.getType() == 4) {
				eBI.setRound(ed.reduceActionRound);
			}
			if (eBI.getRound() == 0) {
				eBI.free();
				buffIcon.removeElementAt(i);
				i--;
			}
		}
	}

	/**
	 * i is stepped back after a removal so the element that shifts into the gap still runs this
	 * frame.
	 */
	public void runDamage() {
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
			if (dodge.isOver) {
				dodge = null;
			}
		}
	}

	public void runOrbs() {
		if (orb != null) {
			orb.run();
			if (orb.isOver) {
				orb = null;
			}
		}
	}

	public void runRoleDodge() {
		// In fast mode a dodge ends at once with no offset.
		if (ed.isDodge()) {
			if (!BattleData.isFastMode) {
				ed.dodgeX += dodgeSpeed;
				if (ed.dodgeX > 50) {
					dodgeSpeed = -dodgeSpeed;
					ed.dodgeX = 50;
				} else if (ed.dodgeX < 0) {
					dodgeSpeed = -dodgeSpeed;
					ed.dodgeX = 0;
					ed.setDodge(false);
				}
			} else {
				ed.dodgeX = 0;
				ed.setDodge(false);
			}
		}
	}

	/**
	 * Resolves one target. Only a hero target gets an attack value from initRealAtk. Hit and crit
	 * rolls give 0 to 99, so a rate of 80 hits 80% of the time. A miss sets the hero's dodge flag,
	 * which setTargetInjuredState turns into dodge text.
	 */
	public void setAtkState(Hero hero, Enemy enemy) {
		if (hero != null) {
			initRealAtk(hero);
		}
		switch (ed.type) {
		case 1:
			switch (ed.atkType) {
			case 0:
				if (Math.abs((Tools.r.nextInt() % 100)) < ed.hr) {
					setHeroState(hero, ed.atk_p,
							1,
							Math.abs((Tools.r.nextInt() % 100)) < ed.cri);
				} else {
					hero.hd.setDodge(true);
				}
				break;
			case 1:
				// Skills with skill_CompelHr 1 skip the hit roll. Physical skills 2 and 3 only
				// apply their effect and deal no direct damage.
				if (ed.skill_CompelHr == 1) {
					if (ed.skillID == 2 || ed.skillID == 3) {
						castSkill(hero, this);
					} else {
						setHeroState(hero, ed.atk_p, 1,
								Math.abs((Tools.r.nextInt() % 100)) < ed.skill_Cri);
					}
				} else {
					if (Math.abs((Tools.r.nextInt() % 100)) < ed.skill_Hr) {
						// On a skill hit the effect applies to a living hero: always for skills
						// 11, 12, 13 and 24, and otherwise only on a second roll against
						// skill_AddStateHr.
						if (!hero.hd.isDead()
								&& (ed.skillID == 11
										|| ed.skillID == 12
										|| ed.skillID == 13
										|| ed.skillID == 24 || Math
										.abs((Tools.r.nextInt() % 100)) < ed.skill_AddStateHr)) {
							castSkill(hero, this);
						}
						if (ed.skillID != 12) {
							// Skill 12 deals no damage and only plays the hero's hit animation.
							// Other skills deal damage, and 200 fury or more forces a physical
							// crit. Fury is zeroed at the end of each target, so only the first
							// target processed can get that forced crit.
							setHeroState(hero, ed.atk_p, 1, Math
									.abs((Tools.r.nextInt() % 100)) < ed.skill_Cri
									|| ed.fury >= 200);
						} else {
							if (!BattleData.isFastMode) {
								hero.dc.setDire(DC_INJURED);
							}
						}
					} else {
						hero.hd.setDodge(true);
					}
				}
				ed.setFury(0);
				break;
			}
			break;
		case 2:
			switch (ed.atkType) {
			case 0:
				if (Math.abs((Tools.r.nextInt() % 100)) < ed.hr) {
					setHeroState(hero, ed.atk_m,
							2,
							Math.abs((Tools.r.nextInt() % 100)) < ed.cri);
				} else {
					hero.hd.setDodge(true);
				}
				break;
			case 1:
				// Magic skills 14, 15 and 16 act on the friendly target passed in and deal no
				// damage.
				if (ed.skill_CompelHr == 1) {
					if (ed.skillID == 14 || ed.skillID == 15
							|| ed.skillID == 16) {
						castSkill(null, enemy);
					} else {
						setHeroState(hero, ed.atk_m,
								2,
								Math.abs((Tools.r.nextInt() % 100)) < ed.skill_Cri);
					}
				} else {
					if (Math.abs((Tools.r.nextInt() % 100)) < ed.skill_Hr) {
						if (!hero.hd.isDead()
								&& (ed.skillID == 11
										|| ed.skillID == 12
										|| ed.skillID == 13
										|| ed.skillID == 24 || Math
										.abs((Tools.r.nextInt() % 100)) < ed.skill_AddStateHr)) {
							castSkill(hero, null);
						}
						if (ed.skillID != 12) {
							setHeroState(hero, ed.atk_m,
									2, Math
											.abs((Tools.r.nextInt() % 100)) < ed.skill_Cri);
						} else {
							if (!BattleData.isFastMode) {
								hero.dc.setDire(DC_INJURED);
							}
						}
					} else {
						hero.hd.setDodge(true);
					}
				}
				ed.setFury(0);
				break;
			}
			break;
		}
	}

	/**
	 * Chains animations: a finished fall becomes the dead pose and a finished hit reaction returns
	 * to standing.
	 */
	public void setDcState() {
		if (dc.direCur == DC_FALLDOWN) {
			if (dc.isOver()) {
				dc.setDire(DC_DEAD);
			}
		} else if (dc.direCur == DC_INJURED) {
			if (dc.isOver()) {
				dc.setDire(DC_STAND);
			}
		}
	}

	/**
	 * The horizontal distance is stored unsigned and the vertical one signed, because moveToTarget
	 * always walks left and computes y from the signed offset. With isEmbattle set, the goal is
	 * the shared centre spot 4.
	 */
	public void setDistance(Hero hero, boolean isEmbattle) {
		if (isEmbattle) {
			ed.setDistanceX(Math.abs(Battle.position_atk[4][0] - ed.x));
			ed.setDistanceY(Battle.position_atk[4][1] - ed.y);
		} else {
			switch (ed.type) {
			case 1:
				// A physical unit stops 130 pixels to the right of the hero. Example: initX 600
				// and hero x 200 give |200 - 600 + 130| = 270, so the stop is at 330.
				ed.setDistanceX(Math.abs(hero.hd.x - ed.x
						+ 130));
				ed.setDistanceY(hero.hd.y - ed.y);
				break;
			case 2:
				// A magic unit goes to the ranged spot that matches the hero's row, one of spots 3
				// to 5.
				ed.setDistanceX(Math
						.abs(Battle.position_atk[hero.hd.embattleRow + 3][0]
								- ed.x));
				ed.setDistanceY(Battle.position_atk[hero.hd.embattleRow + 3][1]
						- ed.y);
				break;
			}
		}
	}

	/**
	 * Adds one hit to the pending values: the hero's bearAtkValue and this enemy's totalAtkValue.
	 * The fury and reflect side effects are settled here too.
	 */
	public void setHeroState(Hero hero, int injury, int type, boolean isCri) {
		hero.hd.setBearAtkCri(isCri);
		if (isCri) {// 暴击
			// coe_Cri is in tenths. Example: 15 turns 100 damage into 150.
			injury = injury * ed.coe_Cri / 10;
		}
		// A fury user gains Battle.addAtkFury once per turn on a normal hit, guarded by isHit,
		// even when it strikes several heroes.
		if (ed.skill_Type == 1) {
			if (ed.atkType == 0) {// 普通攻击增加怒气
				if (!ed.isHit()) {
					ed.setFury(ed.fury + Battle.addAtkFury);
					ed.setHit(true);
				}
			}
		}
		// A fury-using hero gains fury for every hit, except from skill 11.
		if (hero.hd.skill_Type == 1) {
			if (ed.skillID == 11 && ed.atkType == 1) {
				Debug.pl("触发了上帝之鞭技能敌人无法增加怒气");
			} else {
				hero.hd.setFury(hero.hd.fury + Battle.addInjuryFury);
			}
		}
		// Absolute defence reduces the hit to 1 after the crit and fury steps.
		if (hero.hd.AbsoluteDefRound > 0) {// 绝对防御
			injury = 1;
		}
		hero.hd.setBearAtkValue(hero.hd.bearAtkValue + injury);
		ed.setTotalAtkValue(ed.totalAtkValue + injury);

		// Physical hits on an unsilenced reflecting hero send hero.returnAtk_p percent back.
		// Example: 70% of 55 gives 38. A share that rounds to 0, or this enemy being under
		// absolute defence, returns 1 instead.
		if (type == 1 && hero.hd.noCastRound == 0 && hero.hd.returnAtk_p > 0) {// 物理反伤
			ed.setTar_SkillID(hero.hd.skillID);
			if (hero.hd.returnAtk_p * injury / 100 > 0
					&& ed.AbsoluteDefRound == 0) {
				ed.setReturnAtkValue(ed.returnAtkValue + hero.hd.returnAtk_p
						* injury / 100);
			} else {
				ed.setReturnAtkValue(ed.returnAtkValue + 1);
			}
			Battle.loadSkillNamePNG(1, hero.hd.skillID, 0);
			if (!BattleData.isFastMode) {
				hero.hd.setCasting(true);
			}
		}
	}

	/**
	 * Resets the per-turn flags and rolls the action value used for turn order. Agility gets the
	 * formation bonus in per-mille, and the action is a random value drawn from it by
	 * Tools.getLimitRandom, with limits 30 and 30.
	 */
	public void setReadyData() {
		ed.setGetTarget(false);
		ed.setHit(false);
		ed.setAtkOver(false);
		ed.setRoundOver(false);
		ed.setAgi(ed.baseAgi + ed.horse_baseAgi
				+ ed.horse_Level * ed.horse_addAgi_Level);

		// 阵法敏捷
		ed.setAgi(ed.agi * (ed.embattle_addAgi + 1000) / 1000);

		// 行动力
		ed.setAction(Tools.getLimitRandom(ed.agi, 30, 30));
		if (ed.reduceActionRound > 0) {
			// A slowed unit keeps 20% of its action. Example: 150 - 150 * 80 / 100 = 30.
			ed.setAction(ed.action - ed.action * 80
					/ 100);
			Debug.pl("怪物" + ed.name + "状态:行动力降低80%");
		}
	}

	/**
	 * Waits until no fall animation is playing. A unit found at 0 hp starts to fall and returns
	 * with target kept. Once that animation ends and setDcState turns it to the dead pose, a later
	 * call clears the targets and marks the round over.
	 */
	public void setRoundOverState() {
		if (isNoFalldown()) {
			if (!ed.isDead()) {
				if (ed.hp <= 0) {
					ed.setFury(0);
					ed.setDead(true);
					dc.setDire(DC_FALLDOWN);
					MainCanvas.mc.sound.start(5);
					return;
				}
				dc.setDire(DC_STAND);
			}
			target.removeAllElements();
			ed.setDistanceX(0);
			ed.setDistanceY(0);
			ed.setRoundOver(true);
		}
	}

	/**
	 * Returns early while any target is still reacting. For a living hero that means a hit pose, a
	 * dodge offset, an effect, a skill animation or popups. For a dead hero it means an unfinished
	 * fall or popups. For an enemy it means effects while alive, or any popups. Only then does the
	 * walk back start.
	 */
	public void setStateToBack() {
		for (int i = 0; i < target.size(); i++) {
			if (target.elementAt(i) instanceof Hero) {
				Hero hero = (Hero) target.elementAt(i);
				if (!hero.hd.isDead()) {
					if (hero.dc.direCur == DC_INJURED
							|| hero.hd.dodgeX != 0
							|| (hero.dc_texiao != null && !hero.dc_texiao.isOver())
							|| (hero.dc_skill != null && !hero.dc_skill.isOver())
							|| hero.damage.size() > 0) {
						return;
					}
				} else {
					if (!hero.dc.isOver() || hero.damage.size() > 0) {
						return;
					}
				}
			} else if (target.elementAt(i) instanceof Enemy) {
				Enemy enemy = (Enemy) target.elementAt(i);
				// Operator precedence makes the popup check apply to enemy targets whether alive
				// or dead.
				if (!enemy.ed.isDead()
						&& ((enemy.dc_texiao != null && !enemy.dc_texiao.isOver())
						|| (enemy.dc_skill != null && !enemy.dc_skill.isOver()))
						|| enemy.damage.size() > 0) {
					return;
				}
			}
		}
		state = 3;
	}

	/**
	 * A normal attack always uses target type 1, a single hero. A skill takes its type from
	 * setTargetType and starts the cast aura on this enemy. Target is then filled, each target is
	 * marked as current, and the walk begins.
	 */
	public void setStateToGo() {
		switch (ed.atkType) {
		case 0:
			ed.setTargetType(1);
			break;
		case 1:
			setTargetType();
			initTeXiao(null, this, 0);
			break;
		}
		if (target.size() == 0) {
			// Types 2 to 6 pick up to 5, 1, 2, 3 and 4 random heroes. Types 10 to 14 pick the same
			// counts from allies. Types 7 and 8 take a row or a column, 9 is this enemy alone, and
			// anything else is a single hero.
			switch (ed.getTargetType()) {
			case 1:
				getOneEnemyTarget();
				break;
			case 2:
				getRandomEnemyTarget(5);
				break;
			case 3:
				getRandomEnemyTarget(1);
				break;
			case 4:
				getRandomEnemyTarget(2);
				break;
			case 5:
				getRandomEnemyTarget(3);
				break;
			case 6:
				getRandomEnemyTarget(4);
				break;
			case 7:
				getRowEnemyTarget();
				break;
			case 8:
				getColEnemyTarget();
				break;
			case 9:
				getOwnTarget();
				break;
			case 10:
				getRandomFriendTarget(5);
				break;
			case 11:
				getRandomFriendTarget(1);
				break;
			case 12:
				getRandomFriendTarget(2);
				break;
			case 13:
				getRandomFriendTarget(3);
				break;
			case 14:
				getRandomFriendTarget(4);
				break;
			default:
				getOneEnemyTarget();
			}
		}
		// The current-target mark hides buff icons on those units until moveToTarget clears it on
		// the way home.
		for (int i = 0; i < target.size(); i++) {
			if (target.elementAt(i) instanceof Enemy) {
				((Enemy) target.elementAt(i)).ed.setCurTarget(true);
			} else if (target.elementAt(i) instanceof Hero) {
				((Hero) target.elementAt(i)).hd.setCurTarget(true);
			}
		}
		state = 1;
	}

	/**
	 * Runs before loadDamagePNG, so it reads pending damage. Outside fast mode, a struck hero
	 * shows the shield effect under absolute defence and the hit pose otherwise, and a dodging
	 * hero gets dodge text.
	 */
	public void setTargetInjuredState() {
		for (int i = 0; i < target.size(); i++) {
			if (target.elementAt(i) instanceof Hero) {
				Hero hero = (Hero) target.elementAt(i);
				if (!BattleData.isFastMode) {
					if (hero.hd.bearAtkValue > 0) {
						if (hero.hd.AbsoluteDefRound > 0) {
							hero.initTeXiao(hero, null, null, 6);
						} else {
							hero.dc.setDire(DC_INJURED);
						}
					}
					if (hero.hd.isDodge()) {
						hero.dodge = new Dodge(hero.hd.x, hero.hd.y);
					}
				}
				// Even in fast mode, a hero whose hp does not exceed the pending damage starts
				// falling, with the death sound.
				if (hero.hd.hp <= hero.hd.bearAtkValue) {
					hero.dc.setDire(DC_FALLDOWN);
					MainCanvas.mc.sound.start(5);
				}
			}
		}
	}

	/**
	 * Skill 2 picks its own target: the hero with the highest hp percentage, ties going to the
	 * first. Heroes whose percentage rounds to 0 are never picked. Target type is left unchanged,
	 * and setStateToGo skips its dispatch because target is already filled. Any other skill copies
	 * skill_TargetType.
	 */
	public void setTargetType() {
		int maxPct = 0;
		Hero hero;
		switch (ed.skillID) {
		case 2:// 选择剩余生命值百分比最高的敌方单位
			maxPct = 0;
			for (int i = 0; i < Battle.v_hero.size(); i++) {
				hero = (Hero) Battle.v_hero.elementAt(i);
				if ((hero.hd.hp * 100 / hero.hd.maxHp) > maxPct) {
					maxPct = (hero.hd.hp * 100 / hero.hd.maxHp);
					target.removeAllElements();
					target.addElement(hero);
					setDistance(hero, false);
				}
			}
			break;
		default:
			ed.setTargetType(ed.skill_TargetType);
		}
	}
}
