/*
 * A board fruit with its own animation state. update advances waiting, growing in, sliding toward
 * its target cell, burning and clearing by elapsed time, and draw renders it at the current scale
 * with its overlays. moveCiCj changes the cell and the target pixels together while x and y ease
 * toward the target, so isMoveOver tells when a move has landed. A finished clear leaves the block
 * invisible, and update and draw then skip it.
 */
package com.valroto.game.base;

import com.valroto.common.CTool;

import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimerContext;

/**
 * One fruit on the board. Its animations (wait, grow-in, move, burn, clear) run on elapsed
 * milliseconds; an update with a null context ends them all at once.
 */
public class Block {
	private static final float START_SCALE = 0.1f;
	private static final float GROW_SPEED = 0.003f; // scale per ms: 0.1 to 1 in 300 ms
	private static final float MOVE_SPEED = 0.5f; // px per ms: a swap takes about 130 ms
	private static final long CLEAR_TIME = 300;
	private static final long FIRE_TIME = 500;
	private static final long NULL_STEP = 1000000; // a null update moves everything this far

	int color;
	float scale = START_SCALE;
	/**
	 * Delay in ms before growing starts; counted down in update.
	 */
	long showWaitTime = 0;
	float x, y; // pixel centre, read by StarManager

	private int tx, ty; // where the move ends
	private int ci, cj;
	/**
	 * Skills 1 to 4 draw an overlay image, and 7 marks a stone, which never matches.
	 */
	private int skill = 0;
	private int score = 0;
	private boolean visible = true;
	private boolean clearing = false;
	private long clearTime = 0;
	private float clearScale = 1f; // the scale the clear shrinks from
	private long fireTime = 0;
	private boolean heise = false;
	private boolean focus = false;

	public Block(int color, int ci, int cj) {
		this.color = color;
		this.ci = ci;
		this.cj = cj;
		x = tx = BlockManager.getX(cj);
		y = ty = BlockManager.getY(ci);
	}

	public void update(LTimerContext c) {
		if (!visible) {
			return;
		}
		// With a null context, dt is NULL_STEP, which is large enough for every timer below to
		// reach its end in this one call.
		long dt = c == null ? NULL_STEP : c.timeSinceLastUpdate;

		// Growth starts only on the update after the wait reaches 0, because of the else.
		if (showWaitTime > 0) {
			showWaitTime = Math.max(0, showWaitTime - dt);
		} else if (scale < 1f && !clearing && fireTime <= 0) {
			// A 16 ms frame adds 0.048, so from 0.1 the block reaches 1 in about 19 frames.
			scale = Math.min(1f, scale + dt * GROW_SPEED);
		}

		// Each axis steps on its own at 0.5 px per ms, so a diagonal move advances both axes at
		// that speed.
		x = step(x, tx, dt * MOVE_SPEED);
		y = step(y, ty, dt * MOVE_SPEED);

		if (fireTime > 0) {
			fireTime = Math.max(0, fireTime - dt);
			// swells while it burns, then clears like a matched block
			scale = 1f + 0.2f * (FIRE_TIME - fireTime) / FIRE_TIME;
			// At the end of the burn the scale is 1.2. clear() starts in this same update and
			// shrinks from that 1.2, worth 10 and without the dark overlay.
			if (fireTime == 0) {
				clear(10, false);
			}
		}

		if (clearing) {
			clearTime += dt;
			if (clearTime >= CLEAR_TIME) {
				clearing = false;
				visible = false;
				scale = 0;
			} else {
				// Linear shrink from clearScale: 150 ms into the 300 ms clear, a block that
				// started at 1 is at 0.5.
				scale = clearScale * (CLEAR_TIME - clearTime) / CLEAR_TIME;
			}
		}
	}

	private static float step(float from, int to, float d) {
		// Snaps to the target when within one step, so x and y end exactly at tx and ty and
		// isMoveOver can compare with ==.
		if (Math.abs(to - from) <= d) {
			return to;
		}
		return from < to ? from + d : from - d;
	}

	public void draw(LGraphics g) {
		if (!visible) {
			return;
		}
		int dx = Math.round(x);
		int dy = Math.round(y);
		// A stone draws only the stone image; the colour and skill images are skipped.
		if (isStone()) {
			CTool.drawScale(g, CTool.getImage("qiu/stone.png"), dx, dy, scale, 3);
		} else {
			CTool.drawScale(g, CTool.getImage("qiu/q" + color + ".png"), dx, dy, scale, 3);
			if (skill >= 1 && skill <= 4) {
				CTool.drawScale(g, CTool.getImage("qiu/skill" + skill + ".png"), dx, dy, scale, 3);
			}
		}
		if (heise) {
			CTool.drawScale(g, CTool.getImage("qiu/heise.png"), dx, dy, scale, 3);
		}
		if (fireTime > 0) {
			// The fire overlay jitters up to 2 px vertically on each draw.
			CTool.drawScale(g, CTool.getImage("qiu/fire.png"), dx, dy + CTool.getRandomAbs(-2, 2), scale, 3);
		}
		if (focus) {
			// The selection frame is drawn at full size whatever the block's scale.
			CTool.draw(g, CTool.getImage("qiu/select.png"), dx, dy, 3);
		}
	}

	/**
	 * Starts the clear and returns the skill to fire at once. A block already clearing (or gone)
	 * returns 0 and keeps its running clear. heise darkens it while it clears.
	 */
	public int clear(int score, boolean heise) {
		if (clearing || !visible) {
			return 0;
		}
		clearing = true;
		clearTime = 0;
		// The shrink starts from the current scale, so a block cleared while growing or burning
		// shrinks from there.
		clearScale = scale;
		// Cancels any burn in progress.
		fireTime = 0;
		this.score = score;
		// A false heise leaves earlier darkening in place; only changeSkill turns it off.
		if (heise) {
			this.heise = true;
		}
		return skill;
	}

	public boolean isClear() {
		return clearing;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getScore() {
		return score;
	}

	public void heise() {
		heise = true;
	}

	/** Burns a moment, then clears for 10. */
	public void fire() {
		if (visible && !clearing && fireTime <= 0) {
			fireTime = FIRE_TIME;
		}
	}

	public boolean isCanSelect() {
		// Selectable only when fully settled: visible, not clearing or burning, done waiting,
		// fully grown and at its target.
		return visible && !clearing && fireTime <= 0 && showWaitTime <= 0 && scale == 1f && isMoveOver();
	}

	public boolean compareClear(Block b) {
		// Stones never match, not even another stone of the same colour.
		return b != null && color == b.color && !isStone() && !b.isStone();
	}

	public int getColor() {
		return color;
	}

	public void changeColor(int color) {
		this.color = color;
	}

	public int getSkill() {
		return skill;
	}

	/**
	 * A block made special while clearing (createDaoju after executeRR) stops its clear and stays
	 * on the board, settled.
	 */
	public void changeSkill(int skill) {
		this.skill = skill;
		// Drops the clear but leaves visible true and snaps the scale to 1. fireTime is not
		// touched, but clear() has already set it to 0.
		if (clearing) {
			clearing = false;
			heise = false;
			score = 0;
			scale = 1f;
		}
	}

	public boolean isStone() {
		return skill == 7;
	}

	public void moveCiCj(int ci, int cj) {
		this.ci = ci;
		this.cj = cj;
		tx = BlockManager.getX(cj);
		ty = BlockManager.getY(ci);
	}

	public boolean isMoveOver() {
		return x == tx && y == ty;
	}

	public void setCi(int ci) {
		this.ci = ci;
		// Sets the position and the target together, so the block jumps without sliding, unlike
		// moveCiCj.
		y = ty = BlockManager.getY(ci);
	}

	public void setCj(int cj) {
		this.cj = cj;
		x = tx = BlockManager.getX(cj);
	}

	public int getCi() {
		return ci;
	}

	public int getCj() {
		return cj;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setShowWaitTime(long showWaitTime) {
		this.showWaitTime = showWaitTime;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public void setX(int x) {
		// Setting both x and tx makes this an instant jump rather than a move.
		this.x = tx = x;
	}

	public void setY(int y) {
		this.y = ty = y;
	}
}
