/*
 * Game activity: onMain sets up the 480x800 screen, installs GuideScreen as Config.guide, loads
 * sounds and starts billing. systemPause tracks an interruption: -1 means idle, 1 means paused by
 * the system, 2 means the dialog is shown, and 0 is set from outside to keep the music playing
 * through a pause.
 */
package com.valroto.duiduipeng.bbx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.valroto.common.BaseCanvas;
import com.valroto.common.Config;
import com.valroto.game.SoundsResources;
import com.valroto.game.screen.GuideScreen;

import org.loon.framework.android.game.LGameAndroid2DActivity;
import org.loon.framework.android.game.LMode;
import org.loon.framework.android.game.core.LSystem;

public class DuiduipengActivity extends LGameAndroid2DActivity {
	private int systemPause = -1;

	@Override
	public void onMain() {
		//初始化屏幕
		initialization(BaseCanvas.LWIDTH, BaseCanvas.LHEIGHT, false, LMode.Fill);
		setScreen(Config.guide= new GuideScreen());
		setShowLogo(false);
		setShowFPS(false);
		setFPS(30);
		showScreen();
		new SoundsResources().loadResources(LSystem.getActivity());
		// When the billing SDK reports music as disabled, both the music flag and the sound flag
		// are turned off.
		if (GameInterface.isMusicEnabled()) {
			SoundsResources.playMusic("gamebg.mp3", true);
		} else {
			SoundsResources.musicOpen = false;
			SoundsResources.soundOpen = false;
		}
		setShowFPS(false);
		GameInterface.initializeApp(DuiduipengActivity.this);
	}

	@Override
	public void onGamePaused() {
		if (systemPause != 0) {
			if (SoundsResources.musicOpen && SoundsResources.getMusic("gamebg.mp3") != null)
				SoundsResources.getMusic("gamebg.mp3").pause();
		}
		// Only the idle state becomes 1, so a 0 set through setSystemPause is not overwritten.
		if (systemPause == -1)
			systemPause = 1;
	}

	@Override
	public void onGameResumed() {
		// Resuming after a system pause freezes the game until the dialog is confirmed; the state
		// always returns to -1 afterwards.
		if (systemPause == 1) {
			systemPause = 2;
			Config.setPause(true);
			showSystemPauseDialog("");
		}
		systemPause = -1;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((BaseCanvas) LSystem.getSystemHandler().getScreen()).backKeyEvent();
		}
		return false;
	}

	void showSystemPauseDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(LSystem.getActivity());
		// The dialog cannot be cancelled, so only OK resumes the game; it restarts the background
		// music if enabled and clears the pause.
		builder.setMessage("点击确定继续游戏").setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						if (SoundsResources.musicOpen && SoundsResources.getMusic("gamebg.mp3") != null) {
							SoundsResources.playMusic("gamebg.mp3", true);
						}
						Config.setPause(false);
					}
				});
		builder.create().show();
	}

	public void setSystemPause(int s) {
		systemPause = s;
	}

}
