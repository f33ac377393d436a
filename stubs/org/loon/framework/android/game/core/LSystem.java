/*
 * Stand-in for the LGame engine: the engine's global state.
 */
package org.loon.framework.android.game.core;

import android.app.Activity;

import java.util.Random;

public class LSystem {
	public static int MAX_SCREEN_WIDTH = 480;
	public static int MAX_SCREEN_HEIGHT = 800;

	private static Activity activity;
	private static LHandler handler = new LHandler();
	private static final Random random = new Random();

	/** Called by the engine's activity when it is created. */
	public static void init(Activity a) {
		activity = a;
		handler = new LHandler();
	}

	public static Activity getActivity() {
		return activity;
	}

	public static LHandler getSystemHandler() {
		return handler;
	}

	/** A random number from min to max, both included. */
	public static int getRandom(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static void exit() {
		if (activity != null) {
			activity.finish();
		}
	}
}
