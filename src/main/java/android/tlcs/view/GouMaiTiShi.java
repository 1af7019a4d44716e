/*
 * Shows a purchase panel for one item chosen by index, with rows to buy 1, buy 10 (except for the
 * SHENGBEI item, which has only a buy-1 row) and a cancel row. It handles keys, touches and a
 * confirmation dialog. Input handlers never load or recycle bitmaps directly: they set
 * isInitTishi, isFreeTishi or isToCharge, and run() acts on one of these flags per call. A
 * confirmed purchase checks and deducts TLData.Aidou, adds to TLData.item, saves and closes. A
 * shortfall offers a recharge, which run() completes by switching to the charge screen.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

/**
 * 道具提示
 * 
 */
public class GouMaiTiShi {
	/**class properties**/
	public static final int XIYOUBAOXIANG = 0;
	public static final int SHENGBEI = 1;
	public static final int JINGYANBAOSHI = 2;
	public static final int DUANZAOBAOSHI = 3;
	public static final int MOLISHAIZI = 4;
	public static final int LONGXUEZHIPING = 5;
	public static final int SANYECAO = 6;
	public static final int GONGJIANGCHUI = 7;
	public static final int ZHENGSHOULING = 8;
	public static final int TIAOZHANSHU = 9;
	public static final int JIUXIKA = 10;
	public static final int SHENGYANKA = 11;
	public static final int ZHENGFASHI = 12;
	public static final int ZIZHISHI = 13;
	public static final int SHIJIANMOPING = 14;
	public static final int RENWUSHUAXIN = 15;
	public static final int JINGJICHANG = 16;
	public static final int RENWUWANCHENG = 17;
	public static final int WANGYANJING = 18;
	public static final int CAIHONGPING = 19;
	public static final int TIANSHIZHILEI = 20;
	public static final int SHENGSHUI = 21;
	String []propImageName={
		"u_58.png","u_57.png","daoju3.png","daoju6.png","daoju7.png","daoju8.png",
		"daoju9.png","daoju10.png","daoju11.png","daoju12.png","daoju13.png","daoju14.png",
		"daoju15.png","daoju16.png","daoju17.png","daoju18.png","daoju19.png","daoju20.png",
		"daoju21.png","daoju22.png","daoju23.png","daoju24.png"
			
	};
	String []propName={
			"稀有的宝箱","圣杯","稀世的经验宝石","稀世的锻造宝石","魔力骰子","龙血之瓶",
			"幸运三叶草","神秘工匠锤","征收令","挑战书","酒席卡","盛宴卡",
			"阵法神石","资质神石","时间魔瓶","任务刷新卷轴","竞技场刷新卷轴","任务完成卷轴","望远镜",
			"彩虹瓶","天使之泪","圣水"
	};
	/**
	 * Each row is {price for 1, price for 10}, indexed by slNumIndex. SHENGBEI's second price is 0
	 * because its panel has no buy-10 row.
	 */
	int[][] propPrice={
			{10,0},	{150,0},	{10,100},	{10,100},
			{10,100},	{20,150},	{20,150},	{10,100},
			{10,100},	{10,100},	{10,100},	{20,150},
			{10,100},	{10,100},	{20,150},	{10,100},
			{10,100},	{20,150},	{10,100},	{10,100},
			{20,150},	{20,150}
	};
	/**
	 * Quantity for each buy row: slNumIndex 0 buys 1 and slNumIndex 1 buys 10.
	 */
	int[] propNum={1,10};
	private int type;
	Bitmap img_num,img_prop;
	private Bitmap img_tiback;
	private Bitmap img_gouMai;
	private Bitmap image_fangqi;
	private Bitmap image_x;
	private Bitmap image_yuanbao;
	private Bitmap img_tiBut;
	/**标志**/
	private boolean isShow, isSend;
	/**
	 * Requests consumed by run(): load bitmaps, recycle bitmaps, or switch to the charge screen.
	 */
	public boolean isInitTishi,isFreeTishi,isToCharge;
	/**
	 * Set while the confirmation dialog is up and the panel bitmaps have been recycled, so draw()
	 * shows only the dialog.
	 */
	private boolean isFree;
	/**
	 * Selected row: 0 or 1 for SHENGBEI and 0 to 2 otherwise, where the last row is cancel.
	 */
	private int slNumIndex;
	/**
	 * Counter pair driven by run(): loop counts up to 6, then down to -1, then up again.
	 */
	private int shanState, loop;
	//msg
	Message msg = new Message();

	/**
	 * Hides the panel and queues its bitmaps to be recycled on the next run().
	 */
	public void close() {
		setShowGouMain(false);
		isFreeTishi = true;
	}

	public void draw(Graphics g) {
		// Drawing waits while a load or free request is pending, so it never reaches bitmaps that
		// are still missing or about to be recycled.
		if (isShowGouMain()&&!isInitTishi&&!isFreeTishi) {
			if(!isFree)
				drawTiShi(g);
			if (msg.isShow()) {
				msg.draw(g);
			}
		}
	}

	/**
	 * Rows are stacked at x 400 from y 270, with each row one button image high. For example, with
	 * a 60-pixel button, the row i=1 spans y 330 to 390. tiShiOnTouch tests the same rectangles.
	 */
	public void drawTiShi(Graphics g) {
		if(type==SHENGBEI){
			Tools.drawImage(g, img_tiback, Bit.SCREEN_WIDTH / 2
					- img_tiback.getWidth() / 2, Bit.SCREEN_HEIGHT / 2
					- img_tiback.getHeight() / 2, 0);
			Tools.drawString(g, propName[type], 570, 220, 0, 32, false, 0, 0);
			for (int i = 0; i < 2; i++) {
				Tools.drawImage(g, img_tiBut, 400, 270 + i * img_tiBut.getHeight(),
						0);
				if(i==1){
					Tools.drawImage(g, image_fangqi,400+img_tiBut.getWidth() / 2 - img_gouMai.getWidth()/2,
							270+i*img_tiBut.getHeight()+img_tiBut.getHeight()/2-img_gouMai.getHeight()/2, 0);
				}else{
					Tools.drawImage(g, img_gouMai,420,
							270+i*img_tiBut.getHeight()+img_tiBut.getHeight()/2-img_gouMai.getHeight()/2, 0);
					Tools.drawImage(g, image_x, 430+img_gouMai.getWidth(),
							270+i*img_tiBut.getHeight()+img_tiBut.getHeight()/2-image_x.getHeight()/2, 0);
					Tools.drawImage(g, image_yuanbao, 425+img_tiBut.getWidth()+img_num.getWidth()/3,
							270+i*img_tiBut.getHeight()+img_tiBut.getHeight()/2-image_yuanbao.getHeight()/2, 0);
				}
			}
			// Labels the first row with quantity 1 and its price propPrice[type][0], for example
			// 150 for SHENGBEI.
			Tools.drawNum(g, img_num, 1, 445+image_x.getWidth()+img_gouMai.getWidth(), 270+img_tiBut.getHeight()/2-img_num.getHeight()/2, 0);
			Tools.drawNum(g, img_num, propPrice[type][0], 430+img_tiBut.getWidth()+image_x.getWidth(), 270+img_tiBut.getHeight()/2-img_num.getHeight()/2, 0);

		}else {
			Tools.drawImage(g, img_tiback, Bit.SCREEN_WIDTH / 2
					- img_tiback.getWidth() / 2, Bit.SCREEN_HEIGHT / 2
					- img_tiback.getHeight() / 2, 0);
			Tools.drawString(g, propName[type], 570, 220, 0, 32, false, 0, 0);
			for (int i = 0; i < 3; i++) {
				Tools.drawImage(g, img_tiBut, 400, 270 + i * img_tiBut.getHeight(),
						0);
				if(i==2){
					Tools.drawImage(g, image_fangqi,400+img_tiBut.getWidth() / 2 - img_gouMai.getWidth()/2,
							270+i*img_tiBut.getHeight()+img_tiBut.getHeight()/2-img_gouMai.getHeight()/2, 0);
				}else{
					Tools.drawImage(g, img_gouMai,420,
							270+i*img_tiBut.getHeight()+img_tiBut.getHeight()/2-img_gouMai.getHeight()/2, 0);
					Tools.drawImage(g, image_x, 430+img_gouMai.getWidth(),
							270+i*img_tiBut.getHeight()+img_tiBut.getHeight()/2-image_x.getHeight()/2, 0);
					Tools.drawImage(g, image_yuanbao, 425+img_tiBut.getWidth()+img_num.getWidth()/3,
							270+i*img_tiBut.getHeight()+img_tiBut.getHeight()/2-image_yuanbao.getHeight()/2, 0);
				}
			}
			Tools.drawNum(g, img_num, 1, 445+image_x.getWidth()+img_gouMai.getWidth(), 270+img_tiBut.getHeight()/2-img_num.getHeight()/2, 0);
			// The second row shows quantity 10 and propPrice[type][1]. For LONGXUEZHIPING that is
			// 150.
			Tools.drawNum(g, img_num, 10, 430+image_x.getWidth()+img_gouMai.getWidth(), 270+img_tiBut.getHeight()+img_tiBut.getHeight()/2-img_num.getHeight()/2, 0);
			Tools.drawNum(g, img_num, propPrice[type][0], 430+img_tiBut.getWidth()+image_x.getWidth(), 270+img_tiBut.getHeight()/2-img_num.getHeight()/2, 0);
			Tools.drawNum(g, img_num, propPrice[type][1], 405+img_tiBut.getWidth()+image_x.getWidth(), 270+img_tiBut.getHeight()+img_tiBut.getHeight()/2-img_num.getHeight()/2, 0);

		}

	}

	/**
	 * Recycles each bitmap and sets it to null, so a second call finds only nulls and does
	 * nothing.
	 */
	public void freeTiShi() {
		if (img_tiback != null) {
			img_tiback.recycle();
			img_tiback = null;
		}
		if (img_gouMai != null) {
			img_gouMai.recycle();
			img_gouMai = null;
		}
		if (image_fangqi != null) {
			image_fangqi.recycle();
			image_fangqi = null;
		}
		if (image_yuanbao != null) {
			image_yuanbao.recycle();
			image_yuanbao = null;
		}
		if (img_num != null) {
			img_num.recycle();
			img_num = null;
		}
		if (image_x != null) {
			image_x.recycle();
			image_x = null;
		}
		if (img_prop != null) {
			img_prop.recycle();
			img_prop = null;
		}
		if (img_tiBut != null) {
			img_tiBut.recycle();
			img_tiBut = null;
		}
	}

	/** 游戏 **/
	public void gameIn() {
		// Returns the game from the CHONGZHI state to GAME; any other state is left as it is.
		if (MainCanvas.mc.mg != null && MainCanvas.mc.mg.gameIndex == MainGame.CHONGZHI) {
			MainCanvas.mc.mg.process_set(MainGame.GAME);
		}
	}

	/**
	 * Loads the panel bitmaps for the current type, so show(type) must set type before run() calls
	 * this.
	 */
	public void initTiShi() {
		img_prop = ImageCreat.createImage("/item/"+propImageName[type]);
		img_num = ImageCreat.createImage("/common/num1.png");
		img_tiback = ImageCreat.createImage("/gui/u_0.png");
		img_gouMai = ImageCreat.createImage("/font/zi_73.png");
		img_tiBut = ImageCreat.createImage("/gui/u_22.png");
		image_fangqi = ImageCreat.createImage("/font/zi_9.png");
		image_x = ImageCreat.createImage("/font/zi_82.png");
		image_yuanbao = ImageCreat.createImage("/font/zi_19.png");
	}

	public boolean isShowGouMain() {
		return isShow;
	}

	/**
	 * While the dialog is visible it takes every key; otherwise keys go to the panel.
	 */
	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			keyMsg(keyCode);
		} else {
			keyTiShi(keyCode);
		}
	}

	public void keyMsg(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// Dialog type 1 only closes. Type 2 is a yes/no dialog, where event 1 is handled as
			// the purchase confirmation and event 2 as the recharge offer.
			if (msg.getMsgType() == 1) {
				msg.closeMsg();
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 1) {
					if (msg.getCmdID() == 0) {
							// Buying 10 LONGXUEZHIPING (5) needs Aidou of at least 150. With 200
							// Aidou, item[7] grows by 10 and Aidou drops to 50.
							if(TLData.Aidou >= propPrice[type][slNumIndex]) {
								if(type==SHENGBEI){
									// Three items map to fixed TLData.item slots; every other item
									// uses type + 2, so SANYECAO (6) goes to item[8].
									TLData.item[24]+=propNum[slNumIndex];
								}else if(type==JINGYANBAOSHI){
									TLData.item[2]+=propNum[slNumIndex];
								}else if(type==DUANZAOBAOSHI){
									TLData.item[5]+=propNum[slNumIndex];
								}else{
									TLData.item[type+2] += propNum[slNumIndex];//索引+2，对应TLData中的道具
								}
								TLData.Aidou -= propPrice[type][slNumIndex];
								// The purchase is saved before the panel closes, so the new counts
								// and balance persist.
								MainCanvas.saveData();
								close();
								gameIn();
								msg.closeMsg();
							} else {
								msg.setMsg("爱豆不足是否充值？", (byte) 2,(byte) 2);
								msg.showMsg();
							}
					} else {
						// Declining reloads the bitmaps recycled when the dialog opened and
						// redraws the panel.
						isInitTishi = true;
						isFree = false;
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 2) {
					if (msg.getCmdID() == 0) {
						close();
						msg.closeMsg();
						// Only sets the flag; run() later frees game or battle resources and
						// changes screen.
						isToCharge = true;
					} else {
						isInitTishi = true;
						isFree = false;
						msg.closeMsg();
					}
				}
			}
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back declines as the no button does, so the released panel is loaded again.
				isInitTishi = true;
				isFree = false;
			}
			msg.key(keyCode);
		}
	}

	public void keyTiShi(int keyCode) {
		// Keys are ignored while isSend is set.
		if (!isSend)
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if(type==SHENGBEI){
					if (slNumIndex > 0) {
						slNumIndex--;
					}
				}else{
					if (slNumIndex > 0) {
						slNumIndex--;
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if(type==SHENGBEI){
					// SHENGBEI has only two rows, so the selection stops at 1; the other items
					// stop at 2.
					if (slNumIndex < 1) {
						slNumIndex++;
					}
				}else{
					if (slNumIndex < 2) {
						slNumIndex++;
					}
				}
				
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if(type==SHENGBEI){
					if (slNumIndex==1) {
						close();
						gameIn();
					}else{
						// Opens the confirmation and, through isFreeTishi and isFree, has run()
						// recycle the panel bitmaps while only the dialog is drawn.
						msg.setMsg("是否花费"+propPrice[type][slNumIndex]+"爱豆，购买"+propName[type]+"？", (byte) 2,(byte) 1);
						msg.showMsg();
						isFreeTishi = true;
						isFree = true;
					}
					
				}else
					if (slNumIndex == 2) {//关闭
					close();
					gameIn();
				} else {
					msg.setMsg("是否花费"+propPrice[type][slNumIndex]+"爱豆，购买"+propName[type]+"？", (byte) 2,
								(byte) 1);
					msg.showMsg();
					isFreeTishi = true;
					isFree = true;//资源已释放，所以不能画操作面板
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				close();
				gameIn();
				break;
			}
	}

	public void keyUp(int keyCode) {

	}

	/**
	 * Same outcomes as keyMsg, where button 0 confirms and button 1 declines.
	 */
	public void msgOnTouch(int x, int y) {
		if (msg.getMsgType() == 1) {

			if (msg.onTouch(0, x, y)) {

				msg.closeMsg();
			}
		} else if (msg.getMsgType() == 2) {

			if (msg.getMsgEvent() == 1) {
				if (msg.onTouch(0, x, y)) {
						// Reuses the slNumIndex that the panel tap stored, so the price and
						// quantity match the tapped row.
						if(TLData.Aidou >= propPrice[type][slNumIndex]) {
							if(type==SHENGBEI){
								TLData.item[24]+=propNum[slNumIndex];
							}else if(type==JINGYANBAOSHI){
								TLData.item[2]+=propNum[slNumIndex];
							}else if(type==DUANZAOBAOSHI){
								TLData.item[5]+=propNum[slNumIndex];
							}else{
								TLData.item[type+2] += propNum[slNumIndex];//索引+2，对应TLData中的道具
							}
							TLData.Aidou -= propPrice[type][slNumIndex];
							MainCanvas.saveData();
							close();
							gameIn();
							msg.closeMsg();
						} else {
							msg.setMsg("爱豆不足是否充值？", (byte) 2,(byte) 2);
							msg.showMsg();
						}
				} else if (msg.onTouch(1, x, y)) {
					isInitTishi = true;
					isFree = false;
					msg.closeMsg();
				}
			} else if (msg.getMsgEvent() == 2) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					close();
					isToCharge = true;
				} else if (msg.onTouch(1, x, y)) {
					isInitTishi = true;
					isFree = false;
					msg.closeMsg();
				}
			}
		}
	}

	public void onTouch(int x, int y) {
		if (msg.isShow()) {
			msgOnTouch(x, y);
		} else
			tiShiOnTouch(x, y);
	}

	public void process_set(int set) {

	}

	/**
	 * Only one request is handled per call, in this order: load, free, charge. When none is
	 * pending, the loop/shanState counter advances.
	 */
	public void run() {
		if (isInitTishi) {
			initTiShi();
			isInitTishi = false;
		}else if(isFreeTishi){
			isFreeTishi=false;
			freeTiShi();
		}else if (isToCharge) {
			isToCharge = false;
			gameIn();
			// Before leaving for the charge screen, releases either the role resources or the
			// battle resources, depending on whether the game is in GAME or BATTLE.
			if (MainCanvas.mc.screenIndex == MainCanvas.SCREEN_GAME) {
				if (MainCanvas.mc.mg.gameIndex == MainGame.GAME
						) {
					if (MainCanvas.mc.mg != null) {
						MainCanvas.mc.mg.freeRoleRes();
					}
				} else if (MainCanvas.mc.mg.gameIndex == MainGame.BATTLE
						) {
					if (MainCanvas.mc.mg != null) {
						MainCanvas.mc.mg.battle.freeToCharge();
					}
				}
			}
			MainCanvas.mc.process_set(MainCanvas.SCREEN_CHARGE);
		} else {
			switch (shanState) {
			case 0:
				loop++;
				if (loop > 5) {
					shanState = 1;
				}
				break;
			case 1:
				loop--;
				if (loop < 0) {
					shanState = 0;
				}
				break;
			}
		}
	}

	public void setShowGouMain(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * Resets the selection to the first row and requests a bitmap load; nothing is drawn until
	 * run() has loaded the images.
	 */
	public void show(int type) {
		this.type=type;
		slNumIndex=0;
		setShowGouMain(true);
		isInitTishi=true;
		isFree = false;
	}

	public void tiShiOnTouch(int x, int y) {
		if (!isSend) {
			if(type==SHENGBEI){
				// The bounds use strict comparisons, so a tap exactly on a row edge hits neither
				// row.
				if (x > 400 && x < 400 + img_tiBut.getWidth() && y > 270
						&& y < 270 + img_tiBut.getHeight()) {//购买
					MainCanvas.mc.sound.start(0);
					// Stores the tapped row so msgOnTouch charges and credits the matching price
					// and quantity.
					slNumIndex = 0;
					msg.setMsg("是否花费"+propPrice[type][0]+"爱豆，购买"+propName[type]+"？", (byte) 2,
							(byte) 1);
					msg.showMsg();
					isFreeTishi = true;
					isFree = true;
				} else if (x > 400 && x < 400 + img_tiBut.getWidth() && y > 270
						+ img_tiBut.getHeight() && y < 270 + img_tiBut.getHeight()*2) {//放弃
					MainCanvas.mc.sound.start(0);
					slNumIndex = 1;
					close();
					gameIn();
				}
			}else{
				if (x > 400 && x < 400 + img_tiBut.getWidth() && y > 270
						&& y < 270 + img_tiBut.getHeight()) {
					MainCanvas.mc.sound.start(0);
					slNumIndex = 0;
					msg.setMsg("是否花费"+propPrice[type][0]+"爱豆，购买"+propName[type]+"？", (byte) 2,
							(byte) 1);
					msg.showMsg();
					isFreeTishi = true;
					isFree = true;
				} else if (x > 400 && x < 400 + img_tiBut.getWidth() && y > 270
						+ img_tiBut.getHeight() && y < 270 + img_tiBut.getHeight()*2) {
					MainCanvas.mc.sound.start(0);
					slNumIndex = 1;
					msg.setMsg("是否花费"+propPrice[type][1]+"爱豆，购买"+propName[type]+"？", (byte) 2,
							(byte) 1);
					msg.showMsg();
					isFreeTishi = true;
					isFree = true;
				} else if (x > 400 && x < 400 + img_tiBut.getWidth() && y > 270
						+ img_tiBut.getHeight()*2 && y < 270 + img_tiBut.getHeight()*3) {
					MainCanvas.mc.sound.start(0);
					slNumIndex = 2;
					close();
					gameIn();
				}
			}
			
		}
	}

}
