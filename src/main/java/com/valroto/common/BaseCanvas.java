/*
 * Base for the game's screens: it draws a loading view and a pause view, keeps a table of
 * rectangular touch keys, and turns raw touches into key events for subclasses. Touch down, move
 * and up each test the point against the table through getKey, which records the hit row in
 * tIndex, and call the matching abstract handler only on a hit. Moves also feed a static
 * knife-trail object shared by every screen, and createUI draws that trail each frame along with
 * optional key outlines. Changing the panel tag always releases the old tag before initialising
 * the new one.
 */
package com.valroto.common;

import android.util.Log;
import android.view.KeyEvent;

import com.valroto.game.Tag;
import com.valroto.game.screen.view.IKnifeEvent;
import com.valroto.game.screen.view.KnifeLightTrace;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimer;

public abstract class BaseCanvas extends Screen implements IKnifeEvent {
	public static final int LWIDTH = 480;
	public static final int LHEIGHT = 800;
	public static KnifeLightTrace KNIFE = null;
	public LTimer timer = new LTimer(100L);
	public static boolean showKeyRect = false;
	public static boolean isSystemPause = false;
	private Tag.TagID panelTag = Tag.TagID.NONEID;
	public static Focus focus = new Focus();
	/**
	 * Touch key table with one row per key laid out as [key value, x, y, width, height]; null
	 * means no keys and turns off all key dispatch.
	 */
	private int[][] key = null;
	/**
	 * Row index of the last hit found by getKey, or -1 when the last tested point hit nothing.
	 */
	private int tIndex = -1;
	private int rotation = 0;
	/**
	 * 加载时调用
	 */
	public abstract void initTag(Tag.TagID tag);

	/**
	 * 退出时调用
	 */
	public abstract void releaseTag(Tag.TagID tag);

	/**
	 * 暂停时显示的自定义界面
	 */
	protected void drawSystemPause(LGraphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xff0000);
		g.setFont(Config.getConfig().getDefaultFont());
		g.drawString("点击屏幕继续", getWidth() >> 1, getHeight() >> 1, 17);
		g.resetColor();
	}

	public void drawLoad(LGraphics g) {
		CTool.draw(g, CTool.getImage("gfx/cover.png"), 0, 0, 0);
		g.setColor(0xff0000);
		g.setFont(30);
		// Turns the load icon 5 degrees per call and wraps at 360, so one full turn takes 72
		// frames.
		rotation = (rotation + 5) % 360;
		CTool.draw(g, CTool.getImage("load.png"), 240.0F, 400.0F, rotation, 33);
	}

	/**
	 * 系统暂停的对话框出现后产生的响应
	 */
	public abstract void systemShow();

	/**
	 * 按下时，判断当前点击点是否有效 <br>
	 * 
	 * @param key
	 * @param keyId
	 * @return
	 */
	public abstract boolean eventDownPointKey(int key, int keyId);

	/**
	 * 当前抬触点时
	 * 
	 * @param key
	 * @param keyId
	 * @return
	 */
	public abstract boolean eventUpPointKey(int key, int keyId);

	/**
	 * 触点移动时
	 * 
	 * @param key
	 * @param keyId
	 * @return
	 */
	public boolean eventMovePointKey(int key, int keyId) {
		return false;
	}

	/**
	 * 每次刷新前调用，用于碰撞检测，位置移动等
	 */
	public abstract void updateTouchKey();

	/**
	 * 物理返回键事件
	 */
	public void backKeyEvent() {
	}

	@Override
	public void onLoad() {
	}

	/**
	 * 移动时产生的事件
	 */
	@Override
	public void onTouchMove(LTouch e) {
		// Created on the first move and kept in a static field, so the trail outlives this screen
		// and is shared by later ones.
		if (KNIFE == null) {
			KNIFE = new KnifeLightTrace(this);
		}
		KNIFE.addPoint(e);
		if (key != null) {
			int key = getKey((int) e.getX(), (int) e.getY());
			if (tIndex != -1) {
				eventMovePointKey(key, tIndex);
			}
		}
	}

	/**
	 * 按下时产生的事件
	 */
	@Override
	public void onTouchDown(LTouch e) {
		if (key != null) {
			int key = getKey((int) e.getX(), (int) e.getY());
			if (tIndex != -1) {
				eventDownPointKey(key, tIndex);
			}
		}
	}

	/**
	 * 抬起时产生的事件
	 */
	@Override
	public void onTouchUp(LTouch e) {
		// While the system pause view is showing, a release only dismisses it: systemShow runs,
		// the flag clears and no key event is sent.
		if (isSystemPause) {
			systemShow();
			setSystemPause(false);
			return;
		}
		if (key != null) {
			int key = getKey((int) e.getX(), (int) e.getY());
			if (tIndex != -1) {
				eventUpPointKey(key, tIndex);
			}
		}
	}

	public static boolean isSystemPause() {
		return isSystemPause;
	}

	public static void setSystemPause(boolean b) {
		if (isSystemPause == b) {
			return;
		}
		isSystemPause = b;
	}

	/**
	 * 根据点击的坐标判断是否在按钮有效区域之内，如果是则返回按钮对应的按键值
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private int getKey(int x, int y) {
		if (key != null) {
			try {
				tIndex = -1;
				// Scans from the last row back, so where keys overlap the one added most recently
				// wins; edges are inclusive, so a key at (10,20) sized 100x50 catches a touch at
				// (110,70).
				for (int i = key.length - 1; i >= 0; i--) {
					if (x >= key[i][1] && y >= key[i][2] && x <= (key[i][1] + key[i][3]) && y <= (key[i][2] + key[i][4])) {
						tIndex = i;
						return key[i][0];
					}
				}
			} catch (Exception e) {
			}
		}
		// A miss returns 0 with tIndex left at -1, and the touch handlers use that -1 to skip
		// dispatch.
		return 0;
	}

	/**
	 * 设置按钮
	 * 
	 * @param keyNumber
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @return index
	 */
	public int addKey(int keyNumber, int x, int y, int w, int h) {
		// Grows the table by one row per call, copying the old row references across, and returns
		// the new row's index.
		if (key == null) {
			key = new int[1][5];
		} else {
			int[][] tkey = key;
			key = null;
			key = new int[tkey.length + 1][5];
			System.arraycopy(tkey, 0, key, 0, tkey.length);
		}
		key[key.length - 1][0] = keyNumber;
		key[key.length - 1][1] = x;
		key[key.length - 1][2] = y;
		key[key.length - 1][3] = w;
		key[key.length - 1][4] = h;
		return key.length - 1;
	}

	/**
	 * 设置按钮
	 * 
	 * @param keyNumber
	 * @param col
	 * @return index
	 */
	public int addKey(int keyNumber, int[] col) {
		return addKey(keyNumber, col[0], col[1], col[2], col[3]);
	}

	/**
	 * 根据对象添加按钮
	 * 
	 * @param obj
	 * @return
	 */
	public int addKey(TouchObj obj) {
		if (obj == null)
			return -1;
		return addKey(obj.keyId, obj.getColRect());
	}

	public void setKey(int index, int keyNumber) {
		if (index < 0 || index >= key.length) {
			Log.d("p", "Panel.setTouchKey(int,int):index超出TouchKey数组的范围");
		}
		key[index][0] = keyNumber;
	}

	public void removeKey(int index) {
		int[][] tKey = key;
		key = null;
		key = new int[tKey.length - 1][5];
		// Rows after index move down one place, so indices returned for later keys drop by one;
		// for length 4 and index 1, row 0 is kept and rows 2..3 become rows 1..2.
		int size2 = key.length - index;
		System.arraycopy(tKey, 0, key, 0, index);
		System.arraycopy(tKey, index + 1, key, index, size2);
		tKey = null;
	}

	public void removeKeyAll() {
		key = null;
	}

	/**
	 * 画物件
	 */
	@Override
	public synchronized void createUI(LGraphics g) {
		super.createUI(g);
		/*[ 碰撞范围 */
		if (isShowKeyRect()) {
			if (key != null) {
				g.setColor(0xff0000);
				for (int i = 0; i < key.length; i++) {
					g.drawRect(key[i][1], key[i][2], key[i][3], key[i][4]);
				}
				g.resetColor();
			}
		}
		/*[ 刀迹光 */
		if (KNIFE != null) {
			KNIFE.draw(g);
		}
	}

	public LImage getImage(String fileName) {
		return CTool.getImage(fileName);
	}

	public Tag.TagID getPanelTag() {
		return panelTag;
	}

	public void setPanelTag(Tag.TagID panelTag) {
		// The old tag is released first; on the first call that tag is NONEID.
		releaseTag(this.panelTag);
		this.panelTag = panelTag;
		initTag(panelTag);
	}

	public boolean isShowKeyRect() {
		return showKeyRect;
	}

	public void setShowKeyRect(boolean showKeyRect) {
		this.showKeyRect = showKeyRect;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
