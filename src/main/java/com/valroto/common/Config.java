/*
 * Process-wide statics shared across screens: the saved-data store, fonts, the common button view
 * and a pause flag, plus a lazily made instance that holds only the default font. Static fields
 * initialise in declaration order on the first use of the class, which is why keyId comes before
 * commView.
 */
package com.valroto.common;

import com.valroto.game.GameRms;
import com.valroto.game.screen.GuideScreen;
import com.valroto.game.screen.view.CommView;

import org.loon.framework.android.game.core.graphics.LFont;

/**
 * 全局配置与共享对象
 */
public class Config {
	// Declared before commView: CommView takes its ids while Config is being initialised.
	private static int keyId;
	private static boolean pause = false;
	private static Config config = null;

	public static GuideScreen guide;
	public static GameRms RMS = GameRms.getInstance();
	public static LFont Font23 = LFont.getFont(23);
	// Loads images, so Config must first be used once the activity exists.
	public static CommView commView = new CommView();

	private LFont defaultFont = LFont.getFont(25);

	/**
	 * Not synchronised; the instance is made on the first call.
	 */
	public static Config getConfig() {
		if (config == null) {
			config = new Config();
		}
		return config;
	}

	public LFont getDefaultFont() {
		return defaultFont;
	}

	/**
	 * 游戏暂停
	 */
	public static void setPause(boolean b) {
		pause = b;
	}

	public static boolean isPause() {
		return pause;
	}

	/**
	 * 按键id：从1开始递增
	 */
	public static int getKeyId() {
		// Pre-increment makes the first id 1. The counter is never reset here, so ids stay unique
		// for the life of the process.
		return ++keyId;
	}
}
