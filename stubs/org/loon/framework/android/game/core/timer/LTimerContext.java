/*
 * Stand-in for the LGame engine: what a frame tells the screen about elapsed time.
 */
package org.loon.framework.android.game.core.timer;

public class LTimerContext {
	/** Real milliseconds since the previous frame. */
	public long timeSinceLastUpdate;
}
