package android.tlcs.utils;

import javax.microedition.lcdui.Graphics;

/**
 * The life cycle a screen part or effect keeps: init/initData to load, run and draw each frame,
 * keyDown/keyUp for keys, process_set to switch its state, free to let go of its images.
 */
public interface Father {
	public void draw(Graphics g);

	public void free();

	public void init();

	public void initData();

	public void keyDown(int keyCode);

	public void keyUp(int keyCode);

	public void process_set(int process);

	public void run();
}
