/*
 * The pause panel. pause(true) shows it, draw renders the backdrop and the six shared CommView
 * buttons (which sets their hit rects), touchkey registers those buttons with the screen, and
 * eventTouch acts on the key pressed. The rects match this panel only after it has drawn, so
 * touchkey registers nothing until then. The sound and music buttons flip the SoundsResources
 * flags directly.
 */
package com.valroto.game.screen.view;

import android.media.MediaPlayer;

import com.valroto.common.AbsViewBlock;
import com.valroto.common.BaseCanvas;
import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag;
import com.valroto.game.screen.GameScreen;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * The in-game pause panel: close, shop, sound, music, help and back to the main menu.
 */
public class PauseView extends AbsViewBlock {
	// The touch rects are set when the buttons are drawn, and other panels draw the same buttons
	// elsewhere, so the keys are listed only once this view has drawn them.
	private boolean laidOut = false;

	public PauseView() {
		// Panel centre; the button positions in draw are offsets from it.
		cx = 240;
		cy = 400;
		setVisible(false);
	}

	public void pause(boolean pause) {
		// Clearing laidOut makes touchkey wait for the next draw before listing the keys.
		laidOut = false;
		setVisible(pause);
	}

	public void touchkey(BaseCanvas screen) {
		if (isVisible() && laidOut) {
			CommView v = Config.commView;
			screen.addKey(v.tClose);
			screen.addKey(v.tShop);
			screen.addKey(v.tSound);
			screen.addKey(v.tMusic);
			screen.addKey(v.tHelp);
			screen.addKey(v.tBack);
		}
	}

	public void eventTouch(int keyID, GameScreen game) {
		CommView v = Config.commView;
		if (keyID == v.tClose.keyId) {
			pause(false);
		} else if (keyID == v.tSound.keyId) {
			// Affects only effects started later; effects already playing carry on.
			SoundsResources.soundOpen = !SoundsResources.soundOpen;
		} else if (keyID == v.tMusic.keyId) {
			SoundsResources.musicOpen = !SoundsResources.musicOpen;
			// Turning music on starts or resumes the looping track. Turning it off only pauses it,
			// so it keeps its position.
			if (SoundsResources.musicOpen) {
				SoundsResources.playMusic("gamebg.mp3", true);
			} else {
				MediaPlayer music = SoundsResources.getMusic("gamebg.mp3");
				if (music != null) {
					music.pause();
				}
			}
		} else if (keyID == v.tShop.keyId) {
			openGuide(game, Tag.TagID.SHOP);
		} else if (keyID == v.tHelp.keyId) {
			openGuide(game, Tag.TagID.HELP);
		} else if (keyID == v.tBack.keyId) {
			// Hidden before leaving, so the panel is closed if the game screen is shown again.
			pause(false);
			game.backMainMenu();
		}
	}

	// The guide's Back returns to the game (guide.inGame is set while loading), where this view
	// is still open.
	private void openGuide(GameScreen game, Tag.TagID tag) {
		// Reset because the guide draws the same buttons in other places, moving their rects.
		laidOut = false;
		game.runIndexScreen(0);
		game.guide.setPanelTag(tag);
	}

	public void draw(LGraphics g) {
		if (!isVisible()) {
			return;
		}
		CommView v = Config.commView;
		v.drawHidebg(g);
		CTool.draw(g, "pausebg.png", cx, cy, 3);
		v.tClose.draw(g, cx + 160, cy - 210);
		v.tShop.draw(g, cx, cy - 110);
		v.tSound.draw(g, cx - 80, cy + 10);
		v.tMusic.draw(g, cx, cy + 10);
		v.tHelp.draw(g, cx + 80, cy + 10);
		v.tBack.draw(g, cx, cy + 140);
		// Set only after all six buttons have drawn, so their rects now hold this panel's
		// positions.
		laidOut = true;
	}
}
