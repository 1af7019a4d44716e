/*
 * Static drawing and data helpers for a MIDP-style Graphics that renders Bitmaps: text with an
 * optional one-pixel outline, word wrapping, digit strips cut from one image by clipping,
 * nine-slice frames and a spinning load indicator, plus parsing, random and angle math. Most image
 * helpers work the same way: set a clip the size of one cell, draw the whole strip offset so the
 * wanted cell lands inside it, then reset the clip to the full screen from Bit.SCREEN_WIDTH and
 * Bit.SCREEN_HEIGHT. Shared state is the Random r, the wrap cache strHashtable used by
 * drawMultiString, and the counters behind drawLoad.
 */
package android.tlcs.utils;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 这里只有工具类
 */
public class Tools{
    /**
     * Image transform codes in the MIDP Sprite numbering.
     */
    public static final int TRANS_NONE = 0;
    public static final int TRANS_ROT90 = 5;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_MIRROR_ROT90 = 7;
    public static final int TRANS_MIRROR_ROT270 = 4;
    /**
     * Anchor bits: LEFT, RIGHT, TOP, BOTTOM, HCENTER and VCENTER are single flags, and the
     * combined names are their OR, e.g. LEFTTOP = 4|16 = 20, CENTER = 1|2 = 3, LEFTBOM = 4|32 =
     * 36.
     */
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int CENTERTOP = 17;
    public static final int BOTTOM = 32;
    public static final int CENTER = 3;
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFTTOP = 20;
    public static final int RIGHTTOP = 24;
    public static final int LEFTBOM = 36;
    public static final int LEFTCENTER = 6;
    public static final int RIGHTBOM = 40;
    /**
     * A separate numbering from the flag sums above: only ANCHOR_LEFTTOP and ANCHOR_RIGHTTOP
     * coincide with LEFTTOP and RIGHTTOP.
     */
    public static final int ANCHOR_CENTER = 96;
    public static final int ANCHOR_LEFTTOP = 20;
    public static final int ANCHOR_CENTERTOP = 80;
    public static final int ANCHOR_RIGHTTOP = 24;
    public static final int ANCHOR_LEFTCENTER = 36;
    public static final int ANCHOR_RIGHTCENTER = 40;
    public static final int ANCHOR_LEFTBOM = 6;
    public static final int ANCHOR_CENTERBOM = 66;
    public static final int ANCHOR_RIGHTBOM = 10;
    /**
     * Alignment codes matching the anchor switches in the anchored drawString and drawNum: 1
     * centres on x, 2 ends at x, 0 keeps x as the left edge.
     */
    public static final int AT_LEFT = 0;
    public static final int AT_MIDDLE = 1;
    public static final int AT_RIGHT = 2;
    /**
     * Shared generator for getLimitRandom and getRandom; randomNext makes its own instead.
     */
    public static Random r = new Random();
    /**
     * Face 0 and style 0, which is plain; the third argument is the size value, 24 and 32 here as
     * in SIZE_SMALL and SIZE_MEDIUM, and style 1 gives the bold variant.
     */
    public static final Font FONT_SMALL = Font.getFont(0, 0, 24);
    public static final Font FONT_HEIGHT = Font.getFont(0, 0, 32);
    public static final Font FontMediumBold = Font.getFont(0, 1, 32);
    /**
     * Filled once in the static block from FONT_SMALL; FONT_SMALL_W holds getSize(), the font's
     * size value, not a measured character width.
     */
    public static final int FONT_SMALL_HEIGHT;
    public static final int FONT_SMALL_W;
    public static final int SIZE_SMALL = 24; //小号尺寸
    public static final int SIZE_MEDIUM = 32; //中号尺寸
    public static final int SIZE_LARGE = 40; //大号尺寸

    /**
     * Runs at class load after the font fields above are created, which it needs because it reads
     * FONT_SMALL.
     */
    static 
    {
        FONT_SMALL_HEIGHT = FONT_SMALL.getHeight();
        FONT_SMALL_W = FONT_SMALL.getSize();
    }

    public Tools()
    {
    }

    /**
     * Fills with colour a, then outlines with colour b; the outline goes second so the fill does
     * not cover it.
     */
    public static void drawAndFillRect(Graphics g, int a, int b, int x, int y, int w, int h)
    {
        g.setColor(a);
        g.fillRect(x, y, w, h);
        g.setColor(b);
        g.drawRect(x, y, w, h);
    }

    /**
     * Sets a plain font of the given size and the colour, then draws at (x, y); the font and
     * colour stay set on g after the call.
     */
    public static void drawString(Graphics g, String s, int x, int y, int anchor, int size, int color)
    {
        g.setFont(Font.getFont(0, 0, size));
        g.setColor(color);
        g.drawString(s, x, y);
    }

    /**
     * Anchor 1 shifts x left by half the string width to centre the text on x; anchor 2 shifts by
     * the full width so the text ends at x; any other value keeps x as the left edge. Example:
     * width 80, x 100, anchor 1 draws from 60.
     */
    public static void drawString(Graphics g, String s, int x, int y, int color, int size, boolean shadow, int fontColor, int anchor)
    {
        Font f = Font.getFont(0, 0, size);
        switch(anchor)
        {
        case 1: // '\001'
            x -= f.stringWidth(s) / 2;
            break;

        case 2: // '\002'
            x -= f.stringWidth(s);
            break;
        }
        g.setFont(f);
        // The outline is four copies in fontColor offset one pixel left, up, right and down, since
        // i = 0 and 1 give offsets -1 and +1. The main text in color is drawn last so it sits on
        // top.
        if(shadow)
        {
            g.setColor(fontColor);
            for(int i = 0; i < 2; i++)
            {
                g.drawString(s, x + i * 2 - 1, y);
                g.drawString(s, x, (y + i * 2) - 1);
            }

        }
        g.setColor(color);
        g.drawString(s, x, y);
    }

    /**
     * Same outline scheme as the anchored overload, with x always the left edge.
     */
    public static void drawString(Graphics g, String s, int x, int y, int color, int size, boolean shadow, int fontColor)
    {
        g.setFont(Font.getFont(0, 0, size));
        if(shadow)
        {
            g.setColor(fontColor);
            for(int i = 0; i < 2; i++)
            {
                g.drawString(s, x + i * 2 - 1, y);
                g.drawString(s, x, (y + i * 2) - 1);
            }

        }
        g.setColor(color);
        g.drawString(s, x, y);
    }

    /**
     * Wraps s with splitStr to width w and draws line j at y + j*lineSpace; with shadow, every
     * line gets the four one-pixel offset copies in fontColor before the main pass. lineSpace is
     * used as given, not derived from the font height.
     */
    public static void drawString(Graphics g, String s, int x, int y, int w, int lineSpace, int color, int size, boolean shadow, int fontColor)
    {
        Font f = Font.getFont(0, 0, size);
        g.setFont(f);
        Vector v = splitStr(f, s, w);
        if(shadow)
        {
            g.setColor(fontColor);
            for(int i = 0; i < 2; i++)
            {
                for(int j = 0; j < v.size(); j++)
                {
                    g.drawString((String)v.elementAt(j), (x + i * 2) - 1, y + j * lineSpace);
                    g.drawString((String)v.elementAt(j), x, ((y + i * 2) - 1) + j * lineSpace);
                }

            }

        }
        g.setColor(color);
        for(int i = 0; i < v.size(); i++)
            g.drawString((String)v.elementAt(i), x, y + i * lineSpace);

    }

    /**
     * Draws a scrolling page of wrapped text between sy and dy; scrollerLine moves the text up by
     * whole window heights of dy - sy.
     */
    public static void drawPageString(Graphics g, String s, int x, int sy, int w, int lineSpace, int fontColor, int size, boolean shadow, int shadowColor, int dy, int scrollerLine, boolean isScroller)
    {
        Font f = Font.getFont(0, 0, size);
        g.setFont(f);
        Vector v = splitStr(f, s, w);
        // The shadow pass draws each line at its unscrolled position j*lineSpace + sy, without the
        // window test below.
        if(shadow)
        {
            g.setColor(shadowColor);
            for(int i = 0; i < 2; i++)
            {
                for(int j = 0; j < v.size(); j++)
                {
                    g.drawString((String)v.elementAt(j), (x + i * 2) - 1, j * lineSpace + sy);
                    g.drawString((String)v.elementAt(j), x, ((sy + i * 2) - 1) + j * lineSpace);
                }

            }

        }
        g.setColor(fontColor);
        // n counts lines already drawn and gives the next row inside the window.
        int n = 0;
        int i;
        for(i = 0; i < v.size(); i++)
            if(i * lineSpace + sy - (dy - sy) * scrollerLine < dy && i * lineSpace + sy - (dy - sy) * scrollerLine > sy)
            {
                g.drawString((String)v.elementAt(i - 1), x, n * lineSpace + sy);
                n++;
            }

        // After the loop i equals v.size(), so with isScroller the last line is drawn once more at
        // the next free row.
        if(isScroller && i > 0)
            g.drawString((String)v.elementAt(i - 1), x, n * lineSpace + sy);
    }

    /**
     * img is a strip of ten equal cells and w is one cell's width. The loop sets len to the digit
     * count minus one, so any value of 9 or less, negatives included, gives len 0.
     */
    public static void drawNum(Graphics g, Bitmap img, int num, int x, int y, int anchor)
    {
        int w = img.getWidth() / 10;
        int h = img.getHeight();
        int temp = num;
        int len = 0;
        do
        {
            if(num <= 9)
                break;
            num /= 10;
            len++;
        } while(true);
        // n holds the digits least significant first; e.g. 305 gives {5, 0, 3}.
        int n[] = new int[len + 1];
        for(int i = 0; i < n.length; i++)
        {
            n[i] = temp % 10;
            temp /= 10;
        }

        int numLen = n.length;
        // Anchor 2 right-aligns the number to x and anchor 1 centres it; other values keep x as
        // the left edge.
        switch(anchor)
        {
        case 2: // '\002'
            x -= w * numLen;
            break;

        case 1: // '\001'
            x -= (w * numLen) >> 1;
            break;
        }
        // Column i shows digit n[numLen-1-i], most significant first: the clip is one cell at x +
        // w*i and the strip is drawn at x + (i - d)*w so cell d falls inside it. Example: 305, w
        // 12, i 0 draws digit 3 with the strip at x - 36. The clip is then reset to the full
        // screen, replacing any clip the caller had set.
        for(int i = 0; i < numLen; i++)
        {
            g.setClip(w * i + x, y, w, h);
            g.drawImage(img, x + (i - n[numLen - 1 - i]) * w, y, 0);
            g.setClip(0, 0, (Bit.SCREEN_WIDTH), (Bit.SCREEN_HEIGHT));
        }

    }

    /**
     * Same digit strip as above plus a second image img2 drawn after the number; only anchor 0 is
     * handled apart, and any other value uses the left-to-right layout.
     */
    public static void drawNum(Graphics g, Bitmap img, Bitmap img2, int num, int x, int y, int anchor)
    {
        int w = img.getWidth() / 10;
        int h = img.getHeight();
        int temp = num;
        int len = 0;
        do
        {
            if(num <= 9)
                break;
            num /= 10;
            len++;
        } while(true);
        int n[] = new int[len + 1];
        for(int i = 0; i < len + 1; i++)
        {
            n[i] = temp % 10;
            temp /= 10;
        }

        // Anchor 0 lays digits right to left: the units digit at x - w*len/2 and each higher digit
        // one cell further left, then img2 at x.
        if(anchor == 0)
        {
            for(int i = 0; i < len + 1; i++)
            {
                g.setClip((x - (w * len) / 2) - i * w, y, w, h);
                g.drawImage(img, (x - (w * len) / 2 - n[i] * w) - i * w, y, 0);
                g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
            }

            g.drawImage(img2, x, y, 0);
            return;
        }
        // Otherwise the most significant digit (i = len) goes in column 0 at x - w*len/2 and the
        // rest follow rightward, with img2 10 pixels past x + len*w. Example: 42, w 10: digits at
        // x - 5 and x + 5, img2 at x + 20.
        for(int i = len; i >= 0; i--)
        {
            g.setClip(x - (w * len) / 2 + (-i + len) * w, y, w, h);
            g.drawImage(img, (x - (w * len) / 2 - n[i] * w) + (-i + len) * w, y, 0);
            g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
        }

        g.drawImage(img2, x + len * w + 10, y, 0);
    }

    /**
     * Variant whose strip has modNumber cells, so w = width / modNumber. With mod set, the last
     * cell, index modNumber - 1, is added as an extra symbol next to the digits, and showType
     * decides its side.
     */
    public static void drawNum(Graphics g, Bitmap img, int num, int x, int y, int type, boolean mod, int modNumber, int showType)
    {
        int w = img.getWidth() / modNumber;
        int h = img.getHeight();
        int temp = num;
        int len = 0;
        do
        {
            if(num <= 9)
                break;
            len++;
            num /= 10;
        } while(true);
        int n[];
        // The extra slot n[len+1] is first filled with 0 by the digit loop, as temp is used up by
        // then, and is overwritten just below.
        if(mod)
            n = new int[len + 2];
        else
            n = new int[len + 1];
        for(int i = 0; i < n.length; i++)
        {
            n[i] = temp % 10;
            temp /= 10;
        }

        if(mod)
            n[len + 1] = modNumber - 1;
        int numLen = n.length;
        switch(type)
        {
        case 2: // '\002'
            x -= w * numLen;
            break;

        case 1: // '\001'
            x -= (w * numLen) >> 1;
            break;
        }
        // yy is the draw order, read from its end. With showType 1 the symbol moves from the top
        // slot to yy[0] and is drawn last, at the right; otherwise it stays in the top slot and is
        // drawn first, at the left. Example: 42, mod, modNumber 11: n = {2, 4, 10}; showType 0
        // draws 10, 4, 2 and showType 1 draws 4, 2, 10.
        int yy[] = new int[numLen];
        if(showType == 1)
        {
            for(int i = 0; i < yy.length - 1; i++)
                yy[i + 1] = n[i];

            yy[0] = n[numLen - 1];
        } else
            System.arraycopy(n, 0, yy, 0, numLen);
        for(int i = 0; i < numLen; i++)
        {
            g.setClip(w * i + x, y, w, h);
            g.drawImage(img, x + (i - yy[numLen - 1 - i]) * w, y, 0);
            g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
        }

    }

    /**
     * Forwards straight to g.drawRegion in the same argument order.
     */
    public static void drawRegion(Graphics g, Bitmap img, int x, int y, int w, int h, int anchor, int x1, int y1, int type)
    {
        g.drawRegion(img, x, y, w, h, anchor, x1, y1, type);
    }

    /**
     * Shows only the bottom sh rows of img drawn at (sx, sy), sw columns wide, since the clip
     * starts at sy + height - sh. Example: height 50, sh 20 makes rows sy+30 to sy+50 visible.
     */
    public static void drawClip(Graphics g, Bitmap img, int sx, int sy, int sw, int sh)
    {
        g.setClip(sx, (img.getHeight() + sy) - sh, sw, sh);
        g.drawImage(img, sx, sy, 0);
        g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
    }

    /**
     * Shows cell i of a strip of 11-pixel-wide cells at (cX, cY); the clip is 11 by 100, so
     * anything taller than 100 is cut.
     */
    public static void circle(Graphics g, Bitmap img, int i, int cX, int cY)
    {
        g.setClip(cX, cY, 11, 100);
        g.drawImage(img, cX - i * 11, cY, 0);
        g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
    }

    /**
     * Shows the w by h area of b starting at (x2, y2) within the image at screen point (x, y).
     */
    public static void drawClip(Graphics g, Bitmap b, int x, int y, int w, int h, int x2, int y2)
    {
        g.setClip(x, y, w, h);
        g.drawImage(b, x - x2, y - y2, 0);
        g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
    }

    /**
     * Picks a value around num: an even nextInt goes down by up to num*min/100 and an odd one up
     * by up to num*max/100, each bound inclusive. Example: num 200, min 10, max 20 gives 180..200
     * or 200..240. The bound passed to nextInt(int) must be positive, or it throws
     * IllegalArgumentException.
     */
    public static int getLimitRandom(int num, int min, int max)
    {
        int result = 0;
        int next = r.nextInt();
        if(next % 2 == 0)
            result = num - r.nextInt((num * min) / 100 + 1);
        else
            result = num + r.nextInt((num * max) / 100 + 1);
        return result;
    }

    /**
     * Returns a value from min to max - 1: the remainder lies strictly between -(max - min) and
     * max - min, and its absolute value is added to min. max equal to min divides by zero.
     */
    public static int getRandom(int min, int max)
    {
        return Math.abs(r.nextInt() % (max - min)) + min;
    }

    /**
     * Counts decimal digits, capped at 5 for 10000 and above; anything below 10, negatives
     * included, gives 1.
     */
    public static int getDigits(int value)
    {
        return value <= 9 ? 1 : value <= 99 ? 2 : value <= 999 ? 3 : value <= 9999 ? 4 : 5;
    }

    /**
     * Throws NumberFormatException on non-numeric text.
     */
    public static int getInt(String s)
    {
        return Integer.parseInt(s.toString());
    }

    public static float getFloat(String s)
    {
        return Float.parseFloat(s.toString());
    }

    public static String getString(int i)
    {
        return Integer.toString(i);
    }

    /**
     * Uses toString of the stored value, so the key has to be present, since a missing key yields
     * null.
     */
    public static String getString(Hashtable ht, String s)
    {
        return ht.get(s).toString();
    }

    public static int[] getIntArray(String s[])
    {
        int result[] = new int[s.length];
        for(int index = 0; index < result.length; index++)
            result[index] = getInt(s[index]);

        return result;
    }

    public static float[] getFloatArray(String s[])
    {
        float result[] = new float[s.length];
        for(int index = 0; index < result.length; index++)
            result[index] = getFloat(s[index]);

        return result;
    }

    /**
     * Cuts a flat list into rows of len values, row-major; the row count is s.length / len rounded
     * down, so leftovers are dropped. Example: 7 strings and len 3 give 2 rows, with s[6] ignored.
     */
    public static int[][] getIntArrayData(String s[], int len)
    {
        int result[][] = new int[s.length / len][len];
        for(int i = 0; i < result.length; i++)
        {
            for(int j = 0; j < result[0].length; j++)
                result[i][j] = getInt(s[i * len + j]);

        }

        return result;
    }

    public static String[] getStringArray(int i[])
    {
        String result[] = new String[i.length];
        for(int index = 0; index < result.length; index++)
            result[index] = getString(i[index]);

        return result;
    }

    /**
     * Flattens row-major, taking every row's length from a[0], so a needs at least one row.
     */
    public static String[] getStringArrayData(int a[][])
    {
        String result[] = new String[a.length * a[0].length];
        for(int i = 0; i < result.length; i++)
            result[i] = getString(a[i / a[0].length][i % a[0].length]);

        return result;
    }

    /**
     * Returns x + r·cos(l - a), truncated toward zero by the int cast; getY is the matching sine
     * term, with angles in radians.
     */
    public static int getX(int r, int x, double l, double a)
    {
        return x + (int)(r * Math.cos(l - a));
    }

    public static int getY(int r, int y, double l, double a)
    {
        return y + (int)(r * Math.sin(l - a));
    }

    /**
     * Deadline in epoch milliseconds, second seconds after now.
     */
    public static long getTargetTime(int second)
    {
        return System.currentTimeMillis() + (long)(second * 1000);
    }

    // fast arctangent approximation
    public static double actTan(double f)
    {
        // For |f| ≤ 1 uses f/(1 + 0.28f²), e.g. f 0.5 gives 0.467 against a true 0.464; beyond
        // that it uses ±π/2 − f/(f² + 0.28), with the sign following f. 1.5707963267948966 is π/2.
        if(Math.abs(f) <= 1.0D)
            return f / (1.0D + 0.28D * (f * f));
        else
            return f >= -1D ? -f / (0.28D + f * f) + 1.5707963267948966D : -f / (0.28D + f * f) - 1.5707963267948966D;
    }

    /**
     * Angle of the vector with x a and y b, built on the approximation above. For a < 0 the result
     * is taken from π by quadrant: (-1, 1) gives π − 0.781 ≈ 2.36 and (-1, -1) about −2.36. a of 0
     * returns π/2 for any nonzero b, and the origin returns 0.
     */
    public static double actTan(double a, double b)
    {
        if(b == 0.0D && a == 0.0D)
            return 0.0D;
        if(a > 0.0D)
            return actTan(b / a);
        if(a < 0.0D)
        {
            if(b < 0.0D)
                return -(Math.PI - actTan(b / a));
            else
                return Math.PI - actTan(-b / a);
        } else
        {
            return 1.5707963267948966D;
        }
    }

    /**
     * Greedy wrap: character widths are summed, and a character that would push the line past
     * width closes the line and starts the next. A newline closes the line and is dropped, so two
     * in a row give an empty line. Null input returns null. Example: width 30, 10-pixel
     * characters, "abcdefg" gives "abc", "def", "g".
     */
    public static Vector splitStr(Font f, String str, int width)
    {
        if(str == null)
            return null;
        Vector result = new Vector();
        char ch[] = str.toCharArray();
        int temp = 0;
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < ch.length; i++)
        {
            temp += f.charWidth(ch[i]);
            if(temp <= width && ch[i] != '\n')
            {
                sb.append(ch[i]);
            } else
            {
                result.addElement(sb.toString());
                sb = new StringBuffer();
                // The running width restarts at the breaking character's width, even when that
                // character is the dropped newline.
                temp = f.charWidth(ch[i]);
                if(ch[i] != '\n')
                    sb.append(ch[i]);
            }
        }

        // Only a non-empty tail is kept, so text ending in a newline adds no empty line.
        if(sb.length() > 0)
            result.addElement(sb.toString());
        return result;
    }

    /**
     * Joins s with h between items, and an empty array gives "". Example: h "," with {"a", "b"}
     * gives "a,b".
     */
    public static String addString(String h, String s[])
    {
        String result = "";
        for(int i = 0; i < s.length; i++)
        {
            if(i > 0)
                result = result + h;
            result = result + s[i];
        }

        return result;
    }

    public static void drawSquares(Graphics g, Bitmap img, int w, int h, int x, int y)
    {
        drawSquares(g, img, w, h, x, y, 0);
    }

    /**
     * Nine-slice frame from a strip of nine cells, mw wide and as tall as the image: 0 top-left, 1
     * top edge, 2 top-right, 3 right edge, 4 bottom-right, 5 bottom edge, 6 bottom-left, 7 left
     * edge, 8 fill. type 0 fills the inside, type 1 draws only the sides, and type 2 fills the
     * first inner row and draws only sides below it.
     */
    public static void drawSquares(Graphics g, Bitmap img, int w, int h, int x, int y, int type)
    {
        if(img != null)
        {
            int mw = img.getWidth() / 9;
            int mh = img.getHeight();
            // aw and bw are the edge tiles needed across and down, rounded up as (gap - 1)/cell +
            // 1. Example: mw 10, w 45 leaves a gap of 25, so 3 tiles cover 30 pixels, and the
            // right corner drawn afterwards covers the overhang. Either is 0 when the size leaves
            // no gap.
            int aw = (w - mw * 2 - 1) / mw + 1;
            int bw = (h - mh * 2 - 1) / mh + 1;
            if(w <= mw * 2)
                aw = 0;
            if(h <= mh * 2)
                bw = 0;
            g.drawRegion(img, mw * 0, 0, mw, mh, 0, x, y, 0);
            for(int i = 0; i < aw; i++)
                g.drawRegion(img, mw * 1, 0, mw, mh, 0, x + mw + mw * i, y, 0);

            g.drawRegion(img, mw * 2, 0, mw, mh, 0, x + w - mw, y, 0);
            if(type == 0)
            {
                for(int i = 0; i < bw; i++)
                {
                    g.drawRegion(img, mw * 7, 0, mw, mh, 0, x, y + mh + mh * i, 0);
                    for(int j = 0; j < aw; j++)
                        g.drawRegion(img, mw * 8, 0, mw, mh, 0, x + mw + mw * j, y + mh + mh * i, 0);

                    g.drawRegion(img, mw * 3, 0, mw, mh, 0, x + w - mw, y + mh + mh * i, 0);
                }

            } else
            if(type == 1)
            {
                for(int i = 0; i < bw; i++)
                {
                    g.drawRegion(img, mw * 7, 0, mw, mh, 0, x, y + mh + mh * i, 0);
                    g.drawRegion(img, mw * 3, 0, mw, mh, 0, x + w - mw, y + mh + mh * i, 0);
                }

            } else
            if(type == 2)
            {
                // The first inner row is drawn even when bw is 0.
                g.drawRegion(img, mw * 7, 0, mw, mh, 0, x, y + mh + mh * 0, 0);
                for(int j = 0; j < aw; j++)
                    g.drawRegion(img, mw * 8, 0, mw, mh, 0, x + mw + mw * j, y + mh + mh * 0, 0);

                g.drawRegion(img, mw * 3, 0, mw, mh, 0, x + w - mw, y + mh + mh * 0, 0);
                for(int i = 1; i < bw; i++)
                {
                    g.drawRegion(img, mw * 7, 0, mw, mh, 0, x, y + mh + mh * i, 0);
                    g.drawRegion(img, mw * 3, 0, mw, mh, 0, x + w - mw, y + mh + mh * i, 0);
                }

            }
            // The bottom row is drawn last at y + h - mh, covering any overhang from the last
            // inner row.
            g.drawRegion(img, mw * 6, 0, mw, mh, 0, x, (y + h) - mh, 0);
            for(int i = 0; i < aw; i++)
                g.drawRegion(img, mw * 5, 0, mw, mh, 0, x + mw + mw * i, (y + h) - mh, 0);

            g.drawRegion(img, mw * 4, 0, mw, mh, 0, x + w - mw, (y + h) - mh, 0);
        }
    }

    /**
     * Cache from text to its wrapped lines for drawMultiString. The key is the text alone, so a
     * later call with the same text but another maxW or font reuses the lines from the first call.
     */
    static Hashtable strHashtable = new Hashtable();

    /**
     * Anchor 1 centres each line within maxW starting at x, and other values keep x as the left
     * edge; lines are spaced by the font height plus 16.
     */
    public static void drawMultiString(Graphics g, String s, int x, int y, int color, int maxW, int anchor, Font font)
    {
        g.setColor(color);
        g.setFont(font);
        String text[] = (String[])strHashtable.get(s);
        if(text == null)
        {
            text = getStrByWidth(g, s, maxW, font);
            strHashtable.put(s, text);
        }
        for(int j = 0; j < text.length; j++)
            if(anchor == 1)
                g.drawString(text[j], ((maxW - g.getFont().stringWidth(text[j])) / 2) + x, y + j * (g.getFont().getHeight() + 16));
            else
                g.drawString(text[j], x, y + j * (g.getFont().getHeight() + 16));

    }

    public static void drawLine1(Graphics g, int x1, int y1, int x2, int y2, int c)
    {
        g.setColor(c);
        g.drawLine(x1, y1, x2, y2);
    }

    /**
     * Connects consecutive points data[k] = {x, y} as a polyline, so fewer than two points draws
     * nothing.
     */
    public static void drawLine(Graphics g, int data[][], int c)
    {
        g.setColor(c);
        for(int index = 0; index < data.length - 1; index++)
            g.drawLine(data[index][0], data[index][1], data[index + 1][0], data[index + 1][1]);

    }

    /**
     * The end point is the start plus (eW, eH), not an absolute coordinate.
     */
    public static void drawLine(Graphics g, int sx, int sy, int eW, int eH, int c)
    {
        g.setColor(c);
        g.drawLine(sx, sy, sx + eW, sy + eH);
    }

    public static void fillRect(Graphics g, int sx, int sy, int eW, int eH, int c)
    {
        g.setColor(c);
        g.fillRect(sx, sy, eW, eH);
    }

    public static void drawImage(Graphics g, Bitmap img, int x, int y, int anchor)
    {
        g.drawImage(img, x, y, anchor);
    }

    /**
     * Prefixes "/" and appends ".png", e.g. "ui/bg" becomes "/ui/bg.png".
     */
    public static Bitmap readImage(String address)
    {
        return ImageCreat.createImage("/" + address + ".png");
    }

    public static Bitmap readImageJpg(String address)
    {
        return ImageCreat.createImage("/" + address + ".jpg");
    }

    /**
     * Splits on a single-character delimiter, compared one character at a time, so a longer
     * delimiter never matches. Empty pieces are kept. Example: "a,b," with "," gives "a", "b", "".
     */
    public static String[] split(String dest, String delimiter)
    {
        // Room for the most pieces possible, one more than the character count; trimmed to
        // resultIndex at the end.
        String result[] = new String[dest.length() + 1];
        int startIndex = 0;
        int resultIndex = 0;
        for(int i = 0; i < dest.length(); i++)
            if(dest.substring(i, i + 1).equals(delimiter))
            {
                result[resultIndex] = dest.substring(startIndex, i);
                resultIndex++;
                startIndex = i + 1;
            }

        // For a non-empty delimiter indexOf returns -1 or an index below the length, so the tail
        // after the last delimiter is added, even when empty.
        if(dest.indexOf(delimiter) != dest.length())
        {
            result[resultIndex] = dest.substring(startIndex, dest.length());
            resultIndex++;
        }
        String result2[] = new String[resultIndex];
        System.arraycopy(result, 0, result2, 0, resultIndex);
        return result2;
    }

    public static void drawRect(Graphics g, int x, int y, int width, int height, int drawColor)
    {
        g.setColor(drawColor);
        g.drawRect(x, y, width, height);
    }

    public static void drawRect(Graphics g, int x, int y, int width, int height, int rectColor, boolean hasBoribar, int boribarColor)
    {
        g.setColor(rectColor);
        g.fillRect(x, y, width, height);
        if(hasBoribar)
        {
            g.setColor(boribarColor);
            g.drawRect(x, y, width, height);
        }
    }

    public static void drawRoundRect(Graphics g, int x, int y, int width, int height, int arcW, int arcH, int rectColor, boolean hasBoribar, int boribarColor)
    {
        g.setColor(rectColor);
        g.fillRoundRect(x, y, width, height, arcW, arcH);
        if(hasBoribar)
        {
            g.setColor(boribarColor);
            g.drawRoundRect(x, y, width, height, arcW, arcH);
        }
    }

    /**
     * Thickens the outline by linewidth pixels: each step draws the rounded outline inset i pixels
     * horizontally, vertically and both.
     */
    public static void drawRoundRect(Graphics g, int x, int y, int width, int height, int arcW, int arcH, int rectColor, boolean hasBoribar, int boribarColor, int linewidth)
    {
        g.setColor(rectColor);
        g.fillRoundRect(x, y, width, height, arcW, arcH);
        if(hasBoribar)
        {
            g.setColor(boribarColor);
            g.drawRoundRect(x, y, width, height, arcW, arcH);
            for(int i = 0; i < linewidth; i++)
            {
                g.drawRoundRect(x + i, y, width - i * 2, height, arcW, arcH);
                g.drawRoundRect(x, y + i, width, height - i * 2, arcW, arcH);
                g.drawRoundRect(x + i, y + i, width - i * 2, height - i * 2, arcW, arcH);
            }

        }
    }

    /**
     * True with chance about f for f from 0 to 1: nextDouble lies in [0, 1), so f of 1 or more is
     * always true and a negative f never. A new Random is made each call rather than using the
     * shared r.
     */
    public static boolean randomNext(double f)
    {
        double d = (new Random()).nextDouble();
        return d >= 0.0D && d <= f;
    }

    /**
     * Frame counter for drawLoad; the ring advances one step every third call.
     */
    private static int time;
    /**
     * Eight dot positions around (35, 35) about 21 pixels out, clockwise from the top with y
     * growing downward.
     */
    private static final int NUM_COORD[][] = {
        {
            35, 14
        }, {
            50, 20
        }, {
            57, 35
        }, {
            50, 50
        }, {
            35, 57
        }, {
            20, 50
        }, {
            14, 35
        }, {
            20, 20
        }
    };
    /**
     * Position index of each of the eight dots; they all advance together, so they stay at eight
     * distinct positions.
     */
    private static int num[] = {
        0, 1, 2, 3, 4, 5, 6, 7
    };

    // rotating loading indicator
    public static void drawLoad(Graphics g, Bitmap img[], int x, int y)
    {
        time++;
        if(time % 3 == 0)
        {
            for(int i = 0; i < 8; i++)
                num[i]++;

        }
        for(int i = 0; i < 8; i++)
            if(num[i] > 7)
                num[i] = 0;

        // Draws the background img[0], then the dots at num[0] to num[3] with cell 0 of img[1],
        // and the dots at num[7], num[6], num[5] and num[4] with cells 1 to 4.
        g.drawImage(img[0], x, y, 0);
        for(int i = 0; i < 4; i++)
            circle(g, img[1], 0, x + NUM_COORD[num[i]][0], y + NUM_COORD[num[i]][1]);

        circle(g, img[1], 1, x + NUM_COORD[num[7]][0], y + NUM_COORD[num[7]][1]);
        circle(g, img[1], 2, x + NUM_COORD[num[6]][0], y + NUM_COORD[num[6]][1]);
        circle(g, img[1], 3, x + NUM_COORD[num[5]][0], y + NUM_COORD[num[5]][1]);
        circle(g, img[1], 4, x + NUM_COORD[num[4]][0], y + NUM_COORD[num[4]][1]);
    }

    /**
     * Wraps str so each line's width stays below w: the running width includes the character just
     * added, and at w or more the text before it becomes a line and that character starts the
     * next. A '\n' is appended so the last piece is flushed, and g's font is restored before
     * returning. Example: w 30, 10-pixel characters, "abcd" gives "ab", "cd".
     */
    public static String[] getStrByWidth(Graphics g, String str, int w, Font font)
    {
        Font oldFont = g.getFont();
        g.setFont(font);
        int fx = 0;
        int sx = 0;
        Vector v = new Vector();
        str = str + '\n';
        int length = str.length();
        for(int i = 0; i < length; i++)
        {
            fx += g.getFont().charWidth(str.charAt(i));
            if(fx >= w || str.charAt(i) == '\n')
            {
                v.addElement(new String(str.substring(sx, i)));
                sx = i;
                if(str.charAt(i) == '\n')
                    sx++;
                fx = str.charAt(i) == '\n' ? 0 : g.getFont().charWidth(str.charAt(i));
            }
        }

        String text[] = new String[v.size()];
        for(int i = 0; i < v.size(); i++)
            text[i] = (String)v.elementAt(i);

        v.removeAllElements();
        g.setFont(oldFont);
        return text;
    }

    /**
     * Only a's length is used; every element is number.
     */
    public static int[] makeAllToInt(int a[], int number)
    {
        int result[] = new int[a.length];
        for(int index = 0; index < result.length; index++)
            result[index] = number;

        return result;
    }

    /**
     * Weighted pick: q holds weights and a their running sums, and the first index whose sum is at
     * least the draw from Maths.nextInt(total + 1) is returned, or -1 if none is. Example: q {2,
     * 3, 5} gives sums {2, 5, 10}, and a draw of 4 returns 1.
     */
    public static int getJiaQuan(int q[])
    {
        int a[] = new int[q.length];
        for(int i = 0; i < a.length; i++)
            if(i == 0)
                a[i] = q[i];
            else
                a[i] = q[i] + a[i - 1];

        int index = Maths.nextInt(a[q.length - 1] + 1);
        for(int i = 0; i < a.length; i++)
        {
            if(index <= a[i])
                return i;
            if(i == a.length - 1)
                return -1;
        }

        return -1;
    }

    /**
     * Weights are a[k]*b[k]/i with integer division, so small products can round to 0. The draw
     * uses Maths.nextInt(total) without the +1 of the single-array version.
     */
    public static int getJiaQuan(int a[], int b[], int i)
    {
        int q[] = new int[a.length];
        for(int k = 0; k < q.length; k++)
            if(k == 0)
                q[k] = (a[k] * b[k]) / i;
            else
                q[k] = (a[k] * b[k]) / i + q[k - 1];

        int index = Maths.nextInt(q[q.length - 1]);
        for(int j = 0; j < q.length; j++)
        {
            if(index <= q[j])
                return j;
            if(j == q.length - 1)
                return -1;
        }

        return -1;
    }

    /**
     * Always uses the first ten entries of a and b whatever their length, so both need at least
     * ten.
     */
    public static int getJiaQuan(int a[], int b[])
    {
        int q[] = new int[10];
        for(int i = 0; i < q.length; i++)
            if(i == 0)
                q[i] = a[i] * b[i];
            else
                q[i] = a[i] * b[i] + q[i - 1];

        int index = Maths.nextInt(q[9]);
        for(int i = 0; i < q.length; i++)
        {
            if(index <= q[i])
                return i;
            if(i == q.length - 1)
                return -1;
        }

        return -1;
    }
}
