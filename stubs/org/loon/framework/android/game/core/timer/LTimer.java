/*
 * Stand-in for the LGame engine: a timer with a delay; the game only creates it.
 */
package org.loon.framework.android.game.core.timer;

public class LTimer {
	private final long delay;

	public LTimer(long delay) {
		this.delay = delay;
	}

	public long getDelay() {
		return delay;
	}
}
