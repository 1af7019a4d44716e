/*
 * Wraps a MapElementGroup that is created by each init call and receives the draw and free calls.
 */
package android.tlcs.map;

import android.tlcs.game.MainGame;

import javax.microedition.lcdui.Graphics;

public class Map 
{
	MainGame mg;
	public MapElementGroup mapElementGroup;
	public Map(MainGame mg){
		this.mg = mg;
		init();
	}
	
	public void draw(Graphics g)
	{
		mapElementGroup.draw(g);
	}
	public void free() 
	{
		mapElementGroup.free();
	}

	public void init() 
	{
		mapElementGroup=new MapElementGroup();
	}
	
	public void run() {
	}
}
