/*
 * Settings dialog for sound-effect and music volume, drawn over the game and driven by touch and
 * key input. init loads its bitmaps and enables drawing, draw renders the two volume rows with
 * their bars, and onTouch picks a row, steps its level and pushes it to the canvas's sound or
 * music player. Closing is deferred: touch and the back key only raise isFree, and the next run
 * call consumes it and releases the images. The static levels outlive the dialog and are read by
 * Music.start.
 */
package j2ab.android.music;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

public class GameSet {
	/**
	 * Both levels range from 0 to 10; each step is 20 pixels of volume bar.
	 */
	public static int	yx_level		= 10;
	public static int	yy_level		= 10;
	/**
	 * 0 selects the sound-effect row, 1 the music row.
	 */
	public int			index;					// 选择选项
	public boolean		onDraw;					// 是否显示
	public Bitmap		yx;						// 音效图片
	public Bitmap		yy;						// 音乐图片
	public Bitmap		xz;
	public Bitmap		volume;					// 音量进度条
	public Bitmap		volume_back;			// 背景
	public Bitmap		waikuang;				// 主窗口
	public Bitmap		neikuang;
	public boolean		isFree;					// 是否释放
	public Bitmap		img_button;
	public Bitmap		img_back;
	public Bitmap img_tt;
	public Bitmap img_fui4;
	public Bitmap img_jia;
	public Bitmap img_jian;
	
	
	public void draw(Graphics g) {
		if (onDraw) {
			Tools.drawSquares(g, waikuang, 500, 450, Bit.SCREEN_WIDTH / 2 - 250, Bit.SCREEN_HEIGHT / 2 - 225);
			Tools.drawSquares(g, neikuang, 400, 350, Bit.SCREEN_WIDTH / 2 - 200, Bit.SCREEN_HEIGHT / 2 - 175);
			// Highlight y is index*80+246, so 246 for index 0 and 326 for index 1, five pixels
			// above the rows drawn at 251 and 331.
			g.drawImage(xz, 480, index * 80 + 246, 0);
			g.drawImage(yx, 500, 251, 0);
			g.drawImage(yy, 500, 331, 0);
			g.drawImage(volume_back, 500 + yx.getWidth() + 50, 251, 0);
			// The clip shows only level*20 pixels of the bar, so level 3 reveals 60 pixels and
			// level 10 reveals 200.
			g.setClip(yx.getWidth() + 500 + 50, 251, yx_level * 20, 33);
			g.drawImage(volume, yx.getWidth() + 500 + 50, 251, 0);
			// Reset to the full screen so the following images are not cut by the bar clip.
			g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
			
			g.drawImage(volume_back, yy.getWidth() + 500 + 50, 331, 0);
			g.setClip(yy.getWidth() + 500 + 50, 331, yy_level * 20, 33);
			g.drawImage(volume, yy.getWidth() + 500 + 50, 331, 0);
			g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
			g.drawImage(img_jian, Bit.SCREEN_WIDTH / 2 - img_jian.getWidth()-50, Bit.SCREEN_HEIGHT / 2 + 70+(img_jia.getHeight()-img_jian.getHeight())/2, 0);
			g.drawImage(img_jia, Bit.SCREEN_WIDTH / 2+50, Bit.SCREEN_HEIGHT / 2 + 70, 0);
			g.drawImage(img_tt, Bit.SCREEN_WIDTH / 2 - 250, Bit.SCREEN_HEIGHT / 2 - 225, 0);
			g.drawImage(img_fui4, Bit.SCREEN_WIDTH / 2+250-img_fui4.getWidth(), Bit.SCREEN_HEIGHT / 2 + 225-img_fui4.getHeight()+20, 0);
			g.drawImage(img_button, (Bit.SCREEN_WIDTH-img_button.getWidth())/2, Bit.SCREEN_HEIGHT / 2 + 225-img_button.getHeight(), 0);
			g.drawImage(img_back, (Bit.SCREEN_WIDTH-img_back.getWidth())/2, Bit.SCREEN_HEIGHT / 2 + 225-(img_button.getHeight()+img_back.getHeight())/2, 0);
		}

	}

	public void free() {
		// Drawing is switched off first so draw stops using bitmaps that are being recycled.
		onDraw = false;
		if (yx != null) {
			yx.recycle();
			yx = null;
		}
		if (yy != null) {
			yy.recycle();
			yy = null;
		}
		if (xz != null) {
			xz.recycle();
			xz = null;
		}
		if (volume_back != null) {
			volume_back.recycle();
			volume_back = null;
		}
		if (volume != null) {
			volume.recycle();
			volume = null;
		}
		if (waikuang != null) {
			waikuang.recycle();
			waikuang = null;
		}
		if (neikuang != null) {
			neikuang.recycle();
			neikuang = null;
		}
	}

	public void init() {
		yx = ImageCreat.createImage("/sound/wwww.png");
		yy = ImageCreat.createImage("/sound/wwww1.png");
		xz = ImageCreat.createImage("/sound/bk_on.png");
		volume_back = ImageCreat.createImage("/sound/12.png");
		volume = ImageCreat.createImage("/sound/11.png");
		waikuang = ImageCreat.createImage("/sound/sui1.png");
		neikuang = ImageCreat.createImage("/sound/sui2.png");
		img_tt = ImageCreat.createImage("/sound/tt.png");
		img_fui4 = ImageCreat.createImage("/sound/fui4.png");
		img_jia = ImageCreat.createImage("/sound/jia.png");
		img_jian = ImageCreat.createImage("/sound/jian.png");
		img_button = ImageCreat.createImage("/gui/u_22.png");
		img_back = ImageCreat.createImage("/font/zi_3.png");
		onDraw = true;
	}

	public void keyDown(int keycode) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			// Only flags the close; resources are released on the next run call.
			isFree = true;
			break;
		}

	}

	public void onTouch(int x, int y) {
		// Row hit areas extend about 20 pixels around each label; this needs init to have run,
		// since yx must be loaded.
		if (x > 480 && x < 520 + yx.getWidth() && y > 230 && y < 270 + yx.getHeight()) {
			index = 0;
		} else if (x > 480 && x < 520 + yx.getWidth() && y > 310 && y < 350 + yx.getHeight()) {
			index = 1;
		}

		else if (x > Bit.SCREEN_WIDTH / 2 - img_jian.getWidth()-80 && x < Bit.SCREEN_WIDTH / 2 -20
				&&  y > Bit.SCREEN_HEIGHT / 2 + 60 && y < Bit.SCREEN_HEIGHT / 2 + 80
						+ img_jia.getHeight()) {
			if (index == 0) {
				// Steps down with a floor of 0, e.g. 1 becomes 0 and 0 stays 0, then applies the
				// level to every sound channel.
				yx_level = yx_level - 1 > 0 ? yx_level - 1 : 0;
				for (int i = 0; i < MainCanvas.mc.sound.max; i++) {
					MainCanvas.mc.sound.setVolume(i, yx_level);
				}
			} else {
				yy_level = yy_level - 1 > 0 ? yy_level - 1 : 0;
				MainCanvas.mc.music.setVolume(yy_level);
			}
		}
		else if (x > Bit.SCREEN_WIDTH / 2 +20 && x < Bit.SCREEN_WIDTH / 2 + 80
						+ img_jia.getWidth() && y > Bit.SCREEN_HEIGHT / 2 + 60 && y < Bit.SCREEN_HEIGHT / 2 + 80
								+ img_jia.getHeight()) {
			if (index == 0) {
				// Capped at 10, so 9 and 10 both give 10.
				yx_level = yx_level + 1 >= 10 ? 10 : yx_level + 1;
				for (int i = 0; i < MainCanvas.mc.sound.max; i++) {
					MainCanvas.mc.sound.setVolume(i, yx_level);
				}
			} else {
				yy_level = yy_level + 1 < 10 ? yy_level + 1 : 10;
				MainCanvas.mc.music.setVolume(yy_level);
			}
		}
		else if (x > (Bit.SCREEN_WIDTH-img_button.getWidth())/2 && x < (Bit.SCREEN_WIDTH+img_button.getWidth())/2
				&& y > Bit.SCREEN_HEIGHT / 2 + 225-img_button.getHeight()
				&& y < Bit.SCREEN_HEIGHT / 2 + 225) {
			isFree = true;
		}
			
	}

	public void run() {
		// The flag is cleared before free so each close request releases the images once.
		if (isFree) {
			isFree = false;
			free();
		}
	}
}
