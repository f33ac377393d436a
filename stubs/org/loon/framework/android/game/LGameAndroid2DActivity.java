/*
 * Stand-in for the LGame engine's activity: sets up the logical screen, shows the game view and
 * runs the frame loop on the main looper (alter, then createUI into a back buffer that the view
 * shows scaled), and hands touches to the current screen.
 */
package org.loon.framework.android.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimerContext;

public abstract class LGameAndroid2DActivity extends Activity {
	private final Handler loop = new Handler(Looper.getMainLooper());
	private final LTimerContext context = new LTimerContext();
	private Bitmap buffer;
	private View view;
	private long fps = 30;
	private long last;
	private boolean running;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!running) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			context.timeSinceLastUpdate = now - last;
			last = now;
			LSystem.getSystemHandler().getScreen().alter(context);
			Canvas canvas = new Canvas(buffer);
			canvas.drawColor(Color.BLACK);
			LSystem.getSystemHandler().getScreen().createUI(new LGraphics(canvas));
			view.invalidate();
			loop.postDelayed(this, 1000 / fps);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LSystem.init(this);
		onMain();
	}

	public abstract void onMain();

	public abstract void onGamePaused();

	public abstract void onGameResumed();

	/**
	 * landscape and mode are ignored here, unlike LGame, which sets the screen orientation from
	 * landscape; this view always stretches the buffer over its whole area.
	 */
	public void initialization(int width, int height, boolean landscape, LMode mode) {
		LSystem.MAX_SCREEN_WIDTH = width;
		LSystem.MAX_SCREEN_HEIGHT = height;
		buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public void setScreen(Screen screen) {
		LSystem.getSystemHandler().setScreen(screen);
	}

	/** Puts up the game view; the frame loop runs while the activity is resumed. */
	public void showScreen() {
		view = new GameView(this);
		setContentView(view);
	}

	public void setFPS(long fps) {
		this.fps = fps;
	}

	/**
	 * Does nothing here, unlike LGame, which shows its logo before the game when asked.
	 */
	public void setShowLogo(boolean show) {
	}

	/**
	 * Does nothing here, unlike LGame, which draws a frame-rate counter over the game when asked.
	 */
	public void setShowFPS(boolean show) {
	}

	/** The last frame drawn, on the logical screen. */
	public Bitmap getFrame() {
		return buffer;
	}

	@Override
	protected void onResume() {
		super.onResume();
		onGameResumed();
		if (view != null && !running) {
			running = true;
			last = SystemClock.uptimeMillis();
			loop.post(frame);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		running = false;
		loop.removeCallbacks(frame);
		onGamePaused();
	}

	private class GameView extends View {
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(buffer, null, new Rect(0, 0, getWidth(), getHeight()), paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			float sx = getWidth() > 0 ? (float) buffer.getWidth() / getWidth() : 1;
			float sy = getHeight() > 0 ? (float) buffer.getHeight() / getHeight() : 1;
			Screen.LTouch t = new Screen.LTouch(e.getX() * sx, e.getY() * sy);
			Screen screen = LSystem.getSystemHandler().getScreen();
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				screen.onTouchDown(t);
				break;
			case MotionEvent.ACTION_MOVE:
				screen.onTouchMove(t);
				break;
			case MotionEvent.ACTION_UP:
				screen.onTouchUp(t);
				break;
			}
			return true;
		}
	}
}
