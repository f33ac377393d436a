/*
 * Stand-in for the LGame engine: a font of a given size in the default typeface.
 */
package org.loon.framework.android.game.core.graphics;

import android.graphics.Paint;

public class LFont {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private LFont(int size) {
		paint.setTextSize(size);
	}

	public static LFont getFont(int size) {
		return new LFont(size);
	}

	public int getSize() {
		return (int) paint.getTextSize();
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	/** The line height. */
	public int getHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}
}
