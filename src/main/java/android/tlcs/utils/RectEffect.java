/*
 * Animates four corner bitmaps of a frame: the constructor loads images chosen by id and fixes
 * corner positions, move() shifts one shared offset, and drawRect() applies it to each corner.
 * free() recycles the bitmaps, so drawRect must not be called afterwards.
 */
package android.tlcs.utils;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * Title: 矩形框效果
 * 
 */
public class RectEffect implements Father {

	public static final int COLOR_LIGHTGRAY=0;
	public static final int COLOR_GREEN=1;
	public static final int COLOR_BLUE=2;
	public static final int COLOR_PURPLE=3;
	public static final int COLOR_YELLOW=4;
	
	
	Bitmap image_rect[] = new Bitmap[4];
	int off;
	int step;
	int[][] location=new int[4][2];
	int id;
	public RectEffect(int id){
		this.id=id;
		init();
		initData();
	}
	public void draw(Graphics g) {
	}
	public void drawRect(Graphics g){
	    g.drawImage(image_rect[0], location[0][0]+off, location[0][1]+off, 0);
	    g.drawImage(image_rect[1], location[1][0]-off, location[1][1]+off, 0);
	    g.drawImage(image_rect[2], location[2][0]+off, location[2][1]-off, 0);
	    g.drawImage(image_rect[3], location[3][0]-off, location[3][1]-off, 0);
	}
	public void free() {
		if (image_rect != null) {
			for (int i = 0; i < image_rect.length; i++) {
				if (image_rect[i] != null) {
					image_rect[i].recycle();
					image_rect[i] = null;
				}
			}
			image_rect = null;
		}
		location=null;
	}

	public void init() {
		for(int i=0;i<image_rect.length;i++){
			 // For id 0 this loads /gui/k1_1.png through /gui/k1_4.png, one per corner in location
			 // order.
			 image_rect[i] = ImageCreat.createImage("/gui/k"+(id+1)+"_"+(i+1)+".png");
		}
	}

	public void initData() {
		location[0][0]=80;
		location[0][1]=100;
		location[1][0]=700;
		location[1][1]=100;
		
		location[2][0]=80;
		location[2][1]=530;
		location[3][0]=700;
		location[3][1]=530;
		
		
		step=1;
		off=0;
	}
	public void keyDown(int keyCode) {
		
	}

	public void keyUp(int keyCode) {
		
	}

	public void move() {
		// off swings between -4 and 4: from 0 it rises to 4, the step flips, and it falls to -4;
		// positive values pull every corner inward.
		off+=step;
		if(Math.abs(off)>=4)
			step=-step;
	}

	public void process_set(int type) {
		

	}

	public void run() {


	}

}
