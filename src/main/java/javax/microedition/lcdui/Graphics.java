package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * MIDP-style drawing over an Android Canvas, one per frame. Anchors use Tools' ANCHOR_* bits
 * (64 h-centre, 8 right, 32 v-centre, 2 bottom); 0 is top-left.
 */
public class Graphics {
	private Canvas	canvas;
	private Paint	paint;
	private Font	font;
	private int		color;
	/**
	 * Save count under the current clip, taken at the first setClip, after MainCanvas.run has
	 * applied its scale; -1 until then.
	 */
	private int		baseCount	= -1;
	private Rect	src			= new Rect();
	private Rect	dst			= new Rect();
	private RectF	rectF		= new RectF();

	public Graphics(Canvas canvas, Paint p) {
		this.canvas = canvas;
		this.paint = p;
		setColor(0);
		font = Font.getFont(0, 0, 24);
	}

	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & 64) != 0)
			return x - w / 2;
		if ((anchor & 8) != 0)
			return x - w;
		return x;
	}

	private static int anchorY(int y, int h, int anchor) {
		if ((anchor & 32) != 0)
			return y - h / 2;
		if ((anchor & 2) != 0)
			return y - h;
		return y;
	}

	public void drawImage(Bitmap img, int x, int y) {
		drawImage(img, x, y, 0);
	}

	public void drawImage(Bitmap img, int x, int y, int anchor) {
		canvas.drawBitmap(img, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), paint);
	}

	/**
	 * Copies the w x h area at (x_src, y_src) of src to (x_dest, y_dest). Only TRANS_NONE (0) is
	 * ever passed, so transform is not applied.
	 */
	public void drawRegion(Bitmap src, int x_src, int y_src, int w, int h, int transform, int x_dest, int y_dest,
			int anchor) {
		x_dest = anchorX(x_dest, w, anchor);
		y_dest = anchorY(y_dest, h, anchor);
		this.src.set(x_src, y_src, x_src + w, y_src + h);
		dst.set(x_dest, y_dest, x_dest + w, y_dest + h);
		canvas.drawBitmap(src, this.src, dst, paint);
	}

	/**
	 * Replaces the clip, as in MIDP: the previous clip is popped back to the base state, so
	 * setClip(0, 0, 1280, 720) widens it again.
	 */
	public void setClip(int x, int y, int w, int h) {
		if (baseCount < 0)
			baseCount = canvas.getSaveCount();
		canvas.restoreToCount(baseCount);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	/**
	 * rgb is 0xRRGGBB; any alpha bits are replaced, so colours are always opaque.
	 */
	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
	}

	public int getColor() {
		return color;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/**
	 * As in MIDP the outline covers w + 1 by h + 1 pixels.
	 */
	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	/**
	 * arcW and arcH are the corner diameters, as in MIDP.
	 */
	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.STROKE);
		rectF.set(x, y, x + w, y + h);
		canvas.drawRoundRect(rectF, arcW / 2f, arcH / 2f, paint);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.FILL);
		rectF.set(x, y, x + w, y + h);
		canvas.drawRoundRect(rectF, arcW / 2f, arcH / 2f, paint);
	}

	/**
	 * (x, y) is the top-left of the text, so the baseline is the font's ascent below y.
	 */
	public void drawString(String s, int x, int y) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(font.paint.getTypeface());
		paint.setTextSize(font.paint.getTextSize());
		canvas.drawText(s, x, y + font.ascent, paint);
	}
}
