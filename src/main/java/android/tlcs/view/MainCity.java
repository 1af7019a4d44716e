/*
 * Runs the town hub screen: it draws the city backdrop, building and ambient animations, and a
 * two-level menu in which the player first picks one of eight entries (choose) and then, for a
 * building, an action from that building's list. Input arrives through keyDown and onTouch, which
 * pass it first to the sortie prompt, then to an open Message, then to the guide step machines
 * used while TLData.teach[0] or TLData.teach[2] is 0, and only otherwise to normal menu handling.
 * Handlers never switch screens themselves; they raise isTo* flags that run() turns into at most
 * one MainCanvas.process_set call per frame. On frames with no pending switch, run() advances the
 * blink counter and completes any construction whose deadline has passed. Building levels, gold,
 * items, cooldowns and construction deadlines live in TLData and are read and written here
 * directly.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

/**
 * Only choose is static, so the highlighted entry keeps its value across MainCity instances; all
 * other state is per instance. The tables position, goPosition, buildMenuSize, buildMenuName and
 * buildMenuPosition have one row per choose value 0–7. levelIndex instead lists, for each TLData
 * building index 0–4, the choose value that shows that building.
 */
public class MainCity {

	/**
	 * Hint box drawn under an open building menu while its first row is selected; initDialog
	 * replaces it whenever the selection or the construction state changes.
	 */
	Dialog dialog;
	//主菜单背景图素材
	Bitmap img_city;
	//建筑开始选择背景
	Bitmap img_sBG;
	//建筑开始选择框
	Bitmap img_sFoucs;
	//建筑选择按钮图片
	Bitmap img_go;
	//建筑菜单背景图素材
	Bitmap img_bBG;
	//建筑菜单选择按钮图片
	Bitmap[] buildMenu;
	//箭头
	Bitmap img_al;
	Bitmap img_ar;
	//返回按钮图片
	Bitmap img_return;
	//等级图片
	Bitmap img_level;
	//数字
	Bitmap img_num;
	//菜单中建筑名称
	Bitmap img_buildName;
	/**
	 * Banner image id per choose value, which setBuildName loads as /maincity/u_<id>.png. The 19
	 * and 18 at entries 5 and 6 name the same files that img_return and img_chuzheng are loaded
	 * from, and setBuildName reuses those bitmaps instead of loading them again.
	 */
	private int[] buildName={4,8,5,9,6,19,18,7};
	//水池
	Bitmap img_shuichi; 
	//出征按钮
	Bitmap img_chuzheng;

	//动画角色
	DCharacter fuNv;
	DCharacter gou;
	DCharacter laoTou;
	DCharacter mao;
	DCharacter nvZi;
	/*以下分别是建筑的动画 */
	DCharacter qiZi;
	DCharacter jiuGuan;
	DCharacter tieJiangPu;
	DCharacter shenMiWu;
	DCharacter jinJiChang;
	DCharacter geZi;
	DCharacter geZi2;
	/**
	 * Arrow animation drawn at position[choose] while the main state is active.
	 */
	DCharacter dc_jiantou;
	DCharacter dc_chuzheng;
	/**
	 * Gear animation whose direction setBuildName sets: 1 when entry 5 is selected, 0 otherwise.
	 */
	DCharacter dc_chilun;
	/**
	 * Animation painted beside the construction countdown in construction_draw.
	 */
	private DCharacter dc_up;
	/*状态*/
	//当前选择的事件
	public static int choose;
	//当前的建筑选项
	int buildMenuChoose;
	//状态
	private int state=0;
	//状态值
	private final int MAINMENU=0;
	/**
	 * BUILDMENU is the state in which a building's action list is open. The BUILD_*, ZHUCAIDAN and
	 * CHUZHENG values below belong to a different domain: they are choose values, that is, row
	 * numbers of the eight-row tables. They share numbers with the two states but are only ever
	 * compared with choose.
	 */
	private final int BUILDMENU=1;
	private final int BUILD_CHENGBAO=0;
	private final int BUILD_JINGJICHANG=1;
	private final int BUILD_YIHUI=2;
	private final int BUILD_SHENMIXIAOWU=3;
	private final int BUILD_JIUGUAN=4;
	private final int ZHUCAIDAN=5;
	private final int CHUZHENG=6;
	private final int BUILD_TIEJIANGPU=7;
	//当前建筑框框所在位置
	private int[][] position={
			{310,90},
			{680,230},
			{1050,90},
			{840,320},
			{960,430},
			{1130,500},
			{640,480},
			{200,350}
	};
	//选项框的位置
	private int[][] goPosition={
			{200,300},
			{580,440},
			{930,290},
			{730,500},
			{860,590},
			{-500,-500},
			{-500,-500},
			{100,540}
	};
	//每个建筑对应的选项数
	private int[] buildMenuSize={
			4,
			3,
			3,
			4,
			5,
			0,
			0,
			3
	};
	//每个建筑的菜单名称
	private int[][] buildMenuName={
			{11,13,21,27},
			{23,14,27},
			{11,25,27},
			{11,15,16,27},
			{11,26,17,24,27},
			{},
			{},
			{11,20,27}
	};
	//每个建筑的菜单选项的位置
	private int[][] buildMenuPosition={
			{310,90},
			{680,230},
			{1070,100},
			{860,270},
			{1040,240},
			{1130,560},
			{640,540},
			{200,360}
	};
	//每步任务完成
	int[] missionComplete={
			14,15,16,17,18,19,20
	};
	//建筑索引对应的选择项
	private int[] levelIndex={
			0,4,2,7,3
	};
	
	//消息
	Message msg;
	//消息事件
	private final byte MSG_askSHENGJI=0;
	/**
	 * These MSG_ constants are event ids stored in msg through setMsg. keyMsg, onTouchMsg and draw
	 * read them back through getMsgEvent to decide what a confirmation does and what extra text to
	 * paint.
	 */
	private final byte MSG_askKUAISU=1;
	private final byte MSG_SAY=2;
	private final byte MSG_askSHENGJICHENGBAO=3;
	private final byte MSG_askSHOP=4;
	private final byte MSG_askShopBox=6;
	private final byte MSG_askChr=7;
	private final byte MSG_askCollect_force=9;
	private final byte MSG_sayCollectWait=10;
	private final byte MSG_Zhengshou=11;
	
	//是否显示出征询问
	boolean isGoToZhenFa;
	//是否返回主菜单
	boolean isToMenu;
	//是否去阵法
	boolean isToZhenFa;
	//是否去武将
	boolean isToHeroList;
	//是否去酒馆
	boolean isToJiuguan;
	//是否去故事
	boolean isToHeroStory;
	//是否去竞技场
	boolean isToJingjichang;
	//是否去议会
	boolean isToYihui;
	//是否免费开宝箱
	boolean isToOpenbox_normal;
	//是否花爱豆开宝箱
	boolean isToOpenbox_shop;
	//是否去充值
	boolean isToCharge;
	//是否进关卡
	boolean isToGuanka;
	/////////////////
	int counter;
	//人物坐标
	int funvX=340,funvY=555;
	/**
	 * Start positions plus per-character state and loop counters for the ambient walkers. Each
	 * draw* method advances its own fields every time it is called, so speeds are pixels per drawn
	 * frame.
	 */
	int dogX=760,dogY=600;
	int nvZiX=360,nvZiY=330,nvZiState=3;
	int laoTouX=1000,laoTouY=310;
	int geZiX=950,geZiY=170,geZiX2=1000,geZiY2=170;
	int catX=250,catY=580;
	int laoTouState,dogState,funvState,catState;
	int laoTouLoop,dogLoop,funvLoop,catLoop;
	int geZiState,geZiState2;
	int geZiLoop,geZiLoop2;
	int nvZiLoop;
	//补充素材
	Bitmap img_czBG;
	/**
	 * Images for the sortie prompt, drawn while isGoToZhenFa is true. img_BtnBG is painted twice
	 * as the two button plates that onTouch hit-tests.
	 */
	Bitmap img_BtnBG;
	Bitmap img_czBtn1;
	Bitmap img_czBtn2;
	//当前选择阵法
	int goToZhenFaIndex;
	//构造器
	public MainCity()
	{
		// init reads MainCanvas.mc.frameTeach, so MainCanvas.mc must already exist when a MainCity
		// is built.
		init();
	}
	
	//建筑升级
	private void buildingUpgrade(int index)
	{
		// A nonzero deadline means the building is under construction. In that case the player is
		// offered an instant finish paid with one item[9] instead of a new upgrade, or the shop
		// prompt (MSG_askSHOP) when none is owned.
		if(TLData.InConstructionTime[index]>0)
		{
			if(TLData.item[9]>=1)
			{
				msg.setMsg(	"进行快速建造需要花费1个神秘工匠锤！现共有"+TLData.item[9]+"个。",(byte)2,MSG_askKUAISU);
			}else
			{
				msg.setMsg(	"进行快速建造需要花费1个神秘工匠锤！是否购买？",(byte)2,MSG_askSHOP);
			}
			msg.showMsg();
			return;
		}
		// Gold is only compared here. construction_start checks it again and deducts it after the
		// player confirms MSG_askSHENGJI. Type 2 messages carry confirm and cancel buttons, and
		// type 1 messages carry a single button, as onTouchMsg shows.
		if(TLData.Gold>=getPrice(index))
		{
			msg.setMsg("进行升级需要花费"+getPrice(index)+"金币。现共有"+TLData.Gold+"金币。",(byte)2,MSG_askSHENGJI);
			msg.showMsg();
		}else
		{
			msg.setMsg("进行升级需要花费"+getPrice(index)+"金币。现共有"+TLData.Gold+"金币。金币不足！",(byte)1,MSG_SAY);
			msg.setZuo(50);
			msg.showMsg();
		}
	}
	//建筑升级说明
	private String[] str_Upgrade={
			"升级城堡可增加税收收入,同时也是升级其他建筑的先决条件!",
			"",
			"升级议会可以提升完成任务所获得的奖励!",
			"升级神秘小屋可以缩短免费开宝箱的时间间隔;同时,令高级神秘宝箱的出现几率大大增加!",
			"升级酒馆可以吸引更多更强的英雄!其中，酒馆等级每提升10级，即可解锁新英雄加入喔!",
			"",
			"",
			"升级铁匠铺可以降低英雄装备升级时的花费!"
	};
	//建筑名称
	private String[] str_buildingName={
			"城堡",
			"竞技场",
			"议会",
			"神秘小屋",
			"酒馆",
			"主菜单",
			"出征",
			"铁匠铺"
	};
	//建筑索引
	private int getBuildingIndex()
	{
		// Maps choose to the building index used by TLData.buildingLevel, InConstructionTime and
		// getPrice by searching levelIndex {0,4,2,7,3}. For example, choose 4 gives 1, choose 7
		// gives 3 and choose 3 gives 4. Choose values missing from the table (1, 5, 6) fall
		// through to 0, the castle's index.
		int index=0;
		for(int i=0;i<levelIndex.length;i++)
		{
			if(choose==levelIndex[i])
			{
				index=i;
				break;
			}
		}
		return index;
	}
	//建筑菜单按键
	private void setBuildChoose(int ickey)
	{
		// Remembers the row so that, if the key below changes it, counter is reset and the new
		// row's blink starts from the same phase.
		int choose_temp=buildMenuChoose;
		switch(ickey)
		{
		case KeyEvent.KEYCODE_BACK:
			buildMenuChoose=0;
			state=MAINMENU;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Moving up from row 1 lands on row 0, where draw shows the hint dialog for every
			// building except choose 1. The dialog is therefore rebuilt first for the current
			// construction state.
			if(buildMenuChoose==1&&choose!=1){
				initDialog();
			}
			if(buildMenuChoose>0)
			{
				buildMenuChoose--;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// The move is bounded by the current building's row count. With buildMenuSize 0
			// (choose 5 or 6) the test fails and the row stays put.
			if(buildMenuChoose<buildMenuSize[choose]-1)
			{
				buildMenuChoose++;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			setBuildMenuEnter();
			break;
		}
		if(choose_temp!=buildMenuChoose)
		{
			counter=0;
		}
	}
	

	//建造成功
	private void constructionComplete(int index)
	{
		// Clearing the deadline to 0 is what marks the building idle for construction_run, draw
		// and buildingUpgrade. The dialog and rows are then rebuilt for the current choose, so row
		// 0 shows image 11 again instead of 12.
		TLData.buildingLevel[index]++;
		TLData.InConstructionTime[index]=0;
		initDialog();
		setBuildMenu();
	}
	//免费征收
	private void collect_normal()
	{
		// Records task 19 with YiHui, pays getCollectNum gold and sets the next free collection
		// time. The castle menu's row 1 calls this only once System.currentTimeMillis() has
		// reached collectTime[0].
		YiHui.setCompleteValue(19);
		int index=getCollectNum();
		TLData.Gold+=index;
		TLData.collectTime[0]=Tools.getTargetTime(1800);
		msg.setMsg("您通过征收获得"+index+"金币.",(byte)1,MSG_SAY);
		msg.setZuo(50);
		msg.showMsg();
	}
	//征收所得金币
	private int getCollectNum()
	{
		int num=0;
		// The amount is quadratic in the castle level L: (15L²+15L)/10+197, using integer
		// division. For example, L=2 gives (60+30)/10+197=206, and L=0 gives 197.
		num=(TLData.buildingLevel[0]*15*TLData.buildingLevel[0]+TLData.buildingLevel[0]*15)/10+197;
		return num;
	}
	//强制征收
	private void collect_force()
	{
		// Paid collection: it pays eight times getCollectNum (1648 at castle level 2) and consumes
		// one item[10]. Unlike collect_normal, it leaves collectTime[0] untouched, so the free
		// cooldown keeps running. It is reached only after the item count was shown as at least 1.
		YiHui.setCompleteValue(20);
		int index=getCollectNum()*8;
		TLData.Gold+=index;
		TLData.item[10]--;
		msg.setMsg("您通过征收获得"+index+"金币.",(byte)1,MSG_SAY);
		msg.setZuo(50);
		msg.showMsg();
		MainCanvas.mc.sound.start(1);
	}
	//快速升级
	private void fastUpgrade()
	{
		// Spends one item[9] and finishes the selected building's construction at once;
		// constructionComplete raises the level and clears the deadline.
		if(TLData.item[9]>=1)
		{
			TLData.item[9]--;
			constructionComplete(getBuildingIndex());
			initDialog();
			setBuildMenu();
		}else
		{
			msg.setMsg(	"进行快速建造需要花费1个神秘工匠锤！是否购买？",(byte)2,MSG_askSHOP);
			msg.showMsg();
		}
	}
	//升级价格
	private int getPrice(int index)
	{
		// Every building's price is cubic in the castle level L. Index 0 costs L³+99, and any
		// other index costs L³·75/100+74. For example, castle level 2 gives 107 for the castle and
		// 8·75/100+74=80 for the rest; at level 0 the prices are 99 and 74.
		int price;
		switch(index)
		{
		case 0:
			price=TLData.buildingLevel[0]*TLData.buildingLevel[0]*TLData.buildingLevel[0]+99;
			break;
		default:
			price=TLData.buildingLevel[0]*TLData.buildingLevel[0]*TLData.buildingLevel[0]*75/100+74;
			break;
		}
		return price;
	}
	
	//消息
	private void keyMsg(int ickey)
	{
		// msg updates its own highlighted button first, so getCmdID below reads the button chosen
		// after this key. Only the center key acts: command 0 carries out the event's action, and
		// command 1 just closes.
		msg.key(ickey);
	switch(ickey)
    {
	case KeyEvent.KEYCODE_DPAD_CENTER:
		switch(msg.getMsgEvent())
		{
		case MSG_askSHENGJI:
			switch(msg.getCmdID())
			{
			case 0:
				msg.closeMsg();
				construction_start();
				state=MAINMENU;
				break;
			case 1:
				msg.closeMsg();
				break;
			}
			break;
		case MSG_askKUAISU:
			switch(msg.getCmdID())
			{
			case 0:
				fastUpgrade();
				state=MAINMENU;
				msg.closeMsg();
				break;
			case 1:
				msg.closeMsg();
				break;
			}
			
			break;
		case MSG_SAY:
			msg.closeMsg();
			break;
		case MSG_askSHENGJICHENGBAO:
			switch(msg.getCmdID())
			{
			// Confirming the castle prompt reselects the castle and rebuilds its banner, rows and
			// dialog with row 0 highlighted. state is left as BUILDMENU, so the castle's own list
			// is what stays open.
			case 0:
				choose=0;
				setBuildName();
				buildMenuChoose=0;
				setBuildMenu();
				initDialog();
				msg.closeMsg();
				break;
			case 1:
				msg.closeMsg();
				break;
			}
			break;
		case MSG_askSHOP:
			switch(msg.getCmdID())
			{
			case 0:
				// Confirm hands over to MainCanvas.mc.gm with id 7; MSG_Zhengshou below does the
				// same with id 8.
				MainCanvas.mc.gm.show(7);
				msg.closeMsg();
				break;
			case 1:
				msg.closeMsg();
				break;
			}
			
			break;
		case MSG_askShopBox:
			if(msg.getCmdID()==0)
			{
				// Opening the box costs 10 Aidou. When the balance is short, msg is reused for the
				// recharge prompt without being closed, so the next confirm is handled as
				// MSG_askChr.
				if(TLData.Aidou>=10)
				{
					TLData.Aidou-=10;
					msg.closeMsg();
					isToOpenbox_shop=true;
				}else
				{
					msg.setMsg(	"爱豆不足是否充值？",(byte)2,MSG_askChr);
					msg.showMsg();
				}
			}else
			{
				msg.closeMsg();
			}
            break;
		case MSG_askChr:
			switch(msg.getCmdID())
			{
			case 0:
				msg.closeMsg();
				isToCharge=true;
				break;
			case 1:
				msg.closeMsg();
				break;
			}
			break;
		case MSG_askCollect_force:
			switch(msg.getCmdID())
			{
			case 0:
				msg.closeMsg();
				collect_force();
				break;
			case 1:
				msg.closeMsg();
				break;
			}
			break;
		case MSG_Zhengshou:
			switch(msg.getCmdID())
			{
			case 0:
				MainCanvas.mc.gm.show(8);
				msg.closeMsg();
				break;
			case 1:
				msg.closeMsg();
				break;
			}
			break;
		}
		break;
	}
}
	public void draw(Graphics g) {
		Tools.drawImage(g, img_city, 0, 0, 0);
		// The top banner with the entry name and arrows is hidden only in the build menu with row
		// 0 selected on a building other than choose 1 and no message open. That is exactly the
		// case in which the hint dialog below is drawn, so the two never overlap.
		if((buildMenuChoose!=0||choose==1)||msg.isShow()||state==MAINMENU)
		{
			Tools.drawImage(g, img_bBG, (Bit.SCREEN_WIDTH-img_bBG.getWidth())>>1, 0+35, 0);
			Tools.drawImage(g, img_buildName, (Bit.SCREEN_WIDTH-img_buildName.getWidth())>>1, 0+(img_bBG.getHeight()-img_buildName.getHeight())/2+35, 0);
			Tools.drawImage(g, img_al, (Bit.SCREEN_WIDTH-img_bBG.getWidth())/2-img_al.getWidth()-5, 0+(img_bBG.getHeight()-img_al.getHeight())/2+35, 0);
			Tools.drawImage(g, img_ar, (Bit.SCREEN_WIDTH+img_bBG.getWidth())/2+4, 0+(img_bBG.getHeight()-img_ar.getHeight())/2+35, 0);
		}
		// Drawn back to front: building animations and the pool, then walkers, then the countdown,
		// then the bottom buttons, the current state's overlay, any message, and finally the
		// sortie prompt, so the prompt covers everything.
		jinJiChang.paint(g, 680, 450);
		Tools.drawImage(g, img_shuichi, 585, 385, 0);
		qiZi.paint(g, 310, 90);
		jiuGuan.paint(g, 1100, 370);
		tieJiangPu.paint(g, 330, 540);
		shenMiWu.paint(g, 826, 506);
		drawNvZi(g);
		drawFuNv(g);
		drawCat(g);
		drawDog(g);
		drawLaoTou(g);
		drawGeZi1(g);
		drawGeZi2(g);
		construction_draw(g);
		
		// Bottom row: the sortie arrow and img_chuzheng are centered, and the gear and img_return
		// sit at the right. onTouchChoose maps taps in these areas to entries 6 and 5.
		dc_chuzheng.paint(g, Bit.SCREEN_WIDTH/2, 680);
		Tools.drawImage(g, img_chuzheng, (Bit.SCREEN_WIDTH-img_chuzheng.getWidth())/2, Bit.SCREEN_HEIGHT-img_chuzheng.getHeight()-10, 0);
		dc_chilun.paint(g, 1130, 630);
		Tools.drawImage(g, img_return, Bit.SCREEN_WIDTH-img_return.getWidth()-15, Bit.SCREEN_HEIGHT-img_return.getHeight()-10, 0);
		switch(state)
		{
		case MAINMENU:
			// counter cycles through 0..12, so the box alternates between img_sBG for counter 0–5
			// and img_sFoucs for 6–12, which makes it blink. goPosition holds the box's top-left
			// corner per choose; entries 5 and 6 sit at -500, off screen.
			if(counter<6)
			Tools.drawImage(g, img_sBG, goPosition[choose][0], goPosition[choose][1], 0);
			else
			Tools.drawImage(g, img_sFoucs, goPosition[choose][0], goPosition[choose][1], 0);	
			//显示等级
			for(int i=0;i<TLData.buildingLevel.length;i++)
			{
				// Finds the building whose levelIndex entry matches choose, which relies on
				// buildingLevel having no more entries than levelIndex (five). While that building
				// is under construction, its level moves from y 160 down to y 200, clearing the
				// countdown drawn at y 150.
				if(choose==levelIndex[i])
				{
					if(TLData.InConstructionTime[i]>0)
					{
						Tools.drawImage(g, img_level, Bit.SCREEN_WIDTH/2-img_level.getWidth(), 200, 0);
						Tools.drawNum(g, img_num, TLData.buildingLevel[i], Bit.SCREEN_WIDTH/2, 200+10-(img_num.getHeight()-img_level.getHeight()), 0);
					}else
					{
						Tools.drawImage(g, img_level, Bit.SCREEN_WIDTH/2-img_level.getWidth(), 200-40, 0);
						Tools.drawNum(g, img_num, TLData.buildingLevel[i], Bit.SCREEN_WIDTH/2, 200-40+10-(img_num.getHeight()-img_level.getHeight()), 0);

					}
				}
			}
			//显示素材
			Tools.drawImage(g, img_go, goPosition[choose][0]+(img_sBG.getWidth()-img_go.getWidth())/2, goPosition[choose][1]+(img_sBG.getHeight()-img_go.getHeight())/2, 0);
			// The arrow is drawn at position[choose], the spot over the selected entry.
			dc_jiantou.paint(g, position[choose][0], position[choose][1]);
			break;
		case BUILDMENU:
			// Rows stack downward from buildMenuPosition[choose], one img_sBG height apart, and
			// onTouchBuildChoose hit-tests the same rectangles. The focused row blinks in the
			// opposite phase to the main state: it shows img_sFoucs while counter is below 6.
			for(int i=0;i<buildMenu.length;i++)
			{
				if(buildMenuChoose==i&&counter<6)
				{
					Tools.drawImage(g, img_sFoucs, buildMenuPosition[choose][0], buildMenuPosition[choose][1]+img_sBG.getHeight()*i, 0);

				}else
				{
					Tools.drawImage(g, img_sBG, buildMenuPosition[choose][0], buildMenuPosition[choose][1]+img_sBG.getHeight()*i, 0);

				}
					Tools.drawImage(g, buildMenu[i],buildMenuPosition[choose][0]+(img_sBG.getWidth()-buildMenu[i].getWidth())/2,buildMenuPosition[choose][1]+img_sBG.getHeight()*i+(img_sBG.getHeight()-buildMenu[i].getHeight())/2, 0);
			}
			drawCollectTime(g);
			// Row 0 of every building except choose 1 calls buildingUpgrade, so the upgrade hint
			// is shown only there.
			if(buildMenuChoose==0&&choose!=1)
			drawDialog(g);
			break;
		}
		if(msg.isShow())
		{
			msg.draw(g);
			
			switch(msg.getMsgEvent())
			{
			// Cooldown text shown when a collection is tapped too early: it uses collectTime[0]
			// for choose 0 and collectTime[1] for choose 3. Minutes are taken modulo 60 and shown
			// only when nonzero. For example, 3,725,000 ms left gives 62%60=2 minutes and 5
			// seconds, so the text starts 2分5秒.
			case MSG_sayCollectWait:
				String time_collect="";
				long time_collect_long_l=0;
				if(choose==0)
				{
					time_collect_long_l=TLData.collectTime[0]-System.currentTimeMillis();
				}else if(choose==3)
				{
					time_collect_long_l=TLData.collectTime[1]-System.currentTimeMillis();
				}
				int min_l=(int) (time_collect_long_l/(1000*60)%60);
			    int sec_l=(int)(time_collect_long_l/1000%60);
			    if(min_l>0)
			    {
			    	time_collect+=min_l+"分";
			    }
			    if(choose==0)
			    {
			    	time_collect+=sec_l+"秒后可以征收";
			    }else if(choose==3)
			    {
			    	time_collect+=sec_l+"秒后可以开启";
			    }
			    Tools.drawMultiString(g, time_collect, 500, 290, 0, 250,0, Tools.FontMediumBold);
				break;
			}
		}
		//补充素材
		if(isGoToZhenFa)
		{
			// Sortie prompt: the left plate holds img_czBtn1 and the right plate holds img_czBtn2,
			// each centered on its plate. onTouch tests the same plate rectangles, and keyDown
			// maps left and right to goToZhenFaIndex 0 and 1.
			Tools.drawImage(g, img_czBG, (Bit.SCREEN_WIDTH-img_czBG.getWidth())/2, (Bit.SCREEN_HEIGHT-img_czBG.getHeight())/2, 0);
			Tools.drawImage(g, img_BtnBG, Bit.SCREEN_WIDTH/2-img_BtnBG.getWidth()-10, Bit.SCREEN_HEIGHT/2+40, 0);
			Tools.drawImage(g, img_BtnBG, Bit.SCREEN_WIDTH/2+10, Bit.SCREEN_HEIGHT/2+40, 0);
			Tools.drawString(g, "是否调整阵法再出征?", Bit.SCREEN_WIDTH/2-160, 280, 0, 32, 0);
			Tools.drawImage(g, img_czBtn1, Bit.SCREEN_WIDTH/2-(img_BtnBG.getWidth()+img_czBtn1.getWidth())/2-10, Bit.SCREEN_HEIGHT/2+40+(img_BtnBG.getHeight()-img_czBtn1.getHeight())/2, 0);
			Tools.drawImage(g, img_czBtn2, Bit.SCREEN_WIDTH/2+10+(img_BtnBG.getWidth()-img_czBtn2.getWidth())/2, Bit.SCREEN_HEIGHT/2+40+(img_BtnBG.getHeight()-img_czBtn1.getHeight())/2, 0);
		}
	}
	
	//征收时间
	private void drawCollectTime(Graphics g)
	{
		// Shown only in the build menu with row 1 selected and the cooldown still running: the
		// castle's collection timer at (530,170), or choose 3's box timer at (1080,340).
		if(choose==0&&TLData.collectTime[0]>System.currentTimeMillis()&&buildMenuChoose==1)
		{
			String time_collect="";
			time_collect+="征收冷却..."+"\n";
			long time_collect_long=TLData.collectTime[0]-System.currentTimeMillis();
			//gpmin为时、分、秒
			String[] gpmin={String.valueOf(time_collect_long/(3600*1000)),String.valueOf(time_collect_long/(60*1000)%60),String.valueOf(time_collect_long/1000%60)};

			// Pads each part to two digits without wrapping the hours, so 3,725,000 ms renders as
			// 01:02:05.
			for(int i=0;i<gpmin.length;i++)
			{
				if(gpmin[i].length()<2)
					gpmin[i]="0"+gpmin[i];
			}

			Tools.drawString(g, time_collect+gpmin[0]+":"+gpmin[1]+":"+gpmin[2], 530, 170, Bit.SCREEN_WIDTH, 32, 0xffffff, 32,true , 0);
		}else if(choose==3&&TLData.collectTime[1]>System.currentTimeMillis()&&buildMenuChoose==1)
		{
			String time_collect="";
			time_collect+="开启冷却..."+"\n";
			long time_collect_long=TLData.collectTime[1]-System.currentTimeMillis();
			//gpmin为时、分、秒
			String[] gpmin={String.valueOf(time_collect_long/(3600*1000)),String.valueOf(time_collect_long/(60*1000)%60),String.valueOf(time_collect_long/1000%60)};

			for(int i=0;i<gpmin.length;i++)
			{
				if(gpmin[i].length()<2)
					gpmin[i]="0"+gpmin[i];
			}

			Tools.drawString(g, time_collect+gpmin[0]+":"+gpmin[1]+":"+gpmin[2], 1080, 340, Bit.SCREEN_WIDTH, 32, 0xffffff, 32,true , 0);
		}
}
	//建造倒计时
	private void construction_draw(Graphics g)
	{
		// Draws the countdown only for the building shown by the current choose, and only while
		// its deadline is nonzero. It uses the same hh:mm:ss formatting as drawCollectTime, at
		// (540,150) with dc_up beside it.
		for(int i=0;i<TLData.InConstructionTime.length;i++)
		{
			if(TLData.InConstructionTime[i]>0&&choose==levelIndex[i])
			{
				String time_build="";
				time_build+="建造中...";
				long time_build_long=TLData.InConstructionTime[i]-System.currentTimeMillis();
				//gpmin为时、分、秒
				String[] gpmin={String.valueOf(time_build_long/(3600*1000)),String.valueOf(time_build_long/(60*1000)%60),String.valueOf(time_build_long/1000%60)};

				for(int j=0;j<gpmin.length;j++)
				{
					if(gpmin[j].length()<2)
						gpmin[j]="0"+gpmin[j];
				}

				Tools.drawString(g, time_build+gpmin[0]+":"+gpmin[1]+":"+gpmin[2], 540, 150, 0xffffff, 32, true, 0, 80);
				dc_up.paint(g, 510, 165);
			}
		}
	}
	//建造发生
	private void construction_start()
	{
			// Runs after the player confirms MSG_askSHENGJI. The switch uses the building index,
			// so only index 0 skips the castle-level cap that applies to the others.
			switch(getBuildingIndex())
			{
			case BUILD_CHENGBAO:
				if(TLData.Gold>=getPrice(getBuildingIndex()))
				{
					YiHui.setCompleteValue(14);
					TLData.Gold-=getPrice(getBuildingIndex());
					if(TLData.buildingLevel[0]<=0)
					{
						// The duration argument is 30 for a first build, otherwise level²·30; for
						// example, level 3 gives 270. The stored deadline is what
						// Tools.getTargetTime returns, which construction_run compares with
						// System.currentTimeMillis().
						TLData.InConstructionTime[getBuildingIndex()]=Tools.getTargetTime(30);
					}else
					{
						TLData.InConstructionTime[getBuildingIndex()]=Tools.getTargetTime(TLData.buildingLevel[getBuildingIndex()]*TLData.buildingLevel[getBuildingIndex()]*30);
					}
					initDialog();
					setBuildMenu();
				}else
				{
					msg.setMsg("进行升级需要花费"+getPrice(getBuildingIndex())+"金币。现共有"+TLData.Gold+"金币。金币不足！",(byte)1,MSG_SAY);
					msg.setZuo(50);
					msg.showMsg();
				}
				break;
			default:
				// No other building may reach the castle's level. For example, with castle 3 and
				// the selected building at 3, nothing is paid and the player is asked to upgrade
				// the castle instead.
				if(TLData.buildingLevel[getBuildingIndex()]>=TLData.buildingLevel[0])
				{
					msg.setMsg("您的"+str_buildingName[choose]+"升级需要更高的城堡等级!您现在要升级城堡吗?",(byte)2,MSG_askSHENGJICHENGBAO);
					msg.showMsg();
				}else
				{
					if(TLData.Gold>=getPrice(getBuildingIndex()))
					{
						setMissionComplete();
						TLData.Gold-=getPrice(getBuildingIndex());
						if(TLData.buildingLevel[getBuildingIndex()]<=0)
						{
							TLData.InConstructionTime[getBuildingIndex()]=Tools.getTargetTime(30);
						}else
						{
							TLData.InConstructionTime[getBuildingIndex()]=Tools.getTargetTime(TLData.buildingLevel[getBuildingIndex()]*TLData.buildingLevel[getBuildingIndex()]*30);
						}
						initDialog();
						setBuildMenu();
					}else
					{
						msg.setMsg("进行升级需要花费"+getPrice(getBuildingIndex())+"金币。现共有"+TLData.Gold+"金币。金币不足！",(byte)1,MSG_SAY);
						msg.setZuo(50);
						msg.showMsg();
					}
				}
				break;
			}
	}
	//建造进程
	private void construction_run()
	{
		// Called from run() on frames without a screen change. Any building whose nonzero deadline
		// has passed is completed, gaining one level per deadline.
		for(int i=0;i<TLData.InConstructionTime.length;i++)
		if(System.currentTimeMillis()>=TLData.InConstructionTime[i]&&TLData.InConstructionTime[i]>0)
		{
			constructionComplete(i);
		}
		
		
	}
	//设置建筑朝向
	private void setBuildingDire()
	{
		// Each frame, the selected building's animation gets direction 0 and the other four get 1.
		if(choose==BUILD_CHENGBAO)
		{
			qiZi.setDire(0);
		}else
		{
			qiZi.setDire(1);
		}
		if(choose==BUILD_JIUGUAN)
		{
			jiuGuan.setDire(0);
		}else
		{
			jiuGuan.setDire(1);
		}
		if(choose==BUILD_TIEJIANGPU)
		{
			tieJiangPu.setDire(0);
		}else
		{
			tieJiangPu.setDire(1);
		}
		if(choose==BUILD_SHENMIXIAOWU)
		{
			shenMiWu.setDire(0);
		}else
		{
			shenMiWu.setDire(1);
		}
		if(choose==BUILD_JINGJICHANG)
		{
			jinJiChang.setDire(0);
		}else
		{
			jinJiChang.setDire(1);
		}
	}
	//按钮运行
	private void runCounter()
	{
		// Cycles through 0..12, 13 frames in all; draw reads counter<6 as the blink phase.
		counter++;
		if(counter>12)
		counter=0;
	}
	
   //建筑名称素材变换
	private void setBuildName()
	{
		// Must follow every change to choose, because draw paints img_buildName as the banner
		// title. For ordinary buildings, each call loads a fresh bitmap and replaces the field.
		if(choose==CHUZHENG)
		{
			img_buildName=img_chuzheng;
			dc_chilun.setDire(0);
		}else if(choose==ZHUCAIDAN)
		{
			img_buildName=img_return;
			dc_chilun.setDire(1);
		}else
		{
			img_buildName=ImageCreat.createImage("/maincity/u_"+buildName[choose]+".png");
			dc_chilun.setDire(0);
		}
	}
	//初始化对话框
	private void initDialog()
	{
		// The text depends on the deadline at getBuildingIndex, so for choose 1 it follows the
		// castle's construction state. Otherwise the text comes from str_Upgrade indexed by
		// choose.
		if(TLData.InConstructionTime[getBuildingIndex()]>0)
			dialog=new Dialog("快速建造可以令升级即刻完成！",0);
		else
			dialog=new Dialog(str_Upgrade[choose],0);
	}
	private void drawDialog(Graphics g)
	{
		// The dialog is suppressed while TLData.teach[2] is 0 and whenever a message is open.
		if(TLData.teach[2]==0)
			return;
		if(!msg.isShow())
		dialog.draw(g);
	}
	//设置建筑菜单
	private void setBuildMenu()
	{
		// Creates one bitmap per row from buildMenuName[choose], loaded as /maincity/u_<id>.png.
		// While the selected building is under construction, id 11 is swapped for 12; id 11 is row
		// 0 of every list whose row 0 calls buildingUpgrade. Choose 5 and 6 have size 0 and give
		// an empty array.
		buildMenu=new Bitmap[buildMenuSize[choose]];
		for(int i=0;i<buildMenu.length;i++)
		{
			if(TLData.InConstructionTime[getBuildingIndex()]>0&&buildMenuName[choose][i]==11)
			buildMenu[i]=ImageCreat.createImage("/maincity/u_"+12+".png");
			else
			buildMenu[i]=ImageCreat.createImage("/maincity/u_"+buildMenuName[choose][i]+".png");
		}
	}
	//菜单选择触发
	private void setBuildMenuEnter()
	{
		// Dispatches on choose and the row, and the last row of every list returns to the main
		// state. The other rows raise an isTo* flag for run(), open a confirmation or act
		// directly; none switches screens itself.
		switch(choose)
		{
		case BUILD_CHENGBAO:
			switch(buildMenuChoose)
			{
			case 0:
				// While TLData.teach[2] is 0, the castle's row 0 starts a free build with argument
				// 30, and only at guide step 3.
				if(TLData.teach[2]==0)
				{
					if(MainCanvas.mc.frameTeach.getStep()==3)
					{
						MainCanvas.mc.frameTeach.setStep(4);
						MainCanvas.mc.frameTeach.setWordIndex(32);
						TLData.InConstructionTime[getBuildingIndex()]=Tools.getTargetTime(30);
						initDialog();
						setBuildMenu();
						state=0;
						buildMenuChoose=0;
					}
				}else
				{
					buildingUpgrade(BUILD_CHENGBAO);
				}
				break;
			case 1:
				// Collects for free once the cooldown has passed. Otherwise it opens an empty
				// type-1 message whose remaining time draw paints itself.
				if(System.currentTimeMillis()>=TLData.collectTime[0])
				collect_normal();
				else
				{
					msg.setMsg("", (byte)1, MSG_sayCollectWait);
					msg.showMsg();
				}
				break;
			case 2:
				if(TLData.item[10]>=1)
				{
					msg.setMsg("进行强制征收需要花费1个征收令！现共有"+TLData.item[10]+"个。",(byte)2,MSG_askCollect_force);
				}else
                {
					msg.setMsg(	"进行强制征收需要花费1个征收令！是否购买?",(byte)2,MSG_Zhengshou);
                }
					msg.showMsg();
				break;
			case 3:
				buildMenuChoose=0;
				state=MAINMENU;
				break;
			}
			break;
		case BUILD_JINGJICHANG:
			switch(buildMenuChoose)
			{
			case 0:
			isToJingjichang=true;
				break;
			case 1:
			isToZhenFa=true;
				if(TLData.teach[0]==0)
				{
				if(MainCanvas.mc.frameTeach.getStep()==15)
				{
					MainCanvas.mc.frameTeach.setStep(16);
				}
			}
				break;
			case 2:
				//返回
				buildMenuChoose=0;
				state=MAINMENU;
				break;
			}
			break;
		case BUILD_YIHUI:
			switch(buildMenuChoose)
			{
			case 0:
				buildingUpgrade(2);
				break;
			case 1:
			isToYihui=true;
				break;
			case 2:
				//返回
				buildMenuChoose=0;
				state=MAINMENU;
				break;
			}
			break;
		case BUILD_SHENMIXIAOWU:
			switch(buildMenuChoose)
			{
			case 0:
				buildingUpgrade(4);
				break;
			case 1:
				if(System.currentTimeMillis()>=TLData.collectTime[1])
				{
					// The cooldown argument shrinks by 10 per level of building 4, with a floor of
					// 600. For example, level 100 gives 2600, and level 300 or more gives 600. The
					// new cooldown is set before the box screen opens.
					int collect=3600-TLData.buildingLevel[4]*10;
					if(collect<600)collect=600;
					TLData.collectTime[1]=Tools.getTargetTime(collect);
					isToOpenbox_normal=true;
				}else
				{
					msg.setMsg("", (byte)1, MSG_sayCollectWait);
					msg.showMsg();
				}
				break;
			case 2:
				msg.setMsg("是否开启稀有宝箱，需花费10爱豆", (byte)2, MSG_askShopBox);
				msg.showMsg();
				break;
			case 3:
				//返回
				buildMenuChoose=0;
				state=MAINMENU;
				break;
			}
			break;
		case BUILD_JIUGUAN:
			switch(buildMenuChoose)
			{
			case 0:
				buildingUpgrade(1);
                 break;
			case 1:
				isToJiuguan=true;
				break;
			case 2:
				isToHeroList=true;
				break;
			case 3:
				isToHeroStory=true;
				break;
			case 4:
				//返回
				buildMenuChoose=0;
				state=MAINMENU;
				break;
			}
			break;
		case BUILD_TIEJIANGPU:
			switch(buildMenuChoose)
			{
			case 0:
			    buildingUpgrade(3);
				break;
			case 1:
				isToHeroList=true;
				break;
			case 2:
				//返回
				buildMenuChoose=0;
				state=MAINMENU;
				break;
			}
			break;
		}
	}
	//建筑升级对应的任务完成
	private void setMissionComplete()
	{
		// Task id per upgraded building: 14 BUILD_CHENGBAO, 15 BUILD_JIUGUAN, 16 BUILD_YIHUI, 17
		// BUILD_TIEJIANGPU, 18 BUILD_SHENMIXIAOWU. Together with 19 and 20 from the two
		// collections, these are the seven values in missionComplete.
		switch(choose)
		{
		case BUILD_CHENGBAO:
			YiHui.setCompleteValue(14);
			break;
		case BUILD_YIHUI:
			YiHui.setCompleteValue(16);
			break;
		case BUILD_SHENMIXIAOWU:
			YiHui.setCompleteValue(18);
			break;
		case BUILD_JIUGUAN:
			YiHui.setCompleteValue(15);
			break;
		case BUILD_TIEJIANGPU:
			YiHui.setCompleteValue(17);
			break;
		}
	}
	//设置出征询问
	private void setToZhenFaRes(boolean b)
	{
		// While true, draw adds the sortie prompt, and keyDown and onTouch send all input to it.
		isGoToZhenFa=b;
	}
	
	//人物移动
	void drawFuNv(Graphics g)
	{
		// Walks right along y 555 at 3 px per frame up to x 765, then diagonally down at 5 px
		// until x 900, waits 20 frames and returns the same way to x 340. States 1 and 3 are the
		// waits and skip painting, so the figure is not drawn while it waits.
		switch(funvState)
		{
		case 0:
			if(funvX>=765)
			{
				funvY++;
				funvX+=5;
			}else
			{
				funvX+=3;
				funvY=555;
			}
			if(funvX>=900)
			funvState=1;
			fuNv.paint(g, funvX, funvY);
			break;
		case 1:
			funvLoop++;
			if(funvLoop>=20)
			{
				funvState=2;
				funvLoop=0;
				fuNv.setDire(0);
			}
			break;
		case 2:
			if(funvX>=765)
			{
				funvY--;
				funvX-=5;
			}else
			{
				funvX-=3;
				funvY=555;
			}
			if(funvX<=340)
			funvState=3;
			fuNv.paint(g, funvX, funvY);
			break;
		case 3:
			funvLoop++;
			if(funvLoop>=20)
			{
				funvState=0;
				funvLoop=0;
				fuNv.setDire(1);
			}
			break;
		}
	}
	void drawDog(Graphics g)
	{
		// Paces between x 380 and 765 at 5 px per frame. Starting at 760 in state 0, the first
		// frame steps to 765 and turns left.
		switch(dogState)
		{
		case 0:
			dogX+=5;
			if(dogX>=760)
			{
				dogState=1;
				gou.setDire(0);
			}
			break;
		case 1:
			dogX-=5;
			if(dogX<=380)
			{
				dogState=0;
				gou.setDire(1);
			}
			break;
		}
		gou.paint(g, dogX, dogY);
	}
	void drawLaoTou(Graphics g)
	{
		// Paces between x 870 and 1000 at 2 px per frame, setting its direction every frame.
		switch(laoTouState)
		{
		case 0:
			laoTou.setDire(0);
			laoTouX-=2;
			if(laoTouX<=870)
			laoTouState=1;
			break;
		case 1:
			laoTou.setDire(1);
			laoTouX+=2;
			if(laoTouX>=1000)
			laoTouState=0;
			break;
		}
		laoTou.paint(g, laoTouX, laoTouY);
	}
	void drawCat(Graphics g)
	{
		// Starting at 250 in state 0, the first frame steps to 245 and turns. After that it paces
		// right to x 600 and back at 5 px per frame.
		switch(catState)
		{
		case 0:
			mao.setDire(0);
			catX-=5;
			if(catX<=250)
			{
				catState=1;
			}
			break;
		case 1:
			mao.setDire(1);
			catX+=5;
			if(catX>=600)
			{
				catState=0;
			}
			break;
		}
		mao.paint(g, catX, catY);
	}
	
	void drawGeZi1(Graphics g)
	{
		// Flies leftward in three legs: down-left to x 427, up-left to x 340, then up-left until x
		// -30. It then restarts at (950,170).
		switch(geZiState)
		{
		case 0:
			geZi.setDire(1);
			geZiX-=5;
			geZiY+=2;
			if(geZiX<=427)
			{
				geZiState=1;
			}
			break;
		case 1:
			geZi.setDire(1);
			geZiX-=6;
			geZiY-=2;
			if(geZiX<=340)
			{
				geZiState=2;
			}
			break;
		case 2:
			geZi.setDire(1);
			geZiX-=4;
			geZiY-=2;
			if(geZiX<=-30)
			{
				geZiState=0;
				geZiX=950;
				geZiY=170;
			}
			break;
		}
		geZi.paint(g, geZiX, geZiY);
	}
	void drawGeZi2(Graphics g)
	{
		// Climbs right until x 950, then left until x 850, then straight up at 4 px per frame,
		// restarting at (1000,170) once past y -20. Because it starts at x 1000, the first leg
		// ends after one frame.
		switch(geZiState2)
		{
		case 0:
			
			geZi2.setDire(2);
			geZiX2+=2;	
			geZiY2-=2;
			if(geZiX2>=950)
			{
				geZiState2=1;
			}
			break;
		case 1:
			geZi2.setDire(1);
			geZiX2-=2;	
			geZiY2-=2;
			if(geZiX2<=850)
			{
				geZiState2=2;
			}
			break;
		case 2:
			geZi2.setDire(3);
			geZiY2-=4;
			if(geZiY2<=-20)
			{
				geZiState2=0;
				geZiX2=1000;
				geZiY2=170;
			}
			break;
		}
		geZi2.paint(g, geZiX2, geZiY2);
	}
	
	void drawNvZi(Graphics g)
	{
		// Loop starting in state 3 at (360,330). It moves right to x 510 with y capped at 340,
		// down to y 344, left to x 420 with y rising to at most 390, then back right to x 510 with
		// y floored at 344. It then moves up to y 340 and left to x 340 with y floored at 330, and
		// waits 20 unpainted frames in state 7 before returning to state 3.
		switch(nvZiState)
		{
		case 0:
			nvZi.setDire(1);
			break;
		case 1:
			nvZi.setDire(0);
			nvZiY++;
			if(nvZiY>=344)
			{
				nvZiState=2;
			}
			break;
		case 2:
			nvZi.setDire(2);
			if(nvZiX>=420)
			{
				nvZiX-=2;
				nvZiY++;
				if(nvZiY>390)
				{
					nvZiY=390;
				}
			}else
			{
				nvZiState=4;
			}
			break;
		case 3:
			nvZi.setDire(3);
			if(nvZiX<=510)
			{
				nvZiX+=4;
				nvZiY++;
				if(nvZiY>340)
				{
					nvZiY=340;
				}
			}else
			{
				nvZiState=1;
			}
			break;
		case 4:
			nvZi.setDire(3);
			if(nvZiX>=510)
			{
				nvZiState=5;
			}else
			{
				nvZiX+=2;
				nvZiY--;
				if(nvZiY<344)
				{
					nvZiY=344;
				}
			}
			
			break;
		case 5:
			nvZi.setDire(1);
			
			nvZiY--;
			if(nvZiY<=340)
			{
				nvZiState=6;
			}
			break;
		case 6:
			nvZi.setDire(2);
			
			if(nvZiX>=340)
			{
				nvZiX-=4;
				nvZiY--;
				if(nvZiY<=330)
				{
					nvZiY=330;
				}
			}else
			{
				nvZiState=7;
			}
			break;
		case 7:
			nvZiLoop++;
			if(nvZiLoop>=20)
			{
				nvZiLoop=0;
				nvZiState=3;
			}
			break;
		}
		if(nvZiState!=7)
		nvZi.paint(g, nvZiX, nvZiY);
	}
	
	/**
	 * Recycles every bitmap loaded in initRes and drops each animation's images, nulling each
	 * field afterwards, so a repeated call skips what is already released. draw dereferences these
	 * fields without checks, so it must not run after this.
	 */
	public void free() {
		if(img_city!=null)
		{
			img_city.recycle();
			img_city=null;
		}
		if(img_shuichi!=null)
		{
			img_shuichi.recycle();
			img_shuichi=null;
		}
		if(img_level!=null)
		{
			img_level.recycle();
			img_level=null;
		}
		if(img_num!=null)
		{
			img_num.recycle();
			img_num=null;
		}
		if(img_bBG!=null)
		{
			img_bBG.recycle();
			img_bBG=null;
		}
		if(img_al!=null)
		{
			img_al.recycle();
			img_al=null;
		}
		if(img_ar!=null)
		{
			img_ar.recycle();
			img_ar=null;
		}
		if(img_chuzheng!=null)
		{
			img_chuzheng.recycle();
			img_chuzheng=null;
		}
		if(img_return!=null)
		{
			img_return.recycle();
			img_return=null;
		}
		if(img_sBG!=null)
		{
			img_sBG.recycle();
			img_sBG=null;
		}
		if(img_sFoucs!=null)
		{
			img_sFoucs.recycle();
			img_sFoucs=null;
		}
		if(img_go!=null)
		{
			img_go.recycle();
			img_go=null;
		}
		if(dc_jiantou!=null)
		{
			dc_jiantou.removeAllImage();
			dc_jiantou=null;
		}
		if(dc_chuzheng!=null)
		{
			dc_chuzheng.removeAllImage();
			dc_chuzheng=null;
		}
		if(dc_chilun!=null)
		{
			dc_chilun.removeAllImage();
			dc_chilun=null;
		}
		
		if(fuNv!=null)
		{
			fuNv.removeAllImage();
			fuNv=null;
		}
		if(gou!=null)
		{
			gou.removeAllImage();
			gou=null;
		}
		if(laoTou!=null)
		{
			laoTou.removeAllImage();
			laoTou=null;
		}
		if(mao!=null)
		{
			mao.removeAllImage();
			mao=null;
		}
		if(nvZi!=null)
		{
			nvZi.removeAllImage();
			nvZi=null;
		}
		if(qiZi!=null)
		{
			qiZi.removeAllImage();
			qiZi=null;
		}
		if(tieJiangPu!=null)
		{
			tieJiangPu.removeAllImage();
			tieJiangPu=null;
		}
		if(jiuGuan!=null)
		{
			jiuGuan.removeAllImage();
			jiuGuan=null;
		}
		if(shenMiWu!=null)
		{
			shenMiWu.removeAllImage();
			shenMiWu=null;
		}
		if(jinJiChang!=null)
		{
			jinJiChang.removeAllImage();
			jinJiChang=null;
		}
		if(geZi!=null)
		{
			geZi.removeAllImage();
			geZi=null;
		}
		if(geZi2!=null)
		{
			geZi2.removeAllImage();
			geZi2=null;
		}
		if(dc_up!=null)
		{
			dc_up.removeAllImage();
			dc_up=null;
		}
		if(img_czBG!=null)
		{
			img_czBG.recycle();
			img_czBG=null;
		}
		if(img_czBtn1!=null)
		{
			img_czBtn1.recycle();
			img_czBtn1=null;
		}
		if(img_czBtn2!=null)
		{
			img_czBtn2.recycle();
			img_czBtn2=null;
		}
		if(img_BtnBG!=null)
		{
			img_BtnBG.recycle();
			img_BtnBG=null;
		}

	}
	
	/**
	 * initRes must come before the guide checks, because they read img_sBG's size for showKuang.
	 * While TLData.teach[0] is 0, returning to the city at guide steps 0, 18, 34, 51 or 62 sets up
	 * that step's highlight; steps 51 and 62 also move choose to 7 and 6.
	 */
	public void init() {
		initData();
		initRes();
		if(TLData.teach[0]==0)
		{
			if(MainCanvas.mc.frameTeach.getStep()==0)
			{
				MainCanvas.mc.frameTeach.setStep(-1);
				MainCanvas.mc.frameTeach.setWordIndex(0);
			}else if(MainCanvas.mc.frameTeach.getStep()==18)
			{
				MainCanvas.mc.frameTeach.setStep(19);
				MainCanvas.mc.frameTeach.showKuang(580,440, img_sBG.getWidth(), img_sBG.getHeight());
			}else if(MainCanvas.mc.frameTeach.getStep()==34)
			{
				MainCanvas.mc.frameTeach.showKuang(580,440, img_sBG.getWidth(), img_sBG.getHeight());
			}else if(MainCanvas.mc.frameTeach.getStep()==51)
			{
				MainCanvas.mc.frameTeach.setWordIndex(23);
				MainCanvas.mc.frameTeach.showKuang(80,370, 280, 170);
				choose=7;
			}else if(MainCanvas.mc.frameTeach.getStep()==62)
			{
				choose=6;
				MainCanvas.mc.frameTeach.setWordIndex(26);
			}
		}else if(TLData.teach[2]==0)
		{
			if(MainCanvas.mc.frameTeach.getStep()==0)
			{
				choose=0;
				MainCanvas.mc.frameTeach.setWordIndex(29);
			}
		}
		// The guide may have moved choose above, after initRes set the title for the old one.
		setBuildName();
	}

	/**
	 * Empty; init still calls it before initRes.
	 */
	public void initData() {
	}

	public void initRes() {
		
		// Loads all images and animations, creates the Message and sets the banner for the current
		// choose; every field draw uses is assigned here. The two pigeons load the same role file
		// as separate DCharacter instances, so each keeps its own direction.
		dc_jiantou=new DCharacter(ResManager.getDAnimat("/guankajiantou.role", 1));
		dc_chuzheng=new DCharacter(ResManager.getDAnimat("/chuzhenjian_1280.role", 1));
		dc_chilun=new DCharacter(ResManager.getDAnimat("/caidanchilun_1280.role", 1));
		img_city=ImageCreat.createImage("/maincity/city.png");
		img_shuichi=ImageCreat.createImage("/maincity/zzz.png");
		img_level=ImageCreat.createImage("/maincity/level.png");
		img_num=ImageCreat.createImage("/common/num1.png");
		img_bBG=ImageCreat.createImage("/maincity/u2_2.png");
		img_al=ImageCreat.createImage("/maincity/u1_1.png");
		img_ar=ImageCreat.createImage("/maincity/u1_2.png");
		img_chuzheng=ImageCreat.createImage("/maincity/u_18.png");
		img_return=ImageCreat.createImage("/maincity/u_19.png");
		img_sBG=ImageCreat.createImage("/maincity/u3_2.png");
		img_sFoucs=ImageCreat.createImage("/maincity/u3_1.png");
		img_go=ImageCreat.createImage("/maincity/u_10.png");

		fuNv=new DCharacter(ResManager.getDAnimat("/funv_1280.role", 1));
		fuNv.setDire(1);
		gou=new DCharacter(ResManager.getDAnimat("/gou_1280.role", 1));
		gou.setDire(1);
		laoTou=new DCharacter(ResManager.getDAnimat("/laotou_1280.role", 1));
		mao=new DCharacter(ResManager.getDAnimat("/mao_1280.role", 1));
		nvZi=new DCharacter(ResManager.getDAnimat("/chenbaonv_1280.role", 1));
		qiZi=new DCharacter(ResManager.getDAnimat("/changbaoqizhi_1280.role", 1));
		jinJiChang=new DCharacter(ResManager.getDAnimat("/jinjichang_1280.role", 1));
		jiuGuan=new DCharacter(ResManager.getDAnimat("/jiuguan_1280.role", 1));
		tieJiangPu=new DCharacter(ResManager.getDAnimat("/luzi_1280.role", 1));
		shenMiWu=new DCharacter(ResManager.getDAnimat("/shenmiwu_1280.role", 1));
		geZi=new DCharacter(ResManager.getDAnimat("/gezi_644.role", 1));
		geZi2=new DCharacter(ResManager.getDAnimat("/gezi_644.role", 1));
		dc_up=new DCharacter(ResManager.getDAnimat("/upup.role", 1));
		//补充素材
		img_czBG=ImageCreat.createImage("/gui/u_0.png");
		img_czBtn1=ImageCreat.createImage("/maincity/u_14.png");
		img_czBtn2=ImageCreat.createImage("/maincity/zi_67.png");
		img_BtnBG=ImageCreat.createImage("/gui/u_22.png");
		msg=new Message(); 
		setBuildName();
		
		
	}

	public boolean isOnEnter(int x,int y)
	{
		// Hit test on the go box at goPosition[choose], using strict edges. It returns false
		// before resources are loaded, and the boxes for choose 5 and 6 sit off screen at -500.
		if(img_sBG==null)return false;
		if(x>goPosition[choose][0]&&x<goPosition[choose][0]+img_sBG.getWidth()&&y>goPosition[choose][1]&&y<goPosition[choose][1]+img_sBG.getHeight())
		{
			return true;
		}
		return false;
	}
	//菜单中是否触碰值
	public void onTouchBuildChoose(int x,int y)
	{
		// Rows are tested top to bottom with strict edges. A hit selects that row and fires it at
		// once, whereas the keys need a separate center press.
		boolean isInside=false;
		for(int i=0;i<buildMenuSize[choose];i++)
		{
			if(x>buildMenuPosition[choose][0]&&x<buildMenuPosition[choose][0]+img_sBG.getWidth()&&y>buildMenuPosition[choose][1]+img_sBG.getHeight()*i&&y<buildMenuPosition[choose][1]+img_sBG.getHeight()*(i+1))
			{
				buildMenuChoose=i;
				isInside=true;

			}
		}
		if(isInside)
		{
			setBuildMenuEnter();
			if(buildMenuChoose==1&&choose!=1){
				initDialog();
			}
			counter=0;
		}
	}
	private void setChoose(int keyCode)
	{
		// Left/up and right/down both step through the eight entries with wraparound: stepping
		// back from choose 0 gives 7, and stepping forward from 7 gives 0.
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			isToMenu=true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			choose--;
			if(choose<0)
			{
				choose=position.length-1;
			}
			setBuildName();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			choose++;
			if(choose>position.length-1)
			{
				choose=0;
			}
			setBuildName();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Center on entry 6 opens the sortie prompt, on entry 5 leaves for the menu screen,
			// and on any building opens its action list.
			if(choose==CHUZHENG)
			{
				setToZhenFaRes(true);
			}else if(choose==ZHUCAIDAN)
			{
				//返回
				isToMenu=true;
			}else
			{
				setBuildMenu();
				state=BUILDMENU;
				initDialog();
				
			}
			break;
		}
	}
	public void onTouchChoose(int x,int y)
	{
		// Tapping the go box opens the selected entry's list directly. Otherwise the tap is
		// matched against fixed screen rectangles in order, and the first match wins. A building
		// rectangle only selects that building, while the bottom areas 5 and 6 act at once, as
		// center would.
		if(isOnEnter(x, y))
		{
			setBuildMenu();
			state=BUILDMENU;
			initDialog();
			return;
		}
		int index=-1;
		if(x>120&&x<510&&y>50&&y<300)
		{
			index=0;
		}else if(x>540&&x<760&&y>230&&y<430)
		{
			index=1;
		}else if(x>940&&x<1230&&y>100&&y<290)
		{
			index=2;
		}else if(x>780&&x<990&&y>350&&y<490)
		{
			index=3;
		}else if(x>930&&x<1200&&y>420&&y<560)
		{
			index=4;
		}else if(x>1020&&y>600)
		{
			index=5;
		}else if(x>530&&x<750&&y>570)
		{
			index=6;
		}else if(x>70&&x<375&&y>420&&y<525)
		{
			index=7;
		}
		if(index!=-1)
		{
			choose=index;
			setBuildName();
			if(choose==CHUZHENG)
			{
				setToZhenFaRes(true);
			}else if(choose==ZHUCAIDAN)
			{
				//返回
				isToMenu=true;
			}
		}
	}
	
	public void keyDown(int keyCode)
	{
		// Input priority: the sortie prompt, then an open message, then the first guide while
		// TLData.teach[0] is 0, then the second guide while TLData.teach[2] is 0, then normal
		// handling. In both guide modes only the center key is acted on.
		if(isGoToZhenFa)
		{
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				setToZhenFaRes(false);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				
				goToZhenFaIndex=0;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				
				goToZhenFaIndex=1;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				setToZhenFaRes(false);
			// goToZhenFaIndex is not reset between prompts, so center repeats the previously
			// chosen side unless left or right is pressed first.
			switch(goToZhenFaIndex)
			{
			case 0:
				isToZhenFa=true;
				break;
			case 1:
				// The story flag is set only on the first sortie: TLData.JUQING[0] becomes 1, so
				// later sorties skip it.
				if(TLData.JUQING[0]==0)
				{
					SelectLevel.juqingType=0;
					SelectLevel.isJuQing=true;
					TLData.JUQING[0]=1;
				}else
				{
					SelectLevel.isJuQing=false;
				}
				isToGuanka=true;
				break;
			}
				break;
			}
		}else if(msg.isShow())
		{
			keyMsg(keyCode);
		}else if(TLData.teach[0]==0)
		{
			if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER)
			{
			// With the guide dialog showing, center advances the step machine; some steps also
			// move choose or buildMenuChoose to the entry the guide points at.
			if(MainCanvas.mc.frameTeach.isShow())
			{
				if(MainCanvas.mc.frameTeach.getStep()==0)
				{
					MainCanvas.mc.frameTeach.setWordIndex(1);
					MainCanvas.mc.frameTeach.setStep(1);
				}else if(MainCanvas.mc.frameTeach.getStep()==-1)
				{
					MainCanvas.mc.frameTeach.setStep(0);
					MainCanvas.mc.frameTeach.setWordIndex(35);
				}else if(MainCanvas.mc.frameTeach.getStep()==1)
				{
					MainCanvas.mc.frameTeach.setWordIndex(2);
					MainCanvas.mc.frameTeach.setStep(2);
				}else if(MainCanvas.mc.frameTeach.getStep()==2)
				{
					MainCanvas.mc.frameTeach.setWordIndex(3);
					MainCanvas.mc.frameTeach.setStep(3);
					MainCanvas.mc.frameTeach.showKuang(445,335, 85, 114);
					choose=BUILD_JIUGUAN;
					
				}else if(MainCanvas.mc.frameTeach.getStep()==3)
				{
					MainCanvas.mc.frameTeach.closeDlg();
					MainCanvas.mc.frameTeach.closeKuang();
					MainCanvas.mc.frameTeach.setStep(4);
				}else if(MainCanvas.mc.frameTeach.getStep()==39)
				{
					MainCanvas.mc.frameTeach.closeDlg();
					MainCanvas.mc.frameTeach.setStep(40);
					buildMenuChoose=1;
				}else if(MainCanvas.mc.frameTeach.getStep()==44)
				{
					MainCanvas.mc.frameTeach.closeDlg();
					MainCanvas.mc.frameTeach.closeKuang();
					MainCanvas.mc.frameTeach.setStep(0);
				}else if(MainCanvas.mc.frameTeach.getStep()==48)
				{
					MainCanvas.mc.frameTeach.setStep(49);
					MainCanvas.mc.frameTeach.setWordIndex(30);
					MainCanvas.mc.frameTeach.showKuang(35,120, 240, 170);
				}else if(MainCanvas.mc.frameTeach.getStep()==49)
				{
					MainCanvas.mc.frameTeach.setStep(50);
					MainCanvas.mc.frameTeach.setWordIndex(31);
				}else if(MainCanvas.mc.frameTeach.getStep()==50)
				{
					MainCanvas.mc.frameTeach.setStep(51);
					MainCanvas.mc.frameTeach.closeDlg();
					MainCanvas.mc.frameTeach.closeKuang();
					buildMenuChoose=0;
				}else if(MainCanvas.mc.frameTeach.getStep()==52)
				{
					MainCanvas.mc.frameTeach.setStep(53);
					MainCanvas.mc.frameTeach.setWordIndex(33);
					MainCanvas.mc.frameTeach.showKuang(450,155, 180, 130);
					choose=BUILD_YIHUI;
				}else if(MainCanvas.mc.frameTeach.getStep()==53)
				{
					MainCanvas.mc.frameTeach.setStep(54);
					MainCanvas.mc.frameTeach.closeDlg();
					MainCanvas.mc.frameTeach.closeKuang();
					buildMenuChoose=1;
				}
				
			}else
			{
				switch(state)
				{
				case MAINMENU:
					// A sortie during the first guide ends it: teach[0] becomes 1, teach[1] is
					// reset to 0, and the data is saved before the level screen opens.
					if(choose==CHUZHENG)
					{
						TLData.teach[0]=1;
						TLData.teach[1]=0;
						if(TLData.JUQING[0]==0)
						{
							SelectLevel.juqingType=0;
							SelectLevel.isJuQing=true;
							TLData.JUQING[0]=1;
						}else
						{
							SelectLevel.isJuQing=false;
						}
						isToGuanka=true;
						MainCanvas.saveData();
					}else if(choose==ZHUCAIDAN)
					{
						//返回
						isToMenu=true;
					}else
					{
						setBuildMenu();
						state=BUILDMENU;
						initDialog();
						// Guide steps 4 and 14 open the list with row 1 preselected and advance
						// the guide.
						if(MainCanvas.mc.frameTeach.getStep()==4)
						{
							MainCanvas.mc.frameTeach.setStep(5);
							buildMenuChoose=1;
						}else if(MainCanvas.mc.frameTeach.getStep()==14)
						{
							MainCanvas.mc.frameTeach.closeKuang();
							MainCanvas.mc.frameTeach.setStep(15);
							buildMenuChoose=1;
						}
					}
					break;
				case BUILDMENU:
					setBuildChoose(keyCode);
					break;
				}
			}

			}
	
			}else if(TLData.teach[2]==0)
		    {
				// The second guide follows the same pattern with its own step numbers, and arrow
				// keys are ignored here as well.
				if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER)
				{
				if(MainCanvas.mc.frameTeach.isShow())
				{
					if(MainCanvas.mc.frameTeach.getStep()==0)
					{
						MainCanvas.mc.frameTeach.setStep(1);
						MainCanvas.mc.frameTeach.setWordIndex(30);
						MainCanvas.mc.frameTeach.showKuang(35,120, 240, 170);
					}else if(MainCanvas.mc.frameTeach.getStep()==1)
					{
						MainCanvas.mc.frameTeach.setStep(2);
						MainCanvas.mc.frameTeach.setWordIndex(31);
					}else if(MainCanvas.mc.frameTeach.getStep()==2)
					{
						MainCanvas.mc.frameTeach.setStep(3);
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.closeKuang();
						buildMenuChoose=0;
					}else if(MainCanvas.mc.frameTeach.getStep()==4)
					{
						MainCanvas.mc.frameTeach.setStep(5);
						MainCanvas.mc.frameTeach.setWordIndex(33);
						MainCanvas.mc.frameTeach.showKuang(450,155, 180, 130);
						choose=BUILD_YIHUI;
					}else if(MainCanvas.mc.frameTeach.getStep()==5)
					{
						MainCanvas.mc.frameTeach.setStep(6);
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.closeKuang();
						buildMenuChoose=1;
					}
					
				}else
				{
					switch(state)
					{
					case MAINMENU:
						if(choose==CHUZHENG)
						{
								if(TLData.JUQING[0]==0)
								{
									SelectLevel.juqingType=0;
									SelectLevel.isJuQing=true;
									TLData.JUQING[0]=1;
								}else
								{
									SelectLevel.isJuQing=false;
								}
								isToGuanka=true;
						}else if(choose==ZHUCAIDAN)
						{
							//返回
							isToMenu=true;
						}else
						{
							setBuildMenu();
							state=BUILDMENU;
							initDialog();
							if(MainCanvas.mc.frameTeach.getStep()==4)
							{
								MainCanvas.mc.frameTeach.setStep(5);
								buildMenuChoose=1;
							}else if(MainCanvas.mc.frameTeach.getStep()==14)
							{
								MainCanvas.mc.frameTeach.closeKuang();
								MainCanvas.mc.frameTeach.setStep(15);
								buildMenuChoose=1;
							}
						}
						break;
					case BUILDMENU:
						setBuildChoose(keyCode);
						break;
					}
				}

				}
		
				}else
		{
		// Normal play: in the main state keys move and confirm the entry, and in the build state
		// they move and confirm rows.
		switch(state)
		{
		//城市 建筑菜单
		case MAINMENU:
			setChoose(keyCode);
			break;
		//建筑 等级
		case BUILDMENU:
			setBuildChoose(keyCode);
			break;
		}
		}
		
	}
	public void onTouch(int x,int y)
	{
		// Same priority as keyDown. The sortie prompt's plates are the rectangles draw uses: the
		// left plate goes to the formation screen and the right one to the levels. Taps outside
		// both plates leave the prompt open.
		if(isGoToZhenFa)
		{
			if(y>Bit.SCREEN_HEIGHT/2+40&&y<Bit.SCREEN_HEIGHT/2+40+img_BtnBG.getHeight())
			{
				if(x>Bit.SCREEN_WIDTH/2-img_BtnBG.getWidth()-10&&x<Bit.SCREEN_WIDTH/2-10)
				{
					setToZhenFaRes(false);
					isToZhenFa=true;
					MainCanvas.mc.sound.start(0);
				}else if(x>Bit.SCREEN_WIDTH/2+10&&x<Bit.SCREEN_WIDTH/2+10+img_BtnBG.getWidth())
				{
					setToZhenFaRes(false);
					if(TLData.JUQING[0]==0)
					{
						SelectLevel.juqingType=0;
						SelectLevel.isJuQing=true;
						TLData.JUQING[0]=1;
					}else
					{
						SelectLevel.isJuQing=false;
					}
					isToGuanka=true;
					MainCanvas.mc.sound.start(0);
				}
			}
			
		}else if(msg.isShow())
		{
			onTouchMsg(x,y);
		}else if(TLData.teach[0]==0)
		{
			// First guide with its dialog showing: a tap that frameTeach.onTouch accepts advances
			// the step, mirroring keyDown's center handling but with highlight rectangles placed
			// for touch.
			if(MainCanvas.mc.frameTeach.isShow())
			{
					if(MainCanvas.mc.frameTeach.onTouch(x, y))
					{
						if(MainCanvas.mc.frameTeach.getStep()==0)
						{
							MainCanvas.mc.frameTeach.setWordIndex(1);
							MainCanvas.mc.frameTeach.setStep(1);
						}else if(MainCanvas.mc.frameTeach.getStep()==-1)
						{
							MainCanvas.mc.frameTeach.setStep(0);
							MainCanvas.mc.frameTeach.setWordIndex(35);
						}else if(MainCanvas.mc.frameTeach.getStep()==1)
						{
							MainCanvas.mc.frameTeach.setWordIndex(2);
							MainCanvas.mc.frameTeach.setStep(2);
						}else if(MainCanvas.mc.frameTeach.getStep()==2)
						{
							MainCanvas.mc.frameTeach.setWordIndex(3);
							MainCanvas.mc.frameTeach.setStep(3);
							MainCanvas.mc.frameTeach.showKuang(920,430, 320, 190);
							choose=BUILD_JIUGUAN;
							
						}else if(MainCanvas.mc.frameTeach.getStep()==3)
						{
							MainCanvas.mc.frameTeach.closeDlg();
							MainCanvas.mc.frameTeach.showKuang(860,590, img_sBG.getWidth(), img_sBG.getHeight());
							MainCanvas.mc.frameTeach.setStep(4);
							
						}else if(MainCanvas.mc.frameTeach.getStep()==51)
						{
							MainCanvas.mc.frameTeach.closeDlg();
							MainCanvas.mc.frameTeach.showKuang(100,540, img_sBG.getWidth(), img_sBG.getHeight());
							MainCanvas.mc.frameTeach.setStep(52);
						}else if(MainCanvas.mc.frameTeach.getStep()==62)
						{
							MainCanvas.mc.frameTeach.setStep(63);
							MainCanvas.mc.frameTeach.closeDlg();
							MainCanvas.mc.frameTeach.showKuang(540, 610, 200, 100);
						}
					}
			}else
			{
				// With the dialog hidden, only a tap inside the current highlight (onTouchKuang)
				// counts. Each step opens a menu or raises a screen flag and moves the highlight
				// to the next target; for example, adding one img_sBG height to a menu's origin
				// targets its second row.
				if(MainCanvas.mc.frameTeach.getStep()==4)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						setBuildMenu();
						state=BUILDMENU;
						buildMenuChoose=1;
						MainCanvas.mc.frameTeach.setStep(5);
						MainCanvas.mc.frameTeach.showKuang(1040,240+img_sBG.getHeight(), img_sBG.getWidth(), img_sBG.getHeight());
					}
				}else if(MainCanvas.mc.frameTeach.getStep()==5)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						MainCanvas.mc.frameTeach.setStep(6);
						MainCanvas.mc.frameTeach.closeKuang();
						isToJiuguan=true;
					}
				}else if(MainCanvas.mc.frameTeach.getStep()==19)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						setBuildMenu();
						state=BUILDMENU;
						buildMenuChoose=1;
						MainCanvas.mc.frameTeach.setStep(20);
						MainCanvas.mc.frameTeach.showKuang(680,230+img_sBG.getHeight(), img_sBG.getWidth(), img_sBG.getHeight());
					}
				}else if(MainCanvas.mc.frameTeach.getStep()==20)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						MainCanvas.mc.frameTeach.setStep(21);
						MainCanvas.mc.frameTeach.closeKuang();
						isToZhenFa=true;
					}
				}else if(MainCanvas.mc.frameTeach.getStep()==34)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						setBuildMenu();
						state=BUILDMENU;
						buildMenuChoose=0;
						MainCanvas.mc.frameTeach.setStep(35);
						MainCanvas.mc.frameTeach.showKuang(680,230, img_sBG.getWidth(), img_sBG.getHeight());
					}
				}else if(MainCanvas.mc.frameTeach.getStep()==35)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						MainCanvas.mc.frameTeach.setStep(36);
						MainCanvas.mc.frameTeach.closeKuang();
						isToJingjichang=true;
					}
				}else if(MainCanvas.mc.frameTeach.getStep()==52)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						setBuildMenu();
						state=BUILDMENU;
						buildMenuChoose=1;
						MainCanvas.mc.frameTeach.setStep(53);
						MainCanvas.mc.frameTeach.showKuang(200,360+img_sBG.getHeight(), img_sBG.getWidth(), img_sBG.getHeight());
					}
				}else if(MainCanvas.mc.frameTeach.getStep()==53)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						MainCanvas.mc.frameTeach.setStep(54);
						MainCanvas.mc.frameTeach.closeKuang();
						isToHeroList=true;
					}
				}else if(MainCanvas.mc.frameTeach.getStep()==63)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						MainCanvas.mc.frameTeach.closeKuang();
						MainCanvas.mc.frameTeach.setStep(0);
						// Finishing the last step ends the first guide the same way the sortie key
						// does, then saves.
						TLData.teach[0]=1;
						TLData.teach[1]=0;
						if(TLData.JUQING[0]==0)
						{
							SelectLevel.juqingType=0;
							SelectLevel.isJuQing=true;
							TLData.JUQING[0]=1;
						}else
						{
							SelectLevel.isJuQing=false;
						}
						isToGuanka=true;
						MainCanvas.saveData();
					}
				}
			}
		}else if(TLData.teach[2]==0)
		{
			// Second guide. At its step 4, a tap starts a free build with argument 30 for the
			// building at the current choose and returns to the main state without charging gold.
			if(MainCanvas.mc.frameTeach.isShow())
			{

					if(MainCanvas.mc.frameTeach.onTouch(x, y))
					{
						if(MainCanvas.mc.frameTeach.getStep()==0)
						{
							MainCanvas.mc.frameTeach.setStep(1);
							MainCanvas.mc.frameTeach.setWordIndex(30);
							MainCanvas.mc.frameTeach.showKuang(130,90, 360, 220);
						}else if(MainCanvas.mc.frameTeach.getStep()==1)
						{
							MainCanvas.mc.frameTeach.closeKuang();
							MainCanvas.mc.frameTeach.setStep(2);
							MainCanvas.mc.frameTeach.setWordIndex(31);
						}else if(MainCanvas.mc.frameTeach.getStep()==2)
						{
							MainCanvas.mc.frameTeach.setStep(3);
							MainCanvas.mc.frameTeach.closeDlg();
							MainCanvas.mc.frameTeach.showKuang(200,300, img_sBG.getWidth(), img_sBG.getHeight());
							buildMenuChoose=0;
						}else if(MainCanvas.mc.frameTeach.getStep()==5)
						{
							MainCanvas.mc.frameTeach.closeDlg();
							MainCanvas.mc.frameTeach.setStep(6);
							MainCanvas.mc.frameTeach.showKuang(930,290, img_sBG.getWidth(), img_sBG.getHeight());
							choose=BUILD_YIHUI;
						}
					}

			}else
			{
				if(MainCanvas.mc.frameTeach.getStep()==3)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						MainCanvas.mc.frameTeach.setStep(4);
						MainCanvas.mc.frameTeach.showKuang(310,90, img_sBG.getWidth(), img_sBG.getHeight());
						setBuildMenu();
						state=BUILDMENU;
						buildMenuChoose=0;
					}
				}else if(MainCanvas.mc.frameTeach.getStep()==4)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						MainCanvas.mc.frameTeach.setStep(5);
						MainCanvas.mc.frameTeach.setWordIndex(32);
						MainCanvas.mc.frameTeach.closeKuang();
						TLData.InConstructionTime[getBuildingIndex()]=Tools.getTargetTime(30);
						state=MAINMENU;
					}
				}else if(MainCanvas.mc.frameTeach.getStep()==6)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						setBuildMenu();
						state=BUILDMENU;
						buildMenuChoose=1;
						MainCanvas.mc.frameTeach.setStep(7);
						MainCanvas.mc.frameTeach.showKuang(1070,100+img_sBG.getHeight(), img_sBG.getWidth(), img_sBG.getHeight());
					}
				}else if(MainCanvas.mc.frameTeach.getStep()==7)
				{
					if(MainCanvas.mc.frameTeach.onTouchKuang(x, y))
					{
						MainCanvas.mc.frameTeach.closeKuang();
						MainCanvas.mc.frameTeach.setStep(8);
						buildMenuChoose=0;
						isToYihui=true;
					}
				}
			}
		}else
		{
			// Normal play: taps pick or open entries in the main state and fire rows in the build
			// state.
			switch(state)
			{
			case MAINMENU:
				onTouchChoose(x,y);
				break;
			case BUILDMENU:
				onTouchBuildChoose(x,y);
				break;
			}
		}
		
	}
		
	public void onTouchMsg(int x,int y)
	{
		// Type 1 messages have a single button, 0, which only closes. Type 2 messages have confirm
		// (0) and cancel (1), and each event's handler mirrors the action keyMsg takes for it.
		if( msg.getMsgType()==1)
		{
			if(msg.onTouch(0, x, y))
			{
				msg.closeMsg();
				
			}
		}else if( msg.getMsgType()==2)
		{
			switch(msg.getMsgEvent())
			{
			//是否花金币升级
			case MSG_askSHENGJI:
				if(msg.onTouch(0, x, y))
				{
					msg.closeMsg();
					construction_start();
					state=MAINMENU;
					
				}else if(msg.onTouch(1, x, y))
				{
					msg.closeMsg();
				}
				break;
			//是否快速建造
			case MSG_askKUAISU:
				if(msg.onTouch(0, x, y))
				{
					msg.closeMsg();
					fastUpgrade();
					state=MAINMENU;
					
				}else if(msg.onTouch(1, x, y))
				{
					msg.closeMsg();
				}
				
				break;
			//是否升级城堡
			case MSG_askSHENGJICHENGBAO:
				if(msg.onTouch(0, x, y))
				{
					choose=0;
					setBuildName();
					buildMenuChoose=0;
					setBuildMenu();
					initDialog();
					msg.closeMsg();
					
				}else if(msg.onTouch(1, x, y))
				{
					msg.closeMsg();
				}
				break;
			case MSG_askSHOP:
				if(msg.onTouch(0, x, y))
				{
					msg.closeMsg();
					MainCanvas.mc.gm.show(7);
					
				}else if(msg.onTouch(1, x, y))
				{
					msg.closeMsg();
				}

				break;
				//是否花爱豆开宝箱
			case MSG_askShopBox:
				if(msg.onTouch(0, x, y))
				{
					if(TLData.Aidou>=10)
					{
						TLData.Aidou-=10;
						msg.closeMsg();
						isToOpenbox_shop=true;
					}else
					{
						msg.setMsg(	"爱豆不足是否充值？",(byte)2,MSG_askChr);
						msg.showMsg();
					}
					
				}else if(msg.onTouch(1, x, y))
				{
					msg.closeMsg();
				}
				break;
			
			case MSG_askChr:
				if(msg.onTouch(0, x, y))
				{
					msg.closeMsg();
					isToCharge=true;
					
				}else if(msg.onTouch(1, x, y))
				{
					msg.closeMsg();
				}
				break;
			case MSG_askCollect_force:
				if(msg.onTouch(0, x, y))
				{
					msg.closeMsg();
					collect_force();
				}else if(msg.onTouch(1, x, y))
				{
					msg.closeMsg();
				}
				break;
			case MSG_Zhengshou:
				if(msg.onTouch(0, x, y))
				{
					msg.closeMsg();
					MainCanvas.mc.gm.show(8);
					
				}else if(msg.onTouch(1, x, y))
				{
					msg.closeMsg();
				}
				break;
			}
		}
	}
	/**
	 * Makes at most one screen change per call, taking the flags in the order below. Each flag is
	 * cleared before process_set so it fires once, and any other raised flags wait for later
	 * calls. Building directions, the blink counter and construction completion advance only on
	 * calls with no change.
	 */
	public void run() 
	{
		//场景跳转
		if(isToZhenFa)
		{
			isToZhenFa=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_ZHENFA);
		}else if(isToCharge)
		{
			isToCharge=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_CHARGE);
		}else if(isToGuanka)
		{
			isToGuanka=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_GUANKA);
		}else if(isToMenu)
		{
			isToMenu=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
		}else if(isToHeroList)
		{
			isToHeroList=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_HEROLIST);
		}else if(isToJiuguan)
		{
			isToJiuguan=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_JIUGUAN);
		}else if(isToOpenbox_normal)
		{
			isToOpenbox_normal=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_OPENBOX_NORMAL);
		}else if(isToOpenbox_shop)
		{
			isToOpenbox_shop=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_OPENBOX_SHOP);
		}else if(isToHeroStory)
		{
			isToHeroStory=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_HEROSTORYEXPLAIN);
		}else if(isToJingjichang)
		{
			isToJingjichang=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_JINGJICHANG);
		}else if(isToYihui)
		{
			isToYihui=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_YIHUI);
		}else if(isToHeroList)
		{
			isToHeroList=false;
		}else
		{
			//设置建筑朝向
			setBuildingDire();
			//跑动画
			runCounter();
			//执行升级
			construction_run();
		}
			
		
	}

}
