/*
 * Holds the opening's falling fruit in one shared instance. Each draw moves and spins every fruit
 * that has started, removing it once it passes the bottom, and setOver cuts the opening short.
 * Each fruit starts 9 draws after the one before, so the eighth starts after 63 draws.
 */
package com.valroto.game.base;

import com.valroto.common.CTool;

import java.util.Vector;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * The opening: fruits falling across the cover, one after another. Each draw moves them on; at
 * 30 draws a second they are all gone after about 5 s, and the list is empty.
 */
public class AnimManager {
	public static AnimManager appleManager = new AnimManager();
	private static final int COUNT = 8;
	private static final int END_Y = 860;
	private static final int RUSH_SPEED = 65; // px a draw once stopped: off the screen in 15 draws

	public boolean stop = false;
	// each fruit: colour, x, y, speed, spin, draws left before it starts
	private Vector<int[]> items = new Vector<int[]>();

	private AnimManager() {
		for (int i = 0; i < COUNT; i++) {
			// Fruit i uses colour image i, a random x between 40 and 440 and a start y of -40. It
			// falls 11 to 14 px a draw and waits i * 9 draws before starting.
			items.addElement(new int[] { i, CTool.getRandomAbs(40, 440), -40, CTool.getRandomAbs(11, 14), 0, i * 9 });
		}
	}

	public boolean isNull() {
		return items.isEmpty();
	}

	/** Ends the opening: fruits not yet started are dropped and the others rush off. */
	public void setOver(boolean over) {
		stop = over;
		if (over) {
			// Walks backwards so that removing an element doesn't shift the ones still to be
			// visited.
			for (int i = items.size() - 1; i >= 0; i--) {
				int[] it = items.elementAt(i);
				if (it[5] > 0) {
					items.removeElementAt(i);
				} else {
					// max leaves any faster fruit at its own speed.
					it[3] = Math.max(it[3], RUSH_SPEED);
				}
			}
		}
	}

	public void draw(LGraphics g) {
		int count = items.size();
		// i and count are stepped back on each removal, so the loop neither skips the next fruit
		// nor reads past the end.
		for (int i = 0; i < count; i++) {
			int[] it = items.elementAt(i);
			if (it[5] > 0) {
				it[5]--;
				continue;
			}
			// Anchor 3 centres the fruit on its point, rotated it[4] degrees.
			CTool.draw(g, CTool.getImage("qiu/q" + it[0] + ".png"), it[1], it[2], it[4], 3);
			it[2] += it[3];
			// Spins 12 degrees a draw, a full turn every 30 draws.
			it[4] = (it[4] + 12) % 360;
			// A fruit is removed once its centre passes y 860.
			if (it[2] > END_Y) {
				items.removeElementAt(i);
				i--;
				count--;
			}
		}
	}
}
