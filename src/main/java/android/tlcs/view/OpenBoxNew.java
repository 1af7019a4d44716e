/*
 * Fills a 3x3 grid of treasure chests with weighted random rewards, shows them, then closes and
 * shuffles them behind a scripted ring animation. The player picks one chest by touch or D-pad,
 * sees its reward in a message, and the reward is added to TLData. The caller is expected to call
 * run() each tick to advance viewStatus and draw() to render it, while onTouch and keyDown act
 * only in a few states. States go WAITING, SHOWALL, CLOSEALL, MOVE0 to MOVE3, SELECT, OPEN,
 * OPENALL, then MSGBOX. Confirming the message makes run() save the reward, set isFinish and
 * possibly switch the main screen; free() releases the bitmaps and arrays.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.data.BoxItemData_Normal;
import android.tlcs.data.BoxItemData_Shop;
import android.tlcs.data.BoxItemMap;
import android.tlcs.data.ItemData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.debug.Debug;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Maths;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

public class OpenBoxNew {
	public static final int VIEW_WAITING = -1;//等待渲染
	public static final int VIEW_SHOWALL = 0;//显示宝箱动画
	public static final int VIEW_CLOSEALL = 1;//关闭所有宝箱
	public static final int VIEW_MOVE0 = 2;//显示宝箱移动动画
	/**
	 * The four move states run in order, each handled by the matching moveN method in run().
	 */
	public static final int VIEW_MOVE1 = 3;
	public static final int VIEW_MOVE2 = 4;
	public static final int VIEW_MOVE3 = 5;
	public static final int VIEW_SELECT = 6;//显示选中状态
	public static final int VIEW_OPEN = 7;//显示打开一个宝箱
	public static final int VIEW_OPENALL = 8;//显示打开所有宝箱
	public static final int VIEW_MSGBOX = 9; 
	/**
	 * Selects which XML weight table initBoxItemData loads and which array randomBoxItem draws
	 * from; TYPE_MAP also skips YiHui.setCompleteValue and the return to the shop screen in run().
	 */
	public final static int TYPE_NORMAL = 0;
	public final static int TYPE_SHOP = 1;
	public final static int TYPE_MAP = 2;
	
	
	
	BackgroundBox bgBox;
	DCharacter dc_box[];		//宝箱DCharacter
	Bitmap image_X;		//数X
	int location[][];			//坐标
	/**
	 * Row i belongs to grid slot i, as in location and image_item; [0] is 0 for gold, otherwise
	 * the item index plus one, and [1] is the amount.
	 */
	int boxItem[][];//存放渲染的箱子的物品ID和数量
	Bitmap image_item[];//存放物品的图片
	int speedX;					//X轴速度
	int speedY;					//Y轴速度
	/**
	 * In the move states it counts pixels moved (steps of speedX up to 300); in the other states
	 * it is a countdown that run() decrements.
	 */
	int off;					//偏移
	int viewStatus;
	String itemURL[];
	
	
	
	BoxItemData_Normal bn[];
	BoxItemData_Shop bs[];
	BoxItemMap map[];
	Bitmap img_queding;
	Bitmap img_kuang;
	/**
	 * Grid slot 0 to 8, with row focus/3 and column focus%3.
	 */
	int focus;
	Message msg;
	public boolean isFinish;
	boolean isProcess;//准备切换界面
	int boxType;
	
	/**
	 * init loads the chest animations and button images; initData then lays out the grid and fills
	 * the chests for boxType.
	 */
	public OpenBoxNew(int boxType){
		this.boxType = boxType;
		if(boxType!=TYPE_MAP)
			YiHui.setCompleteValue(24);
		init();
		initData();
	}
	
	/**
	 * Only changes the field; weights and chest contents already built are not rebuilt here.
	 */
	public void setType(int type){
		boxType = type;
	}
	
	public void init(){	
		isFinish = false;
		bgBox = new BackgroundBox("b11");
		// One chest animation per grid slot; closeAllBox sets direction 0 and openAllBox sets 2.
		dc_box = new DCharacter[9];
		image_X = ImageCreat.createImage("/font/zi_82.png");
		for(int i = 0;i<dc_box.length;i++){
			dc_box[i] = new DCharacter(ResManager.getDAnimat("/mizhibaoxiang.role",1));
		}
		img_queding = ImageCreat.createImage("/font/zi_2.png");
		img_kuang = ImageCreat.createImage("/gui/u_14.png");
		closeAllBox();
	}
	
	public void initData(){
		initLocation();
		speedX = 30;
		speedY = 18;
		off = 0;
		// With off at 0, the first run() takes off to -1, so the chests open and the state becomes
		// VIEW_SHOWALL on the first tick.
		viewStatus = VIEW_WAITING;
		focus = 0;
		initImageURL();//宝箱中有的物品
			// Must come before refreshBoxItem, because randomBoxItem reads the bn, bs or map array
			// filled here.
			initBoxItemData();
		refreshBoxItem();
	}
	
	//渲染箱子根据权重来表现每一个箱子的物品存放情况
	public void refreshBoxItem(){
		boxItem = new int[9][2];
		for(int i = 0;i<boxItem.length;i++){
			boxItem[i] = randomBoxItem(i);
		}
		initItemSrc();
		// The normal and shop tables are dropped after one fill; map is kept.
		bn = null;bs = null;
	}
	
	//按权重随机抽取物品ID，数量由箱子序号决定
	private int[] randomBoxItem(int index){
		int weight = 0;
		int id[] = new int[2];
		switch(boxType){
		case TYPE_NORMAL:
			for(int i =0;i<bn.length;i++){
				weight += bn[i].getWeight();
			}
			// Example: weights 5, 3, 2 give a total of 10; a draw of 6 passes the running sums 5
			// and 8 and picks the second entry, because 6 < 8.
			int result1 = Maths.nextInt(weight);
			weight = 0;
			for(int i =0;i<=bn.length;i++){
				weight += bn[i].getWeight();
				if(result1 < weight){
					id[0] = bn[i].getID();
					// The amount depends on the slot: slots 0 to 2 use amount3_0, 3 to 5 use
					// amount3_1, 6 and 7 use amount2, and slot 8 uses amount1.
					if(index<3){
						id[1] = bn[i].getAmount3_0();
					}else if(index<6){
						id[1] = bn[i].getAmount3_1();
					}else if(index<8){
						id[1] = bn[i].getAmount2();
					}else{
						id[1] = bn[i].getAmount1();
					}
					break;				
				}
			}
			break;
		case TYPE_SHOP:
			for(int i =0;i<bs.length;i++){
				weight += bs[i].getWeight();
			}
			int result2 = Maths.nextInt(weight);
			weight = 0;
			for(int i =0;i<=bs.length;i++){
				weight += bs[i].getWeight();
				if(result2 < weight){
					id[0] = bs[i].getID();
					if(index<3){
						id[1] = bs[i].getAmount3_0();
					}else if(index<6){
						id[1] = bs[i].getAmount3_1();
					}else if(index<8){
						id[1] = bs[i].getAmount2();
					}else{
						id[1] = bs[i].getAmount1();
					}
					break;				
				}
			}
			break;
		case TYPE_MAP:
			for(int i =0;i<map.length;i++){
				weight += map[i].getWeight();
			}
			int result3 = Maths.nextInt(weight);
			weight = 0;
			for(int i =0;i<=map.length;i++){
				weight += map[i].getWeight();
				if(result3 < weight){
					id[0] = map[i].getId();
					if(index<3){
						id[1] = map[i].getAmount3_0();
					}else if(index<6){
						id[1] = map[i].getAmount3_1();
					}else if(index<8){
						id[1] = map[i].getAmount2();
					}else{
						id[1] = map[i].getAmount1();
					}
					break;				
				}
			}
			break;
		}
		return id;
	}
	
	public void initImageURL(){
		// Indexed by the ID in boxItem[i][0]: index 0 is the gold icon and 1 to 24 are item icons,
		// so drawn IDs have to stay within 0 to 24.
		itemURL = new String[25];
		itemURL[0] = "/gui/u_32b.png";//0默认为金币
		itemURL[1] = "/item/daoju1.png";
		itemURL[2] = "/item/daoju2.png";
		itemURL[3] = "/item/daoju3.png";
		itemURL[4] = "/item/daoju4.png";
		itemURL[5] = "/item/daoju5.png";
		itemURL[6] = "/item/daoju6.png";
		itemURL[7] = "/item/daoju7.png";
		itemURL[8] = "/item/daoju8.png";
		itemURL[9] = "/item/daoju9.png";
		itemURL[10] = "/item/daoju10.png";
		itemURL[11] = "/item/daoju11.png";
		itemURL[12] = "/item/daoju12.png";
		itemURL[13] = "/item/daoju13.png";
		itemURL[14] = "/item/daoju14.png";
		itemURL[15] = "/item/daoju15.png";
		itemURL[16] = "/item/daoju16.png";
		itemURL[17] = "/item/daoju17.png";
		itemURL[18] = "/item/daoju18.png";
		itemURL[19] = "/item/daoju19.png";
		itemURL[20] = "/item/daoju20.png";
		itemURL[21] = "/item/daoju21.png";
		itemURL[22] = "/item/daoju22.png";
		itemURL[23] = "/item/daoju23.png";
		itemURL[24] = "/item/daoju24.png";
	}
	
	private void initBoxItemData(){
		switch(boxType){
		case TYPE_NORMAL:
			XmlData.readBoxItem_NormalXML();
			// Each parsed entry is copied field by field into a fresh object in this class's
			// array.
			bn = new  BoxItemData_Normal[XmlData.boxItemData_normal.size()];
			for(int i = 0;i<bn.length;i++){
				bn[i] = new BoxItemData_Normal();
				bn[i].setWeight(((BoxItemData_Normal)XmlData.boxItemData_normal.elementAt(i)).getWeight());
				bn[i].setID(((BoxItemData_Normal)XmlData.boxItemData_normal.elementAt(i)).getID());
				bn[i].setName(((BoxItemData_Normal)XmlData.boxItemData_normal.elementAt(i)).getName());
				bn[i].setAmount3_0(((BoxItemData_Normal)XmlData.boxItemData_normal.elementAt(i)).getAmount3_0());
				bn[i].setAmount3_1(((BoxItemData_Normal)XmlData.boxItemData_normal.elementAt(i)).getAmount3_1());
				bn[i].setAmount2(((BoxItemData_Normal)XmlData.boxItemData_normal.elementAt(i)).getAmount2());
				bn[i].setAmount1(((BoxItemData_Normal)XmlData.boxItemData_normal.elementAt(i)).getAmount1());
			}
			// XmlData's parsed list is removed after copying, so randomBoxItem reads only the
			// local array.
			XmlData.removeBoxItem_NormalData();
			break;
		case TYPE_SHOP:
			XmlData.readBoxItem_ShopXML();
			bs = new  BoxItemData_Shop[XmlData.boxItemData_shop.size()];
			for(int i = 0;i<bs.length;i++){
				bs[i] = new BoxItemData_Shop();
				bs[i].setWeight(((BoxItemData_Shop)XmlData.boxItemData_shop.elementAt(i)).getWeight());
				bs[i].setID(((BoxItemData_Shop)XmlData.boxItemData_shop.elementAt(i)).getID());
				bs[i].setName(((BoxItemData_Shop)XmlData.boxItemData_shop.elementAt(i)).getName());
				bs[i].setAmount3_0(((BoxItemData_Shop)XmlData.boxItemData_shop.elementAt(i)).getAmount3_0());
				bs[i].setAmount3_1(((BoxItemData_Shop)XmlData.boxItemData_shop.elementAt(i)).getAmount3_1());
				bs[i].setAmount2(((BoxItemData_Shop)XmlData.boxItemData_shop.elementAt(i)).getAmount2());
				bs[i].setAmount1(((BoxItemData_Shop)XmlData.boxItemData_shop.elementAt(i)).getAmount1());
			}
			XmlData.removeBoxItem_ShopData();
			break;
		case TYPE_MAP:
			XmlData.readBoxItemMapXML();
			map = new  BoxItemMap[XmlData.boxItemMap.size()];
			for(int i = 0;i<map.length;i++){
				map[i] = new BoxItemMap();
				map[i].setWeight(((BoxItemMap)XmlData.boxItemMap.elementAt(i)).getWeight());
				map[i].setId((((BoxItemMap)XmlData.boxItemMap.elementAt(i)).getId()));
				map[i].setName(((BoxItemMap)XmlData.boxItemMap.elementAt(i)).getName());
				map[i].setAmount3_0(((BoxItemMap)XmlData.boxItemMap.elementAt(i)).getAmount3_0());
				map[i].setAmount3_1(((BoxItemMap)XmlData.boxItemMap.elementAt(i)).getAmount3_1());
				map[i].setAmount2(((BoxItemMap)XmlData.boxItemMap.elementAt(i)).getAmount2());
				map[i].setAmount1(((BoxItemMap)XmlData.boxItemMap.elementAt(i)).getAmount1());
			}
			XmlData.removeBoxItemMapData();			
			break;
		}
	}

	public void initLocation(){
		// Slots are centred on the screen, 300 px apart across and 180 px apart down, with index =
		// row*3 + column.
		location = new int[9][2];
		location[0][0] = Bit.SCREEN_WIDTH/2-300;//第一行
		location[0][1] = Bit.SCREEN_HEIGHT/2-180;
		location[1][0] = Bit.SCREEN_WIDTH/2;
		location[1][1] = Bit.SCREEN_HEIGHT/2-180;
		location[2][0] = Bit.SCREEN_WIDTH/2+300;
		location[2][1] = Bit.SCREEN_HEIGHT/2-180;
		location[3][0] = Bit.SCREEN_WIDTH/2-300;//第二行
		location[3][1] = Bit.SCREEN_HEIGHT/2;
		location[4][0] = Bit.SCREEN_WIDTH/2;
		location[4][1] = Bit.SCREEN_HEIGHT/2;
		location[5][0] = Bit.SCREEN_WIDTH/2+300;
		location[5][1] = Bit.SCREEN_HEIGHT/2;
		location[6][0] = Bit.SCREEN_WIDTH/2-300;//第三行
		location[6][1] = Bit.SCREEN_HEIGHT/2+180;
		location[7][0] = Bit.SCREEN_WIDTH/2;
		location[7][1] = Bit.SCREEN_HEIGHT/2+180;
		location[8][0] = Bit.SCREEN_WIDTH/2+300;
		location[8][1] = Bit.SCREEN_HEIGHT/2+180;
	}
	
	/**
	 * Recycles every loaded icon and drops the array, so reloading icons does not keep the old
	 * bitmaps.
	 */
	private void recycleItemSrc(){
		if(image_item!=null){
			for(int i = 0;i<image_item.length;i++){
				if(image_item[i]!=null){
					image_item[i].recycle();
				}
			}
			image_item = null;
		}
	}
	
	private void initItemSrc(){
		recycleItemSrc();
		image_item = new Bitmap[9];
		for(int i = 0;i<image_item.length;i++){
			// Each slot's icon is picked by its item ID, so image_item lines up with boxItem only
			// until boxItem is reordered.
			image_item[i] = ImageCreat.createImage(itemURL[boxItem[i][0]]); 
		}
	}
	
	
	private void closeAllBox(){
		for(int i = 0;i<dc_box.length;i++){
			dc_box[i].setDire(0);
		}
	}
	
	private void openAllBox(){
		for(int i = 0;i<dc_box.length;i++){
			dc_box[i].setDire(2);
		}
	}
	
	/**
	 * The background and chests are drawn in every state; the overlays depend on viewStatus.
	 */
	public void draw(Graphics g){
		bgBox.draw(g);
		drawBox(g);
		switch(viewStatus){
		case VIEW_SHOWALL:
			drawAllItem(g);
			// The confirm frame and its label sit at y=640, the same line that onTouch tests for
			// the confirm tap.
			Tools.drawImage(g, img_kuang, Bit.SCREEN_WIDTH/2-img_kuang.getWidth()/2, 640, 0);
			Tools.drawImage(g, img_queding, Bit.SCREEN_WIDTH/2-img_queding.getWidth()/2, 640+(img_kuang.getHeight()-img_queding.getHeight())/2, 0);
			break;
		case VIEW_SELECT:
			break;
		case VIEW_OPEN:
			drawFocusItem(g);
			break;
		case VIEW_OPENALL:
			drawAllItem(g);
			break;
		case VIEW_MSGBOX:
			drawAllItem(g);
			msg.draw(g);	
			drawResultItem(g,530,310);
			break;
		}
	}
	
	public void drawAllItem(Graphics g){
		for(int i =0;i<boxItem.length;i++){
			// The icon ends just left of the "x" glyph, which is centred in a 100 px span starting
			// at the slot's x; the amount follows the glyph, all 30 px above the slot centre.
			Tools.drawImage(g,image_item[i], location[i][0]+(100-image_X.getWidth())/2-image_item[i].getWidth(), location[i][1]-30-image_item[i].getHeight()/2, 96);
			Tools.drawImage(g, image_X, location[i][0]+(100-image_X.getWidth())/2, location[i][1]-30, 96);
			bgBox.drawNum(g, boxItem[i][1], location[i][0]+(image_X.getWidth()+100)/2, location[i][1]-30-bgBox.getImage_num().getHeight()/2);
		}
	}
	
	public void drawBox(Graphics g){
		for(int i =0;i<dc_box.length;i++){
			// Chests are drawn 40 px below the slot centre, so the reward drawn 30 px above it
			// appears over the chest.
			dc_box[i].paint(g, location[i][0], location[i][1]+40);
		}
	}

	public void drawFocusItem(Graphics g){
		// Only the chosen slot's reward is drawn: icon, then the "x" glyph, then the amount to its
		// right.
		Tools.drawImage(g,image_item[focus], location[focus][0]-30, location[focus][1]-30, 96);
		Tools.drawImage(g, image_X, location[focus][0]+image_item[focus].getWidth()-30, location[focus][1]-30, 96);
		bgBox.drawNum(g, boxItem[focus][1], location[focus][0]+image_item[focus].getWidth()+image_X.getWidth()-30, location[focus][1]-42);
	}
	
	/**
	 * The icon's top-left corner is at (x, y); the glyph and amount follow it to the right, each
	 * centred on the icon's height.
	 */
	public void drawResultItem(Graphics g,int x,int y){
		Tools.drawImage(g,image_item[focus], x, y, 96);
		Tools.drawImage(g, image_X, image_item[focus].getWidth()+x, (image_item[focus].getHeight()-image_X.getHeight())/2+y, 96);
		bgBox.drawNum(g, boxItem[focus][1], image_item[focus].getWidth()+x+image_X.getWidth(), (image_item[focus].getHeight()-bgBox.getImage_num().getHeight())/2+y);
	}
	
	/**
	 * Makes 100 random swaps of whole slot rows (a may equal b), then reloads the icons so
	 * image_item matches the new order.
	 */
	public void upsetOrder(){
		for(int i = 0;i<100;i++){
			// The remainder of a signed int by 9 lies in -8..8, so the absolute value is a valid
			// slot 0 to 8.
			int a =  Math.abs(Tools.r.nextInt()%9);
			int b =  Math.abs(Tools.r.nextInt()%9);
			int temp[] = boxItem[a];
			boxItem[a] = boxItem[b];
			boxItem[b] = temp;
		}
		initItemSrc();
	}
	
	//1
	private void move0(){
		// Slots 0 and 8 slide across toward the middle column and slots 2 and 6 slide toward the
		// middle row; 10 ticks at 30 px reach off 300, and 10 x 18 px is 180, one row.
		location[0][0] += speedX;
		location[8][0] -= speedX;
		location[2][1] += speedY;
		location[6][1] -= speedY;
		off += speedX;
		if(off>=300){
			off = 0;
			viewStatus = VIEW_MOVE1;
		}
	}
	
	//2
	private void move1(){
		// Rotates the outer ring one step: slots 0 and 1 go down, 2 and 5 go left, 7 and 8 go up,
		// 3 and 6 go right.
		location[0][1] += speedY;
		location[1][1] += speedY;
		location[2][0] -= speedX;
		location[5][0] -= speedX;
		location[7][1] -= speedY;
		location[8][1] -= speedY;
		location[3][0] += speedX;
		location[6][0] += speedX;
		off += speedX;
		if(off>=300){
			off = 0;
			viewStatus = VIEW_MOVE2;
		}
	}
	
	//3
	private void move2(){
		// Exact reverse of move1.
		location[0][1] -= speedY;
		location[1][1] -= speedY;
		location[2][0] += speedX;
		location[5][0] += speedX;
		location[7][1] += speedY;
		location[8][1] += speedY;
		location[3][0] -= speedX;
		location[6][0] -= speedX;
		off += speedX;
		if(off>=300){
			off = 0;
			viewStatus = VIEW_MOVE3;
		}
	}
	
	//4
	private void move3(){
		// Exact reverse of move0, so after all four phases every slot is back in its grid place;
		// the real shuffle comes from upsetOrder.
		location[0][0] -= speedX;
		location[8][0] += speedX;
		location[2][1] -= speedY;
		location[6][1] += speedY;
		off += speedX;
		if(off>=300){
			off = 0;
			viewStatus = VIEW_SELECT;
		}
	}
	
	/**
	 * Acts only in VIEW_MSGBOX, VIEW_SHOWALL and VIEW_SELECT; touches in other states are ignored.
	 */
	public void onTouch(int x,int y){
		switch(viewStatus){
		case VIEW_MSGBOX:
			if(msg.onTouch(MotionEvent.ACTION_DOWN, x, y)){
				msg.closeMsg();
				isProcess = true;
			}
			break;
		case VIEW_SHOWALL:
			// The hit area is the width of the centred frame, with any y below 640.
			if(img_queding!=null && x>Bit.SCREEN_WIDTH/2-img_kuang.getWidth()/2 && x<Bit.SCREEN_WIDTH/2+img_kuang.getWidth()/2 && y>640){
				closeAllBox();
				viewStatus = VIEW_CLOSEALL;
				upsetOrder();
				MainCanvas.mc.sound.start(0);
			}
			break;
		case VIEW_SELECT:
			for(int i =0;i<location.length;i++){
				// The hit box is 184 x 170 px around each slot centre; the first matching slot
				// wins.
				if(x>location[i][0]-92 && x<location[i][0]+92 && y>location[i][1]-(170/2) && y<location[i][1]+(170/2)){
					focus = i;
					off = 0;
					// Only the chosen chest opens; with off at 0, the next run() opens the rest
					// and moves to VIEW_OPENALL.
					dc_box[focus].setDire(2);
					viewStatus = VIEW_OPEN;	
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * In select mode the D-pad moves focus without wrapping: at focus 5 (row 1, column 2), RIGHT
	 * does nothing and DOWN gives 8.
	 */
	public void keyDown(int keyCode){
		switch(viewStatus){
		case VIEW_SHOWALL:
			if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
				closeAllBox();
				viewStatus = VIEW_CLOSEALL;
				upsetOrder();
			}
			break;
		case VIEW_SELECT:
			switch(keyCode){
			case KeyEvent.KEYCODE_DPAD_UP:
				if((focus/3)>0){
					focus -= 3;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if((focus/3)<2){
					focus += 3;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if((focus%3)>0){
					focus--;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if((focus%3)<2){
					focus++;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				off = 0;
				dc_box[focus].setDire(2);
				viewStatus = VIEW_OPEN;	
				break;
			}
			break;
		case VIEW_MSGBOX:
			switch(keyCode){
			case KeyEvent.KEYCODE_DPAD_CENTER:
			// BACK confirms the result message just as CENTER does.
			case KeyEvent.KEYCODE_BACK:
				isProcess = true;
				MainCanvas.mc.sound.start(0);
				break;
			}
			break;
		}
	}
	
	public void keyUp(int keyCode){
		
	}
	
	/**
	 * ID 0 adds the amount to gold; any other ID adds to TLData.item[ID-1], so {3, 2} adds 2 to
	 * item[2].
	 */
	private void savePlus(){
		if(boxItem[focus][0]==0){
			TLData.Gold += boxItem[focus][1];//刚刚开出来的东西被保存
			Debug.pl("获得金币："+boxItem[focus][1]);
		}else{
			TLData.item[boxItem[focus][0]-1] += boxItem[focus][1];//刚刚开出来的东西被保存
			Debug.pl("获得物品ID："+(boxItem[focus][0]-1)+",数量:"+boxItem[focus][1]);
		}
	}
	
	public void run(){
		// isProcess is set when the result message is confirmed. It is cleared before savePlus so
		// the reward is stored only once. Only fromWhere values 14, 3 and 20 lead to a process_set
		// call here; the map's chest (type 2) only sets isFinish, even when the map was last
		// resumed from the shop.
		if(isProcess){
			isProcess = false;
			savePlus();
			isFinish = true;
			if(MainCanvas.fromWhere==MainCanvas.SCREEN_MAINCITY){
				MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
			}else if(MainCanvas.fromWhere==MainCanvas.SCREEN_SHOP&&boxType!=TYPE_MAP){
				MainCanvas.mc.process_set(MainCanvas.SCREEN_SHOP);
			}else if(MainCanvas.fromWhere==MainCanvas.SCREEN_JINGJICHANG){
				MainCanvas.mc.process_set(MainCanvas.SCREEN_JINGJICHANG);
			}
		}else{
			switch(viewStatus){
			case VIEW_SHOWALL:
				// VIEW_SHOWALL holds at off 0 until the confirm input arrives.
				off--;
				if(off<0){
					off = 0;
				}
				break;
			case VIEW_WAITING:
				off--;
				if(off<0){
					off = 0;
					openAllBox();
					viewStatus = VIEW_SHOWALL;
				}
				break;	
			case VIEW_CLOSEALL:
				// The input handlers leave off at 0, so the next tick starts VIEW_MOVE0 and
				// shuffles a second time.
				off--;
				if(off<0){
					off = 0;
					viewStatus = VIEW_MOVE0;
					upsetOrder();
				}
				break;
			case VIEW_MOVE0:
				move0();
				break;
			case VIEW_MOVE1:
				move1();
				break;
			case VIEW_MOVE2:
				move2();
				break;
			case VIEW_MOVE3:
				move3();
				break;
			case VIEW_OPEN:
				off--;
				if(off<0){
					openAllBox();
					// Setting off to 10 keeps VIEW_OPENALL for 11 ticks (10 down to -1) before the
					// message appears.
					off = 10;
					viewStatus = VIEW_OPENALL;
				}
				break;
			case VIEW_OPENALL:
				off--;
				if(off<0){
					off= 0;
					openAllBox();
					msg = new Message();
					if(boxItem[focus][0]==0){
						msg.setMsg("恭喜您获得:金币", (byte)1, (byte)-1);
					}else{
						// The item name list is read only for this lookup and removed after it;
						// the ID-1 index matches the one savePlus uses.
						XmlData.readItemXML();
						msg.setMsg("恭喜您获得:"+((ItemData)XmlData.itemData.elementAt(boxItem[focus][0]-1)).getName(), (byte)1, (byte)-1);
						XmlData.removeItemData();
					}
					msg.showMsg();
					viewStatus = VIEW_MSGBOX;
				}
				break;
			case VIEW_MSGBOX:
				break;
			}
		}
	}
	
	/**
	 * Releases the background, chest animations and bitmaps and clears the arrays, so draw and run
	 * rely on fields that are null afterwards.
	 */
	public void free(){
		if(bgBox!=null){
			bgBox.free();
		}
		if(dc_box!=null){
			for(int i =0;i<dc_box.length;i++){
				if(dc_box[i]!=null){
					dc_box[i].removeAllImage();
					dc_box[i] = null;
				}			
			}
			dc_box = null;
		}
		if(image_X!=null){
			image_X.recycle();
			image_X = null;
		}
		if(img_queding!=null){
			img_queding.recycle();
			img_queding = null;
		}
		if(img_kuang!=null){
			img_kuang.recycle();
			img_kuang = null;
		}
		freeItemSrc();
		freeImageURL();
		freeLocation();
	}
	
	/**
	 * Also clears boxItem and itemURL after recycling the item icons.
	 */
	private void freeItemSrc(){
		recycleItemSrc();
		if(boxItem!=null){
			for(int i =0;i<boxItem.length;i++){
				boxItem[i] = null;
			}
			boxItem = null;
		}
		itemURL = null;
	}
	
	private void freeLocation(){
		location = null;
	}
	
	private void freeImageURL(){
		itemURL = null;
	}
	
	//切换当前显示状态
	public void process_set(int type){
		switch(viewStatus){
		default:
			this.viewStatus = type;
			switch(viewStatus){
			case VIEW_MOVE1:
				break;
			}
			break;
		}
	}//跳页面

}
