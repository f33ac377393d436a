/*
 * Splits the text into lines that fit the box width once, in init, and then draws those lines each
 * frame with the stored font, colour and alignment. init must run before draw, which does nothing
 * without a font. draw puts back the caller's font but resets the colour to the default.
 */
package com.valroto.common;

import java.util.ArrayList;

import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * 文本框：按 "\n" 及宽度逐字换行，从框的顶部开始每行一个字体高度，超出高度的行不画
 */
public class StringLayout {
	/** 每行靠左 */
	private static final int ALIGN_LEFT = 1;
	/** 每行在框内水平居中 */
	private static final int ALIGN_CENTER = 2;

	private ArrayList<String> lines = new ArrayList<String>();
	private LFont font;
	private int x, y, w, h;
	private int align = ALIGN_LEFT;
	private int color = 0xffffff;

	/**
	 * @param align ALIGN_LEFT（1）或 ALIGN_CENTER（2）
	 */
	public void init(String text, LFont font, int x, int y, int w, int h, int align) {
		this.font = font;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.align = align;
		lines.clear();
		if (text == null) {
			return;
		}
		// A limit of -1 keeps empty trailing pieces, so "a\n" yields two lines with the second
		// blank, and blank lines still take up a line's height.
		for (String para : text.split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < para.length(); i++) {
				char c = para.charAt(i);
				// break before a character that would pass the width (a line keeps at least one)
				if (line.length() > 0 && font.stringWidth(line.toString() + c) > w) {
					lines.add(line.toString());
					line.setLength(0);
				}
				line.append(c);
			}
			// The rest of each paragraph is always added, so an empty text still produces one
			// empty line.
			lines.add(line.toString());
		}
	}

	public void setFontColor(int rgb) {
		color = rgb;
	}

	public void changePos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void draw(LGraphics g) {
		if (font == null) {
			return;
		}
		LFont old = g.getFont();
		g.setFont(font);
		g.setColor(color);
		// Falls back to the font size when the reported height is 0 or less, so lines always
		// advance.
		int lh = font.getHeight() > 0 ? font.getHeight() : font.getSize();
		int ly = y;
		// A line is drawn only if it fits entirely: with y 100, h 60 and line height 25, the lines
		// at 100 and 125 are drawn, and the one at 150 would end at 175 and is dropped.
		for (int i = 0; i < lines.size() && ly + lh <= y + h; i++) {
			if (align == ALIGN_CENTER) {
				g.drawString(lines.get(i), x + w / 2, ly, LGraphics.TOP | LGraphics.HCENTER);
			} else {
				g.drawString(lines.get(i), x, ly, LGraphics.TOP | LGraphics.LEFT);
			}
			ly += lh;
		}
		g.setFont(old);
		// The colour goes back to the default, not to whatever the caller had set.
		g.resetColor();
	}
}
