/*
 * Shows dodge text that floats up from a point, centred on x. Each run raises it 20 pixels. After
 * six calls offY is -120, which is below -100, so it is marked over and its image is freed.
 */
package android.tlcs.battletools;

import android.graphics.Bitmap;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class Dodge {
	public boolean isOver;
	Bitmap img_shanbi;
	int offY;
	int speed_y = 20;
	int x,y;
	
	public Dodge(int x,int y) {
		this.x = x;
		this.y = y;
		img_shanbi = ImageCreat.createImage("/common/shanbi.png");
	}
	
	public void draw(Graphics g){
		if (img_shanbi != null) {
			Tools.drawImage(g, img_shanbi, x-img_shanbi.getWidth()/2, y+offY-75, 0);
		}
	}
	
	public void free(){
		if (img_shanbi != null) {
			img_shanbi.recycle();
			img_shanbi = null;
		}
	}
	
	public void run(){
		offY -= speed_y;
		if (offY < -100) {
			isOver = true;
		}
		if (isOver) {
			free();
		}
	}
}
