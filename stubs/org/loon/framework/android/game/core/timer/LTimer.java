/*
 * Stand-in for the LGame engine: a timer with a delay; the game only creates it.
 */
package org.loon.framework.android.game.core.timer;

public class LTimer {

	/**
	 * The delay is dropped here, unlike LGame's LTimer, which keeps it.
	 */
	public LTimer(long delay) {
	}
}
