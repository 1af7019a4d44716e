/*
 * Shows a buff icon as an animation chosen by type and keeps its round count. The constructor
 * loads the animation at once, draw paints it, and free releases its images.
 */
package android.tlcs.battletools;

import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;

import javax.microedition.lcdui.Graphics;

public class BuffIcon {
	int type;
	int round;
	public DCharacter dc;
	/**
	 * initRes indexes this table by type, so type must be 0 to 4.
	 */
	String[] name = new String[]{
			"jueduifangyu1_z",
			"kuchujueze1_z",
			"linghunjiasuo1_z",
			"yuansuyinji1_z",
			"weishe1_z",
	};
	
	public BuffIcon(int type,int round) {
		this.type = type;
		this.round = round;
		initRes();
	}
	
	public void draw(Graphics g,int x,int y){
		dc.paint(g,x, y);
	}
	
	public void free(){
		if (dc != null) {
			dc.removeAllImage();
			dc = null;
		}
	}
	/**
	 * 获得回合数
	 * @return round
	 */
	public int getRound() {
		return round;
	}
	/**
	 * 类型
	 * @return type
	 */
	public int getType() {
		return type;
	}
	
	public void initRes(){
		String nameSting;
		nameSting = name[type];
		// The path is built as "/" + name + ".role", so type 2 loads "/linghunjiasuo1_z.role".
		dc = new DCharacter(ResManager.getDAnimat("/"+nameSting+".role",4));
	}
	
	/**
	 * 设置回合数
	 * @param round
	 */
	public void setRound(int round) {
		this.round = round;
	}
	
	/**
	 * 类型
	 * @param type
	 */
	public void setType(int type) {
		// Only the field changes here; the loaded animation stays until initRes runs again.
		this.type = type;
	}
	
	
}
