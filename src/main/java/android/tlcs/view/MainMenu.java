/*
 * Runs the main menu screen: a top button and two columns of four buttons beside a centred icon,
 * plus an animated character and whatever gs draws. The constructor loads the images and parks the
 * columns and the top button off-screen. run, called once per frame, first slides the columns in,
 * then drops the top button, and only then enables input. keyDown and onTouch only record a
 * selection and raise isProcess, and the next run turns that into a screen change or action
 * through MainCanvas.mc. The selection is static, so it carries over to a new MainMenu.
 */
package android.tlcs.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.TLCSActivity;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.GameSet;

import javax.microedition.lcdui.Graphics;

public class MainMenu {
    /**
     * 0是左列菜单 1是右列菜单
     */
    public static int stateIndex = 0;
    /**
     * Row of the selected button within its column, 0 to ROW-1; stateIndex gives the column.
     */
    public static int index = 0;

    /**
     * True while the top button, rather than a column entry, is selected.
     */
    public static boolean isStart = true;

    /**
     * Stays false until the intro reaches phase 2, so keys and touches are ignored while the
     * buttons are still moving.
     */
    private boolean isKey;
    public final int ROW = 4;
    public final int COL = 2;
    Bitmap[] img_text;
    Bitmap img_start;
    DCharacter dcXing;
    Bitmap img_back;
    Bitmap img_but;
    Bitmap img_but1;
    Bitmap img_icon;
    /**
     * Top margin of the top button once it has finished dropping in.
     */
    private int startH = 30;

    public static boolean isFromMenu;
    /**
     * Character position passed to dcXing.logicAnimation each frame.
     */
    private int xx;
    private int yy;
    /**
     * Sweep direction of the character: 0 while xx grows, 1 while it shrinks.
     */
    private int stage1;
    /**
     * Slide offsets for the columns and the top button; both end at 0 when the intro is done.
     */
    private int offx;
    private int offy;
    /**
     * Intro phase: 0 slides the columns, 1 drops the top button, 2 enables input.
     */
    private int type;
    /**
     * Blink phase of the highlight: the selected button is drawn highlighted only while state is
     * 0, and loop counts the frames.
     */
    private int state;
    private int loop;
    /**
     * Per-frame acceleration used by both intro phases; it is reset to 0 at each phase change.
     */
    private int addSpeed;
    /**
     * Set by input and cleared by the next run, so each press triggers one action.
     */
    private boolean isProcess;
    GameSet gs = new GameSet();

    public MainMenu() {
        // init must run first because initData and the next line read image sizes.
        init();
        initData();
        // Starts the top button at y = -(button height), just above the top edge.
        offy = -(img_but.getHeight() + startH);
    }

    public void draw(Graphics g) {
        drawOption(g);
        // setDire(1) while xx is decreasing.
        if (stage1 == 1) {
            dcXing.setDire(1);
        } else {
            dcXing.setDire(0);
        }
        dcXing.drawAnimation(g);
        gs.draw(g);
    }

    public void drawOption(Graphics g) {
        // 背景
        Tools.drawImage(g, img_back, 0, 0, 0);
        // 中间图标
        Tools.drawImage(g, img_icon, ((Bit.SCREEN_WIDTH - img_icon.getWidth()) >> 1), ((Bit.SCREEN_HEIGHT - img_icon
                .getHeight()) >> 1), 0);
        // 顶部按钮底
        if (isStart && state == 0) {
            // Highlighted background for the top button during the visible half of the blink.
            Tools.drawImage(g, img_but1, (Bit.SCREEN_WIDTH - img_but1.getWidth()) / 2, startH + offy, 0);
        } else {
            Tools.drawImage(g, img_but, (Bit.SCREEN_WIDTH - img_but.getWidth()) / 2, startH + offy, 0);
        }
        // 两列按钮底
        for (int j = 0; j < COL; j++) {
            // Row i sits at y = butH*(i+1) - 50 + 5*i, so rows are butH+5 apart; with a 60-pixel
            // button, row 0 is at 10 and row 1 at 75.
            for (int i = 0; i < ROW; i++) {
                if (stateIndex == j && index == i && state == 0 && !isStart) {
                    if (j == 0) {
                        // The left column ends 30 pixels left of the icon, and adding offx slides
                        // it in from the left; the right column mirrors this by subtracting offx.
                        Tools.drawImage(g, img_but1, (Bit.SCREEN_WIDTH - img_icon.getWidth()) / 2 - img_but1.getWidth()
                                - 30 + offx, img_but1.getHeight() * (i + 1) - 50 + i * 5, 0);
                    } else {
                        Tools.drawImage(g, img_but1, (Bit.SCREEN_WIDTH + img_icon.getWidth()) / 2 + 30 - offx, img_but1
                                .getHeight()
                                * (i + 1) - 50 + i * 5, 0);
                    }
                } else {
                    if (j == 0) {
                        Tools.drawImage(g, img_but, (Bit.SCREEN_WIDTH - img_icon.getWidth()) / 2 - img_but.getWidth()
                                - 30 + offx, img_but.getHeight() * (i + 1) - 50 + i * 5, 0);
                    } else {
                        Tools.drawImage(g, img_but, (Bit.SCREEN_WIDTH + img_icon.getWidth()) / 2 + 30 - offx, img_but
                                .getHeight()
                                * (i + 1) - 50 + i * 5, 0);
                    }
                }
            }
        }
        // 顶部按钮字
        Tools.drawImage(g, img_start, (Bit.SCREEN_WIDTH - img_start.getWidth()) / 2,
                startH + (img_but1.getHeight() - img_start.getHeight()) / 2 + offy, 0);
        // Labels are centred on their buttons. img_text[i*2+j] interleaves the columns, so
        // left-column rows use even entries and right-column rows use odd ones.
        for (int j = 0; j < COL; j++) {
            for (int i = 0; i < ROW; i++) {
                if (j == 0) {
                    Tools.drawImage(g, img_text[i * 2 + j], (Bit.SCREEN_WIDTH - img_icon.getWidth()) / 2
                            - (img_but.getWidth() + img_text[i * 2 + j].getWidth()) / 2 - 30 + offx, img_but.getHeight()
                            * (i + 1) + (img_but.getHeight() - img_text[i * 2 + j].getHeight()) / 2 - 50 + i * 5, 0);
                } else {
                    Tools.drawImage(g, img_text[i * 2 + j], (Bit.SCREEN_WIDTH + img_icon.getWidth()) / 2
                            + (img_but.getWidth() - img_text[i * 2 + j].getWidth()) / 2 + 30 - offx, img_but.getHeight()
                            * (i + 1) + (img_but.getHeight() - img_text[i * 2 + j].getHeight()) / 2 - 50 + i * 5, 0);
                }
            }
        }
    }

    /**
     * Recycles and nulls every bitmap except the character's. drawOption, onTouch and initData
     * call getWidth on these, so init must run again before this menu is used.
     */
    public void free() {
        if (img_text != null) {
            for (int i = 0; i < img_text.length; i++) {
                if (img_text[i] != null) {
                    img_text[i].recycle();
                    img_text[i] = null;
                }
            }
            img_text = null;
        }
        if (img_start != null) {
            img_start.recycle();
            img_start = null;
        }
        if (img_icon != null) {
            img_icon.recycle();
            img_icon = null;
        }
        if (img_but != null) {
            img_but.recycle();
            img_but = null;
        }
        if (img_but1 != null) {
            img_but1.recycle();
            img_but1 = null;
        }
        if (img_back != null) {
            img_back.recycle();
            img_back = null;
        }
    }

    public void init() {

        img_text = new Bitmap[ROW * COL];
        for (int i = 0; i < img_text.length; i++) {
            // Entry k loads file number k+2; file number 1 is loaded separately as the top button
            // label.
            img_text[i] = ImageCreat.createImage("/servermenu/fz" + (i + 2) + ".png");
        }
        img_start = ImageCreat.createImage("/servermenu/fz1.png");
        dcXing = new DCharacter(ResManager.getDAnimat("/shan1.role", 4));
        img_back = ImageCreat.createImage("/servermenu/644f0.png");
        img_but = ImageCreat.createImage("/servermenu/644f4.png");
        img_but1 = ImageCreat.createImage("/servermenu/644f3.png");
        img_icon = ImageCreat.createImage("/servermenu/644f5.png");
    }

    /**
     * 加载菜单数据
     */
    public void initData() {
        xx = 500;
        yy = 415;
        // Makes the left column start at x = -(button width), fully off the left edge. The right
        // column's x, (W+iconW)/2+30-offx, then works out to W, just past the right edge, up to
        // integer rounding.
        offx = -((Bit.SCREEN_WIDTH - img_icon.getWidth()) / 2 - 30);
    }

    public void keyDown(int key) {
        if (!isKey) {
            return;
        }
        // While gs.onDraw is set, every key goes to gs and the menu selection does not change.
        if (gs.onDraw) {
            gs.keyDown(key);
            return;
        }
        if (isStart) {
            // From the top button, down, left and right enter the columns at row 0; down keeps the
            // last column.
            switch (key) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    index = 0;
                    isStart = false;
                    MainCanvas.mc.sound.start(0);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    index = 0;
                    stateIndex = 0;
                    isStart = false;
                    MainCanvas.mc.sound.start(0);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    index = 0;
                    stateIndex = 1;
                    isStart = false;
                    MainCanvas.mc.sound.start(0);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    isProcess = true;
                    MainCanvas.mc.sound.start(0);
                    break;
            }
        } else {
            switch (key) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (index > 0) {
                        index--;
                        MainCanvas.mc.sound.start(0);
                    } else {
                        // Up from row 0 returns to the top button, with no sound.
                        isStart = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down stops at the last row rather than wrapping.
                    if (index < ROW - 1) {
                        index++;
                        MainCanvas.mc.sound.start(0);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    stateIndex = 0;
                    MainCanvas.mc.sound.start(0);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    stateIndex = 1;
                    MainCanvas.mc.sound.start(0);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    isProcess = true;
                    MainCanvas.mc.sound.start(0);
                    break;
            }
        }
        // Any key restarts the blink in its visible phase, so the new selection shows at once.
        state = 0;
        loop = 0;
    }

    public void onTouch(int sx, int sy) {
        if (!isKey) {
            return;
        }
        if (gs.onDraw) {
            gs.onTouch(sx, sy);
            return;
        }
        state = 0;
        loop = 0;
        // The top button's hit box uses its resting position; offy is already 0, because isKey
        // only turns on after the drop.
        if (sx > (Bit.SCREEN_WIDTH - img_but.getWidth()) / 2
                && sx < (Bit.SCREEN_WIDTH + img_but.getWidth()) / 2
                && sy > startH && sy < (startH + img_but.getHeight())) {
            isStart = true;
            isProcess = true;
            MainCanvas.mc.sound.start(0);
            return;
        }
        for (int j = 0; j < COL; j++) {
            for (int i = 0; i < ROW; i++) {
                if (j == 0) {
                    // Hit boxes match the drawn rectangles: one button wide and one button tall,
                    // starting at the row's top y.
                    if (sx > ((Bit.SCREEN_WIDTH - img_icon.getWidth()) / 2 - img_but.getWidth()
                            - 30 + offx) && sx < ((Bit.SCREEN_WIDTH - img_icon.getWidth()) / 2 - 30 + offx)
                            && sy > (img_but.getHeight() * (i + 1) - 50 + i * 5)
                            && sy < (img_but.getHeight() * (i + 2) - 50 + i * 5)) {
                        stateIndex = 0;
                        index = i;
                        isStart = false;
                        isProcess = true;
                        MainCanvas.mc.sound.start(0);
                        // A hit selects that button and triggers it on the next run.
                        break;
                    }
                } else {
                    if (sx > ((Bit.SCREEN_WIDTH + img_icon.getWidth()) / 2 + 30 - offx)
                            && sx < ((Bit.SCREEN_WIDTH + img_icon.getWidth()) / 2 + 30 - offx + img_but.getWidth())
                            && sy > (img_but.getHeight() * (i + 1) - 50 + i * 5)
                            && sy < (img_but.getHeight() * (i + 2) - 50 + i * 5)) {
                        stateIndex = 1;
                        index = i;
                        isStart = false;
                        isProcess = true;
                        MainCanvas.mc.sound.start(0);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Opens a fixed web address in a viewing activity started from TLCSActivity.DEFAULT_ACTIVITY.
     */
    public void requestMore() {
        Uri uri = Uri.parse("http://a.10086.cn");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        TLCSActivity.DEFAULT_ACTIVITY.startActivity(it);
    }

    public void run() {
        switch (type) {
            case 0:
                // The step grows by 5 each frame (20, 25, 30, ...), so after three frames offx has
                // risen by 75; it is clamped to 0 on arrival.
                offx += addSpeed + 20;
                addSpeed += 5;
                if (offx >= 0) {
                    offx = 0;
                    type = 1;
                    addSpeed = 0;
                }
                break;
            case 1:
                // The same acceleration for the top button, starting at 10 per frame.
                offy += addSpeed + 10;
                addSpeed += 5;
                if (offy >= 0) {
                    offy = 0;
                    type = 2;
                    addSpeed = 0;
                }
                break;
            case 2:
                isKey = true;

                break;
        }
        switch (state) {
            // loop climbs to 6 and then falls to -1, so the highlight shows and hides for about
            // six or seven frames each.
            case 0:
                loop++;
                if (loop > 5) {
                    state = 1;
                }
                break;
            case 1:
                loop--;
                if (loop < 0) {
                    state = 0;
                }
                break;
        }
        dcXing.logicAnimation(xx, yy);
        switch (stage1) {
            case 0:
                // xx moves 10 pixels per frame and turns once it passes 800 or drops below 500, so
                // its range is 490 to 810.
                xx += 10;
                if (xx > 800) {
                    stage1 = 1;
                }
                break;
            case 1:
                xx -= 10;
                if (xx < 500) {
                    stage1 = 0;
                }
                break;
        }
        if (isProcess) {
            // Cleared before dispatch, so each press changes the screen only once.
            isProcess = false;
            if (isStart) {
                MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
            } else {
                if (stateIndex == 0) {
                    // 左列菜单
                    switch (index) {
                        case 0:
                            MainCanvas.mc.process_set(MainCanvas.SCREEN_OPENING);
                            break;
                        case 1:
                            MainCanvas.mc.process_set(MainCanvas.SCREEN_CHARGE);
                            break;
                        case 2:
                            MainCanvas.mc.process_set(MainCanvas.SCREEN_HELP);
                            break;
                        // 获取更多
                        case 3:
                            requestMore();
                            break;
                    }
                } else if (stateIndex == 1) {
                    // 右列菜单
                    switch (index) {
                        // 音乐设置
                        case 0:
                            gs.init();
                            break;
                        case 1:
                            // Set before process_set(SCREEN_SHOP) so that screen can see it was
                            // opened from this menu.
                            isFromMenu = true;
                            MainCanvas.mc.process_set(MainCanvas.SCREEN_SHOP);
                            break;
                        case 2:
                            MainCanvas.mc.process_set(MainCanvas.SCREEN_ABOUT);
                            break;
                        // 退出游戏
                        case 3:
                            MainCanvas.mc.exitGame();
                            break;
                    }
                }
            }
        }
        // gs.run is called every frame, even during the intro.
        gs.run();
    }
}
