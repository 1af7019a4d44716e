/*
 * Shows a portrait and a text line revealed one character per step. In VIEW_DIALOG each draw or
 * run call advances strIndex by one until the whole string is visible, and the center key jumps to
 * the end while text is still appearing. process_set frees the bitmaps of the old view and loads
 * those of the new one; isProcess makes draw skip while that swap runs.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

public class Dialog {
	public static final int ALIGN_LEFTTOP = 0;
	public static final int ALIGN_RIGHTTOP = 1;
	public static final int ALIGN_LEFTBOTTOM = 2;
	public static final int ALIGN_RIGHTBOTTOM = 3;

	public static final int VIEW_FREETIME = 0;
	public static final int VIEW_DIALOG = 1;

	Bitmap image_head, image_button_bg, image_button;
	int viewStatus;

	String str_dialog;
	int strIndex;
	int align;

	boolean isProcess;

	/**
	 * True while characters remain to reveal; cleared once nextString finds strIndex at the end of
	 * the string.
	 */
	boolean moveing;

	public Dialog(String str) {
		str_dialog = str;
		initData();
	}

	public Dialog(String str, int align) {
		str_dialog = str;
		this.align = align;
		initData();
	}

	private void drawDialog(Graphics g) {
		g.drawImage(image_head, 0, 0, 0);

		// Only the first strIndex characters are drawn, so strIndex must stay within 0..length.
		Tools.drawString(g, str_dialog.substring(0, strIndex), 180, 50, 350,
				32, 0xffffff, 32, true, 0);
	}

	private void freeDialog() {
		if (image_head != null) {
			image_head.recycle();
			image_head = null;
		}
		if (image_button_bg != null) {
			image_button_bg.recycle();
			image_button_bg = null;
		}

		if (image_button != null) {
			image_button.recycle();
			image_button = null;
		}
	}

	private void initDialog() {
		image_head = ImageCreat.createImage("/face_r/t_00.png");
		image_button_bg = ImageCreat.createImage("/gui/u_22.png");
		image_button = ImageCreat.createImage("/font/zi_2.png");
	}

	private void key_Dialog(int key) {
		switch (key) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// skip the typing animation and show the whole text
			if (moveing) {
				strIndex = str_dialog.length();
			}
			break;
		}
	}

	private void runDialog() {
		nextString();
	}

	public void draw(Graphics g) {
		if (!isProcess) {
			switch (viewStatus) {
			case VIEW_DIALOG:
				// Drawing also advances the reveal by one character, in addition to any run call.
				drawDialog(g);
				runDialog();
				break;
			}
		}
	}

	public void free() {
		if (image_head != null) {
			image_head.recycle();
			image_head = null;
		}
		if (image_button_bg != null) {
			image_button_bg.recycle();
			image_button_bg = null;
		}

		if (image_button != null) {
			image_button.recycle();
			image_button = null;
		}
	}

	public int getStrIndex() {
		return strIndex;
	}

	public void initData() {
		strIndex = 0;
		// -1 matches no view, so the first process_set frees nothing before loading the dialog
		// images.
		viewStatus = -1;
		process_set(VIEW_DIALOG);
	}

	public void keyDown(int key) {
		key_Dialog(key);
	}

	public void keyUp(int key) {

	}

	public void nextString() {
		// For a 10-character string, ten calls reveal all of it and the eleventh clears moveing.
		if (strIndex < str_dialog.length()) {
			strIndex++;
			moveing = true;
		} else {
			moveing = false;
		}
	}

	public void process_set(int state) {
		isProcess = true;

		switch (viewStatus) {
		case VIEW_DIALOG:
			freeDialog();
			break;
		}

		viewStatus = state;

		switch (viewStatus) {
		case VIEW_DIALOG:
			initDialog();
			break;
		}

		isProcess = false;
	}

	public void run() {
		switch (viewStatus) {
		case VIEW_DIALOG:
			runDialog();
			break;
		}
	}

	public void setStatus(int status) {
		this.viewStatus = status;

	}

	public void setStrIndex(int strIndex) {
		this.strIndex = strIndex;
	}

}
