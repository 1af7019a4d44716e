/*
 * Runs the map and level selection screen, which has two modes: a story dialogue (JUQING) and the
 * map picker (LEVEL). changeState releases the resources of the current mode and builds the next
 * one, and draw, keyDown, onTouch and run all branch on lvState. While the Message dialog is
 * showing it takes all key and touch input first. A choice writes the chosen scene, level and map
 * size into MapData and BattleData statics and sets isToGame or isToMainCity, and run switches
 * screens on its next tick. The static fields indexBanKuai, indexLv and isWuJingTa keep the
 * selection across instances.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.function.YunFactory;
import android.tlcs.main.MainCanvas;
import android.tlcs.map.MapData;
import android.tlcs.time.Timer;
import android.tlcs.time.TimerFactory;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Maths;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

//选择地图界面
public class SelectLevel {
	/**
	 * Passed to the JuQing constructor each time story mode starts.
	 */
	public static int juqingType = 0;
	public JuQing juQing;
	/**
	 * Starts at -1 so the first changeState matches neither case and frees nothing.
	 */
	public int lvState = -1;//	地图
	public final int JUQING = 0;
	public final int LEVEL = 1;
	MainCanvas mc;
	private Bitmap[] img_sl;
	public static int indexBanKuai;//当前选择的地图板块
	public static int indexLv;//当前选择地图难度
	Timer time;
	private int timRdm = 0;
	public Bitmap img_emcb, img_yht;
	private boolean isShan;//选择箭头闪动判断
	private int loop;
	private int state;
	/**
	 * Both tables have five rows, one per region 0..4, indexed by indexBanKuai: jiaodian is where
	 * the arrow is painted, and levelName is the top-left corner of the region label.
	 */
	public int[][] jiaodian = { { 840, 440 }, { 580, 220 }, { 230, 120 }, { 600, 10 }, { 990, 100 } };
	public int[][] levelName = { { 730, 640 }, { 480, 470 }, { 120, 350 }, { 500, 250 }, { 880, 350 } };
	DCharacter jianTou;
	public static boolean isTiShi;//通天塔提示是否出现
	/**
	 * offx is added to the y of every level button. It starts at -SCREEN_WIDTH so the buttons
	 * slide in from above, and run raises it back to 0.
	 */
	private int offx = -Bit.SCREEN_WIDTH, addSpeed;//选择管卡时移动的像素
	/**
	 * While true, key and touch input in LEVEL mode is ignored. run clears it when the slide
	 * finishes.
	 */
	private boolean isKey = true;
	public static boolean isJuQing;//是否弹出剧情对话框
	YunFactory yunFactory;
	public static boolean openWj = false;//是否弹出永恒之塔开启提示
	Bitmap img_ajl;
	private Bitmap img_ajlBack, img_enterbg, img_enter;
	private Bitmap img_shuzi[];
	public static boolean isWuJingTa = false;
	public Message msg = new Message();
	/**
	 * Set by input handlers and acted on in run, so the screen never switches in the middle of an
	 * input call.
	 */
	boolean isToGame, isToMainCity;

	public SelectLevel(MainCanvas mc) {
		this.mc = mc;
		// The static isJuQing picks the first mode. The tower notice shows the floor one below
		// TONGTIANTA[0] (a stored 6 shows 5), and clearing isTiShi keeps it from showing again.
		if (isJuQing) {
			changeState(JUQING);
		} else {
			//是否弹出通天塔提示
			if (isTiShi) {
				msg.setMsg("恭喜您顺利通过永恒之塔第" + (TLData.TONGTIANTA[0] - 1) + "层。", (byte) 1,
						(byte) 0);
				msg.showMsg();
				isTiShi = false;
			}
			changeState(LEVEL);
		}

	}

	//剧情对话
	public void JuQingOnTouch(int x, int y) {
		juQing.onTouch(x, y);
	}

	public void changeState(int state) {
		// Frees the old mode before the new one starts. Passing the current state again reloads
		// its resources.
		switch (lvState) {
		case JUQING:
			freeJuqing();
			break;
		case LEVEL:
			free();
			break;
		}
		lvState = state;
		switch (lvState) {
		case JUQING:
			initJuqing();
			break;
		case LEVEL:
			init();
			break;
		}
	}

	public void draw(Graphics g) {
		switch (lvState) {
		case JUQING:
			drawJuqing(g);
			break;
		case LEVEL:
			drawLeve(g);
			if (openWj) {
				// The overlay images load lazily on the first frame that needs them. free recycles
				// them.
				if (img_ajl == null) {
					img_ajl = ImageCreat.createImage("/face_r/t_00.png");
				}
				if (img_ajlBack == null) {
					img_ajlBack = ImageCreat.createImage("/gui/u_10.png");
				}
				if (img_enter == null) {
					img_enter = ImageCreat.createImage("/font/zi_2.png");
				}
				if (img_enterbg == null) {
					img_enterbg = ImageCreat.createImage("/gui/u_12.png");
				}
				Tools.drawSquares(g, img_ajlBack, 450, 80, 165, 420);
				Tools.drawImage(g, img_ajl, 0, 345, 0);
				Tools.drawImage(g, img_enterbg, 460, 480, 0);
				Tools.drawImage(g, img_enter, 460 + img_enterbg.getWidth() / 2 - img_enter.getWidth() / 2,
						480 + img_enterbg.getHeight() / 2 - img_enter.getHeight() / 2, 0);
				String str = "终于点亮了永恒之塔,快来挑战吧~去获得位于永恒之塔一百层的天使镇魂剑，得到它！你就可以获得天使的力量，使这片大陆得到永久的安宁！";
				Tools.drawMultiString(g, str, 180, 430, 0, 400, 0, Tools.FontMediumBold);
			}
			break;
		}
		// Drawn last so the dialog sits on top of either mode.
		if (msg.isShow()) {
			msg.draw(g);
		}

	}

	public void drawJuqing(Graphics g) {
		juQing.draw(g);
	}

	public void drawLeve(Graphics g) {
		Tools.drawImage(g, img_sl[0], 0, 0, 0);
		// An unlocked region (first entry above 0) draws its own label img_sl[i+1]. A locked one
		// draws img_sl[7] with img_sl[6] centred above it.
		for (int i = 0; i < TLData.LEVELDATA.length; i++) {
			if (TLData.LEVELDATA[i][0] > 0) {
				Tools.drawImage(g, img_sl[i + 1], levelName[i][0], levelName[i][1], 0);
			} else {
				Tools.drawImage(g, img_sl[3 * 2 + 1], levelName[i][0], levelName[i][1], 0);
				Tools.drawImage(g, img_sl[3 * 2], levelName[i][0]
						+ (img_sl[3 * 2 + 1].getWidth() - img_sl[3 * 2].getWidth()) / 2, levelName[i][1]
						- img_sl[3 * 2 + 1].getHeight(), 0);
			}
		}
		if (!isWuJingTa) {
			// Button j is drawn at x = levelName x + j*(w8+10) - w9*3/2, where wN is the width of
			// img_sl[N]. For example, with w8=60 and w9=40, j=2 gives x0+140-60 = x0+80.
			for (int j = 0; j < TLData.LEVELDATA[indexBanKuai].length; j++) {
				if (TLData.LEVELDATA[indexBanKuai][j] > 0) {
					if (indexLv == j) {
						// The selected button swaps between img_sl[9] and img_sl[8] as isShan
						// toggles.
						if (isShan) {
							Tools.drawImage(
									g,
									img_sl[3 * 3],
									levelName[indexBanKuai][0] + indexLv * (img_sl[3 * 3 - 1].getWidth() + 10)
											- img_sl[3 * 3].getWidth() * 3 / 2, levelName[indexBanKuai][1]
											- img_sl[3 * 3].getHeight() + offx, 0);
						} else {
							Tools.drawImage(
									g,
									img_sl[3 * 3 - 1],
									levelName[indexBanKuai][0] + indexLv * (img_sl[3 * 3 - 1].getWidth() + 10)
											- img_sl[3 * 3].getWidth() * 3 / 2, levelName[indexBanKuai][1]
											- img_sl[3 * 3 - 1].getHeight() + offx, 0);
						}
					} else {
						Tools.drawImage(g, img_sl[3 * 3 - 1], levelName[indexBanKuai][0]
								+ (img_sl[3 * 3 - 1].getWidth() + 10) * j - img_sl[3 * 3].getWidth() * 3 / 2,
								levelName[indexBanKuai][1] - img_sl[3 * 3 - 1].getHeight() + offx, 0);
					}

					// The fifth button's number uses img_shuzi[2], other unlocked buttons use
					// img_shuzi[0], and locked ones use img_shuzi[1] beside the img_sl[10] image.
					if (j == 4) {
						Tools.drawNum(g, img_shuzi[2], j + 1, levelName[indexBanKuai][0]
								+ (img_sl[3 * 3 - 1].getWidth() + 10) * j - img_sl[3 * 3].getWidth()
								- img_shuzi[2].getWidth() / 20, levelName[indexBanKuai][1]
								- (img_sl[3 * 3 - 1].getHeight() + img_shuzi[2].getHeight()) / 2 + offx, 0);
					} else {
						Tools.drawNum(g, img_shuzi[0], j + 1, levelName[indexBanKuai][0]
								+ (img_sl[3 * 3 - 1].getWidth() + 10) * j - img_sl[3 * 3].getWidth()
								- img_shuzi[0].getWidth() / 20, levelName[indexBanKuai][1]
								- (img_sl[3 * 3 - 1].getHeight() + img_shuzi[0].getHeight()) / 2 + offx, 0);
					}
				} else {
					Tools.drawImage(g, img_sl[3 * 3 + 1], levelName[indexBanKuai][0]
							+ (img_sl[3 * 3 - 1].getWidth() + 10) * j - img_sl[3 * 3].getWidth()
							- img_sl[3 * 3 + 1].getWidth() / 2, levelName[indexBanKuai][1]
							- img_sl[3 * 3 - 1].getHeight() - img_sl[3 * 3 + 1].getHeight() + offx, 0);
					Tools.drawNum(g, img_shuzi[1], j + 1, levelName[indexBanKuai][0]
							+ (img_sl[3 * 3 - 1].getWidth() + 10) * j - img_sl[3 * 3].getWidth()
							- img_shuzi[1].getWidth() / 20, levelName[indexBanKuai][1]
							- (img_sl[3 * 3 - 1].getHeight() + img_shuzi[1].getHeight()) / 2 + offx, 0);
				}
			}
		}
		// The tower graphics appear only once TONGTIANTA[0] is positive.
		if (TLData.TONGTIANTA[0] > 0) {
			Tools.drawImage(g, img_emcb, 70, 390, 0);
			Tools.drawImage(g, img_yht, 40, Bit.SCREEN_HEIGHT - img_yht.getHeight() - 20, 0);
		}
		// In tower mode the arrow sits at the fixed point 150,370 instead of a region anchor.
		if (isWuJingTa) {
			jianTou.paint(g, 150, 370);
		} else {
			jianTou.paint(g, jiaodian[indexBanKuai][0], jiaodian[indexBanKuai][1]);
		}
		yunFactory.draw(g);
	}

	/**
	 * Null checks make repeated calls harmless. yunFactory and juQing are left alone here.
	 */
	public void free() {
		time = null;
		if (jianTou != null) {
			jianTou.removeAllImage();
			jianTou = null;
		}
		if (img_ajl != null) {
			img_ajl.recycle();
			img_ajl = null;
		}
		if (img_ajlBack != null) {
			img_ajlBack.recycle();
			img_ajlBack = null;
		}
		if (img_enter != null) {
			img_enter.recycle();
			img_enter = null;
		}
		if (img_enterbg != null) {
			img_enterbg.recycle();
			img_enterbg = null;
		}
		if (img_emcb != null) {
			img_emcb.recycle();
			img_emcb = null;
		}
		if (img_yht != null) {
			img_yht.recycle();
			img_yht = null;
		}
		if (img_shuzi != null) {
			for (int i = 0; i < img_shuzi.length; i++) {
				if (img_shuzi[i] != null) {
					img_shuzi[i].recycle();
					img_shuzi[i] = null;
				}
			}
			img_shuzi = null;
		}
		if (img_sl != null) {
			for (int i = 0; i < img_sl.length; i++) {
				if (img_sl[i] != null) {
					img_sl[i].recycle();
					img_sl[i] = null;
				}
			}
			img_sl = null;
		}
	}

	public void freeJuqing() {
		juQing.free();
	}

	public void init() {
		// A new YunFactory on every init, so clouds from an earlier visit are dropped.
		yunFactory = new YunFactory();// 云

		initData();
	}

	public void initData() {
		time = TimerFactory.createTimer();
		time.start(1);
		// img_sl holds 11 images, loaded from guan0 to guan10. img_yht is loaded separately from
		// guan14.
		img_sl = new Bitmap[3 * 3 + 2];
		img_shuzi = new Bitmap[3];
		img_shuzi[0] = ImageCreat.createImage("/common/num1.png");
		img_shuzi[1] = ImageCreat.createImage("/common/num5.png");
		img_shuzi[2] = ImageCreat.createImage("/common/num6.png");
		jianTou = new DCharacter(ResManager.getDAnimat("/guankajiantou.role", 1));
		img_emcb = ImageCreat.createImage("/serveropeningshow/emochengbao644.png");
		for (int i = 0; i < img_sl.length; i++) {
			img_sl[i] = ImageCreat.createImage("/common/guan" + i + ".png");
		}
		img_yht = ImageCreat.createImage("/common/guan14.png");
	}

	public void initJuqing() {
		juQing = new JuQing(juqingType);
	}

	/**
	 * The key codes match Android's back (4), D-pad up, down, left and right (19 to 22) and centre
	 * (23).
	 */
	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			keyMsg(keyCode);
		} else {
			switch (lvState) {
			case JUQING:
				keyJuQing(keyCode);
				break;
			case LEVEL:
				if (!isKey) {
					if (!openWj) {
						switch (keyCode) {
						case 4:
							isToMainCity = true;
							MainCanvas.mc.sound.start(0);
						break;
						case 19:
							// On region 4 with the tower unlocked, up enters tower mode. Otherwise
							// it moves to the next region. If that region's first level is locked
							// it steps back, which still restarts the slide-in animation.
							if (TLData.TONGTIANTA[0] > 0) {

								if (indexBanKuai == 4) {
									isWuJingTa = true;
								}
							}
							if (indexBanKuai < 4) {
								indexBanKuai++;
								indexLv = 0;
								offx = -Bit.SCREEN_WIDTH;
								isKey = true;
								MapData.LEVEL_TYPE = indexBanKuai + 1;
								MapData.LEVEL_leve = 1;
							}
							if (TLData.LEVELDATA[indexBanKuai][0] == 0) {
								indexBanKuai--;
								indexLv = 0;
								offx = -Bit.SCREEN_WIDTH;
								isKey = true;
								MapData.LEVEL_TYPE = indexBanKuai + 1;
								MapData.LEVEL_leve = 1;
							}
							break;
						case 20:
							// Down leaves tower mode first and keeps the same region. Only when
							// not in the tower does it move back a region.
							if (isWuJingTa) {
								isWuJingTa = false;
								offx = -Bit.SCREEN_WIDTH;
								isKey = true;
								MapData.LEVEL_TYPE = indexBanKuai + 1;
								MapData.LEVEL_leve = 1;

							} else if (indexBanKuai > 0) {
								indexBanKuai--;

								indexLv = 0;
								offx = -Bit.SCREEN_WIDTH;
								isKey = true;
								MapData.LEVEL_TYPE = indexBanKuai + 1;
								MapData.LEVEL_leve = 1;
							}
							break;
						case 21:
							if (!isWuJingTa) {
								// Left and right undo the move when the target level is locked, so
								// the keys never rest on a locked level.
								if (indexLv > 0) {
									indexLv--;
									if (TLData.LEVELDATA[indexBanKuai][indexLv] == 0) {
										indexLv++;
									}
									MapData.LEVEL_leve = indexLv + 1;
								}
							}
							break;
						case 22:
							if (!isWuJingTa) {
								if (indexLv < TLData.LEVELDATA[indexBanKuai].length - 1) {
									indexLv++;
									if (TLData.LEVELDATA[indexBanKuai][indexLv] == 0) {
										indexLv--;
									}
									MapData.LEVEL_leve = indexLv + 1;
								}
							}
							break;
						case 23:
							// In tower mode centre asks for confirmation. Otherwise it loads row
							// (TYPE-1)*5 + leve-1 of MAPLENGTH as length, branch count and branch
							// length. For example, TYPE 2 and level 3 give row 7.
							if (isWuJingTa) {
								msg.setMsg("永恒之塔共有100层，您即将挑战永恒之塔第" + TLData.TONGTIANTA[0] + "层。", (byte) 2,
										(byte) 1);
								msg.showMsg();
							} else {
								BattleData.curScene = MapData.LEVEL_TYPE;
								BattleData.curLevel = MapData.LEVEL_leve;

								MapData.lvLength = MapData.MAPLENGTH[(MapData.LEVEL_TYPE - 1) * 5 + MapData.LEVEL_leve - 1][0];
								MapData.lvBranchNum = MapData.MAPLENGTH[(MapData.LEVEL_TYPE - 1) * 5 + MapData.LEVEL_leve
										- 1][1];
								MapData.lvLengthBranch = MapData.MAPLENGTH[(MapData.LEVEL_TYPE - 1) * 5 + MapData.LEVEL_leve
										- 1][2];
								isJuQing = false;
								isToGame = true;
							}
							break;
						}
					} else {
						// While the tower-open overlay is shown, only centre closes it. Only
						// img_ajl is recycled; the other overlay bitmaps wait for free.
						if (keyCode == 23) {
							openWj = false;
							if (img_ajl != null) {
								img_ajl.recycle();
								img_ajl = null;
							}
						}
					}
				}
				break;
			}
		}
	}

	public void keyJuQing(int keyCode) {
		juQing.keyDown(keyCode);
	}

	/**
	 * Type 1 with event 0 just closes. Type 2 with event 1 and command 0 starts a tower battle
	 * with fixed map sizes 54/6/18, scene Maths.nextInt(5)+1 and level 5. Any other command closes
	 * the dialog.
	 */
	public void keyMsg(int keyCode) {
		if (keyCode == 23) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 1) {
					if (msg.getCmdID() == 0) {
						//设置关卡长度
						MapData.lvLength = 54;
						MapData.lvBranchNum = 6;
						MapData.lvLengthBranch = 18;
						MapData.LEVEL_TYPE = Maths.nextInt(5) + 1;
						BattleData.curScene = MapData.LEVEL_TYPE;
						BattleData.curLevel = 5;
						isJuQing = false;
						isToGame = true;
					} else {
						msg.closeMsg();
					}
				}
			}
		}
	}

	//信息dialog选项触屏
	public void msgOnTouch(int x, int y) {
		if (msg.getMsgType() == 1) {
			if (msg.onTouch(0, x, y)) {
				msg.closeMsg();
			}
		} else if (msg.getMsgType() == 2) {
			if (msg.getMsgEvent() == 1) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					MapData.lvLength = 54;
					MapData.lvBranchNum = 6;
					MapData.lvLengthBranch = 18;
					MapData.LEVEL_TYPE = Maths.nextInt(5) + 1;
					BattleData.curScene = MapData.LEVEL_TYPE;
					BattleData.curLevel = 5;
					isJuQing = false;
					isToGame = true;
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
			}
		}
	}

	public void onTouch(int x, int y) {
		if (msg.isShow()) {
			msgOnTouch(x, y);
		} else {
			switch (lvState) {
			case JUQING:
				JuQingOnTouch(x, y);
				break;
			case LEVEL:
				// Touch is ignored during the slide. A touch while the overlay is up only closes
				// it.
				if (!isKey) {
					if (openWj) {
						openWj = false;
						if (img_ajl != null) {
							img_ajl.recycle();
							img_ajl = null;
						}
					} else {
						if (!isWuJingTa) {
							for (int j = 0; j < TLData.LEVELDATA[indexBanKuai].length; j++) {
								if (TLData.LEVELDATA[indexBanKuai][j] > 0) {
									// The hit box repeats drawLeve's button formula with strict
									// bounds and spans the button's height above the label y. offx
									// is left out because it is always 0 once isKey is false.
									if (x > levelName[indexBanKuai][0] + (img_sl[3 * 3 - 1].getWidth() + 10) * j
											- img_sl[3 * 3].getWidth() * 3 / 2
											&& x < levelName[indexBanKuai][0] + (img_sl[3 * 3 - 1].getWidth() + 10) * j
													- img_sl[3 * 3].getWidth() * 3 / 2 + img_sl[3 * 3 - 1].getWidth()
											&& y > levelName[indexBanKuai][1] - img_sl[3 * 3 - 1].getHeight()
											&& y < levelName[indexBanKuai][1]) {
										indexLv = j;
										MapData.LEVEL_leve = indexLv + 1;
										BattleData.curScene = MapData.LEVEL_TYPE;
										BattleData.curLevel = MapData.LEVEL_leve;
										MapData.lvLength = MapData.MAPLENGTH[(MapData.LEVEL_TYPE - 1) * 5 + MapData.LEVEL_leve
												- 1][0];
										MapData.lvBranchNum = MapData.MAPLENGTH[(MapData.LEVEL_TYPE - 1) * 5
												+ MapData.LEVEL_leve - 1][1];
										MapData.lvLengthBranch = MapData.MAPLENGTH[(MapData.LEVEL_TYPE - 1) * 5
												+ MapData.LEVEL_leve - 1][2];
										isJuQing = false;
										isToGame = true;
										MainCanvas.mc.sound.start(0);
										break;
									}
								}
							}
						}
						//通天塔
						if (x > 30 && x < 220 && y > 460 && y < 660) {
							if (TLData.TONGTIANTA[0] > 0) {
								isWuJingTa = true;
								//永恒之塔
								msg.setMsg("永恒之塔共有100层，您即将挑战永恒之塔第" + TLData.TONGTIANTA[0] + "层。", (byte) 2,
										(byte) 1);
								msg.showMsg();

							}
						}
						//不同的地图
						else {
							for (int i = 0; i < levelName.length; i++) {
								// A touch on any unlocked region label switches to it. The current
								// region also counts when in tower mode, which lets that touch
								// leave the tower.
								if (((i != indexBanKuai) || isWuJingTa) && x > levelName[i][0]
										&& x < levelName[i][0] + img_sl[i + 1].getWidth() && y > levelName[i][1]
										&& y < levelName[i][1] + img_sl[i + 1].getHeight()
										&& TLData.LEVELDATA[i][0] > 0) {
									isWuJingTa = false;
									indexBanKuai = i;
									indexLv = 0;
									offx = -Bit.SCREEN_WIDTH;
									isKey = true;
									MapData.LEVEL_TYPE = indexBanKuai + 1;
									MapData.LEVEL_leve = 1;
									break;
								}
							}
						}
					}
				}
				break;
			}
		}
	}

	public void run() {
		// Pending screen switches take priority over animation, handling one per tick, with game
		// before main city.
		if (isToGame) {
			isToGame = false;
			mc.process_set(MainCanvas.SCREEN_GAME);
		} else if (isToMainCity) {
			isToMainCity = false;
			mc.process_set(MainCanvas.SCREEN_MAINCITY);
		} else {
			switch (lvState) {
			case JUQING:
				// When the story ends, changeState frees the story and loads the map picker.
				if (juQing.isEnd()) {
					changeState(LEVEL);
				}
				runJuqing();
				break;
			case LEVEL:
				//云
				if (time.isCD()) {
					int cloudType = Maths.nextInt(4, 1);
					int cloudY = Maths.nextInt(481, 50);
					yunFactory.addYun(cloudType, -250, cloudY);
					timRdm = Maths.nextInt(90, 30);
					time.start(timRdm);
				}
				//箭头闪动
				switch (state) {
				// loop counts 0 to 3 with isShan false, then 3 down to -1 with it true. The arrow
				// therefore blinks about every three to four ticks.
				case 0:
					loop++;
					if (loop > 2) {
						state = 1;
						isShan = true;
					}
					break;
				case 1:
					loop--;
					if (loop < 0) {
						state = 0;
						isShan = false;
					}
					break;
				}
				if (isKey) {
					// The slide speeds up each tick: steps of 50, 65, 80 and so on. From -500, the
					// running total is 50, 115, 195, 290, 400, 525, so offx is clamped to 0 on the
					// sixth tick and input unlocks.
					offx += addSpeed + 50;
					addSpeed += 15;
					if (offx >= 0) {
						offx = 0;
						addSpeed = 0;
						isKey = false;
					}
				}

				yunFactory.run();
				break;
			}
		}
	}

	public void runJuqing() {
		juQing.run();
	}

}
