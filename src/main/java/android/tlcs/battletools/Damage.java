/*
 * Shows a floating heal or damage number. The constructor picks the digit and sign images from
 * type and the critical flag. Each run lifts the text five pixels and frees the images once it
 * passes its limit. drawValue paints the sign and the digits, and for damage it can also paint a
 * looping effect.
 */
package android.tlcs.battletools;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class Damage {
	int x,y;		//坐标
	DCharacter dc;
	int value;
	/**
	 * Type 0 loads the heal images and any other value loads the damage images, but drawValue
	 * paints only when type is 0 or above zero.
	 */
	int type;			//0 加血		1 减血
	public boolean isOver;
	int moveY;
	
	public boolean isCri;
	public boolean isPlayTexiao;
	int offY = 85;
	
	int digits;
	Bitmap img_num_add;
	Bitmap img_num_reduce;
	
	Bitmap img_add;
	Bitmap img_reduce;
	
	DCharacter dc_texiao;
	
	public Damage(DCharacter dc,int x,int y, int value,int type, boolean isCri, boolean isPlayTexiao) {
		this.dc = dc;
		this.x = x;
		this.y = y;
		this.value = value;
		this.type = type;
		this.isCri = isCri;
		this.isPlayTexiao = isPlayTexiao;
		if (type == 0) {
			img_num_add = ImageCreat.createImage("/common/num4.png");
			img_add = ImageCreat.createImage("/common/nei7.png");
		}else {
			if (isCri) {
				img_num_reduce = ImageCreat.createImage("/common/num1.png");	
			}else {
				img_num_reduce = ImageCreat.createImage("/common/num3.png");
			}
			img_reduce = ImageCreat.createImage("/common/nei8.png");
			
			dc_texiao = new DCharacter(ResManager.getDAnimat("/sword1.role", 1));
			dc_texiao.isCirculate = true;
		}
		getValueDigits();
	}
	
	/**
	 * Counts decimal digits up to five: 1234 gives 4, any value above 9999 gives 5, and zero or a
	 * negative gives 1.
	 */
	private void getValueDigits() {
		if (value > 9999) {
			digits = 5;
		}else if (value > 999) {
			digits = 4;
		}else if(value > 99){
			digits = 3;
		}else if(value > 9){
			digits = 2;
		}else {
			digits = 1;
		}
	}
	
	public void drawValue(Graphics g){
		if (type == 0) {
			// The sign image sits left of the digits, and both shift left by digits times a
			// twentieth of the strip width. With 4 digits and a 200-pixel strip, the digits start
			// 40 pixels left of x. The sign is centred vertically against the digit strip.
			Tools.drawImage(g, img_add, x-img_add.getWidth()-digits*img_num_add.getWidth()/20, y-offY+moveY + (img_num_add.getHeight()-img_add.getHeight())/2, 0);
			Tools.drawNum(g, img_num_add, value, x-digits*img_num_add.getWidth()/20, y-offY+moveY, 0);
		}else if(type > 0){
			if (isPlayTexiao) {
				if (dc != null && !dc_texiao.isOver()) {
					dc_texiao.paint(g, x, y);
				}
			}
			Tools.drawImage(g, img_reduce, x-img_reduce.getWidth()-digits*img_num_reduce.getWidth()/20, y-offY+moveY + (img_num_reduce.getHeight()-img_reduce.getHeight())/2, 0);
			Tools.drawNum(g, img_num_reduce, value, x-digits*img_num_reduce.getWidth()/20, y-offY+moveY, 0);
		}
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}
	
	public void free(){
		if (type == 0) {
			if (img_num_add != null) {
				img_num_add.recycle();
				img_num_add = null;
			}
			if (img_add != null) {
				img_add.recycle();
				img_add = null;
			}
		}else {
			if (img_num_reduce != null) {
				img_num_reduce.recycle();
				img_num_reduce = null;
			}
			if (img_reduce != null) {
				img_reduce.recycle();
				img_reduce = null;
			}
			dc_texiao.removeAllImage();
			dc_texiao = null;
		}
	}

	public void run(){
		// moveY starts at 0, so the eleventh call brings it to -55, sets isOver and frees the
		// images at once.
		moveY -= 5;
		if (moveY < -50) {
			isOver = true;
		}
		if (isOver) {
			free();
		}
	}
	 
}
