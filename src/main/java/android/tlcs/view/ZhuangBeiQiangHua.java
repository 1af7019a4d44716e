/*
 * Runs the equipment forging screen for the hero at HeroList.heroFocus: weapon, armor and mount
 * each have a saved level, whose tens digit picks the tier and whose units digit is the
 * enhancement step, plus a saved progress value. Key and touch handlers pick an option row and an
 * equipment slot. Spending a gem plus gold, or 20 Aidou, sets savePoint and updatePoint and turns
 * on showProgress. Each frame, run() then animates progress in runEquipUpdate, levelling up and
 * calling initHero and setNeed whenever progress reaches needPoint. One-key forging repeats this
 * one gem per finished animation; free() releases the XML tables and bitmaps.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.ArmorData;
import android.tlcs.data.HeroData;
import android.tlcs.data.HorseData;
import android.tlcs.data.TLData;
import android.tlcs.data.WeaponMData;
import android.tlcs.data.WeaponPData;
import android.tlcs.data.XmlData;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class ZhuangBeiQiangHua {
	/**
	 * Slot indexes used as buffFocus and to index equipLevelIndex, equipExpIndex and equip: 0
	 * weapon, 1 armor, 2 mount, matching the cases in drawText and updateEquipExp.
	 */
	final int BUFF_WEAPON = 0;
	final int BUFF_ARMOR = 1;
	final int BUFF_HORSE = 2;
	//锻造等级数据在保存数据中的索引
	int[] equipLevelIndex = { 9, 8, 10 };
	//锻造进度数据在保存数据中的索引
	int[] equipExpIndex = { 12, 11, 13 };
	//道具在保存数据中的索引
	int[] saveItemIndex = { 3, 4, 5 };
	//锻造点数
	final int[] BaoShiPoint = { 25, 50, 75 };
	//需要道具的数量及类型
	int[] needMoney;//锻造需要的金钱
	/**
	 * One flag per gem type, set by oneKeyUpgrade when that gem runs out so itemIndex moves to the
	 * next type; cleared in startOneKey.
	 */
	boolean[] noItem;//道具不足
	/**
	 * Set by oneKeyUpgrade when gold cannot pay needMoney for the current gem; it ends the whole
	 * one-key run instead of trying the next gem.
	 */
	boolean noMoney;//金钱不足
	//是否完成
	boolean finish;
	//选项焦点，装备焦点
	public int optionFocus, buffFocus;
	/**
	 * Frame counter cycled 0..12 by fick(); focus highlights draw only while it is below 6, so the
	 * focused row and back button blink, and moving focus resets it so the highlight shows at
	 * once.
	 */
	public int counter;
	// 需求的点数
	public int needPoint;
	// 功效点数
	public int updatePoint;
	// 当前保存的点数
	public int savePoint;
	//是否全部升级
	boolean isOneKey;
	//是否索要充值
	boolean isToCharge;
	//一键锻造当前使用的宝石序号
	public int itemIndex;
	// 提示菜单
	Message msg;

	// 是否显示进度条
	boolean showProgress;
	//说明
	String[] String_explain;
	//强化，升级时字符变换
	String str_upgrade = "";
	//武器攻击类型名称
	String str_attack = "";
	//背景
	BackgroundBox bgBox;
	//装备选择框，锻造宝石图标
	DCharacter dc_xuanKuang;
	/**
	 * Icons for the three gem types, drawn next to the counts in TLData.item[3], [4] and [5].
	 */
	Bitmap image_shuijing1, image_shuijing2, image_shuijing3;
	//装备图标底框
	Bitmap equipBG;
	Bitmap image_coin, image_coin_b;
	Bitmap image_backTOBack;
	/**
	 * Current icons for weapon, armor and mount, replaced by refreshEquipIcon whenever a slot
	 * changes tier.
	 */
	Bitmap[] equip = new Bitmap[3];

	/**
	 * Icon file names per tier, seven entries; refreshEquipIcon picks index level / 10, clamped to
	 * the last entry.
	 */
	String[] armorName = new String[] {"jinjisuojia", "yinlinxiongjia", "jingangbanjia", "gedezhanjia",
			"taijinduanjia", "nijinzhongjia", "yanusizhikai", };
	/**
	 * Weapon icons used when hd.type is 1.
	 */
	String[] weaponName_p = new String[] {  "bubingduanjian", "bowenjian", "pojiajian", "shuangyizhijian",
			"lieyanzhijian", "shenglizhijian", "aruisizhijian",};
	/**
	 * Weapon icons used for every other hero type.
	 */
	String[] weaponName_m = new String[] { "huimuduanzhang", "shouguzhang", "xiangshufazhang", "shanmuzhigun",
			"zhongrushizhang", "shuijingzhizhang", "luojishenzhang" };
	String[] horseName = new String[] { "muma", "yanggao", "xionglu", "manniu", "zhanma", "dujiaoshou",
			"jueshishenshou" };
	//选择武将的数据
	HeroData hd;

	/**
	 * The XML tables are read before initData because initData calls initHero, which indexes them;
	 * init must precede initData since setNeed writes into the needMoney array that init
	 * allocates.
	 */
	public ZhuangBeiQiangHua() {
		//取得武将的数据
		hd = HeroList.heroData[HeroList.heroFocus];

		//读取装备数据
		XmlData.readArmorXML();
		XmlData.readWeaponPXML();
		XmlData.readWeaponMXML();
		XmlData.readHorseXML();
		//初始化
		init();
		//初始化数据
		initData();
		//初始化装备图标
		refreshEquipIcon(hd);

		// At tutorial step 55 the screen opens on the one-key row (3) with armor selected, and
		// setNeed runs again because buffFocus changed after initData.
		if (TLData.teach[0] == 0
				&& MainCanvas.mc.frameTeach.getStep() == 55) {
			MainCanvas.mc.frameTeach.setWordIndex(24);
			optionFocus = 3;
			buffFocus = 1;
			setNeed();
		}
	}

	/**
	 * Back button at (980, 640); its highlight blinks with counter while optionFocus is 5, and the
	 * label image is centered on box image 14.
	 */
	private void drawButton(Graphics g) {
		// 返回按钮
		bgBox.drawButtoBg(g, 980, 640, 2, counter < 6 && optionFocus == 5);
		g.drawImage(image_backTOBack, (bgBox.getImage_u()[14].getWidth() - image_backTOBack.getWidth()) / 2 + 980,
				(bgBox.getImage_u()[14].getHeight() - image_backTOBack.getHeight()) / 2 + 640, 0);
	}

	//锻造时所需的道具及标签
	private void drawIcon(Graphics g) {
		//所拥有的金币
		g.drawImage(image_coin_b, 140, 20, 0);
		// The gold number is centered vertically against the coin icon.
		bgBox.drawNum(g, TLData.Gold, image_coin_b.getWidth() + 140, (image_coin_b.getHeight() - bgBox.getImage_num()
				.getHeight()) / 2 + 20);
		//所需要的金钱
		g.drawImage(image_coin, 1020, 290, 0);
		// Coin icons and prices are 74 pixels apart from y 290, the same spacing as option rows 0
		// to 2, so each price sits beside its gem option.
		g.drawImage(image_coin, 1020, 364, 0);
		g.drawImage(image_coin, 1020, 438, 0);

		for (int i = 0; i < 3; i++) {
			Tools.drawString(g, "x" + needMoney[i], image_coin.getWidth() + 1020, i * 74 + 290, 0xffffff, 32, false, 0, 0);
		}
		//画出装备图标
		for (int i = 0; i < equip.length; i++) {
			// Slots step by frame width plus a 20 pixel gap from x 630; the selection frame below
			// uses the same step with a 54 pixel offset.
			Tools.drawImage(g, equipBG, (equipBG.getWidth() + 20) * i + 630, 110, 0);
			Tools.drawImage(g, equip[i], (equipBG.getWidth() + 20) * i + 630, 110, 0);
		}
		//装备图标框图
		dc_xuanKuang.paint(g, buffFocus * (equipBG.getWidth() + 20) + 684, 160);
		//画出锻造宝石数量
		g.drawImage(image_shuijing1, 80, 630, 0);
		g.drawImage(image_shuijing2, 380, 630, 0);
		g.drawImage(image_shuijing3, 680, 630, 0);
		// Gem counts are read from the item slots 3, 4 and 5 listed in saveItemIndex.
		bgBox.drawNum(g, TLData.item[3], image_shuijing1.getWidth() + 80, (image_shuijing1.getHeight() - bgBox
				.getImage_num().getHeight()) / 2 + 630);
		bgBox.drawNum(g, TLData.item[4], image_shuijing2.getWidth() + 380, (image_shuijing2.getHeight() - bgBox
				.getImage_num().getHeight()) / 2 + 630);
		bgBox.drawNum(g, TLData.item[5], image_shuijing3.getWidth() + 680, (image_shuijing3.getHeight() - bgBox
				.getImage_num().getHeight()) / 2 + 630);
	}

	//武将的名字
	private void drawName(Graphics g)
	{
		Tools.drawString(g, hd.getName(), 220, 100, hd.getStar_color(), 32, true, 0, 1);
	}

	//刷新装备图标
	private void refreshEquipIcon(HeroData hd) {
		// The frame image is loaded once and kept across later refreshes.
		if (equipBG == null) {
			equipBG = ImageCreat.createImage("/equip/zhuangbei.png");
		}
		for (int i = 0; i < equip.length; i++) {
			Bitmap old = equip[i];
			if (i == 0) {
				// Tier is level / 10 clamped to the last name; a weapon level of 37 gives tier 3,
				// and any level of 70 or more still uses index 6.
				int level = (TLData.saveHeroData[hd.id - 1][9] / 10) < weaponName_p.length ? (TLData.saveHeroData[hd.id - 1][9] / 10)
						: weaponName_p.length - 1;
				// 判断是物理还是魔法
				if (hd.type == 1) {
					// Type 1 heroes use the physical weapon icons, all others the second list.
					equip[i] = ImageCreat.createImage("/equip/" + weaponName_p[level] + ".png");
				} else {
					equip[i] = ImageCreat.createImage("/equip/" + weaponName_m[level] + ".png");
				}
			} else if (i == 1) {
				int level = (TLData.saveHeroData[hd.id - 1][8] / 10) < armorName.length ? (TLData.saveHeroData[hd.id - 1][8] / 10) : armorName.length - 1;
				equip[i] = ImageCreat.createImage("/equip/" + armorName[level] + ".png");
			} else if (i == 2) {
				int level = (TLData.saveHeroData[hd.id - 1][10] / 10) < horseName.length ? (TLData.saveHeroData[hd.id - 1][10] / 10) : horseName.length - 1;
				equip[i] = ImageCreat.createImage("/equip/" + horseName[level] + ".png");
			}
			// The old bitmap is recycled only after its replacement is assigned, so equip[i] never
			// refers to a recycled image.
			if (old != null) {
				old.recycle();
			}
		}
	}

	/**
	 * Animates a pending forge: progress grows toward savePoint + updatePoint, and each time it
	 * reaches needPoint one level is gained. Does nothing unless showProgress was set by a gem, a
	 * forced forge or one-key forging.
	 */
	private void runEquipUpdate() {
		if (showProgress) {
			// Adds 10 per frame; the next check clamps any overshoot to the target.
			if (TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] < savePoint + updatePoint) {
				TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] += 10;
			}

			// At the target the animation ends, YiHui gets 25 plus the slot index, and clearing
			// showProgress lets oneKeyUpgrade spend the next gem.
			if (TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] >= savePoint + updatePoint) {
				TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] = savePoint + updatePoint;
				YiHui.setCompleteValue(25 + buffFocus);
				showProgress = false;
			}

			//大于需求点数则升级 		
			while (TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] >= needPoint) {
				savePoint -= needPoint;
				TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] -= needPoint;
				TLData.saveHeroData[hd.getId() - 1][equipLevelIndex[buffFocus]]++;
				initHero();
				// needPoint still holds the value for the level just left; 200 means that level
				// ended in 9, so level / 10 changed and the icons must be reloaded.
				if (needPoint == 200) {
					refreshEquipIcon(hd);
				}
				// The success message appears only if the level is gained on the frame the
				// animation ends, and never during one-key forging.
				if (!showProgress && !isOneKey) {
					msg.setMsg(str_upgrade + "成功!", (byte) 1, (byte) -1);
					msg.showMsg();
				}
				// Recomputes price and needPoint for the new level before the loop tests again.
				setNeed();
			}
		}
	}

	/**
	 * Derives the gold price of each gem type and the points needed for the selected slot's next
	 * level; called whenever the level or buffFocus changes.
	 */
	private void setNeed() {
		for (int i = 0; i < 3; i++) {
			// Price is base = level*7+3 scaled by the gem's points as a percent, minus
			// TLData.buildingLevel[3] percent of that, with integer division in each term. E.g.
			// level 10, 50-point gem, building level 10: base 73, 3650/100 = 36, minus 36500/10000
			// = 3, giving 33.
			needMoney[i] = (TLData.saveHeroData[hd.getId() - 1][equipLevelIndex[buffFocus]] * 7 + 3) * BaoShiPoint[i] / 100
					- ((TLData.saveHeroData[hd.getId() - 1][equipLevelIndex[buffFocus]] * 7 + 3) * BaoShiPoint[i] * TLData.buildingLevel[3]
							/ 10000);
			// Floor of 5 gold: at level 0 the base is 3, so 3*25/100 = 0 is raised to 5.
			if (needMoney[i] < 5)
				needMoney[i] = 5;
		}
		// A units digit of 9 means the next level enters a new tier, which costs 200 points and is
		// labelled 升级; other steps cost 100 and are labelled 强化.
		if (TLData.saveHeroData[hd.getId() - 1][equipLevelIndex[buffFocus]] % 10 == 9) {
			needPoint = 200;
			str_upgrade = "升级";
		} else {
			needPoint = 100;
			str_upgrade = "强化";
		}
	}

	/**
	 * Layers back to front; the message box is drawn last so it covers the screen.
	 */
	public void draw(Graphics g) {
		drawBG(g);
		drawOption(g);
		drawName(g);
		// Arrows sit left of the first slot and right of the third; run() enables each side by
		// buffFocus.
		bgBox.drawArrowsLR(g, 610 - equipBG.getWidth(), (equipBG.getWidth() + 20) * 3 + 630, 120);
		drawButton(g);
		drawAttribute(g);
		drawIcon(g);
		drawText(g);
		if (msg.isShow())
			msg.draw(g);
	}

	public void drawAttribute(Graphics g) {
		// The bar value is progress divided by needPoint/100, a percent in both cases: 60 of 100
		// gives 60, 120 of 200 also gives 60.
		bgBox.drawBar(g, 640, 230, TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] / (needPoint / 100) % needPoint);
		Tools.drawString(g, TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] + "/" + needPoint, bgBox.getImage_u()[26]
				.getWidth() + 650, 210, 0xffffff, 32, false, 0, 0);
	}

	public void drawBG(Graphics g) {
		bgBox.draw(g);
		bgBox.drawRightRect(g, 120, 260, 1030, 376);
		//选项区域的分隔线
		g.setColor(0x3D6986);
		// A 2 pixel line separates the left information panel from the option area.
		g.fillRect(460, 260, 2, 376);
		//选项区域的底色
		g.fillRect(462, 262, 686, 374);
	}

	public void drawOption(Graphics g) {
		// Five rows 74 pixels apart from y 262, filled 72 pixels high so gaps remain; onTouch uses
		// the same row bands.
		for (int i = 0; i < 5; i++) {
			if (optionFocus == i && counter < 6)
				g.setColor(0x3D6986);//聚焦
			else
				g.setColor(0x0F1D26);//非聚焦
			g.fillRect(462, i * 74 + 262, 686, 72);
			Tools.drawString(g, String_explain[i], 470, i * 74 + 280, 360, 25, 0xffffff, 32, false, 0);
		}
	}

	//说明文字
	public void drawText(Graphics g) {
		// Shows the selected slot's icon enlarged in the left panel.
		Tools.drawImage(g, equipBG, 120, 160, 0);
		Tools.drawImage(g, equip[buffFocus], 120, 160, 0);
		String str1 = "", str2 = "", str3 = "";
		switch (buffFocus) {
		case BUFF_WEAPON:
			// Stats are base plus per-level gain times the enhancement step set by initHero; the
			// after text uses step + 1. E.g. base attack 30, gain 4, step 3: current 42, after 46.
			str1 = hd.getWeapon_name() + " " + "强化" + hd.getWeapon_Level();
			str1 += "\n装备等级:" + hd.getWeapon_needLevel() + "级\n";
			str2 += "\n当前属性:\n" + str_attack + "+"
					+ (hd.getWeapon_baseAtk() + hd.getWeapon_addAtk_Level() * hd.getWeapon_Level());
			str3 = str_attack + "+"
					+ (hd.getWeapon_baseAtk() + hd.getWeapon_addAtk_Level() * (hd.getWeapon_Level() + 1));
			break;
		case BUFF_ARMOR:
			str1 = hd.getArmor_name() + " " + "强化" + hd.getArmor_Level();
			str1 += "\n装备等级:" + hd.getArmor_needLevel() + "级";
			str2 += "\n当前属性:";
			str2 += "\n生命+" + (hd.getArmor_baseHp() + hd.getArmor_addHp_Level() * hd.getArmor_Level());
			str2 += "\n物防+" + (hd.getArmor_baseDef_p() + hd.getArmor_addDef_p_Level() * hd.getArmor_Level());
			str2 += "\n法防+" + (hd.getArmor_baseDef_m() + hd.getArmor_addDef_m_Level() * hd.getArmor_Level());
			str3 = "生命+" + (hd.getArmor_baseHp() + hd.getArmor_addHp_Level() * (hd.getArmor_Level() + 1));
			str3 += "\n物防+" + (hd.getArmor_baseDef_p() + hd.getArmor_addDef_p_Level() * (hd.getArmor_Level() + 1));
			str3 += "\n法防+" + (hd.getArmor_baseDef_m() + hd.getArmor_addDef_m_Level() * (hd.getArmor_Level() + 1));
			break;
		case BUFF_HORSE:
			str1 = hd.getHorse_name() + " " + "强化" + hd.getHorse_Level();
			str1 += "\n装备等级:" + hd.getHorse_needLevel() + "级\n";
			str2 += "\n当前属性:\n敏捷+" + (hd.getHorse_baseAgi() + hd.getHorse_addAgi_Level() * hd.getHorse_Level());
			str3 = "敏捷+" + (hd.getHorse_baseAgi() + hd.getHorse_addAgi_Level() * (hd.getHorse_Level() + 1));
			break;
		}
		// At level 69 or above the after text is replaced by a limit notice.
		if (TLData.saveHeroData[hd.getId() - 1][equipLevelIndex[buffFocus]] >= 60 + 9) {
			str3 = "已达到属性上限";
		}
		// Name and required level go right of the icon, current stats below, and the after stats
		// from y 475.
		Tools.drawString(g, str1, equipBG.getWidth() + 130, equipBG.getHeight() + 160 - 64 - 5, 150, 32, 0xffffff, 32, false, 0);
		Tools.drawString(g, str2, 155, 280, 150, 32, 0xffffff, 32, false, 0);
		Tools.drawString(g, str_upgrade + "后属性:\n" + str3, 155, 475, 150, 32, 0xffffff, 32, false, 0);
	}

	/**
	 * Counter period is 13 frames: 0 through 12, then back to 0.
	 */
	public void fick() {
		counter++;
		if (counter > 12)
			counter = 0;
	}

	/**
	 * Reports the back request; run() clears it when it switches to the hero list.
	 */
	public boolean finish() {
		return finish;
	}

	/**
	 * Releases the four XML tables and the screen's bitmaps; draw and run must not be called
	 * afterwards, because they use equipBG, equip and hd.
	 */
	public void free() {
		XmlData.removeArmorData();
		XmlData.removeWeaponPData();
		XmlData.removeWeaponMData();
		XmlData.removeHorseData();
		hd = null;
		String_explain = null;
		if (bgBox != null) {
			bgBox.free();
		}
		if (dc_xuanKuang != null) {
			dc_xuanKuang.removeAllImage();
			dc_xuanKuang = null;
		}
		if (image_shuijing1 != null) {
			image_shuijing1.recycle();
			image_shuijing1 = null;
		}
		if (image_shuijing2 != null) {
			image_shuijing2.recycle();
			image_shuijing2 = null;
		}
		if (image_shuijing3 != null) {
			image_shuijing3.recycle();
			image_shuijing3 = null;
		}
		if (equipBG != null) {
			equipBG.recycle();
			equipBG = null;
		}
		if (image_coin != null) {
			image_coin.recycle();
			image_coin = null;
		}
		if (image_coin_b != null) {
			image_coin_b.recycle();
			image_coin_b = null;
		}
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
		if (equip != null) {
			for (int i = 0; i < equip.length; i++) {
				if (equip[i] != null) {
					equip[i].recycle();
					equip[i] = null;
				}
			}
			equip = null;
		}
	}

	/**
	 * Loads the images and allocates needMoney; must run before initData, whose setNeed writes
	 * needMoney.
	 */
	public void init() {
		needMoney = new int[3];
		bgBox = new BackgroundBox("b19");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		image_coin = ImageCreat.createImage("/gui/u_32.png");
		image_coin_b = ImageCreat.createImage("/gui/u_32b.png");
		image_shuijing1 = ImageCreat.createImage("/item/daoju4.png");
		image_shuijing2 = ImageCreat.createImage("/item/daoju5.png");
		image_shuijing3 = ImageCreat.createImage("/item/daoju6.png");
		dc_xuanKuang = new DCharacter(ResManager.getDAnimat("/xuankuang.role",
				1));
	}

	/**
	 * Resets all screen state to the weapon slot and first option, then fills the option labels
	 * and prices.
	 */
	public void initData() {
		//提示菜单
		msg = new Message();
		//初始化武将的数据
		initHero();

		// 初始化道具
		noItem = new boolean[3];
		// No animation or one-key run is pending when the screen opens.
		counter = 0;
		buffFocus = BUFF_WEAPON;
		optionFocus = 0;
		isOneKey = false;
		showProgress = false;
		//是否返回
		finish = false;

		// Rows 0 to 2 are the 25, 50 and 75 point gems, row 3 one-key forging, row 4 forced
		// forging for 20 Aidou.
		String_explain = new String[5];
		String_explain[0] = "碎裂的锻造宝石:增加" + BaoShiPoint[0] + "点锻造点数";
		String_explain[1] = "完整的锻造宝石:增加" + BaoShiPoint[1] + "点锻造点数";
		String_explain[2] = "稀世的锻造宝石:增加" + BaoShiPoint[2] + "点锻造点数";
		String_explain[3] = "一键锻造:使用现有的锻造宝石和金币锻造";
		String_explain[4] = "强制锻造:花费20爱豆增加100点锻造点数";
		setNeed();
	}

	/**
	 * Copies each slot's tier data from the XML vectors into hd: units digit as enhancement step,
	 * tens digit as vector index. E.g. saved armor level 25 gives step 5 and armorData element 2.
	 */
	public void initHero() {

		hd.setArmor_Level(TLData.saveHeroData[hd.id - 1][8] % 10);
		hd.setWeapon_Level(TLData.saveHeroData[hd.id - 1][9] % 10);
		hd.setHorse_Level(TLData.saveHeroData[hd.id - 1][10] % 10);

		hd.setArmor_id(((ArmorData) XmlData.armorData.elementAt(TLData.saveHeroData[hd.id - 1][8] / 10))
				.getId());
		hd.setArmor_name(((ArmorData) XmlData.armorData.elementAt(TLData.saveHeroData[hd.id - 1][8] / 10))
				.getName());
		hd.setArmor_needLevel(((ArmorData) XmlData.armorData.elementAt(TLData.saveHeroData[hd.id - 1][8] / 10))
				.getNeedLevel());
		hd.setArmor_baseHp(((ArmorData) XmlData.armorData.elementAt(TLData.saveHeroData[hd.id - 1][8] / 10))
				.getBaseHp());
		hd.setArmor_addHp_Level(((ArmorData) XmlData.armorData.elementAt(TLData.saveHeroData[hd.id - 1][8] / 10))
				.getAddHp_Level());
		hd.setArmor_baseDef_p(((ArmorData) XmlData.armorData.elementAt(TLData.saveHeroData[hd.id - 1][8] / 10))
				.getBaseDef_p());
		hd.setArmor_addDef_p_Level(((ArmorData) XmlData.armorData.elementAt(TLData.saveHeroData[hd.id - 1][8] / 10))
				.getAddDef_p_Level());
		hd.setArmor_baseDef_m(((ArmorData) XmlData.armorData.elementAt(TLData.saveHeroData[hd.id - 1][8] / 10))
				.getBaseDef_m());
		hd.setArmor_addDef_m_Level(((ArmorData) XmlData.armorData.elementAt(TLData.saveHeroData[hd.id - 1][8] / 10))
				.getAddDef_m_Level());

		// Weapon data comes from the physical table for type 1 and the magic table for type 2,
		// with str_attack set to the matching label; other types leave both unchanged.
		if (hd.type == 1) {
			str_attack = "物理攻击";
			hd.setWeapon_id(((WeaponPData) XmlData.weapon_pData.elementAt(TLData.saveHeroData[hd.id - 1][9] / 10))
					.getId());
			hd.setWeapon_name(((WeaponPData) XmlData.weapon_pData.elementAt(TLData.saveHeroData[hd.id - 1][9] / 10))
					.getName());
			hd.setWeapon_needLevel(((WeaponPData) XmlData.weapon_pData.elementAt(TLData.saveHeroData[hd.id - 1][9] / 10))
					.getNeedLevel());

			hd.setWeapon_baseAtk(((WeaponPData) XmlData.weapon_pData.elementAt(TLData.saveHeroData[hd.id - 1][9] / 10))
					.getBaseAtk());

			hd.setWeapon_addAtk_Level(((WeaponPData) XmlData.weapon_pData.elementAt(TLData.saveHeroData[hd.id - 1][9] / 10))
					.getAddAtk_Level());
		} else if (hd.type == 2) {
			str_attack = "魔法攻击";
			hd.setWeapon_id(((WeaponMData) XmlData.weapon_mData.elementAt(TLData.saveHeroData[hd.id - 1][9] / 10))
					.getId());
			hd.setWeapon_name(((WeaponMData) XmlData.weapon_mData.elementAt(TLData.saveHeroData[hd.id - 1][9] / 10))
					.getName());
			hd.setWeapon_needLevel(((WeaponMData) XmlData.weapon_mData.elementAt(TLData.saveHeroData[hd.id - 1][9] / 10))
					.getNeedLevel());
			hd.setWeapon_baseAtk(((WeaponMData) XmlData.weapon_mData.elementAt(TLData.saveHeroData[hd.id - 1][9] / 10))
					.getBaseAtk());

			hd.setWeapon_addAtk_Level(((WeaponMData) XmlData.weapon_mData.elementAt(TLData.saveHeroData[hd.id - 1][9] / 10))
					.getAddAtk_Level());
		}

		// The mount tier selects the horseData element the same way, from save slot 10.
		hd.setHorse_id(((HorseData) XmlData.horseData.elementAt(TLData.saveHeroData[hd.id - 1][10] / 10))
				.getId());
		hd.setHorse_name(((HorseData) XmlData.horseData.elementAt(TLData.saveHeroData[hd.id - 1][10] / 10))
				.getName());
		hd.setHorse_needLevel(((HorseData) XmlData.horseData.elementAt(TLData.saveHeroData[hd.id - 1][10] / 10))
				.getNeedLevel());
		hd.setHorse_baseAgi(((HorseData) XmlData.horseData.elementAt(TLData.saveHeroData[hd.id - 1][10] / 10))
				.getBaseAgi());
		hd.setHorse_addAgi_Level(((HorseData) XmlData.horseData.elementAt(TLData.saveHeroData[hd.id - 1][10] / 10))
				.getAddAgi_Level());
	}

	/**
	 * Key codes follow Android KeyEvent: 4 back, 19 and 20 up and down, 21 and 22 left and right,
	 * 23 center. In the tutorial only the center key is acted on; otherwise both branches handle
	 * the message box and menu alike.
	 */
	public void keyDown(int keyCode) {
		if (TLData.teach[0] == 0) {
			// 教学
			if (keyCode == 23) {
				//提示菜单
				if (msg.isShow()) {
					// Closing a message at tutorial step 41 advances the tutorial to 42.
					if (TLData.teach[0] == 0
							&& MainCanvas.mc.frameTeach.getStep() == 41) {
						MainCanvas.mc.frameTeach.setStep(42);
						MainCanvas.mc.frameTeach.setWordIndex(25);
					}
					msg.key(keyCode);
					switch (keyCode) {
					case 4:
						msg.closeMsg();
						break;
					case 23:
						// Two-button messages are told apart by event id: -1 is the forced-forge
						// question, 1 the recharge prompt, 2 the buy-gems prompt; command 0
						// accepts and 1 closes.
						if (msg.getMsgType() == 2) {
							if (msg.getMsgEvent() == -1) {
								switch (msg.getCmdID()) {
								case 0:
									// Forced forging costs 20 Aidou for 100 points from the
									// current progress; short of Aidou, the recharge question
									// replaces the message.
									if (TLData.Aidou >= 20) {
										TLData.Aidou -= 20;
										updatePoint = 100;
										savePoint = TLData.saveHeroData[hd
												.getId() - 1][equipExpIndex[buffFocus]];
										showProgress = true;
										msg.closeMsg();
									} else {
										msg.setMsg("爱豆不足是否充值？",
												(byte) 2,
												(byte) 1);
										msg.showMsg();
									}
									break;
								case 1:
									msg.closeMsg();
									break;
								default:
									break;
								}
							} else if (msg.getMsgEvent() == 1) {
								switch (msg.getCmdID()) {
								case 0:
									// run() sees this flag on its next frame and switches to the
									// charge screen.
									isToCharge = true;
									break;
								case 1:
									msg.closeMsg();
									break;
								default:
									break;
								}
							} else if (msg.getMsgEvent() == 2) {
								switch (msg.getCmdID()) {
								case 0:
									MainCanvas.mc.gm
											.show(3);
									msg.closeMsg();
									break;
								case 1:
									msg.closeMsg();
									break;
								default:
									break;
								}
							}
						}
						break;
					}
				} else if (MainCanvas.mc.frameTeach.isShow()) {
					// Dialog steps 40 and 42 advance to 41 and 43; step 43 also moves focus to the
					// back button.
					if (MainCanvas.mc.frameTeach.getStep() == 40) {
						MainCanvas.mc.frameTeach.setStep(41);
						MainCanvas.mc.frameTeach.closeDlg();
					} else if (MainCanvas.mc.frameTeach.getStep() == 42) {
						MainCanvas.mc.frameTeach.setStep(43);
						MainCanvas.mc.frameTeach.closeDlg();
						optionFocus = 5;
					}
					return;
				}

				else if (!showProgress && !isOneKey) {
					switch (keyCode) {
					case 4:
						finish = true;
						MainCanvas.mc.sound.start(0);
						break;
					case 19:
						if (optionFocus > 0) {
							optionFocus--;
							counter = 0;
						}
						break;
					case 20:
						// optionFocus ranges 0 to 5, with 5 the back button.
						if (optionFocus < 5) {
							optionFocus++;
							counter = 0;
						}
						break;
					case 21:
						// Slot changes are refused while focus is on the back button.
						if (buffFocus > 0 && optionFocus < 5) {
							buffFocus--;
							setNeed();
						}
						break;
					case 22:
						if (buffFocus < 2 && optionFocus < 5) {
							buffFocus++;
							setNeed();
						}
						break;
					case 23:
						// Center on rows 0 to 4 runs that row's action; on row 5 it leaves the
						// screen.
						if (optionFocus < 5) {
							updateEquipExp(optionFocus);
						} else {
							finish = true;
						}
						break;
					}
				}
			}
		} else {
			// Same message and menu handling as the tutorial branch, for every key passed to
			// msg.key.
			if (msg.isShow()) {
				msg.key(keyCode);
				switch (keyCode) {
				case 4:
					msg.closeMsg();
					break;
				case 23:
					if (msg.getMsgType() == 2) {
						if (msg.getMsgEvent() == -1) {
							switch (msg.getCmdID()) {
							case 0:
								if (TLData.Aidou >= 20) {
									TLData.Aidou -= 20;
									updatePoint = 100;
									savePoint = TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]];
									showProgress = true;
									msg.closeMsg();
								} else {
									msg.setMsg("爱豆不足是否充值？",
											(byte) 2,
											(byte) 1);
									msg.showMsg();
								}
								break;
							case 1:
								msg.closeMsg();
								break;
							default:
								break;
							}
						} else if (msg.getMsgEvent() == 1) {
							switch (msg.getCmdID()) {
							case 0:
								isToCharge = true;
								break;
							case 1:
								msg.closeMsg();
								break;
							default:
								break;
							}
						} else if (msg.getMsgEvent() == 2) {
							switch (msg.getCmdID()) {
							case 0:
								MainCanvas.mc.gm.show(3);
								msg.closeMsg();
								break;
							case 1:
								msg.closeMsg();
								break;
							default:
								break;
							}
						}
					}
					break;
				}
			}

			else if (!showProgress && !isOneKey) {
				switch (keyCode) {
				case 4:
					finish = true;
					MainCanvas.mc.sound.start(0);
					break;
				case 19:
					if (optionFocus > 0) {
						optionFocus--;
						counter = 0;
					}
					break;
				case 20:
					if (optionFocus < 5) {
						optionFocus++;
						counter = 0;
					}
					break;
				case 21:
					if (buffFocus > 0 && optionFocus < 5) {
						buffFocus--;
						setNeed();
					}
					break;
				case 22:
					if (buffFocus < 2 && optionFocus < 5) {
						buffFocus++;
						setNeed();
					}
					break;
				case 23:
					if (optionFocus < 5) {
						updateEquipExp(optionFocus);
					} else {
						finish = true;
					}
					break;
				}
			}
		}
	}

	/**
	 * Touch version of keyDown: message buttons first, then tutorial steps 55 to 60, then the back
	 * button, option rows and slot arrows.
	 */
	public void onTouch(int x, int y) {
		if (TLData.teach[0] == 0) {
			// 提示框
			if (msg.isShow()) {
				// Closing the message at tutorial step 57 advances to 58.
				if (msg.onTouch(0, x, y)) {
					if (MainCanvas.mc.frameTeach.getStep() == 57) {
						MainCanvas.mc.frameTeach.setStep(58);
						MainCanvas.mc.frameTeach.setWordIndex(25);
					}
					msg.closeMsg();
				}
			} else if (MainCanvas.mc.frameTeach.isShow()) {
				if (MainCanvas.mc.frameTeach.onTouch(x, y)) {
					// Step 55 moves to 56 and frames option row 3, the one-key row.
					if (MainCanvas.mc.frameTeach.getStep() == 55) {
						MainCanvas.mc.frameTeach.setStep(56);
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.showKuang(462, 262 + 3 * 74,
								686, 72);
					} else if (MainCanvas.mc.frameTeach.getStep() == 58) {
						// Step 58 moves to 59 and frames the back button, also focusing it.
						MainCanvas.mc.frameTeach.setStep(59);
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.showKuang(980, 640,
								bgBox.getImage_u()[14].getWidth(),
								bgBox.getImage_u()[14].getHeight());
						optionFocus = 5;
					}
				}
				return;
			} else if (MainCanvas.mc.frameTeach.getStep() == 56) {
				// At step 56 only a tap inside the framed row counts, and it starts one-key
				// forging.
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {

					MainCanvas.mc.frameTeach.setStep(57);
					MainCanvas.mc.frameTeach.closeKuang();
					updateEquipExp(3);
				}
			} else if (MainCanvas.mc.frameTeach.getStep() == 59) {
				// At step 59 tapping the framed back button ends the tutorial stage and leaves the
				// screen.
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
					MainCanvas.mc.sound.start(0);
					MainCanvas.mc.frameTeach.setStep(60);
					MainCanvas.mc.frameTeach.closeKuang();
					finish = true;
				}
			}
		} else {
			if (msg.isShow()) {
				// Type 1 messages have a single button, index 0, which closes them.
				if (msg.getMsgType() == 1) {
					if (msg.onTouch(0, x, y)) {
						msg.closeMsg();
					}
				} else if (msg.getMsgType() == 2) {
					// The message closes before charging so the recharge prompt can reopen it when
					// Aidou is short.
					if (msg.getMsgEvent() == -1) {
						if (msg.onTouch(0, x, y)) {
							msg.closeMsg();
							if (TLData.Aidou >= 20) {
								TLData.Aidou -= 20;
								updatePoint = 100;
								savePoint = TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]];
								showProgress = true;
							} else {
								msg.setMsg("爱豆不足是否充值？",
										(byte) 2, (byte) 1);
								msg.showMsg();
							}
						} else if (msg.onTouch(1, x, y)) {
							msg.closeMsg();
						}
					} else if (msg.getMsgEvent() == 1) {
						if (msg.onTouch(0, x, y)) {
							msg.closeMsg();
							isToCharge = true;
						} else if (msg.onTouch(1, x, y)) {
							msg.closeMsg();
						}
					} else if (msg.getMsgEvent() == 2) {
						if (msg.onTouch(0, x, y)) {
							msg.closeMsg();
							MainCanvas.mc.gm.show(3);
						} else if (msg.onTouch(1, x, y)) {
							msg.closeMsg();
						}
					}
				}
			} else if (!showProgress && !isOneKey) {
				//返回按钮
				if (x > 980 && x < 980 + bgBox.getImage_u()[14].getWidth()
						&& y > 640) {
					optionFocus = 5;
					finish = true;
					MainCanvas.mc.sound.start(0);
				} else if (x > 462 && x < 1142 + 6 && y > 262 && y < 262 + 74) {
					optionFocus = 0;
					counter = 0;
					updateEquipExp(0);
				} else if (x > 462 && x < 1142 + 6 && y > 262 + 74
						&& y < 262 + 74 * 2) {
					optionFocus = 1;
					counter = 0;
					updateEquipExp(1);
				} else if (x > 462 && x < 1142 + 6 && y > 262 + 74 * 2
						&& y < 262 + 74 * 3) {
					optionFocus = 2;
					counter = 0;
					updateEquipExp(2);
				} else if (x > 462 && x < 1142 + 6 && y > 262 + 74 * 3
						&& y < 262 + 74 * 4) {
					optionFocus = 3;
					counter = 0;
					updateEquipExp(3);
				} else if (x > 462 && x < 1142 + 6 && y > 262 + 74 * 4
						&& y < 262 + 74 * 5) {
					optionFocus = 4;
					counter = 0;
					updateEquipExp(4);
					// 装备框选择
				} else if (x > 610 - equipBG.getWidth()
						&& x < 720 - equipBG.getWidth() && y > 120 && y < 230) {
					if (buffFocus > 0 && optionFocus < 5) {
						buffFocus--;
						setNeed();
					}
				} else if (x > (equipBG.getWidth() + 20) * 3 + 630
						&& x < (equipBG.getWidth() + 20) * 3 + 740 && y > 120
						&& y < 230) {
					if (buffFocus < 2 && optionFocus < 5) {
						buffFocus++;
						setNeed();
					}
				}
			}
		}
	}

	/**
	 * Runs each frame while isOneKey and acts only when no animation is running, so each gem's
	 * points land before the next is spent. Gem types are tried from itemIndex 0, the 25 point
	 * gem, upward; the run continues until gems or gold run out, the equipment reaches 69, or it
	 * reaches the hero level.
	 */
	public void oneKeyUpgrade() {
		if (!showProgress) {
			// 是否达到等级上限
			if (TLData.saveHeroData[hd.getId() - 1][0] > TLData.saveHeroData[hd.getId() - 1][equipLevelIndex[buffFocus]]
					&& TLData.saveHeroData[hd.getId() - 1][equipLevelIndex[buffFocus]] < 60 + 9) {
				// 道具是否足够
				if (TLData.item[saveItemIndex[itemIndex]] < 1) {
					// Marks the current gem type empty; the check below moves to the next type for
					// the following frame.
					noItem[itemIndex] = true;
				}
				// 是否有足够的金币
				else if (TLData.Gold < needMoney[itemIndex]) {
					// A gold shortage stops the run at once even if cheaper gem types remain.
					noMoney = true;
				}
				// 开始锻造
				else {
					// Prices come from needMoney, which setNeed recomputes after each level, so
					// later gems may cost more.
					TLData.item[saveItemIndex[itemIndex]]--;
					TLData.Gold -= needMoney[itemIndex];
					savePoint = TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]];
					updatePoint = BaoShiPoint[itemIndex];
					showProgress = true;
				}
				// itemIndex advances past an empty type; with 3 types, reaching 3 means all are
				// empty.
				if (noItem[itemIndex]) {
					itemIndex++;
				}
				// Either stop condition shows its message, releases the loading view begun in
				// startOneKey and ends the run.
				if (itemIndex >= noItem.length || noMoney) {
					if (noMoney) {
						msg.setMsg("您的金币不足！", (byte) 1, (byte) -1);
					} else {
						msg.setMsg("锻造宝石数量不足，是否购买", (byte) 2, (byte) 2);
					}
					msg.showMsg();
					MainCanvas.loadView.free();
					isOneKey = false;
				}
			} else {
				// Reached when the equipment hits level 69 or is no longer below the hero level.
				msg.setMsg("一键锻造完成!", (byte) 1, (byte) -1);
				msg.showMsg();
				isOneKey = false;
				MainCanvas.loadView.free();
			}
		}
	}

	public void process_set(int process) {

	}

	/**
	 * Per-frame update: a pending back or charge request switches screens first; otherwise the
	 * animation and one-key step run.
	 */
	public void run() {
		if (finish) {
			finish = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_HEROLIST);
		} else if (isToCharge) {
			isToCharge = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_CHARGE);
		} else {
			bgBox.arrowsMoveLR(buffFocus > 0, buffFocus < 2);
			// runEquipUpdate runs before oneKeyUpgrade, so an animation ending this frame lets the
			// next gem start on the same frame.
			runEquipUpdate();
			if (isOneKey) {
				oneKeyUpgrade();
			}
			fick();
			if (msg.isShow())
				msg.run();
		}
	}

	/**
	 * Starts one-key forging unless the slot is at level 69 or not below the hero level, resetting
	 * itemIndex and the shortage flags so the run begins with the smallest gem.
	 */
	public void startOneKey() {
		if (TLData.saveHeroData[hd.getId() - 1][equipLevelIndex[buffFocus]] >= 60 + 9) {
			switch (buffFocus) {
			case 0:
				msg.setMsg(hd.getName() + "的武器已达到强化上限!", (byte) 1, (byte) -1);
				break;
			case 1:
				msg.setMsg(hd.getName() + "的盔甲已达到强化上限!", (byte) 1, (byte) -1);
				break;
			case 2:
				msg.setMsg(hd.getName() + "的坐骑已达到强化上限!", (byte) 1, (byte) -1);
				break;
			}
			msg.showMsg();
		} else {
			// 判断武将等级是否大于装备等级
			if (TLData.saveHeroData[hd.getId() - 1][0] > TLData.saveHeroData[hd
					.getId() - 1][equipLevelIndex[buffFocus]]) {
				MainCanvas.loadView.init();
				itemIndex = 0;
				for (int i = 0; i < noItem.length; i++) {
					noItem[i] = false;
				}
				noMoney = false;
				isOneKey = true;
			} else {
				msg.setMsg("请先提升角色等级,提升角色等级后可以继续强化装备。", (byte) 1,
						(byte) -1);
				msg.showMsg();
			}

		}
	}

	/**
	 * key is the option row: 0 to 2 spend one gem of that type plus its price, 3 starts one-key
	 * forging, 4 asks about forced forging. Every action is refused once the slot reaches level
	 * 69.
	 */
	public void updateEquipExp(int key) {

		if (TLData.saveHeroData[hd.getId() - 1][equipLevelIndex[buffFocus]] >= 60 + 9) {
			switch (buffFocus) {
			case BUFF_WEAPON:
				msg.setMsg(hd.getName() + "的武器已达到强化上限!", (byte) 1, (byte) -1);
				break;
			case BUFF_ARMOR:
				msg.setMsg(hd.getName() + "的盔甲已达到强化上限!", (byte) 1, (byte) -1);
				break;
			case BUFF_HORSE:
				msg.setMsg(hd.getName() + "的坐骑已达到强化上限!", (byte) 1, (byte) -1);
				break;
			}
			msg.showMsg();
		} else {
			switch (key) {
			case 0:
			case 1:
			case 2:
				// Equipment level must stay below the hero level in save slot 0; with hero level
				// 20, forging is allowed up to equipment level 19.
				if (TLData.saveHeroData[hd.getId() - 1][0] > TLData.saveHeroData[hd
						.getId() - 1][equipLevelIndex[buffFocus]]) {
					// item[key + 3] is the same slot as saveItemIndex[key], which is decremented
					// below.
					if (TLData.item[key + 3] >= 1) {
						if (TLData.Gold >= needMoney[key]) {
							TLData.item[saveItemIndex[key]]--;
							TLData.Gold -= needMoney[key];
							savePoint = TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]];
							updatePoint = BaoShiPoint[key];
							showProgress = true;
						} else {
							msg.setMsg("您的金币不足！", (byte) 1,
									(byte) -1);
							msg.showMsg();
						}
					} else {
						switch (key) {
						case 0:
							msg.setMsg("[碎裂的锻造宝石]数量不足！", (byte) 1,
									(byte) -1);
							break;
						case 1:
							msg.setMsg("[完整的锻造宝石]数量不足！", (byte) 1,
									(byte) -1);
							break;
						case 2:
							// Only the 75 point gem shortage uses the two-button buy prompt, event
							// 2.
							msg.setMsg("[稀世的锻造宝石]数量不足！，是否购买",
									(byte) 2, (byte) 2);
							break;
						}
						msg.showMsg();
					}
				} else {
					msg.setMsg("请先提升角色等级,提升角色等级后可以继续强化装备。",
							(byte) 1, (byte) -1);
					msg.showMsg();
				}
				break;
			// 一键升级
			case 3:
				startOneKey();
				break;
			// 强制升级
			case 4:
				// Forced forging is checked only against the level 69 limit, not the hero level;
				// Aidou are charged when the question is accepted.
				msg.setMsg("是否花费20爱豆进行强制锻造？",
						(byte) 2, (byte) -1);
				msg.showMsg();
				break;
			}
		}
	}
}
