/*
 * Holds the six Daoju items, whose counts come from GameRms, tracks which one is selected, and
 * maps touch key ids to item indexes for the shop and for in-game use. Callers register the items'
 * keys with addTouchKey, pass a pressed id to eventShopTouch or eventUseTouch, and act on the
 * returned index through useDaoju. The draw methods paint the first five items in the play bar and
 * all six in the shop grid.
 */
package com.valroto.game.screen.view;

import com.valroto.common.BaseCanvas;
import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.game.GameRms;
import com.valroto.game.base.Daoju;
import com.valroto.game.screen.GameScreen;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * 游戏信息与道具管理
 */
public class GameInfo {
	/**
	 * Must be set before eventUseTouch, which reads its isShowUserTip.
	 */
	public GameScreen scene = null;
	public Daoju[] mydaoju = new Daoju[6];
	private int daojuScale = 0;
	private int selectDaoju = -1;
	float currSeconds = 0;

	int dcx = 115;
	int dcy = 640;
	private int remainTime = 0;

	public GameInfo() {
		initMyDaoju();
	}

	public void initMyDaoju() {
		// Clears the selection and rebuilds every item from the saved counts; data must hold at
		// least six entries.
		focusDaoju(-1);
		if (mydaoju == null)
			mydaoju = new Daoju[6];
		int[] data = GameRms.getInstance().getDaojucount();
		for (int i = 0; i < mydaoju.length; i++) {
			mydaoju[i] = new Daoju(i);
			mydaoju[i].setCount(data[i]);
		}
	}

	public int eventShopTouch(int id) {
		int re = -1;
		// The index is id minus the first item's key id, which holds only while the six ids are
		// consecutive and ascending: with ids 40 to 45, id 43 selects item 3.
		if (mydaoju[0].keyId <= id && mydaoju[5].keyId >= id) {
			selectDaoju = id - mydaoju[0].keyId;
			re = selectDaoju;
		}
		return re;
	}

	public int eventUseTouch(int id) {
		int re = -1;
		// While the use tip is shown, only item 3 is accepted; otherwise items 0 to 4 are. Unlike
		// the shop, this leaves the selection unchanged.
		if (scene.isShowUserTip && mydaoju[3].keyId == id) {
			re = id - mydaoju[0].keyId;
		} else if (!scene.isShowUserTip && mydaoju[0].keyId <= id && mydaoju[4].keyId >= id) {
			re = id - mydaoju[0].keyId;
		}
		return re;
	}

	public void update(float delta) {
		// The float result is narrowed back to int, dropping the fraction.
		remainTime -= delta;
	}

	public int getSelectDaoju() {
		return selectDaoju;
	}

	public void focusDaoju(int daoju) {
		// There is no range check: any other value is stored and later used as an array index.
		if (daoju == -1)
			selectDaoju = -1;
		else
			selectDaoju = daoju;
	}

	public int useDaoju(int daoju) {
		int re = -1;
		if (daoju == -1)
			selectDaoju = -1;
		else {
			// Item 3 also sets a flag in GameRms before the use; the return value is whatever
			// Daoju.use gives.
			if(daoju==3)
				GameRms.getInstance().setUseDaoJu(true);
			re = mydaoju[daoju].use();
		}
		return re;
	}

	public void init() {
		initMyDaoju();
		selectDaoju = -1;
	}

	public void drawInfoShop(LGraphics g) {

	}

	public void drawDaoju(LGraphics g) {
		int dcw = 88;
		// Play bar: only items 0 to 4, at x 64, 152, 240, 328, 416 on y 750, each count read fresh
		// from GameRms; these calls overwrite the dcx and dcy fields.
		dcx = 64;
		dcy = 750;
		for (int i = 0; i < mydaoju.length; i++) {
			if (i == 5)
				break;
			mydaoju[i].drawSmall(g, dcx, dcy, selectDaoju == i);
			g.setFont(Config.Font23);
			g.drawString("" + GameRms.getInstance().getDaojucount()[i], dcx + 30, dcy, 40);
			dcx += dcw;
		}
	}

	public void addTouchKey(BaseCanvas screen) {
		for (int i = 0; i < mydaoju.length; i++) {
			screen.addKey(mydaoju[i]);
		}
	}

	public void drawDaojuShop(LGraphics g) {
		final int cx = 240;
		// Shop grid: the top row holds items 0, 2, 1 from left to right, and the bottom row 3, 5,
		// 4.
		mydaoju[0].draw(g, 110, 260, selectDaoju == 0);
		mydaoju[1].draw(g, 370, 260, selectDaoju == 1);
		mydaoju[2].draw(g, cx, 260, selectDaoju == 2);
		mydaoju[3].draw(g, 110, 400, selectDaoju == 3);
		mydaoju[4].draw(g, 370, 400, selectDaoju == 4);
		mydaoju[5].draw(g, cx, 400, selectDaoju == 5);
	}

	public String getCurrDaojuInfo() {
		return getSelectDaoju() != -1 ? mydaoju[getSelectDaoju()].getInfoText() : "";
	}

	public String getDaojuCountInfo() {
		// Empty when nothing is selected, and for item 5, whose count is never shown.
		return getSelectDaoju() != -1 && getSelectDaoju() != 5 ? "当前数量："
				+ GameRms.getInstance().getDaojucount()[getSelectDaoju()] : "";
	}

	public int getRemainTime() {
		return remainTime;
	}

	public int[] getTime() {
		return CTool.changeTimemode(200);
	}

	public int getMoney() {
		return GameRms.getInstance().getMoney();
	}

}
