/*
 * Title screen that draws a background with a prompt image blinking on and off. A key press or
 * touch only sets a flag; the next run call clears it and switches MainCanvas to the menu screen.
 * Images load in the constructor and are released by free.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.ImageCreat;

import javax.microedition.lcdui.Graphics;

public class Welcome {
	Bitmap img_fengmian;
	Bitmap img_renyijian;
	private boolean isBlick;
	/**
	 * 是否有按键进入游戏
	 */
	private boolean isProcess;
	private int loop;
	
	
	public Welcome() {
		initData();
	}
	public void draw(Graphics g) {
  	  //绘制背景
    	g.drawImage(img_fengmian,0, 0, 0);
    	if (!isBlick) {
    		// Subtraction binds before >>, so x is (SCREEN_WIDTH - width) / 2, centring the
    		// prompt; y sits two image heights above the bottom.
    		g.drawImage(img_renyijian, Bit.SCREEN_WIDTH-img_renyijian.getWidth()>>1, Bit.SCREEN_HEIGHT-img_renyijian.getHeight()*2, 0);
		}
	}
	public void free() {
		if (img_fengmian!=null) {
			img_fengmian.recycle();
			img_fengmian=null;
		}
		if (img_renyijian!=null) {
			img_renyijian.recycle();
			img_renyijian=null;
		}
		
	}
	public void initData() {
		img_fengmian=ImageCreat.createImage("/servermenu/644f6.png");
		img_renyijian=ImageCreat.createImage("/servermenu/644f1.png");
	}
	public void keyDown(int kc) {
        isProcess = true;
	}
	public void onTouch(int x, int y){
        isProcess = true;
  }
	public void run() {
		loop++;
		// loop resets after reaching 11, so the prompt toggles every 11 frames.
		if (loop>10) {
			isBlick=!isBlick;
			loop=0;
		}
		if (isProcess) {
			isProcess=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
	}
	}
}
