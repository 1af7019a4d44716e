/*
 * Runs the arena screen: a row of five opponent slots the player challenges one at a time, an
 * embedded battle, win and level-up summaries, and a chest offer once every slot is cleared. Input
 * arrives through keyDown or onTouch, which mostly set one-shot flags or change viewStatus; run
 * acts on those flags, starting battles through process_set, refreshing opponents or leaving the
 * screen, and draw paints whatever viewStatus selects. Cleared slots, daily tries, items and
 * honour live in the shared static tables of TLData and BattleData, so they outlast this object.
 * Select-screen bitmaps are released by freeRes before each battle and reloaded by initRes
 * afterwards. While TLData.teach[0] is 0, a tutorial driven by frameTeach takes over most input.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.arena.ArenaReady;
import android.tlcs.data.ArenaData;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.game.Battle;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class JingJiChang {

	/**
	 * View states kept in viewStatus; draw, keyDown, onTouch and run each switch on them, and
	 * VIEW_RANK does nothing in any of them.
	 */
	static final int VIEW_SELECT = 0;
	static final int VIEW_BATTLE = 1;
	static final int VIEW_RESULT = 2;
	static final int VIEW_RANK = 3;
	static final int VIEW_UPGRADE = 4;
	static final int VIEW_READYOPEN=5;
	/**
	 * Values for msgStyle, which tells the confirm handlers in key_select and selectOnTouch what
	 * the open two-button message is asking.
	 */
	static final int MSG_NORMAL = 0;
	static final int MSG_RESULT = 1;
	static final int MSG_CHALL_F = 2;
	static final int MSG_REFRESH = 3;
	static final int MSG_YUANBAOREFRESH=4;
	/**
	 * Shared dialog for confirms, the loss notice, the tutorial reward and the chest offer; input
	 * handlers check msg.isShow() before any view-specific handling.
	 */
	Message msg;
	/**
	 * Reused for both the win summary (drawWinBox) and the level-up summary (drawUpgradeBox); its
	 * isShow flag decides whether result input is accepted.
	 */
	private ResultBox rb;
	private Battle battle = null;
	int result_human_size;//战斗之后所获得武将数
	int[] result_exp;//战斗之后所获得武将经验
	Bitmap[] image_result_face;//战斗之后所获得武将
	int result_upgrade_size;//战斗之后升级武将数
	int[][] upgradeData;//升级
	Bitmap[] image_upgrade_face;
	Bitmap image_face_mine;//我方武将
	Bitmap[] image_face;//敌方武将
	/**
	 * Index 0 holds the current arena level's title and honour, index 1 the next level's; rebuilt
	 * by setArenaData.
	 */
	ArenaData[] ad;//对应玩家
	/**
	 * Frame behind each opponent and result face; its width plus 50 is the slot pitch shared by
	 * drawOptions, selectOnTouch and the tutorial highlight box.
	 */
	Bitmap img_oeb_lf;
	Bitmap img_oeb_of;
	Bitmap img_ob_lf;
	Bitmap img_ob_of;
	/**
	 * Current view, one of the VIEW_ constants; initFace resets it to VIEW_SELECT as a side
	 * effect.
	 */
	int viewStatus;
	/**
	 * One-shot requests set by input and cleared by run, which honours at most one per call in the
	 * order isOpenBox, isToMainCity, isRefresh, isToBattle.
	 */
	boolean isToBattle;
	boolean isToMainCity;
	/**
	 * True between freeRes and the next initRes, so initRes reloads the bitmaps only once.
	 */
	boolean isFree;
	/**
	 * Loop flag for the slot-skipping loops in focusUp, focusDown and nextFocus; it carries no
	 * meaning between calls.
	 */
	boolean keyLoop;
	/**
	 * While set, draw shows the loading view instead of any arena view.
	 */
	boolean processLock;
	int msgStyle;
	boolean isRefresh;
	/**
	 * 0 to 4 pick an opponent slot and 5 means the button row, where buttonFocus picks the button;
	 * optionFocus + 1 is the scene number handed to Battle.
	 */
	int optionFocus;
	/**
	 * 0 asks to refresh opponents, 1 does nothing on confirm, 2 returns to the main city; wraps
	 * within 0..2.
	 */
	int buttonFocus;
	int oldHonour;
	Bitmap image_challenge;
	Bitmap image_challenge_f;
	Bitmap image_completed;
	private BackgroundBox bgBox;
	boolean isOpenBox;
	private DCharacter dc_box;
	Bitmap[] image_button;
	/**
	 * Honour bar fill from setPercentage: honour earned inside the current level as a percentage
	 * of that level's own requirement.
	 */
	int percentage;
	/**
	 * Total honour over the cumulative honour needed to finish the current level, such as 160/300.
	 */
	String str_percentage;
	Bitmap image_heroBgRect;
	/**
	 * frameTeach step at which this screen's tutorial starts; the handlers below act on steps step
	 * through step + 15 as offsets from it.
	 */
	int step = 36;

	/**
	 * Battle.getArenaLevel() runs before initData, whose setArenaData and setPercentage index the
	 * arena table by BattleData.arenaLevel; init comes first so msg, bgBox and the frames exist
	 * before any drawing or input.
	 */
	public JingJiChang() {
		Battle.getArenaLevel();

		init();
		initData();
	}

	/**
	 * For a cleared slot only the sound plays. With daily tries left, one is used at once. With
	 * none left, holding item 11 opens a confirm message for a forced challenge, answered through
	 * msgStyle in key_select or selectOnTouch, where confirming spends the scroll. Otherwise
	 * gm.show(9) is called. No item count is changed here.
	 */
	private void challenge() {
		if (TLData.saveArenaSceneData[optionFocus][0] != 0) {
			if (TLData.remainCount[0] > 0) {
				// The try is spent when the battle is requested; run starts the battle on its next
				// call.
				TLData.remainCount[0]--;
				isToBattle = true;
			} else {
				if (TLData.item[11] > 0) {
					msgStyle = MSG_CHALL_F;
					msg.setMsg("您今天的挑战次数已用完,是否使用挑战书强制挑战？",
							(byte) 2, (byte) -1);
					msg.showMsg();
				} else {
					MainCanvas.mc.gm.show(9);
				}
			}
		}
		MainCanvas.mc.sound.start(0);
	}

	/**
	 * Lays the level-up faces out in one centred row with a 170-pixel pitch starting at
	 * (SCREEN_WIDTH - n * 170) / 2, so two faces on a 1280-pixel screen start at 470 and 640. Hero
	 * ids in upgradeData are 1-based, hence the - 1 when reading the hero's level from
	 * saveHeroData.
	 */
	private void drawAvatar_up(Graphics graphics) {
		for (int i = 0; i < result_upgrade_size; i++) {
			graphics.drawImage(img_oeb_lf, (Bit.SCREEN_WIDTH - result_upgrade_size * 170) / 2 + i * 170, 240, 0);
			graphics.drawImage(image_upgrade_face[i], (Bit.SCREEN_WIDTH - result_upgrade_size * 170) / 2 + i * 170 + 8, 248, 0);
			Tools.drawString(graphics, "等级+" + upgradeData[i][1], (Bit.SCREEN_WIDTH - result_upgrade_size * 170) / 2 + i * 170 + 35, 370, 0xffffff, 32, false, 0, 1);
			Tools.drawString(graphics, "Lv:" + TLData.saveHeroData[upgradeData[i][0] - 1][0], (Bit.SCREEN_WIDTH - result_upgrade_size * 170) / 2 + i * 170 + 50, 400, 0xffffff, 32, false, 0, 1);
		}
	}

	/**
	 * Uses the same centred 170-pixel row as drawAvatar_up with each face's experience gain; the
	 * gold and honour lines sit at a fixed spot inside the loop, so they are painted once per face
	 * and not at all when result_human_size is 0.
	 */
	private void drawAvatar_win(Graphics graphics) {
		for (int i = 0; i < result_human_size; i++) {
			graphics.drawImage(img_oeb_lf, (Bit.SCREEN_WIDTH - result_human_size * 170) / 2 + i * 170, 240, 0);
			graphics.drawImage(image_result_face[i], (Bit.SCREEN_WIDTH - result_human_size * 170) / 2 + i * 170 + 8, 248, 0);
			Tools.drawString(graphics, "经验+" + result_exp[i], (Bit.SCREEN_WIDTH - result_human_size * 170) / 2 + i * 170 + 35, 360, 0xffffff, 32, false, 0, 1);
			Tools.drawString(graphics, "获得金币 :" + BattleData.getGold, Bit.SCREEN_WIDTH / 2 - 50, 420, 0xffffff, 32, false, 0, 1);
			Tools.drawString(graphics, "获得荣誉 :" + BattleData.getHonour, Bit.SCREEN_WIDTH / 2 - 50, 470, 0xffffff, 32, false, 0, 1);
		}
	}

	/**
	 * Draws two labelled buttons in slots 2 and 3 of a row that starts at x = 160 with a pitch of
	 * the button background's width plus 50, each label centred on its background; selectOnTouch
	 * places the refresh and return-to-city hit areas on these same slots.
	 */
	private void drawButton(Graphics graphics) {
		for (int i = 0; i < 2; i++) {
			bgBox.drawButtoBg(graphics, (i + 2) * (bgBox.getImage_u()[14].getWidth() + 50) + 160, 640, 2, false);
			Tools.drawImage(graphics, image_button[i], (i + 2) * (bgBox.getImage_u()[14].getWidth() + 50) + 160 + (bgBox.getImage_u()[14].getWidth() - image_button[i].getWidth()) / 2, 640 + (bgBox.getImage_u()[14].getHeight() - image_button[i].getHeight()) / 2, 0);
		}
	}

	/**
	 * Centres the player's face on the frame at (100, 100) by shifting it back by half the size
	 * difference.
	 */
	private void drawHero(Graphics graphics) {
		graphics.drawImage(img_oeb_of, 100, 100, 0);
		graphics.drawImage(image_face_mine, 100 - (image_face_mine.getWidth() - img_oeb_of.getWidth()) / 2, 100 - (image_face_mine.getHeight() - img_oeb_of.getHeight()) / 2, 0);
	}

	/**
	 * Five opponent columns centred on the screen: column i is shifted by (i - 2) pitches of frame
	 * width + 50, so column 2 sits in the middle. Under each frame a cleared slot gets the
	 * completed stamp, while an open slot gets a button whose label switches to image_challenge_f
	 * once no daily tries remain. Needs five loaded faces and at least five scene rows.
	 */
	private void drawOptions(Graphics graphics) {

		for (int i = 0; i < 5; i++) {
			graphics.drawImage(img_oeb_lf, Bit.SCREEN_WIDTH / 2 - img_oeb_lf.getWidth() / 2 + (img_oeb_lf.getWidth() + 50) * (i - 2), 300, 0);
			graphics.drawImage(image_face[i], Bit.SCREEN_WIDTH / 2 + (img_oeb_lf.getWidth() + 50) * (i - 2)-image_face[i].getWidth()/2, (img_oeb_lf.getHeight()-image_face[i].getHeight())/2 + 300, 0);
			if (TLData.saveArenaSceneData[i][0] == 0) {
				graphics.drawImage(image_completed, Bit.SCREEN_WIDTH / 2 - img_oeb_lf.getWidth() / 2 + (img_oeb_lf.getWidth() + 50) * (i - 2) + (img_oeb_lf.getWidth() - image_completed.getWidth()) / 2, img_oeb_lf.getHeight() + 330, 0);
			} else {
				graphics.drawImage(img_ob_lf, Bit.SCREEN_WIDTH / 2 - img_oeb_lf.getWidth() / 2 + (img_oeb_lf.getWidth() + 50) * (i - 2) + (img_oeb_lf.getWidth() - img_ob_lf.getWidth()) / 2, img_oeb_lf.getHeight() + 330, 0);
				if (TLData.remainCount[0] > 0) {
					graphics.drawImage(image_challenge, Bit.SCREEN_WIDTH / 2 - img_oeb_lf.getWidth() / 2 + (img_oeb_lf.getWidth() + 50) * (i - 2) + (img_oeb_lf.getWidth() - image_challenge.getWidth()) / 2, img_oeb_lf.getHeight() + 330 + (img_ob_lf.getHeight() - image_challenge.getHeight()) / 2, 0);
				} else {
					graphics.drawImage(image_challenge_f, Bit.SCREEN_WIDTH / 2 - img_oeb_lf.getWidth() / 2 + (img_oeb_lf.getWidth() + 50) * (i - 2) + (img_oeb_lf.getWidth() - image_challenge_f.getWidth()) / 2, img_oeb_lf.getHeight() + 330 + (img_ob_lf.getHeight() - image_challenge_f.getHeight()) / 2, 0);
				}
			}
		}
	}

	private void drawText(Graphics graphics) {
		Tools.drawString(graphics, "挑战等级:", 350, 120, 0xffffff, 32, false, 0, 0);
		bgBox.drawNum(graphics, BattleData.arenaLevel, 510, 110);
		//称号
		Tools.drawString(graphics, "称号: " + ad[0].getName(), 350, 180, 0xffffff, 32, false, 0, 0);
		Tools.drawString(graphics, "胜率:", 700, 180, 0xffffff, 32, false, 0, 0);
		// The rate is worked out in tenths of a percent from saveArenaWinRate[1] over
		// saveArenaWinRate[0]: 7 and 9 give 7000 / 9 = 777, shown as 77.7%. The whole-percent
		// value picks the colour in steps of ten from 90 down to 50, and anything under 50 is red.
		if (TLData.saveArenaWinRate[0] > 0) {
			if (TLData.saveArenaWinRate[1] * 100 / TLData.saveArenaWinRate[0] >= 90) {
				Tools.drawString(graphics, (TLData.saveArenaWinRate[1] * 1000 / TLData.saveArenaWinRate[0]) / 10 + "." + (TLData.saveArenaWinRate[1] * 1000 / TLData.saveArenaWinRate[0]) % 10 + "%", 796, 180, 0xff9600, 32, false, 0, 0);
			} else if (TLData.saveArenaWinRate[1] * 100 / TLData.saveArenaWinRate[0] >= 80) {
				Tools.drawString(graphics, (TLData.saveArenaWinRate[1] * 1000 / TLData.saveArenaWinRate[0]) / 10 + "." + (TLData.saveArenaWinRate[1] * 1000 / TLData.saveArenaWinRate[0]) % 10 + "%", 796, 180, 0xbd00ff, 32, false, 0, 0);
			} else if (TLData.saveArenaWinRate[1] * 100 / TLData.saveArenaWinRate[0] >= 70) {
				Tools.drawString(graphics, (TLData.saveArenaWinRate[1] * 1000 / TLData.saveArenaWinRate[0]) / 10 + "." + (TLData.saveArenaWinRate[1] * 1000 / TLData.saveArenaWinRate[0]) % 10 + "%", 796, 180, 0x0000ff, 32, false, 0, 0);
			} else if (TLData.saveArenaWinRate[1] * 100 / TLData.saveArenaWinRate[0] >= 60) {
				Tools.drawString(graphics, (TLData.saveArenaWinRate[1] * 1000 / TLData.saveArenaWinRate[0]) / 10 + "." + (TLData.saveArenaWinRate[1] * 1000 / TLData.saveArenaWinRate[0]) % 10 + "%", 796, 180, 0x00ff00, 32, false, 0, 0);
			} else if (TLData.saveArenaWinRate[1] * 100 / TLData.saveArenaWinRate[0] >= 50) {
				Tools.drawString(graphics, (TLData.saveArenaWinRate[1] * 1000 / TLData.saveArenaWinRate[0]) / 10 + "." + (TLData.saveArenaWinRate[1] * 1000 / TLData.saveArenaWinRate[0]) % 10 + "%", 796, 180, 0xffffff, 32, false, 0, 0);
			} else {
				Tools.drawString(graphics, (TLData.saveArenaWinRate[1] * 1000 / TLData.saveArenaWinRate[0]) / 10 + "." + (TLData.saveArenaWinRate[1] * 1000 / TLData.saveArenaWinRate[0]) % 10 + "%", 796, 180, 0xff0000, 32, false, 0, 0);
			}
		} else {
			// With a zero in saveArenaWinRate[0] the rate is shown as 0.0% instead of dividing by
			// zero.
			Tools.drawString(graphics, "0.0%", 796, 180, 0xffffff, 32, false, 0, 0);
		}
		Tools.drawString(graphics, "本日剩余挑战次数:", 700, 120, 0xffffff, 32, false, 0, 0);
		bgBox.drawNum(graphics, TLData.remainCount[0],  988, 110,0);
		Tools.drawString(graphics, "次",  bgBox.getImage_num().getWidth() / 5 + 988, 120, 0xffffff, 32, false, 0, 0);
		
		// Honour bar: current title at the left, next title right-aligned by assuming 32 pixels
		// per character, the honour total and target centred, and the bar filled to percentage.
		Tools.drawString(graphics, "荣誉值", 150, 540, 0xffffff, 32, false, 0, 0);
		Tools.drawString(graphics, ad[0].getName(), 150, 600, 0xffffff, 32, false, 0, 0);
		Tools.drawString(graphics, ad[1].getName(), Bit.SCREEN_WIDTH - 150 - ad[1].getName().length() * 32, 600, 0xffffff, 32, false, 0, 0);
		Tools.drawString(graphics, str_percentage, Bit.SCREEN_WIDTH / 2, 600, 0xffffff, 32, false, 0, 1);
		bgBox.drawLongBar(graphics, 150, 580, Bit.SCREEN_WIDTH - 300, percentage);
	}

	/**
	 * Moves focus forward through 0..5, wrapping 5 to 0 and skipping cleared slots. The button row
	 * at 5 always ends the loop, so it stops even when every slot is cleared; from 1 with slot 2
	 * cleared and slot 3 open, focus lands on 3.
	 */
	private void focusDown() {
		do {
			if (optionFocus < 5) {
				optionFocus++;
			} else {
				optionFocus = 0;
			}
			if (optionFocus == 5) {
				keyLoop = false;
			} else {
				if (TLData.saveArenaSceneData[optionFocus][0] == 0) {
					keyLoop = true;
				} else {
					keyLoop = false;
				}
			}
		} while (keyLoop);
	}

	/**
	 * Mirror of focusDown: steps back, wraps 0 to 5 and skips cleared slots.
	 */
	private void focusUp() {
		do {
			if (optionFocus > 0) {
				optionFocus--;
			} else {
				optionFocus = 5;
			}
			if (optionFocus == 5) {
				keyLoop = false;
			} else {
				if (TLData.saveArenaSceneData[optionFocus][0] == 0) {
					keyLoop = true;
				} else {
					keyLoop = false;
				}
			}
		} while (keyLoop);
	}

	/**
	 * Recycles the win and level-up face bitmaps and drops the result arrays; process_set calls it
	 * before each battle so setHumSize can allocate fresh ones after the next win.
	 */
	private void freeResultData() {
		result_upgrade_size = 0;
		result_human_size = 0;
		int i;
		if (image_upgrade_face != null) {
			for (i = 0; i < image_upgrade_face.length; i++) {
				if (image_upgrade_face[i] != null) {
					image_upgrade_face[i].recycle();
					image_upgrade_face[i] = null;
				}
			}
			image_upgrade_face = null;
		}
		if (image_result_face != null) {
			for (i = 0; i < image_result_face.length; i++) {
				if (image_result_face[i] != null) {
					image_result_face[i].recycle();
					image_result_face[i] = null;
				}
			}
			image_result_face = null;
		}

		upgradeData = null;
		result_exp = null;
	}

	/**
	 * True when every opponent slot is cleared (column 0 is 0), which brings new opponents in
	 * initData and the chest offer after a battle; an empty table also yields true.
	 */
	private boolean isNull() {
		boolean b = true;
		for (int i = 0; i < TLData.saveArenaSceneData.length; i++) {
			if (TLData.saveArenaSceneData[i][0] != 0) {
				b = false;
			}
		}
		return b;
	}

	/**
	 * Keeps focus off cleared slots after the data changes: it jumps to the button row when
	 * nothing is left to fight, and otherwise, if the focused slot is cleared, walks forward with
	 * wrap-around to the next open one. isNull being false guarantees that walk finds an open
	 * slot.
	 */
	private void nextFocus() {

		if (isNull() || optionFocus == 5) {
			optionFocus = 5;
		} else {
			if (TLData.saveArenaSceneData[optionFocus][0] == 0) {
				do {
					// Only 0..4 are visited here, unlike focusDown, so the walk never stops on the
					// button row.
					if (optionFocus < 4) {
						optionFocus++;
					} else {
						optionFocus = 0;
					}
					if (optionFocus == 5) {
						keyLoop = false;
					} else {
						if (TLData.saveArenaSceneData[optionFocus][0] == 0) {
							keyLoop = true;
						} else {
							keyLoop = false;
						}
					}
				} while (keyLoop);

			}
		}

	}

	/**
	 * Paints the view selected by viewStatus, with dialogs drawn last so they sit on top.
	 */
	public void draw(Graphics graphics) {
		if (processLock) {
			MainCanvas.loadView.drawLoadingWithText(graphics);
		} else {
			switch (viewStatus) {
			case VIEW_SELECT:
				bgBox.draw(graphics);

				drawButton(graphics);
				drawHero(graphics);
				drawOptions(graphics);
				drawText(graphics);
				if (msg.isShow()) {
					msg.draw(graphics);
				}

				break;
			case VIEW_BATTLE:
				if (battle != null) {
					battle.draw(graphics);
				}
				break;
			// The last battle frame stays as the backdrop under the win box or loss message until
			// input frees the battle.
			case VIEW_RESULT:
				if (battle != null) {
					battle.draw(graphics);
				}
				if (rb.isShow) {
					drawWinBox(graphics);
				}
				if (msg.isShow()) {
					msg.draw(graphics);
				}

				break;
			case VIEW_RANK:

				break;
			// Level-up summary over the select screen; the buttons are not drawn in this view.
			case VIEW_UPGRADE:
				bgBox.draw(graphics);
				drawHero(graphics);
				drawOptions(graphics);
				drawText(graphics);
				drawUpgradeBox(graphics);
				break;
			case VIEW_READYOPEN:
				bgBox.draw(graphics);
				drawHero(graphics);
				drawOptions(graphics);
				drawText(graphics);
				// The chest animation is drawn together with the offer message and only while that
				// message shows.
				if (msg != null&&msg.isShow()) {
					msg.draw(graphics);
					drawBox(graphics);
				}
				break;
			}
		}
	}

	public void drawBox(Graphics graphics) {
		dc_box.paint(graphics, 640, 380);
	}

	/**
	 * The box grows by 170 per face, matching drawAvatar_up's pitch: fewer than two faces use 590,
	 * the same value two faces produce (2 * 170 + 250), and three faces give 760.
	 */
	public void drawUpgradeBox(Graphics graphics) {
		if (result_upgrade_size < 2) {
			rb.draw(590, 390, graphics);
		} else {
			rb.draw(result_upgrade_size * 170 + 250, 390, graphics);
		}
		drawAvatar_up(graphics);
	}

	/**
	 * Same sizing as drawUpgradeBox for the win faces, placed at y 470.
	 */
	public void drawWinBox(Graphics graphics) {
		if (result_human_size < 2) {
			rb.draw(590, 470, graphics);
		} else {
			rb.draw(result_human_size * 170 + 250, 470, graphics);
		}
		drawAvatar_win(graphics);
	}

	/**
	 * Releases what the arena screen owns when leaving it: the current battle, the background box,
	 * the chest animation and all select-screen bitmaps. Unlike freeRes it does not set isFree, so
	 * initRes will not reload afterwards; result faces are left to freeResultData.
	 */
	public void free() {
		if (battle != null) {
			battle.free();
			battle = null;
		}
		if (bgBox != null) {
			bgBox.free();
		}


		if (dc_box!=null) {
			dc_box.removeAllImage();
			dc_box=null;
		}
		if (img_ob_of != null) {
			img_ob_of.recycle();
			img_ob_of = null;
		}
		if (img_ob_lf != null) {
			img_ob_lf.recycle();
			img_ob_lf = null;
		}
		if (img_oeb_of != null) {
			img_oeb_of.recycle();
			img_oeb_of = null;
		}
		if (img_oeb_lf != null) {
			img_oeb_lf.recycle();
			img_oeb_lf = null;
		}
		if (image_completed != null) {
			image_completed.recycle();
			image_completed = null;
		}

		if (image_face_mine != null) {
			image_face_mine.recycle();
			image_face_mine = null;
		}
		if (image_challenge != null) {
			image_challenge.recycle();
			image_challenge = null;
		}
		if (image_challenge_f != null) {
			image_challenge_f.recycle();
			image_challenge_f = null;
		}
		
		if (image_button != null) {
			for (int i = 0; i < image_button.length; i++) {
				if (image_button[i] != null) {
					image_button[i].recycle();
					image_button[i] = null;
				}
			}
			image_button = null;
		}
		if (image_face != null) {
			for (int i = 0; i < image_face.length; i++) {
				if (image_face[i] != null) {
					image_face[i].recycle();
					image_face[i] = null;
				}
			}
			image_face = null;
		}
	}

	/**
	 * Same bitmap release as free without touching the battle, used by process_set just before a
	 * Battle is built; setting isFree lets initRes bring the same set back after the fight. msg
	 * and rb are kept.
	 */
	public void freeRes() {
		isFree = true;
		if (bgBox != null) {
			bgBox.free();
		}


		if (dc_box!=null) {
			dc_box.removeAllImage();
			dc_box=null;
		}
		if (img_ob_of != null) {
			img_ob_of.recycle();
			img_ob_of = null;
		}
		if (img_ob_lf != null) {
			img_ob_lf.recycle();
			img_ob_lf = null;
		}
		if (img_oeb_of != null) {
			img_oeb_of.recycle();
			img_oeb_of = null;
		}
		if (img_oeb_lf != null) {
			img_oeb_lf.recycle();
			img_oeb_lf = null;
		}
		if (image_completed != null) {
			image_completed.recycle();
			image_completed = null;
		}

		if (image_face_mine != null) {
			image_face_mine.recycle();
			image_face_mine = null;
		}
		if (image_challenge != null) {
			image_challenge.recycle();
			image_challenge = null;
		}
		if (image_challenge_f != null) {
			image_challenge_f.recycle();
			image_challenge_f = null;
		}
		if (image_button != null) {
			for (int i = 0; i < image_button.length; i++) {
				if (image_button[i] != null) {
					image_button[i].recycle();
					image_button[i] = null;
				}
			}
			image_button = null;
		}
		if (image_face != null) {
			for (int i = 0; i < image_face.length; i++) {
				if (image_face[i] != null) {
					image_face[i].recycle();
					image_face[i] = null;
				}
			}
			image_face = null;
		}
	}

	/**
	 * Loads the select-screen images and creates the message and result boxes; initRes repeats the
	 * same loads after freeRes. If the tutorial is running and frameTeach sits at this screen's
	 * first step, the tutorial text is set to word 12.
	 */
	public void init() {
		dc_box = new DCharacter(ResManager.getDAnimat("/mizhibaoxiang.role", 1));
		dc_box.setDire(0);
		image_challenge = ImageCreat.createImage("/font/zi_66.png");
		image_challenge_f = ImageCreat.createImage("/font/zi_65.png");
		image_completed = ImageCreat.createImage("/font/zi_67.png");
		image_button = new Bitmap[2];
		image_button[0] = ImageCreat.createImage("/font/zi_68.png");
		image_button[1] = ImageCreat.createImage("/font/zi_3.png");
		bgBox = new BackgroundBox("b9");
		img_oeb_lf = ImageCreat.createImage("/gui/u_49.png");
		img_oeb_of = ImageCreat.createImage("/gui/u_48.png");
		img_ob_lf = ImageCreat.createImage("/gui/u_47.png");
		img_ob_of = ImageCreat.createImage("/gui/u_44.png");
		msg = new Message();
		rb = new ResultBox();
		if(TLData.teach[0]==0&&MainCanvas.mc.frameTeach.getStep()==step){
			MainCanvas.mc.frameTeach.setWordIndex(12);
		}
	}

	/**
	 * Order matters: new opponents (when every slot is cleared) must exist before initFace loads
	 * their faces, and setArenaData and setPercentage must fill ad and the bar values before draw
	 * uses them; nextFocus then moves focus off any cleared slot. The ArenaReady object is
	 * discarded, so only its constructor's work counts.
	 */
	public void initData() {
		if (isNull()) {
			new ArenaReady();
		}
		initFace();
		buttonFocus = 0;
		setArenaData();
		nextFocus();
		setPercentage();
	}

	/**
	 * Loads one face per scene row, using column 4 as a zero-padded two-digit id, so 7 becomes
	 * /face_l/t_07_1.png and 12 becomes /face_l/t_12_1.png, and the player's face from
	 * curEmbattle[1] under /face_r/. The array has five entries, so the table may hold at most
	 * five rows. It also resets viewStatus and overwrites image_face without recycling, which is
	 * why refresh keeps the old references.
	 */
	public void initFace() {
		viewStatus = VIEW_SELECT;
		image_face = new Bitmap[5];
		String str;
		for (int i = 0; i < TLData.saveArenaSceneData.length; i++) {
			if (TLData.saveArenaSceneData[i][4] > 9) {
				str = TLData.saveArenaSceneData[i][4] + "";
			} else {
				str = "0" + TLData.saveArenaSceneData[i][4];
			}
			image_face[i] = ImageCreat.createImage("/face_l/t_" + str + "_1.png");
		}
		if (TLData.curEmbattle[1] > 9) {
			str = "" + TLData.curEmbattle[1];
		} else {
			str = "0" + TLData.curEmbattle[1];
		}
		image_face_mine = ImageCreat.createImage("/face_r/t_" + str + ".png");
	}

	/**
	 * Restores what freeRes released, once per freeRes thanks to isFree, so repeated calls from
	 * the result handlers do nothing. Through initFace it sets viewStatus to VIEW_SELECT, so run's
	 * win path calls it before switching to VIEW_RESULT.
	 */
	public void initRes() {
		if (isFree) {
			dc_box = new DCharacter(ResManager.getDAnimat("/mizhibaoxiang.role", 1));
			dc_box.setDire(0);
			image_challenge = ImageCreat.createImage("/font/zi_66.png");
			image_challenge_f = ImageCreat.createImage("/font/zi_65.png");
			image_completed = ImageCreat.createImage("/font/zi_67.png");
			image_button = new Bitmap[2];
			image_button[0] = ImageCreat.createImage("/font/zi_68.png");
			image_button[1] = ImageCreat.createImage("/font/zi_3.png");
			bgBox = new BackgroundBox("b9");
			img_oeb_lf = ImageCreat.createImage("/gui/u_49.png");
			img_oeb_of = ImageCreat.createImage("/gui/u_48.png");
			img_ob_lf = ImageCreat.createImage("/gui/u_47.png");
			img_ob_of = ImageCreat.createImage("/gui/u_44.png");
			initFace();
			isFree = false;
		}
	}

	/**
	 * True when any row of battleHeroGetPro gained at least one level in column 1; decides whether
	 * a win moves on to the level-up box.
	 */
	public boolean isUpgrade() {
		boolean b = true;
		for (int i = 0; i < BattleData.battleHeroGetPro.length; i++) {
			if (BattleData.battleHeroGetPro[i][1] > 0) {
				return b;
			}
		}
		b = false;
		return b;
	}

	/**
	 * Two paths: while TLData.teach[0] is 0 the tutorial path runs, advancing frameTeach as it
	 * goes; otherwise the plain path in the else branch dispatches by viewStatus. Both route the
	 * result, upgrade and chest views in nearly the same way.
	 */
	public void keyDown(int key) {
		if(TLData.teach[0]==0){
			// Any other key is ignored during the tutorial, so the inner key switches below only
			// ever see 23.
			if (key == 23) {
			// While the tutorial dialog is up, each press advances frameTeach one step, from step
			// up to step + 7 and from step + 8 up to step + 13, setting the next text and
			// sometimes a highlight box. Steps step + 7 and step + 11 are not handled here; they
			// advance when a message is closed further down.
			if(MainCanvas.mc.frameTeach.isShow()){
				if (MainCanvas.mc.frameTeach.getStep() == step) {
					MainCanvas.mc.frameTeach.setStep(step+1);
					MainCanvas.mc.frameTeach.setWordIndex(13);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+1) {
					MainCanvas.mc.frameTeach.setStep(step+2);
					MainCanvas.mc.frameTeach.setWordIndex(14);
					MainCanvas.mc.frameTeach.showKuang(50,200,230,120);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+2) {
					MainCanvas.mc.frameTeach.setStep(step+3);
					MainCanvas.mc.frameTeach.setWordIndex(15);
					MainCanvas.mc.frameTeach.showKuang(275,70,315,380);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+3) {
					MainCanvas.mc.frameTeach.setStep(step+4);
					MainCanvas.mc.frameTeach.setWordIndex(16);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+4) {
					MainCanvas.mc.frameTeach.setStep(step+5);
					MainCanvas.mc.frameTeach.setWordIndex(17);
					MainCanvas.mc.frameTeach.showKuang(275,70,315,80);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+5) {
					MainCanvas.mc.frameTeach.setStep(step+6);
					MainCanvas.mc.frameTeach.setWordIndex(18);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+6) {
					MainCanvas.mc.frameTeach.setStep(step+7);
					MainCanvas.mc.frameTeach.closeDlg();
					MainCanvas.mc.frameTeach.closeKuang();
				}else if (MainCanvas.mc.frameTeach.getStep() == step+8) {
					MainCanvas.mc.frameTeach.setStep(step+9);
					MainCanvas.mc.frameTeach.setWordIndex(20);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+9) {
					MainCanvas.mc.frameTeach.setStep(step+10);
					MainCanvas.mc.frameTeach.setWordIndex(21);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+10) {
					MainCanvas.mc.frameTeach.setStep(step+11);
					MainCanvas.mc.frameTeach.closeDlg();
					// The reward message and the five items at index 4 are granted together;
					// closing this message moves the tutorial from step + 11 to step + 12.
					msg.setMsg("完整锻造宝石x5", (byte) 1, (byte) -1);
					msg.showMsg();
					TLData.item[4] +=5;
				}else if (MainCanvas.mc.frameTeach.getStep() == step+12) {
					MainCanvas.mc.frameTeach.setStep(step+13);
					MainCanvas.mc.frameTeach.closeDlg();
					// Puts focus on button 2 so the next press, through key_select, leaves for the
					// main city and advances the tutorial.
					buttonFocus = 2;
					optionFocus = 5;
				}
			}else{
			// With the dialog hidden, an open message takes the key first, and initRes reloads
			// select-screen images if a battle freed them.
			if (msg.isShow()) {
				msg.key(key);
				initRes();
				if(TLData.teach[0]==0){
					if (MainCanvas.mc.frameTeach.getStep() == step+7) {
						MainCanvas.mc.frameTeach.setStep(step+8);
						MainCanvas.mc.frameTeach.setWordIndex(19);
					}else if (MainCanvas.mc.frameTeach.getStep() == step+11) {
						MainCanvas.mc.frameTeach.setStep(step+12);
						MainCanvas.mc.frameTeach.setWordIndex(22);
					}
				}
			} else {
				switch (viewStatus) {
				case VIEW_SELECT:
					key_select(key);
					break;
				case VIEW_BATTLE:
					if (battle != null) {
						battle.keyDown(key);
					}
					break;
				case VIEW_RESULT:
					// After a battle the battle is freed first; a loss message closes straight to
					// the select view, while a win box leads to the level-up box if any hero
					// levelled, else to the chest offer when every slot is cleared, else to the
					// select view.
					switch (key) {
					case 23:
					case 4:
						if (battle != null) {
							battle.free();
							battle = null;
						}
						if (msg.isShow()) {
							msg.closeMsg();
							viewStatus = VIEW_SELECT;
							MainCanvas.mc.music.start(0);
						}
						if (rb.isShow) {
							rb.close();
							if (isUpgrade()) {
								rb.setMessage(3, 0, "", 0xffffff);
								rb.show();
								viewStatus = VIEW_UPGRADE;
								MainCanvas.mc.sound.start(2);
								MainCanvas.mc.music.start(0);
							} else {
								if (isNull()) {
									msg.setMsg("您获得一次开宝箱的机会",
											(byte) 1, (byte) -1);
									msg.showMsg();
									msg.setTop(Bit.SCREEN_HEIGHT/2-90);
									viewStatus = VIEW_READYOPEN;
								} else {
									viewStatus = VIEW_SELECT;
								}
								MainCanvas.mc.music.start(0);
							}
						}
						// initRes comes last; after a loss it reloads the images freed for the
						// battle, and after a win run has already reloaded them, so the view
						// chosen above is not reset.
						initRes();
						break;
					}
					break;
				case VIEW_RANK:
					break;
				case VIEW_UPGRADE:
					switch (key) {
					case 23:
					case 4:
						msg.closeMsg();
						rb.close();
						if (isNull()) {
							msg.setMsg("您获得一次开宝箱的机会",
									(byte) 1, (byte) -1);
							msg.showMsg();
							viewStatus = VIEW_READYOPEN;
						} else {
							if (TLData.teach[0] == 0) {
								if (MainCanvas.mc.frameTeach.getStep() == step+7) {
									MainCanvas.mc.frameTeach.setStep(step+8);
									MainCanvas.mc.frameTeach.setWordIndex(19);
								}
							}
							viewStatus = VIEW_SELECT;
						}

						break;
					}
					break;
				case VIEW_READYOPEN:
					switch (key) {
					case 23:
					case 4:
						// Only flags the chest; run switches to the chest screen on its next call.
						isOpenBox = true;
						break;
					}
					break;
				}
			}}
			}
		}else{
			switch (viewStatus) {
			case VIEW_SELECT:
				key_select(key);
				break;
			case VIEW_BATTLE:
				if (battle != null) {
					battle.keyDown(key);
				}
				break;
			// Same result flow as the tutorial path, without the step updates and without moving
			// the chest message.
			case VIEW_RESULT:
				switch (key) {
				case 23:
				case 4:
					if (battle != null) {
						battle.free();
						battle = null;
					}
					if (msg.isShow()) {
						msg.closeMsg();
						viewStatus = VIEW_SELECT;
						MainCanvas.mc.music.start(0);
					}
					if (rb.isShow) {
						rb.close();
						if (isUpgrade()) {
							rb.setMessage(3, 0, "", 0xffffff);
							rb.show();
							viewStatus = VIEW_UPGRADE;
							MainCanvas.mc.sound.start(2);
							MainCanvas.mc.music.start(0);
						} else {
							if (isNull()) {
								msg.setMsg("您获得一次开宝箱的机会",
										(byte) 1, (byte) -1);
								msg.showMsg();
								viewStatus = VIEW_READYOPEN;
							} else {
								viewStatus = VIEW_SELECT;
							}
							MainCanvas.mc.music.start(0);
						}
					}
					initRes();
					break;
				}
				break;
			case VIEW_UPGRADE:
				switch (key) {
				case 23:
				case 4:
					msg.closeMsg();
					rb.close();
					if (isNull()) {
						msg.setMsg("您获得一次开宝箱的机会",
								(byte) 1, (byte) -1);
						msg.showMsg();
						viewStatus = VIEW_READYOPEN;
					} else {
						viewStatus = VIEW_SELECT;
					}
					break;
				}
				break;
			case VIEW_READYOPEN:
				switch (key) {
				case 23:
				case 4:
					isOpenBox = true;
					break;
				}
				break;
			}
		}
	}
	
	
	/**
	 * With a message open it confirms or cancels it; otherwise keys move focus between the five
	 * opponent slots and the button row and act on the focused item.
	 */
	public void key_select(int key) {
		if (msg.isShow()) {
			msg.key(key);
			switch (key) {
			case 23:
				// Command 0 carries out what msgStyle asked, command 1 just closes the message.
				switch (msg.getCmdID()) {
				case 0:
					switch (msgStyle) {
					case MSG_NORMAL:
						msg.closeMsg();
						break;
					// The forced challenge spends one item 11 and leaves the daily count at 0.
					case MSG_CHALL_F:
						if (msg.getCmdID() == 0) {
							TLData.item[11]--;
							isToBattle = true;
						}
						msg.closeMsg();
						break;
					case MSG_REFRESH:
						// The scroll is taken in run, when the refresh actually happens.
						isRefresh = true;
						msg.closeMsg();
						break;
					case MSG_YUANBAOREFRESH:
						MainCanvas.mc.gm.show(16);
						msg.closeMsg();
						break;
					}
					break;
				case 1:
					msg.closeMsg();
					break;
				}
				
				break;
			}
		} else {
			switch (key) {
			// Key 4 leaves for the main city from anywhere in this view.
			case 4:
				isToMainCity = true;
				MainCanvas.mc.sound.start(0);
				break;
			case 19:
				focusUp();
				break;
			case 20:
				focusDown();
				break;
			// Key 21 moves left along the button row, wrapping 0 to 2; from an opponent slot it
			// jumps to button 0.
			case 21:
				if (optionFocus == 5) {
					if (buttonFocus > 0) {
						buttonFocus--;
					} else {
						buttonFocus = 2;
					}

				} else {
					optionFocus = 5;
					buttonFocus = 0;
				}
				break;
			// Key 22 mirrors it, jumping from an opponent slot to button 2.
			case 22:
				if (optionFocus == 5) {
					if (buttonFocus < 2) {
						buttonFocus++;
					} else {
						buttonFocus = 0;
					}

				} else {
					optionFocus = 5;
					buttonFocus = 2;
				}
				break;
			case 23:
				if (optionFocus == 5) {
					switch (buttonFocus) {
					case 0:// 刷新
						// With scrolls in stock it asks to spend one; otherwise it offers to buy,
						// handled as MSG_YUANBAOREFRESH.
						if (TLData.item[18] > 0) {
							msgStyle = MSG_REFRESH;
							msg.setMsg("是否使用1个刷新卷轴刷新对手?现有" + TLData.item[18]
									+ "个", (byte) 2, (byte) -1);
							msg.showMsg();
						}else{
							msgStyle = MSG_YUANBAOREFRESH;
							msg.setMsg("刷新对手需要消耗1个刷新卷轴,道具不足，是否购买？", (byte) 2, (byte) -1);
							msg.showMsg();
						}
						break;
					case 1:
						break;
					case 2:
						if(TLData.teach[0]==0){
							if (MainCanvas.mc.frameTeach.getStep() == step+13) {
								MainCanvas.mc.frameTeach.setStep(step+14);
								MainCanvas.mc.frameTeach.setWordIndex(23);
								MainCity.choose = 7;
							}
						}
						isToMainCity = true;
						break;
					}
				} else {
					challenge();
				}
				break;
			}
		}

	}

	/**
	 * Touch counterpart of keyDown. During the tutorial the dialog, the reward message and two
	 * highlight boxes are handled before any view: the first box covers slot 0's challenge button
	 * and starts the tutorial battle, the second covers the return button. Outside the tutorial
	 * each view is handled as in keyDown, with the select view passed to selectOnTouch.
	 */
	public void onTouch(int x, int y) {
		if(TLData.teach[0]==0){
			if (MainCanvas.mc.frameTeach.isShow()) {
				// A touch the dialog accepts advances frameTeach one step, as key 23 does in
				// keyDown, but the highlight boxes here use the screen positions of the drawn
				// elements.
				if(MainCanvas.mc.frameTeach.onTouch(x, y)){
				if (MainCanvas.mc.frameTeach.getStep() == step) {
					MainCanvas.mc.frameTeach.setStep(step+1);
					MainCanvas.mc.frameTeach.setWordIndex(13);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+1) {
					MainCanvas.mc.frameTeach.setStep(step+2);
					MainCanvas.mc.frameTeach.setWordIndex(14);
					MainCanvas.mc.frameTeach.showKuang(340, 100, 800, 140);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+2) {
					MainCanvas.mc.frameTeach.setStep(step+3);
					MainCanvas.mc.frameTeach.setWordIndex(15);
					MainCanvas.mc.frameTeach.closeKuang();
				}else if (MainCanvas.mc.frameTeach.getStep() == step+3) {
					MainCanvas.mc.frameTeach.setStep(step+4);
					MainCanvas.mc.frameTeach.setWordIndex(16);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+4) {
					MainCanvas.mc.frameTeach.setStep(step+5);
					MainCanvas.mc.frameTeach.setWordIndex(17);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+5) {
					MainCanvas.mc.frameTeach.setStep(step+6);
					MainCanvas.mc.frameTeach.setWordIndex(18);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+6) {
					MainCanvas.mc.frameTeach.setStep(step+7);
					MainCanvas.mc.frameTeach.closeDlg();
					// The box matches the challenge button drawOptions draws under slot 0:
					// SCREEN_WIDTH / 2 - 2 * (frame width + 50) - button width / 2, on the row
					// just below the frames.
					MainCanvas.mc.frameTeach.showKuang(Bit.SCREEN_WIDTH / 2 - (img_oeb_lf.getWidth() + 50) * 2 - img_ob_lf.getWidth() / 2, img_oeb_lf.getHeight() + 330, img_ob_lf.getWidth(),
							img_ob_lf.getHeight());
				}else if (MainCanvas.mc.frameTeach.getStep() == step+9) {
					MainCanvas.mc.frameTeach.setStep(step+10);
					MainCanvas.mc.frameTeach.setWordIndex(20);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+10) {
					MainCanvas.mc.frameTeach.setStep(step+11);
					MainCanvas.mc.frameTeach.setWordIndex(21);
				}else if (MainCanvas.mc.frameTeach.getStep() == step+11) {
					MainCanvas.mc.frameTeach.setStep(step+12);
					MainCanvas.mc.frameTeach.closeDlg();
					msg.setMsg("完整锻造宝石x5", (byte) 1, (byte) -1);
					msg.showMsg();
					TLData.item[4] +=5;
				}else if (MainCanvas.mc.frameTeach.getStep() == step+13) {
					MainCanvas.mc.frameTeach.setStep(step+14);
					MainCanvas.mc.frameTeach.closeDlg();
					// The box covers slot 3 of drawButton's row, the return-to-city button that
					// selectOnTouch also tests.
					MainCanvas.mc.frameTeach.showKuang((bgBox.getImage_u()[14].getWidth() + 50)*3+160,640,bgBox.getImage_u()[14].getWidth(),bgBox.getImage_u()[14].getHeight());
					buttonFocus = 2;
					optionFocus = 5;
				}
				}
			} else if (msg.isShow()) {
				// Only one-button messages are handled here, the loss notice and the tutorial
				// reward; closing one may free the finished battle and advances the tutorial from
				// step + 8 or step + 12.
				if (msg.getMsgType() == 1) {
					if (msg.onTouch(0, x, y)) {
						if (battle != null) {
							battle.free();
							battle = null;
							initRes();
							viewStatus = VIEW_SELECT;
							MainCanvas.mc.music.start(0);
						}
						if (MainCanvas.mc.frameTeach.getStep() == step+8) {
							MainCanvas.mc.frameTeach.setStep(step+9);
							MainCanvas.mc.frameTeach.setWordIndex(19);
						}else if (MainCanvas.mc.frameTeach.getStep() == step+12) {
							MainCanvas.mc.frameTeach.setStep(step+13);
							MainCanvas.mc.frameTeach.setWordIndex(22);
						}
						msg.closeMsg();
					}
				}
			}else if (MainCanvas.mc.frameTeach.getStep() == step+7) {
				// The tutorial battle starts with the current optionFocus and bypasses
				// challenge(), so no daily try is spent.
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
					MainCanvas.mc.sound.start(0);
					MainCanvas.mc.frameTeach.setStep(step+8);
					MainCanvas.mc.frameTeach.closeKuang();
					isToBattle = true;
				}
			}else if (MainCanvas.mc.frameTeach.getStep() == step+14) {
				if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
					MainCanvas.mc.sound.start(0);
					MainCanvas.mc.frameTeach.setStep(step+15);
					MainCanvas.mc.frameTeach.closeKuang();
					isToMainCity = true;
				}
			}
			else {
				// During the tutorial only the result and upgrade views take touches here; touches
				// in other views are dropped.
				switch (viewStatus) {
				case VIEW_RESULT:
					if (rb.isShow) {
						// In the tutorial a touched win box always leads to VIEW_UPGRADE and stays
						// open, without the isUpgrade and chest checks used outside the tutorial.
						if (rb.onTouch(0, x, y)) {
							if (battle != null) {
								battle.free();
								battle = null;
								initRes();
							}
							rb.setMessage(3, 0, "", 0xffffff);
							viewStatus = VIEW_UPGRADE;
							MainCanvas.mc.sound.start(2);
							MainCanvas.mc.music.start(0);
						}
					}
					break;
				case VIEW_UPGRADE:
					if (rb.onTouch(0, x, y)) {
						rb.close();
						if (MainCanvas.mc.frameTeach.getStep() == step+8) {
							MainCanvas.mc.frameTeach.setStep(step+9);
							MainCanvas.mc.frameTeach.setWordIndex(19);
						}
						viewStatus = VIEW_SELECT;
					}
					break;
				}
			}

		}else{
			switch (viewStatus) {
			case VIEW_SELECT:
				selectOnTouch(x, y);
				break;
			case VIEW_BATTLE:
				if (battle != null) {
					battle.onTouch(x, y);
				}
				break;
			case VIEW_RESULT:
				// A message shown in the result view is the loss notice.
				if (msg.isShow()) {

					if (msg.onTouch(0, x, y)) {
						msg.closeMsg();
						if (battle != null) {
							battle.free();
							battle = null;
							initRes();
						}
						viewStatus = VIEW_SELECT;
						MainCanvas.mc.music.start(0);
					}
				} else {

					if (rb.isShow) {
						if (rb.onTouch(0, x, y)) {
							rb.close();
							if (battle != null) {
								battle.free();
								battle = null;
								initRes();
							}
							if (isUpgrade()) {
								rb.setMessage(3, 0, "", 0xffffff);
								rb.show();
								viewStatus = VIEW_UPGRADE;
								MainCanvas.mc.sound.start(2);
								MainCanvas.mc.music.start(0);
							} else {
								if (isNull()) {
									msg.setMsg("您获得一次开宝箱的机会",
											(byte) 1, (byte) -1);
									msg.showMsg();
									viewStatus = VIEW_READYOPEN;
								} else {
									viewStatus = VIEW_SELECT;
								}
								MainCanvas.mc.music.start(0);
							}
						}

					}
				}
				break;
			case VIEW_RANK:
				break;
			case VIEW_UPGRADE:
				if (rb.onTouch(0, x, y)) {
					rb.close();
					if (isNull()) {
						msg.setMsg("您获得一次开宝箱的机会",
								(byte) 1, (byte) -1);
						msg.showMsg();
						viewStatus = VIEW_READYOPEN;
					} else {
						viewStatus = VIEW_SELECT;
					}
				}
				break;
			case VIEW_READYOPEN:
				if (msg.onTouch(0, x, y)) {
					isOpenBox = true;
				}
				break;
			}
		}
	}

	/**
	 * Switches view behind the loading screen, where only VIEW_BATTLE needs work: earlier result
	 * faces and select-screen bitmaps are released before the battle is built for scene
	 * optionFocus + 1, since slots count from 0 and scenes from 1.
	 */
	public void process_set(int type) {
		processLock = true;
		MainCanvas.loadView.init();
		viewStatus = type;
		switch (viewStatus) {
		case VIEW_BATTLE:
			freeResultData();
			freeRes();
			battle = new Battle(optionFocus + 1);
			MainCanvas.mc.music.start(7);
			break;
		}
		MainCanvas.loadView.free();
		processLock = false;
	}

	/**
	 * Brings new opponents through ArenaReady and reloads every face. The old bitmaps are captured
	 * before initFace replaces the fields and recycled only afterwards; focus goes back to slot 0
	 * and viewStatus to VIEW_SELECT through initFace.
	 */
	public void refresh() {
		new ArenaReady();
		Bitmap[] oldFace = image_face;
		Bitmap oldMine = image_face_mine;
		initFace();
		if (oldFace != null) {
			for (int i = 0; i < oldFace.length; i++) {
				if (oldFace[i] != null) {
					oldFace[i].recycle();
				}
			}
		}
		if (oldMine != null) {
			oldMine.recycle();
		}
		optionFocus = 0;
	}

	/**
	 * Per-tick update. Pending one-shot requests come first and at most one is handled per call;
	 * otherwise only VIEW_BATTLE does work, running the battle and moving to the result view once
	 * BattleData reports a win or a loss.
	 */
	public void run() {
		if (isOpenBox) {
			isOpenBox = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_OPENBOX_NORMAL);

		} else if (isToMainCity) {
			isToMainCity = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
		} else if (isRefresh) {
			isRefresh = false;
			// One scroll per refresh is taken here, after the player confirmed in key_select or
			// selectOnTouch.
			TLData.item[18]--;
			refresh();
		} else if (isToBattle) {
			isToBattle = false;
			process_set(VIEW_BATTLE);
		} else {
			switch (viewStatus) {
			case VIEW_SELECT:

				break;
			case VIEW_BATTLE:
				if (battle != null) {
					battle.run();
					if (BattleData.isGameWin) {
						// initRes comes first because its initFace call resets viewStatus; the
						// slot is marked cleared before setArenaData and nextFocus, and setHumSize
						// fills the faces the win and level-up boxes show. Leaving VIEW_BATTLE
						// stops battle.run from being called again.
						initRes();
						TLData.saveArenaSceneData[optionFocus][0] = 0;
						rb.setMessage(3, 0, "", 0xffffff);
						setArenaData();
						rb.show();
						viewStatus = VIEW_RESULT;
						setHumSize();
						setPercentage();
						nextFocus();
						MainCanvas.mc.sound.start(3);
					}
					// On a loss the slot stays open, and select-screen images are reloaded later
					// by the result input handlers.
					if (BattleData.isGameLose) {
						setArenaData();
						msg.setMsg("挑战失败!\n损失荣誉 :" + BattleData.getHonour,
								(byte) 1, (byte) -1);
						msg.showMsg();
						setPercentage();
						viewStatus = VIEW_RESULT;
						MainCanvas.mc.sound.start(4);
					}
					if (oldHonour != TLData.Honour)
						oldHonour = TLData.Honour;
				}
				break;
			case VIEW_RESULT:

				break;
			case VIEW_RANK:

				break;
			case VIEW_UPGRADE:

				break;
			case VIEW_READYOPEN:

				break;
			}
		}

	}

	/**
	 * Touch input for the select view. An open message is answered first: one-button messages
	 * close on an accepted touch, two-button ones carry out msgStyle on button 0 and just close on
	 * button 1. Otherwise the touch is tested against the refresh and return buttons, then the
	 * five challenge buttons; only open slots react, and the touched slot becomes optionFocus
	 * before challenge runs.
	 */
	public void selectOnTouch(int x, int y) {
		if (msg.isShow()) {
			if (msg.getMsgType() == 1) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					switch (msgStyle) {
					case MSG_CHALL_F:
						// As in key_select, the forced challenge spends one item 11 only after
						// confirmation.
						TLData.item[11]--;
						isToBattle = true;
						break;
					case MSG_REFRESH:
						isRefresh = true;
						break;
					case MSG_YUANBAOREFRESH:
						MainCanvas.mc.gm.show(16);
						break;
					}
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();

				}
			}
		} else {
			// focusX is the left edge of the middle slot's challenge button, and each slot's hit
			// area runs one full pitch (frame width + 50) from its button's left edge. With a
			// 200-pixel frame, a 160-pixel button and a 1280-pixel screen, focusX is 560 and slot
			// 0 covers x 61 to 309, since the tests are strict.
			int focusX = Bit.SCREEN_WIDTH / 2 - img_oeb_lf.getWidth() / 2 + (img_oeb_lf.getWidth() - img_ob_lf.getWidth()) / 2;
			
			// Slots 2 and 3 of drawButton's row; y has only a lower bound here.
			if (x > (bgBox.getImage_u()[14].getWidth() + 50)*2+160&&x < (bgBox.getImage_u()[14].getWidth() + 50)*2 + 160+bgBox.getImage_u()[14].getWidth()&&y > 640) {
				if (TLData.item[18] > 0) {
					msgStyle = MSG_REFRESH;
					msg.setMsg("是否使用1个刷新卷轴刷新对手?现有" + TLData.item[18] + "个",
							(byte) 2, (byte) -1);
					msg.showMsg();
				}else{
					msgStyle =MSG_YUANBAOREFRESH;
					msg.setMsg("刷新对手需要消耗1个刷新卷轴,道具不足，是否购买？", (byte) 2, (byte) -1);
					msg.showMsg();
				}
				MainCanvas.mc.sound.start(0);
			} else if (x > (bgBox.getImage_u()[14].getWidth() + 50)*3+160&&x < (bgBox.getImage_u()[14].getWidth() + 50)*3 + 160+bgBox.getImage_u()[14].getWidth()&&y > 640) {
				isToMainCity = true;
				MainCanvas.mc.sound.start(0);
			}else if (x > focusX - (img_oeb_lf.getWidth() + 50) * 2
					&& x < focusX - (img_oeb_lf.getWidth() + 50) && y > img_oeb_lf.getHeight() + 330 && y < img_oeb_lf.getHeight() + 330 + img_ob_lf.getHeight()) {
				if (TLData.saveArenaSceneData[0][0] != 0) {
					optionFocus = 0;
					challenge();
				}

			} else if (x > focusX - (img_oeb_lf.getWidth() + 50)
					&& x < focusX && y > img_oeb_lf.getHeight() + 330 && y < img_oeb_lf.getHeight() + 330 + img_ob_lf.getHeight()) {
				if (TLData.saveArenaSceneData[1][0] != 0) {
					optionFocus = 1;
					challenge();
				}

			} else if (x > focusX
					&& x < (img_oeb_lf.getWidth() + 50) + focusX && y > img_oeb_lf.getHeight() + 330 && y < img_oeb_lf.getHeight() + 330 + img_ob_lf.getHeight()) {
				if (TLData.saveArenaSceneData[2][0] != 0) {
					optionFocus = 2;
					challenge();
				}

			} else if (x > (img_oeb_lf.getWidth() + 50) + focusX
					&& x < (img_oeb_lf.getWidth() + 50) * 2
							+ focusX && y > img_oeb_lf.getHeight() + 330 && y < img_oeb_lf.getHeight() + 330 + img_ob_lf.getHeight()) {
				if (TLData.saveArenaSceneData[3][0] != 0) {
					optionFocus = 3;
					challenge();
				}

			} else if (x > (img_oeb_lf.getWidth() + 50) * 2 + focusX
					&& x < (img_oeb_lf.getWidth() + 50) * 3
							+ focusX && y > img_oeb_lf.getHeight() + 330 && y < img_oeb_lf.getHeight() + 330 + img_ob_lf.getHeight()) {
				if (TLData.saveArenaSceneData[4][0] != 0) {
					optionFocus = 4;
					challenge();
				}

			}

		}
	}

	/**
	 * Fills ad from the arena table, which is read at the start and released at the end. At level
	 * 41 and above both entries use the last entry, index 40, and the next honour is the current
	 * one plus 1; below that ad[0] is entry level - 1, and ad[1] takes entry level's name and
	 * entry level - 2's honour, or 0 at level 1. BattleData.arenaLevel must be at least 1, since
	 * level 1 already reads entry 0.
	 */
	public void setArenaData() {
		ad = new ArenaData[2];
		ad[0] = new ArenaData();
		ad[1] = new ArenaData();
		XmlData.readArenaXML();
		if (BattleData.arenaLevel >= 41) {
			ad[0].setName(((ArenaData) XmlData.arenaData.elementAt(40)).getName());
			ad[0].setHonour(((ArenaData) XmlData.arenaData.elementAt(40)).getHonour());
			ad[1].setName(((ArenaData) XmlData.arenaData.elementAt(40)).getName());
			ad[1].setHonour(ad[0].getHonour() + 1);
		} else {

			ad[0].setName(((ArenaData) XmlData.arenaData.elementAt(BattleData.arenaLevel - 1)).getName());
			ad[0].setHonour(((ArenaData) XmlData.arenaData.elementAt(BattleData.arenaLevel - 1)).getHonour());
			ad[1].setName(((ArenaData) XmlData.arenaData.elementAt(BattleData.arenaLevel)).getName());
			if (BattleData.arenaLevel <= 1) {
				ad[1].setHonour(0);
			} else {
				ad[1].setHonour(((ArenaData) XmlData.arenaData.elementAt(BattleData.arenaLevel - 2)).getHonour());
			}
		}
		XmlData.removeArenaData();
	}

	/**
	 * Two passes over battleHeroGetPro, whose column 0 is used as the hero's face id, column 1 as
	 * levels gained and column 2 as experience: the first counts to size the arrays, the second
	 * fills them and loads the faces. Rows {3, 0, 120} and {12, 1, 80} give result faces t_03_1
	 * and t_12_1 with 120 and 80 experience and one upgrade entry {12, 1}. It relies on
	 * freeResultData having released the previous arrays before the battle.
	 */
	public void setHumSize() {

		result_upgrade_size = 0;
		result_human_size = 0;
		for (int i = 0; i < BattleData.battleHeroGetPro.length; i++) {
			if (BattleData.battleHeroGetPro[i][1] > 0) {
				result_upgrade_size++;
			}
			if (BattleData.battleHeroGetPro[i][0] > 0) {
				result_human_size++;
			}
		}

		image_upgrade_face = new Bitmap[result_upgrade_size];
		image_result_face = new Bitmap[result_human_size];

		upgradeData = new int[result_upgrade_size][2];
		result_exp = new int[result_human_size];
		int upgradeIndex = 0;
		int humanIndex = 0;
		String str;
		for (int i = 0; i < BattleData.battleHeroGetPro.length; i++) {

			if (BattleData.battleHeroGetPro[i][0] > 0) {
				result_exp[humanIndex] = BattleData.battleHeroGetPro[i][2];
				if (BattleData.battleHeroGetPro[i][0] > 9) {
					str = BattleData.battleHeroGetPro[i][0] + "";
				} else {
					str = "0" + BattleData.battleHeroGetPro[i][0];
				}
				image_result_face[humanIndex] = ImageCreat.createImage("/face_l/t_" + str + "_1.png");
				humanIndex++;
			}
			if (BattleData.battleHeroGetPro[i][1] > 0) {
				upgradeData[upgradeIndex][0] = BattleData.battleHeroGetPro[i][0];
				upgradeData[upgradeIndex][1] = BattleData.battleHeroGetPro[i][1];
				if (upgradeData[upgradeIndex][0] > 9) {
					str = upgradeData[upgradeIndex][0] + "";
				} else {
					str = "0" + upgradeData[upgradeIndex][0];
				}
				image_upgrade_face[upgradeIndex] = ImageCreat.createImage("/face_l/t_" + str + "_1.png");
				upgradeIndex++;
			}
		}

	}

	/**
	 * Works from cumulative honour: the honour of all lower levels (entries 0 to level - 2) is
	 * subtracted from TLData.Honour, max sums entries 0 to level - 1, and the remainder is scaled
	 * against the current level's own entry, with levels past 41 reusing entry 40. With entries
	 * 100, 200 and 300, level 2 and 160 honour: 160 - 100 = 60, max = 300, bar 60 * 100 / 200 = 30
	 * and text 160/300.
	 */
	public void setPercentage() {
		int max = 0;
		XmlData.readArenaXML();
		if (BattleData.arenaLevel >= 1) {
			percentage = TLData.Honour;
			for (int i = 1; i < BattleData.arenaLevel; i++) {
				if (i < 41) {
					percentage -= ((ArenaData) XmlData.arenaData.elementAt(i - 1)).getHonour();
				} else {
					percentage -= ((ArenaData) XmlData.arenaData.elementAt(40)).getHonour();
				}
			}

			for (int i = 0; i < BattleData.arenaLevel; i++) {
				if (i < 41) {
					max += ((ArenaData) XmlData.arenaData.elementAt(i)).getHonour();
				} else {
					max += ((ArenaData) XmlData.arenaData.elementAt(40)).getHonour();
				}
			}

			if (BattleData.arenaLevel < 41) {
				str_percentage = TLData.Honour + "/" + max;
				percentage = percentage * 100 / ((ArenaData) XmlData.arenaData.elementAt(BattleData.arenaLevel - 1)).getHonour();
			} else {
				str_percentage = TLData.Honour + "/" + max;
				percentage = percentage * 100 / ((ArenaData) XmlData.arenaData.elementAt(40)).getHonour();
			}
			XmlData.removeArenaData();
		} else {
			// Below level 1 the bar is empty.
			percentage = 0;
			((ArenaData) XmlData.arenaData.elementAt(0)).getHonour();
		}

	}
}
