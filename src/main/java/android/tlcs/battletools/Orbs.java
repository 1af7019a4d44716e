/*
 * Moves an orb animation horizontally away from its start, 40 pixels per run. It goes rightward
 * when type is 0 and leftward otherwise, and it frees itself on arrival.
 */
package android.tlcs.battletools;

import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;

import javax.microedition.lcdui.Graphics;

/**
 * 宝珠特效
 *
 */
public class Orbs {
	public boolean isOver;
	DCharacter dc;
	int x,y;
	int type;
	int offX;
	int speed = 40;
	int distance;
	
	public Orbs(int sX,int sY,int endX,int type) {
		this.x = sX;
		this.y = sY;
		// The travel distance is endX minus 65. With endX 305 the distance is 240, so the sixth
		// run reaches offX 240 and ends the effect.
		this.distance = endX - 65;
		
		this.type = type;
		
		dc = new DCharacter(ResManager.getDAnimat("/shu_1.role", 1));
	}
	
	public void draw(Graphics g){
		if (dc != null) {
			if (type == 0) {
				dc.paint(g,x+offX,y);
			}else {
				dc.paint(g,x-offX,y);
			}
		}
	}
	
	public void free(){
		dc.removeAllImage();
		dc = null;
	}
	
	public void run(){
		offX += speed;
		if (offX >= distance) {
			isOver = true;
			free();
		}
	}
}
