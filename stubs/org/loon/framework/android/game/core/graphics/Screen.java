/*
 * Stand-in for the LGame engine: a screen of the game. Each frame the engine calls alter, then
 * createUI; touches arrive in logical coordinates.
 */
package org.loon.framework.android.game.core.graphics;

import android.app.AlertDialog;

import org.loon.framework.android.game.core.LInput;
import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimerContext;

public abstract class Screen {

	/** A touch point on the logical screen. */
	public static class LTouch {
		private final float x, y;

		public LTouch(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}

	private boolean loaded = false;

	public abstract void alter(LTimerContext timer);

	public abstract void draw(LGraphics g);

	public abstract void onTouchDown(LTouch e);

	public abstract void onTouchMove(LTouch e);

	public abstract void onTouchUp(LTouch e);

	public void onLoad() {
	}

	public void createUI(LGraphics g) {
		draw(g);
	}

	/** Called by the engine when the screen shows: loads it the first time. */
	public void load() {
		if (!loaded) {
			onLoad();
			loaded = true;
		}
	}

	public boolean isOnLoadComplete() {
		return loaded;
	}

	/** Removes the sprites and components the engine holds for this screen; the stand-in holds none. */
	public void removeAll() {
	}

	public int getWidth() {
		return LSystem.MAX_SCREEN_WIDTH;
	}

	public int getHeight() {
		return LSystem.MAX_SCREEN_HEIGHT;
	}

	public int getHalfWidth() {
		return getWidth() / 2;
	}

	public void addScreen(Screen screen) {
		LSystem.getSystemHandler().addScreen(screen);
	}

	public void runIndexScreen(int index) {
		LSystem.getSystemHandler().runIndexScreen(index);
	}

	public void showAndroidAlert(final LInput.ClickListener listener, String title, String message) {
		new AlertDialog.Builder(LSystem.getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("确定", (dialog, which) -> listener.clicked()).show();
	}

	public void showAndroidConfim(final LInput.ClickListener listener, String title, String message) {
		new AlertDialog.Builder(LSystem.getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("确定", (dialog, which) -> listener.clicked())
				.setNegativeButton("取消", (dialog, which) -> listener.cancled()).show();
	}
}
