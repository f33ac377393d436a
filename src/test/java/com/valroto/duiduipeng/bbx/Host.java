/*
 * Drives the app under Robolectric. launch resets the static state the game keeps between runs and
 * builds the activity; the other methods then play, touch, press keys and dialog buttons, and read
 * the status back. Everything runs on the main looper, so each input is followed by idle() to
 * process what it posted, and game time advances only through waitMs. Coordinates are given in the
 * logical 480 x 800 space and scaled to the view's real size.
 */
package com.valroto.duiduipeng.bbx;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.common.BaseCanvas;
import com.valroto.common.Config;
import com.valroto.game.GameRms;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag;
import com.valroto.game.base.AnimManager;
import com.valroto.game.screen.GameScreen;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.Screen;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone around the app: starts DuiduipengActivity as the host does and touches, keys and
 * watches it in logical 480 x 800 coordinates. Used by the start command (Phone) and the tests.
 */
public class Host {
	/**
	 * Milliseconds waited between the moves of a drag.
	 */
	public static final int FRAME = 34;
	public ActivityController<DuiduipengActivity> controller;
	public DuiduipengActivity activity;

	/** Starts the app as a new process would (ending the one running): the game's static state begins anew. */
	public Host launch() {
		if (controller != null) {
			// Ends the earlier activity's lifecycle before the statics it used are reset.
			controller.pause().stop().destroy();
		}
		// Any asset plays; a day long, so the music never ends within a run.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
		// Nulling these fields makes GameRms.getInstance create a new store, as at a process
		// start.
		setStatic(GameRms.class, "instance", null);
		setStatic(BBXCostDemo.class, "bCostDemo", null);
		SoundsResources.musicOpen = true;
		SoundsResources.soundOpen = true;
		BaseCanvas.setSystemPause(false);
		try {
			// The fruit list empties as the opening plays, so a new AnimManager is made through
			// its private constructor to play the opening again.
			Constructor<AnimManager> c = AnimManager.class.getDeclaredConstructor();
			c.setAccessible(true);
			AnimManager.appleManager = c.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// setup() takes the activity through create, start and resume and makes it visible.
		controller = Robolectric.buildActivity(DuiduipengActivity.class).setup();
		activity = controller.get();
		// Config is made with the first screen; its state from an earlier run goes (no frame has run yet).
		Config.RMS = GameRms.getInstance();
		Config.setPause(false);
		idle();
		return this;
	}

	/** Lets the opening end and starts a game as the main menu does, its help pages closed. */
	public GameScreen play() {
		// 6 s covers the roughly 5 s opening. The guide is then switched to PLAYING as the menu
		// would do, with 3.5 s more for the game to load.
		waitMs(6000);
		Config.guide.setTmpbak(Tag.TagID.PLAYING);
		waitMs(3500);
		Config.guide.game.setHelp(false);
		return Config.guide.game;
	}

	/** Taps board cells, each given as row * 10 + column, one after another. */
	public void tapCells(int... cells) {
		for (int c : cells) {
			// For example, cell 23 (row 2, column 3) taps (47 + 192, 222 + 130) = (239, 352).
			tap(47 + 64 * (c % 10), 222 + 65 * (c / 10));
		}
	}

	static void setStatic(Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void idle() {
		// Runs everything already due on the main looper without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms of game time run (frames run at the set FPS). */
	public void waitMs(long ms) {
		// Advances the paused Robolectric clock by ms, running the frames and tasks that fall due
		// along the way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private View view() {
		// The game's view is the first child of the content frame.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void touch(int action, float x, float y) {
		View v = view();
		// Scales logical coordinates to the view's size; before layout, when the size is 0, they
		// pass through unscaled. On a 720 x 1200 view, (240, 400) becomes (360, 600).
		float sx = v.getWidth() > 0 ? v.getWidth() / 480f : 1, sy = v.getHeight() > 0 ? v.getHeight() / 800f : 1;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * sx, y * sy, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Down at the start, eight moves a frame apart, up at the end. */
	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 8; i++) {
			waitMs(FRAME);
			// Move i lands i/8 of the way along, so the last MOVE is at the end point before UP.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8f, y1 + (y2 - y1) * i / 8f);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	public AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed; only one that is showing is returned.
		return d != null && d.isShowing() ? d : null;
	}

	/** Presses a button of the dialog showing; false when none shows. */
	public boolean press(int which) {
		AlertDialog d = dialog();
		if (d == null) {
			return false;
		}
		// which is an AlertDialog button constant such as DialogInterface.BUTTON_POSITIVE.
		d.getButton(which).performClick();
		idle();
		return true;
	}

	public void leave() {
		// Sends the activity to the background without destroying it; comeBack restarts and
		// resumes the same activity.
		controller.pause().stop();
		idle();
	}

	public void comeBack() {
		controller.restart().resume();
		idle();
	}

	public void shot(String file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality 100 is ignored for PNG, which is lossless.
			activity.getFrame().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public Screen screen() {
		return LSystem.getSystemHandler().getScreen();
	}

	public int[][] board() {
		return Config.guide.game.blockManager.getBlockData();
	}

	/** The current screen and its panel, the game's gate, score and time, and any dialog. */
	public String status() {
		// Checked first; everything after it reads the live screen and guide.
		if (activity.isFinishing()) {
			return "app ended";
		}
		BaseCanvas s = (BaseCanvas) screen();
		StringBuilder b = new StringBuilder(s.getClass().getSimpleName()).append(' ').append(s.getPanelTag());
		if (s == Config.guide.game) {
			// The remaining time is shown in whole seconds, truncated.
			b.append(" gate=").append(Config.guide.game.getGate()).append(" score=")
					.append(Config.guide.game.getScore()).append(" time=")
					.append(Config.guide.game.getRemainTime() / 1000).append('s');
		}
		if (Config.isPause()) {
			b.append(" (paused)");
		}
		AlertDialog d = dialog();
		if (d != null) {
			ShadowAlertDialog sd = shadowOf(d);
			b.append(" dialog: ").append(sd.getTitle()).append(" / ").append(sd.getMessage());
		}
		return b.toString();
	}
}
