/*
 * Animates score stars in one shared instance. addStar records the block's rounded pixel centre,
 * and each draw moves every star toward the fixed point (360, 98), shrinking it, and drops it
 * after 16 draws. init empties the list.
 */
package com.valroto.game.base;

import com.valroto.common.CTool;

import java.util.Vector;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * Stars that fly from cleared blocks to the score display.
 */
public class StarManager {
	public static StarManager starManager = new StarManager();
	private static final int FRAMES = 15;
	private static final int END_X = 360;
	private static final int END_Y = 98;

	// each star: start x, start y, frames run
	private Vector<int[]> stars = new Vector<int[]>();

	private StarManager() {
	}

	public void init() {
		stars.clear();
	}

	public void addStar(Block b) {
		stars.addElement(new int[] { Math.round(b.x), Math.round(b.y), 0 });
	}

	public void draw(LGraphics g) {
		int count = stars.size();
		for (int i = 0; i < count; i++) {
			int[] s = stars.elementAt(i);
			// speeds up on the way and shrinks as it reaches the score
			float t = (float) s[2] / FRAMES;
			// Squaring t makes the motion ease in: after 5 of 15 frames, a star has covered only
			// 1/9 of the way.
			t = t * t;
			int x = Math.round(s[0] + (END_X - s[0]) * t);
			int y = Math.round(s[1] + (END_Y - s[1]) * t);
			// The scale goes from 1.2 at the start to 0.6 on arrival.
			CTool.drawScale(g, CTool.getImage("qiu/star.png"), x, y, 1.2f - 0.6f * t, 3);
			s[2]++;
			// A star is drawn with s[2] from 0 to 15, 16 draws with the last at the end point,
			// then removed; i and count step back so the next star isn't skipped.
			if (s[2] > FRAMES) {
				stars.removeElementAt(i);
				i--;
				count--;
			}
		}
	}
}
