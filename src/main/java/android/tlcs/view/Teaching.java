/*
 * Drives the on-screen tutorial: a dialog panel with a guide portrait and one line of tutorial
 * text chosen by wordIndex, and a blinking highlight box with a hand image over a target region.
 * Callers pick the text through setWordIndex, which loads the dialog images if needed and shows
 * the panel, while showKuang sets the box bounds and loads the hand image. run must be called each
 * frame to step the blink counter that draw reads, and onTouch and onTouchKuang report hits on the
 * confirm button and on the box. closeDlg and closeKuang hide each part and recycle its images,
 * which are loaded again on the next show.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class Teaching {
	public int x;
	public int y;
	public int w;
	public int h;
	public boolean isShowKuang;
	public boolean isShow;
	Bitmap img_hand;
	Bitmap img_bg;
	Bitmap img_enterbg;
	Bitmap img_enter;
	Bitmap image_head;
	/**
	 * Tutorial lines in display order; draw shows only the entry at wordIndex, so wordIndex must
	 * stay inside this array's bounds.
	 */
	String[]str_dialog={
			"终于醒啦，欢迎回到主城！我是你的向导精灵—安杰拉！",
			"在这个世界的某个角落，遗落着天使加百列的神剑-天使镇魂剑，据说得到它的人就可以拥有天使的力量，铲除世间一切的邪恶",
			"传说杀死这片大陆的五条恶龙，获得他们的龙心，开启永恒之塔，就可以获得天使镇魂剑。\n在这怪物肆虐的当下快集聚一支属于你的英雄队伍吧！",
			"这里是招募的场所—酒馆，快进去看看吧！",
			"通过小型酒宴、豪华盛宴及圣杯都可以招募英雄，先来试试小型酒宴吧。",
			"不同英雄有不同的攻击方式和技能。\n对不同的敌人时合理搭配英雄可以起到事半功倍的效果哦！",
			
			"下面再来试试豪华盛宴吧，利用豪华盛宴可以令获得高阶英雄的机会大大增加哦！",
			"英雄在招募时会有不同的星阶，招募到的英雄星阶越高！",
			"下面，将招募到的英雄添加到阵法中吧",
			"英雄分为力量型英雄及法术型英雄，其中，法术型英雄往往具有独特而强大的能力，但他们相对比较脆弱，建议让他们躲在其他英雄的后面。",
			"下面，将力量型的普罗米修斯放置在队伍的最前面吧！",
			"做得好！下面，来试试他们的身手吧！",
			"这里是勇士集结的场所—竞技场。\n在这儿，你可以和其他英雄队伍比武切磋，一争高下。",
			"这里是汇集了世界各地的英雄队伍，竞技场之神的荣耀终将在你们之中诞生的！",
			"注意看这里，显示着你当前的竞技场等级，称号及胜率。",
			"每战胜面前的这五只队伍便能获得一次抽取竞技场奖励宝箱的机会哦！",
			"同时，你在竞技场中的胜负情况还关系到你的军衔以及排行榜上的排名！",
			"下面，就先挑战一下竞技场的考官吧！",
			"在战斗中，你不需要任何操作，系统会根据你的英雄、装备及阵法属性等自动帮你完成战斗，因此，胜负完全取决于你的战斗策略！按下“确定“，向考官发起挑战！",
			"好样的！每场竞技场挑战结束后，会根据战斗的精彩程度给予荣誉值奖励！",
			"随着荣誉值的积累，不仅可以提升竞技场等级来获得荣誉称号奖励，荣誉值还是排行榜进行排名的依据哦！",
			"为表彰你刚才战斗中的表现，这些就奖励你吧。",
			"提升英雄的装备等级可以极大的提升英雄的实力，下面，就来强化一下英雄的装备吧！",
			"这里是装备强化的场所—铁匠铺。",
			"在这儿，你可以强化装备来大大的提升英雄的实力。",
			"做得好！正好，在城外的荒废墓园处发现怪物出没的踪迹！快去荒废墓园看看吧。",
			"下面，从这里开始冒险的旅程吧！！。",
			"邪恶的怪物出现了！当遇到强力的怪物时，合理利用下面的战斗技能可以起到事半功倍的效果哦！",
			"现在，让他们接受正义的审判吧！\n按“正义审判图标”来施放正义审判技能",
			"主城中的大部分建筑物均可以通过升级来极大的提升建筑的能力,下面，先来升级一下城堡吧！",
			"这里是城堡---金币收入的主要来源。",
			"升级城堡，可以极大的提升每日的金币收入，从而令英雄的成长毫无后顾之忧！",
			"建筑物升级需要一定的时间，下面，我们再来了解一下获得经验及金钱的另一个重要方式---完成任务吧！",
			"这里是议会---接领任务的场所。",
			"想获得更多的财富吗？别忘了在这接受任务喔！",
			"新手教学较长，全程按\"确定\"继续!"
	};
	private int wordIndex;
	/**
	 * Blink phase of the highlight box: in phase 0 draw adds the inset border, in phase 1 it does
	 * not; run switches the phase using loop.
	 */
	private int state;
	private int step;
	private int strIndex;//显示内容
	private int loop;
	boolean isFinish;
	
	/**
	 * Hides the dialog and recycles its four images; the hand image belongs to the box and is left
	 * for closeKuang to release.
	 */
	public void closeDlg() {
		setShow(false);
		free();
	}
	public void closeKuang() {
		if (img_hand!=null) {
			img_hand.recycle();
			img_hand=null;
		}
		
		setShowKuang(false);
	}
	public void allStr(int index) {
		
	}
	public void draw(Graphics g) {
		// Nothing is drawn unless at least one of the first three TLData.teach flags is still
		// zero.
		if (TLData.teach[0]==0||TLData.teach[1]==0||TLData.teach[2]==0) {
			
		if (isShowKuang) {
			if (state==0) {
				// Three nested one-pixel rectangles make a 3-pixel border just inside the box,
				// drawn only in blink phase 0.
				Tools.drawRect(g, x+1, y+1, w-2, h-2, 0xe8e9e9);
				Tools.drawRect(g, x+2, y+2, w-4, h-4, 0xe8e9e9);
				Tools.drawRect(g, x+3, y+3, w-6, h-6, 0xe8e9e9);
			}
			
			// The hand image is drawn at the centre point of the box.
			Tools.drawImage(g, img_hand, x + w / 2, y + h / 2, 0);
		}
		if (isShow) {
			Tools.drawSquares(g, img_bg, Bit.SCREEN_WIDTH - 40*2, 140, 40, 450);
			Tools.drawImage(g, img_enterbg, Bit.SCREEN_WIDTH - 40 - img_enterbg.getWidth(), 550, 0);
			// Centres the confirm label on its background: the background's left edge
			// SCREEN_WIDTH-40-bgWidth plus (bgWidth-labelWidth)/2 gives this x, and y is centred
			// the same way from 550.
			Tools.drawImage(g, img_enter, Bit.SCREEN_WIDTH - 40 - (img_enterbg.getWidth()+img_enter.getWidth())/2, (img_enterbg.getHeight()-img_enter.getHeight())/2+550, 0);
			g.drawImage(image_head, 40, 310, 0);
			Tools.drawString(g, str_dialog[wordIndex],70,465,430,32,0xffffff,32,false,0);
			
		}
		}
	}
	public void free() {
		if (image_head!=null) {
			image_head.recycle();
			image_head=null;
		}
		
		if (img_bg!=null) {
			img_bg.recycle();
			img_bg=null;
		}
		if (img_enter!=null) {
			img_enter.recycle();
			img_enter=null;
		}
		
		if (img_enterbg!=null) {
			img_enterbg.recycle();
			img_enterbg=null;
		}
		
	}
	
	
	public int getStep() {
		return step;
	}
	public int getStrIndex() {
		return strIndex;
	}
	public int getWordIndex() {
		return wordIndex;
	}
	public void init() {
		image_head=ImageCreat.createImage("/face_r/t_00.png");
		img_bg=ImageCreat.createImage("/gui/u_10.png");
		img_enter=ImageCreat.createImage("/font/zi_2.png");
		img_enterbg=ImageCreat.createImage("/gui/u_22.png");
	}
	public boolean isFinish() {
		return isFinish;
	}
	public boolean isShow() {
		return isShow;
	}
	public boolean isShowKuang() {
		return isShowKuang;
	}
	public boolean onTouch(int x2, int y2) {
		if (isShow) {
			// The hit area reaches 20 pixels past the drawn button on every side (button x from
			// SCREEN_WIDTH-40-width to SCREEN_WIDTH-40, y from 550). The null check keeps a shown
			// dialog without loaded images from reporting a hit.
			if (img_enterbg!=null&&x2>Bit.SCREEN_WIDTH - 60 -img_enterbg.getWidth()&&
					x2<Bit.SCREEN_WIDTH - 20&&y2>530&&
					y2<img_enterbg.getHeight()+570) {
				// Plays sound 0 and reports the hit; wordIndex is not advanced here, so the caller
				// moves the tutorial on.
				MainCanvas.mc.sound.start(0);
			
				return true;
			}
		}
		return false;
	}
	public boolean onTouchKuang(int x2, int y2) {
		// Bounds are strict, so a touch exactly on the box edge does not count.
		if (isShowKuang&&x2>x&&x2<x+w&&y2>y&&y2<y+h) {
			return true;
		}
		return false;
	}
	public void run() {
		if (isShowKuang) {
			switch (state) {
			case 0:
				// Trace from loop 0: six ticks raise it to 6 and switch to phase 1, then seven
				// ticks lower it to -1 and switch back, so each phase lasts about seven frames.
				loop++;
				if (loop>5) {
					state=1;
				}
				break;
				
			case 1:
				loop--;
				if (loop<0) {
					state=0;
				}
				break;
			}
		}
		
	}
	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public void setShowKuang(boolean isShowKuang) {
		this.isShowKuang = isShowKuang;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public void setStrIndex(int strIndex) {
		this.strIndex = strIndex;
	}
	public void setWordIndex(int wordIndex) {
		// Changing the line also shows the dialog, reloading its images if closeDlg freed them.
		this.wordIndex = wordIndex;
		showDlg();
	}
	public void showDlg() {
		// The dialog images are the same for every entry, so they are loaded only once.
		if (img_bg == null) {
			init();
		}
		setShow(true);
	}
	public void showKuang(int x , int y,int w,int h) {
		this.x=x;
		this.y=y;
		this.w=w;
		this.h=h;
		// The hand image is kept across calls, so moving the box to a new target loads nothing
		// again.
		if (img_hand==null) {
			img_hand=ImageCreat.createImage("/common/shou1.png");
		}
		setShowKuang(true);
	}

}
