/*
 * Runs one combatant from the side listed in Battle.v_enemy against the Hero objects in
 * Battle.v_hero, and keeps its stats, its targets and its effect animations. The constructor
 * builds a HeroData from the static XmlData tables. Each round, setReadyData resets the flags and
 * rolls an action value. getTarget then chooses a normal or skill attack, and setStateToGo fills
 * the target list. Every frame, run() either resolves the whole action at once (fastMode) or steps
 * the moveToTarget state machine. setAtkState and setEnemyState only add to pending values
 * (bearAtkValue, bearHealValue, totalAtkValue, returnAtkValue); loadDamagePNG later applies them
 * to hp, and setRoundOverState ends the turn.
 */
package android.tlcs.arena;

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
import android.tlcs.sprite.Hero;
import android.tlcs.time.Timer;
import android.tlcs.time.TimerFactory;
import android.tlcs.utils.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The target vector can hold Hero objects (opponents) or ArenaPlayer objects (this player or
 * allies from Battle.v_enemy), so every consumer checks each element with instanceof before
 * casting.
 */
public class ArenaPlayer {
	public HeroData apd;//数据
	/**
	 * Filled by setStateToGo, or directly by setTargetType for skill 2. It stays non-empty for the
	 * whole action and is emptied by setRoundOverState. moveToTarget and fastMode do nothing while
	 * it is empty.
	 */
	public Vector target;
	public DCharacter dc;//动画
	/**
	 * Status animation that initTeXiao gives this player; drawTexiao shows it only while no skill
	 * effect is playing and the body is standing, and frees it once it is over.
	 */
	public DCharacter dc_texiao;
	/**
	 * Skill hit effect placed on this player by a caster's loadSkillPNG, or the reflect effect
	 * from loadDamagePNG; setStateToBack waits for it to finish.
	 */
	public DCharacter dc_skill;
	/**
	 * Pre-cast effect created by initTeXiao index 0 when a skill is chosen; loadSkillPNG removes
	 * it, and only creates target effects if it was present.
	 */
	public DCharacter dc_cast;
	/**
	 * Effect created by initTeXiao index 6; drawTexiao frees it once its animation is over.
	 */
	public DCharacter dc_dunpai;
	public Dodge dodge;
	
	/**
	 * Projectile for a magic normal attack, created by loadOrbsPNG and set to null by runOrbs when
	 * it ends; moveToTarget waits for it to become null before applying results.
	 */
	public Orbs orb;
	/**
	 * Marks that the orb for the current magic normal attack was already launched, so loadOrbsPNG
	 * runs once per attack.
	 */
	boolean isLoadOrb;
	BuffIcon bi;
	public Vector buffIcon;
	/**
	 * Index of the buff icon currently shown; drawBuffIcon advances it each time an icon's
	 * animation ends and wraps it to 0.
	 */
	int bi_loop;
	/**
	 * Floating numbers shown over this player; runDamage removes each one when it is over, and
	 * setStateToBack waits until a target's list is empty.
	 */
	public Vector damage;
	/**
	 * Phase of moveToTarget: 0 idle, 1 walking out, 2 acting, 3 walking back, 4 finished.
	 * setStateToGo sets it to 1 and setStateToBack sets it to 3.
	 */
	int state;
	/**
	 * Direction indices passed to dc.setDire for the body animation; DC_STATE is the direction the
	 * animation starts with in initRes.
	 */
	public final int DC_STAND=7;
	public final int DC_MOVE=8;
	public final int DC_ATK=9;
	public final int DC_CAST=10;
	public final int DC_INJURED=11;
	public final int DC_FALLDOWN=12;
	public final int DC_DEAD=13;
	public final int DC_BACK=1;
	public int DC_STATE=DC_STAND;
	/**
	 * Started with Battle.waitTime when the walk-out ends; state 2 keeps the body standing until
	 * isCD reports the wait is done.
	 */
	Timer timer_wait;
	/**
	 * Width in pixels of the hp and fury bars in drawName, also used to scale how much of each bar
	 * is clipped away.
	 */
	public int dc_w=120;
	/**
	 * Set when the attack or cast animation and its sound have been started for this action, so
	 * they start only once; reset when the action's results are applied.
	 */
	boolean isSetDcState;
	
	/**
	 * Pixels per frame of the sidestep in runRoleDodge; its sign flips at each end of the
	 * sidestep.
	 */
	int dodgeSpeed=25;
	/**
	 * initData must run first, because initRes reads apd.id to pick the body animation.
	 */
	public ArenaPlayer(HeroData data){
		initData(data);
		initRes();
		
	}
	/**
	 * Applies only the side effects of a skill, chosen by this player's skill ID; damage is added
	 * separately by setEnemyState. src is the ally that receives heals, fury or cleansing in cases
	 * 14–16 (this player or an ally passed from loadBattleResultData), and tar is the Hero
	 * affected in the other cases.
	 */
	public void castSkill(ArenaPlayer src,Hero tar){
		switch(apd.getSkillID()){
		
		// Swaps health percentages by adding to the pending values, not by setting hp. Example:
		// target at 800/1000 gives k=80; self at 200/1000 scales to 200 on the target's scale, so
		// the target gets 600 pending damage (left with 200) and self gets 1000*80/100-200=600
		// pending heal (reaching 800).
		case 2://血少换血
			int k=tar.hd.getHp()*100/tar.hd.getMaxHp();
			if(apd.getHp()*tar.hd.getMaxHp()/apd.getMaxHp()>0){
				tar.hd.setBearAtkValue(tar.hd.getBearAtkValue()+tar.hd.getHp()-apd.getHp()*tar.hd.getMaxHp()/apd.getMaxHp());
			}
			else{
				// When our scaled hp rounds down to 0, the target is left at 1 hp instead of being
				// brought to 0.
				tar.hd.setBearAtkValue(tar.hd.getBearAtkValue()+tar.hd.getHp()-1);
			}
			
			apd.setBearHealValue(apd.getBearHealValue()+apd.getMaxHp()*k/100-apd.getHp());
			Debug.pl(apd.getName()+"--当生命不足30%时发动，同敌方剩余生命值百分比最高的单位按百分比换血。");
			break;
		case 3:
			// Applies the initTeXiao index 1 state to this player; the number of rounds comes from
			// skill_AddStateRound.
			initTeXiao(null, this, 1);
			Debug.pl(apd.getName()+"--技能发动后受到任何攻击仅受到1点伤害，效果持续2回合");
			break;
		case 10:
			initTeXiao(tar, null, 2);
			Debug.pl(apd.getName()+"--对随机两个敌方单位造成伤害，并有几率令目标无法行动持续2回合。");
			break;
		case 11:
			// Fury never goes below 0: with 40 fury the target drops to 0, with 80 it drops to 25.
			if(tar.hd.getFury()-55<0){
				tar.hd.setFury(0);
			}
			else{
				tar.hd.setFury(tar.hd.getFury()-55);
			}
			Debug.pl(apd.getName()+"--降低所有敌方单位一定怒气，并造成法术伤害。（怒气减55）");
			break;
		case 12:
			initTeXiao(tar, null, 3);
			Debug.pl(apd.getName()+"--令随机两个敌方单位无法施放技能持续2回合。");
			break;
		case 13:
			// Only logs here; the 50% heal comes from loadDamagePNG, which halves totalAtkValue
			// for skill IDs 13 and 24.
			Debug.pl(apd.getName()+"--对敌方单体造成物理伤害并回复自身一定生命值。（伤害的50%）");
			break;
		case 14:
		{
			// The heal amount is apd.getHeal() passed through Tools.getLimitRandom with bounds 30
			// and 30. It is added to the ally's pending heal and applied in loadDamagePNG, capped
			// at maxHp.
			int x=Tools.getLimitRandom(apd.getHeal(), 30, 30);
			src.apd.setBearHealValue(src.apd.getBearHealValue()+x);
			Debug.pl(apd.getName()+"--恢复随机三个友方单位一定生命值。");
			}
			break;
		case 15:
		{
			// Clears every round counter and both attack debuffs before healing, so the ally also
			// loses the extra magic damage taken from skill 17.
			src.apd.setNoMoveRound(0);
			src.apd.setNoCastRound(0);
			src.apd.setReduceActionRound(0);
			src.apd.setByMagicAtkRound(0);
			src.apd.setDebuff_addAtk_p(0);
			src.apd.setDebuff_addAtk_m(0);
			int x=Tools.getLimitRandom(apd.getHeal(), 30, 30);
			src.apd.setBearHealValue(src.apd.getBearHealValue()+x);
			Debug.pl(apd.getName()+"--恢复全体友方单位一定生命值并解除所有负面效果。");
			}
			break;
		case 16:
			// Adds 50 fury with no cap here; getTarget only checks fury>=100 to allow a skill, and
			// setAtkState treats fury>=200 as a guaranteed crit for a type 1 attacker.
			src.apd.setFury(src.apd.getFury()+50);
			Debug.pl(apd.getName()+"--增加全体友方单位一定怒气值。（怒气加50）");
			break;
		case 17:
			initTeXiao(tar, null, 4);
			Debug.pl(apd.getName()+"--对敌方全体单位造成伤害，并有几率令目标受到的法术伤害增加。（增加50%）");
			break;
		case 18:
			initTeXiao(tar, null, 5);
			Debug.pl(apd.getName()+"--对敌方全体单位造成伤害，并有几率减低目标一定速度持续2回合。（减少80%的实际出手速度）");
			break;
		}
	}
	/**
	 * Draws the body first, then effects, then the buff icon on top. Names, damage numbers, dodge
	 * and orbs have their own draw methods, which the caller orders.
	 */
	public void draw(Graphics g){
		drawArenaPlayer(g);
		drawTexiao(g);
		drawBuffIcon(g);
			
	}
	public void drawArenaPlayer(Graphics g){
		// dodgeX moves the sprite sideways during a sidestep; the body is anchored 75 pixels below
		// apd's y.
		dc.paint(g, apd.getX()+apd.getDodgeX(), apd.getY()+75);
	}
	public void drawBuffIcon(Graphics g){
		// Syncs icon rounds with the state counters and drops expired icons before drawing. Icons
		// are hidden in fast mode, while this player is acting or is someone's current target, and
		// once it is dead. One icon is shown at a time, cycling through the list.
		runBuffIcon();
		if(!BattleData.isFastMode&&target.size()==0&&!apd.isDead()&&!apd.isCurTarget()&&buffIcon.size()>0){
			// Resets the index when icons were removed and it now points past the end.
			bi_loop=bi_loop>buffIcon.size()-1?0:bi_loop;
			bi=(BuffIcon)buffIcon.elementAt(bi_loop);
			bi.draw(g, apd.getX(), apd.getY());
			if(bi.dc.isOver()){
				bi_loop++;
			}
		}
	}
	public void drawDamage(Graphics g){
		if(!BattleData.isFastMode){
			Damage d;
			for(int i=0;i<damage.size();i++){
				d=(Damage)damage.elementAt(i);
				d.drawValue(g);
			}
		}
	}
	public void drawDodge(Graphics g){
		if(dodge!=null)
			dodge.draw(g);
	}
	/**
	 * Draws the hp bar above the fury bar, both dc_w pixels wide, by clipping away the missing
	 * part from the right. Example: dc_w 120 and hp 750/1000 give an offset of 120*250/1000=30;
	 * the clip starts 30 pixels left of the bar with the full image width, so the bar's right 30
	 * pixels are hidden.
	 */
	public void drawName(Graphics g){
		if(!apd.isDead()){
			Tools.drawImage(g, Battle.img_xue_bg, apd.getX()+apd.getDodgeX()-dc_w/2, apd.getY()-75-Battle.img_nu_bg.getHeight()*3-Battle.img_xue_bg.getHeight()-2, 0);
			g.setClip(apd.getX()+apd.getDodgeX()-dc_w/2-dc_w*(apd.getMaxHp()-apd.getHp())/apd.getMaxHp(), apd.getY()-75-Battle.img_nu_bg.getHeight()*3-Battle.img_xue_bg.getHeight()-2, Battle.img_xue.getWidth(), Battle.img_xue.getHeight());
			
			Tools.drawImage(g, Battle.img_xue, apd.getX()+apd.getDodgeX()-dc_w/2, apd.getY()-75-Battle.img_nu_bg.getHeight()*3-Battle.img_xue_bg.getHeight()-2, 0);
			// Restores the full-screen clip so later drawing is not cut by the bar clip.
			g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
			// Only skill type 1 heroes, whose skills depend on fury, get a fury bar; at 100 or
			// more the full bar is drawn without clipping.
			if(apd.getSkill_Type()==1){
				if(apd.getFury()<100){
					Tools.drawImage(g, Battle.img_nu_bg, apd.getX()+apd.getDodgeX()-dc_w/2, apd.getY()-75-Battle.img_nu_bg.getHeight()*3, 0);
					g.setClip(apd.getX()+apd.getDodgeX()-dc_w/2-dc_w*(100-apd.getFury())/100, apd.getY()-75-Battle.img_nu_bg.getHeight()*3, Battle.img_xue.getWidth(), Battle.img_xue.getHeight());
					
					Tools.drawImage(g, Battle.img_nu, apd.getX()+apd.getDodgeX()-dc_w/2, apd.getY()-75-Battle.img_nu_bg.getHeight()*3, 0);
				}
				else{
					Tools.drawImage(g, Battle.img_nu, apd.getX()+apd.getDodgeX()-dc_w/2, apd.getY()-75-Battle.img_nu_bg.getHeight()*3, 0);
				}
			}
			g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
		}
	}
	public void drawOrbs(Graphics g){
		if(orb!=null)orb.draw(g);
	}
	/**
	 * Nothing is drawn in fast mode, and finished effects are freed here at draw time. The skill
	 * effect is drawn without the dodge offset; for the listed target skill IDs it uses the same
	 * +75 anchor as the body, for the others apd's y.
	 */
	public void drawTexiao(Graphics g){
		if(!BattleData.isFastMode){
			if(dc_cast!=null){
				dc_cast.paint(g, apd.getX()+apd.getDodgeX(), apd.getY()+75);
			}
			if(dc_dunpai!=null){
				if(!dc_dunpai.isOver()){
					dc_dunpai.paint(g, apd.getX()+apd.getDodgeX(), apd.getY());
				}
				else{
					dc_dunpai.removeAllImage();
					dc_dunpai=null;
				}

			}
			
			if(dc_skill!=null){
				if(apd.getTar_SkillID()==4
						||apd.getTar_SkillID()==5
						||apd.getTar_SkillID()==6
						||apd.getTar_SkillID()==7
						||apd.getTar_SkillID()==13
						||apd.getTar_SkillID()==14
						||apd.getTar_SkillID()==18)dc_skill.paint(g, apd.getX(), apd.getY()+75);
				else{
					dc_skill.paint(g, apd.getX(), apd.getY());
				}
				if(dc_skill.isOver()){
					dc_skill.removeAllImage();
					dc_skill=null;
				}
			}
			else if(dc.direCur==DC_STAND){
				// The status effect appears only when no skill effect is playing and the body is
				// standing.
				if(dc_texiao!=null){
					if(!dc_texiao.isOver()){
						dc_texiao.paint(g, apd.getX()+apd.getDodgeX(), apd.getY());
					}
					else{
						dc_texiao.removeAllImage();
						dc_texiao=null;
					}
				}
			}
		}
	}
	/**
	 * Resolves a whole action in one call: compute hits, set target animations, apply all pending
	 * values, then drop the visual numbers and icons. loadDamagePNG clears isAtking, so the next
	 * call takes the else branch and ends the round. An action therefore takes two run() calls in
	 * fast mode.
	 */
	public void fastMode(){
		if(target.size()>0){
			if(apd.isAtking()){
				loadBattleResultData();
				setTargetInjuredState();
				loadDamagePNG();
				damage.removeAllElements();
				buffIcon.removeAllElements();
			}
			else{
				setRoundOverState();
			}
		}
	}
	/**
	 * After this, apd is null and dc is gone, so no other method of this player may be called.
	 */
	public void free(){
		freeRes();
		freeData();
	}
	public void freeData(){
		timer_wait.isFree=true;
		freeDeadData();
	}
	/**
	 * Releases effects, orb, dodge and lists and sets apd to null, but keeps the body animation
	 * dc; BuffIcon objects are freed before the vector is emptied.
	 */
	public void freeDeadData(){
		apd=null;
		dodge=null;
		
		orb=null;
		
		if(dc_texiao!=null){
			dc_texiao.removeAllImage();
			dc_texiao=null;
		}
		if(dc_skill!=null){
			dc_skill.removeAllImage();
			dc_skill=null;
		}
		if(dc_cast!=null){
			dc_cast.removeAllImage();
			dc_cast=null;
		}
		if(dc_dunpai!=null){
			dc_dunpai.removeAllImage();
			dc_dunpai=null;
		}
		damage.removeAllElements();
		for(int i=0;i<buffIcon.size();i++){
			((BuffIcon)buffIcon.elementAt(i)).free();
		}
		buffIcon.removeAllElements();
		target.removeAllElements();
		
	}
	public void freeRes(){
		if(dc!=null){
			dc.removeAllImage();
			dc=null;
		}
	}
	/**
	 * Takes every living hero in the first column (0, then 1, then 2) that has anyone. The size
	 * check stops later columns from being added once a column is found, and it also means nothing
	 * is added if target was not empty on entry. The attacker then walks to the central attack
	 * point position_atk[4].
	 */
	public void getColEnemyTarget(){
		for(int i=0;i<3;i++){
			if(target.size()==0){
				for(int j=0;j<Battle.v_hero.size();j++){
					Hero hero=(Hero)Battle.v_hero.elementAt(j);
					if(!hero.hd.isDead()&&hero.hd.embattleCol==i)
						target.addElement(hero);
				}
			}
		}
		setDistance(null, true);	
	}
	public void getOneEnemyTarget(){
		// Picks one living hero: first one in the same row, else one from the first row in
		// Battle.findRow order (skipping our own row) that has a living hero. Within a row the
		// first in Battle.v_hero order wins, and distance is set to walk up to it.
		Hero hero;
		for(int i=0;i<Battle.v_hero.size();i++){//首选对位人
			hero=(Hero)Battle.v_hero.elementAt(i);
			if(!hero.hd.isDead&&hero.hd.embattleRow==apd.embattleRow){
				target.addElement(hero);
				setDistance(hero, false);
				break;
			}
		}
		for(int i=0;i<Battle.findRow.length;i++){//否则按顺序寻找目标
			// Runs only if the same-row search found nobody, because the first loop adds at most
			// one target.
			if(target.size()==0&&apd.embattleRow!=Battle.findRow[i]){
				for(int j=0;j<Battle.v_hero.size();j++){
					hero=(Hero)Battle.v_hero.elementAt(j);
					if(!hero.hd.isDead&&hero.hd.embattleRow==Battle.findRow[i]){
						target.addElement(hero);
						setDistance(hero, false);
						break;
					}
				}
			}
		}
	}
	/**
	 * Adds only this player and sets no distance, so moveToTarget moves only if distance was left
	 * non-zero; after setRoundOverState it is 0, and the state machine then goes straight to
	 * acting.
	 */
	public void getOwnTarget(){
		target.addElement(this);	
	}
	/**
	 * Collects all living heroes, then removes random ones until num remain. Example: 5 alive and
	 * num 2 means three random removals; with fewer alive than num all are kept. The remainder of
	 * nextInt by size has magnitude below size, so Math.abs gives a valid index.
	 */
	public void getRandomEnemyTarget(int num){
		Hero hero;
		for(int j=0;j<Battle.v_hero.size();j++){
			hero=(Hero)Battle.v_hero.elementAt(j);
			if(!hero.hd.isDead())
				target.addElement(hero);
		}
		while(target.size()>num){
			target.removeElementAt(Math.abs(Tools.r.nextInt()%target.size()));
		}
		// Several targets send the attacker to the central attack point; a single target sends it
		// to that hero; with nobody alive no distance is set.
		if(num>1)
			setDistance(null, true);
		else if(target.size()>0)
			setDistance((Hero)target.elementAt(0), false);
	}
	/**
	 * Collects living players from Battle.v_enemy (including this one) and cuts the list down to
	 * num. Distance is not set, so the caster heals or buffs in place.
	 */
	public void getRandomFriendTarget(int num){
		ArenaPlayer player;
		for(int j=0;j<Battle.v_enemy.size();j++){
			player=(ArenaPlayer)Battle.v_enemy.elementAt(j);
			if(!player.apd.isDead())
				target.addElement(player);
		}
		while(target.size()>num){
			// Skill 14 repeatedly drops the ally with the highest hp percentage, so the most
			// injured remain. Example: allies at 100%, 90%, 40%, 20% with num 3 lose the 100% one.
			// Because the comparison is strict, the first of equal maxima is dropped.
			if(apd.getSkillID()==14){//治疗技能剔除生命百分比最高的目标
				int maxPercent=0,placeMax=0;
				for(int k=0;k<target.size();k++){
					if(maxPercent<((ArenaPlayer)target.elementAt(k)).apd.getHp()*100/((ArenaPlayer)target.elementAt(k)).apd.getMaxHp()){
						maxPercent=((ArenaPlayer)target.elementAt(k)).apd.getHp()*100/((ArenaPlayer)target.elementAt(k)).apd.getMaxHp();
						placeMax=k;
					}
				}
				target.removeElementAt(placeMax);
			}
			else target.removeElementAt(Math.abs(Tools.r.nextInt()%target.size()));
		}
	}
	
	/**
	 * Takes every living hero in our own row, or else every living hero of the first row in
	 * Battle.findRow order that has any. The x distance goes to the central attack point and the y
	 * distance to that row's attack point.
	 */
	public void getRowEnemyTarget(){
		Hero hero;
		for(int i=0;i<Battle.v_hero.size();i++){//首选对位人
			hero=(Hero)Battle.v_hero.elementAt(i);
			if(!hero.hd.isDead()&&hero.hd.embattleRow==apd.embattleRow){
				target.addElement(hero);
			}
		}
		for(int i=0;i<Battle.findRow.length;i++){//否则按顺序寻找目标
			if(target.size()==0&&apd.embattleRow!=Battle.findRow[i]){
				for(int j=0;j<Battle.v_hero.size();j++){
					hero=(Hero)Battle.v_hero.elementAt(j);
					if(!hero.hd.isDead()&&hero.hd.embattleRow==Battle.findRow[i]){
						target.addElement(hero);
					}
				}
			}
		}
		if(target.size()>0){
			setDistance((Hero)target.elementAt(0), true);
		}
	}
	/**
	 * Runs once per round because isGetTarget guards it; setReadyData clears that flag. It resets
	 * the position, chooses atkType (0 normal attack, 1 skill) by skill type, then calls
	 * setStateToGo to pick targets and start moving.
	 */
	public void getTarget(){
		if(!apd.isGetTarget()){
			apd.setGetTarget(true);
			
			apd.setX(apd.getInitX());
			apd.setY(apd.getInitY());
			apd.setAtking(true);
			// Skill type 1 casts when fury reaches 100 and the hero is not silenced.
			if(apd.getSkill_Type()==1){
				if(apd.getFury()>=100&&apd.getNoCastRound()==0){
					apd.setAtkType(1);
				}
				else{
					apd.setAtkType(0);
					if(Debug.SHOW){
						if(apd.getNoCastRound()>0)
							Debug.pl("竞技者"+apd.getName()+"状态:无法释放技能");
					}
				}
			}
			else if(apd.getSkill_Type()==3){
				// Skill type 3 only handles skill 2, which casts when hp is below 30%, computed
				// with integer arithmetic: 290/1000 gives 29000 < 30000. Any other type 3 skill
				// always uses a normal attack.
				if(apd.getSkillID()==2
						&&apd.getNoCastRound()==0
						&&apd.getHp()*100<apd.getMaxHp()*30){
					apd.setAtkType(0);
					for(int i=0;i<Battle.v_hero.size();i++){
						Hero hero=(Hero)Battle.v_hero.elementAt(i);
						// Compares hp ratios by cross-multiplying instead of dividing. Example:
						// hero 500/800 against self 200/1000 gives 500*1000 > 200*800, so a swap
						// is worthwhile. A dead hero at 0 hp never passes.
						if(hero.hd.getHp()*apd.getMaxHp()>apd.getHp()*hero.hd.getMaxHp()){
							apd.setAtkType(1);
							break;
						}
					}
				}
				else{
					apd.setAtkType(0);
				}
			}
			else if(apd.getSkill_Type()==2){
				// Skill type 2 casts each turn unless silenced; skills 12, 14 and 16 first check
				// that the cast would have an effect.
				if(apd.getNoCastRound()==0){
					if(apd.getSkillID()==12){
						apd.setAtkType(0);
						for(int i=0;i<Battle.v_hero.size();i++){
							Hero hero=(Hero)Battle.v_hero.elementAt(i);
							// Skill 12 only casts if some living hero is not already silenced.
							if(!hero.hd.isDead()&&hero.hd.noCastRound==0){
								apd.setAtkType(1);
								break;
							}
						}
					}
					else if(apd.getSkillID()==14){
						apd.setAtkType(0);
						for(int i=0;i<Battle.v_enemy.size();i++){
							ArenaPlayer ap=(ArenaPlayer)Battle.v_enemy.elementAt(i);
							// Skill 14 only casts if some living ally is below maxHp.
							if(!ap.apd.isDead()&&ap.apd.hp<ap.apd.maxHp){
								apd.setAtkType(1);
								break;
							}
						}
					}
					
					else if(apd.getSkillID()==16){//友方有主动技能单位时才释放
						apd.setAtkType(0);
						for(int i=0;i<Battle.v_enemy.size();i++){
							ArenaPlayer ap=(ArenaPlayer)Battle.v_enemy.elementAt(i);
							if(!ap.apd.isDead()&&ap.apd.skill_Type==1){
								apd.setAtkType(1);
								break;
							}
						}
					}
					else{
						apd.setAtkType(1);
					}
				}
				else{
					apd.setAtkType(0);
					Debug.pl("竞技者"+apd.getName()+"状态:无法释放技能");
				}
			}
			
			setStateToGo();
			
			// The skill name banner is loaded even in fast mode; the casting flag is set only when
			// animations play.
			if(apd.getAtkType()==1){
				Battle.loadSkillNamePNG(2, apd.getSkillID(), 10);
				if(!BattleData.isFastMode)
					apd.setCasting(true);
			}
		}
	}
	public void initArenaPlayerData(HeroData data){
		// Builds a fresh HeroData. Id, level, base stats and equipment levels come from the passed
		// data; name, type and skill come from XmlData.heroData. All XmlData tables are indexed
		// with id-1, so ids start at 1.
		apd=new HeroData();
		apd.setId(data.getId());
		apd.setLeader(data.isLeader());
		apd.setName(((HeroData)XmlData.heroData.elementAt(apd.id-1)).getName());
		apd.setType(((HeroData)XmlData.heroData.elementAt(apd.id-1)).getType());
		apd.setRoleType(((HeroData)XmlData.heroData.elementAt(apd.id-1)).getRoleType());
		apd.setSkillID(((HeroData)XmlData.heroData.elementAt(apd.id-1)).getSkillID());
		apd.setPubLevel(((HeroData)XmlData.heroData.elementAt(apd.id-1)).getPubLevel());
		apd.setIntro(((HeroData)XmlData.heroData.elementAt(apd.id-1)).getIntro());
		
		apd.setLevel(data.getLevel());
		apd.setStar_id(data.getStar_id());
		apd.setBaseHp(data.getBaseHp());
		apd.setBaseAtk_p(data.getBaseAtk_p());
		apd.setBaseAtk_m(data.getBaseAtk_m());
		apd.setBaseAgi(data.getBaseAgi());
		// Stored 0-based so that initRealData can split it into row (position/3) and column
		// (position%3).
		apd.setEmbattle_position(data.getEmbattle_position()-1);
		apd.setArmor_Level(data.getArmor_Level());
		apd.setWeapon_Level(data.getWeapon_Level());
		apd.setHorse_Level(data.getHorse_Level());
		
		apd.setStar_count(((StarLevelData)XmlData.starLevelData.elementAt(apd.star_id-1)).getCount());
		apd.setStar_coe(((StarLevelData)XmlData.starLevelData.elementAt(apd.star_id-1)).getCoe());
		apd.setStar_addHp_Level(((StarLevelData)XmlData.starLevelData.elementAt(apd.star_id-1)).getAddHp_Level());
		apd.setStar_weight(((StarLevelData)XmlData.starLevelData.elementAt(apd.star_id-1)).getWeight());
		apd.setStar_color(((StarLevelData)XmlData.starLevelData.elementAt(apd.star_id-1)).getColor());
		
		apd.setEmbattle_Level(data.getEmbattle_Level());
		apd.setEmbattle_id(data.getEmbattle_id());
		
		apd.setEmbattle_name(((EmBattleData)XmlData.emBattleData.elementAt(apd.embattle_id-1)).getName());
		apd.setEmbattle_type(((EmBattleData)XmlData.emBattleData.elementAt(apd.embattle_id-1)).getType());
		apd.setEmbattle_addition(((EmBattleData)XmlData.emBattleData.elementAt(apd.embattle_id-1)).getAddition());
		
		// The opposing formation comes from TLData.curEmbattle[0] and its level from
		// TLData.emBattleLevel, not from the passed data.
		apd.setEmbattle_tar_id(((EmBattleData)XmlData.emBattleData.elementAt(TLData.curEmbattle[0]-1)).getId());
		apd.setEmbattle_tar_name(((EmBattleData)XmlData.emBattleData.elementAt(TLData.curEmbattle[0]-1)).getName());
		apd.setEmbattle_tar_type(((EmBattleData)XmlData.emBattleData.elementAt(TLData.curEmbattle[0]-1)).getType());
		apd.setEmbattle_tar_addition(((EmBattleData)XmlData.emBattleData.elementAt(TLData.curEmbattle[0]-1)).getAddition());
		
		apd.setEmbattle_tar_Level(TLData.emBattleLevel[apd.embattle_tar_type-1]);
		// Must come after both formation types, additions and levels are set, because it reads all
		// of them.
		initEmbattleAddition();
		
		apd.setSkill_Name(((SkillData)XmlData.skillData.elementAt(apd.skillID-1)).getName());
		apd.setSkill_Type(((SkillData)XmlData.skillData.elementAt(apd.skillID-1)).getType());
		apd.setSkill_CompelHr(((SkillData)XmlData.skillData.elementAt(apd.skillID-1)).getCompelHr());
	
		apd.setSkill_Hr(((SkillData)XmlData.skillData.elementAt(apd.skillID-1)).getHr());
		apd.setSkill_Cri(((SkillData)XmlData.skillData.elementAt(apd.skillID-1)).getCri());
		apd.setSkill_Coe_Damage(((SkillData)XmlData.skillData.elementAt(apd.skillID-1)).getCoe_Damage());
		apd.setSkill_TargetType(((SkillData)XmlData.skillData.elementAt(apd.skillID-1)).getTargetType());
		apd.setSkill_AddState(((SkillData)XmlData.skillData.elementAt(apd.skillID-1)).getAddState());
		apd.setSkill_AddStateHr(((SkillData)XmlData.skillData.elementAt(apd.skillID-1)).getAddStateHr());
		apd.setSkill_AddStateRound(((SkillData)XmlData.skillData.elementAt(apd.skillID-1)).getAddStateRound());
		apd.setSkill_Intro(((SkillData)XmlData.skillData.elementAt(apd.skillID-1)).getIntro());
		
		// An equipment level encodes a table row and a sub-level. Below 60 the row is level/10 and
		// the sub-level is level%10: armor_Level 37 uses row 3, sub-level 7. At 60 or more the
		// last row is used with level-60: 65 gives the last row, sub-level 5. The weapon and horse
		// blocks decode the same way.
		if(apd.armor_Level>=60){
			apd.setArmor_id(((ArmorData)XmlData.armorData.elementAt(XmlData.armorData.size()-1)).getId());
			apd.setArmor_name(((ArmorData)XmlData.armorData.elementAt(XmlData.armorData.size()-1)).getName());
			apd.setArmor_needLevel(((ArmorData)XmlData.armorData.elementAt(XmlData.armorData.size()-1)).getNeedLevel());
			apd.setArmor_baseHp(((ArmorData)XmlData.armorData.elementAt(XmlData.armorData.size()-1)).getBaseHp());
			apd.setArmor_addHp_Level(((ArmorData)XmlData.armorData.elementAt(XmlData.armorData.size()-1)).getAddHp_Level());
			apd.setArmor_baseDef_p(((ArmorData)XmlData.armorData.elementAt(XmlData.armorData.size()-1)).getBaseDef_p());
			apd.setArmor_addDef_p_Level(((ArmorData)XmlData.armorData.elementAt(XmlData.armorData.size()-1)).getAddDef_p_Level());
			apd.setArmor_baseDef_m(((ArmorData)XmlData.armorData.elementAt(XmlData.armorData.size()-1)).getBaseDef_m());
			apd.setArmor_addDef_m_Level(((ArmorData)XmlData.armorData.elementAt(XmlData.armorData.size()-1)).getAddDef_m_Level());
			apd.setArmor_Level(apd.armor_Level-60);
		}
		else{
			apd.setArmor_id(((ArmorData)XmlData.armorData.elementAt(apd.armor_Level/10)).getId());
			apd.setArmor_name(((ArmorData)XmlData.armorData.elementAt(apd.armor_Level/10)).getName());
			apd.setArmor_needLevel(((ArmorData)XmlData.armorData.elementAt(apd.armor_Level/10)).getNeedLevel());
			apd.setArmor_baseHp(((ArmorData)XmlData.armorData.elementAt(apd.armor_Level/10)).getBaseHp());
			apd.setArmor_addHp_Level(((ArmorData)XmlData.armorData.elementAt(apd.armor_Level/10)).getAddHp_Level());
			apd.setArmor_baseDef_p(((ArmorData)XmlData.armorData.elementAt(apd.armor_Level/10)).getBaseDef_p());
			apd.setArmor_addDef_p_Level(((ArmorData)XmlData.armorData.elementAt(apd.armor_Level/10)).getAddDef_p_Level());
			apd.setArmor_baseDef_m(((ArmorData)XmlData.armorData.elementAt(apd.armor_Level/10)).getBaseDef_m());
			apd.setArmor_addDef_m_Level(((ArmorData)XmlData.armorData.elementAt(apd.armor_Level/10)).getAddDef_m_Level());
			apd.setArmor_Level(apd.armor_Level%10);
		}
		// The weapon comes from the physical table for type 1 and the magic table for type 2; any
		// other type leaves the weapon fields unset.
		if(apd.type==1){
			if(apd.weapon_Level>=60){
				apd.setWeapon_id(((WeaponPData)XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size()-1)).getId());
				apd.setWeapon_name(((WeaponPData)XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size()-1)).getName());
				apd.setWeapon_needLevel(((WeaponPData)XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size()-1)).getNeedLevel());
				apd.setWeapon_baseAtk(((WeaponPData)XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size()-1)).getBaseAtk());
				apd.setWeapon_addAtk_Level(((WeaponPData)XmlData.weapon_pData.elementAt(XmlData.weapon_pData.size()-1)).getAddAtk_Level());
				apd.setWeapon_Level(apd.weapon_Level-60);
			}
			else{
				apd.setWeapon_id(((WeaponPData)XmlData.weapon_pData.elementAt(apd.weapon_Level/10)).getId());
				apd.setWeapon_name(((WeaponPData)XmlData.weapon_pData.elementAt(apd.weapon_Level/10)).getName());
				apd.setWeapon_needLevel(((WeaponPData)XmlData.weapon_pData.elementAt(apd.weapon_Level/10)).getNeedLevel());
				apd.setWeapon_baseAtk(((WeaponPData)XmlData.weapon_pData.elementAt(apd.weapon_Level/10)).getBaseAtk());
				apd.setWeapon_addAtk_Level(((WeaponPData)XmlData.weapon_pData.elementAt(apd.weapon_Level/10)).getAddAtk_Level());
				apd.setWeapon_Level(apd.weapon_Level%10);
			}
		}
		else if(apd.type==2){
			if(apd.weapon_Level>=60){
				apd.setWeapon_id(((WeaponMData)XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size()-1)).getId());
				apd.setWeapon_name(((WeaponMData)XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size()-1)).getName());
				apd.setWeapon_needLevel(((WeaponMData)XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size()-1)).getNeedLevel());
				apd.setWeapon_baseAtk(((WeaponMData)XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size()-1)).getBaseAtk());
				apd.setWeapon_addAtk_Level(((WeaponMData)XmlData.weapon_mData.elementAt(XmlData.weapon_mData.size()-1)).getAddAtk_Level());
				apd.setWeapon_Level(apd.weapon_Level-60);
			}
			else{
				apd.setWeapon_id(((WeaponMData)XmlData.weapon_mData.elementAt(apd.weapon_Level/10)).getId());
				apd.setWeapon_name(((WeaponMData)XmlData.weapon_mData.elementAt(apd.weapon_Level/10)).getName());
				apd.setWeapon_needLevel(((WeaponMData)XmlData.weapon_mData.elementAt(apd.weapon_Level/10)).getNeedLevel());
				apd.setWeapon_baseAtk(((WeaponMData)XmlData.weapon_mData.elementAt(apd.weapon_Level/10)).getBaseAtk());
				apd.setWeapon_addAtk_Level(((WeaponMData)XmlData.weapon_mData.elementAt(apd.weapon_Level/10)).getAddAtk_Level());
				apd.setWeapon_Level(apd.weapon_Level%10);
			}
		}
		
		if(apd.horse_Level>=60){
			apd.setHorse_id(((HorseData)XmlData.horseData.elementAt(XmlData.horseData.size()-1)).getId());
			apd.setHorse_name(((HorseData)XmlData.horseData.elementAt(XmlData.horseData.size()-1)).getName());
			apd.setHorse_needLevel(((HorseData)XmlData.horseData.elementAt(XmlData.horseData.size()-1)).getNeedLevel());
			apd.setHorse_baseAgi(((HorseData)XmlData.horseData.elementAt(XmlData.horseData.size()-1)).getBaseAgi());
			apd.setHorse_addAgi_Level(((HorseData)XmlData.horseData.elementAt(XmlData.horseData.size()-1)).getAddAgi_Level());
			apd.setHorse_Level(apd.horse_Level-60);
		}
		else{
			apd.setHorse_id(((HorseData)XmlData.horseData.elementAt(apd.horse_Level/10)).getId());
			apd.setHorse_name(((HorseData)XmlData.horseData.elementAt(apd.horse_Level/10)).getName());
			apd.setHorse_needLevel(((HorseData)XmlData.horseData.elementAt(apd.horse_Level/10)).getNeedLevel());
			apd.setHorse_baseAgi(((HorseData)XmlData.horseData.elementAt(apd.horse_Level/10)).getBaseAgi());
			apd.setHorse_addAgi_Level(((HorseData)XmlData.horseData.elementAt(apd.horse_Level/10)).getAddAgi_Level());
			apd.setHorse_Level(apd.horse_Level%10);
		}
		//初始各实际值
		initRealData();
    	Debug.pl("竞技者--ID:"+apd.id
    			+",名字:"+apd.name
    			+",基础生命:"+apd.baseHp
    			+",基础物理攻击:"+apd.baseAtk_p
    			+",基础法术攻击:"+apd.baseAtk_m
    			+",基础敏捷:"+apd.baseAgi
    			+",类型:"+apd.type
    			+",职业:"+apd.roleType
    			+",技能ID:"+apd.skillID
    			+",酒馆等级:"+apd.pubLevel
    			+",人物介绍:"+apd.intro);
    	Debug.pl("***技能--名字:"+apd.skill_Name
    			+",种类:"+apd.skill_Type
    			+",强制攻击:"+apd.skill_CompelHr
    			+",命中率:"+apd.skill_Hr
    			+",暴击:"+apd.skill_Cri
    			+",伤害系数:"+apd.skill_Coe_Damage
    			+",目标种类："+apd.skill_TargetType
    			+",附加状态:"+apd.skill_AddState
    			+",附加状态命中率:"+apd.skill_AddStateHr
    			+",附加状态持续回合:"+apd.skill_AddStateRound
    			+",技能介绍:"+apd.skill_Intro);
    	Debug.pl("###装备--头盔:"+apd.armor_name+",等级:"+apd.armor_Level
    			+",武器:"+apd.weapon_name+",等级:"+apd.weapon_Level
    			+",坐骑:"+apd.horse_name+",等级:"+apd.horse_Level);
    	Debug.pl("$$$星阶--星级数量:"+apd.star_count
    			+",星阶系数:"+apd.star_coe
    			+",升级增加生命:"+apd.star_addHp_Level
    			+",星阶权重:"+apd.star_weight
    			+",星阶颜色:"+apd.star_color);
    	Debug.pl("^^^阵法加成--生命:"+apd.embattle_addHp
    			+",物攻:"+apd.embattle_addAtk_p
    			+",物防:"+apd.embattle_addDef_p
    			+",法攻:"+apd.embattle_addAtk_m
    			+",法防:"+apd.embattle_addDef_m
    			+",命中:"+apd.embattle_addHr
    			+",暴击:"+apd.embattle_addCri
    			+",敏捷:"+apd.embattle_addAgi
    			+"单位(‰)");
    	Debug.pl("^^^目标加成--生命:"+apd.embattle_tar_addHp
    			+",物攻:"+apd.embattle_tar_addAtk_p
    			+",物防:"+apd.embattle_tar_addDef_p
    			+",法攻:"+apd.embattle_tar_addAtk_m
    			+",法防:"+apd.embattle_tar_addDef_m
    			+",命中:"+apd.embattle_tar_addHr
    			+",暴击:"+apd.embattle_tar_addCri
    			+",敏捷:"+apd.embattle_tar_addAgi
    			+"单位(‰)");
    	Debug.pl("@@@战斗力--等级:"+apd.level
    			+",阵法行:"+apd.embattleRow
    			+",阵法列:"+apd.embattleCol
    			+",生命:"+apd.maxHp
    			+",物攻:"+apd.atk_p
    			+",物防"+apd.def_p
    			+",法攻:"+apd.atk_m
    			+",法防:"+apd.def_m
    			+",敏捷:"+apd.agi
    			+",治疗量:"+apd.heal
    			+",普通命中:"+apd.hr
    			+",技能命中:"+apd.skill_Hr
    			+",普通暴击:"+apd.cri
    			+",技能暴击:"+apd.skill_Cri
    			+",物理反伤:"+apd.returnAtk_p);
    	Debug.pl("");
	}
	/**
	 * The vectors and the timer are created before the data is built, since later methods add to
	 * them without null checks.
	 */
	public void initData(HeroData data){
		target=new Vector();
		damage=new Vector();
		buffIcon=new Vector();
		timer_wait=TimerFactory.createTimer();
		initArenaPlayerData(data);
	}
	/**
	 * Only one stat gets a bonus from each formation: addition times level, in per-mille. Example:
	 * addition 20 at level 3 gives 60, which later formulas turn into +6% through (1000+60)/1000.
	 * Types outside 1–8 give no bonus.
	 */
	public void initEmbattleAddition(){
		switch(apd.embattle_type){
		case 1:
			apd.setEmbattle_addHp(apd.embattle_addition*apd.embattle_Level);
			break;
		case 2:
			apd.setEmbattle_addAtk_p(apd.embattle_addition*apd.embattle_Level);
			break;
		case 3:
			apd.setEmbattle_addDef_p(apd.embattle_addition*apd.embattle_Level);
			break;
		case 4:
			apd.setEmbattle_addAtk_m(apd.embattle_addition*apd.embattle_Level);
			break;
		case 5:
			apd.setEmbattle_addDef_m(apd.embattle_addition*apd.embattle_Level);
			break;
		case 6:
			apd.setEmbattle_addHr(apd.embattle_addition*apd.embattle_Level);
			break;
		case 7:
			apd.setEmbattle_addCri(apd.embattle_addition*apd.embattle_Level);
			break;
		case 8:
			apd.setEmbattle_addAgi(apd.embattle_addition*apd.embattle_Level);
			break;
		}
		// The opposing formation's bonus is stored on this player too. initRealAtk subtracts its
		// defence bonuses from our attack multiplier.
		switch(apd.embattle_tar_type){
		case 1:
			apd.setEmbattle_tar_addHp(apd.embattle_tar_addition*apd.embattle_tar_Level);
			break;
		case 2:
			apd.setEmbattle_tar_addAtk_p(apd.embattle_tar_addition*apd.embattle_tar_Level);
			break;
		case 3:
			apd.setEmbattle_tar_addDef_p(apd.embattle_tar_addition*apd.embattle_tar_Level);
			break;
		case 4:
			apd.setEmbattle_tar_addAtk_m(apd.embattle_tar_addition*apd.embattle_tar_Level);
			break;
		case 5:
			apd.setEmbattle_tar_addDef_m(apd.embattle_tar_addition*apd.embattle_tar_Level);
			break;
		case 6:
			apd.setEmbattle_tar_addHr(apd.embattle_tar_addition*apd.embattle_tar_Level);
			break;
		case 7:
			apd.setEmbattle_tar_addCri(apd.embattle_tar_addition*apd.embattle_tar_Level);
			break;
		case 8:
			apd.setEmbattle_tar_addAgi(apd.embattle_tar_addition*apd.embattle_tar_Level);
			break;
		}
	}
	/**
	 * Recomputes attack against one specific hero before every hit, replacing the value from
	 * initRealData. Physical: raw attack minus half the target's baseAtk_p and all its def_p.
	 * Example: raw 300, target baseAtk_p 100, def_p 80 gives 170; with coefficient 10 and no
	 * bonuses, 170*10*1000/10000 = 170. The result is then randomised by Tools.getLimitRandom.
	 */
	public void initRealAtk(Hero hero){
		switch(apd.type){
		case 1:
			apd.setAtk_p(apd.baseAtk_p+apd.weapon_baseAtk+apd.weapon_Level*apd.weapon_addAtk_Level+apd.level);
			switch(apd.atkType){
			case 0:
				// The debuff value is a percentage; times 10 it joins the per-mille sum, so a 50
				// from skill 17 adds 500 (+50%).
				apd.setAtk_p((apd.atk_p-hero.hd.baseAtk_p/2-hero.hd.def_p)*apd.coe_Atk_p*(1000+apd.embattle_addAtk_p+hero.hd.debuff_addAtk_p*10-apd.embattle_tar_addDef_p)/10000);
				break;
			case 1:
				apd.setAtk_p((apd.atk_p-hero.hd.baseAtk_p/2-hero.hd.def_p)*apd.skill_Coe_Damage*(1000+apd.embattle_addAtk_p+hero.hd.debuff_addAtk_p*10-apd.embattle_tar_addDef_p)/10000);
				break;
			}
			// The minimum: if the result is at most the attacker's level (zero or negative
			// included), the level is used as the base instead.
			if(apd.atk_p<=apd.level)
				apd.setAtk_p(Tools.getLimitRandom(apd.level, 30, 30));
			else
				apd.setAtk_p(Tools.getLimitRandom(apd.atk_p, 30, 30));
			break;
		case 2:
			apd.setAtk_m(apd.baseAtk_m+apd.weapon_baseAtk+apd.weapon_Level*apd.weapon_addAtk_Level+apd.level);
			switch(apd.atkType){
			case 0:
				// Magic subtracts the target's whole baseAtk_m and 60% of def_m; its minimum base
				// is level+15 whenever the result is at most the level or below 15.
				apd.setAtk_m((apd.atk_m-hero.hd.baseAtk_m-hero.hd.def_m*6/10)*apd.coe_Atk_m*(1000+apd.embattle_addAtk_m+hero.hd.debuff_addAtk_m*10-apd.embattle_tar_addDef_m)/10000);
				break;
			case 1:
				apd.setAtk_m((apd.atk_m-hero.hd.baseAtk_m-hero.hd.def_m*6/10)*apd.skill_Coe_Damage*(1000+apd.embattle_addAtk_m+hero.hd.debuff_addAtk_m*10-apd.embattle_tar_addDef_m)/10000);
				break;
			}
			if(apd.atk_m<=apd.level||apd.atk_m<15){//保底伤害
				apd.setAtk_m(Tools.getLimitRandom(apd.level+15, 30, 30));
			}
			else
				apd.setAtk_m(Tools.getLimitRandom(apd.atk_m, 30, 30));
			break;
		}
	}
	/**
	 * Position 4 gives row 1 and column 1; the start point comes from Battle.position_enemy. Max
	 * hp adds per-mille formation and buff bonuses, and leaders get +20% through maxHp/5. Example:
	 * 1000 with a 50‰ bonus becomes 1050, and 1260 for a leader.
	 */
	public void initRealData(){
		apd.setEmbattleRow(apd.embattle_position/3);
		apd.setEmbattleCol(apd.embattle_position%3);
		apd.setInitX(Battle.position_enemy[apd.embattle_position][0]);
		apd.setInitY(Battle.position_enemy[apd.embattle_position][1]);
		
		apd.setX(apd.getInitX());
		apd.setY(apd.getInitY());
		
		apd.setMaxHp(apd.baseHp+apd.armor_baseHp+apd.armor_Level*apd.armor_addHp_Level+(apd.level-1)*apd.star_addHp_Level);
		apd.setMaxHp(apd.maxHp*(1000+apd.embattle_addHp+apd.buff_addHp*10)/1000);
		if(apd.isLeader())apd.setMaxHp(apd.maxHp+apd.maxHp/5);
		apd.setHp(apd.maxHp);
		apd.setAtk_p(apd.baseAtk_p+apd.weapon_baseAtk+apd.weapon_Level*apd.weapon_addAtk_Level+apd.level);
		apd.setAtk_m(apd.baseAtk_m+apd.weapon_baseAtk+apd.weapon_Level*apd.weapon_addAtk_Level+apd.level);
		apd.setAgi(apd.baseAgi+apd.horse_baseAgi+apd.horse_Level*apd.horse_addAgi_Level);
		apd.setDef_p(apd.armor_baseDef_p+apd.armor_Level*apd.armor_addDef_p_Level);
		apd.setDef_m(apd.armor_baseDef_m+apd.armor_Level*apd.armor_addDef_m_Level);
		// Only type 2 heroes get a heal value. castSkill randomises it for skills 14 and 15.
		if(apd.type==2){
			apd.setHeal((apd.baseAtk_m+(apd.weapon_baseAtk+apd.weapon_Level*apd.weapon_addAtk_Level)*6/5)*apd.skill_Coe_Damage/10+apd.level);
		}
		// Skills 1 and 21 reflect 70% or 100% of physical damage; setEnemyState applies this to
		// attackers.
		if(apd.skillID==1)//物理反伤
			apd.setReturnAtk_p(70);
		else if(apd.skillID==21)
			apd.setReturnAtk_p(100);		
		
		// While TLData.teach[0] is 0, the stats are overridden to 70 hp and a quarter of each
		// attack.
		if(TLData.teach[0]==0){
			apd.setMaxHp(70);
			apd.setHp(70);
			apd.setAtk_p(apd.atk_p/4);
			apd.setAtk_m(apd.atk_m/4);
		}
		
	}

	public void initRes() {
		// The animation file is chosen by hero id, 1-based, from BattleData.PNG_hero and starts in
		// the standing direction.
		dc=new DCharacter(ResManager.getDAnimat("/"+BattleData.PNG_hero[apd.id-1]+".role",2));
		dc.setDire(DC_STATE);
	}
	/**
	 * Works in two passes: the visual switch (skipped in fast mode), then the state counters
	 * (always). The icon check runs before the counter is set, so refreshing a status that is
	 * still active does not add a second icon. Counter lengths always come from the caster's
	 * skill_AddStateRound.
	 */
	public void initTeXiao(Hero hero,ArenaPlayer player,int teXiaoIndex){
		if(!BattleData.isFastMode){
			switch(teXiaoIndex){
			// Indexes 0 and 6 are visual only and change no counter.
			case 0:
				if(player!=null)
					player.dc_cast=new DCharacter(ResManager.getDAnimat("/jinu.role",4));
				break;
			case 1://绝对防御
				if(player!=null){
					player.dc_texiao=new DCharacter(ResManager.getDAnimat("/jueduifangyu1_z.role",4));
					if(player.apd.getAbsoluteDefRound()==0)
						player.buffIcon.addElement(new BuffIcon(0,apd.skill_AddStateRound));
				}
				break;
			case 2://无法行动
				if(hero!=null){
					hero.dc_texiao=new DCharacter(ResManager.getDAnimat("/kuchujueze1_z.role",4));
					if(hero.hd.getNoMoveRound()==0)
						hero.buffIcon.addElement(new BuffIcon(1,apd.skill_AddStateRound));
				}
				break;
			case 3://无法施放技能
				if(hero!=null){
					hero.dc_texiao=new DCharacter(ResManager.getDAnimat("/linghunjiasuo1_z.role",4));
					if(hero.hd.getNoCastRound()==0)
						hero.buffIcon.addElement(new BuffIcon(2,apd.skill_AddStateRound));
				}
				break;
			case 4://法术伤害增加
				if(hero!=null){
					hero.dc_texiao=new DCharacter(ResManager.getDAnimat("/yuansuyinji1_z.role",4));
					if(hero.hd.getByMagicAtkRound()==0)
						hero.buffIcon.addElement(new BuffIcon(3,apd.skill_AddStateRound));
				}
				break;
			case 5://减速
				if(hero!=null){
					hero.dc_texiao=new DCharacter(ResManager.getDAnimat("/weishe1_z.role",4));
					if(hero.hd.getReduceActionRound()==0)
						hero.buffIcon.addElement(new BuffIcon(4,apd.skill_AddStateRound));
				}
				break;
			case 6://盾牌
				if(player!=null){
					player.dc_dunpai=new DCharacter(ResManager.getDAnimat("/jueduifangyu1_z.role",4));
				}
				break;
			}
		}
		switch(teXiaoIndex){
		case 1:
			if(player!=null)
				player.apd.setAbsoluteDefRound(apd.skill_AddStateRound);
			break;
		case 2:
			if(hero!=null)
				hero.hd.setNoMoveRound(apd.skill_AddStateRound);
			break;
		case 3:
			if(hero!=null)
				hero.hd.setNoCastRound(apd.skill_AddStateRound);
			break;
		case 4:
			if(hero!=null){
				// Stored as a percentage; initRealAtk multiplies it by 10 into its per-mille sum,
				// and reduceStateRound clears it when the round counter runs out.
				hero.hd.setDebuff_addAtk_m(50);//受到的法术伤害增加50%
				hero.hd.setByMagicAtkRound(apd.skill_AddStateRound);
			}
			break;
		case 5:
			if(hero!=null)
				hero.hd.setReduceActionRound(apd.skill_AddStateRound);
			break;
		}
		
		
	}
	/**
	 * True only when the current position is exactly one of position_atk[3..5], the points
	 * setDistance uses for magic attackers. Since moveToTarget clamps x and recomputes y from x,
	 * the arrival point matches exactly.
	 */
	public boolean isAtkPosition(){
		boolean is=true;
		for(int i=3;i<6;i++){
			if(apd.getX()==Battle.position_atk[i][0]
			&&apd.getY()==Battle.position_atk[i][1]){
				return is;
			}
		}
		is=false;
		return is;
	}
	public boolean isMagicNormalAtk(){
		return apd.type==2&&apd.atkType==0?true:false;
	}
	/**
	 * Zero distance in both axes, as for self or ally targets, means the attacker acts in place.
	 */
	public boolean isNeedMove(){
		return apd.getDistanceX()!=0||apd.getDistanceY()!=0;
	}
	/**
	 * Blocks the end of the round while this player is falling or any Hero target is in direction
	 * 5, which setTargetInjuredState sets for a lethal hit. As a side effect it clears the casting
	 * flag of each Hero it checks up to the first one that blocks.
	 */
	public boolean isNoFalldown(){
		boolean isno=false;
		if(dc.direCur!=DC_FALLDOWN){
			for(int i=0;i<target.size();i++){
				if(target.elementAt(i) instanceof Hero){
					Hero hero=(Hero)target.elementAt(i);
					hero.hd.setCasting(false);//目标释放特效被清除
					if(hero.dc.direCur==5){
						return isno;
					}
				}
			}
			return true;
		}
		return isno;
	}
	/**
	 * Runs setAtkState once per living target. Hero targets are passed as tar; ArenaPlayer targets
	 * are passed as src with tar null, which reaches castSkill for the ally skills.
	 */
	public void loadBattleResultData(){
		for(int i=0;i<target.size();i++){
			if(target.elementAt(i) instanceof Hero){
				Hero h=(Hero)target.elementAt(i);
				if(!h.hd.isDead())
					setAtkState(null,h);
			}
			else if(target.elementAt(i) instanceof ArenaPlayer){
				ArenaPlayer ap=(ArenaPlayer)target.elementAt(i);
				if(!ap.apd.isDead())
					setAtkState(ap, null);
			}
		}
	}
	/**
	 * Applies everything the action left pending, in this order: reflected damage to self,
	 * lifesteal from totalAtkValue, own pending heal, then each target's damage or heal. Finally
	 * it clamps own hp at 0 and clears isAtking. Own death is not flagged here; setRoundOverState
	 * handles that.
	 */
	public void loadDamagePNG(){
		//反伤
		if(apd.returnAtkValue>0){
			apd.setHp(apd.hp-apd.returnAtkValue);
			if(!BattleData.isFastMode){
				dc_skill=new DCharacter(ResManager.getDAnimat("/fanzhen1.role",4));//特效
				damage.addElement(new Damage(dc,apd.x,apd.y,apd.returnAtkValue,1,false,false));//特效
			}
			apd.setReturnAtkValue(0);
		}
		//自可能自己治疗或加血
		if(apd.totalAtkValue>0){
			// Lifesteal keeps 10% for skill 19 and 50% for skills 13 and 24, at least 1, capped at
			// maxHp. Example: 37 dealt with skill 13 heals 18; 5 dealt with skill 19 gives 0,
			// raised to 1. totalAtkValue is reset even when no lifesteal applies.
			if(apd.atkType==1){
				if(apd.skillID==19){
					apd.setTotalAtkValue(apd.totalAtkValue/10);
					if(apd.totalAtkValue==0)apd.setTotalAtkValue(1);
					
					if(apd.hp+apd.totalAtkValue<apd.maxHp)
						apd.setHp(apd.hp+apd.totalAtkValue);
					else 
						apd.setHp(apd.maxHp);
					
					if(!BattleData.isFastMode)
						damage.addElement(new Damage(dc,apd.x,apd.y,apd.totalAtkValue,0,false,false));
				}
				else if(apd.skillID==13||apd.skillID==24){
					apd.setTotalAtkValue(apd.totalAtkValue/2);
					if(apd.totalAtkValue==0)apd.setTotalAtkValue(1);
					
					if(apd.hp+apd.totalAtkValue<apd.maxHp)
						apd.setHp(apd.hp+apd.totalAtkValue);
					else 
						apd.setHp(apd.maxHp);
					
					if(!BattleData.isFastMode)
						damage.addElement(new Damage(dc,apd.x,apd.y,apd.totalAtkValue,0,false,false));
				}
			}
			apd.setTotalAtkValue(0);
		}
		//治疗
		if(apd.bearHealValue>0){
			
			if(apd.hp+apd.bearHealValue<apd.maxHp)
				apd.setHp(apd.hp+apd.bearHealValue);
			else 
				apd.setHp(apd.maxHp);
			if(!BattleData.isFastMode)
				damage.addElement(new Damage(dc,apd.x,apd.y,apd.bearHealValue,0,false,false));
			
			apd.setBearHealValue(0);
		}
		//目标加特效
		for(int i=0;i<target.size();i++){
			if(target.elementAt(i) instanceof Hero){
				Hero hero=(Hero)target.elementAt(i);
				// Damage numbers use kind 1 and heals kind 0. The last flag is true for normal
				// attacks and false for skills.
				if(!BattleData.isFastMode&&hero.hd.bearAtkValue>0)
					hero.damage.addElement(new Damage(hero.dc,hero.hd.x,hero.hd.y,hero.hd.bearAtkValue,1,hero.hd.isBearAtkCri,apd.atkType==1?false:true));
				hero.hd.setHp(hero.hd.hp-hero.hd.bearAtkValue);
				// A hero reaching 0 or less is set to exactly 0 hp with fury 0 and marked dead;
				// all its pending values are then cleared.
				if(hero.hd.hp<=0){
					hero.hd.setHp(0);
					hero.hd.setFury(0);
					hero.hd.setDead(true);
				}
				hero.hd.setBearAtkCri(false);
				hero.hd.setBearHealValue(0);
				hero.hd.setBearAtkValue(0);
			}
			else if(target.elementAt(i) instanceof ArenaPlayer){
				ArenaPlayer ap=(ArenaPlayer)target.elementAt(i);
				if(!BattleData.isFastMode&&ap.apd.bearHealValue>0)
					ap.damage.addElement(new Damage(ap.dc,ap.apd.x,ap.apd.y,ap.apd.bearHealValue,0,ap.apd.isBearAtkCri,false));
				
				// Ally targets only receive healing and never take damage in this loop; hp is
				// capped at maxHp.
				if(ap.apd.hp+ap.apd.bearHealValue<ap.apd.maxHp)
					ap.apd.setHp(ap.apd.hp+ap.apd.bearHealValue);
				else 
					ap.apd.setHp(ap.apd.maxHp);
				
				ap.apd.setBearAtkCri(false);
				ap.apd.setBearHealValue(0);
				ap.apd.setBearAtkValue(0);
			}
		}
		if(apd.hp<=0){
			apd.setHp(0);
		}
		apd.setAtking(false);
		//加载完毕
	}
	/**
	 * Creates a single orb aimed at the first Hero target, using the horizontal gap as its travel
	 * distance. If there is no Hero target, no orb is made and the attack cannot finish its orb
	 * step.
	 */
	public void loadOrbsPNG(){
		if(orb==null){
			for(int i=0;i<target.size();i++){
				if(target.elementAt(i) instanceof Hero){
					Hero hero=(Hero)target.elementAt(i);
					orb=new Orbs(apd.x, apd.y, Math.abs(hero.hd.x-apd.x), 1);
					break;
				}
			}
		}
		
	}
	/**
	 * Does anything only while dc_cast exists, which initTeXiao creates only outside fast mode;
	 * fast mode therefore never gets skill effects. Each target gets the skill's effect and
	 * tar_SkillID, which drawTexiao uses to choose the effect's anchor.
	 */
	public void loadSkillPNG() {
		if(dc_cast!=null){	
			dc_cast.removeAllImage();
			dc_cast=null;//消除特效放前
			for(int i=0;i<target.size();i++){
				if(target.elementAt(i) instanceof Hero){
					Hero hero=(Hero)target.elementAt(i);
					
					// Skill 16 shows its effect only on targets with skill type 1.
					if(apd.skillID==16 && hero.hd.skill_Type!=1)
						continue; 
					hero.dc_skill=new DCharacter(ResManager.getDAnimat("/"+BattleData.PNG_Skill[apd.skillID-1]+"1.role",4));
					hero.dc_skill.setDire(1);
					hero.hd.setTar_SkillID(apd.skillID);
				}
				else if(target.elementAt(i) instanceof ArenaPlayer){
					ArenaPlayer ap=(ArenaPlayer)target.elementAt(i);
					
					if(apd.skillID==16 && ap.apd.skill_Type!=1)
						continue; 
					ap.dc_skill=new DCharacter(ResManager.getDAnimat("/"+BattleData.PNG_Skill[apd.skillID-1]+"1.role",4));
					ap.dc_skill.setDire(1);
					ap.apd.setTar_SkillID(apd.skillID);
				}
			}
		}
		
	}
	/**
	 * A per-frame state machine for one action, active only while targets exist. State 4 keeps
	 * calling setRoundOverState until isNoFalldown allows it to clear the targets.
	 */
	public void moveToTarget(){
		if(target.size()>0){
			switch(state){
			case 0://初始状态
				dc.setDire(DC_STAND);
				break;
			case 1://移动到目标状态
				if(isNeedMove()){
					if(dc.direCur!=DC_MOVE)
						dc.setDire(DC_MOVE);
					// Walks 70 pixels left per frame, and y follows x linearly. Example: initX
					// 400, distanceX 180, distanceY -60: after one step x is 330 and y is
					// initY+(-60*70/180) = initY-23. On overshoot x is clamped to the end point
					// and the wait timer starts.
					apd.x-=70;
					if(apd.x<apd.getInitX()-apd.getDistanceX()){
						apd.x=apd.getInitX()-apd.getDistanceX();
						state=2;
						timer_wait.start(Battle.waitTime);
					}
					apd.y=apd.getInitY()+apd.getDistanceY()*(apd.getInitX()-apd.x)/apd.getDistanceX();
				}
				else{
					state=2;//适用于自己打自己
				}
				
				break;
			case 2://动作状态
			{
				// Once results are applied, it leaves through setStateToBack, which waits for
				// target animations before walking back.
				if(apd.isAtkOver()){
					setStateToBack();
					break;
				}
				if(timer_wait.isCD()){
					// A magic normal attack plays the attack animation, then fires an orb, and
					// applies results only when the orb is gone, so numbers appear on impact.
					if(isMagicNormalAtk()){// 如果为法术攻击
						if(!isSetDcState){
							dc.setDire(DC_ATK);
							isSetDcState=true;
							MainCanvas.mc.sound.start(31);
						}
						if(dc.isOver()&&!isLoadOrb){
							dc.setDire(DC_STAND);
							loadOrbsPNG();
							isLoadOrb=true;
						}
						if(isLoadOrb&&isSetDcState&&orb==null){//飞弹结束
								loadBattleResultData();
								setTargetInjuredState();
								loadDamagePNG();
								apd.setAtkOver(true);
								isLoadOrb=false;
								isSetDcState=false;
						}
						
					}
					else{
						
						if(!isSetDcState){//是否为初次设置动画状态
							switch(apd.atkType){
							// A normal attack applies results at the start of its animation. At a
							// magic attack point, loadDamagePNG is postponed until the animation
							// ends (see the branch below).
							case 0:
								if(dc.direCur!=DC_ATK){
									dc.setDire(DC_ATK);
									MainCanvas.mc.sound.start(31);
									loadBattleResultData();
									setTargetInjuredState();
									if(!isAtkPosition())//到达攻击点不播生命
										loadDamagePNG();
								}
								break;
							case 1://加载技能效果和内容
								if(dc.direCur!=DC_CAST){
									dc.setDire(DC_CAST);
									// The sound index is offset from the skill ID.
									MainCanvas.mc.sound.start(apd.getSkillID()+6-1);
								}
								break;
							}
							isSetDcState=true;
						}
						if(dc.isOver()&&isSetDcState){
							switch(apd.atkType){
							case 0:
								if(isAtkPosition())
									loadDamagePNG();
								break;
							// A skill applies its results only after the cast animation ends;
							// loadSkillPNG needs dc_cast, which is cleared there.
							case 1://加载技能效果和内容
								loadBattleResultData();
								setTargetInjuredState();
								loadSkillPNG();
								loadDamagePNG();
								break;
							}
							dc.setDire(DC_STAND);
							apd.setAtkOver(true);
							isSetDcState=false;//初始设置动画状态
						}
					}
				}
				else{
					dc.setDire(DC_STAND);
				}
			}
				break;
			case 3://回攻击点状态
				if(isNeedMove()){
					if(dc.direCur!=DC_BACK)
						dc.setDire(DC_BACK);
					// The walk back mirrors the walk out at 70 pixels per frame; on arrival it
					// clears every target's current-target flag, which also lets their buff icons
					// show again.
					apd.x+=70;
					if(apd.x>apd.getInitX()){
						apd.x=apd.getInitX();
						state=4;
					}
					apd.y=apd.getInitY()+apd.getDistanceY()*(apd.getInitX()-apd.x)/apd.getDistanceX();
				}
				else{
					state=4;//适用于自己打自己
				}
				if(state==4){
					for(int i=0;i<target.size();i++){
						if(target.elementAt(i) instanceof ArenaPlayer){
							ArenaPlayer ap=(ArenaPlayer)target.elementAt(i);
							ap.apd.setCurTarget(false);
						}
						else if(target.elementAt(i) instanceof Hero){
							Hero h=(Hero)target.elementAt(i);
							h.hd.setCurTarget(false);
						}
					}
				}
				break;
			case 4://攻击完毕
				setRoundOverState();
				break;
			}
		}
	}
	/**
	 * Counts each status down by one per call without going below 0. When the magic-damage counter
	 * reaches 0, its debuff is cleared too: 2, then 1, then 0 clears debuff_addAtk_m. The prefix
	 * decrement changes the field itself before the setter stores it.
	 */
	public void reduceStateRound(){
		if(apd.noMoveRound>0)apd.setNoMoveRound(--apd.noMoveRound);
		if(apd.noCastRound>0)apd.setNoCastRound(--apd.noCastRound);
		if(apd.byMagicAtkRound>0){
			apd.setByMagicAtkRound(--apd.byMagicAtkRound);
			if(apd.byMagicAtkRound==0){
				apd.setDebuff_addAtk_m(0);
			}
		}
		if(apd.AbsoluteDefRound>0)apd.setAbsoluteDefRound(--apd.AbsoluteDefRound);
		if(apd.reduceActionRound>0)apd.setReduceActionRound(--apd.reduceActionRound);
	}
	public void run() {
		// Runs first each frame so that finished fall or hurt animations switch to their next
		// direction before the action logic reads direCur.
		setDcState();
		if(BattleData.isFastMode){
			fastMode();
		}
		else{
			moveToTarget();
			runDamage();
		}
		runOrbs();
		runRoleDodge();
		runDodge();
	}
	/**
	 * Copies the matching state counter into each icon and removes icons whose round is 0; the i--
	 * keeps the next icon from being skipped after a removal.
	 */
	public void runBuffIcon(){
		for(int i=0;i<buffIcon.size();i++){
			BuffIcon bi=(BuffIcon)buffIcon.elementAt(i);
			if(bi.getType()==0)
				bi.setRound(apd.AbsoluteDefRound);
			else if(bi.getType()==1)
				bi.setRound(apd.noMoveRound);
			else if(bi.getType()==2)
				bi.setRound(apd.noCastRound);
			else if(bi.getType()==3)
				bi.setRound(apd.byMagicAtkRound);
			else if(bi.getType()==4)
				bi.setRound(apd.reduceActionRound);
			if(bi.getRound()==0){
				bi.free();
				buffIcon.removeElementAt(i);
				i--;
			}
		}
	}
	public void runDamage(){
		Damage d;
		// Removes numbers that are over; the i-- keeps the element that shifts into slot i from
		// being skipped.
		for(int i=0;i<damage.size();i++){
			d=(Damage)damage.elementAt(i);
			d.run();
			if(d.isOver){
				damage.removeElementAt(i);
				i--;
			}
		}
	}
	public void runDodge(){
		if(dodge!=null){
			dodge.run();
			if(dodge.isOver)
				dodge=null;
		}
		
	}
	public void runOrbs(){
		if(orb!=null){
			orb.run();
			if(orb.isOver){
				orb=null;
			}
		}
	}
	/**
	 * Sidestep: 25 per frame out to 50, then back to 0. Frames give 25, 50, 50 (75 clamped), 25,
	 * 0, 0 (-25 clamped), then it stops. The speed flips twice, so the next dodge starts outward
	 * again. In fast mode the flag is simply cleared.
	 */
	public void runRoleDodge(){
		if(apd.isDodge()){
			if(!BattleData.isFastMode){
				apd.dodgeX+=dodgeSpeed;
				if(apd.dodgeX>50){
					dodgeSpeed=-dodgeSpeed;
					apd.dodgeX=50;
				}
				else if(apd.dodgeX<0){
					dodgeSpeed=-dodgeSpeed;
					apd.dodgeX=0;
					apd.setDodge(false);
				}
			}
			else{
				apd.dodgeX=0;
				apd.setDodge(false);
			}
		}
	}
	/**
	 * Decides hit, crit and side effects for one target. The rolls are 0–99, so hr, cri and the
	 * skill rates act as percentages. A miss only sets the target's dodge flag.
	 */
	public void setAtkState(ArenaPlayer src,Hero tar){//设置攻击目标状态
		if(tar!=null)initRealAtk(tar);//计算攻击力
		boolean isCri=false;
		int r;
		switch(apd.type){
		case 1:
			switch(apd.atkType){
			case 0:
				r=Math.abs(Tools.r.nextInt()%100);
				if(r<apd.hr){
					r=Math.abs(Tools.r.nextInt()%100);
					if(r<apd.cri)isCri=true;
					setEnemyState(tar, apd.atk_p,1,isCri);
				}
				else{
					tar.hd.setDodge(true);
				}
				break;
			case 1:
				// A skill with skill_CompelHr 1 always hits. Skills 2 and 3 deal no damage here,
				// only castSkill. For physical attackers, 200 or more fury also forces a crit.
				if(apd.skill_CompelHr==1){
					if(apd.skillID==3||apd.skillID==2){
						castSkill(this, tar);
					}
					else{
						r=Math.abs(Tools.r.nextInt()%100);
						if(r<apd.skill_Cri||apd.fury>=200)isCri=true;
						setEnemyState(tar,apd.atk_p,1, isCri);
					}
				}
				else{
					r=Math.abs(Tools.r.nextInt()%100);
					if(r<apd.skill_Hr){
						// On a hit, the side effect always applies for skills 11–13 and otherwise
						// only if a second roll is under skill_AddStateHr. The target must still
						// be alive.
						if(!tar.hd.isDead()&&
								((apd.skillID==11
										||apd.skillID==12
										||apd.skillID==13
										)
										||Math.abs(Tools.r.nextInt()%100)<apd.skill_AddStateHr))castSkill(this, tar);
						
						// Skill 12 deals no damage and only plays the target's direction 4
						// animation.
						if(apd.skillID!=12)
						{
							int rand=Math.abs(Tools.r.nextInt()%100);
							if(rand<apd.skill_Cri||apd.fury>=200)isCri=true;
							setEnemyState(tar,apd.atk_p,1, isCri);
						}
						else{
							if(!BattleData.isFastMode)
								tar.dc.setDire(4);
						}
							
					}
					else{
						tar.hd.setDodge(true);
					}
				}
				// Fury is zeroed after each target. With several targets, the fury>=200 crit can
				// therefore only apply to the first one processed.
				apd.setFury(0);
				break;
			}
			break;
		case 2:
			switch(apd.atkType){
			case 0:
				r=Math.abs(Tools.r.nextInt()%100);
				if(r<apd.hr){
					r=Math.abs(Tools.r.nextInt()%100);
					if(r<apd.cri)isCri=true;
					else isCri=false;
					setEnemyState(tar,apd.atk_m,2, isCri);
				}
				else{
					tar.hd.setDodge(true);
				}
				break;
			case 1:
				if(apd.skill_CompelHr==1){
					if(apd.skillID==14
							||apd.skillID==15
							||apd.skillID==16
							){
						// Friend skills pass the ally received from loadBattleResultData to
						// castSkill; magic skill crits ignore fury.
						castSkill(src, null);
					}
					else{
						int r2=Math.abs(Tools.r.nextInt()%100);
						if(r2<apd.skill_Cri)isCri=true;
						else isCri=false;
						setEnemyState(tar, apd.atk_m,2,isCri);
					}
				}
				else{
					r=Math.abs(Tools.r.nextInt()%100);
					if(r<apd.skill_Hr){
						if(!tar.hd.isDead()&&
								((apd.skillID==11
										||apd.skillID==12
										||apd.skillID==13
										)||Math.abs(Tools.r.nextInt()%100)<apd.skill_AddStateHr))castSkill(this, tar);
						if(apd.skillID!=12){
							int rand=Math.abs(Tools.r.nextInt()%100);
							if(rand<apd.skill_Cri)isCri=true;
							else isCri=false;
							setEnemyState(tar,apd.atk_m,2, isCri);
						}
						else{
							if(!BattleData.isFastMode)
								tar.dc.setDire(4);
						}
							
					}
					else{
						tar.hd.setDodge(true);
					}
				}
				apd.setFury(0);
				break;
			}
			break;
		}
	}
	/**
	 * Fall ends in the dead pose and a hurt animation returns to standing, each only once its
	 * one-shot animation is over.
	 */
	public void setDcState(){
		if(dc.direCur==DC_FALLDOWN){
			if(dc.isOver())//处理完必须设定方向
				dc.setDire(DC_DEAD);
		}
		else if(dc.direCur==DC_INJURED){
			if(dc.isOver())
				dc.setDire(DC_STAND);
		}
	}
	/**
	 * Positional attacks go to the central attack point in x; in y they go to the target's row
	 * point, or the centre when there is no target. Single-target moves need a non-null tar.
	 */
	public void setDistance(Hero tar,boolean isPositionAtk){
		if(isPositionAtk){
			apd.setDistanceX(Math.abs(Battle.position_atk[4][0]-apd.getX()));
			if(tar!=null)
				apd.setDistanceY(Battle.position_atk[tar.hd.embattleRow][1]-apd.getY());
			else
				apd.setDistanceY(Battle.position_atk[4][1]-apd.getY());
		}
		else{
			switch(apd.type){
			case 1:
				// Physical attackers stop 130 pixels beside the hero: with the hero on the left,
				// the end point initX-distanceX equals hero.x+130.
				apd.setDistanceX(Math.abs(tar.hd.x-apd.x+130));
				apd.setDistanceY(tar.hd.y-apd.y);
				break;
			case 2:
				// Magic attackers stop at position_atk[row+3], which is what isAtkPosition
				// detects.
				apd.setDistanceX(Math.abs(Battle.position_atk[tar.hd.embattleRow+3][0]-apd.getX()));
				apd.setDistanceY(Battle.position_atk[tar.hd.embattleRow+3][1]-apd.getY());
				break;
			}
		}
	}
	/**
	 * Adds one hit's damage to the target's pending damage and to our total. Crit scales by
	 * coe_Cri/10: 120 with coe_Cri 15 gives 180. Absolute defence then reduces the hit to 1, after
	 * the crit.
	 */
	public void setEnemyState(Hero tar,int atkValue,int atkKind,boolean isCri){
		
		tar.hd.setBearAtkCri(isCri);
		if(isCri){
			atkValue=atkValue*apd.coe_Cri/10;
		}
		// A fury-skill hero gains fury from normal attacks once per action; isHit blocks further
		// gains from other targets in the same action.
		if(apd.skill_Type==1&&apd.atkType==0){
			if(!apd.isHit()){
				apd.setFury(apd.fury+Battle.addAtkFury);
				apd.setHit(true);
			}
		}
		if(tar.hd.skill_Type==1){
			if(apd.skillID==11&&apd.atkType==1){
				Debug.pl("触发了上帝之鞭技能敌人无法增加怒气");
			}
			else
				tar.hd.setFury(tar.hd.fury+Battle.addInjuryFury);
		}
		if(tar.hd.AbsoluteDefRound>0){//绝对防御只受1点伤害
			atkValue=1;
		}
		tar.hd.setBearAtkValue(tar.hd.bearAtkValue+atkValue);
		
		apd.setTotalAtkValue(apd.totalAtkValue+atkValue);
		
		// Reflection needs a physical hit on an unsilenced target with returnAtk_p above 0.
		// Example: 70% of 45 gives 31 reflected. If the share rounds to 0, or we have absolute
		// defence, 1 is reflected instead.
		if(atkKind==1
				&&tar.hd.noCastRound==0
				&&tar.hd.returnAtk_p>0
				){	
			apd.setTar_SkillID(tar.hd.skillID);
			if(tar.hd.returnAtk_p*atkValue/100>0
					&&apd.AbsoluteDefRound==0)
				apd.setReturnAtkValue(apd.returnAtkValue+tar.hd.returnAtk_p*atkValue/100);
			else
				apd.setReturnAtkValue(apd.returnAtkValue+1);//最小值为1
			
			Battle.loadSkillNamePNG(1, tar.hd.skillID, 0);
			if(!BattleData.isFastMode)
				tar.hd.setCasting(true);
		}
	}
	/**
	 * Resets the per-round flags and rolls this round's action value from agility with its
	 * per-mille formation bonus. While slowed, 80% is taken away: 150 becomes 150-120=30.
	 */
	public void setReadyData(){
		//计算敏捷并加载
		apd.setGetTarget(false);
		apd.setHit(false);
		apd.setAtkOver(false);
		apd.setRoundOver(false);
		apd.setAgi(apd.baseAgi+apd.horse_baseAgi+apd.horse_Level*apd.horse_addAgi_Level);
		apd.setAgi(apd.agi*(apd.embattle_addAgi+1000)/1000);
		apd.setAction(Tools.getLimitRandom(apd.agi, 30, 30));
		if(apd.reduceActionRound>0){
			apd.setAction(apd.action-apd.action*80/100);
			Debug.pl("竞技者"+apd.name+"状态:行动力降低80%");
		}
	
	}
	/**
	 * If hp has dropped to 0 or less, it starts the fall and returns without ending the round.
	 * Later calls wait in isNoFalldown until setDcState turns the fall into the dead pose; then,
	 * as the player is already dead, the targets are cleared and the round ends.
	 */
	public void setRoundOverState(){
		if(isNoFalldown()){
			if(!apd.isDead()){
				if(apd.hp<=0){
					apd.setFury(0);
					apd.setDead(true);
					dc.setDire(DC_FALLDOWN);
					MainCanvas.mc.sound.start(5);
					return;
				}
				else{
					dc.setDire(DC_STAND);
				}
			}
			target.removeAllElements();
		
			apd.setCasting(false);
			apd.setDistanceX(0);
			apd.setDistanceY(0);
			apd.setRoundOver(true);
		}
	}
	/**
	 * Waits until our own skill effect and every target's hurt, dodge, status, skill and number
	 * animations are done (for dead heroes, only their body animation). Only then does state 3
	 * start the walk back.
	 */
	public void setStateToBack() {
		if(dc_skill==null || dc_skill.isOver()){
			for(int i=0;i<target.size();i++){
				if(target.elementAt(i) instanceof Hero){
					Hero h=(Hero)target.elementAt(i);
					if(h.hd.isDead()){
						if(!h.dc.isOver())
							return;
					}
					else
						if(h.dc.direCur==4||h.hd.dodgeX!=0
							||(h.dc_texiao!=null&&!h.dc_texiao.isOver())
							||(h.dc_skill!=null&&!h.dc_skill.isOver()))
						return;
					if(h.damage.size()>0)
						return;
				}
				else if(target.elementAt(i) instanceof ArenaPlayer){
					ArenaPlayer ap=(ArenaPlayer)target.elementAt(i);
					if(!ap.apd.isDead()&&((ap.dc_texiao!=null&&!ap.dc_texiao.isOver())||
							(ap.dc_skill!=null&&!ap.dc_skill.isOver())))
						return;
					if(ap.damage.size()>0)
						return;
				}
			}
			state=3;
		}
	}
	public void setStateToGo(){
		// Normal attacks always use target type 1, a single opponent; skills take their target
		// type from setTargetType and start the pre-cast effect.
		switch(apd.atkType){
		case 0:
			apd.setTargetType(1);
			break;
		case 1:
			setTargetType();
			initTeXiao(null, this, 0);
			break;
		}
		// setTargetType may already have filled the list for skill 2, in which case no other
		// search runs. Types 2–6 pick 5, 1, 2, 3 or 4 random opponents, 7 a row, 8 a column, 9
		// self, 10–14 pick 5, 1, 2, 3 or 4 allies.
		if(target.size()==0){
			switch(apd.getTargetType()){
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
				break;
			}
		}
		// Marks every chosen target, which hides its buff icons until the walk back clears the
		// flag.
		for(int i=0;i<target.size();i++){
			if(target.elementAt(i) instanceof ArenaPlayer){
				ArenaPlayer ap=(ArenaPlayer)target.elementAt(i);
				ap.apd.setCurTarget(true);
			}
			else if(target.elementAt(i) instanceof Hero){
				Hero h=(Hero)target.elementAt(i);
				h.hd.setCurTarget(true);
			}
		}
		
		state=1;//可以移动
	}
	/**
	 * Must run before loadDamagePNG, because the lethal check compares hp with damage not yet
	 * subtracted. Hit heroes play direction 4, or the effect from their own initTeXiao index 6
	 * while absolute defence is active. The death animation and sound are set even in fast mode.
	 */
	public void setTargetInjuredState(){
		for(int i=0;i<target.size();i++){//加载动画
			if(target.elementAt(i) instanceof Hero){
					Hero h=(Hero)target.elementAt(i);
				if(!BattleData.isFastMode){
					if(h.hd.bearAtkValue>0){
						if(h.hd.AbsoluteDefRound>0){
							h.initTeXiao(h, null,null, 6);
						}
						else
							h.dc.setDire(4);
							
					}
					if(h.hd.isDodge()){
						h.dodge=new Dodge(h.hd.x,h.hd.y);
					}
				}
				
				if(h.hd.hp<=h.hd.bearAtkValue){
					h.dc.setDire(5);
					MainCanvas.mc.sound.start(5);//死亡音效
				}
			}
		}
	}
	/**
	 * Skill 2 targets the hero with the highest hp percentage; the strict comparison keeps the
	 * first of equal values, and a hero at 0% is never chosen. It does not change targetType, so
	 * if every hero is at 0% the list stays empty and setStateToGo uses the previous targetType.
	 */
	public void setTargetType(){//获取目标种类
		switch(apd.skillID){
		case 2:{//选生命百分比最高的敌人
			int maxPercent=0;
			Hero h;
			for(int j=0;j<Battle.v_hero.size();j++){
				h=(Hero)Battle.v_hero.elementAt(j);
				if(h.hd.hp*100/h.hd.maxHp>maxPercent){
					maxPercent=h.hd.hp*100/h.hd.maxHp;
					target.removeAllElements();
					target.addElement(h);
					setDistance((Hero)Battle.v_hero.elementAt(j), false);
				}
					
			}
			break;
			}
		default:
			apd.setTargetType(apd.skill_TargetType);
		}
	}
}
