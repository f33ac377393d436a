/*
 * Runs the start menu: a logo that drops in, bounces and settles, and six buttons that grow from
 * near zero to full size at staggered speeds, then shrink back when the menu is hidden. setVisible
 * sets the starting state of both animations. draw advances them one step per frame and paints
 * them. addTouchkey registers only the buttons that have reached full size, and touchkey maps a
 * pressed key id to a screen switch, a dialog or a platform call. animOver tells the owner when
 * either animation has finished.
 */
package com.valroto.game.screen;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;

import com.valroto.common.AbsViewBlock;
import com.valroto.common.BaseCanvas;
import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.game.GameRms;
import com.valroto.game.Tag;

import org.loon.framework.android.game.core.LInput;
import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * 自定义开始菜单模块
 */
class MenuView extends AbsViewBlock {
	/**
	 * Per-button growth step and current scale, indexed in the order tStart, tJixu, tShop,
	 * tQuanquan, tJingPin, tMore; a scale of 1 or more means fully grown.
	 */
	private float[] scaleSpeed = new float[6];
	private float[] scaleValue = new float[6];
	private int coverY = 0;
	boolean down = true;
	private float downSpeed = 1;
	
	private AnimApple apple = new AnimApple();

	public MenuView() {
		cx = 240;
		cy = 350;
	}

	public void touchkey(int id, final GuideScreen guide) {
		if (isVisible()) {
			if (id == Config.commView.tShop.keyId) {
				guide.setTmpbak(Tag.TagID.SHOP);
			} else if (id == Config.commView.tStart.keyId) {
				// With a save present, a new game must be confirmed; confirming wipes the save
				// through gameOver(null) before switching to PLAYING, and cancelling leaves the
				// menu as it is.
				if (GameRms.getInstance().isHasSave()) {
					guide.showAndroidConfim(new LInput.ClickListener() {

						@Override
						public void clicked() {
							//重置游戏
							GameRms.getInstance().gameOver(null);
							guide.setTmpbak(Tag.TagID.PLAYING);
						}

						@Override
						public void cancled() {

						}
					}, "提示", "确定要覆盖原来的存档吗？");
				} else {
					// A game started without a save turns help on before play begins.
					guide.game.setHelp(true);
					guide.setTmpbak(Tag.TagID.PLAYING);
				}

			} else if (id == Config.commView.tJixu.keyId) {
				// tJixu resumes only when a save exists; otherwise an alert says there is none.
				if (GameRms.getInstance().isHasSave()) {
					guide.setTmpbak(Tag.TagID.PLAYING);
				} else {
					guide.showAndroidAlert(new LInput.ClickListener() {

						@Override
						public void clicked() {

						}

						@Override
						public void cancled() {

						}
					}, "提示", "没有存档！");
				}

			} 
			else if(id == Config.commView.tMore.keyId){
				GameInterface.viewMoreGames(LSystem.getActivity());
			}
			else if(id == Config.commView.tQuanquan.keyId){
				// The community SDK is initialised on every tap, just before the screen it opens.
				GameCommunity.initializeSDK(LSystem.getActivity(), "彩虹水果消消看HD版", "YOUR_GAME_ID", "YOUR_SECRET_KEY", "YOUR_CP_ID", "com.valroto.duiduipeng.bbx");
				GameCommunity.launchGameCommunity(LSystem.getActivity());
			}
			else if(id == Config.commView.tJingPin.keyId){
				GameCommunity.initializeSDK(LSystem.getActivity(), "彩虹水果消消看HD版", "YOUR_GAME_ID", "YOUR_SECRET_KEY", "YOUR_CP_ID", "com.valroto.duiduipeng.bbx");
				GameCommunity.launchGameRecommend(LSystem.getActivity());
			}
			else if(id == Config.commView.tExit.keyId){
				// The platform exit dialog decides, and only a confirmed exit ends the app through
				// LSystem.exit.
				GameInterface.exit(LSystem.getActivity(), new GameInterface.GameExitCallback() {
					
					@Override
					public void onConfirmExit() {
						LSystem.exit();
					}
					
					@Override
					public void onCancelExit() {						
					}
				});
			}
		}
	}

	public void draw(LGraphics g) {
		if (isVisible()) {
			for (int i = 0; i < scaleValue.length; i++) {
				// Buttons keep growing while at or below 1, so each stops slightly past it: index
				// 0 grows by 0.03 from 0.01 and needs about 34 frames, while index 5 grows by 0.18
				// and passes 1 after 6.
				if (scaleValue[i] <= 1)
					scaleValue[i] += scaleSpeed[i];
			}
			if (down) {
				// Falling phase: the speed rises by 1 each frame, so the logo accelerates until it
				// passes 20, then turns round with the speed reset to 1.
				coverY += downSpeed;
				if (coverY > 20) {
					down = false;
					downSpeed = 1;
				} else {
					downSpeed += 1;
				}
			} else if (coverY != 0) {
				// Rising phase: the speed grows by 0.5 per frame and the int -= float narrowing
				// drops fractions (22 - 1.5 gives 20); the logo is clamped at 0, the resting value
				// animOver waits for.
				coverY -= downSpeed;
				if (coverY < 0) {
					coverY = 0;
				} else {
					downSpeed += 0.5;
				}
			}
		} else {
			for (int i = 0; i < scaleValue.length; i++) {
				if (scaleValue[i] > 0)
					scaleValue[i] -= scaleSpeed[i];
			}
			// While hidden, the logo keeps lifting with growing speed until it is a full logo
			// height above 0, after which it is no longer drawn.
			if (coverY > -CTool.getImage("logo.png").getHeight()) {
				coverY -= downSpeed;
				downSpeed += 0.5;
			}
		}
		if (coverY > -CTool.getImage("logo.png").getHeight())
			CTool.draw(g, "logo.png", 240, coverY, 17);

		// Buttons stack at x 270 from y 350 in 80-pixel steps: 350, 430, 510, 590, 670, 750.
		int x = cx+30;
		int y = cy;
		int jianju = 80;
		if (scaleValue[0] > 0)
			Config.commView.tStart.draw(g, x, y, scaleValue[0]);
		y += jianju;
		if (scaleValue[1] > 0)
			Config.commView.tJixu.draw(g, x, y, scaleValue[1]);
		y += jianju;
		if (scaleValue[2] > 0)
			Config.commView.tShop.draw(g, x, y, scaleValue[2]);
		y += jianju;
		if (scaleValue[3] > 0)
			Config.commView.tQuanquan.draw(g, x, y, scaleValue[3]);
		y += jianju;
		if (scaleValue[4] > 0)
			Config.commView.tJingPin.draw(g, x, y, scaleValue[4]);
		y += jianju;
		if (scaleValue[5] > 0)
			Config.commView.tMore.draw(g, x, y, scaleValue[5]);
		// The exit button is drawn at full size every frame, even while the menu is hidden.
		Config.commView.tExit.draw(g, 450, 750);// 退出按钮	
	}

	public void addTouchkey(BaseCanvas screen) {
		if (isVisible()) {
			// Only fully grown buttons take touches, so a button cannot be pressed while it is
			// still scaling in; exit is always registered while the menu is visible.
			if (scaleValue[0] >= 1f)
				screen.addKey(Config.commView.tStart);
			if (scaleValue[1] >= 1f)
				screen.addKey(Config.commView.tJixu);
			if (scaleValue[2] >= 1f)
				screen.addKey(Config.commView.tShop);
			if (scaleValue[5] >= 1f)
				screen.addKey(Config.commView.tMore);
			if (scaleValue[3] >= 1f)
				screen.addKey(Config.commView.tQuanquan);
			if (scaleValue[4] >= 1f)
				screen.addKey(Config.commView.tJingPin);
			screen.addKey(Config.commView.tExit);
		}
	}

	public void setVisible(boolean visible) {
		if (visible) {
			// Restarts both animations: the logo sits 50 pixels below its fully hidden position
			// and the buttons start at 0.01 with steps 0.03, 0.06 … 0.18, so the lower buttons
			// catch up with the upper ones.
			coverY = -CTool.getImage("logo.png").getHeight() + 50;
			down = true;
			downSpeed = 1;
			for (int i = 0; i < scaleValue.length; i++) {
				scaleValue[i] = 0.01f;
				scaleSpeed[i] = 0.03f*(i+1);
			}
		} else {
			// Hiding reuses the same steps for shrinking and starts the logo lift from y 10 at
			// speed 1.
			down = false;
			downSpeed = 1;
			coverY = 10;
			for (int i = 0; i < scaleValue.length; i++){
				scaleSpeed[i] = 0.03f*(i+1);
			}
		}
		super.setVisible(visible);
	}

	/**
	 * 判断动画是否结束 1，结束
	 * 
	 * @return
	 */
	public int animOver() {
		// Returns 1 once the shown logo has settled at 0, -1 once the hidden first button has
		// shrunk below 0.1, and 0 while an animation is still running; index 0 shrinks slowest, so
		// by then the others are gone.
		int re = 0;
		if (isVisible()) {
			if (coverY == 0)
				re = 1;
		} else {
			if (scaleValue[0] < 0.1f)
				re = -1;
		}
		return re;
	}

}
