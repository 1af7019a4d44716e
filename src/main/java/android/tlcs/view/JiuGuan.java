/*
 * Runs the tavern screen, where the player spends an item to roll a random hero and then either
 * recruits it or fuses it into a hero already saved. Three states share this object: the main menu
 * of feast buttons, the recruit view of the rolled hero, and a story view handled by
 * HeroStoryExplain. Key and touch handlers only select buttons, open the shared Message dialog and
 * set isTo* flags; run() consumes one flag per tick and does the work. processSet frees the old
 * state's bitmaps and loads the new state's, and draw does nothing while it runs. Rolled heroes
 * are built by initHeroData from the XmlData tables, and results go into that hero's
 * TLData.saveHeroData row: column 0 is the recruited flag, column 1 the star level, and columns 2
 * to 5 hp, physical attack, magic attack and agility.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.data.HeroData;
import android.tlcs.data.SkillData;
import android.tlcs.data.StarLevelData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.debug.Debug;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.RectEffect;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class JiuGuan {
    /**
     * Right-panel texts indexed by mainButtonIndex 0 to 3. draw reads
     * introButton[mainButtonIndex], so the array needs one entry per main button.
     */
    private String[] introButton = {
            "小型酒宴\n\n"
                    + "举办小型酒宴可以招募英雄加入你的队伍！  ",
            "豪华盛宴\n\n"
                    + "举办豪华盛宴可以令招募到更高阶英雄的几率大大增加！ ",
            "圣杯召唤\n\n"
                    + "想要即刻获得极品英雄吗？快进行圣杯召唤吧！",
            "返回主城"
    };
    /**
     * Pairs of feast label and required item label, indexed like main buttons 0 to 2 and pasted
     * into the cost dialog. For example, button[1][0] and button[1][1] fill the dialog text for
     * main button 1.
     */
    private String[][] button = {
            {
                    "小型酒宴", "酒席卡"
            }, {
            "豪华酒宴", "盛宴卡"
    }, {
            "圣杯召唤", "圣杯"
    }
    };
    // 状态标识
    private int state = -1;

    // 切换状态时锁定绘制
    boolean processLock;

    // 状态常量
    private final int STATE_MAIN = 0;
    /**
     * State codes switched by processSet and read by draw, keyDown and onTouch. The state field
     * starts at -1, which matches none of them, so the constructor's first processSet frees
     * nothing.
     */
    private final int STATE_ZHAOMU = 1;
    private final int STATE_JIANJIE = 2;

    // 按钮起始坐标
    private static final int BUTTON_START_X = 160;
    /**
     * Origin of the button row. Main button i starts at x = BUTTON_START_X + (w + 50) * i, where w
     * is the width of bgBox.getImage_u()[14]. With w = 200 the four buttons start at x 160, 410,
     * 660 and 910, and the touch tests use the same formula.
     */
    private static final int BUTTON_START_Y = 640;

    /**
     * One weight per XmlData.starLevelData entry, filled by setCanZhaoMuID and summed as running
     * totals by getStarLevelID.
     */
    int[] weight;
    /**
     * 1-based ids of heroes whose pubLevel fits the current TLData.buildingLevel[1]. Outside the
     * tutorial, refreshHero draws one of them at random for the two feasts.
     */
    int[] canZhanMuID;
    // 计数器
    int counter;

    // 按钮标识
    int mainButtonIndex;
    /**
     * Selected button in the recruit view: 0 recruits, 1 opens the story view, 2 goes back.
     * zhaomuKeyDown keeps it in 0..2.
     */
    int zhaomuButtonIndex;
    /**
     * Background helper. initMain and initZhaoMu each create a new one, freeMain and freeZhaoMu
     * call free on it, and every button slot width comes from its getImage_u()[14] image.
     */
    BackgroundBox bgBox;
    /**
     * Single dialog shared by every state. While msg.isShow() is true, input goes to it before any
     * state handler, and run() pins counter at 12 so no button blinks underneath it.
     */
    Message msg;

    // 图片
    Bitmap[] img_icon;
    Bitmap img_x;
    Bitmap img_num;
    Bitmap image_shuoMing;
    Bitmap image_xiaoXing;
    Bitmap image_haoHua;
    Bitmap image_shengBei;
    Bitmap image_zhaoMu;
    Bitmap image_yingXiongJianJie;
    Bitmap image_fangQi;
    Bitmap image_tiLi;
    Bitmap image_liLiang;
    Bitmap image_zhiLi;
    Bitmap image_minJie;
    Bitmap img_star;
    Bitmap img_star_b;
    /**
     * Animation of the rolled hero, loaded from "/" + heroPNG[heroID - 1] + "_1.role". freeZhaoMu
     * releases it through removeAllImage.
     */
    DCharacter img_hero;
    Bitmap image_scene;
    Bitmap image_backTOBack;
    Bitmap img_sure;
    Bitmap img_max;

    /**
     * Resource name prefixes indexed by heroID - 1, so hero id n uses entry n - 1. With 18
     * entries, only ids 1 to 18 have a name here.
     */
    String[] heroPNG = {
            "zhende", "fuleiya", "yanuxi", "tangjikede", "kaisa",
            "arunsi", "meiling", "bosaidong", "luoji", "lilisi", "atala",
            "suoluomen", "puluomi", "qiubite", "luyi", "yadianna", "pujing",
            "yasewang"};

    /**
     * Hero currently rolled or being recruited. initMain resets it to null, refreshHero replaces
     * it, and updataHero reloads it from the saved row after a recruit or fusion.
     */
    HeroData hd;
    /**
     * heroID is 1-based, and starID is the star level rolled for it. runRongHe raises starID by
     * one when a fusion at equal star upgrades the star.
     */
    int heroID;
    int starID;
    /**
     * Stat caps, each 150 percent of a star-scaled base stat. Every initHeroData call overwrites
     * them, including the calls inside runChongZhi and runRongHe, so drawAttribute's bars reflect
     * whichever hero and star level was built last.
     */
    int[] maxHeroData;

    int[] changeData;// 融合改变的属性，0-体力，1-力量，2-智力，3-敏捷
    /**
     * getStarLevelID handles only the values 0 and 200. refreshHero sets 0 for main button 0 and
     * 200 for main button 1.
     */
    int changeWeight;// 豪华盛宴对星阶权重的修正
    /**
     * initHeroData sets this to the rolled star's count when that star is above the saved one, and
     * to the saved star's count otherwise.
     */
    int starCount;// 融合后显示的星数
    boolean isShowNewHero;// 是显示新英雄图片
    boolean isRongHe;// 是英雄融合
    boolean[] isTipMax;// 属性是否升到最大
    /**
     * Frame effect built from the hero's star color id minus one. initZhaoMu creates it, and
     * updataHero creates it again because the star may have changed.
     */
    RectEffect re;

    // 英雄招募所需道具ID
    int[] itemID = {
            12, 13, 24
    };

    // 过场标识
    private boolean isToMainCity;
    /**
     * Transition flags set by the key and touch handlers. run() handles at most one per tick,
     * checking isUpdateHero, isToRongHe, isToMainCity, isToMainMenu, isToZhaoMu and isToJianJie in
     * that order. isToMainMenu returns to this screen's STATE_MAIN, while isToMainCity leaves the
     * screen through MainCanvas.
     */
    private boolean isToMainMenu;
    private boolean isToZhaoMu;
    private boolean isToJianJie;
    private boolean isToRongHe;

    // 刷新英雄
    private boolean isRefreshHero;

    // 更新英雄
    private boolean isUpdateHero;
    /**
     * Story view for hd. It exists only in STATE_JIANJIE and is set back to null by freeJianJie;
     * run() ticks it whenever it is non-null.
     */
    HeroStoryExplain hse;

    /**
     * initXML runs first because initData reads XmlData.heroData and starLevelData through
     * setCanZhaoMuID. init creates msg and maxHeroData before processSet builds the menu state.
     */
    public JiuGuan() {
        initXML();
        init();
        initData();
        processSet(STATE_MAIN);
    }

    /**
     * If column 0 of the hero's saved row is still 0, recruits hd: sets the column to 1, copies
     * the rolled stats with runZhaoMu and shows a type-1 notice. isZhaoMu makes draw add the star
     * and stats to that notice. Otherwise shows a two-choice prompt whose first command sets
     * isToRongHe, which leads run() to runRongHe. hd.id is 1-based, so hero n uses row n - 1.
     */
    private void checkHero(HeroData hd) {
        if (TLData.saveHeroData[hd.id - 1][0] == 0) {
            isZhaoMu = true;
            TLData.saveHeroData[hd.id - 1][0] = 1;
            runZhaoMu(hd);
            msg.setMsg("[" + hd.name + "]招募成功!", (byte) 1,
                    (byte) 1);
            msg.setTop(Bit.SCREEN_HEIGHT / 2 - 70);
            msg.showMsg();
        } else {
            msg.setMsg("您已经招募了[" + hd.name + "],是否进行英雄融合,融合后可提升英雄的属性或星阶!",
                    (byte) 2, (byte) 2);
            msg.showMsg();
        }
    }

    /**
     * Draws the four fusion deltas in a two-by-two grid: hp and physical attack on the first row,
     * magic attack and agility on the second, each with its label 96 pixels to the left. A
     * positive delta is green with a plus, a negative one red with its own minus sign, and zero
     * black as +0. For example, {3, -2, 0, 5} draws +3, -2, +0 and +5.
     */
    private void drawChangeData(Graphics g) {
        for (int i = 0; i < changeData.length; i++) {
            if (changeData[i] > 0) {
                if (i == 0) {
                    Tools.drawString(g, "+" + changeData[0], 560, 340, 0xff00,
                            32, true, 0, 0);
                } else if (i == 1) {
                    Tools.drawString(g, "+" + changeData[1], 760, 340, 0xff00,
                            32, true, 0, 0);
                } else if (i == 2) {
                    Tools.drawString(g, "+" + changeData[2], 560, 370, 0xff00,
                            32, true, 0, 0);
                } else if (i == 3) {
                    Tools.drawString(g, "+" + changeData[3], 760, 370, 0xff00,
                            32, true, 0, 0);
                }
            } else if (changeData[i] < 0) {
                if (i == 0) {
                    Tools.drawString(g, "" + changeData[0], 560, 340, 0xff0000,
                            32, true, 0, 0);
                } else if (i == 1) {
                    Tools.drawString(g, "" + changeData[1], 760, 340, 0xff0000,
                            32, true, 0, 0);
                } else if (i == 2) {
                    Tools.drawString(g, "" + changeData[2], 560, 370, 0xff0000,
                            32, true, 0, 0);
                } else if (i == 3) {
                    Tools.drawString(g, "" + changeData[3], 760, 370, 0xff0000,
                            32, true, 0, 0);
                }
            } else {
                if (i == 0) {
                    Tools.drawString(g, "+" + changeData[0], 560, 340,
                            0x000000, 32, 0);
                } else if (i == 1) {
                    Tools.drawString(g, "+" + changeData[1], 760, 340,
                            0x000000, 32, 0);
                } else if (i == 2) {
                    Tools.drawString(g, "+" + changeData[2], 560, 370,
                            0x000000, 32, 0);
                } else if (i == 3) {
                    Tools.drawString(g, "+" + changeData[3], 760, 370,
                            0x000000, 32, 0);
                }
            }
        }
        Tools.drawString(g, "体力:", 464, 340, 0x000000, 32,
                0);
        Tools.drawString(g, "力量:", 664, 340, 0x000000, 32,
                0);
        Tools.drawString(g, "智力:", 464, 370, 0x000000, 32,
                0);
        Tools.drawString(g, "敏捷:", 664, 370, 0x000000, 32,
                0);
    }

    /**
     * Draws the skill name and its intro text in the right panel of the recruit view. draw passes
     * hd.skill_Name and hd.skill_Intro.
     */
    private void drawExplain(Graphics g, String name, String information) {
        Tools.drawString(g, name, 980, 430, 0xffffff, 32, false, 0,
                2);
        Tools.drawString(g, information, 840, 470, 120, 32, 0xffffff, 32, false,
                0);
    }

    /**
     * Draws the four main button backgrounds and centres each text image inside its slot, using x
     * offset (w - imageWidth) / 2 and a matching y offset. The selected button is highlighted only
     * while counter is below 6, so it blinks as fick cycles counter from 0 to 12.
     */
    private void drawMainButton(Graphics g) {
        for (int i = 0; i < 4; i++) {
            bgBox.drawButtoBg(g, (bgBox.getImage_u()[14].getWidth() + 50) * i
                            + BUTTON_START_X, BUTTON_START_Y, 2,
                    (i == mainButtonIndex) && counter < 6);
        }
        g.drawImage(image_xiaoXing, BUTTON_START_X
                        + (bgBox.getImage_u()[14].getWidth() - image_xiaoXing.getWidth()) / 2,
                BUTTON_START_Y
                        + (bgBox.getImage_u()[14].getHeight() - image_xiaoXing
                        .getHeight()) / 2, 0);
        g.drawImage(image_haoHua, BUTTON_START_X
                        + (bgBox.getImage_u()[14].getWidth() - image_haoHua.getWidth()) / 2
                        + bgBox.getImage_u()[14].getWidth() + 50,
                BUTTON_START_Y
                        + (bgBox.getImage_u()[14].getHeight() - image_haoHua
                        .getHeight()) / 2, 0);
        g.drawImage(
                image_shengBei,
                BUTTON_START_X
                        + (bgBox.getImage_u()[14].getWidth() - image_shengBei.getWidth())
                        / 2 + (bgBox.getImage_u()[14].getWidth() + 50) * 2,
                BUTTON_START_Y
                        + (bgBox.getImage_u()[14].getHeight() - image_shengBei
                        .getHeight()) / 2, 0);
        g.drawImage(
                image_backTOBack,
                BUTTON_START_X
                        + (bgBox.getImage_u()[14].getWidth() - image_backTOBack
                        .getWidth()) / 2
                        + (bgBox.getImage_u()[14].getWidth() + 50) * 3,
                BUTTON_START_Y
                        + (bgBox.getImage_u()[14].getHeight() - image_backTOBack
                        .getHeight()) / 2, 0);
    }

    /**
     * Draws starNum in tens: each full 10 is one img_star, and a remainder of exactly 5 adds
     * img_star_b after them. For 35 it draws full stars at x, x + w and x + 2w and the half star
     * at x + 3w. Remainders other than 0 and 5 add nothing.
     */
    private void drawMsgStar(Graphics g, int starNum, int x, int y) {
        int i = starNum / 10;
        for (int k = 0; k < i; k++) {
            Tools.drawImage(g, img_star, img_star.getWidth() * k + x, y, 0);
        }
        if (starNum % 10 == 5) {
            Tools.drawImage(g, img_star_b, img_star.getWidth() * i + x, y, 0);
        }
    }

    /**
     * Until isShowNewHero is set, draws the recruit, story and back buttons at slots 0, 1.5 and 3
     * of the main row spacing; with a spacing of 250 they start at x 160, 535 and 910. Once it is
     * set, only a confirm button is drawn in the middle slot, blinking with counter. zhaomuOnTouch
     * tests the same rectangles.
     */
    private void drawZhaoMuButton(Graphics g) {
        if (!isShowNewHero) {
            for (int k = 0; k < 3; k++) {
                if (k == 1) {
                    bgBox.drawButtoBg(g,
                            (bgBox.getImage_u()[14].getWidth() + 50) * 3 / 2
                                    + BUTTON_START_X, BUTTON_START_Y, 2,
                            (k == zhaomuButtonIndex) && counter < 6);
                } else if (k == 2) {
                    bgBox.drawButtoBg(g, (bgBox.getImage_u()[14].getWidth() + 50) * 3
                                    + BUTTON_START_X, BUTTON_START_Y, 2,
                            (k == zhaomuButtonIndex) && counter < 6);
                } else {
                    bgBox.drawButtoBg(g, BUTTON_START_X, BUTTON_START_Y, 2,
                            (k == zhaomuButtonIndex) && counter < 6);
                }
            }

            g.drawImage(image_zhaoMu, BUTTON_START_X
                            + (bgBox.getImage_u()[14].getWidth() - image_zhaoMu.getWidth()) / 2,
                    BUTTON_START_Y
                            + (bgBox.getImage_u()[14].getHeight() - image_zhaoMu
                            .getHeight()) / 2, 0);
            g.drawImage(
                    image_yingXiongJianJie,
                    BUTTON_START_X
                            + (bgBox.getImage_u()[14].getWidth() - image_yingXiongJianJie
                            .getWidth()) / 2
                            + (bgBox.getImage_u()[14].getWidth() + 50) * 3 / 2,
                    BUTTON_START_Y
                            + (bgBox.getImage_u()[14].getHeight() - image_yingXiongJianJie
                            .getHeight()) / 2, 0);
            g.drawImage(
                    image_fangQi,
                    BUTTON_START_X
                            + (bgBox.getImage_u()[14].getWidth() - image_fangQi.getWidth())
                            / 2 + (bgBox.getImage_u()[14].getWidth() + 50) * 3,
                    BUTTON_START_Y
                            + (bgBox.getImage_u()[14].getHeight() - image_fangQi
                            .getHeight()) / 2, 0);
        } else {
            bgBox.drawButtoBg(g,
                    (bgBox.getImage_u()[14].getWidth() + 50) * 3 / 2
                            + BUTTON_START_X, BUTTON_START_Y, 2, counter < 6);
            g.drawImage(img_sure, BUTTON_START_X
                            + (bgBox.getImage_u()[14].getWidth() + 50) * 3 / 2
                            + (bgBox.getImage_u()[14].getWidth() - img_sure.getWidth()) / 2,
                    BUTTON_START_Y
                            + (bgBox.getImage_u()[14].getHeight() - img_sure
                            .getHeight()) / 2, 0);
        }

    }

    /**
     * Releases the story view, and does nothing when hse is already null.
     */
    private void freeJianJie() {
        if (hse != null) {
            hse.free();
            hse = null;
        }
    }

    /**
     * Releases the images loaded by initMain and frees the background box. Each bitmap field is
     * set to null, so a repeated call skips it. processSet calls this when leaving STATE_MAIN.
     */
    private void freeMain() {

        if (bgBox != null) {
            bgBox.free();
        }
        if (image_shuoMing != null) {
            image_shuoMing.recycle();
            image_shuoMing = null;
        }
        if (image_backTOBack != null) {
            image_backTOBack.recycle();
            image_backTOBack = null;
        }
        if (image_xiaoXing != null) {
            image_xiaoXing.recycle();
            image_xiaoXing = null;
        }
        if (image_haoHua != null) {
            image_haoHua.recycle();
            image_haoHua = null;
        }
        if (image_shengBei != null) {
            image_shengBei.recycle();
            image_shengBei = null;
        }
        if (image_scene != null) {
            image_scene.recycle();
            image_scene = null;
        }

        if (img_x != null) {
            img_x.recycle();
            img_x = null;
        }
        if (img_num != null) {
            img_num.recycle();
            img_num = null;
        }
        if (img_icon != null) {
            for (int i = 0; i < img_icon.length; i++) {
                if (img_icon[i] != null) {
                    img_icon[i].recycle();
                    img_icon[i] = null;
                }
            }
            img_icon = null;
        }
    }

    /**
     * Releases the recruit view's bitmaps, frame effect and hero animation. hd, heroID and starID
     * are kept, so coming back from the story view can rebuild the view for the same hero.
     */
    private void freeZhaoMu() {
        if (re != null) {
            re.free();
        }
        if (bgBox != null) {
            bgBox.free();
        }

        if (image_zhaoMu != null) {
            image_zhaoMu.recycle();
            image_zhaoMu = null;
        }
        if (image_yingXiongJianJie != null) {
            image_yingXiongJianJie.recycle();
            image_yingXiongJianJie = null;
        }
        if (image_fangQi != null) {
            image_fangQi.recycle();
            image_fangQi = null;
        }
        if (image_tiLi != null) {
            image_tiLi.recycle();
            image_tiLi = null;
        }
        if (image_liLiang != null) {
            image_liLiang.recycle();
            image_liLiang = null;
        }
        if (image_zhiLi != null) {
            image_zhiLi.recycle();
            image_zhiLi = null;
        }
        if (image_minJie != null) {
            image_minJie.recycle();
            image_minJie = null;
        }
        if (img_star != null) {
            img_star.recycle();
            img_star = null;
        }

        if (img_star_b != null) {
            img_star_b.recycle();
            img_star_b = null;
        }

        if (image_scene != null) {
            image_scene.recycle();
            image_scene = null;
        }
        if (img_hero != null) {
            img_hero.removeAllImage();
            img_hero = null;
        }
        if (img_sure != null) {
            img_sure.recycle();
            img_sure = null;
        }
        if (img_max != null) {
            img_max.recycle();
            img_max = null;
        }
    }

    /**
     * Picks the hero for the grail summon and returns a 1-based id. If any saved hero is at star
     * 12, it picks at random among those. Otherwise, unless every hero is at 13, it picks among
     * heroes not at 13; otherwise it picks among all heroes. The first branch returns, so num is
     * still 0 when the second count starts.
     */
    private int getShengBeiHeroID() {
        // 优先从星阶为12的英雄中随机选择
        int num = 0;
        for (int i = 0; i < TLData.saveHeroData.length; i++) {
            if (TLData.saveHeroData[i][1] == 12) {
                num++;
            }
        }
        int[] heroID;
        if (num > 0) {
            heroID = new int[num];
            int temp = 0;
            for (int k = 0; k < TLData.saveHeroData.length; k++) {
                if (TLData.saveHeroData[k][1] == 12) {
                    heroID[temp] = k + 1;
                    temp++;
                }
            }
            return heroID[Math.abs(Tools.r.nextInt()) % heroID.length];
        }

        if (!isAllHero8()) {
            // 获取所有非13星阶的英雄ID数组
            for (int i = 0; i < TLData.saveHeroData.length; i++) {
                if (TLData.saveHeroData[i][1] != 13) {
                    num++;
                }
            }
            heroID = new int[num];
            int temp = 0;
            for (int k = 0; k < TLData.saveHeroData.length; k++) {
                if (TLData.saveHeroData[k][1] != 13) {
                    heroID[temp] = k + 1;
                    temp++;
                }
            }
            return heroID[Math.abs(Tools.r.nextInt()) % heroID.length];
        }
        // Reached only when every saved hero is at star 13, so any id from 1 to the row count can
        // come back.
        return Math.abs(Tools.r.nextInt()) % TLData.saveHeroData.length + 1;
    }

    /**
     * Builds the story view for hd, which must be non-null. The view is entered only from the
     * recruit view, where hd is set.
     */
    private void initJianJie() {
        hse = new HeroStoryExplain(hd.id);
    }

    /**
     * Resets the per-roll state, so each return to the menu starts fresh: hd becomes null and the
     * fusion deltas and cap flags are new arrays. It then loads the menu images. img_icon holds
     * the three icons drawn under main buttons 0 to 2.
     */
    private void initMain() {
        hd = null;
        zhaomuButtonIndex = 0;
        isZhaoMu = false;
        isRongHe = false;
        changeData = new int[4];
        isTipMax = new boolean[4];
        bgBox = new BackgroundBox("b7");
        image_shuoMing = ImageCreat.createImage("/font/zi_61.png");
        image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
        image_xiaoXing = ImageCreat.createImage("/font/zi_4.png");
        image_haoHua = ImageCreat.createImage("/font/zi_5.png");
        image_shengBei = ImageCreat.createImage("/font/zi_6.png");
        image_scene = ImageCreat.createImage("/gui/u_scene.png");
        img_icon = new Bitmap[3];
        for (int i = 0; i < img_icon.length; i++) {
            if (i == 0) {
                img_icon[0] = ImageCreat.createImage("/item/daoju13.png");
            } else if (i == 1) {
                img_icon[1] = ImageCreat.createImage("/item/daoju14.png");
            } else {
                img_icon[2] = ImageCreat.createImage("/item/u_57.png");
            }
        }
        img_x = ImageCreat.createImage("/font/zi_82.png");
        img_num = ImageCreat.createImage("/common/num1.png");
    }

    /**
     * Loads the recruit view's images. The frame effect and animation need hd and heroID, so run()
     * calls refreshHero before this when a new roll is wanted; coming back from the story view
     * reuses the previous hd.
     */
    private void initZhaoMu() {
        isShowNewHero = false;
        bgBox = new BackgroundBox("b7");

        image_zhaoMu = ImageCreat.createImage("/font/zi_7.png");
        image_yingXiongJianJie = ImageCreat.createImage("/font/zi_8.png");
        image_fangQi = ImageCreat.createImage("/font/zi_9.png");
        image_tiLi = ImageCreat.createImage("/font/zi_10.png");
        image_liLiang = ImageCreat.createImage("/font/zi_11.png");
        image_zhiLi = ImageCreat.createImage("/font/zi_12.png");
        image_minJie = ImageCreat.createImage("/font/zi_13.png");
        img_star = ImageCreat.createImage("/gui/ui_137.png");
        img_star_b = ImageCreat.createImage("/gui/ui_138.png");
        image_scene = ImageCreat.createImage("/gui/u_scene.png");
        img_sure = ImageCreat.createImage("/font/zi_2.png");
        img_max = ImageCreat.createImage("/font/u_54.png");
        if (hd != null) {
            re = new RectEffect((hd.getStar_colorID()) - 1);
            img_hero = new DCharacter(ResManager.getDAnimat(
                    "/" + heroPNG[heroID - 1] + "_1.role", 7));
        }
    }

    /**
     * Returns true only when every saved hero row has star level 13. With no rows it also returns
     * true.
     */
    private boolean isAllHero8() {
        // 判断是否所有英雄都已达到13星阶
        boolean result = true;
        for (int i = 0; i < TLData.saveHeroData.length; i++) {
            if (TLData.saveHeroData[i][1] != 13) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * In the story view, keys 23 and 4 both return to the recruit view without rolling a new hero.
     * Any other key goes to hse.
     */
    private void jianjieKeyDown(int key) {
        switch (key) {
            case 23:
            case 4:
                isToZhaoMu = true;
                break;
            default:
                hse.keyDown(key);
                break;
        }
    }

    /**
     * Menu keys. 4 leaves to the main city, and 21 and 22 move the selection within 0..3 and
     * restart the blink. 23 leaves on button 3, or opens the cost dialog for feast 0 to 2. With a
     * positive TLData.item count the dialog uses event 1, whose confirm in keyDown starts the
     * roll. With none it uses event 2, whose confirm opens a gm page.
     */
    private void mainKeyDown(int key) {
        switch (key) {
            case 4:
                isToMainCity = true;
                break;

            case 21:
                if (mainButtonIndex > 0) {
                    mainButtonIndex--;
                    counter = 0;
                }
                break;

            case 22:
                if (mainButtonIndex < 3) {
                    mainButtonIndex++;
                    counter = 0;
                }
                break;

            case 23:
                switch (mainButtonIndex) {
                    case 0:
                        if (TLData.item[12] > 0) {
                            msg.setMsg("进行" + button[0][0] + "需要花费1个" + button[0][1]
                                            + "!现共有" + TLData.item[12] + "个",
                                    (byte) 2, (byte) 1);
                        } else {
                            msg.setMsg("进行" + button[0][0] + "需要花费1个" + button[0][1]
                                    + "，道具不足，是否购买", (byte) 2,
                                    (byte) 2);
                        }
                        msg.showMsg();
                        break;
                    case 1:
                        if (TLData.item[13] > 0) {
                            msg.setMsg("进行" + button[1][0] + "需要花费1个" + button[1][1]
                                            + "!现共有" + TLData.item[13] + "个",
                                    (byte) 2, (byte) 1);
                        } else {
                            msg.setMsg("进行" + button[1][0] + "需要花费1个" + button[1][1]
                                    + "，道具不足，是否购买", (byte) 2,
                                    (byte) 2);
                        }
                        msg.showMsg();
                        break;
                    case 2:
                        if (TLData.item[24] > 0) {
                            msg.setMsg("进行" + button[2][0] + "需要花费1个" + button[2][1]
                                            + "!现共有" + TLData.item[24] + "个",
                                    (byte) 2, (byte) 1);
                        } else {
                            msg.setMsg("进行" + button[2][0] + "需要花费1个" + button[2][1]
                                    + "，道具不足，是否购买", (byte) 2,
                                    (byte) 2);
                        }
                        msg.showMsg();
                        break;
                    case 3:
                        isToMainCity = true;
                        break;
                }
                break;
        }
    }

    /**
     * True when any stat reached its cap during the last runChongZhi. setTipMaxString clears the
     * flags, so this turns false once the tip text has been built.
     */
    private boolean needTipMax() {
        boolean result = false;
        // 判断: 是否需要提示属性已经达到此星阶的最大值
        // 0-体力，1-力量，2-智力，3-敏捷
        for (int i = 0; i < isTipMax.length; i++) {
            if (isTipMax[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Switches state: frees the current state's resources, stores nextState, then reloads XML data
     * and builds the new state's resources. draw does nothing while processLock is set, so it
     * never sees images that are half freed or half loaded. An unknown nextState only frees the
     * old state.
     */
    private void processSet(int nextState) {
        processLock = true;
        switch (state) {

            case STATE_MAIN:
                freeMain();
                break;

            case STATE_ZHAOMU:
                freeZhaoMu();
                break;

            case STATE_JIANJIE:
                freeJianJie();
                break;
        }
        state = nextState;
        switch (state) {
            case STATE_MAIN:
                // XmlData is re-read on every switch into the menu or the recruit view; the story
                // view skips the reload.
                initXML();
                initMain();
                break;
            case STATE_ZHAOMU:
                initXML();
                initZhaoMu();
                break;
            case STATE_JIANJIE:
                initJianJie();
                break;

            default:
                break;
        }
        processLock = false;

    }

    /**
     * Rolls the next hero for the given main button and consumes its item. The grail (index 2)
     * fixes star 12 and picks the hero with getShengBeiHeroID. In the tutorial (TLData.teach[0] ==
     * 0), buttons 0 and 1 give fixed results, hero 13 at star 3 or hero 7 at star 9, and use no
     * item. Otherwise button 0 keeps the weights unchanged, button 1 adds 200 and skips stars 1
     * and 2, and the hero is drawn at random from canZhanMuID.
     */
    private void refreshHero(int index) {
        if (index == 2) {
            YiHui.setCompleteValue(23);
            // 圣杯召唤：星阶固定为12
            starID = 12;
            heroID = getShengBeiHeroID();
            TLData.item[24]--;
        } else {
            if (TLData.teach[0] == 0) {
                // 新手引导时招募固定的英雄
                if (index == 0) {
                    starID = 4- 1;
                    heroID = 13;
                } else {
                    starID = 10- 1;
                    heroID = 7;
                }
            } else {
                if (index == 0) {
                    YiHui.setCompleteValue(21);
                    changeWeight = 0;
                    TLData.item[12]--;
                } else if (index == 1) {
                    YiHui.setCompleteValue(22);
                    changeWeight = 200;
                    TLData.item[13]--;
                }
                int k = getStarLevelID();
                starID = k;
                int ram = Math.abs(Tools.r.nextInt()) % canZhanMuID.length;
                heroID = canZhanMuID[ram];
            }
        }
        img_hero = new DCharacter(ResManager.getDAnimat("/"
                + heroPNG[heroID - 1] + "_1.role", 7));
        // initHeroData also rewrites maxHeroData and starCount, so it has to run after heroID and
        // starID are final.
        hd = initHeroData(heroID - 1, starID);
        Debug.pl("");
        Debug.pl("ID:" + hd.id + ",名字:" + hd.name + ",基础生命:" + hd.baseHp + ",基础物理攻击:"
                + hd.baseAtk_p + ",基础法术攻击:" + hd.baseAtk_m + ",敏捷:" + hd.agi + ",类型:"
                + hd.type + ",技能ID:" + hd.skillID + ",酒馆等级:" + hd.pubLevel
                + ",人物介绍:" + hd.intro);
        Debug.pl("技能名字:" + hd.skill_Name + ",技能说明:" + hd.skill_Intro);
        Debug.pl("星阶ID:" + hd.star_id + ",权重:" + hd.star_weight + ",数量:"
                + hd.star_count + ",系数:" + hd.star_coe + ",增加生命:"
                + hd.star_addHp_Level + ",颜色:" + hd.star_color);
    }

    /**
     * Applies random stat changes to the saved row of hd.id. Each stat step is a twentieth of hd's
     * star-scaled base, at least 1: base hp 300 gives step 15 and a remainder in -15..15. Without
     * a star upgrade every change is made non-negative; with one, only the stat at lucktIndex is,
     * and the new starID is stored. The results are then clamped to 50..150 percent of the base at
     * the saved star, and a stat pushed to the top sets isTipMax.
     */
    private void runChongZhi(HeroData hd, boolean isStarUp) {
        // 重置英雄
        int[] maxChangeData = {
                hd.baseHp / 20, hd.baseAtk_p / 20, hd.baseAtk_m / 20,
                hd.baseAgi / 20
        };
        // A base below 20 would give a step of 0 and a modulo of 1, so the step is raised to 1 and
        // the stat can still move.
        for (int i = 0; i < maxChangeData.length; i++) {
            if (maxChangeData[i] == 0) {
                maxChangeData[i] = 1;
            }
        }
        // 随机选择一项保证不为负
        int lucktIndex = Math.abs(Tools.r.nextInt()) % changeData.length;
        // 随机产生四个±5%以内的改变属性
        for (int i = 0; i < changeData.length; i++) {
            changeData[i] = Tools.r.nextInt() % (maxChangeData[i] + 1);
            if (isStarUp) {
                // 升星时只有选中的一项保证不减
                if (i == lucktIndex) {
                    changeData[i] = Math.abs(changeData[i]);
                }
            } else {
                changeData[i] = Math.abs(changeData[i]);
            }
            // The change is added before clamping. When clamping then moves the value, changeData
            // no longer matches what was actually applied.
            TLData.saveHeroData[hd.id - 1][i + 2] += changeData[i];
        }
        if (isStarUp) {
            TLData.saveHeroData[hd.id - 1][1] = starID;
        }
        // 重新获取此星阶下的英雄原始属性
        HeroData newHd = initHeroData(heroID - 1,
                TLData.saveHeroData[hd.id - 1][1]);
        // 设置属性的最大值与最小值
        int[][] heroData = new int[4][2];
        // heroData[i][0] is 50 percent and heroData[i][1] is 150 percent of newHd's star-scaled
        // base stat. For a base of 200 the allowed range is 100..300.
        for (int i = 0; i < heroData.length; i++) {
            for (int g = 0; g < heroData[i].length; g++) {
                if (i == 0) {
                    heroData[i][g] = (newHd.baseHp * (g * 100 + 50)) / 100;
                } else if (i == 1) {
                    heroData[i][g] = (newHd.baseAtk_p * (g * 100 + 50)) / 100;
                } else if (i == 2) {
                    heroData[i][g] = (newHd.baseAtk_m * (g * 100 + 50)) / 100;
                } else if (i == 3) {
                    heroData[i][g] = (newHd.baseAgi * (g * 100 + 50)) / 100;
                }
            }
        }
        // 限制属性过小或过大
        for (int i = 0; i < heroData.length; i++) {
            // A value at or below the floor is raised to it. A value at or above the ceiling is
            // lowered to it and flags the tip, so landing exactly on 150 percent also flags it.
            if (TLData.saveHeroData[hd.id - 1][i + 2] <= heroData[i][0]) {
                TLData.saveHeroData[hd.id - 1][i + 2] = heroData[i][0];
            } else if (TLData.saveHeroData[hd.id - 1][i + 2] >= heroData[i][1]) {
                TLData.saveHeroData[hd.id - 1][i + 2] = heroData[i][1];
                isTipMax[i] = true;
            }
        }
    }

    /**
     * Fuses the rolled hd into the saved hero. A higher rolled star replaces the saved star and
     * stats outright, with changeData holding new minus old. A lower star only adds non-negative
     * gains through runChongZhi. An equal star randomly chooses either non-negative gains or a
     * one-step star upgrade with mixed changes; at star 12 the upgrade is forced, reaching 13. The
     * success notice follows, and isRongHe makes draw add the star and deltas to it.
     */
    private void runRongHe(HeroData hd) {
        isRongHe = true;
        if (hd.star_id > TLData.saveHeroData[hd.id - 1][1]) {
            // 升星
            changeData[0] = hd.hp - TLData.saveHeroData[hd.id - 1][2];
            changeData[1] = hd.atk_p - TLData.saveHeroData[hd.id - 1][3];
            changeData[2] = hd.atk_m - TLData.saveHeroData[hd.id - 1][4];
            changeData[3] = hd.agi - TLData.saveHeroData[hd.id - 1][5];
            runZhaoMu(hd);
            Debug.pl("[--招募信息--]星阶>自己");
        } else if (hd.star_id < TLData.saveHeroData[hd.id - 1][1]) {
            // 属性提升
            runChongZhi(hd, false);
            Debug.pl("[--招募信息--]星阶<自己");
        } else {
            // 随机属性增加或升星，星阶12时必定升星
            if (Tools.r.nextInt() <= 0 && starID != 12) {
                // 重置英雄
                runChongZhi(hd, false);
                Debug.pl("[--招募信息--]星阶=自己,增加属性");
            } else {
                // 升星
                starID += 1;
                // starID has already been raised. Building the hero at that star also sets
                // starCount to the new star's count, because it now exceeds the saved star, and
                // the fusion notice displays that count.
                HeroData nHd = initHeroData(heroID - 1, starID);
                runChongZhi(nHd, true);
                Debug.pl("[--招募信息--]星阶=自己,增加星阶");
            }
        }
        // A type-1 notice: confirming it in keyDown or onTouch continues to the cap tip or to the
        // new-hero view.
        msg.setMsg("[" + hd.name + "]融合成功!", (byte) 1,
                (byte) 1);
        msg.setTop(Bit.SCREEN_HEIGHT / 2 - 70);
        msg.showMsg();
    }

    /**
     * Stores hd's star and four stats in its saved row, replacing the old values. Column 0, the
     * recruited flag, is left alone.
     */
    private void runZhaoMu(HeroData hd) {
        TLData.saveHeroData[hd.id - 1][1] = hd.star_id;
        TLData.saveHeroData[hd.id - 1][2] = hd.hp;
        TLData.saveHeroData[hd.id - 1][3] = hd.atk_p;
        TLData.saveHeroData[hd.id - 1][4] = hd.atk_m;
        TLData.saveHeroData[hd.id - 1][5] = hd.agi;
    }

    /**
     * Rebuilds canZhanMuID with a counting pass and a filling pass over XmlData.heroData, keeping
     * heroes whose pubLevel is at most TLData.buildingLevel[1]. It then builds weight from the
     * star level table. Called once, from initData.
     */
    private void setCanZhaoMuID() {
        // 获取已经开放的招募的英雄ID数组(实际酒馆中招募)
        int num = 0;
        for (int i = 0; i < XmlData.heroData.size(); i++) {
            HeroData hd = (HeroData) XmlData.heroData.elementAt(i);
            if (hd.pubLevel <= TLData.buildingLevel[1]) {
                num++;
            }
        }
        canZhanMuID = new int[num];
        int temp = 0;
        for (int i = 0; i < XmlData.heroData.size(); i++) {
            HeroData hd = (HeroData) XmlData.heroData.elementAt(i);
            if (hd.pubLevel <= TLData.buildingLevel[1]) {
                canZhanMuID[temp] = hd.id;
                temp++;
            }
        }

        // 设置星阶权重(将随着酒馆等级的升级,星阶权重会有所提升)
        weight = new int[XmlData.starLevelData.size()];
        for (int k = 0; k < XmlData.starLevelData.size(); k++) {
            StarLevelData sld = (StarLevelData) XmlData.starLevelData
                    .elementAt(k);
            // Each tavern level adds 5 to every star weight. At level 3, a table weight of 40
            // becomes 55.
            weight[k] = sld.getWeight() + TLData.buildingLevel[1] * 5;
        }
    }

    /**
     * Builds the cap tip. It lists each flagged stat in index order, adds the separator only when
     * a later flag is still set, and clears every flag it reports. With flags 0 and 3 set, i = 0
     * appends the hp label and, finding flag 3 ahead, the separator; i = 3 appends the agility
     * label with no separator after it.
     */
    private String setTipMaxString() {
        String msg = "[" + hd.name + "]的";
        // 0-体力，1-力量，2-智力，3-敏捷
        for (int i = 0; i < isTipMax.length; i++) {
            if (isTipMax[i]) {
                if (i == 0) {
                    msg += "体力";
                } else if (i == 1) {
                    msg += "力量";
                } else if (i == 2) {
                    msg += "智力";
                } else if (i == 3) {
                    msg += "敏捷";
                }
                for (int k = i + 1; k < isTipMax.length; k++) {
                    if (isTipMax[k]) {
                        msg += "、";
                        break;
                    }
                }
                isTipMax[i] = false;
            }
        }
        msg += "属性已达到此星阶的最大值，继续提升属性需要将英雄融合到更高的星阶！";
        return msg;
    }

    /**
     * Copies the saved row back into hd after a recruit or fusion, re-reads the star extras for
     * the saved star and rebuilds the frame effect for its color, so the recruit view shows the
     * updated hero. hd's base stats and maxHeroData are not touched.
     */
    private void updataHero() {
        hd.setStar_id(TLData.saveHeroData[hd.id - 1][1]);
        hd.setHp(TLData.saveHeroData[hd.id - 1][2]);
        hd.setAtk_p(TLData.saveHeroData[hd.id - 1][3]);
        hd.setAtk_m(TLData.saveHeroData[hd.id - 1][4]);
        hd.setAgi(TLData.saveHeroData[hd.id - 1][5]);
        // 以下是星阶的附加属性
        hd.setStar_count(((StarLevelData) XmlData.starLevelData.elementAt(hd.star_id - 1))
                .getCount());
        hd.setStar_coe(((StarLevelData) XmlData.starLevelData.elementAt(hd.star_id - 1))
                .getCoe());
        hd.setStar_addHp_Level(((StarLevelData) XmlData.starLevelData
                .elementAt(hd.star_id - 1)).getAddHp_Level());
        hd.setStar_weight(((StarLevelData) XmlData.starLevelData.elementAt(hd.star_id - 1))
                .getWeight());
        hd.setStar_color(((StarLevelData) XmlData.starLevelData.elementAt(hd.star_id - 1))
                .getColor());
        hd.setStar_colorID(((StarLevelData) XmlData.starLevelData
                .elementAt(hd.star_id - 1)).getColorID());
        re = new RectEffect((hd.star_colorID) - 1);
    }

    /**
     * Recruit view keys. 4 returns to the menu, 21 and 22 move within 0..2, and 23 acts on the
     * selection. While isShowNewHero is set, 23 instead dismisses the result and returns to the
     * menu, moving tutorial step 7 to 8 or 10 to 11.
     */
    private void zhaomuKeyDown(int key) {
        switch (key) {
            case 4:
                isToMainMenu = true;
                break;
            case 21:
                if (zhaomuButtonIndex > 0) {
                    zhaomuButtonIndex--;
                    counter = 0;
                }
                break;
            case 22:
                if (zhaomuButtonIndex < 2) {
                    zhaomuButtonIndex++;
                    counter = 0;
                }
                break;
            case 23:
                if (isShowNewHero) {
                    isShowNewHero = false;
                    if (TLData.teach[0] == 0) {
                        if (MainCanvas.mc.frameTeach.getStep() == 7) {
                            MainCanvas.mc.frameTeach.setStep(8);
                            MainCanvas.mc.frameTeach.setWordIndex(5);
                        } else if (MainCanvas.mc.frameTeach.getStep() == 10) {
                            MainCanvas.mc.frameTeach.setStep(11);
                            MainCanvas.mc.frameTeach.setWordIndex(7);
                        }
                    }
                    isToMainMenu = true;
                } else {
                    switch (zhaomuButtonIndex) {
                        case 0:
                            if (TLData.teach[0] == 0) {
                                MainCanvas.mc.frameTeach.closeKuang();
                            }
                            // Button 0 recruits or offers fusion. In the tutorial the guide's
                            // highlight box is closed first.
                            checkHero(hd);
                            break;
                        case 1:
                            isToJianJie = true;
                            break;
                        case 2:
                            isToMainMenu = true;
                            break;
                    }
                }
                break;
        }
    }

    // 招募英雄
    boolean isZhaoMu;

    /**
     * Draws the current state, then the dialog on top, and skips everything while processLock is
     * set. Over the recruit notice it adds the star and the four stats; over the fusion notice it
     * adds the new star count and the deltas.
     */
    public void draw(Graphics g) {
        if (!processLock) {
            switch (state) {
                case STATE_MAIN:
                    bgBox.draw(g);
                    bgBox.drawRightRect(g, 840, 120, 350, 486);
                    g.drawImage(image_scene, 80, 100, 0);
                    drawMainButton(g);
                    g.drawImage(image_shuoMing, 860, 150, 0);
                    Tools.drawString(g, introButton[mainButtonIndex],
                            860, image_shuoMing.getHeight() + 170, 120, 32, 0xffffff, 32,
                            false, 0);

                    // Only the three feast buttons show an item icon and count; button 3 shows
                    // neither.
                    if (mainButtonIndex < 3) {
                        // 增加对道具的显示
                        if (mainButtonIndex == 2) {
                            Tools.drawImage(g, img_icon[mainButtonIndex],
                                    860,
                                    500 + (img_icon[0].getWidth() - img_icon[2].getWidth()) / 2, 0);
                        } else {
                            Tools.drawImage(g, img_icon[mainButtonIndex], 860,
                                    500, 0);
                        }
                        Tools.drawImage(g, img_x, 980,
                                500 + (img_icon[0].getHeight() - img_x.getHeight()) / 2, 0);
                        // The count's x position depends on its size: below 10, below 100, or
                        // larger.
                        if (TLData.item[itemID[mainButtonIndex]] < 10) {
                            Tools.drawNum(g, img_num,
                                    TLData.item[itemID[mainButtonIndex]],
                                    1140
                                            - (img_num.getWidth() / 5),
                                    500
                                            + (img_icon[0].getHeight() - img_num
                                            .getHeight()) / 2,
                                    1
                            );
                        }
                        else if (TLData.item[itemID[mainButtonIndex]] < 100) {
                            Tools.drawNum(g, img_num,
                                    TLData.item[itemID[mainButtonIndex]],
                                    1120
                                            - (img_num.getWidth() / 10),
                                    500
                                            + (img_icon[0].getHeight() - img_num
                                            .getHeight()) / 2,
                                    1
                            );
                        } else {
                            Tools.drawNum(g, img_num,
                                    TLData.item[itemID[mainButtonIndex]],
                                    1100,
                                    500
                                            + (img_icon[0].getHeight() - img_num
                                            .getHeight()) / 2,
                                    1
                            );
                        }
                    }

                    break;
                case STATE_ZHAOMU:
                    bgBox.draw(g);
                    bgBox.drawRightRect(g, 840 - 20, 120, 350, 486);
                    g.drawImage(image_scene, 80, 100, 0);
                    // re, img_hero and hd come from refreshHero and initZhaoMu. The view is
                    // entered only after a roll, so hd is set here.
                    re.drawRect(g);
                    if (img_hero != null) {
                        img_hero.paint(g, 440, 550);
                    }
                    // drawStar takes hd's star_count, which updataHero refreshes after a star
                    // upgrade.
                    bgBox.drawStar(g, hd.star_count);
                    Tools.drawString(g, hd.name, 840 - 420, 100, hd.star_color,
                            32, true, 0, 1);

                    drawAttribute(g, hd.star_color, 840 - 20, 140);
                    drawExplain(g, hd.skill_Name, hd.skill_Intro);
                    drawZhaoMuButton(g);

                    break;
                case STATE_JIANJIE:
                    hse.draw(g);
                    break;
            }
            if (msg.isShow()) {
                msg.draw(g);
                // isZhaoMu is set only by a first recruit and cleared by initMain, so it takes
                // priority over isRongHe.
                if (isZhaoMu) {
                    if (hd != null) {
                        Tools.drawString(g, "当前星阶:", 490, 290,
                                0x000000, 32, 0);
                        drawMsgStar(g, hd.star_count,
                                650, 290);
                        Tools.drawString(g, "体力:" + hd.hp, 490, 340,
                                0x000000, 32, 0);
                        Tools.drawString(g, "力量:" + hd.atk_p, 490 + 200,
                                340, 0x000000, 32, 0);
                        Tools.drawString(g, "智力:" + hd.atk_m, 490,
                                370, 0x000000, 32, 0);
                        Tools.drawString(g, "敏捷:" + hd.agi, 490 + 200,
                                370, 0x000000, 32, 0);
                    }
                } else if (isRongHe) {
                    // isRongHe is cleared when the cap tip replaces the notice, so the star and
                    // delta lines are not drawn over the tip.
                    if (hd != null) {
                        Tools.drawString(g, "星阶升至:", 490, 290,
                                0x000000, 32, 0);
                        drawMsgStar(g, starCount, 650, 290);
                        drawChangeData(g);
                    }
                }
            }
        }
    }

    /**
     * Draws the four stats as value, label image and bar, in rows 60 pixels apart starting at top.
     * Each bar is the stat as a percentage of its maxHeroData cap, and img_max marks a stat at or
     * above that cap. For example, hp 240 against a cap of 300 gives a bar of 80.
     */
    public void drawAttribute(Graphics g, int textColor, int left, int top) {
        Tools.drawString(g, hd.hp + "", left + 230, top, textColor, 32, true, 0,
                2);
        g.drawImage(image_tiLi, left, top, 0);
        bgBox.drawBar(g, left, top + 40, (hd.hp * 100) / maxHeroData[0]);
        if (hd.hp >= maxHeroData[0]) {
            Tools.drawImage(g, img_max, left + 300, top, 0);
        }
        Tools.drawString(g, hd.atk_p + "", left + 230, top + 60, textColor, 32,
                true, 0, 2);
        g.drawImage(image_liLiang, left, top + 60, 0);
        bgBox.drawBar(g, left, top + 60 + 40, (hd.atk_p * 100)
                / maxHeroData[1]);
        if (hd.atk_p >= maxHeroData[1]) {
            Tools.drawImage(g, img_max, left + 300, top + 60, 0);
        }
        Tools.drawString(g, hd.atk_m + "", left + 230, top + 60 * 2, textColor,
                32, true, 0, 2);
        g.drawImage(image_zhiLi, left, top + 120, 0);
        bgBox.drawBar(g, left, top + 60 * 2 + 40, (hd.atk_m * 100)
                / maxHeroData[2]);
        if (hd.atk_m >= maxHeroData[2]) {
            Tools.drawImage(g, img_max, left + 300, top + 120, 0);
        }
        Tools.drawString(g, hd.agi + "", left + 230, top + 60 * 3, textColor, 32,
                true, 0, 2);
        g.drawImage(image_minJie, left, top + 60 * 3, 0);
        bgBox.drawBar(g, left, top + 60 * 3 + 50, (hd.agi * 100)
                / maxHeroData[3]);
        if (hd.agi >= maxHeroData[3]) {
            Tools.drawImage(g, img_max, left + 300, top + 60 * 3, 0);
        }

    }

    /**
     * Advances the blink counter through 0..12, then wraps to 0. Buttons drawn with counter < 6
     * are therefore highlighted for 6 of every 13 ticks.
     */
    public void fick() {
        counter++;
        if (counter > 12) {
            counter = 12 - 12;
        }
    }

    /**
     * Drops the hero, skill and star level tables loaded by initXML. Bitmaps are released by the
     * per-state free methods, not here.
     */
    public void free() {
        XmlData.removeHeroData();
        XmlData.removeSkillData();
        XmlData.removeStarLevelData();
    }

    // 获取星阶
    public int getStarLevelID() {
        // Weighted roll of a 1-based star level. ramWeight holds running totals of the counted
        // weights, and the first level whose total exceeds a random value below ramMax wins. With
        // weights 100, 50 and 30, the small feast has totals 100, 150 and 180, and a draw of 120
        // gives star 2. The luxury feast skips levels 1 and 2 and adds 200, giving totals 0, 0 and
        // 230, so star 3 is certain. ramMax must be positive for the modulo.
        int result = 1;
        int ramMax = 0;
        int[] ramWeight = new int[weight.length];
        for (int i = 0; i < weight.length; i++) {
            if (changeWeight == 200) {
                if (i > 1 && weight[i] + changeWeight > 0) {
                    ramMax += weight[i] + changeWeight;
                }
            } else if (changeWeight == 0) {
                if (weight[i] > 0) {
                    ramMax += weight[i];
                }
            }
            ramWeight[i] = ramMax;
        }
        int validChance = Math.abs(Tools.r.nextInt()) % ramMax;
        for (int k = 0; k < ramWeight.length; k++) {
            if (validChance < ramWeight[k]) {
                result = k + 1;
                break;
            }
        }
        // A roll of 13 is lowered to 12, so feasts never yield star 13.
        if (result == 13) {
            // 星阶13不通过酒宴招募获得
            result = 12;
        }
        return result;
    }

    // 初始化
    public void init() {
        // maxHeroData must exist before initHeroData writes to it, and msg before any handler
        // opens a dialog.
        maxHeroData = new int[4];
        msg = new Message();
    }

    // 数据初始化
    public void initData() {
        // Also moves the tutorial text to word index 4 when the screen opens at tutorial step 6.
        setCanZhaoMuID();
        if (TLData.teach[0] == 0) {
            if (MainCanvas.mc.frameTeach.getStep() == 6) {
                MainCanvas.mc.frameTeach.setWordIndex(4);
            }
        }
    }

    /**
     * Builds a new HeroData for table index id (hero id - 1) at star level starID, copying the
     * hero's fixed fields, its skill text and the star's extras. Base stats are multiplied by the
     * star's coe and divided by 10, so coe 15 turns 200 into 300. Each live stat is the base times
     * a random percentage, and the caps in maxHeroData become 150 percent of the scaled base. Also
     * updates the shared starCount.
     */
    public HeroData initHeroData(int id, int starID) {
        // 初始化人物属性
        HeroData hd = new HeroData();
        hd.setId(((HeroData) XmlData.heroData.elementAt(id)).getId());
        hd.setName(((HeroData) XmlData.heroData.elementAt(id)).getName());
        hd.setBaseHp(((HeroData) XmlData.heroData.elementAt(id))
                .getBaseHp());
        hd.setBaseAtk_p(((HeroData) XmlData.heroData.elementAt(id))
                .getBaseAtk_p());
        hd.setBaseAtk_m(((HeroData) XmlData.heroData.elementAt(id))
                .getBaseAtk_m());
        hd.setBaseAgi(((HeroData) XmlData.heroData.elementAt(id))
                .getBaseAgi());
        hd.setType(((HeroData) XmlData.heroData.elementAt(id)).getType());
        hd.setPubLevel(((HeroData) XmlData.heroData.elementAt(id))
                .getPubLevel());
        hd.setIntro(((HeroData) XmlData.heroData.elementAt(id)).getIntro());
        hd.setSkillID(((HeroData) XmlData.heroData.elementAt(id))
                .getSkillID());
        hd.setSkill_Name(((SkillData) XmlData.skillData
                .elementAt(hd.skillID - 1)).getName());
        hd.setSkill_Intro(((SkillData) XmlData.skillData
                .elementAt(hd.skillID - 1)).getIntro());

        // 设置星阶人物属性
        hd.setStar_id(starID);
        hd.setStar_count(((StarLevelData) XmlData.starLevelData
                .elementAt(hd.star_id - 1)).getCount());
        hd.setStar_coe(((StarLevelData) XmlData.starLevelData
                .elementAt(hd.star_id - 1)).getCoe());
        hd.setStar_addHp_Level(((StarLevelData) XmlData.starLevelData
                .elementAt(hd.star_id - 1)).getAddHp_Level());
        hd.setStar_weight(((StarLevelData) XmlData.starLevelData
                .elementAt(hd.star_id - 1)).getWeight());
        hd.setStar_color(((StarLevelData) XmlData.starLevelData
                .elementAt(hd.star_id - 1)).getColor());
        hd.setStar_colorID(((StarLevelData) XmlData.starLevelData
                .elementAt(hd.star_id - 1)).getColorID());

        // starCount reads the saved star from the table, so when the rolled star is not higher,
        // the saved star has to be a valid 1-based level.
        if (starID > TLData.saveHeroData[hd.id - 1][1]) {
            // 升星
            starCount = hd.star_count;
        } else {
            // 保持已有星阶
            starCount = ((StarLevelData) XmlData.starLevelData
                    .elementAt(TLData.saveHeroData[hd.id - 1][1] - 1)).getCount();
        }

        // 重置属性
        hd.setBaseHp((hd.getBaseHp() * hd.getStar_coe()) / 10);
        hd.setBaseAtk_p((hd.getBaseAtk_p() * hd.getStar_coe()) / 10);
        hd.setBaseAtk_m((hd.getBaseAtk_m() * hd.getStar_coe()) / 10);
        hd.setBaseAgi((hd.getBaseAgi() * hd.getStar_coe()) / 10);
        // The factor is 100 plus a remainder in -50..50 percent, matching the caps and clamps. For
        // example, base 200 with a remainder of -20 gives 200 * 80 / 100 = 160.
        hd.setHp(hd.getBaseHp() * (Tools.r.nextInt() % 51 + 100) / 100);
        hd.setAtk_p(hd.getBaseAtk_p() * (Tools.r.nextInt() % 51 + 100) / 100);
        hd.setAtk_m(hd.getBaseAtk_m() * (Tools.r.nextInt() % 51 + 100) / 100);
        hd.setAgi(hd.getBaseAgi() * (Tools.r.nextInt() % 51 + 100) / 100);

        maxHeroData[0] = (hd.baseHp * 150) / 100;
        maxHeroData[1] = (hd.baseAtk_p * 150) / 100;
        maxHeroData[2] = (hd.baseAtk_m * 150) / 100;
        maxHeroData[3] = (hd.baseAgi * 150) / 100;
        return hd;
    }

    /**
     * Loads the hero, star level and skill tables into XmlData; initHeroData and setCanZhaoMuID
     * read them.
     */
    public void initXML() {
        XmlData.readHeroXML();
        XmlData.readStarLevelXML();
        XmlData.readSkillXML();
    }

    /**
     * In the story view, only the back button's rectangle at slot 3 returns to the recruit view.
     * Touches outside that x range go to hse, and touches inside it but outside the button's
     * height are ignored.
     */
    public void jianjieOnTouch(int x, int y) {
        if (hse.bgBox.getImage_u() != null) {
            if (x > BUTTON_START_X
                    + (hse.bgBox.getImage_u()[14].getWidth() + 50) * 3
                    && x < BUTTON_START_X
                    + (hse.bgBox.getImage_u()[14].getWidth() + 50) * 3
                    + hse.bgBox.getImage_u()[14].getWidth()) {
                if (y > BUTTON_START_Y
                        && y < BUTTON_START_Y
                        + hse.bgBox.getImage_u()[14].getHeight()) {
                    isToZhaoMu = true;
                }
            } else {
                hse.onTouch(x, y);
            }
        }
    }

    /**
     * Routes a key press. In the tutorial only key 23 is handled: an open tutorial frame takes it
     * first, then an open dialog, then the current state. Outside the tutorial an open dialog
     * takes the key, and the state handlers run only when it is closed.
     */
    public void keyDown(int key) {
        if (TLData.teach[0] == 0) {
            if (key == 23) {
                if (MainCanvas.mc.frameTeach.isShow()) {
                    // Tutorial steps advanced by the confirm key: 6 closes the guide dialog; 8 and
                    // 11 change the text, show a box and preselect buttons 1 and 3; 9 closes the
                    // dialog; 12 closes both dialog and box.
                    if (MainCanvas.mc.frameTeach.getStep() == 6) {
                        MainCanvas.mc.frameTeach.setStep(7);
                        MainCanvas.mc.frameTeach.closeDlg();
                    } else if (MainCanvas.mc.frameTeach.getStep() == 8) {
                        MainCanvas.mc.frameTeach.setStep(9);
                        MainCanvas.mc.frameTeach.setWordIndex(6);
                        MainCanvas.mc.frameTeach.showKuang(186, 485, 133, 40);
                        mainButtonIndex = 1;

                    } else if (MainCanvas.mc.frameTeach.getStep() == 9) {
                        MainCanvas.mc.frameTeach.setStep(10);
                        MainCanvas.mc.frameTeach.closeDlg();
                    } else if (MainCanvas.mc.frameTeach.getStep() == 11) {
                        MainCanvas.mc.frameTeach.setStep(12);
                        MainCanvas.mc.frameTeach.setWordIndex(8);
                        MainCanvas.mc.frameTeach.showKuang(459, 485, 133, 40);
                        mainButtonIndex = 3;

                    } else if (MainCanvas.mc.frameTeach.getStep() == 12) {
                        MainCanvas.mc.frameTeach.setStep(13);
                        MainCanvas.mc.frameTeach.closeDlg();
                        MainCanvas.mc.frameTeach.closeKuang();
                    }
                } else if (msg.isShow()) {
                    // msg.key runs before getCmdID is read below, so the dialog has already
                    // handled this key.
                    msg.key(key);
                    switch (state) {
                        case STATE_MAIN:
                            break;
                        case STATE_ZHAOMU:
                            switch (key) {

                                case 4:
                                    if (!needTipMax() && isShowNewHero) {
                                        msg.closeMsg();
                                    }
                                    break;

                                case 23:
                                    // A type-1 notice turns into the cap tip if any stat hit its
                                    // cap. Otherwise it opens the new-hero view and schedules
                                    // updataHero for the next tick.
                                    if (msg.getMsgType() == 1) {
                                        if (needTipMax()) {
                                            isRongHe = false;
                                            msg.setMsg(setTipMaxString(),
                                                    (byte) 1,
                                                    (byte) 1);
                                            msg.setZuo(70);
                                            msg.showMsg();
                                        } else {
                                            isShowNewHero = true;
                                            isUpdateHero = true;
                                        }
                                    } else if (msg.getMsgType() == 2) {
                                        // On the fusion prompt, command 0 starts the fusion and
                                        // any other command closes the prompt.
                                        if (msg.getMsgEvent() == 2) {
                                            if (msg.getCmdID() == 0) {

                                                isToRongHe = true;
                                            } else {
                                                msg.closeMsg();
                                            }
                                        }
                                    }

                                    break;
                            }
                            break;
                        case STATE_JIANJIE:
                            break;
                    }
                } else {
                    // Tutorial menu presses skip the cost dialog: feasts 0 and 1 place the guide
                    // box and roll at once, feast 2 rolls at once, and button 3 leaves, setting
                    // MainCity.choose at step 13.
                    switch (state) {
                        case STATE_MAIN:

                            switch (mainButtonIndex) {
                                case 0:
                                    MainCanvas.mc.frameTeach.showKuang(80, 485, 93, 41);
                                    isToZhaoMu = true;
                                    isRefreshHero = true;
                                    break;
                                case 1:
                                    MainCanvas.mc.frameTeach.showKuang(80, 485, 93, 41);
                                    isToZhaoMu = true;
                                    isRefreshHero = true;
                                    break;
                                case 2:
                                    isToZhaoMu = true;
                                    isRefreshHero = true;
                                    break;
                                case 3:
                                    mainButtonIndex = 0;
                                    if (MainCanvas.mc.frameTeach.getStep() == 13) {
                                        MainCanvas.mc.frameTeach.setStep(14);
                                        MainCity.choose = 1;
                                    }
                                    isToMainCity = true;
                                    break;
                            }

                            break;
                        case STATE_ZHAOMU:
                            zhaomuKeyDown(key);
                            break;
                        case STATE_JIANJIE:
                            jianjieKeyDown(key);
                            break;
                    }
                }
            }
        } else {
            if (msg.isShow()) {
                msg.key(key);
                switch (state) {
                    case STATE_MAIN:
                        switch (key) {
                            case 4:
                                msg.closeMsg();
                                break;
                            case 23:
                                // Event 1 is the dialog shown when the item is available, and its
                                // command 0 rolls a hero for the selected feast. Event 2 is the
                                // shortage dialog, and its command 0 opens gm page 10, 11 or 1 for
                                // feast 0, 1 or 2. Either way the dialog then closes.
                                if (msg.getMsgEvent() == 1) {
                                    if (msg.getCmdID() == 0) {
                                        switch (mainButtonIndex) {
                                            case 0:
                                                isToZhaoMu = true;
                                                isRefreshHero = true;
                                                break;
                                            case 1:
                                                isToZhaoMu = true;
                                                isRefreshHero = true;
                                                break;
                                            case 2:
                                                isToZhaoMu = true;
                                                isRefreshHero = true;
                                                break;
                                        }
                                    }
                                } else if (msg.getMsgEvent() == 2) {
                                    if (msg.getCmdID() == 0) {
                                        switch (mainButtonIndex) {
                                            case 0:
                                                MainCanvas.mc.gm.show(10);
                                                break;
                                            case 1:
                                                MainCanvas.mc.gm.show(11);
                                                break;
                                            case 2:
                                                MainCanvas.mc.gm.show(1);
                                                break;
                                        }
                                    }
                                }
                                msg.closeMsg();
                                break;
                        }
                        break;
                    case STATE_ZHAOMU:
                        switch (key) {
                            case 4:
                                // Back closes the dialog only after the hero has been accepted and
                                // no cap tip is pending.
                                if (!needTipMax() && isShowNewHero) {
                                    msg.closeMsg();
                                }
                                break;
                            case 23:
                                if (msg.getMsgType() == 1) {
                                    if (needTipMax()) {
                                        isRongHe = false;
                                        msg.setMsg(setTipMaxString(),
                                                (byte) 1,
                                                (byte) 1);
                                        msg.setZuo(70);
                                        msg.showMsg();
                                    } else {
                                        isShowNewHero = true;
                                        isUpdateHero = true;
                                    }
                                } else if (msg.getMsgType() == 2) {
                                    if (msg.getMsgEvent() == 2) {
                                        if (msg.getCmdID() == 0) {
                                            isToRongHe = true;
                                        } else {
                                            msg.closeMsg();
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                }
            } else {
                switch (state) {
                    case STATE_MAIN:
                        mainKeyDown(key);
                        break;
                    case STATE_ZHAOMU:
                        zhaomuKeyDown(key);
                        break;
                    case STATE_JIANJIE:
                        jianjieKeyDown(key);
                        break;
                }
            }
        }
    }

    /**
     * Hit-tests four menu slots, each w + 50 wide, from BUTTON_START_X, for any y greater than
     * BUTTON_START_Y. Slots 0 to 2 select the feast and open the same cost dialog as the keys, and
     * slot 3 leaves to the main city.
     */
    public void mainOnTouch(int x, int y) {
        if (bgBox.getImage_u() != null) {
            if (x > BUTTON_START_X
                    && x < BUTTON_START_X
                    + (bgBox.getImage_u()[14].getWidth() + 50)
                    && y > BUTTON_START_Y) {
                counter = 0;
                mainButtonIndex = 0;

                if (TLData.item[12] > 0) {
                    msg.setMsg("进行" + button[0][0] + "需要花费1个" + button[0][1] + "!现共有"
                                    + TLData.item[12] + "个", (byte) 2,
                            (byte) 1);
                }
                else {
                    msg.setMsg("进行" + button[0][0] + "需要花费1个" + button[0][1]+"，道具不足，是否购买", (byte) 2,
                            (byte) 2);
                }
                msg.showMsg();
                MainCanvas.mc.sound.start(0);
            } else if (x > BUTTON_START_X
                    + (bgBox.getImage_u()[14].getWidth() + 50)
                    && x < BUTTON_START_X
                    + (bgBox.getImage_u()[14].getWidth() + 50) * 2
                    && y > BUTTON_START_Y) {
                counter = 0;

                mainButtonIndex = 1;

                if (TLData.item[13] > 0) {
                    msg.setMsg("进行" + button[1][0] + "需要花费1个" + button[1][1] + "!现共有"
                                    + TLData.item[13] + "个", (byte) 2,
                            (byte) 1);
                } else {
                    msg.setMsg("进行" + button[1][0] + "需要花费1个" + button[1][1]+"，道具不足，是否购买", (byte) 2,
                            (byte) 2);
                }
                msg.showMsg();
                MainCanvas.mc.sound.start(0);
            } else if (x > BUTTON_START_X
                    + (bgBox.getImage_u()[14].getWidth() + 50) * 2
                    && x < BUTTON_START_X
                    + (bgBox.getImage_u()[14].getWidth() + 50) * 3
                    && y > BUTTON_START_Y) {
                counter = 0;
                mainButtonIndex = 2;
                if (TLData.item[24] > 0) {
                    msg.setMsg("进行" + button[2][0] + "需要花费1个" + button[2][1] + "!现共有"
                                    + TLData.item[24] + "个", (byte) 2,
                            (byte) 1);
                } else {
                    msg.setMsg("进行" + button[2][0] + "需要花费1个" + button[2][1]+"，道具不足，是否购买", (byte) 2,
                            (byte) 2);
                }
                msg.showMsg();
                MainCanvas.mc.sound.start(0);
            } else if (x > BUTTON_START_X
                    + (bgBox.getImage_u()[14].getWidth() + 50) * 3
                    && x < BUTTON_START_X
                    + (bgBox.getImage_u()[14].getWidth() + 50) * 4
                    && y > BUTTON_START_Y) {
                counter = 0;
                mainButtonIndex = 3;
                isToMainCity = true;
                MainCanvas.mc.sound.start(0);
            }
        }
    }

    /**
     * Routes a touch. In the tutorial, touches drive the guide: an open tutorial frame advances
     * its steps; a dialog in the recruit view continues as key 23 does; otherwise the current step
     * decides whether a touch in the guide box rolls, recruits or leaves. Outside the tutorial an
     * open dialog takes the touch, otherwise the current state's handler does.
     */
    public void onTouch(int x, int y) {
        if (TLData.teach[0] == 0) {
            if (MainCanvas.mc.frameTeach.isShow()) {
                if (MainCanvas.mc.frameTeach.onTouch(x, y)) {
                    if (MainCanvas.mc.frameTeach.getStep() == 6) {
                        MainCanvas.mc.frameTeach.setStep(7);
                        MainCanvas.mc.frameTeach.closeDlg();
                        MainCanvas.mc.frameTeach.showKuang(BUTTON_START_X,
                                BUTTON_START_Y,
                                bgBox.getImage_u()[14].getWidth(),
                                bgBox.getImage_u()[14].getHeight());
                    } else if (MainCanvas.mc.frameTeach.getStep() == 10) {
                        MainCanvas.mc.frameTeach.setStep(11);
                        MainCanvas.mc.frameTeach.setWordIndex(6);
                    } else if (MainCanvas.mc.frameTeach.getStep() == 11) {
                        MainCanvas.mc.frameTeach.setStep(12);
                        MainCanvas.mc.frameTeach.closeDlg();
                        MainCanvas.mc.frameTeach.showKuang(
                                BUTTON_START_X
                                        + bgBox.getImage_u()[14].getWidth()
                                        + 50, BUTTON_START_Y,
                                bgBox.getImage_u()[14].getWidth(),
                                bgBox.getImage_u()[14].getHeight());
                        mainButtonIndex = 1;

                    } else if (MainCanvas.mc.frameTeach.getStep() == 15) {
                        MainCanvas.mc.frameTeach.setStep(16);
                        MainCanvas.mc.frameTeach.setWordIndex(8);
                    } else if (MainCanvas.mc.frameTeach.getStep() == 16) {
                        MainCanvas.mc.frameTeach.setStep(17);
                        MainCanvas.mc.frameTeach.closeDlg();
                        MainCanvas.mc.frameTeach.showKuang(
                                BUTTON_START_X
                                        + (bgBox.getImage_u()[14].getWidth() + 50)
                                        * 3, BUTTON_START_Y,
                                bgBox.getImage_u()[14].getWidth(),
                                bgBox.getImage_u()[14].getHeight());
                        mainButtonIndex = 3;

                    }
                }
            } else if (msg.isShow()) {
                switch (state) {
                    case STATE_MAIN:
                        break;
                    case STATE_ZHAOMU:
                        if (msg.onTouch(0, x, y)) {
                            msg.closeMsg();
                            if (needTipMax()) {
                                isRongHe = false;
                                msg.setMsg(setTipMaxString(),
                                        (byte) 1, (byte) 1);
                                msg.setZuo(70);
                                msg.showMsg();
                            } else {
                                isShowNewHero = true;
                                isUpdateHero = true;
                            }
                        }
                        break;
                }
            } else {
                // Each guided step acts only when the touch lands in the guide box: steps 7 and 12
                // roll a hero, steps 8 and 13 recruit it, and step 17 leaves to the main city.
                if (MainCanvas.mc.frameTeach.getStep() == 7) {
                    if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
                        MainCanvas.mc.sound.start(0);
                        MainCanvas.mc.frameTeach.setStep(8);
                        isToZhaoMu = true;
                        isRefreshHero = true;
                    }
                } else if (MainCanvas.mc.frameTeach.getStep() == 8) {
                    if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
                        MainCanvas.mc.sound.start(0);
                        MainCanvas.mc.frameTeach.setStep(9);
                        MainCanvas.mc.frameTeach.closeKuang();
                        zhaomuButtonIndex = 0;
                        checkHero(hd);
                    }
                } else if (MainCanvas.mc.frameTeach.getStep() == 12) {
                    if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
                        MainCanvas.mc.sound.start(0);
                        MainCanvas.mc.frameTeach.setStep(13);
                        MainCanvas.mc.frameTeach.showKuang(BUTTON_START_X,
                                BUTTON_START_Y,
                                bgBox.getImage_u()[14].getWidth(),
                                bgBox.getImage_u()[14].getHeight());
                        isToZhaoMu = true;
                        isRefreshHero = true;
                    }
                } else if (MainCanvas.mc.frameTeach.getStep() == 13) {
                    if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
                        MainCanvas.mc.sound.start(0);
                        MainCanvas.mc.frameTeach.setStep(14);
                        MainCanvas.mc.frameTeach.closeKuang();
                        zhaomuButtonIndex = 0;
                        checkHero(hd);
                    }
                } else if (MainCanvas.mc.frameTeach.getStep() == 17) {
                    if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
                        MainCanvas.mc.sound.start(0);
                        MainCanvas.mc.frameTeach.setStep(18);
                        MainCanvas.mc.frameTeach.closeKuang();
                        mainButtonIndex = 0;
                        MainCity.choose = 1;
                        isToMainCity = true;
                    }
                } else {
                    // Outside the guided steps, only the confirm button of the new-hero view
                    // responds; it moves tutorial step 9 to 10 or 14 to 15.
                    if (isShowNewHero) {
                        if (x > BUTTON_START_X
                                + (bgBox.getImage_u()[14].getWidth() + 50) * 3
                                / 2
                                && x < BUTTON_START_X
                                + (bgBox.getImage_u()[14].getWidth() + 50)
                                * 3 / 2
                                + bgBox.getImage_u()[14].getWidth()
                                && y > BUTTON_START_Y) {
                            MainCanvas.mc.sound.start(0);
                            isShowNewHero = false;
                            if (TLData.teach[0] == 0) {
                                if (MainCanvas.mc.frameTeach.getStep() == 9) {
                                    MainCanvas.mc.frameTeach.setStep(10);
                                    MainCanvas.mc.frameTeach.setWordIndex(5);
                                } else if (MainCanvas.mc.frameTeach.getStep() == 14) {
                                    MainCanvas.mc.frameTeach.setStep(15);
                                    MainCanvas.mc.frameTeach.setWordIndex(7);
                                }
                            }
                            isToMainMenu = true;

                        }
                    }
                }
            }
        } else {
            if (msg.isShow()) {
                switch (state) {
                    case STATE_MAIN:
                        // Command 0 acts on the dialog's event as key 23 does, and then the dialog
                        // closes. Command 1 only closes it.
                        if (msg.onTouch(0, x, y)) {
                            if (msg.getMsgEvent() == 1) {
                                switch (mainButtonIndex) {
                                    case 0:
                                        isToZhaoMu = true;
                                        isRefreshHero = true;
                                        break;
                                    case 1:
                                        isToZhaoMu = true;
                                        isRefreshHero = true;
                                        break;
                                    case 2:
                                        isToZhaoMu = true;
                                        isRefreshHero = true;
                                        break;
                                }
                            } else if (msg.getMsgEvent() == 2) {
                                switch (mainButtonIndex) {
                                    case 0:
                                        MainCanvas.mc.gm.show(10);
                                        break;
                                    case 1:
                                        MainCanvas.mc.gm.show(11);
                                        break;
                                    case 2:
                                        MainCanvas.mc.gm.show(1);
                                        break;
                                }
                            }
                            msg.closeMsg();
                        } else {
                            if (msg.onTouch(1, x, y)) {
                                msg.closeMsg();
                            }
                        }
                        break;
                    case STATE_ZHAOMU:
                        // A type-1 notice continues into the cap tip or the new-hero view. On the
                        // fusion prompt, command 0 closes it and starts the fusion.
                        if (msg.getMsgType() == 1) {
                            if (msg.onTouch(0, x, y)) {
                                msg.closeMsg();
                                if (needTipMax()) {
                                    isRongHe = false;
                                    msg.setMsg(setTipMaxString(),
                                            (byte) 1, (byte) 1);
                                    msg.setZuo(70);
                                    msg.showMsg();
                                } else {
                                    isShowNewHero = true;
                                    isUpdateHero = true;
                                }
                            }
                        } else if (msg.getMsgType() == 2) {
                            if (msg.getMsgEvent() == 2) {
                                if (msg.onTouch(0, x, y)) {
                                    msg.closeMsg();
                                    isToRongHe = true;
                                } else {
                                    if (msg.onTouch(1, x, y)) {
                                        msg.closeMsg();
                                    }
                                }
                            }
                        }
                        break;
                }
            } else {
                switch (state) {
                    case STATE_MAIN:
                        mainOnTouch(x, y);
                        break;
                    case STATE_ZHAOMU:
                        zhaomuOnTouch(x, y);
                        break;
                    case STATE_JIANJIE:
                        jianjieOnTouch(x, y);
                        break;
                }
            }
        }
    }

    /**
     * Per-tick update. It performs at most one pending transition, in the order of the checks
     * below, so a flag set alongside another waits for a later tick. Only when none is pending
     * does it advance the blink counter, the story view and the dialog.
     */
    public void run() {

        if (isUpdateHero) {
            isUpdateHero = false;
            updataHero();
        } else if (isToRongHe) {
            isToRongHe = false;
            runRongHe(hd);
        } else if (isToMainCity) {
            isToMainCity = false;
            MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
        } else if (isToMainMenu) {
            isToMainMenu = false;
            processSet(STATE_MAIN);
        } else if (isToZhaoMu) {
            isToZhaoMu = false;
            // refreshHero must come before processSet, so initZhaoMu finds the new hd and heroID.
            // Without isRefreshHero, as when coming back from the story view, the previous hero is
            // shown again.
            if (isRefreshHero) {
                isRefreshHero = false;
                refreshHero(mainButtonIndex);
            }

            processSet(STATE_ZHAOMU);
        } else if (isToJianJie) {
            isToJianJie = false;
            processSet(STATE_JIANJIE);
        } else {

            fick();
            if (hse != null) {
                hse.run();
            }
            if (msg.isShow()) {
                msg.run();
                // Pinning counter at 12 keeps every button unhighlighted while a dialog is open.
                counter = 12;
            }
        }

    }

    /**
     * Recruit view touches. Once isShowNewHero is set, only the middle confirm button responds: it
     * returns to the menu and moves tutorial step 9 to 10 or 14 to 15. Before that, the buttons at
     * slots 0, 1.5 and 3 recruit, open the story view or return to the menu.
     */
    public void zhaomuOnTouch(int x, int y) {
        if (bgBox.getImage_u() != null) {
            if (isShowNewHero) {
                if (x > BUTTON_START_X
                        + (bgBox.getImage_u()[14].getWidth() + 50) * 3 / 2
                        && x < BUTTON_START_X
                        + (bgBox.getImage_u()[14].getWidth() + 50) * 3
                        / 2 + bgBox.getImage_u()[14].getWidth()
                        && y > BUTTON_START_Y) {
                    isShowNewHero = false;
                    if (TLData.teach[0] == 0) {
                        if (MainCanvas.mc.frameTeach.getStep() == 9) {
                            MainCanvas.mc.frameTeach.setStep(10);
                            MainCanvas.mc.frameTeach.setWordIndex(5);
                        } else if (MainCanvas.mc.frameTeach.getStep() == 14) {
                            MainCanvas.mc.frameTeach.setStep(15);
                            MainCanvas.mc.frameTeach.setWordIndex(7);
                        }
                    }
                    isToMainMenu = true;
                    MainCanvas.mc.sound.start(0);
                }
            } else {
                // counter resets on any touch here, even one that misses every button.
                counter = 0;
                if (x > BUTTON_START_X
                        && x < BUTTON_START_X
                        + bgBox.getImage_u()[14].getWidth()
                        && y > BUTTON_START_Y) {
                    zhaomuButtonIndex = 0;
                    checkHero(hd);
                    MainCanvas.mc.sound.start(0);
                } else if (x > BUTTON_START_X
                        + (bgBox.getImage_u()[14].getWidth() + 50) * 3 / 2
                        && x < BUTTON_START_X
                        + (bgBox.getImage_u()[14].getWidth() + 50)
                        * 3 / 2 + bgBox.getImage_u()[14].getWidth()
                        && y > BUTTON_START_Y) {
                    zhaomuButtonIndex = 1;
                    isToJianJie = true;
                    MainCanvas.mc.sound.start(0);
                } else if (x > BUTTON_START_X
                        + (bgBox.getImage_u()[14].getWidth() + 50) * 3
                        && x < BUTTON_START_X
                        + (bgBox.getImage_u()[14].getWidth() + 50) * 3
                        + bgBox.getImage_u()[14].getWidth()
                        && y > BUTTON_START_Y) {
                    zhaomuButtonIndex = 2;
                    isToMainMenu = true;
                    MainCanvas.mc.sound.start(0);
                }
            }
        }
    }


}
