/*
 * Plays story cutscenes: a level intro (ONE), a boss entrance (BOSS), a boss defeat (WIN), a move
 * to the next area (NEXT) and an ending (TONGGUAN). initData picks the caption, background slides
 * or boss animation from type and BattleData.curScene. run advances once per frame, stepping
 * through the slides and then revealing ziMu one character at a time through indexStr, and sets
 * isEnd after a hold. keyDown and onTouch let the player continue or skip. WIN turns itself into
 * NEXT through changeNext unless the scene is 5, and isEnd exposes completion.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.map.MapData;
import android.tlcs.utils.Father;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * 剧情界面
 * 
 *
 */
public class JuQing implements Father {

	/** boss出场 */
	public static final int BOSS = 1;

	/** 下一关过场 */
	public static final int NEXT = 3;

	/** 关卡过场 */
	public static final int ONE = 0;

	/** 通关场景 */
	public static final int TONGGUAN = 4;

	/** 赢得战斗 */
	public static final int WIN = 2;

	// 结束
	boolean isEnd;

	/**
	 * Selects the branch taken in initData, draw, run and keyDown.
	 */
	int type = ONE;

	/**
	 * Button chosen with keys 21 and 22, kept in 0..1: 0 is continue, 1 is skip.
	 */
	private int index;

	Bitmap image_button;

	// 文字
	String ziMu = "";

	/**
	 * Only ONE, NEXT and TONGGUAN fill this, so it stays null for BOSS and WIN.
	 */
	Bitmap[] img_back;

	/**
	 * Frame counter used for slide timing and for the hold after the text is complete.
	 */
	private int loop;

	/**
	 * Number of characters of ziMu drawn, which gives the typing effect.
	 */
	private int indexStr;

	/**
	 * Index of the slide being shown in img_back.
	 */
	private int indexImg;

	DCharacter bossDCharacter;

	DCharacter yhDCharacter;

	Bitmap img_jixu;
	Bitmap img_tiaoguo;

	public JuQing(int type) {
		this.type = type;
		init();
		initData();
	}

	/**
	 * 切换到下一关过场
	 */
	public void changeNext(int type) {
		// type is set to NEXT whatever argument is passed.
		this.type = JuQing.NEXT;
		// NEXT draws slides instead of the boss, so the boss model is released. indexStr is reset
		// so the new caption types from its start.
		if (bossDCharacter != null) {
			bossDCharacter.removeAllImage();
			bossDCharacter = null;
		}
		indexStr = 0;
		// run calls this only when curScene is not 5, and NEXT defines slides only for scenes 1 to
		// 4.
		initData();
	}

	public void draw(Graphics g) {
		switch (type) {
		case ONE:

			// 绘制背景
			Tools.drawImage(g, img_back[indexImg], Bit.SCREEN_WIDTH / 2
					- img_back[indexImg].getWidth() / 2, Bit.SCREEN_HEIGHT / 2
					- img_back[indexImg].getHeight() / 2, 0);

			// 绘制文字
			Tools.drawString(g, ziMu.substring(0, indexStr), 330, 560, 250, 32,
					0xffffff, 32, false, 0);

			break;
		case BOSS:

			// 绘制BOSS
			bossDCharacter.paint(g, Bit.SCREEN_WIDTH / 2, Bit.SCREEN_HEIGHT / 2);

			// 绘制文字
			Tools.drawString(g, ziMu.substring(0, indexStr), 330, 560, 250, 32,
					0xffffff, 32, false, 0);

			break;

		case WIN:
			// 绘制BOSS
			bossDCharacter.paint(g, Bit.SCREEN_WIDTH / 2, Bit.SCREEN_HEIGHT / 2);

			// 绘制文字
			Tools.drawString(g, ziMu.substring(0, indexStr), 330, 560, 250, 32,
					0xffffff, 32, false, 0);

			break;

		case NEXT:

			// 绘制背景

			Tools.drawImage(g, img_back[indexImg], Bit.SCREEN_WIDTH / 2
					- img_back[indexImg].getWidth() / 2, Bit.SCREEN_HEIGHT / 2
					- img_back[indexImg].getHeight() / 2, 0);

			// 绘制文字
			Tools.drawString(g, ziMu.substring(0, indexStr), 330, 560, 250, 32,
					0xffffff, 32, false, 0);
			break;

		case TONGGUAN:
			// 绘制背景

			Tools.drawImage(g, img_back[indexImg], Bit.SCREEN_WIDTH / 2
					- img_back[indexImg].getWidth() / 2, Bit.SCREEN_HEIGHT / 2
					- img_back[indexImg].getHeight() / 2, 0);

			// 绘制文字
			Tools.drawString(g, ziMu.substring(0, indexStr), 330, 560, 250, 32,
					0xffffff, 32, false, 0);

			break;

		default:
			break;

		}

		// 绘制继续按钮底图
		Tools.drawImage(g, image_button, 0, Bit.SCREEN_HEIGHT
				- image_button.getHeight(), 0);
		// 绘制跳过按钮底图
		Tools.drawImage(g, image_button, Bit.SCREEN_WIDTH
				- image_button.getWidth(), Bit.SCREEN_HEIGHT
				- image_button.getHeight(), 0);

		// 绘制继续
		Tools.drawImage(g, img_jixu,
				(image_button.getWidth() - img_jixu.getWidth()) / 2,
				Bit.SCREEN_HEIGHT - image_button.getHeight() / 2
						- img_jixu.getHeight() / 2, 0);
		// 绘制跳过
		Tools.drawImage(g, img_tiaoguo, Bit.SCREEN_WIDTH
				- (image_button.getWidth() + img_tiaoguo.getWidth()) / 2,
				Bit.SCREEN_HEIGHT - image_button.getHeight() / 2
						- img_tiaoguo.getHeight() / 2, 0);

	}

	public void free() {

		// 释放BOSS
		if (bossDCharacter != null) {
			bossDCharacter.removeAllImage();
			bossDCharacter = null;
		}

		// 释放背景
		if (img_back != null) {
			for (int i = 0; i < img_back.length; i++) {
				if (img_back[i] != null) {
					img_back[i].recycle();
					img_back[i] = null;
				}
			}
			img_back = null;
		}

		if (image_button != null) {
			image_button.recycle();
			image_button = null;
		}

		if (img_jixu != null) {
			img_jixu.recycle();
			img_jixu = null;
		}

		if (img_tiaoguo != null) {
			img_tiaoguo.recycle();
			img_tiaoguo = null;
		}

	}

	public void init() {

		// 按钮底图
		image_button = ImageCreat.createImage("/gui/u_22.png");

		img_jixu = ImageCreat.createImage("/font/zi_2.png");
		img_tiaoguo = ImageCreat.createImage("/font/u_136.png");
	}

	public void initData() {

		switch (type) {
		case ONE:

			ziMu = "在荒废墓园中寻找“幽怨之心”。";

			// 背景

			img_back = new Bitmap[3];
			for (int i = 0; i < img_back.length; i++) {
				img_back[0] = ImageCreat
						.createImage("/serveropeningshow/changjing10.png");
				img_back[1] = ImageCreat
						.createImage("/serveropeningshow/changjing11.png");
				img_back[2] = ImageCreat
						.createImage("/serveropeningshow/changjing12.png");

			}

			break;
		case BOSS:

			// BOSS and WIN load the same model file per scene. BOSS uses direction 0 and WIN uses
			// direction 6.
			switch (BattleData.curScene) {
			case 1:

				// BOSS
				bossDCharacter = new DCharacter(ResManager.getDAnimat(
						"/hfmy_blys_1280.role", 5));
				bossDCharacter.setDire(0);
				// 台词
				ziMu = "就凭你！想拿走“幽怨之心”没那么容易，哈哈..哈.哈!!!";
				break;
			case 2:

				// BOSS
				bossDCharacter = new DCharacter(ResManager.getDAnimat(
						"/jrsm_js_1280.role", 5));
				bossDCharacter.setDire(0);

				// 台词
				ziMu = "就凭你！想拿走“猛毒之心”没那么容易，哈哈..哈.哈!!!";
				break;
			case 3:

				// BOSS
				bossDCharacter = new DCharacter(ResManager.getDAnimat(
						"/hazz_hdl_1280.role", 5));
				bossDCharacter.setDire(0);

				// 台词
				ziMu = "就凭你！想拿走“狂暴之心”没那么容易，哈哈..哈.哈!!!";
				break;
			case 4:

				// BOSS
				this.bossDCharacter = new DCharacter(ResManager.getDAnimat(
						"/bfsm_sks_1280.role", 5));
				bossDCharacter.setDire(0);

				// 台词
				ziMu = "就凭你！想拿走“冰髓之心”没那么容易，哈哈..哈.哈!!!";
				break;
			case 5:

				// BOSS
				bossDCharacter = new DCharacter(ResManager.getDAnimat(
						"/dysy_ankxy_1280.role", 5));
				bossDCharacter.setDire(0);

				// 台词
				ziMu = "就凭你！想拿走“深渊之心”没那么容易，哈哈..哈.哈!!!";
				break;
			}

			break;

		case WIN:

			switch (BattleData.curScene) {
			case 1:

				// BOSS
				bossDCharacter = new DCharacter(ResManager.getDAnimat(
						"/hfmy_blys_1280.role", 5));
				bossDCharacter.setDire(6);
				// 台词
				ziMu = "不可能！我竟然被打败了.... “幽怨之心”归你了。";
				break;
			case 2:

				// BOSS
				bossDCharacter = new DCharacter(ResManager.getDAnimat(
						"/jrsm_js_1280.role", 5));
				bossDCharacter.setDire(6);

				// 台词
				ziMu = "不可能！我竟然被打败了.... “猛毒之心”归你了。";
				break;
			case 3:

				// BOSS
				bossDCharacter = new DCharacter(ResManager.getDAnimat(
						"/hazz_hdl_1280.role", 5));
				bossDCharacter.setDire(6);

				// 台词
				ziMu = "不可能！我竟然被打败了.... “狂暴之心”归你了。";
				break;
			case 4:

				// BOSS
				this.bossDCharacter = new DCharacter(ResManager.getDAnimat(
						"/bfsm_sks_1280.role", 5));
				bossDCharacter.setDire(6);

				// 台词
				ziMu = "不可能！我竟然被打败了.... “冰髓之心”归你了。";
				break;
			case 5:

				// BOSS
				bossDCharacter = new DCharacter(ResManager.getDAnimat(
						"/dysy_ankxy_1280.role", 5));
				bossDCharacter.setDire(6);

				// 台词
				ziMu = "不可能！我竟然被打败了.... “深渊之心”归你了。";
				break;
			}

			break;

		case NEXT:
			// NEXT shows the area after the one just cleared, so scene 1 leads to the text for the
			// second area.
			switch (BattleData.curScene) {
			case 1:
				// 背景

				img_back = new Bitmap[2];
				for (int i = 0; i < img_back.length; i++) {
					img_back[0] = ImageCreat
							.createImage("/serveropeningshow/changjing13.png");
					img_back[1] = ImageCreat
							.createImage("/serveropeningshow/changjing14.png");
				}

				ziMu = "在极热沙漠中寻找“猛毒之心”。";
				break;
			case 2:
				// 背景

				img_back = new Bitmap[2];
				for (int i = 0; i < img_back.length; i++) {
					img_back[0] = ImageCreat
							.createImage("/serveropeningshow/changjing15.png");
					img_back[1] = ImageCreat
							.createImage("/serveropeningshow/changjing16.png");
				}

				ziMu = "在黑暗沼泽寻找 “狂暴之心”。";
				break;
			case 3:
				// 背景
				img_back = new Bitmap[1];
				for (int i = 0; i < img_back.length; i++) {
					img_back[0] = ImageCreat
							.createImage("/serveropeningshow/changjing17.png");
				}
				ziMu = "在冰封山脉中寻找 “冰髓之心”。";
				break;
			case 4:
				// 背景
				img_back = new Bitmap[3];
				for (int i = 0; i < img_back.length; i++) {
					img_back[0] = ImageCreat
							.createImage("/serveropeningshow/changjing18.png");
					img_back[1] = ImageCreat
							.createImage("/serveropeningshow/changjing19.png");
					img_back[2] = ImageCreat
							.createImage("/serveropeningshow/changjing20.png");
				}

				ziMu = "在恶魔深渊中寻找 “深渊之心”。";
				break;
			}

			break;

		case TONGGUAN:

			// 背景
			img_back = new Bitmap[6];
			for (int i = 0; i < img_back.length; i++) {
				img_back[0] = ImageCreat
						.createImage("/serveropeningshow/changjing21.png");
				img_back[1] = ImageCreat
						.createImage("/serveropeningshow/changjing22.png");
				img_back[2] = ImageCreat
						.createImage("/serveropeningshow/changjing23.png");

				img_back[3] = ImageCreat
						.createImage("/serveropeningshow/changjing24_1.png");
				img_back[4] = ImageCreat
						.createImage("/serveropeningshow/changjing24_2.png");

				img_back[5] = ImageCreat
						.createImage("/serveropeningshow/changjing25.png");

			}
			ziMu = "很好！哈哈哈哈~。尊敬的魔主，咱们的计划顺利实施了~";
			break;

		default:
			break;

		}

	}

	public boolean isEnd() {
		return isEnd;
	}

	public void keyDown(int key) {
		switch (key) {
		case 4:
			// 结束
			isEnd = true;
			MainCanvas.mc.sound.start(0);
			break;

		case 21:

			if (index > 0) {
				index--;
			}

			break;

		case 22:
			if (index < 1) {
				index++;
			}

			break;

		// In TONGGUAN, continue steps the slides and, on the last slide, ends the scene with a
		// closing caption, while skip ends it at once. In the other types only skip reacts.
		case 23:

			switch (type) {
			case TONGGUAN:
				if (index == 0) {

					// run has no TONGGUAN branch, so the caption stays hidden until slide 3, where
					// it is shown in full at once.
					if (indexImg < img_back.length - 1) {

						indexImg++;

						if (indexImg == 3) {
							indexStr = ziMu.length();
						}

					} else {
						// 未完待续
						isEnd = true;
						loop = 0;
						indexStr = 0;
						ziMu = "未完待续~";
						indexStr = ziMu.length();
					}

				} else if (index == 1) {
					isEnd = true;
					// When MapData.LEVEL_TYPE is 5, every skip path also sets SelectLevel.openWj.
					if (MapData.LEVEL_TYPE == 5) {
						SelectLevel.openWj = true;
					} 
				}
				break;

			default:
				// 跳过
				if (index == 1) {
					isEnd = true;
					if (MapData.LEVEL_TYPE == 5) {
						SelectLevel.openWj = true;
					}
				}
				break;

			}

			break;

		}

	}

	public void keyUp(int key) {

	}

	public void onTouch(int x, int y) {

		// The continue zone is the bottom-left corner, widened by 100 px beyond the label's size.
		// Outside TONGGUAN it only plays the sound.
		if (x < img_jixu.getWidth() + 100
				&& y > Bit.SCREEN_HEIGHT - img_jixu.getHeight() - 100) {
			// 继续
			MainCanvas.mc.sound.start(0);

			switch (type) {
			case TONGGUAN:

				if (indexImg < img_back.length - 1) {

					indexImg++;

					if (indexImg == 3) {
						indexStr = ziMu.length();
					}

				} else {
					// 未完待续
					isEnd = true;
					loop = 0;
					indexStr = 0;
					ziMu = "未完待续~";
					indexStr = ziMu.length();
				}

				break;

			}

		} else if (x > Bit.SCREEN_WIDTH - img_tiaoguo.getWidth() - 100
				&& y > Bit.SCREEN_HEIGHT - img_tiaoguo.getHeight() - 100) {
			// 跳过
			MainCanvas.mc.sound.start(0);
			isEnd = true;
			if (MapData.LEVEL_TYPE == 5) {
				SelectLevel.openWj = true;
			} 
		}

	}

	public void process_set(int set) {

	}

	public void run() {

		switch (type) {
		case ONE:

			// Slides change every 16 frames, because loop must pass 15 and is then reset. With 3
			// slides, slide 2 appears after about 32 frames, and from then on one character is
			// added per frame.
			loop++;

			if (loop > 15) {

				if (img_back != null) {

					if (indexImg < img_back.length - 1) {
						indexImg++;
						loop = 0;
					} else {

						if (indexStr < ziMu.length()) {

							indexStr++;
						} else {
							// loop is already past 15 here, so the scene ends on the frame after
							// the last character appears.
							if (loop > 15) {
								isEnd = true;
								loop = 0;
							}
						}
					}
				}

			}

			break;
		case BOSS:

			// One character per frame, then a hold of 21 frames once the caption is complete.
			if (indexStr < ziMu.length()) {

				indexStr++;
			} else {
				loop++;
				if (loop > 20) {

					loop = 0;
					isEnd = true;
				}
			}
			break;
		case WIN:

			if (indexStr < ziMu.length()) {

				indexStr++;
			} else {
				loop++;
				// After a hold of 31 frames, scene 5 ends the cutscene and sets openWj. Any other
				// scene switches to the NEXT transition in place.
				if (loop > 30) {
					loop = 0;
					// 改变关卡 和背景
					if (BattleData.curScene == 5) {
						isEnd = true;
						SelectLevel.openWj = true;
					} else {
						changeNext(JuQing.NEXT);
					}
				}
			}

			break;

		case NEXT:

			// loop keeps counting from the last slide change. With a 15-character caption,
			// characters appear on loop 16 to 30 and isEnd is set at loop 36. A caption of 20 or
			// more characters ends right after its last character.
			loop++;
			if (loop > 15) {
				if (indexImg < img_back.length - 1) {
					indexImg++;
					loop = 0;
				} else {

					if (indexStr < ziMu.length()) {

						indexStr++;
					} else {
						if (loop > 35) {
							isEnd = true;
							loop = 0;
						}
					}
				}
			}

			break;

		default:
			break;

		}

	}

	/**
	 * Lets the caller clear or force the end flag.
	 */
	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

}
