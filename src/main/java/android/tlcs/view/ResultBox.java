/*
 * Shows a modal message box with a tiled frame, wrapped text and up to two image buttons.
 * setMessage picks the button style, loads the button-label, button-background and eight frame
 * bitmaps, and resets the command; show then lets draw paint it. drawButton records the top of the
 * button row in touchY, and onTouch hit-tests against it, so a touch is only recognised after a
 * draw. keyDown moves the focus between two buttons and copies it into cmdId for callers to read;
 * free hides the box and recycles every bitmap.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.Father;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * @category 结果提醒框
 *
 */
public class ResultBox implements Father {
	/**标题
	 */
	public static final int TITLE_WIN = 0;
	public static final int TITLE_LOSE = 1;
	public static final int TITLE_NOTITLE = 2;
	public static final int TITLE_NORMAL = 3;
	
	/**按钮样式
	 */
	public static final int BUTTONSTYLE_Y = 0;//确定
	public static final int BUTTONSTYLE_YN = 1;//确定、取消
	public static final int BUTTONSTYLE_ZHENXING = 2;
	public static final int BUTTONSTYLE_NOBUTTON = -1;//没有按钮
	
	
	Bitmap image_buttonBg;
	Bitmap[] image_u;
	/**存放按钮图片
	 */
	Bitmap[] image_button;
	/**弹出窗口标题的绘制所在的url
	 */
	String titleURL = "";
	/**窗口的标题类型
	 */
	int titleType;
	/** 提示框的是否正在显示
	 * 
	 */
	public boolean isShow;
	/**
	 * Value stored by setEvent and returned by getEvent; free resets it to 0.
	 */
	int event;
	/**
	 * Index of the chosen button: for two-button styles keyDown keeps it equal to buttonFocus (0
	 * left, 1 right); setMessage and free reset it to 0.
	 */
	int cmdId;
	/**提示文字内容
	 */
	String content = "";
	/**提示文字版颜色
	 */
	int fontColor;
	/**当前选中的按钮
	 */
	int buttonFocus;
	/**按钮触摸的y坐标
	 */
	int touchY;
	/**按钮样式
	 */
	int buttonStyle;

	public ResultBox() {
		initData();
	}

	@Override
	public void draw(Graphics g) {
		// Fixed box at (160,150) sized 1000x450; its background fill covers (190,180) to
		// (1130,570).
		draw(g,160,150,1000,450);
	}
	
	/**画出结果
	 * 
	 * @param w
	 * @param h
	 * @param g
	 */
	public void draw(int w,int h,Graphics g) {
		// Centres the box on screen, e.g. a 1000-wide box on a 1280-wide screen starts at x=140.
		draw(g, (Bit.SCREEN_WIDTH-w)/2, (Bit.SCREEN_HEIGHT-h)/2, w, h);
	}

	public void draw(Graphics g, int x, int y, int w, int h) {
		// Nothing is drawn until show(); free clears this flag before recycling, so a freed box is
		// not drawn with null frame images.
		if (isShow) {
			g.setColor(0x284C62);
			g.fillRect(x+30, y+30, w-60, h - 60);
			
			//---drawRect
			g.setClip(x+image_u[0].getWidth(),y+22,w-image_u[0].getWidth()-image_u[1].getWidth(),image_u[4].getHeight());
			// image_u[0..3] are the corners (top-left, top-right, bottom-left, bottom-right), [4]
			// the top edge, [5] the bottom edge, [6] the left edge and [7] the right edge. Each
			// edge is clipped to the gap between its corners and drawn three times: at the start,
			// centred on the screen and at the end. The centred copy lines up with the box only
			// when the box is horizontally centred.
			g.drawImage(image_u[4],x+image_u[0].getWidth(),y+22,0);
			g.drawImage(image_u[4],Bit.SCREEN_WIDTH/2-image_u[4].getWidth()/2,y+22,0);
			g.drawImage(image_u[4],x+w-image_u[1].getWidth()-image_u[4].getWidth(),y+22,0);
			g.setClip(x+image_u[0].getWidth(),y-22+h-image_u[5].getHeight(),w-image_u[0].getWidth()-image_u[1].getWidth(),image_u[5].getHeight());
			g.drawImage(image_u[5],x+image_u[0].getWidth(),y-22+h-image_u[5].getHeight(),0);
			g.drawImage(image_u[5],Bit.SCREEN_WIDTH/2-image_u[5].getWidth()/2,y-22+h-image_u[5].getHeight(),0);
			g.drawImage(image_u[5],x+w-image_u[5].getWidth()-image_u[1].getWidth(),y-22+h-image_u[5].getHeight(),0);
			g.setClip(x+22,image_u[0].getHeight()+y,image_u[6].getWidth(),h-image_u[0].getHeight()-image_u[1].getHeight());
			g.drawImage(image_u[6],x+22,image_u[0].getHeight()+y,0);
			g.drawImage(image_u[6],x+22,y+h-image_u[0].getHeight()-image_u[6].getHeight(),0);
			g.setClip(x-22+w-image_u[7].getWidth(),image_u[0].getHeight()+y,image_u[7].getWidth(),h-image_u[0].getHeight()-image_u[1].getHeight());
			g.drawImage(image_u[7],x-22+w-image_u[7].getWidth(),image_u[0].getHeight()+y,0);
			g.drawImage(image_u[7],x-22+w-image_u[7].getWidth(),y+h-image_u[0].getHeight()-image_u[7].getHeight(),0);
			// Restores a full-screen clip; without it the corners, buttons and text would be cut
			// to the last edge strip.
			g.setClip(0,0,Bit.SCREEN_WIDTH,Bit.SCREEN_HEIGHT);
			

			//---draw 4 conner
			g.drawImage(image_u[0], x, y, 0);
			g.drawImage(image_u[1], x + w - image_u[1].getWidth(), y, 0);
			g.drawImage(image_u[2], x, y + h - image_u[2].getHeight(), 0);
			g.drawImage(image_u[3], x + w - image_u[3].getWidth(), y + h
					- image_u[3].getHeight(), 0);

			//---draw button
			drawButton(g, x, y, w, h);

			//---draw String
			drawString(g, x, y, w);
		}
	}

	/**
	 * Places buttons on the box's bottom edge. One button is centred on the screen; two sit 50 px
	 * either side of the screen centre, e.g. with a 200-wide background on a 1280-wide screen they
	 * span 390–590 and 690–890. Labels are centred inside their background; any other count draws
	 * nothing and leaves touchY unchanged.
	 */
	private void drawButton(Graphics g, int x, int y, int w, int h) {
		if (image_button != null) {
			for (int i = 0; i < image_button.length; i++) {
				if (image_button.length == 1) {
					g.drawImage(image_buttonBg, (Bit.SCREEN_WIDTH-image_buttonBg.getWidth())/2, y + h-image_buttonBg.getHeight(), 0);
					g.drawImage(image_button[i], (Bit.SCREEN_WIDTH-image_buttonBg.getWidth())/2 +(image_buttonBg.getWidth() - image_button[i].getWidth()) / 2,
							y + h-image_buttonBg.getHeight()
									+ (image_buttonBg.getHeight() - image_button[i].getHeight()) / 2, 0);
					// touchY is the only link to onTouch, which tests the band from touchY to
					// touchY plus the background height.
					touchY = y + h-image_buttonBg.getHeight();
				} else if (image_button.length == 2) {
					if (i == 0) {
						g.drawImage(image_buttonBg, Bit.SCREEN_WIDTH / 2-image_buttonBg.getWidth()-50, y + h
								- image_buttonBg.getHeight(), 0);
						g.drawImage(image_button[i], Bit.SCREEN_WIDTH / 2-image_buttonBg.getWidth()-50 + (image_buttonBg
								.getWidth() - image_button[i].getWidth()) / 2,
								y + h-image_buttonBg.getHeight()
										+ (image_buttonBg.getHeight() - image_button[i]
												.getHeight()) / 2, 0);
					} else {
						g.drawImage(image_buttonBg, Bit.SCREEN_WIDTH / 2+50, y + h
								- image_buttonBg.getHeight(), 0);
						g.drawImage(image_button[i], Bit.SCREEN_WIDTH / 2+50 + (image_buttonBg
								.getWidth() - image_button[i].getWidth()) / 2,
								y + h-image_buttonBg.getHeight()
										+ (image_buttonBg.getHeight() - image_button[i]
												.getHeight()) / 2, 0);

					}
					touchY = y + h-image_buttonBg.getHeight();
				}
			}
		}
	}

	/**释放处于画面中的外部资源
	 * 
	 */
	private void freeButton() {
		// Recycles and nulls each bitmap, so a second call finds nulls and skips them, and the
		// null checks in drawButton and onTouch see nothing loaded.
		if(image_buttonBg!=null){
			image_buttonBg.recycle();
			image_buttonBg = null;
		}
		if(image_u!=null){
			for(int i = 0;i<image_u.length;i++){
				if(image_u[i]!=null){
					image_u[i].recycle();
					image_u[i] = null;
				}
			}
			image_u = null;
		}
		if (image_button != null) {
			for (int i = 0; i < image_button.length; i++) {
				if (image_button[i] != null) {
					image_button[i].recycle();
					image_button[i] = null;
				}
			}
			image_button = null;
		}
	}
	
	/**根据按钮样式重置按钮
	 * 
	 */
	private void initButton(){
		// Focus always restarts on the first button. BUTTONSTYLE_NOBUTTON and unknown styles fall
		// to default and leave image_button and image_buttonBg as they were, so after free they
		// stay null and no button is drawn or hit.
		buttonFocus = 0;
		switch (buttonStyle) {
		case BUTTONSTYLE_Y:
			image_button = new Bitmap[1];
			image_button[0] = ImageCreat
			.createImage("/font/zi_2.png");
			image_buttonBg = ImageCreat.createImage("/gui/u_14.png");
			break;
		case BUTTONSTYLE_YN:
			image_button = new Bitmap[2];
			image_button[0] = ImageCreat
					.createImage("/font/zi_55.png");
			image_button[1] = ImageCreat
					.createImage("/font/zi_56.png");
			image_buttonBg = ImageCreat.createImage("/gui/u_14.png");
			break;
		case BUTTONSTYLE_ZHENXING:
			image_button = new Bitmap[2];
			image_button[0] = ImageCreat
					.createImage("/font/zi_50.png");
			image_button[1] = ImageCreat
					.createImage("/font/zi_51.png");
			image_buttonBg = ImageCreat.createImage("/gui/u_14.png");
			break;
		default:
			break;
		}
	}
	
	private void initImage(){
		// Index i reads u_(i+2).png, so indices 0..7 hold u_2.png through u_9.png.
		image_u = new Bitmap[8];
		for(int i = 0;i<image_u.length;i++){
			image_u[i] = ImageCreat.createImage("/gui/u_"+(i+2)+".png");
		}
	}

	public void close() {
		free();
	}

	@Override
	public void free() {
		// Clearing isShow first keeps draw from touching the bitmaps recycled below.
		isShow = false;
		titleURL = null;
		event = 0;
		cmdId = 0;
		freeButton();
	}
	/**释放图片资源
	 * 
	 */
	public void freeRes(){
		// Unlike free, keeps isShow, text, event and cmdId; images must be reloaded through
		// setMessage or init before a visible box draws again.
		freeButton();
	}

	public int getCmdId() {
		return cmdId;
	}

	public int getEvent() {
		return event;
	}

	@Override
	public void init() {
		// Loads buttons for whatever buttonStyle the last setMessage set; before any call it is 0,
		// the single-button style.
		initButton();
		initImage();
	}

	@Override
	public void initData() {
	}

	public boolean isShow() {
		return isShow;
	}

	@Override
	public void keyDown(int code) {
		// Codes match Android key codes: 4 is back, 21 left, 22 right. Only the one-button style
		// closes on back; the two-button styles only move the focus, clamped to
		// 0..image_button.length-1, and the box stays open.
		switch (buttonStyle) {
		case BUTTONSTYLE_Y:
			switch (code) {
			case 4://返回键
				close();
				break;
			}
			break;
		case BUTTONSTYLE_ZHENXING:
		case BUTTONSTYLE_YN:
			switch (code) {
			case 21://左
				if (buttonFocus > 0) {
					buttonFocus--;
					cmdId = buttonFocus;
				}
				break;
			case 22://右
				if (buttonFocus < image_button.length - 1) {
					buttonFocus++;
					cmdId = buttonFocus;
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void keyUp(int code) {
	}

	@Override
	public void process_set(int event) {
	}

	@Override
	public void run() {
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	/**显示提示框
	 * @param content 需要显示的文本
	 * @param fontColor 文字版颜色
	 */
	public void setMessage(int titleType,int buttonStyle,String content, int fontColor) {
		// Must come before show(), because it loads the frame and button images that draw
		// dereferences; cmdId returns to 0 so an earlier choice is not reported.
		this.titleType = titleType;
		this.content = content;
		this.fontColor = fontColor;
		this.buttonStyle = buttonStyle;
		initButton();
		initImage();
		cmdId = 0;
	}
	
	public void setTitle(String url){
		// The url argument is not stored; only the title type becomes TITLE_NORMAL.
		setTitleType(TITLE_NORMAL);
	}
	
	public void setTitleType(int type){
		this.titleType = type;
	}

	public void show() {
		isShow = true;
	}
	
	/**显示文字
	 * 
	 * @param g
	 */
	private void drawString(Graphics g, int x, int y, int w){
		// Text starts 140 px right of and 100 px below the box corner and wraps at w-250, e.g. 750
		// px for the default 1000-wide box.
		Tools.drawMultiString(g, content, x + 140, y + 100, fontColor, w-250, 0, Tools.FontMediumBold);	
	}
	

	/**
	 * actionId selects which of two buttons is tested (0 left, 1 right) rather than a touch phase.
	 * A hit plays sound 0 and returns true; anything else returns false. Bounds are exclusive and
	 * use touchY from the last drawButton, so before the first draw the band starts at y=0.
	 */
	public boolean onTouch(int actionId,int x,int y){
		boolean back = true;
		if(image_buttonBg!=null){
			if(y>touchY&&y<touchY+image_buttonBg.getHeight()){
				if(image_button.length ==1 ){
					if(x>(Bit.SCREEN_WIDTH-image_buttonBg.getWidth())/2&&x<(Bit.SCREEN_WIDTH+image_buttonBg.getWidth())/2){
						MainCanvas.mc.sound.start(0);
						return back;
					}
				}else if(image_button.length==2){
					if(actionId ==0){
						if(x>Bit.SCREEN_WIDTH/2-image_buttonBg.getWidth()-50&&x<Bit.SCREEN_WIDTH/2-50){
							MainCanvas.mc.sound.start(0);
							return back;
						}
					}else if(actionId == 1){
						if(x>Bit.SCREEN_WIDTH/2+50&&x<Bit.SCREEN_WIDTH/2+50+image_buttonBg.getWidth()){
							MainCanvas.mc.sound.start(0);
							return back;
						}
					}	
				}
				return false;
			}
		}
		return false;
	}
}
