/*
 * Drives the role on a board map. It takes a die value, either rolled or picked on a panel, then
 * walks the role cell by cell by scrolling the MapData offsets or moving its own x and y. It stops
 * at junctions so the player can choose a way, and fires the effect of the cell it lands on. Input
 * arrives through keyDown/keyUp and onTouch/onTouchUp, which route first to the shared Message
 * dialog, then to the face-picking panel, then to the board. run() is the per-frame tick that
 * advances rolling, walking and free scrolling, and draw() paints the result. Cell effects write
 * the static BattleData.battleBUFF table and bombNum, and refreshBattleBuffRes() must follow each
 * such change so drawBuff() finds the bitmaps it needs.
 */
package android.tlcs.sprite;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.battletools.Dice;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;
import android.tlcs.map.MapData;
import android.tlcs.map.MapElement;
import android.tlcs.map.MapElementGroup;
import android.tlcs.time.Timer;
import android.tlcs.time.TimerFactory;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Maths;
import android.tlcs.utils.Tools;
import android.tlcs.view.Message;
import android.tlcs.view.YiHui;

import javax.microedition.lcdui.Graphics;

public class Role {
    /**
     * Frame pieces for the panel drawn by drawMoLi; they exist only between initMoLiShaiZi and
     * freeMoLi.
     */
    Bitmap b_b;
    Bitmap b_lb;
    Bitmap b_lu;
    Bitmap b_rb;
    Bitmap b_ru;
    Bitmap b_u;
    /**
     * Animation of the current roll. A new one is built on every roll and run() drops it once its
     * isOver flag is set, so draw() checks for null.
     */
    private Dice dice;
    public int hp;
    /**
     * Value label for the bomb slot; refreshBattleBuffRes reloads it on every refresh while
     * bombNum > 0 because its file name depends on bombNum.
     */
    Bitmap img_30p;
    /**
     * Value label shared by every slot whose stat nets positive; img_add is the matching sign, and
     * the two are loaded and freed together.
     */
    Bitmap img_a10p;
    Bitmap img_add;
    Bitmap img_boom;
    /**
     * One icon per BattleData.battleBUFF row, same indexing; after a refresh an entry is non-null
     * exactly when that row's buff plus debuff is non-zero.
     */
    Bitmap[] img_buff;
    /**
     * Value label for slots whose stat nets negative; img_reduce is the sign shared by those slots
     * and the bomb slot.
     */
    Bitmap img_d10p;
    /**
     * Arrow images indexed like runDir and keXuanFangXiao: 0 is drawn above the role, 1 below, 2
     * to the left, 3 to the right.
     */
    public Bitmap[] img_dir;
    Bitmap img_reduce;
    public Bitmap img_shaizi;
    /**
     * While true the board is in free-scroll view: run() skips the walk logic, arrow keys and edge
     * touches scroll the MapData offsets, and nowMapOffx/nowMapOffy hold the offsets restored on
     * exit.
     */
    public boolean isKanQuanTu;
    /**
     * True while the role is stepping; set when the roll countdown ends or a direction is chosen,
     * cleared when the distance is used up, at a junction or on a battle cell.
     */
    public boolean isRun;
    /**
     * Set by getDir at a junction and kept true after a direction is chosen until loop reaches
     * 100, so getDir is not consulted again until the role has left the junction cell.
     */
    public boolean isSlect;
    /**
     * Held-scroll flags for the free-scroll view: set on key or touch down, cleared by keyUp or
     * onTouchUp, and applied at 20 units per tick in run().
     */
    private boolean kanQuanTuDow;
    private boolean kanQuanTuLeft;
    private boolean kanQuanTuRight;
    private boolean kanQuanTuUp;
    /**
     * Distance walked since the junction stop; reaching 100 ends the isSlect period.
     */
    private int loop;
    /**
     * Bob offset of the arrows, swinging between -1 and 6 in run(); the touch hit tests add it
     * too, so the touch areas move with the drawn arrows.
     */
    private int loopJiantou;
    /**
     * Overlay animation that exists only in the free-scroll view; run() creates and removes it as
     * isKanQuanTu changes.
     */
    public DCharacter mapDc;
    /**
     * Cell the role last stopped on, recorded by getStage; wenHao rewrites its type.
     */
    MapElement nowMapElement;
    /**
     * Map offsets saved when the free-scroll view opens; they are restored on exit, and draw()
     * uses them to shift the role along with the scrolled map.
     */
    public int nowMapOffx;
    public int nowMapOffy;
    public DCharacter roleDc;
    /**
     * True during the roll countdown; together with isRun and isSlect it gates every new roll,
     * item prompt and pause.
     */
    private boolean rollDice;
    /**
     * Ticks counted during the roll countdown; the walk starts on the eleventh.
     */
    private int rollLoop;
    /**
     * Face chosen on the panel, kept between 0 and 5 by keyMoLi and moliOnTouch; the roll value is
     * shaiziIndex + 1.
     */
    int shaiziIndex;
    public boolean showShaiZi;
    /**
     * 0 while loopJiantou climbs, 1 while it falls.
     */
    private int stateJiantou;
    /**
     * Units moved per walking tick. Cell tests compare centres for exact equality at 100-unit
     * spacing, so this must divide 100; with 20, one cell takes five ticks and a roll of 3 takes
     * fifteen.
     */
    public int speed = 20;
    /**
     * Distance walked in the current move; the walk ends once it reaches MapData.diceNum * 100,
     * that is diceNum cells.
     */
    int runTemp = 0;
    /**
     * Current walking direction, 0 to 3 as in img_dir, or -1 when not walking.
     */
    public int runDir = -1;
    public String str = "";
    /**
     * Single dialog shared by confirmation prompts (type 2) and cell notices (type 1); while it is
     * shown it takes all key and touch input.
     */
    Message msg = new Message();
    /**
     * Text of the last buff or debuff rolled, appended to the notice by strType and wenHao.
     */
    String strBuf = "";
    String strDeBuf = "";
    /**
     * Scratch flags that getDir fills with the directions having a neighbouring cell and clears
     * again before it returns.
     */
    public boolean[] suoYouFangXiang = new boolean[4];
    /**
     * Directions offered at a junction. Each true entry draws an arrow and lets that arrow's key
     * or touch start walking, and all are cleared as soon as one is taken.
     */
    public boolean[] keXuanFangXiao = new boolean[4];
    /**
     * Count of true suoYouFangXiang entries; used only inside getDir and reset to 0 on exit.
     */
    public int FangXiangYouJiGe = 0;
    /**
     * Last direction walked; getDir avoids reversing it unless the cell is a dead end.
     */
    public int oldDir = -1;
    /**
     * Opposite of the direction walked; getDir leaves it out of the junction choices.
     */
    public int fanDir = -1;
    int xx = 13;
    int yy = 190;
    /**
     * Owning game, which provides the map element list, the button images hit-tested in onTouch,
     * and process_set for switching screens.
     */
    MainGame mg;
    public int id;
    public int x;
    public int y;
    Timer timer;

    /**
     * init() runs before the timer exists. It reads BattleData.battleBUFF.length and
     * TLData.curEmbattle[1], so those tables must be filled before a Role is built.
     */
    public Role(MainGame mg, int id, int x, int y) {
        this.mg = mg;
        this.id = id;
        this.x = x;
        this.y = y;
        init();
        this.timer = TimerFactory.createTimer();
    }

    /**
     * Zeroes every buff and debuff entry and the bomb count in the static tables; bitmaps are left
     * alone, so free() follows this with freeRes().
     */
    private void clearBattleBuffData() {
        BattleData.bombNum = 0;
        for (int i = 0; i < BattleData.battleBUFF.length; i++) {
            BattleData.battleBUFF[i][0] = 0;
            BattleData.battleBUFF[i][1] = 0;
        }
    }

    /**
     * Lays out a row of up to six slots at the top: one per stat whose buff plus debuff is
     * non-zero, then a bomb slot if room is left. Each slot is sign width plus value width plus 15
     * units wide, starting 15 from the left edge, with the icon centred above and the sign and
     * value below it. For example, a sign 20 wide and a value 40 wide give 75-unit slots, so slot
     * 2 starts at 165 and a 30-wide icon sits at 165 + (60 - 30) / 2 = 180.
     */
    private void drawBuff(Graphics graphics) {
        // Count of slots used so far; it also gives the next slot's position.
        int i = 0;
        for (int i2 = 0; i2 < BattleData.battleBUFF.length; i2++) {
            // Once six slots are used the method returns, so the bomb slot is dropped as well.
            if (i < 6) {
                if (BattleData.battleBUFF[i2][0] + BattleData.battleBUFF[i2][1] != 0) {
                    // A non-zero row without an icon still takes a slot, leaving a blank gap in
                    // the row.
                    if (this.img_buff[i2] != null) {
                        if (BattleData.battleBUFF[i2][0] + BattleData.battleBUFF[i2][1] > 0) {
                            // Positive net value: draw the icon centred over the plus sign and
                            // value, with the sign vertically centred against the value label.
                            Tools.drawImage(graphics, this.img_buff[i2], (((this.img_add.getWidth() + this.img_a10p.getWidth()) + 15) * i) + 15 + (((this.img_add.getWidth() + this.img_a10p.getWidth()) - this.img_buff[i2].getWidth()) / 2), 0, 0);
                            Tools.drawImage(graphics, this.img_add, (((this.img_add.getWidth() + this.img_a10p.getWidth()) + 15) * i) + 15, this.img_buff[i2].getHeight() + ((this.img_a10p.getHeight() - this.img_add.getHeight()) / 2), 0);
                            Tools.drawImage(graphics, this.img_a10p, this.img_add.getWidth() + 15 + (((this.img_add.getWidth() + this.img_a10p.getWidth()) + 15) * i), this.img_buff[i2].getHeight(), 0);
                        } else {
                            // Negative net value: the same layout using the minus sign and its
                            // value label.
                            Tools.drawImage(graphics, this.img_buff[i2], (((this.img_reduce.getWidth() + this.img_d10p.getWidth()) + 15) * i) + 15 + (((this.img_reduce.getWidth() + this.img_d10p.getWidth()) - this.img_buff[i2].getWidth()) / 2), 0, 0);
                            Tools.drawImage(graphics, this.img_reduce, (((this.img_reduce.getWidth() + this.img_d10p.getWidth()) + 15) * i) + 15, this.img_buff[i2].getHeight() + ((this.img_d10p.getHeight() - this.img_reduce.getHeight()) / 2), 0);
                            Tools.drawImage(graphics, this.img_d10p, this.img_reduce.getWidth() + 15 + (((this.img_reduce.getWidth() + this.img_d10p.getWidth()) + 15) * i), this.img_buff[i2].getHeight(), 0);
                        }
                    }
                    i++;
                }
            } else {
                return;
            }
        }
        // The bomb slot follows the stat slots and uses the minus sign with the bomb-count label.
        if (this.img_boom != null && BattleData.bombNum > 0 && i < 6) {
            Tools.drawImage(graphics, this.img_boom, (((this.img_reduce.getWidth() + this.img_30p.getWidth()) + 15) * i) + 15 + (((this.img_reduce.getWidth() + this.img_30p.getWidth()) - this.img_boom.getWidth()) / 2), 0, 0);
            Tools.drawImage(graphics, this.img_reduce, (((this.img_reduce.getWidth() + this.img_30p.getWidth()) + 15) * i) + 15, this.img_boom.getHeight() + ((this.img_30p.getHeight() - this.img_reduce.getHeight()) / 2), 0);
            Tools.drawImage(graphics, this.img_30p, this.img_reduce.getWidth() + 15 + (((this.img_reduce.getWidth() + this.img_30p.getWidth()) + 15) * i), this.img_boom.getHeight(), 0);
        }
    }

    /**
     * Adds one bomb while the count is 3 or less, so the count tops out at 4; later calls change
     * nothing and skip the refresh.
     */
    private void rdmBoom() {
        if (BattleData.bombNum <= 3) {
            BattleData.bombNum++;
            refreshBattleBuffRes();
        }
    }

    public void box() {
        this.mg.process_set(MainGame.OPENBOX);
    }

    /**
     * Clears every debuff column and the bomb count but keeps the buff column, so a stat that only
     * has a buff keeps its slot.
     */
    public void caiHong() {
        for (int i = 0; i < BattleData.battleBUFF.length; i++) {
            BattleData.battleBUFF[i][1] = 0;
        }
        BattleData.bombNum = 0;
        refreshBattleBuffRes();
    }

    /**
     * Stores Maths.nextInt(6) + 1 in the shared MapData.diceNum and starts the roll countdown;
     * callers build the Dice animation and start the timer themselves.
     */
    public void diceRdm() {
        this.rollDice = true;
        MapData.diceNum = Maths.nextInt(6) + 1;
    }

    /**
     * Paints in layers: role, buff row, arrows, roll animation, face panel, free-scroll overlay,
     * and the dialog last so it covers everything.
     */
    public void draw(Graphics graphics) {
        if (this.isKanQuanTu) {
            // In the free-scroll view the role is offset by how far the map has scrolled since the
            // view opened, so it moves with the map; for example, a view opened at mapOffx 100 and
            // scrolled to 140 draws the role 40 to the right.
            this.roleDc.paint(graphics, (this.x + MapData.mapOffx) - this.nowMapOffx, (this.y + MapData.mapOffy) - this.nowMapOffy);
        } else {
            this.roleDc.paint(graphics, this.x, this.y);
        }
        graphics.setColor(16777215);
        drawBuff(graphics);
        drawDir(graphics);
        if (this.dice != null) {
            this.dice.draw(graphics);
        }
        if (this.showShaiZi) {
            drawMoLi(graphics);
        }
        if (this.mapDc != null) {
            this.mapDc.paint(graphics, Bit.SCREEN_WIDTH / 2, Bit.SCREEN_HEIGHT / 2);
            drawMapDc(graphics);
        }
        if (this.msg.isShow()) {
            this.msg.draw(graphics);
        }
    }

    /**
     * Arrows sit 50 units from the role's point on each side and drift toward it by loopJiantou;
     * none are drawn in the free-scroll view.
     */
    public void drawDir(Graphics graphics) {
        if (!this.isKanQuanTu) {
            if (this.keXuanFangXiao[0]) {
                Tools.drawImage(graphics, this.img_dir[0], this.x - (this.img_dir[0].getWidth() / 2), ((this.y - 50) - this.img_dir[0].getHeight()) + this.loopJiantou, 0);
            }
            if (this.keXuanFangXiao[1]) {
                Tools.drawImage(graphics, this.img_dir[1], this.x - (this.img_dir[1].getWidth() / 2), (this.y + 50) - this.loopJiantou, 0);
            }
            if (this.keXuanFangXiao[2]) {
                Tools.drawImage(graphics, this.img_dir[2], ((this.x - 50) - this.img_dir[2].getWidth()) + this.loopJiantou, this.y - (this.img_dir[2].getHeight() / 2), 0);
            }
            if (this.keXuanFangXiao[3]) {
                Tools.drawImage(graphics, this.img_dir[3], (this.x + 50) - this.loopJiantou, this.y - (this.img_dir[3].getHeight() / 2), 0);
            }
        }
    }

    /**
     * Edge arrows for the free-scroll view, one centred on each screen side and bobbing inward by
     * loopJiantou; they are drawn whether or not that way can still scroll.
     */
    public void drawMapDc(Graphics graphics) {
        Tools.drawImage(graphics, this.img_dir[0], (Bit.SCREEN_WIDTH - this.img_dir[0].getWidth()) / 2, this.loopJiantou, 0);
        Tools.drawImage(graphics, this.img_dir[1], (Bit.SCREEN_WIDTH - this.img_dir[1].getWidth()) / 2, (Bit.SCREEN_HEIGHT - this.img_dir[1].getHeight()) - this.loopJiantou, 0);
        Tools.drawImage(graphics, this.img_dir[2], this.loopJiantou, (Bit.SCREEN_HEIGHT - this.img_dir[2].getHeight()) / 2, 0);
        Tools.drawImage(graphics, this.img_dir[3], (Bit.SCREEN_WIDTH - this.img_dir[3].getWidth()) - this.loopJiantou, (Bit.SCREEN_HEIGHT - this.img_dir[3].getHeight()) / 2, 0);
    }

    /**
     * Needs the images from initMoLiShaiZi. It draws a frame inset 100 units from each side and
     * centred vertically, then the face strip centred on screen; moliOnTouch splits that same
     * centred strip into six touch zones.
     */
    public void drawMoLi(Graphics graphics) {
        // Top of the frame: one corner-piece height above the vertical middle, since the frame is
        // two corner pieces tall.
        int height = (Bit.SCREEN_HEIGHT / 2) - this.b_lu.getHeight();
        // Background fill inset 25 units inside the frame corners.
        Tools.fillRect(graphics, 100, height + 25, Bit.SCREEN_WIDTH - 200, (this.b_lu.getHeight() * 2) - 50, 2640994);
        Tools.drawImage(graphics, this.b_u, this.b_lu.getWidth() + 100, height + 22, 0);
        Tools.drawImage(graphics, this.b_u, ((Bit.SCREEN_WIDTH - 100) - this.b_ru.getWidth()) - this.b_u.getWidth(), height + 22, 0);
        Tools.drawImage(graphics, this.b_b, this.b_lu.getWidth() + 100, ((height + (this.b_lu.getHeight() * 2)) - this.b_b.getHeight()) - 22, 0);
        Tools.drawImage(graphics, this.b_b, ((Bit.SCREEN_WIDTH - 100) - this.b_ru.getWidth()) - this.b_u.getWidth(), ((height + (this.b_lu.getHeight() * 2)) - this.b_b.getHeight()) - 22, 0);
        Tools.drawImage(graphics, this.b_lu, 100, height, 0);
        Tools.drawImage(graphics, this.b_ru, (Bit.SCREEN_WIDTH - 100) - this.b_ru.getWidth(), height, 0);
        Tools.drawImage(graphics, this.b_lb, 100, this.b_lu.getHeight() + height, 0);
        Tools.drawImage(graphics, this.b_rb, (Bit.SCREEN_WIDTH - 100) - this.b_ru.getWidth(), this.b_lu.getHeight() + height, 0);
        Tools.drawImage(graphics, this.img_shaizi, (Bit.SCREEN_WIDTH - this.img_shaizi.getWidth()) / 2, (Bit.SCREEN_HEIGHT - this.img_shaizi.getHeight()) / 2, 0);
    }

    /**
     * Resets the shared buff and bomb state before releasing bitmaps, so the next Role starts with
     * an empty buff row.
     */
    public void free() {
        clearBattleBuffData();
        freeRes();
    }

    /**
     * Recycles and nulls each panel image; the null checks make a second call do nothing.
     */
    public void freeMoLi() {
        if (this.img_shaizi != null) {
            this.img_shaizi.recycle();
            this.img_shaizi = null;
        }
        if (this.b_lu != null) {
            this.b_lu.recycle();
            this.b_lu = null;
        }
        if (this.b_ru != null) {
            this.b_ru.recycle();
            this.b_ru = null;
        }
        if (this.b_lb != null) {
            this.b_lb.recycle();
            this.b_lb = null;
        }
        if (this.b_rb != null) {
            this.b_rb.recycle();
            this.b_rb = null;
        }
        if (this.b_u != null) {
            this.b_u.recycle();
            this.b_u = null;
        }
        if (this.b_b != null) {
            this.b_b.recycle();
            this.b_b = null;
        }
    }

    /**
     * Releases the role and overlay animations and every buff and arrow bitmap, but keeps msg and
     * timer. draw() needs roleDc and img_dir, so the Role must not be drawn after this.
     */
    public void freeRes() {
        int i = 0;
        if (this.roleDc != null) {
            this.roleDc.removeAllImage();
            this.roleDc = null;
        }
        if (this.mapDc != null) {
            this.mapDc.removeAllImage();
            this.mapDc = null;
        }
        if (this.img_add != null) {
            this.img_add.recycle();
            this.img_add = null;
        }
        if (this.img_reduce != null) {
            this.img_reduce.recycle();
            this.img_reduce = null;
        }
        if (this.img_a10p != null) {
            this.img_a10p.recycle();
            this.img_a10p = null;
        }
        if (this.img_d10p != null) {
            this.img_d10p.recycle();
            this.img_d10p = null;
        }
        if (this.img_30p != null) {
            this.img_30p.recycle();
            this.img_30p = null;
        }
        if (this.img_boom != null) {
            this.img_boom.recycle();
            this.img_boom = null;
        }
        if (this.img_buff != null) {
            for (int i2 = 0; i2 < this.img_buff.length; i2++) {
                if (this.img_buff[i2] != null) {
                    this.img_buff[i2].recycle();
                    this.img_buff[i2] = null;
                }
            }
            this.img_buff = null;
        }
        // Same per-entry release for the arrow images, walking the array by index.
        if (this.img_dir != null) {
            while (true) {
                int i3 = i;
                if (i3 >= this.img_dir.length) {
                    break;
                }
                if (this.img_dir[i3] != null) {
                    this.img_dir[i3].recycle();
                    this.img_dir[i3] = null;
                }
                i = i3 + 1;
            }
            this.img_dir = null;
        }
        this.dice = null;
    }

    /**
     * Runs on walking ticks outside the junction period. It scans every map element for a cell
     * exactly 100 units above, below, left or right of the cell under the role, using the centre
     * test from getStage. Between cell centres nothing matches, so runDir keeps its value and the
     * role goes straight on.
     */
    public void getDir() {
        int i = 0;
        for (int i2 = 0; i2 < this.mg.map.mapElementGroup.vElement.size(); i2++) {
            MapElement mapElement = (MapElement) this.mg.map.mapElementGroup.vElement.elementAt(i2);
            int x2 = mapElement.getX();
            int y2 = mapElement.getY();
            // Example of the test: a role at screen (600, 400) with offsets (100, 0) is at map
            // (500, 400). The cell under it has corner (450, 350), and the cell above has corner
            // (450, 250), which passes because 500 == 450 + 50 and 350 == 250 + 100.
            if (this.x - MapData.mapOffx == x2 + 50 && (this.y - MapData.mapOffy) - 50 == y2 + 100) {
                this.suoYouFangXiang[0] = true;
            }
            if (this.x - MapData.mapOffx == x2 + 50 && (this.y - MapData.mapOffy) - 50 == y2 - 100) {
                this.suoYouFangXiang[1] = true;
            }
            if ((this.x - MapData.mapOffx) - 50 == x2 + 100 && this.y - MapData.mapOffy == y2 + 50) {
                this.suoYouFangXiang[2] = true;
            }
            if ((this.x - MapData.mapOffx) - 50 == x2 - 100 && this.y - MapData.mapOffy == y2 + 50) {
                this.suoYouFangXiang[3] = true;
            }
        }
        for (int i3 = 0; i3 < this.suoYouFangXiang.length; i3++) {
            if (this.suoYouFangXiang[i3]) {
                this.FangXiangYouJiGe++;
            }
        }
        // Three or more neighbours make a junction. Every neighbour except the way the role came
        // is offered, walking halts, and the roll state is reset until the player picks.
        if (this.FangXiangYouJiGe >= 3) {
            for (int i4 = 0; i4 < this.suoYouFangXiang.length; i4++) {
                if (i4 != this.fanDir) {
                    this.keXuanFangXiao[i4] = this.suoYouFangXiang[i4];
                }
            }
            this.isSlect = true;
            this.isRun = false;
            this.runDir = -1;
            this.rollDice = false;
            this.rollLoop = 0;
        }
        // On a plain path, take the first neighbour in the order 0, 1, 2, 3 that does not reverse
        // oldDir, and record its opposite in fanDir; left and right also turn the sprite.
        if (!this.isSlect) {
            if (this.suoYouFangXiang[0] && this.oldDir != 1) {
                this.oldDir = 0;
                this.runDir = 0;
                this.fanDir = 1;
            } else if (this.suoYouFangXiang[1] && this.oldDir != 0) {
                this.oldDir = 1;
                this.runDir = 1;
                this.fanDir = 0;
            } else if (this.suoYouFangXiang[2] && this.oldDir != 3) {
                this.oldDir = 2;
                this.runDir = 2;
                this.fanDir = 3;
                this.roleDc.setDire(8);
            } else if (this.suoYouFangXiang[3] && this.oldDir != 2) {
                this.oldDir = 3;
                this.runDir = 3;
                this.fanDir = 2;
                this.roleDc.setDire(1);
            } else if (this.suoYouFangXiang[0] && !this.suoYouFangXiang[1] && !this.suoYouFangXiang[2] && !this.suoYouFangXiang[3]) {
                this.oldDir = 0;
                this.runDir = 0;
            } else if (!this.suoYouFangXiang[0] && this.suoYouFangXiang[1] && !this.suoYouFangXiang[2] && !this.suoYouFangXiang[3]) {
                this.oldDir = 1;
                this.runDir = 1;
            } else if (!this.suoYouFangXiang[0] && !this.suoYouFangXiang[1] && this.suoYouFangXiang[2] && !this.suoYouFangXiang[3]) {
                this.oldDir = 2;
                this.runDir = 2;
            } else if (!this.suoYouFangXiang[0] && !this.suoYouFangXiang[1] && !this.suoYouFangXiang[2] && this.suoYouFangXiang[3]) {
                this.oldDir = 3;
                this.runDir = 3;
            }
        }
        // Clear the scratch flags and count so the next call starts fresh.
        while (true) {
            int i5 = i;
            if (i5 < this.suoYouFangXiang.length) {
                this.suoYouFangXiang[i5] = false;
                i = i5 + 1;
            } else {
                this.FangXiangYouJiGe = 0;
                return;
            }
        }
    }

    /**
     * Finds the element whose centre is under the role, records it and fires its effect through
     * strType. Types 2, 5, 7 and 9 become type 1 afterwards, and strType has no case for type 1,
     * so they act once; the other types fire again on a later visit.
     */
    public void getStage() {
        for (int i = 0; i < this.mg.map.mapElementGroup.vElement.size(); i++) {
            MapElement mapElement = (MapElement) this.mg.map.mapElementGroup.vElement.elementAt(i);
            int x2 = mapElement.getX();
            int y2 = mapElement.getY();
            if (this.x - MapData.mapOffx == x2 + 50 && (this.y - MapData.mapOffy) - 50 == y2) {
                this.nowMapElement = mapElement;
                // nowMapElement must be set before strType runs, because type 8 leads to wenHao,
                // which rewrites that element's type.
                strType(mapElement.getType());
                switch (mapElement.getType()) {
                    case 2:
                    case 5:
                    case 7:
                    case 9:
                        mapElement.setType(1);
                        break;
                }
            }
        }
    }

    /**
     * Loads the hero animation picked by TLData.curEmbattle[1], a 1-based index into
     * BattleData.PNG_hero. It sets the facing from MapElementGroup.nowHeroDir: 3 gives setDire(1),
     * as walking in direction 3 does, and anything else gives setDire(8), as direction 2 does.
     */
    public void init() {
        this.roleDc = new DCharacter(ResManager.getDAnimat("/" + BattleData.PNG_hero[TLData.curEmbattle[1] - 1] + ".role", 2));
        if (MapElementGroup.nowHeroDir == 3) {
            this.roleDc.setDire(1);
        } else if (MapElementGroup.nowHeroDir == 2) {
            this.roleDc.setDire(8);
        } else {
            this.roleDc.setDire(8);
        }
        this.img_dir = new Bitmap[4];
        this.img_dir[0] = ImageCreat.createImage("/gui/ui_47.png");
        this.img_dir[1] = ImageCreat.createImage("/gui/ui_48.png");
        this.img_dir[2] = ImageCreat.createImage("/gui/ui_46.png");
        this.img_dir[3] = ImageCreat.createImage("/gui/ui_45.png");
        // The icon array matches the table, and the refresh loads icons for any rows that are
        // already non-zero in the static table when the Role is built.
        this.img_buff = new Bitmap[BattleData.battleBUFF.length];
        refreshBattleBuffRes();
    }

    /**
     * Must run before showShaiZi is set, because drawMoLi and moliOnTouch read these images.
     */
    public void initMoLiShaiZi() {
        this.img_shaizi = ImageCreat.createImage("/gui/u_50.png");
        this.b_lu = ImageCreat.createImage("/gui/u_2.png");
        this.b_ru = ImageCreat.createImage("/gui/u_3.png");
        this.b_lb = ImageCreat.createImage("/gui/u_4.png");
        this.b_rb = ImageCreat.createImage("/gui/u_5.png");
        this.b_u = ImageCreat.createImage("/gui/u_6.png");
        this.b_b = ImageCreat.createImage("/gui/u_7.png");
    }

    /**
     * Routes a key to the open dialog first, then to the face panel, and only otherwise to the
     * board.
     */
    public void keyDown(int i) {
        if (this.msg.isShow()) {
            keyMsg(i);
        } else if (this.showShaiZi) {
            keyMoLi(i);
        } else {
            switch (i) {
                // Key 4 leaves the free-scroll view and restores the saved offsets; otherwise it
                // pauses the game, but only when nothing is rolling, walking or waiting for a
                // choice.
                case 4:
                    if (this.isKanQuanTu) {
                        this.isKanQuanTu = false;
                        MapData.mapOffx = this.nowMapOffx;
                        MapData.mapOffy = this.nowMapOffy;
                        return;
                    } else if (!this.isRun && !this.isSlect && !this.rollDice) {
                        this.mg.process_set(MainGame.PAUSE);
                        return;
                    } else {
                        return;
                    }
                // Key 8 prompts about item[6]: event 2 offers to use one when the count is above
                // 0, and event 3 is shown when it is not; keyMsg and msgOnTouch act on these
                // codes.
                case 8:
                    if (this.isRun || this.isSlect || this.rollDice) {
                        return;
                    }
                    if (TLData.item[6] > 0) {
                        this.msg.setMsg("是否使用1个魔力骰子？现共有" + TLData.item[6] + "个", (byte) 2, (byte) 2);
                        this.msg.showMsg();
                        return;
                    }
                    this.msg.setMsg("魔力骰子不足，是否购买？", (byte) 2, (byte) 3);
                    this.msg.showMsg();
                    return;
                // Key 9 prompts about item[20] with events 1 and 4; it is also refused while any
                // direction is offered.
                case 9:
                    if (this.isRun || this.isSlect || this.rollDice || this.keXuanFangXiao[0] || this.keXuanFangXiao[1] || this.keXuanFangXiao[2] || this.keXuanFangXiao[3]) {
                        return;
                    }
                    if (TLData.item[20] > 0) {
                        this.msg.setMsg("是否使用1个望远镜？现共有" + TLData.item[20] + "个", (byte) 2, (byte) 1);
                        // Presets command 1 on this prompt; keyMsg acts only on command 0, so key
                        // 23 just closes the prompt unless keys passed to msg.key change the
                        // command first.
                        this.msg.setCmdID(1);
                        this.msg.showMsg();
                        return;
                    }
                    this.msg.setMsg("望远镜不足，是否购买？", (byte) 2, (byte) 4);
                    this.msg.showMsg();
                    return;
                // Key 10 prompts about item[21] with events 6 and 5.
                case 10:
                    if (this.isRun || this.isSlect || this.rollDice) {
                        return;
                    }
                    if (TLData.item[21] > 0) {
                        this.msg.setMsg("是否使用1个彩虹瓶？现共有" + TLData.item[21] + "个", (byte) 2, (byte) 6);
                        this.msg.showMsg();
                        return;
                    }
                    this.msg.setMsg("彩虹瓶不足，是否购买？", (byte) 2, (byte) 5);
                    this.msg.showMsg();
                    return;
                // Keys 19 to 22 each hold a scroll direction in the free-scroll view; otherwise
                // they take the matching offered direction, as the arrow touches in onTouch do.
                case 19:
                    if (this.isKanQuanTu) {
                        this.kanQuanTuUp = true;
                        return;
                    } else if (this.keXuanFangXiao[0]) {
                        // Starts the walk by shifting the map one step at once. run() then
                        // continues in runDir with isSlect still true, so getDir stays off until
                        // loop reaches 100.
                        this.isRun = true;
                        this.runDir = 0;
                        this.oldDir = 0;
                        this.fanDir = 1;
                        MapData.mapOffy += this.speed;
                        for (int i2 = 0; i2 < this.keXuanFangXiao.length; i2++) {
                            this.keXuanFangXiao[i2] = false;
                        }
                        return;
                    } else {
                        return;
                    }
                case 20:
                    if (this.isKanQuanTu) {
                        this.kanQuanTuDow = true;
                        return;
                    } else if (this.keXuanFangXiao[1]) {
                        this.isRun = true;
                        this.runDir = 1;
                        this.oldDir = 1;
                        this.fanDir = 0;
                        MapData.mapOffy -= this.speed;
                        for (int i3 = 0; i3 < this.keXuanFangXiao.length; i3++) {
                            this.keXuanFangXiao[i3] = false;
                        }
                        return;
                    } else {
                        return;
                    }
                case 21:
                    if (this.isKanQuanTu) {
                        this.kanQuanTuLeft = true;
                        return;
                    } else if (this.keXuanFangXiao[2]) {
                        this.isRun = true;
                        this.runDir = 2;
                        this.oldDir = 2;
                        this.fanDir = 3;
                        this.roleDc.setDire(8);
                        MapData.mapOffx += this.speed;
                        for (int i4 = 0; i4 < this.keXuanFangXiao.length; i4++) {
                            this.keXuanFangXiao[i4] = false;
                        }
                        return;
                    } else {
                        return;
                    }
                case 22:
                    if (this.isKanQuanTu) {
                        this.kanQuanTuRight = true;
                        return;
                    } else if (this.keXuanFangXiao[3]) {
                        this.isRun = true;
                        this.runDir = 3;
                        this.oldDir = 3;
                        this.fanDir = 2;
                        this.roleDc.setDire(1);
                        MapData.mapOffx -= this.speed;
                        for (int i5 = 0; i5 < this.keXuanFangXiao.length; i5++) {
                            this.keXuanFangXiao[i5] = false;
                        }
                        return;
                    } else {
                        return;
                    }
                // Key 23 rolls when idle: random value, roll animation, timer restart.
                case 23:
                    if (!this.rollDice && !this.isRun && !this.isSlect) {
                        diceRdm();
                        this.dice = new Dice(350, 420, 77, 11, MapData.diceNum);
                        this.timer.start(15);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Face panel keys: 21 and 22 move the selection within 0 to 5, and 23 commits it as the roll
     * value.
     */
    public void keyMoLi(int i) {
        switch (i) {
            case 21:
                if (this.shaiziIndex > 0) {
                    this.shaiziIndex--;
                    return;
                }
                return;
            case 22:
                if (this.shaiziIndex < 5) {
                    this.shaiziIndex++;
                    return;
                }
                return;
            // Commits shaiziIndex + 1 as the roll and closes the panel, then releases the panel
            // images.
            case 23:
                if (!this.rollDice && !this.isRun && !this.isSlect) {
                    this.rollDice = true;
                    MapData.diceNum = this.shaiziIndex + 1;
                    this.showShaiZi = false;
                    this.dice = new Dice(350, 420, 77, 11, MapData.diceNum);
                    this.timer.start(15);
                }
                freeMoLi();
                return;
            default:
                return;
        }
    }

    /**
     * Keys other than 23 are passed to the dialog; key 23 applies it. On prompts (type 2), command
     * 0 carries out the event's action and any other command closes. On notices (type 1), events
     * 0, 3 and 5, which strType and wenHao use for monster cells, open the battle process; the
     * rest only close.
     */
    public void keyMsg(int i) {
        if (i != 23) {
            this.msg.key(i);
        } else if (this.msg.getMsgType() == 2) {
            if (this.msg.getMsgEvent() == 1) {
                if (this.msg.getCmdID() == 0) {
                    // Opening the free-scroll view is refused while walking or choosing; the
                    // prompt still closes and no item is spent.
                    if (!this.isKanQuanTu && !this.isRun && !this.isSlect) {
                        this.nowMapOffx = MapData.mapOffx;
                        this.nowMapOffy = MapData.mapOffy;
                        this.isKanQuanTu = true;
                        TLData.item[20] = TLData.item[20] - 1;
                        YiHui.setCompleteValue(10);
                    }
                    this.msg.closeMsg();
                } else if (this.msg.getCmdID() == 1) {
                    this.msg.closeMsg();
                }
            } else if (this.msg.getMsgEvent() == 2) {
                // Event 2 opens the face panel and spends one item[6].
                if (this.msg.getCmdID() == 0) {
                    initMoLiShaiZi();
                    this.showShaiZi = true;
                    TLData.item[6] = TLData.item[6] - 1;
                    YiHui.setCompleteValue(11);
                    this.msg.closeMsg();
                    return;
                }
                this.msg.closeMsg();
            } else if (this.msg.getMsgEvent() == 3) {
                // Events 3, 4 and 5 open game screens 4, 18 and 19 through MainCanvas.mc.gm.
                if (this.msg.getCmdID() == 0) {
                    MainCanvas.mc.gm.show(4);
                    this.msg.closeMsg();
                    return;
                }
                this.msg.closeMsg();
            } else if (this.msg.getMsgEvent() == 4) {
                if (this.msg.getCmdID() == 0) {
                    MainCanvas.mc.gm.show(18);
                    this.msg.closeMsg();
                    return;
                }
                this.msg.closeMsg();
            } else if (this.msg.getMsgEvent() == 5) {
                if (this.msg.getCmdID() == 0) {
                    MainCanvas.mc.gm.show(19);
                    this.msg.closeMsg();
                    return;
                }
                this.msg.closeMsg();
            } else if (this.msg.getMsgEvent() == 6) {
                // Event 6 clears debuffs and bombs and spends one item[21].
                if (this.msg.getCmdID() == 0) {
                    caiHong();
                    TLData.item[21] = TLData.item[21] - 1;
                    this.msg.closeMsg();
                    return;
                }
                this.msg.closeMsg();
            }
        } else if (this.msg.getMsgType() == 1) {
            switch (this.msg.getMsgEvent()) {
                case 0:
                    this.mg.process_set(MainGame.BATTLE);
                    break;
                case 3:
                    this.mg.process_set(MainGame.BATTLE);
                    break;
                case 5:
                    this.mg.process_set(MainGame.BATTLE);
                    break;
            }
            this.msg.closeMsg();
        }
    }

    /**
     * Releases the held scroll flag for keys 19 to 22; other keys are ignored.
     */
    public void keyUp(int i) {
        switch (i) {
            case 19:
                this.kanQuanTuUp = false;
                return;
            case 20:
                this.kanQuanTuDow = false;
                return;
            case 21:
                this.kanQuanTuLeft = false;
                return;
            case 22:
                this.kanQuanTuRight = false;
                return;
            default:
                return;
        }
    }

    /**
     * A touch within the strip's height picks the face whose sixth of the strip holds it. Example:
     * a 600-wide strip on a 1280-wide screen starts at 340, so x = 560 lies in 540 to 640, gives
     * index 2 and a roll of 3. The bounds are strict, so a touch exactly on a border picks
     * nothing.
     */
    public void moliOnTouch(int i, int i2) {
        // Ignored while busy or before the strip image is loaded.
        if (this.rollDice || this.isRun || this.isSlect || this.img_shaizi == null) {
            return;
        }
        for (int i3 = 0; i3 < 6; i3++) {
            if (i2 > (Bit.SCREEN_HEIGHT - this.img_shaizi.getHeight()) / 2 && i2 < (Bit.SCREEN_HEIGHT + this.img_shaizi.getHeight()) / 2 && i > ((Bit.SCREEN_WIDTH - this.img_shaizi.getWidth()) / 2) + ((this.img_shaizi.getWidth() * i3) / 6) && i < ((Bit.SCREEN_WIDTH - this.img_shaizi.getWidth()) / 2) + (((i3 + 1) * this.img_shaizi.getWidth()) / 6)) {
                this.shaiziIndex = i3;
                this.rollDice = true;
                MapData.diceNum = this.shaiziIndex + 1;
                this.showShaiZi = false;
                this.dice = new Dice(350, 420, 77, 11, MapData.diceNum);
                this.timer.start(15);
                freeMoLi();
                return;
            }
        }
    }

    /**
     * Button 0 confirms and runs the same per-event actions as keyMsg does for command 0; button 1
     * only closes a prompt. Notices respond only to button 0.
     */
    public void msgOnTouch(int i, int i2) {
        if (this.msg.getMsgType() == 2) {
            if (this.msg.onTouch(0, i, i2)) {
                if (this.msg.getMsgEvent() == 1) {
                    if (!this.isKanQuanTu && !this.isRun && !this.isSlect) {
                        this.nowMapOffx = MapData.mapOffx;
                        this.nowMapOffy = MapData.mapOffy;
                        this.isKanQuanTu = true;
                        TLData.item[20] = TLData.item[20] - 1;
                        YiHui.setCompleteValue(10);
                    }
                } else if (this.msg.getMsgEvent() == 2) {
                    initMoLiShaiZi();
                    this.showShaiZi = true;
                    TLData.item[6] = TLData.item[6] - 1;
                    YiHui.setCompleteValue(11);
                } else if (this.msg.getMsgEvent() == 3) {
                    MainCanvas.mc.gm.show(4);
                } else if (this.msg.getMsgEvent() == 4) {
                    MainCanvas.mc.gm.show(18);
                } else if (this.msg.getMsgEvent() == 5) {
                    MainCanvas.mc.gm.show(19);
                } else if (this.msg.getMsgEvent() == 6) {
                    caiHong();
                    TLData.item[21] = TLData.item[21] - 1;
                }
                this.msg.closeMsg();
            } else if (this.msg.onTouch(1, i, i2)) {
                this.msg.closeMsg();
            }
        } else if (this.msg.getMsgType() == 1 && this.msg.onTouch(0, i, i2)) {
            switch (this.msg.getMsgEvent()) {
                case 0:
                    this.mg.process_set(MainGame.BATTLE);
                    break;
                case 3:
                    this.mg.process_set(MainGame.BATTLE);
                    break;
                case 5:
                    this.mg.process_set(MainGame.BATTLE);
                    break;
            }
            this.msg.closeMsg();
        }
    }

    /**
     * Routes a touch to the dialog, then the face panel, then the board or the free-scroll view.
     */
    public void onTouch(int i, int i2) {
        if (this.msg.isShow()) {
            msgOnTouch(i, i2);
        } else if (this.showShaiZi) {
            moliOnTouch(i, i2);
        } else if (!this.isKanQuanTu) {
            if (!this.isRun && !this.isSlect && !this.rollDice) {
                // Right-hand column, within the pause image width plus 20 of the right edge. The
                // top area pauses, and below it bands stacked up from the bottom, each sized by
                // one of mg's button images, hold roll, item[6], item[20] and item[21] with 10
                // units between bands. With height 800 and every image 100 tall the bands are 360
                // to 460, 470 to 570, 580 to 680 and 690 to 790.
                if (i > (Bit.SCREEN_WIDTH - this.mg.img_pause.getWidth()) - 20) {
                    if (i2 < this.mg.img_pause.getHeight() + 30) {
                        MainCanvas.mc.sound.start(0);
                        this.mg.process_set(MainGame.PAUSE);
                    } else if (i2 > ((((Bit.SCREEN_HEIGHT - this.mg.img_sanjian.getHeight()) - 40) - this.mg.img_erjian.getHeight()) - this.mg.img_yijian.getHeight()) - this.mg.img_queDing.getHeight() && i2 < (((Bit.SCREEN_HEIGHT - this.mg.img_sanjian.getHeight()) - 40) - this.mg.img_erjian.getHeight()) - this.mg.img_yijian.getHeight()) {
                        MainCanvas.mc.sound.start(0);
                        diceRdm();
                        this.dice = new Dice(350, 420, 77, 11, MapData.diceNum);
                        this.timer.start(15);
                    } else if (i2 > (((Bit.SCREEN_HEIGHT - this.mg.img_sanjian.getHeight()) - 30) - this.mg.img_erjian.getHeight()) - this.mg.img_yijian.getHeight() && i2 < ((Bit.SCREEN_HEIGHT - this.mg.img_sanjian.getHeight()) - 30) - this.mg.img_erjian.getHeight()) {
                        MainCanvas.mc.sound.start(0);
                        if (TLData.item[6] > 0) {
                            this.msg.setMsg("是否使用1个魔力骰子？现共有" + TLData.item[6] + "个", (byte) 2, (byte) 2);
                            this.msg.showMsg();
                        } else {
                            this.msg.setMsg("魔力骰子不足，是否购买？", (byte) 2, (byte) 3);
                            this.msg.showMsg();
                        }
                    } else if (i2 > (((Bit.SCREEN_HEIGHT - this.mg.img_sanjian.getHeight()) - 20) - this.mg.img_erjian.getHeight()) && i2 < (Bit.SCREEN_HEIGHT - this.mg.img_sanjian.getHeight()) - 20) {
                        MainCanvas.mc.sound.start(0);
                        if (!this.keXuanFangXiao[0] && !this.keXuanFangXiao[1] && !this.keXuanFangXiao[2] && !this.keXuanFangXiao[3]) {
                            if (TLData.item[20] > 0) {
                                this.msg.setMsg("是否使用1个望远镜？现共有" + TLData.item[20] + "个", (byte) 2, (byte) 1);
                                this.msg.showMsg();
                            } else {
                                this.msg.setMsg("望远镜不足，是否购买？", (byte) 2, (byte) 4);
                                this.msg.showMsg();
                            }
                        }
                    } else if (i2 > (Bit.SCREEN_HEIGHT - this.mg.img_sanjian.getHeight()) - 10 && i2 < Bit.SCREEN_HEIGHT - 10) {
                        MainCanvas.mc.sound.start(0);
                        if (TLData.item[21] > 0) {
                            this.msg.setMsg("是否使用1个彩虹瓶？现共有" + TLData.item[21] + "个", (byte) 2, (byte) 6);
                            this.msg.showMsg();
                        } else {
                            this.msg.setMsg("彩虹瓶不足，是否购买？", (byte) 2, (byte) 5);
                            this.msg.showMsg();
                        }
                    }
                } else {
                    MainCanvas.mc.sound.start(0);
                    diceRdm();
                    this.dice = new Dice(350, 420, 77, 11, MapData.diceNum);
                    this.timer.start(15);
                }
            }
            // The arrow hit tests run after the button checks and use the drawn arrow rectangles,
            // bob offset included; a hit does something only when that direction is offered.
            if (i > this.x - (this.img_dir[0].getWidth() / 2) && i < this.x + (this.img_dir[0].getWidth() / 2) && i2 > ((this.y - 50) - this.img_dir[0].getHeight()) + this.loopJiantou && i2 < (this.y - 50) + this.loopJiantou) {
                if (this.keXuanFangXiao[0]) {
                    this.isRun = true;
                    this.runDir = 0;
                    this.oldDir = 0;
                    this.fanDir = 1;
                    MapData.mapOffy += this.speed;
                    for (int i7 = 0; i7 < this.keXuanFangXiao.length; i7++) {
                        this.keXuanFangXiao[i7] = false;
                    }
                }
            } else if (i > this.x - (this.img_dir[1].getWidth() / 2) && i < this.x + (this.img_dir[1].getWidth() / 2) && i2 > (this.y + 50) - this.loopJiantou && i2 < ((this.y + 50) - this.loopJiantou) + this.img_dir[1].getHeight()) {
                if (this.keXuanFangXiao[1]) {
                    this.isRun = true;
                    this.runDir = 1;
                    this.oldDir = 1;
                    this.fanDir = 0;
                    MapData.mapOffy -= this.speed;
                    for (int i6 = 0; i6 < this.keXuanFangXiao.length; i6++) {
                        this.keXuanFangXiao[i6] = false;
                    }
                }
            } else if (i > ((this.x - 50) - this.img_dir[2].getWidth()) + this.loopJiantou && i < (this.x - 50) + this.loopJiantou && i2 > this.y - (this.img_dir[2].getHeight() / 2) && i2 < this.y + (this.img_dir[2].getHeight() / 2)) {
                if (this.keXuanFangXiao[2]) {
                    this.isRun = true;
                    this.runDir = 2;
                    this.oldDir = 2;
                    this.fanDir = 3;
                    this.roleDc.setDire(8);
                    MapData.mapOffx += this.speed;
                    for (int i5 = 0; i5 < this.keXuanFangXiao.length; i5++) {
                        this.keXuanFangXiao[i5] = false;
                    }
                }
            } else if (i > (this.x + 50) - this.loopJiantou && i < ((this.x + 50) - this.loopJiantou) + this.img_dir[3].getWidth() && i2 > this.y - (this.img_dir[3].getHeight() / 2) && i2 < this.y + (this.img_dir[3].getHeight() / 2) && this.keXuanFangXiao[3]) {
                this.isRun = true;
                this.runDir = 3;
                this.oldDir = 3;
                this.fanDir = 2;
                this.roleDc.setDire(1);
                MapData.mapOffx -= this.speed;
                for (int i4 = 0; i4 < this.keXuanFangXiao.length; i4++) {
                    this.keXuanFangXiao[i4] = false;
                }
            }
        } else if (i < this.mg.img_fanhui.getWidth() && i2 > Bit.SCREEN_HEIGHT - this.mg.img_fanhui.getHeight()) {
            this.isKanQuanTu = false;
            MapData.mapOffx = this.nowMapOffx;
            MapData.mapOffy = this.nowMapOffy;
        } else if (i > (Bit.SCREEN_WIDTH / 2) - 100 && i < (Bit.SCREEN_WIDTH / 2) + 100 && i2 < 200) {
            this.kanQuanTuUp = true;
        } else if (i > (Bit.SCREEN_WIDTH / 2) - 100 && i < (Bit.SCREEN_WIDTH / 2) + 100 && i2 > Bit.SCREEN_HEIGHT - 200) {
            this.kanQuanTuDow = true;
        } else if (i < 200 && i2 > (Bit.SCREEN_HEIGHT / 2) - 100 && i2 < (Bit.SCREEN_HEIGHT / 2) + 100) {
            this.kanQuanTuLeft = true;
        } else if (i > Bit.SCREEN_WIDTH - 200 && i2 > (Bit.SCREEN_HEIGHT / 2) - 100 && i2 < (Bit.SCREEN_HEIGHT / 2) + 100) {
            this.kanQuanTuRight = true;
        }
    }

    /**
     * Releases all four scroll flags together, since a touch has a single point.
     */
    public void onTouchUp() {
        this.kanQuanTuUp = false;
        this.kanQuanTuDow = false;
        this.kanQuanTuLeft = false;
        this.kanQuanTuRight = false;
    }

    /**
     * Picks one of seven stats and sets its buff column to +10 only while that column is still 0,
     * so a stat holds at most +10; the text is set even when nothing changes. Random case to table
     * row: 0 to 0, 1 to 1, 2 to 3, 3 to 2, 4 to 4, 5 to 7, 6 to 6.
     */
    public void rdmBuff() {
        YiHui.setCompleteValue(2);
        switch (Maths.nextInt(7)) {
            case 0:
                this.strBuf = "生命+10%";
                if (BattleData.battleBUFF[0][0] == 0) {
                    BattleData.battleBUFF[0][0] += 10;
                }
                break;
            case 1:
                this.strBuf = "物攻+10%";
                if (BattleData.battleBUFF[1][0] == 0) {
                    BattleData.battleBUFF[1][0] += 10;
                }
                break;
            case 2:
                this.strBuf = "法攻+10%";
                if (BattleData.battleBUFF[3][0] == 0) {
                    BattleData.battleBUFF[3][0] += 10;
                }
                break;
            case 3:
                this.strBuf = "物防+10%";
                if (BattleData.battleBUFF[2][0] == 0) {
                    BattleData.battleBUFF[2][0] += 10;
                }
                break;
            case 4:
                this.strBuf = "法防+10%";
                if (BattleData.battleBUFF[4][0] == 0) {
                    BattleData.battleBUFF[4][0] += 10;
                }
                break;
            case 5:
                this.strBuf = "敏捷+10%";
                if (BattleData.battleBUFF[7][0] == 0) {
                    BattleData.battleBUFF[7][0] += 10;
                }
                break;
            case 6:
                this.strBuf = "暴击+10%";
                if (BattleData.battleBUFF[6][0] == 0) {
                    BattleData.battleBUFF[6][0] += 10;
                }
                break;
            default:
                break;
        }
        refreshBattleBuffRes();
    }

    /**
     * Mirror of rdmBuff on the debuff column with -10. A stat holding both +10 and -10 nets zero,
     * and refreshBattleBuffRes then resets both columns, so the pair cancels out.
     */
    public void rdmDeBuff() {
        YiHui.setCompleteValue(3);
        switch (Maths.nextInt(7)) {
            case 0:
                this.strDeBuf = "生命-10%";
                if (BattleData.battleBUFF[0][1] == 0) {
                    BattleData.battleBUFF[0][1] -= 10;
                }
                break;
            case 1:
                this.strDeBuf = "物攻-10%";
                if (BattleData.battleBUFF[1][1] == 0) {
                    BattleData.battleBUFF[1][1] -= 10;
                }
                break;
            case 2:
                this.strDeBuf = "法攻-10%";
                if (BattleData.battleBUFF[3][1] == 0) {
                    BattleData.battleBUFF[3][1] -= 10;
                }
                break;
            case 3:
                this.strDeBuf = "物防-10%";
                if (BattleData.battleBUFF[2][1] == 0) {
                    BattleData.battleBUFF[2][1] -= 10;
                }
                break;
            case 4:
                this.strDeBuf = "法防-10%";
                if (BattleData.battleBUFF[4][1] == 0) {
                    BattleData.battleBUFF[4][1] -= 10;
                }
                break;
            case 5:
                this.strDeBuf = "敏捷-10%";
                if (BattleData.battleBUFF[7][1] == 0) {
                    BattleData.battleBUFF[7][1] -= 10;
                }
                break;
            case 6:
                this.strDeBuf = "暴击-10%";
                if (BattleData.battleBUFF[6][1] == 0) {
                    BattleData.battleBUFF[6][1] -= 10;
                }
                break;
            default:
                break;
        }
        refreshBattleBuffRes();
    }

    /**
     * Recounts the table and loads or frees bitmaps to match. i3 counts stats with a positive net
     * value, and i2 counts those with a negative one plus 100 when bombs exist. A row netting zero
     * is reset in both columns and loses its icon.
     */
    public void refreshBattleBuffRes() {
        int i;
        int i2 = 0;
        int i3 = 0;
        for (int i4 = 0; i4 < BattleData.battleBUFF.length; i4++) {
            if (BattleData.battleBUFF[i4][0] + BattleData.battleBUFF[i4][1] != 0) {
                if (this.img_buff[i4] == null) {
                    this.img_buff[i4] = ImageCreat.createImage("/map/buff/zou" + (i4 + 1) + ".png");
                }
                if (BattleData.battleBUFF[i4][0] + BattleData.battleBUFF[i4][1] > 0) {
                    i3++;
                    i = i2;
                } else {
                    i = i2 + 1;
                }
            } else {
                // Net zero, for example +10 and -10, clears both columns, so later rolls can set
                // either side again.
                BattleData.battleBUFF[i4][1] = 0;
                BattleData.battleBUFF[i4][0] = 0;
                i = i2;
                if (this.img_buff[i4] != null) {
                    this.img_buff[i4].recycle();
                    this.img_buff[i4] = null;
                }
            }
            i2 = i;
        }
        // Bombs are counted in the hundreds of the debuff counter
        if (BattleData.bombNum > 0) {
            if (this.img_boom == null) {
                this.img_boom = ImageCreat.createImage("/map/buff/zou13.png");
            }
            i2 += 100;
        } else if (this.img_boom != null) {
            this.img_boom.recycle();
            this.img_boom = null;
        }
        if (i3 > 0) {
            // img_a10p is loaded together with img_add and is checked only through img_add.
            if (this.img_add == null) {
                this.img_add = ImageCreat.createImage("/map/buff/zou9.png");
                this.img_a10p = ImageCreat.createImage("/map/buff/zou11.png");
            }
        } else {
            if (this.img_add != null) {
                this.img_add.recycle();
                this.img_add = null;
            }
            if (this.img_a10p != null) {
                this.img_a10p.recycle();
                this.img_a10p = null;
            }
        }
        if (i2 > 0) {
            if (this.img_reduce == null) {
                this.img_reduce = ImageCreat.createImage("/map/buff/zou10.png");
            }
            // The stat minus label is needed only when the low part of i2 is non-zero; for
            // example, one debuffed stat plus bombs gives i2 = 101.
            if (this.img_d10p == null && i2 % 100 > 0) {
                this.img_d10p = ImageCreat.createImage("/map/buff/zou14.png");
            }
            // The bomb label tracks the count: bombNum 1 loads zou15.png and bombNum 4 loads
            // zou18.png, and the old bitmap is recycled first.
            if (i2 >= 100) {
                if (this.img_30p != null) {
                    this.img_30p.recycle();
                }
                this.img_30p = ImageCreat.createImage("/map/buff/zou1" + (BattleData.bombNum + 4) + ".png");
                return;
            }
            return;
        }
        // No negative stats and no bombs, so every minus and bomb label is released.
        if (this.img_reduce != null) {
            this.img_reduce.recycle();
            this.img_reduce = null;
        }
        if (this.img_d10p != null) {
            this.img_d10p.recycle();
            this.img_d10p = null;
        }
        if (this.img_30p != null) {
            this.img_30p.recycle();
            this.img_30p = null;
        }
    }

    /**
     * Per-frame tick. Only calls where timer.isCD() is true advance scrolling, rolling, walking,
     * the arrow bob and the dice cleanup; the overlay handling at the end runs on every call.
     */
    public void run() {
        if (this.timer.isCD()) {
            if (this.isKanQuanTu) {
                // Scrolls 20 units per tick while a flag is held, within limits from
                // MapElementGroup.xy measured against 600 and 400, the same anchor values the walk
                // uses below.
                if (this.kanQuanTuUp && MapData.mapOffy < 400 - MapElementGroup.xy[2]) {
                    MapData.mapOffy += 20;
                }
                if (this.kanQuanTuDow && MapData.mapOffy > 400 - MapElementGroup.xy[3]) {
                    MapData.mapOffy -= 20;
                }
                if (this.kanQuanTuLeft && MapData.mapOffx < 600 - MapElementGroup.xy[0]) {
                    MapData.mapOffx += 20;
                }
                if (this.kanQuanTuRight && MapData.mapOffx > 600 - MapElementGroup.xy[1]) {
                    MapData.mapOffx -= 20;
                }
            } else {
                if (this.rollDice) {
                    // The walk starts on the eleventh counted tick after a roll.
                    this.rollLoop++;
                    if (this.rollLoop > 10) {
                        this.isRun = true;
                        this.rollDice = false;
                        this.rollLoop = 0;
                    }
                }
                if (this.isRun) {
                    // Once the walked distance reaches diceNum cells, stop, clear the offered
                    // directions and fire the landing cell's effect.
                    if (this.runTemp >= MapData.diceNum * 100) {
                        this.runTemp = 0;
                        this.isRun = false;
                        this.runDir = -1;
                        for (int i = 0; i < this.keXuanFangXiao.length; i++) {
                            this.keXuanFangXiao[i] = false;
                        }
                        getStage();
                        if (this.runTemp == MapData.diceNum * 100) {
                            this.isSlect = false;
                        }
                    } else {
                        // Looks for turns and junctions on every step outside the period after a
                        // junction choice.
                        if (!this.isSlect) {
                            getDir();
                        }
                        // Period after a junction choice: it ends once 100 units have been
                        // counted, that is one cell.
                        if (this.isSlect) {
                            this.loop += this.speed;
                            if (this.loop >= 100) {
                                this.isSlect = false;
                                this.loop = 0;
                            }
                        }
                        this.runTemp += this.speed;
                        if (this.isRun) {
                            // Each step either moves the sprite toward the anchor line (y 400, x
                            // 600) or, once the sprite is past it, scrolls the map, so the role's
                            // map position shifts by speed either way. Moving up from y 440 gives
                            // 420, 400, 380 as sprite moves, then the map scrolls while y stays at
                            // 380.
                            switch (this.runDir) {
                                case 0:
                                    if (this.y < 400) {
                                        MapData.mapOffy += this.speed;
                                        break;
                                    } else {
                                        this.y -= this.speed;
                                        break;
                                    }
                                case 1:
                                    if (this.y > 400) {
                                        MapData.mapOffy -= this.speed;
                                        break;
                                    } else {
                                        this.y += this.speed;
                                        break;
                                    }
                                case 2:
                                    if (this.x < 600) {
                                        MapData.mapOffx += this.speed;
                                        break;
                                    } else {
                                        this.x -= this.speed;
                                        break;
                                    }
                                case 3:
                                    if (this.x > 600) {
                                        MapData.mapOffx -= this.speed;
                                        break;
                                    } else {
                                        this.x += this.speed;
                                        break;
                                    }
                            }
                        }
                        // Battle cells (types 9 and 10) are checked after every step, not only at
                        // the end, so passing over one stops the walk there and turns the cell
                        // into type 1.
                        for (int i3 = 0; i3 < this.mg.map.mapElementGroup.vElement.size(); i3++) {
                            MapElement mapElement = (MapElement) this.mg.map.mapElementGroup.vElement.elementAt(i3);
                            int x2 = mapElement.getX();
                            int y2 = mapElement.getY();
                            if (this.x - MapData.mapOffx == x2 + 50 && (this.y - MapData.mapOffy) - 50 == y2) {
                                switch (mapElement.getType()) {
                                    case 10:
                                    case 9:
                                        strType(mapElement.getType());
                                        this.runTemp = 0;
                                        this.isRun = false;
                                        this.runDir = -1;
                                        for (int i4 = 0; i4 < this.keXuanFangXiao.length; i4++) {
                                            this.keXuanFangXiao[i4] = false;
                                        }
                                        if (this.runTemp == MapData.diceNum * 100) {
                                            this.isSlect = false;
                                        }
                                        mapElement.setType(1);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
            // Arrow bob: loopJiantou climbs from 0 to 6, falls to -1, and repeats.
            switch (this.stateJiantou) {
                case 0:
                    this.loopJiantou++;
                    if (this.loopJiantou > 5) {
                        this.stateJiantou = 1;
                        break;
                    }
                    break;
                case 1:
                    this.loopJiantou--;
                    if (this.loopJiantou < 0) {
                        this.stateJiantou = 0;
                        break;
                    }
                    break;
            }
            // Release a roll animation once it reports isOver.
            if (this.dice != null && this.dice.isOver) {
                this.dice.free();
                this.dice = null;
            }
        }
        // Creates the overlay on entering the free-scroll view and releases it on leaving, on
        // every call whether or not the timer is ready.
        if (this.isKanQuanTu) {
            if (this.mapDc == null) {
                this.mapDc = new DCharacter(ResManager.getDAnimat("/wangyuanjing.role", 6));
            }
        } else if (this.mapDc != null) {
            this.mapDc.removeAllImage();
            this.mapDc = null;
        }
    }

    /**
     * Applies cell type i. Types 2, 9 and 10 set BattleData.curBattleType to 0, 1 or 2 and show
     * notices with events 5, 3 and 0, which start a battle on confirm. Types 3 and 4 roll a buff
     * or debuff, 5 adds a bomb, 6 runs caiHong, 7 opens the box process, and 8 runs wenHao; any
     * other type does nothing.
     */
    public String strType(int i) {
        switch (i) {
            case 2:
                BattleData.curBattleType = 0;
                this.msg.setMsg("遇到魔物!战斗吧,勇士们!", (byte) 1, (byte) 5);
                this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                this.msg.setZuo(50);
                this.msg.showMsg();
                break;
            case 3:
                rdmBuff();
                this.msg.setMsg("受到了祝福!" + this.strBuf, (byte) 1, (byte) 4);
                this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                this.msg.setZuo(25);
                this.msg.showMsg();
                break;
            case 4:
                rdmDeBuff();
                this.msg.setMsg("被诅咒了!" + this.strDeBuf, (byte) 1, (byte) 7);
                this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                this.msg.setZuo(25);
                this.msg.showMsg();
                break;
            case 5:
                // The bomb cell calls the same YiHui value as a debuff roll.
                YiHui.setCompleteValue(3);
                rdmBoom();
                this.msg.setMsg("轰!!!", (byte) 1, (byte) 6);
                this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                this.msg.setZuo(-25);
                this.msg.showMsg();
                break;
            case 6:
                YiHui.setCompleteValue(2);
                caiHong();
                this.msg.setMsg("感觉焕然一新了!", (byte) 1, (byte) 2);
                this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                this.msg.showMsg();
                break;
            case 7:
                box();
                YiHui.setCompleteValue(0);
                break;
            case 8:
                YiHui.setCompleteValue(1);
                wenHao();
                break;
            case 9:
                BattleData.curBattleType = 1;
                this.msg.setMsg("遇到魔物!战斗吧,勇士们!", (byte) 1, (byte) 3);
                this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                this.msg.setZuo(50);
                this.msg.showMsg();
                break;
            case 10:
                BattleData.curBattleType = 2;
                // On level 5, type 10 goes straight to the JUQINGBOSS process while TLData.JUQING
                // for the current level type is still 0, skipping the notice.
                if (MapData.LEVEL_leve == 5) {
                    if (TLData.JUQING[MapData.LEVEL_TYPE] == 0) {
                        this.mg.process_set(MainGame.JUQINGBOSS);
                        break;
                    } else {
                        this.msg.setMsg("遇到魔物!战斗吧,勇士们!", (byte) 1, (byte) 0);
                        this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                        this.msg.setZuo(50);
                        this.msg.showMsg();
                        break;
                    }
                } else {
                    this.msg.setMsg("遇到魔物!战斗吧,勇士们!", (byte) 1, (byte) 0);
                    this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                    this.msg.setZuo(50);
                    this.msg.showMsg();
                    break;
                }
        }
        return this.str;
    }

    /**
     * Picks a random outcome and then rewrites nowMapElement's type. The caiHong outcome makes the
     * cell type 6 and the buff outcome makes it type 3, so later visits repeat that effect through
     * strType; box, battle and bomb outcomes make it type 1. It relies on getStage having set
     * nowMapElement.
     */
    public String wenHao() {
        switch (Maths.nextInt(5)) {
            case 0:
                box();
                this.nowMapElement.setType(1);
                break;
            case 1:
                caiHong();
                this.msg.setMsg("感觉焕然一新了!", (byte) 1, (byte) 2);
                this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                this.msg.showMsg();
                this.nowMapElement.setType(6);
                break;
            case 2:
                // This battle notice uses event 3, so confirming it opens the battle process with
                // whatever curBattleType was last set.
                this.msg.setMsg("遇到魔物!战斗吧,勇士们!", (byte) 1, (byte) 3);
                this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                this.msg.setZuo(50);
                this.msg.showMsg();
                this.nowMapElement.setType(1);
                break;
            case 3:
                rdmBuff();
                this.msg.setMsg("受到了祝福!" + this.strBuf, (byte) 1, (byte) 4);
                this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                this.msg.setZuo(25);
                this.msg.showMsg();
                this.nowMapElement.setType(3);
                break;
            case 4:
                rdmBoom();
                this.msg.setMsg("轰!!!", (byte) 1, (byte) 6);
                this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                this.msg.setZuo(-25);
                this.msg.showMsg();
                this.nowMapElement.setType(1);
                break;
            case 5:
                rdmDeBuff();
                this.msg.setMsg("被诅咒了!" + this.strDeBuf, (byte) 1, (byte) 7);
                this.msg.setTop((Bit.SCREEN_HEIGHT / 2) - 50);
                this.msg.setZuo(25);
                this.msg.showMsg();
                this.nowMapElement.setType(4);
                break;
        }
        return this.str;
    }
}
