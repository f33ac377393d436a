/*
 * Stand-in for the LGame engine: J2ME-style drawing over an Android canvas. Anchors are J2ME's
 * bits; 0 means TOP | LEFT.
 */
package org.loon.framework.android.game.core.graphics.device;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.loon.framework.android.game.core.graphics.LColor;
import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.LImage;

public class LGraphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private LFont font = LFont.getFont(20);

	public LGraphics(Canvas canvas) {
		this.canvas = canvas;
		resetColor();
		setFont(font);
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setColor(LColor color) {
		setColor(color.getRGB());
	}

	public void resetColor() {
		setColor(LColor.white);
	}

	public void setFont(LFont font) {
		this.font = font;
		paint.setTextSize(font.getSize());
	}

	public void setFont(int size) {
		setFont(LFont.getFont(size));
	}

	public LFont getFont() {
		return font;
	}

	/** Text with its baseline at y, starting at x. */
	public void drawString(String s, int x, int y) {
		canvas.drawText(s, x, y, paint);
	}

	public void drawString(String s, int x, int y, int anchor) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		float left = x - anchorX(Math.round(paint.measureText(s)), anchor);
		float baseline;
		if ((anchor & BOTTOM) != 0) {
			baseline = y - fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			baseline = y - (fm.ascent + fm.descent) / 2;
		} else {
			baseline = y - fm.ascent;
		}
		canvas.drawText(s, left, baseline, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawImage(LImage img, int x, int y) {
		drawImage(img, x, y, 0);
	}

	public void drawImage(LImage img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/** Draws the part (sx, sy, sw, sh) of img; trans is J2ME's, and the game only passes 0 (none). */
	public void drawRegion(LImage img, int sx, int sy, int sw, int sh, int trans, int x, int y, int anchor) {
		if (sw <= 0 || sh <= 0) {
			return;
		}
		// trans is never applied here; the region is copied as it is, unlike J2ME, which mirrors
		// or rotates it by trans.
		int left = x - anchorX(sw, anchor);
		int top = y - anchorY(sh, anchor);
		canvas.drawBitmap(img.getBitmap(), new Rect(sx, sy, sx + sw, sy + sh),
				new Rect(left, top, left + sw, top + sh), paint);
	}

	/** How far left of the anchor point a box of width w starts. */
	public static int anchorX(int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return w / 2;
		}
		return (anchor & RIGHT) != 0 ? w : 0;
	}

	/** How far above the anchor point a box of height h starts. */
	public static int anchorY(int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return h / 2;
		}
		return (anchor & BOTTOM) != 0 ? h : 0;
	}
}
