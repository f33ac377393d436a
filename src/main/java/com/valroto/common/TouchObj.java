/*
 * An image, or the first frame of a grid image, that records where it was last drawn so touch
 * handling can hit-test it through getColRect. draw always updates the rect before drawing, so the
 * hit area follows the latest position and scale. Before any draw or rectXY call, the rect is all
 * zeros.
 */
package com.valroto.common;

import android.graphics.Canvas;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * 可点击的图片：记录最近一次绘制的位置作为点击范围
 */
public class TouchObj {
	/**
	 * Public id that touch events are matched against; the caller supplies it, for example from
	 * Config.getKeyId().
	 */
	public int keyId;
	private LImage image;
	/** 一帧的宽高 */
	protected int imgw, imgh;
	private int anchor = LGraphics.HCENTER | LGraphics.VCENTER;
	private int[] rect = new int[4];

	public TouchObj(int keyId, String imageName) {
		this(keyId, imageName, 1, 1);
	}

	/**
	 * @param cols 图片横向帧数
	 * @param rows 图片纵向帧数
	 */
	public TouchObj(int keyId, String imageName, int cols, int rows) {
		this.keyId = keyId;
		image = CTool.getImage(imageName);
		// Integer division, so any leftover pixels of the image are dropped from the frame size.
		imgw = image.getWidth() / cols;
		imgh = image.getHeight() / rows;
	}

	public LImage getImage() {
		return image;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public void rectXY(int x, int y) {
		rectXY(x, y, 1f);
	}

	/**
	 * 点击范围设为在 (x, y) 按锚点、缩放绘制时的位置
	 */
	public void rectXY(int x, int y, float scale) {
		// The scaled size is truncated to whole pixels; a 64 px frame at 1.5 gives a 96 px rect.
		int w = (int) (imgw * scale);
		int h = (int) (imgh * scale);
		rect[0] = x - LGraphics.anchorX(w, anchor);
		rect[1] = y - LGraphics.anchorY(h, anchor);
		rect[2] = w;
		rect[3] = h;
	}

	/**
	 * @return {x, y, w, h}
	 */
	public int[] getColRect() {
		// Returns the live array, not a copy, so later draws change what holders of it see.
		return rect;
	}

	public void draw(LGraphics g, int x, int y) {
		draw(g, x, y, 1f);
	}

	/**
	 * 以锚点为中心缩放绘制第一帧
	 */
	public void draw(LGraphics g, int x, int y, float scale) {
		// The rect is updated before the scale check, so a zero-scale object also shrinks its hit
		// area.
		rectXY(x, y, scale);
		if (scale <= 0) {
			return;
		}
		Canvas c = g.getCanvas();
		c.save();
		c.translate(x, y);
		c.scale(scale, scale);
		g.drawRegion(image, 0, 0, imgw, imgh, 0, 0, 0, anchor);
		c.restore();
	}
}
