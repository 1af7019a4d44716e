/*
 * Shows a five-page help screen of game instructions over a background box, with a page counter,
 * left and right arrows and a return button. The constructor loads the box, the return image and
 * the help text, then resets to the first page. Key and touch input only change the page within 0
 * to maxPage or raise the isProcess flag. run() then acts on that flag on the next tick, either
 * rebuilding the maze and going to the game or going back to MainCanvas.fromWhere. free() releases
 * the box and the image.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.Father;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class Help implements Father {
	BackgroundBox bgBox;/* 背景框对戏 */
	Bitmap image_backTOBack;/* 返回图片 */
	int page;/* 页码 */
	int maxPage;/* 最大页码 */
	String[] help;/* 帮助文本 */
	/**
	 * Set by keyDown and onTouch and cleared by run(), so the screen switch happens in run rather
	 * than inside the input handler.
	 */
	boolean isProcess; /* 处理标记 */

	public Help() {
		init();
		initData();
	}

	@Override
	public void init() {
		bgBox = new BackgroundBox("b2");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		// 帮助
		help = new String[] {
				"《屠龙传说》为一款集轻松、搞笑、休闲为一体的动作冒险游戏。本作是以维护正义同各种怪物之间的战争为背景，通过不同的英雄选择和阵法的搭配，来打败游戏中的各种怪物的组合。每关卡都有精心设计的谜题和战斗等待玩家的挑战、整个游戏过程紧张而刺激，充分考验玩家的思维和操作。",
				"操作说明\n\n迷宫地图\n魔力骰子:角色可行动到指定的格数1-6\n望远镜:给予玩家浏览迷宫全图的能力\n净化彩虹:净化掉所有的负面状态\n\n",
				"战斗中：\n正义审判---战斗中对随机敌方单位造成大量伤害\n龙血之瓶---战斗中所有英雄生命力及伤害翻倍\n幸运三叶草---战斗中所有英雄的闪避及暴击几率大大提升\n天使之光---随机复活一名阵亡英雄",
				"迷宫地图地格种类\n\n1.  起点格---起点\n2.  空地格---可通过，无特殊事件\n3.  小怪格---可通过，停留时自动进入战斗\n4.  神祠格---可通过，每次停留时随机获得增益状态\n5.  诅咒格---可通过，每次停留时随机获得诅咒状态\n6.  炸弹格---可通过，停留时爆炸\n7.  彩虹格---可通过，停留时净化所有负面状态\n8.  宝箱格---可通过，停留时开宝箱\n9.  问号格---可通过，未知效果格\n10. 精英格---阻挡通过，经过时自动进入战斗\n11. BOSS格---阻挡通过，经过时自动进入战斗 ",
				"技能施放\n\n每个英雄会拥有一个独特的主动或被动技能；法术英雄在不受特殊状态影响时始终施放主动技能；力量拥有的主动技能英雄拥有怒气槽；怒气值开始为0，怒气值满100时才可以施放技能；拥有被动技能的英雄会根据被动技能的发动时机来释放被动技能。普攻技能命中敌人增加50怒气;受到敌方攻击时增加25怒气。",
				"排兵布阵\n\n英雄需要布置在阵法中方能参加战斗。升级不同的阵法不仅会带来不同的属性加成，还会因为布阵位置的因素，令阵法之间存在明显的克制关系，故在同敌人战斗时，培养好各类特性的英雄、并升级好各种的阵法，充分的利用好英雄特性及阵法特性同敌人的克制关系，方才能在面对各类的不同敌人时游刃有余、百战百胜！" };
	}

	@Override
	public void initData() {
		page = 0;
		// maxPage is the last zero-based index, so 4 gives five pages, and draw shows them as 1 to
		// 5 by adding one to both numbers.
		maxPage = 4;
	}

	@Override
	public void draw(Graphics g) {
		/* 绘制背景框 */
		bgBox.draw(g);
		/* 帮助画面 */
		drawHelp(g);
		/* 返回按钮 */
		drawButton(g);
		/* 页数 */
		bgBox.drawNum(g, page + 1, maxPage + 1);
		/* 翻页箭头 */
		bgBox.drawArrowsLR(g);
	}

	public void drawButton(Graphics g) {
		/* 返回按钮 */
		bgBox.drawButtoBg(g, 160 + (50 + bgBox.getImage_u()[14].getWidth())
				* 3, 640, 2, false);
		// The image is centred in the button cell by offsetting it by half the width and height
		// differences.
		g.drawImage(image_backTOBack, 160 + (50 + bgBox.getImage_u()[14].getWidth()) * 3
				+ (bgBox.getImage_u()[14].getWidth() - image_backTOBack
						.getWidth()) / 2,
				640
						+ (bgBox.getImage_u()[14].getHeight() - image_backTOBack
								.getHeight()) / 2, 0);
	}

	/* 帮助信息 */
	public void drawHelp(Graphics g) {
		if (page == 0) {
			Tools.drawString(g, help[0], 130, 130, 390, 32, 16777215, 32,
					false, 0);
		} else if (page == 1) {
			// Page 1 joins help[1] and help[2], which fits six strings onto five pages, so each
			// later page n shows help[n + 1].
			Tools.drawString(g, help[1] + help[2], 130, 130, 390, 32, 16777215,
					32, false, 0);
		} else if (page == 2) {
			Tools.drawString(g, help[3], 130, 130, 390, 32, 16777215, 32,
					false, 0);
		} else if (page == 3) {
			Tools.drawString(g, help[4], 130, 130, 390, 32, 16777215, 32,
					false, 0);
		} else if (page == 4) {
			Tools.drawString(g, help[5], 130, 130, 390, 32, 16777215, 32,
					false, 0);
		} 
	}

	@Override
	public void run() {
		if (isProcess) {
			isProcess = false;
			/* 迷宫界面 */
			if (MainCanvas.fromWhere == MainCanvas.SCREEN_GAME) {
				/* 新建迷宫对戏 */
				MainCanvas.mc.mg.initSrc();
				/* 画面切换至迷宫 */
				MainCanvas.mc.process_set(MainCanvas.SCREEN_GAME);
			} else {
				/* 切换至上一页画面 */
				MainCanvas.mc.process_set(MainCanvas.fromWhere);
			}
		} else {
			/* 页码改变时，箭头运动效果 */
			bgBox.arrowsMoveLR(page > 0, page < maxPage);
		}
	}

	@Override
	public void keyDown(int keyCode) {
		switch (keyCode) {
		// These are Android key codes: 4 is back, 19 and 21 are up and left, and 20 and 22 are
		// down and right.
		case 4:
			/* 返回 */
			isProcess = true;
			/* 播放音效 */
			MainCanvas.mc.sound.start(0);
			break;
		case 19:
		case 21:
			/* 减页 */
			if (page > 0) {
				page--;
			}
			break;
		case 20:
		case 22:
			/* 加页 */
			if (page < maxPage) {
				page++;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void keyUp(int keyCode) {
	}
	@Override
	public void process_set(int process) {
	}

	@Override
	public void free() {
		if (bgBox != null) {
			bgBox.free();
		}
		// Setting the image to null after recycling means a second call to free() skips it.
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
		help = null;
	}

	public void onTouch(int x, int y) {
		/* 返回按钮 */
		if (x > 160 + (50 + bgBox.getImage_u()[14].getWidth()) * 3
				&& x < 160 + (50 + bgBox.getImage_u()[14].getWidth()) * 3
						+ bgBox.getImage_u()[14].getWidth() && y > 640) {
			isProcess = true;
			/* 播放音效 */
			MainCanvas.mc.sound.start(0);
		}
		/* 上一页按钮 */
		else if (x > 110 && x < 280 && y > 600) {
			if (page > 0) {
				page--;
			}
		}
		/* 下一页按钮 */
		else if (x > 720 && x < 890 && y > 600) {
			if (page < maxPage) {
				page++;
			}
		}
	}

}
