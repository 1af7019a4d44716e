/*
 * Plays a dice animation that rises and falls. Each draw paints the die, then moves it and slows
 * it. The die stops on the face given by number.
 */
package android.tlcs.battletools;

import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;

import javax.microedition.lcdui.Graphics;

public class Dice {
	public boolean isOver;
	int x,y;
	DCharacter dc;
	int speed;
	int initSpeed;
	int addSpeed;
	int number;
	
	public Dice(int x, int y, int speed, int addSpeed, int number) {
		this.x = x;
		this.y = y;
		this.speed = speed;
		this.initSpeed = speed;
		this.addSpeed = addSpeed;
		this.number = number;
		
		dc = new DCharacter(ResManager.getDAnimat("/sezi.role", 6));
	}
	
	public void draw(Graphics g){
		if (dc != null) {
			dc.paint(g, x, y);
			if (!isOver) {
				// With speed 10 and addSpeed 2, the steps are 10, 8 and so on down to -10. These
				// steps sum to zero, so y is back at its start when speed reaches -12 and the roll
				// ends.
				y -= speed;
				speed -= addSpeed;
				if (speed < -initSpeed) {
					speed = initSpeed;
					isOver = true;
					setDcDire(number);
				}
			}
		}
	}
	
	public void free(){
		dc.removeAllImage();
		dc = null;
	}
	
	public void setDcDire(int dire){
		dc.setDire(dire);
	}
}
