package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * MIDP-style font over an Android Paint. Unlike MIDP, size is the text size in pixels (24, 32...)
 * and not a SIZE_* code. Graphics.drawString draws with this font's paint settings, so the widths
 * measured here are the widths drawn.
 */
public class Font {
	private static final int	STYLE_BOLD	= 1;

	/**
	 * One font per style and size; Tools asks for a font on every string it draws.
	 */
	private static Hashtable	fonts		= new Hashtable();

	private int				size;
	Paint					paint;
	/**
	 * Distance from the top of a line to the baseline, used by Graphics.drawString.
	 */
	int						ascent;
	private int				height;

	private Font(int style, int size) {
		this.size = size;
		paint = new Paint();
		paint.setTypeface((style & STYLE_BOLD) != 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		ascent = (int) Math.ceil(-fm.ascent);
		height = (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * face is ignored: every face uses the default typeface.
	 */
	public static Font getFont(int face, int style, int size) {
		Integer key = Integer.valueOf((style & STYLE_BOLD) << 16 | size);
		Font f = (Font) fonts.get(key);
		if (f == null) {
			f = new Font(style, size);
			fonts.put(key, f);
		}
		return f;
	}

	public int getHeight() {
		return height;
	}

	public int getSize() {
		return size;
	}

	/**
	 * Rounded up, so splitStr, which adds char widths, never fits more on a line than is drawn.
	 */
	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	public int charWidth(char ch) {
		return (int) Math.ceil(paint.measureText(String.valueOf(ch)));
	}
}
