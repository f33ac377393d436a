/*
 * Stand-in for the LGame engine: a colour (RGB).
 */
package org.loon.framework.android.game.core.graphics;

public class LColor {
	public static final LColor white = new LColor(0xffffff);
	public static final LColor cyan = new LColor(0x00ffff);

	private final int rgb;

	public LColor(int rgb) {
		this.rgb = rgb;
	}

	public int getRGB() {
		return rgb;
	}
}
