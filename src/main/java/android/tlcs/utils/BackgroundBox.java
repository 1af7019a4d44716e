/*
 * Draws a framed menu background and its widgets: frame pieces, an optional head portrait,
 * bouncing arrows, bars, digit strings and star ratings. The constructor loads the bitmaps in
 * init, then initData places the frame using their sizes, so init must run first. The arrow-move
 * calls update offsets that the arrow-draw calls read. free recycles every bitmap.
 */
package android.tlcs.utils;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;

import javax.microedition.lcdui.Graphics;

public class BackgroundBox {
	Bitmap image_arrows;// 翻页箭头
	public int[][] location_arrows;

	/**
	 * Slot i holds gui/u_(i+1).png; the draw methods pick pieces by slot index.
	 */
	public Bitmap[] image_u = new Bitmap[28];
	/**
	 * Fifteen rows of {x, y, image slot} for the frame pieces, filled by initData.
	 */
	int[][] location;
	String head;
	Bitmap image_head;
	Bitmap image_num;

	/**
	 * Bounce state shared by both arrow animations: off moves by speed on each call, and speed
	 * flips sign once off passes ±8.
	 */
	int speed, off;
	// 左 中 右
	public static final int LEFT = 0, MIDDLE = 1, RIGHT = 2;
	public static final int LARGE = 0, SMALL = 2;
	public static final int CENTER = 1;
	int arrows_upoffy, arrows_downoffy, arrows_leftoffx, arrows_rightoffx;

	public BackgroundBox(String h) {

		this.head = h;
		// A name without a leading slash becomes a file under /headfont/ with .png appended; a
		// full path is kept as given.
		if (!head.substring(0, 1).equals("/")) {
			this.head = "/headfont/" + head + ".png";
		}
		location = new int[15][3];
		location_arrows = new int[4][2];
		init();

		initData();

	}

	// arrows的左右移动
	public void arrowsMoveLR(boolean _onLeft, boolean _onRight) {
		// Starting from off 0 and speed 2, off runs 2, 4, …, 10 and then back down to -10, so the
		// arrows sway within ±10 pixels. The up/down variant changes the same off, so calling both
		// in one frame doubles the step.
		off += speed;
		if (off > 8 || off < -8)
			speed = -speed;
		if (_onLeft) {
			arrows_leftoffx = off;
		} else {
			arrows_leftoffx = 0;
		}
		if (_onRight) {
			// The right arrow moves opposite to the left, so the pair bounce as mirror images. An
			// arrow not flagged stays at its base position.
			arrows_rightoffx = -off;
		} else {
			arrows_rightoffx = 0;
		}
	}

	// arrows的上下移动
	public void arrowsMoveUD(boolean _onUp, boolean _onDown) {
		off += speed;
		if (off > 8 || off < -8)
			speed = -speed;
		if (_onUp) {
			arrows_upoffy = off;
		} else {
			arrows_upoffy = 0;
		}
		if (_onDown) {
			arrows_downoffy = -off;
		} else {
			arrows_downoffy = 0;
		}
	}

	public void draw(Graphics g) {
		draw(g, true);
	}

	public void draw(Graphics g, boolean isDrawHead) {
		// 画一个bg
		g.setColor(0x000a23);
		g.fillRect(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
		g.setColor(0x284c62);
		g.fillRect(60, 60, Bit.SCREEN_WIDTH - 60 * 2, Bit.SCREEN_HEIGHT
				- 60 * 2);
		// 画四个角框
		for (int i = location.length; i > 0; i--) {

			// Pieces are drawn from the last row down to row 0, so the head panel in row 0 ends up
			// on top of the frame lines.
			g.drawImage(image_u[location[i - 1][2]], location[i - 1][0],
					location[i - 1][1], 0);
		}
		// 画头人像
		if (!head.equals("") && isDrawHead) {
			g.drawImage(image_head, (Bit.SCREEN_WIDTH - image_head.getWidth())
					/ 2, location[0][1]
					+ (image_u[0].getHeight() - image_head.getHeight()) / 2, 0);
		}
	}

	// 画撇转左右箭头
	public void drawArrowsLR(Graphics g) {
		// Left x comes from row 0 and right x from row 1; both arrows use the y of row 0, as set
		// by initArrowsLocation.
		drawArrowsLR(g, location_arrows[0][0], location_arrows[1][0],
				location_arrows[0][1]);
	}

	public void drawArrowsLR(Graphics g, int leftPositionX, int rightPositionX,
			int PositionY) {
		g.drawImage(image_u[15], leftPositionX + arrows_leftoffx, PositionY, 0);
		g.drawImage(image_u[16], rightPositionX + arrows_rightoffx, PositionY,
				0);
	}

	public void drawArrowsUD(Graphics g) {
		drawArrowsUD(g, location_arrows[2][0], location_arrows[2][1],
				location_arrows[3][1]);
	}

	public void drawArrowsUD(Graphics g, int positionX, int upPositionY,
			int downPositionY) {
		g.drawImage(image_u[18], positionX, upPositionY + arrows_upoffy, 0);
		g.drawImage(image_u[17], positionX, downPositionY + arrows_downoffy, 0);
	}

	// 画血条，1：bar的位置x，2：bar的位置y，3：百分比,水平
	public void drawBar(Graphics g, int positionX, int positionY,
			int percentage) {
		// Slot 27 is the empty track. The filled image in slot 26 is then shown up to the
		// percentage, less a 4-pixel end cap.
		g.drawImage(image_u[27], positionX, positionY, 0);
		if (image_u[26].getWidth() * percentage / 100 > 4) {
			g.setClip(positionX, positionY, image_u[26].getWidth() * percentage
					/ 100 - 4, image_u[26].getHeight());
			g.drawImage(image_u[26], positionX, positionY, 0);
			if (percentage <= 101) {
				// The cap is the image's own last 4 columns, shifted to end at the fill width. For
				// a 200-pixel image at 50%, columns 0-96 show from the left, then the image is
				// drawn 100 pixels further left so its right edge fills 96-100.
				g.setClip(image_u[26].getWidth() * percentage / 100
						+ positionX - 4, positionY, 4, image_u[26].getHeight());
				g.drawImage(image_u[26], positionX - image_u[26].getWidth()
						+ image_u[26].getWidth() * percentage / 100,
						positionY, 0);
			}
		} else {
			g.setClip(positionX, positionY, image_u[26].getWidth() * percentage
					/ 100 - 4, image_u[26].getHeight());
			g.drawImage(image_u[26], positionX, positionY, 0);
		}

		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}

	// 画button的背景板
	public void drawButtoBg(Graphics g, int x, int y, int stage, boolean isFoucs) {
		// LEFT, MIDDLE and RIGHT use slot pairs 11/12, 21/22 and 13/14, taking the second slot of
		// each pair when focused. Any other stage uses the LEFT pair.
		switch (stage) {
		case LEFT:
			if (isFoucs) {
				g.drawImage(image_u[12], x, y, 0);
			} else {
				g.drawImage(image_u[11], x, y, 0);
			}
			break;
		case MIDDLE:
			if (isFoucs) {
				g.drawImage(image_u[22], x, y, 0);
			} else {
				g.drawImage(image_u[21], x, y, 0);
			}
			break;
		case RIGHT:
			if (isFoucs) {
				g.drawImage(image_u[14], x, y, 0);
			} else {
				g.drawImage(image_u[13], x, y, 0);
			}
			break;
		default:
			if (isFoucs) {
				g.drawImage(image_u[12], x, y, 0);
			} else {
				g.drawImage(image_u[11], x, y, 0);
			}
			break;
		}
	}

	// 画水平长条bar，1：bar的位置x，2：bar的位置y，3：bar的长度，4：百分比,水平
	public void drawLongBar(Graphics g, int x, int y, int length, int percent) {
		g.setColor(0);
		// The track is a black fill between two 4-pixel caps cut from the edges of slot 27, so it
		// can stretch to any length.
		g.fillRect(x + 4, y, length - 8, image_u[27].getHeight());
		g.setClip(x, y, 4, image_u[27].getHeight());
		g.drawImage(image_u[27], x, y, 0);
		g.setClip(x + length - 4, y, 4, image_u[27].getHeight());
		g.drawImage(image_u[27], x + length - image_u[27].getWidth(), y, 0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
		if (percent > 100) {
			percent = 100;
		}
		if (length * percent / 100 > 4) {
			g.setClip(x, y, 4, image_u[26].getHeight());
			g.drawImage(image_u[26], x, y, 0);
			g.setClip(length * percent / 100 + x - 4, y, 4, image_u[26]
					.getHeight());
			g.drawImage(image_u[26], length * percent / 100 + x
					- image_u[26].getWidth(), y, 0);
			int i = 0;
			// The fill body is tiled with the middle (width - 8) columns of slot 26. Example: a
			// 40-pixel image, length 300 and 50% give a fill of 150 and tiles of 32. Tiles 0 to 3
			// pass the test (36, 68, 100 and 132 are all ≤ 146).
			while ((image_u[26].getWidth() - 8) * (i + 1) + 4 <= length
					* percent / 100 - 4) {
				g.setClip(x + 4 + (image_u[26].getWidth() - 8) * i, y,
						image_u[26].getWidth() - 8, image_u[26].getHeight());
				g.drawImage(image_u[26], (image_u[26].getWidth() - 8) * i + x,
						y, 0);
				i++;
			}
			// The final partial tile runs from the last full tile to the right cap. In the example
			// it starts at x+132 and is 150-128-8 = 14 wide, so it ends at x+146, where the cap
			// begins.
			g.setClip(x + 4 + (image_u[26].getWidth() - 8) * i, y, length
					* percent / 100 - (image_u[26].getWidth() - 8) * i
					- 8, image_u[26].getHeight());

			g.drawImage(image_u[26], (image_u[26].getWidth() - 8) * i + x, y, 0);
		} else {
			g.setClip(x, y, image_u[26].getWidth() * percent / 100 - 4,
					image_u[26].getHeight());
			g.drawImage(image_u[26], x, y, 0);
		}

		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}

	// 画关卡页面的数字，1：比例分子，2：比例分母
	public void drawNum(Graphics g, int _n, int _n1) {
		if (_n < 10)
			Tools.drawNum(g, image_num, _n, 430, 630, 1);
		else
			Tools.drawNum(g, image_num, _n, 400, 630, 1);
		Tools.drawImage(g, image_u[10], 480, 630, 0);
		Tools.drawNum(g, image_num, _n1, 560, 630, 1);
	}

	// 画通用数字，1：数字，用图片画，2：数字位置x，3：数字位置y
	public void drawNum(Graphics g, int _num, int _x, int _y) {
		int[] n = new int[new String("" + _num).length()];
		if (n.length > 0)
			for (int i = 0; i < n.length; i++) {
				// image_num is a strip of ten equal digit cells. Each digit is clipped to one
				// cell, and the strip is shifted left by digit × cell width. With a 200-pixel
				// strip, 47 draws the strip at _x-80 for the 4 and at _x-120 for the 7.
				n[i] = Integer.parseInt(""
						+ new String("" + _num).toCharArray()[i]);
				g.setClip(image_num.getWidth() * i / 10 + _x, _y, image_num
						.getWidth() / 10, image_num.getHeight());
				g.drawImage(image_num, image_num.getWidth() * i / 10 + _x
						- image_num.getWidth() * n[i] / 10, _y, 0);
			}
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);

	}

	// 画通用数字，1：数字，用图片画，2：数字位置x，3：数字位置y,4:对齐方式
	public void drawNum(Graphics g, int _num, int _x, int _y, int _anchor) {
		drawNum(g, "" + _num, _x, _y, _anchor);
	}

	// 画通用数字，1：数字（String类型），用图片画，2：数字位置x，3：数字位置y
	public void drawNum(Graphics g, String _num, int _x, int _y) {
		int[] n = new int[_num.length()];
		if (n.length > 0)
			for (int i = 0; i < n.length; i++) {
				n[i] = Integer.parseInt(""
						+ new String("" + _num).toCharArray()[i]);
				g.setClip(image_num.getWidth() * i / 10 + _x, _y, image_num
						.getWidth() / 10, image_num.getHeight());
				g.drawImage(image_num, image_num.getWidth() * i / 10 + _x
						- image_num.getWidth() * n[i] / 10, _y, 0);
			}
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);

	}

	public void drawNum(Graphics g, String _num, int _x, int _y, int _anchor) {
		int[] n;
		switch (_anchor) {
		case LEFT:
			drawNum(g, _num, _x, _y);
			break;
		case 1:
			break;
		case 2:
			n = new int[_num.length()];
			if (n.length > 0)
				for (int i = 0; i < n.length; i++) {
					n[i] = Integer.parseInt(""
							+ new String("" + _num).toCharArray()[i]);
					// Right-aligned: digit i starts (length - i) cells left of _x, so the last
					// digit ends at _x.
					g.setClip(_x - (n.length - i) * image_num.getWidth() / 10,
							_y, image_num.getWidth() / 10, image_num.getHeight());
					g
							.drawImage(image_num, _x
									- (n.length - i) * image_num.getWidth()
									/ 10 - image_num.getWidth() * n[i] / 10, _y,
									0);
				}
			g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
			break;
		default:
			drawNum(g, _num, _x, _y);
			break;
		}
	}

	// 选择条的背景图片的实现
	public void drawOptionBg(Graphics g, int x, int y, boolean isFoucs) {
		if (isFoucs) {
			g.drawImage(image_u[20], x, y, 0);
		} else {
			g.drawImage(image_u[19], x, y, 0);
		}
	}

	// 画rect底
	public void drawRightRect(Graphics g, int rx, int ry, int rw, int rh) {
		g.setColor(0x1b3647);
		// These five fills make the panel body and leave a 30x30 square empty at each corner;
		// 3-pixel lighter lines then edge the straight sides.
		g.fillRect(rx + 30, ry, rw - 60, 30);
		g.fillRect(rx + 30, ry + rh - 30, rw - 60, 30);
		g.fillRect(rx, ry + 30, 30, rh - 60);
		g.fillRect(rx + rw - 30, ry + 30, 30, rh - 60);
		g.fillRect(rx + 30, ry + 30, rw - 60, rh - 60);

		g.setColor(0x3b6d88);
		g.fillRect(rx + 30, ry, rw - 60, 3);
		g.fillRect(rx + 30, ry + rh - 3, rw - 60, 3);
		g.fillRect(rx, ry + 30, 3, rh - 60);
		g.fillRect(rx + rw - 3, ry + 30, 3, rh - 60);

		g.setClip(rx, ry, 30, 30);
		// Each corner is a 30-pixel cell cut from slot 9 by clipping. Top-left, top-right,
		// bottom-right and bottom-left use the cells at x offsets 0, 60, 120 and 180.
		g.drawImage(image_u[9], rx, ry, 0);
		g.setClip(rx + rw - 30, ry, 30, 30);
		g.drawImage(image_u[9], rx + rw - 30 * 3, ry, 0);
		g.setClip(rx, ry + rh - 30, 30, 30);
		g.drawImage(image_u[9], rx - 30 * 6, ry + rh - 30, 0);
		g.setClip(rx + rw - 30, ry + rh - 30, 30, 30);
		g.drawImage(image_u[9], rx + rw - 30 * 5, ry + rh - 30, 0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}

	// 画星级，1：数字(从零到八十之间的数字实现由1-8个星)
	public void drawStar(Graphics g, int n) {
		drawStar(g, n, 250, 570, 8);
	}

	// 画星级，1：数字(从零到八十之间的数字实现由1-8个星)，2：位置x，3：位置y，4：星的个数
	public void drawStar(Graphics g, int n, int _x, int _y, int number) {
		// n counts tenths of a star, and each star takes 10 from it. A star is full (slot 23)
		// while n ≥ 10, partial (slot 25) for 1-9 and empty (slot 24) once n ≤ 0. n 35 with 8
		// stars gives three full, one partial and four empty stars.
		for (int i = 0; i < number; i++) {
			if (n > 0) {
				if (n < 10)
					g.drawImage(image_u[25], image_u[25].getWidth() * i + _x,
							_y, 0);
				else
					g.drawImage(image_u[23], image_u[25].getWidth() * i + _x,
							_y, 0);
			} else {
				g.drawImage(image_u[24], image_u[25].getWidth() * i + _x, _y, 0);
			}
			n -= 10;
		}

	}

	public void free() {
		// Each bitmap is recycled before its reference is cleared. The arrays and the head path
		// are dropped as well, so no draw method may run after free.
		if (image_head != null) {
			image_head.recycle();
			image_head = null;
		}
		if (image_num != null) {
			image_num.recycle();
			image_num = null;
		}
		if (image_u != null) {
			for (int i = 0; i < image_u.length; i++) {
				if (image_u[i] != null) {
					image_u[i].recycle();
					image_u[i] = null;
				}
			}
			image_u = null;
		}
		location = null;
		head = null;
	}

	public Bitmap getImage_num() {
		return image_num;
	}

	public Bitmap[] getImage_u() {
		return image_u;
	}

	public void init() {

		for (int i = 0; i < image_u.length; i++) {
			image_u[i] = ImageCreat.createImage("/gui/u_" + (i + 1) + ".png");
		}
		// A null or empty name leaves head as "" and loads no portrait; draw checks for this
		// before drawing one.
		if (head == null || head.equals("")) {
			this.head = "";
		} else {
			image_head = ImageCreat.createImage(head);
		}

		image_num = ImageCreat.createImage("/common/num1.png");
	}

	// 箭头位置的设置
	public void initArrowsLocation() {
		location_arrows[0][0] = 140;
		location_arrows[0][1] = 610;
		location_arrows[1][0] = 750;
		location_arrows[1][1] = 610;
		location_arrows[2][0] = 570;
		location_arrows[2][1] = 172;
		location_arrows[3][0] = 570;
		location_arrows[3][1] = 332;
	}

	// 初始化边框位置
	public void initData() {
		// Row 0 is the head panel, centred at the top. Rows 1-4 are corners inset 20 pixels, rows
		// 5-8 the top and bottom lines beside them, rows 9-12 the side lines, and rows 13-14
		// centred title backgrounds.
		location[0][0] = (Bit.SCREEN_WIDTH - image_u[0].getWidth()) / 2;
		location[0][1] = 0;
		location[0][2] = 0;

		// 四个角
		location[1][0] = 20;
		location[1][1] = 20;
		location[1][2] = 1;

		location[2][0] = Bit.SCREEN_WIDTH - 20 - image_u[2].getWidth();
		location[2][1] = location[1][1];
		location[2][2] = 2;

		location[3][0] = location[1][0];
		location[3][1] = Bit.SCREEN_HEIGHT - image_u[3].getHeight() - 20;
		location[3][2] = 3;

		location[4][0] = Bit.SCREEN_WIDTH - 20 - image_u[4].getWidth();
		location[4][1] = location[3][1];
		location[4][2] = 4;

		// 上下线条
		location[5][0] = location[1][0] + image_u[1].getWidth();
		location[5][1] = location[1][1] + 22;
		location[5][2] = 5;

		location[6][0] = location[2][0] - image_u[5].getWidth();
		location[6][1] = location[5][1];
		location[6][2] = 5;

		location[7][0] = location[3][0] + image_u[3].getWidth();
		location[7][1] = location[3][1] + 37;
		location[7][2] = 6;

		location[8][0] = location[4][0] - image_u[6].getWidth();
		location[8][1] = location[7][1];
		location[8][2] = 6;

		// 左右线条
		location[9][0] = location[1][0] + 22;
		location[9][1] = location[1][1] + image_u[1].getHeight();
		location[9][2] = 7;

		location[10][0] = location[9][0];
		location[10][1] = location[3][1] - image_u[7].getHeight();
		location[10][2] = 7;

		location[11][0] = location[2][0] + 35;
		location[11][1] = location[2][1] + image_u[2].getHeight();
		location[11][2] = 8;

		location[12][0] = location[11][0];
		location[12][1] = location[4][1] - image_u[8].getHeight();
		location[12][2] = 8;

		// 小标题背景
		location[13][0] = (Bit.SCREEN_WIDTH - image_u[5].getWidth()) / 2;
		location[13][1] = location[5][1];
		location[13][2] = 5;

		// 底标题背景
		location[14][0] = (Bit.SCREEN_WIDTH - image_u[6].getWidth()) / 2;
		location[14][1] = location[7][1];
		location[14][2] = 6;

		// 箭头位置
		initArrowsLocation();

		// Restarts the arrow bounce so the animation begins from the base positions.
		speed = 2;
		off = 0;
		arrows_downoffy = 0;
		arrows_upoffy = 0;
		arrows_rightoffx = 0;
		arrows_leftoffx = 0;

	}

	public void keyDown(int keyCode) {

	}

	public void keyUp(int keyCode) {

	}

	public void process_set(int stage) {

	}

	public void run() {

	}

	public void setImage_num(Bitmap image_num) {
		this.image_num = image_num;
	}

}
