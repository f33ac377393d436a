/*
 * Draws the option button, which pulses every frame, and a panel that unfolds from it with five
 * entries, and turns touches into screen switches or sound and music toggles. The option key
 * toggles visibility. setVisible and draw share scaleValue, which grows by 0.1 per frame while
 * shown and shrinks while hidden, and the entries are drawn and registered only once it has
 * reached 1.
 */
package com.valroto.game.screen;

import com.valroto.common.AbsViewBlock;
import com.valroto.common.BaseCanvas;
import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * 选项菜单模块
 */
class OptionView extends AbsViewBlock {

	/**
	 * Panel scale; 0.2 is its folded rest value.
	 */
	private float scaleValue = 0.2f;
	/**
	 * Frame counter for the option button pulse: after each increment, 1 to 19 draw it at full
	 * size and 20 to 26 at 0.9, with 26 resetting it to 0, so one cycle lasts 26 frames.
	 */
	private int optionValue = 0;

	public OptionView(int cx, int cy) {
		this.cx = cx;
		this.cy = cy;
		setVisible(false);
	}

	public void touchkey(int id, GuideScreen guide) {

		if (isVisible()) {
			if (id == Config.commView.tRank.keyId) {
				guide.setTmpbak(Tag.TagID.RANK);
			} else if (id == Config.commView.tHelp.keyId) {
				guide.setTmpbak(Tag.TagID.HELP);
			} else if (id == Config.commView.tAbout.keyId) {
				guide.setTmpbak(Tag.TagID.ABOUT);
			} else if (id == Config.commView.tMusic.keyId) {
				// Turning music on restarts the looping background track and turning it off pauses
				// it; the sound flag below is only flipped, and the tSound button draws its mark
				// from it.
				SoundsResources.musicOpen = !SoundsResources.musicOpen;
				if(SoundsResources.musicOpen)
					SoundsResources.playMusic("gamebg.mp3",
							true);
				else
					SoundsResources.getMusic("gamebg.mp3").pause();
			} else if (id == Config.commView.tSound.keyId) {
				SoundsResources.soundOpen = !SoundsResources.soundOpen;
			}
		}

		// Checked even while hidden, since this key is what opens the panel.
		if (id == Config.commView.tOption.keyId) {
			setVisible(!isVisible());
		}
	}

	public void draw(LGraphics g) {
		final int x = this.cx;
		final int y = this.cy;
		if (!isVisible()) {
			// Folding: each frame takes 0.1 off and draws the smaller panel until it reaches 0.2,
			// where it rests undrawn.
			if (scaleValue > 0.2f) {
				scaleValue -= 0.1f;
				LImage img = CTool.getImage("/optionbg.png");
				CTool.drawScale(g, img, x, y - 25, scaleValue, 33);
			} else {
				scaleValue = 0.2f;
			}
			optionValue++;
			if (optionValue < 20)
				Config.commView.tOption.draw(g, x, y);
			else {
				if (optionValue > 25)
					optionValue = 0;
				Config.commView.tOption.draw(g, x, y, 0.9f);
			}
		} else {
			optionValue++;
			if (optionValue < 20)
				Config.commView.tOption.draw(g, x, y);
			else {
				if (optionValue > 25)
					optionValue = 0;
				Config.commView.tOption.draw(g, x, y, 0.9f);
			}
			LImage img = CTool.getImage("/optionbg.png");
			CTool.drawScale(g, img, x, y - 25, scaleValue, 33);
			int dy = y - 25;
			// Entries appear only once the panel reaches 1, and the step that passes 1 is clamped
			// so the exact test in addTouchkey can succeed; they are laid out upward from the
			// panel bottom, the first at y - 25 - panel height + 45, then every 70 pixels.
			if (scaleValue >= 1) {
				scaleValue = 1;
				dy -= img.getHeight();
				dy += 45;
				final int jiange = 70;
				Config.commView.tRank.draw(g, x, dy);
				dy += jiange;
				Config.commView.tSound.draw(g, x, dy);
				dy += jiange;
				Config.commView.tMusic.draw(g, x, dy);
				dy += jiange;
				Config.commView.tHelp.draw(g, x, dy);
				dy += jiange;
				Config.commView.tAbout.draw(g, x, dy);
			} else {
				scaleValue += 0.1f;
			}
		}

	}

	public void addTouchkey(BaseCanvas screen) {
		// The option button itself is registered in every state.
		if (isVisible() && scaleValue == 1) {
			screen.addKey(Config.commView.tRank);
			screen.addKey(Config.commView.tSound);
			screen.addKey(Config.commView.tMusic);
			screen.addKey(Config.commView.tHelp);
			screen.addKey(Config.commView.tAbout);
		}
		screen.addKey(Config.commView.tOption);
	}

	public void setVisible(boolean visible) {
		if (visible) {
			// Showing the panel while it is still folding resumes from the current scale; only
			// values at or below 0.2 are reset.
			if (scaleValue <= 0.2f) {
				scaleValue = 0.2f;
			}
		}
		super.setVisible(visible);
	}

}
