/*
 * Holds, draws and handles input for one on-screen message box. A caller sets the text and type
 * with setMsg, may call setTime or setOldTime, then calls showMsg, which loads the type's images
 * into msgImg and marks the box visible. Each frame, draw paints the frame, buttons and wrapped
 * text, while key and onTouch read input. closeMsg hides the box and frees msgImg, so drawKuang
 * and onTouch depend on showMsg having loaded images for the current type.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class Message {
		
	private boolean isShow = false;
	private byte msgType = -1;//消息类型
	private byte msgEvent = -1;//消息事件
	private String zjMoney = "";
	private int maxNum = 0;
	private int sellMoney=0;
	private String msgTitle = "";
	private String msgInfo = "";
	private String buttonString1 = "";
	private String buttonString2 = "";
	private String numberString;
	private Bitmap[] msgImg;
	/**
	 * Image names used by loadRes: names starting with "z" load from /font/, all others from
	 * /gui/. In drawKuang, index 0 is the frame, 1 and 5 are button backgrounds, and 3, 4 and 6
	 * are drawn centered over those buttons.
	 */
	private String[] strName ={"u_0","u_14","u_15","zi_2","zi_3","u_14","zi_2"} ;
	private String inputStr = "";
	/**
	 * Remaining countdown seconds, recomputed by run from savedTime and startTime while it is
	 * positive.
	 */
	private int time = 0;
	private boolean showIcon = true;
	private int savedTime = 0;
	private long startTime = 0;
	private int zuo;
	private int top;
	private int cmdID = 0;
	/**
	 * Start moment for TYPE_VANISH, set through setOldTime; draw closes the box once 2000 ms have
	 * passed since it.
	 */
	private long oldtime=0;
	/**
	 * Type 0 is the value that closeMsg and showMsg test: a type-0 message is never marked shown,
	 * and closing it does not free images.
	 */
	public static final byte TYPE_CORNER = 0;//无提示框
	public static final byte TYPE_TIPS = 1;//确定提示框
	public static final byte TYPE_REPLY = 2;//是否提示框
	public static final byte TYPE_TEACHER = 3;//教程提示框
	public static final byte TYPE_NONE = 0X10;
	public static final byte TYPE_REPLY_STATIC = 4;//静态确定取消提示框
	public static final byte TYPE_TRIPLE = 0X11;//决定取消转动提示框
	public static final byte TYPE_VANISH=0X13;//淡出提示框
	/**
	 * Clears text, event and button selection and hides the box; for any type but 0 the images are
	 * recycled, so the next showMsg must reload them.
	 */
	public void closeMsg(){
		setStrMsg("");
		setMsgEvent((byte)-1);
		setShow(false);
		setCmdID(0);
		if (getMsgType() != 0) {
			free();
		}
	}
	
	/**
	 * 绘制
	 * @param g 
	 */
	public void draw(Graphics g) {
		// Updates the countdown before painting.
		run();
		switch (getMsgType()) {
		case TYPE_TIPS: {
			drawKuang(g);
			// Text x is fixed left of centre, shifted by zuo, and wraps at 170 px; y starts 45 px
			// above top.
			int x = (Bit.SCREEN_WIDTH - 230) / 2 - 30;
			int y =  top - 45;
			g.setColor(0xffffff);
			Tools.drawMultiString(g, getStrMsg(), x-zuo, y, 0, 170, 1, Tools.FontMediumBold);
		}
			break;
		case TYPE_REPLY: {
			drawKuang(g);
			int x = (Bit.SCREEN_WIDTH - 230) / 2 -100;
			int y = top - 30;
			g.setColor(0xffffff);
			Tools.drawMultiString(g, getStrMsg(), x, y, 0, 170, 1, Tools.FontMediumBold);
		}
			break;
		case TYPE_NONE: {
			drawKuang(g);
			int x = (Bit.SCREEN_WIDTH-250)/2+30;
			int y =top-30;
			g.setColor(0xffffff);
			Tools.drawMultiString(g,getStrMsg(), x, y, 0, 190, 1, Tools.FontMediumBold);
		}
			break;
		case TYPE_VANISH: {
			// 显示两秒后自动关闭
			if(System.currentTimeMillis()-oldtime<2000l){
			drawKuang(g);
			int x = (Bit.SCREEN_WIDTH-310)/2+30;
			int y =top;
			Tools.drawMultiString(g,getStrMsg(), x, y, 0, 250, 1, Tools.FontMediumBold);
			}else{
				closeMsg();
			}
		}
			break;
		}
	}
	/**
	 * 绘制框
	 * @param g
	 */
	public void drawKuang(Graphics g) {
		// The frame size is read before the null check below, so msgImg[0] must already be loaded;
		// the frame is centered on screen.
		int w = msgImg[0].getWidth();
		int h = msgImg[0].getHeight();
		int x = (Bit.SCREEN_WIDTH - w) / 2;
		int y = (Bit.SCREEN_HEIGHT - h) / 2;
		g.setColor(g.getColor());
		if (msgImg[0] != null) {
			Tools.drawImage(g, msgImg[0], x, y, 0);
		}
		switch (msgType) {
		case TYPE_TIPS: {
			// One button (image 5) is centered horizontally at y 420, with image 6 centered inside
			// it; onTouch tests a widened version of this area.
			Tools.drawImage(g, msgImg[5],
					(Bit.SCREEN_WIDTH - msgImg[5].getWidth()) / 2, 420,
					0);
			Tools.drawImage(g, msgImg[6],
					(Bit.SCREEN_WIDTH - msgImg[6].getWidth()) / 2,
					(msgImg[5].getHeight() - msgImg[6].getHeight()) / 2 + 420,
					0);
			break;
		}
		case TYPE_REPLY: {
			// Two button backgrounds sit at x 410 and 660 (i*250+410), y 420, with images 3 and 4
			// centered on them; onTouch's msgType1 0 and 1 test these same positions.
			for (int i = 0; i < 2; i++) {
				Tools.drawImage(g, msgImg[1],
						i * 250 + 410, 420,
						0);
			}
			Tools.drawImage(g, msgImg[3],
					(msgImg[1].getWidth() - msgImg[3].getWidth()) / 2 + 410,
					(msgImg[1].getHeight() - msgImg[3].getHeight()) / 2 + 420,
					0);
			Tools.drawImage(g, msgImg[4],
					(msgImg[1].getWidth() - msgImg[4].getWidth()) / 2 + 660,
					(msgImg[1].getHeight() - msgImg[4].getHeight()) / 2 + 420,
					0);
			break;
		}
		case TYPE_TEACHER: {
			Tools.drawImage(g,msgImg[1],(Bit.SCREEN_WIDTH-msgImg[1].getWidth())/2,310,0);
			Tools.drawImage(g,msgImg[3],(Bit.SCREEN_WIDTH-msgImg[3].getWidth())/2,316,0);
			// buttonString1 is set only by the three-argument setMsg.
			Tools.drawString(g, buttonString1, Bit.SCREEN_WIDTH/2, 333, 0x402B03, 32, true,0xFCF259, 0);
			break;
		}
		case TYPE_REPLY_STATIC:{
			// Buttons sit at x 174 and 338 (i*164+174), y 310, with their labels at y 316; onTouch
			// gives no hit area for this type.
			for (int i = 0; i < 2; i++) {
				Tools.drawImage(g, msgImg[1],
						i * 164 + 174, 310,
						0);
			}
			Tools.drawImage(g, msgImg[3],
					(msgImg[1].getWidth() - msgImg[3].getWidth()) / 2 + 174,
					316,
					0);
			Tools.drawImage(g, msgImg[4],
					(msgImg[1].getWidth() - msgImg[4].getWidth()) / 2 + 338,
					316,
					0);
		}break;
		}
	}
	/**
	 * 释放
	 */
	public void free() {
		// Recycles each bitmap and drops the array, so a second call does nothing.
		if (msgImg != null) {
			for (int i = 0; i < msgImg.length; i++) {
				if (msgImg[i] != null) {
					msgImg[i].recycle();
					msgImg[i] = null;
				}
			}
			msgImg = null;
		}
	}
	/**
	 * 获取命令id
	 * @return
	 */
	public int getCmdID() {
		return cmdID;
	}
	/**
	 * 获取最大值
	 * @return
	 */
	public int getMaxNum() {
		return maxNum;
	}
	/**
	 * 获取消息事件
	 * @return
	 */
	public byte getMsgEvent() {
		return msgEvent;
	}
	/**
	 * 获取消息标题
	 * @return
	 */
	public String getMsgTitle() {
		return msgTitle;
	}
	/**
	 * 获取消息类型
	 * @return
	 */
	public byte getMsgType() {
		return msgType;
	}
	/**
	 * 获取数字
	 * @return
	 */
	public int getNumber() {
		// numberString is assigned only in setNumber; "" reads as 0 and "-1" reads as 1, so after
		// setNumber(-1) this returns 1.
		if (numberString.equals("")==true){
			return 0;
		}
		else if (numberString.equals("-1")==true){
			return 1;
		}
		return Integer.parseInt(numberString);
	}
	/**
	 * 获取字符串数字
	 * @return
	 */
	public String getNumberString() {
		// Applies the same "-1" to "1" mapping as getNumber, but returns an empty string
		// unchanged.
		if (numberString.equals("-1")==true)
			return "1";
		return numberString;
	}
	/**
	 * 获得出售金钱
	 * @return
	 */
	public int getSellMoney() {
		return sellMoney;
	}
	/**
	 * 获取字符串类型信息
	 * @return
	 */
	public String getStrMsg() {
		return msgInfo;
	}
	/**
	 * 获取字符串
	 * @return
	 */
	public String getString() {
		return inputStr;
	}
	/**
	 * 获取时间
	 * @return
	 */
	public int getTime() {
		return time;
	}
	/**
	 * 获取top坐标
	 * @return
	 */
	public int getTop() {
		return top;
	}
	/**
	 * 获取战胜金钱
	 * @return
	 */
	public String getZjMoney() {
		return zjMoney;
	}
	/**
	 * 获取左坐标
	 * @return
	 */
	public int getZuo() {
		return zuo;
	}
	/**
	 * 是否显示
	 * @return
	 */
	public boolean isShow() {
		return isShow;
	}
	/**
	 * 是否显示图标
	 * @return
	 */
	public boolean isShowIcon() {
		return showIcon;
	}
	/**
	 * 按键事件操作
	 * @param key
	 */
	public void key(int key) {
		switch (getMsgType()) {
		// TYPE_TIPS has no break and falls into TYPE_TEACHER, so key 23 closes both types. In
		// Android's KeyEvent, 4, 21, 22 and 23 are BACK, DPAD_LEFT, DPAD_RIGHT and DPAD_CENTER.
		case TYPE_TIPS: {
		}
		case TYPE_TEACHER: {
			switch (key) {
			case 23: {
				closeMsg();
			}
				break;
			}
		}
			break;
		case TYPE_REPLY: {
			// Key 4 closes the box; left and right move cmdID within 0..1 without wrapping.
			switch (key) {
			case 4: {
				closeMsg();
			}
				break;
			case 21: {
				if (getCmdID() > 0) {
					setCmdID(getCmdID() - 1);
				}
			}
				break;
			case 22: {
				if (getCmdID() < 1) {
					setCmdID(getCmdID() + 1);
				}
			}
				break;
			}
		}
			break;
		case TYPE_TRIPLE: {
			// cmdID cycles through 0, 1 and 2 with wraparound: right from 2 gives 0, and left from
			// 0 gives 2.
			switch (key) {
			case 22: {
				if (cmdID == 2)
					cmdID = 0;
				else
					cmdID++;
			}
				break;
			case 21: {
				if (cmdID == 0)
					cmdID = 2;
				else
					cmdID--;
			}
				break;
			}
		}
			break;
		}
	}
	/**
	 * 加载资源
	 */
	public void loadRes() {
		// Each type loads the leading names of strName. TIPS needs all 7 because drawKuang uses
		// indices 5 and 6; VANISH also loads strName.length, which is 7. Type 0 and unlisted types
		// leave msgImg as it was.
		switch (getMsgType()) {
		case TYPE_TIPS: {
			msgImg = new Bitmap[7];
			for (int i = 0; i < 7; i++) {
				if (strName[i].substring(0, 1).equals("z")) {
					msgImg[i] = ImageCreat.createImage("/font/" + strName[i] +".png");
				}else {
					msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
				}
			}
		}break;
		case TYPE_TEACHER: {
			msgImg = new Bitmap[5];
			for (int i = 0; i < 5; i++) {
				if (strName[i].substring(0, 1).equals("z")) {
					msgImg[i] = ImageCreat.createImage("/font/" + strName[i] +".png");
				}else {
					msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
				}
			}
		}break;
		case TYPE_REPLY: {
			msgImg = new Bitmap[5];
			for (int i = 0; i < 5; i++) {
				if (strName[i].substring(0, 1).equals("z")) {
					msgImg[i] = ImageCreat.createImage("/font/" + strName[i] +".png");
				}else {
					msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
				}
			}
		}
			break;
		case TYPE_NONE: {
			msgImg = new Bitmap[5];
			for (int i = 0; i < 5; i++) {
				if (strName[i].substring(0, 1).equals("z")) {
					msgImg[i] = ImageCreat.createImage("/font/" + strName[i] +".png");
				}else {
					msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
				}
			}
		}break;
		case TYPE_VANISH: {
			msgImg = new Bitmap[strName.length];
			for (int i = 0; i < msgImg.length; i++) {
				if (strName[i].substring(0, 1).equals("z")) {
					msgImg[i] = ImageCreat.createImage("/font/" + strName[i] +".png");
				}else {
					msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
				}
			}
		}break;
		case TYPE_TRIPLE: {
			msgImg = new Bitmap[5];
			for (int i = 0; i < 5; i++) {
				if (strName[i].substring(0, 1).equals("z")) {
					msgImg[i] = ImageCreat
							.createImage("/font/" + strName[i] + ".png");
				} else {
					msgImg[i] = ImageCreat
							.createImage("/gui/" + strName[i] + ".png");
				}
			}
		}
			break;
		case TYPE_REPLY_STATIC:{
			msgImg = new Bitmap[5];
			for (int i = 0; i < 5; i++) {
				if (strName[i].substring(0, 1).equals("z")) {
					msgImg[i] = ImageCreat.createImage("/font/" + strName[i] +".png");
				}else {
					msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
				}
			}
		}break;
		
		}

	}
	/**
	 * 触碰事件操作
	 * @param msgType1
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean onTouch(int msgType1, int x, int y) {
		// Returns true, after playing sound 0, only when the point hits a button; every other
		// case, and every other type, returns false. For TIPS the hit box is 50 px wider than
		// image 5 on each side and runs from y 400 to image 6's height plus 440. For REPLY,
		// msgType1 chooses the left (0) or right (1) button.
		boolean flag = true;
		switch (msgType) {
		case TYPE_TIPS: {
			if (x > (Bit.SCREEN_WIDTH - msgImg[5].getWidth()) / 2-50
					&& x < (Bit.SCREEN_WIDTH + msgImg[5].getWidth()) / 2+50
					&& y > 400 && y < msgImg[6].getHeight() + 440) {
				MainCanvas.mc.sound.start(0);
				return flag;
			}
		}
			break;
		case TYPE_REPLY: {
			if (y > 420 && y < msgImg[1].getHeight() + 420) {
				if (msgType1 == 0) {
					if (x > 410 && x < msgImg[1].getWidth() + 410) {
						MainCanvas.mc.sound.start(0);
						return flag;
					}
				} else if (msgType1 == 1) {
					if (x > 660 && x < msgImg[1].getWidth() + 660) {
						MainCanvas.mc.sound.start(0);
						return flag;
					}
				}
			}
		}
			break;
		}
		return false;
	}

	public void run() {
		// time becomes savedTime minus whole elapsed seconds. For example, savedTime 30 after 12.5
		// s gives 18. A negative result, such as -1 at 31 s, is reset to 0 on the next call.
		if (getTime() > 0) {
			int second = (int) ((System.currentTimeMillis() - startTime) / 1000);
			setTime(savedTime - second);
		} else {
			setTime(0);
		}
	}

	public void setCmdID(int cmdID) {
		this.cmdID = cmdID;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	/**
	 * 设置消息
	 * @param str 字符串
	 * @param msgType1 消息类型
	 * @param msgEvent1 消息事件
	 */
	public void setMsg(String str, byte msgType1, byte msgEvent1) {
		// Uses a fixed title and sets both button strings; the four-argument form leaves the
		// button strings unchanged.
		setMsg("提示", str, msgType1, msgEvent1);
		buttonString1 = "确  定";
		buttonString2 = "取  消";
	}
	/**
	 * 设置消息
	 * @param title 抬头
	 * @param msg 消息
	 * @param msgType1 消息类型
	 * @param msgEvent1 消息事件
	 */
	public void setMsg(String title, String msg, byte msgType1, byte msgEvent1) {
		setMsgTitle(title);
		setStrMsg(msg);
		setMsgType(msgType1);
		setMsgEvent(msgEvent1);
		// top is reset to 50 px above the vertical centre and zuo to 0, so draw's offsets start
		// from those values for each new message.
		setTop(Bit.SCREEN_HEIGHT / 2 - 50);
		setZuo(0);
	}

	/**
	 * 设置消息事件
	 */
	public void setMsgEvent(byte msgEvent) {
		this.msgEvent = msgEvent;
	}
	/**
	 * 设置消息标题
	 * @param msgTitle
	 */
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	/**
	 * 设置消息类型
	 * @param msgType
	 */
	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}
	/**
	 * 设置数字
	 * @param i
	 */
	public void setNumber(int i) {
		// Caps at maxNum with no lower bound. For example, with maxNum 5, setNumber(9) stores "5"
		// and setNumber(-1) stores "-1".
		if (i > getMaxNum())
			i = getMaxNum();
		numberString = i+"";
	}
	/**
	 * 设置字符串
	 * @param s
	 */
	public void setString(String s) {
		inputStr = s;
	}
	public void setOldTime(long s){
		this.oldtime=s;
	}
	/**
	 * 设置卖出金额
	 * @param sellMoney
	 */
	public void setSellMoney(int sellMoney) {
		this.sellMoney = sellMoney;
	}
	/**
	 * 设置是否显示
	 * @param isShow
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	/**
	 * 设置是否显示图标
	 * @param showIcon
	 */
	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}
	/**
	 * 设置显示消息字符串
	 * @param msg
	 */
	public void setStrMsg(String msg) {
		msgInfo = msg;
	}
	/**
	 * 设置时间
	 * @param time
	 */
	public void setTime(int time) {
		this.time = time;
	}
	/**
	 * 设置顶部坐标
	 * @param top
	 */
	public void setTop(int top) {
		this.top = top;
	}
	/**
	 * 设置战胜金额
	 * @param zjMoney
	 */
	public void setZjMoney(String zjMoney) {
		this.zjMoney = zjMoney;
	}
	/**
	 * 设置左坐标
	 * @param zuo
	 */
	public void setZuo(int zuo) {
		this.zuo = zuo;
	}
	/**
	 * 显示消息
	 */
	public void showMsg() {
		// Images must be loaded before draw or onTouch; type 0 loads nothing and stays hidden.
		loadRes();
		if (getMsgType() != 0) {
			setShow(true);
		}
		// The countdown starts only if setTime was given a positive value before this call;
		// savedTime keeps that starting value for run.
		if (getTime() > 0) {
			startTime = System.currentTimeMillis();
			savedTime = getTime();
		}
	}
	
}
