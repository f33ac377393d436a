/*
 * Static helpers shared by the drawing code: an asset-image cache keyed by path, draw wrappers
 * that rotate or scale about the anchor point, number drawing from a digit strip, an inclusive
 * random range and a point-in-rect test. Loading goes through LSystem.getActivity(), so the cache
 * can be used only once the activity exists. Images stay cached until ClearAllImage, so repeated
 * lookups inside draw loops cost one map read each.
 */
package com.valroto.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * 常用工具：图片缓存、绘制、数字、随机数等
 */
public class CTool {
	private static HashMap<String, LImage> images = new HashMap<String, LImage>();
	private static Random random = new Random();

	/**
	 * 取 assets 中的图片，"/x.png" 与 "x.png" 是同一张
	 */
	public static LImage getImage(String name) {
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		LImage img = images.get(name);
		if (img == null) {
			Bitmap bmp = null;
			// try-with-resources closes the asset stream whether or not decoding succeeds. A
			// missing asset is rethrown as an unchecked IllegalArgumentException, so draw code
			// calling this needs no try block.
			try (InputStream in = LSystem.getActivity().getAssets().open(name)) {
				bmp = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				throw new IllegalArgumentException("image not found: " + name, e);
			}
			// decodeStream returns null for data it can't decode instead of throwing, so this
			// check keeps a null bitmap out of the cache.
			if (bmp == null) {
				throw new IllegalArgumentException("image not decodable: " + name);
			}
			img = new LImage(bmp);
			// Only successful loads are cached, so a failing name is retried, and throws again, on
			// every call.
			images.put(name, img);
		}
		return img;
	}

	/**
	 * 清空图片缓存（不回收位图：TouchObj 等仍持有它们）
	 */
	public static void ClearAllImage() {
		images.clear();
	}

	public static void draw(LGraphics g, LImage img, int x, int y, int anchor) {
		g.drawImage(img, x, y, anchor);
	}

	public static void draw(LGraphics g, String name, int x, int y, int anchor) {
		draw(g, getImage(name), x, y, anchor);
	}

	/**
	 * 以锚点为中心旋转 degrees 度绘制
	 */
	public static void draw(LGraphics g, LImage img, float x, float y, int degrees, int anchor) {
		// Moving the origin to (x, y) and drawing at 0,0 makes the anchor point the rotation
		// centre; save and restore keep the transform from reaching later draws.
		Canvas c = g.getCanvas();
		c.save();
		c.translate(x, y);
		c.rotate(degrees);
		g.drawImage(img, 0, 0, anchor);
		c.restore();
	}

	/**
	 * 绘制图片的一部分
	 */
	public static void draw(LGraphics g, LImage img, int sx, int sy, int sw, int sh, int trans, int x, int y,
			int anchor) {
		g.drawRegion(img, sx, sy, sw, sh, trans, x, y, anchor);
	}

	public static void drawScale(LGraphics g, LImage img, int x, int y, float scale, int anchor) {
		drawScale(g, img, x, y, scale, scale, anchor);
	}

	/**
	 * 以锚点为中心缩放绘制，缩放值不大于0时不绘制
	 */
	public static void drawScale(LGraphics g, LImage img, int x, int y, float sx, float sy, int anchor) {
		// A zero or negative scale would collapse or flip the image, so nothing is drawn and
		// callers that shrink to 0 simply vanish.
		if (sx <= 0 || sy <= 0) {
			return;
		}
		Canvas c = g.getCanvas();
		c.save();
		c.translate(x, y);
		c.scale(sx, sy);
		g.drawImage(img, 0, 0, anchor);
		c.restore();
	}

	/**
	 * 用数字图片绘制数字，图片为等宽的格子："0123456789"，withColon 时多一格":"
	 */
	public static void DrawNum(LGraphics g, LImage digits, boolean withColon, int value, int x, int y, int anchor) {
		drawCells(g, digits, withColon, String.valueOf(value), x, y, anchor);
	}

	/**
	 * 绘制时间 {分, 秒}，格式 m:ss
	 */
	public static void DrawNum(LGraphics g, LImage digits, boolean withColon, int[] time, int x, int y, int anchor) {
		// time is {minutes, seconds}, and seconds below 10 get a leading zero: {2, 5} gives
		// "2:05".
		int s = time[1];
		drawCells(g, digits, withColon, time[0] + ":" + (s < 10 ? "0" : "") + s, x, y, anchor);
	}

	private static void drawCells(LGraphics g, LImage digits, boolean withColon, String s, int x, int y, int anchor) {
		// Cell width is the strip width over 10 cells, or 11 with the colon; for example, a 220 px
		// strip with a colon gives 20 px cells.
		int cw = digits.getWidth() / (withColon ? 11 : 10);
		int ch = digits.getHeight();
		// The anchor applies to the whole string's width, so HCENTER centres the full run of
		// digits on x rather than each digit.
		int left = x - LGraphics.anchorX(cw * s.length(), anchor);
		int top = y - LGraphics.anchorY(ch, anchor);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int cell = -1;
			if (c >= '0' && c <= '9') {
				cell = c - '0';
			} else if (c == ':' && withColon) {
				cell = 10;
			}
			// other characters (or a colon without its cell) leave a gap
			if (cell >= 0) {
				// Each cell is drawn with anchor 0 at a position already worked out from the whole
				// run's anchor.
				g.drawRegion(digits, cell * cw, 0, cw, ch, 0, left + i * cw, top, 0);
			}
		}
	}

	/**
	 * 随机数，包含 min 和 max
	 */
	public static int getRandomAbs(int min, int max) {
		// The bound passed to nextInt is max - min + 1, so max must not be below min; (11, 14)
		// picks from the 4 values 11 to 14.
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * 点是否在矩形 {x, y, w, h} 内（含边）
	 */
	public static boolean collision(int[] rect, int x, int y) {
		// A null rect gives false. Edges count, so a rect at x 0 with width 10 accepts x from 0 to
		// 10.
		return rect != null && x >= rect[0] && y >= rect[1] && x <= rect[0] + rect[2] && y <= rect[1] + rect[3];
	}

	/**
	 * 秒数转为 {分, 秒}
	 */
	public static int[] changeTimemode(int seconds) {
		// For example, 125 gives {2, 5}. Negative input gives negative parts, because Java
		// division truncates toward zero.
		return new int[] { seconds / 60, seconds % 60 };
	}
}
