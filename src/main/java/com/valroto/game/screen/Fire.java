/*
 * One lava ball's flight. It is made at the volcano's position with a random landing point, update
 * moves it one step on, draw renders it at its current step, and isOut reports true after 20
 * updates.
 */
package com.valroto.game.screen;

import com.valroto.common.CTool;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * One lava ball shot from the volcano: it arcs up and lands on a random spot of the board.
 */
public class Fire {
	private static final int STEPS = 20;

	private int sx, sy; // start
	private int ex, ey; // landing point
	private int step = 0;

	public Fire(int x, int y) {
		sx = x;
		sy = y;
		ex = CTool.getRandomAbs(40, 440);
		ey = CTool.getRandomAbs(200, 640);
	}

	public void draw(LGraphics g) {
		float t = (float) step / STEPS;
		int x = Math.round(sx + (ex - sx) * t);
		// straight line to the target plus a 120 px arc
		int y = Math.round(sy + (ey - sy) * t - 480 * t * (1 - t));
		// The scale grows by 0.05 each step from 0.6, so the ball seems to come closer as it
		// lands.
		CTool.drawScale(g, CTool.getImage("qiu/lava.png"), x, y, 0.6f + t, 3);
	}

	public void update() {
		step++;
	}

	public boolean isOut() {
		return step >= STEPS;
	}
}
