/*
 * An apple drawn hanging from a point and swinging about it. Its hit rect follows the rotated
 * centre, so the apple can still be tapped while it swings.
 */
package com.valroto.game.screen;

import android.graphics.Canvas;

import com.valroto.common.Config;
import com.valroto.common.TouchObj;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * 开场动画中挂在横杆末端的苹果
 */
public class AnimApple extends TouchObj {

	public AnimApple() {
		super(Config.getKeyId(), "apple.png");
	}

	/**
	 * 苹果顶部挂在 (x, y)，绕该点旋转 degrees 度；点击范围跟随苹果中心
	 */
	public void draw(LGraphics g, int x, int y, int degrees, float scale) {
		double r = Math.toRadians(degrees);
		// half is the distance from the hanging point to the apple's centre. Rotating (0, half) by
		// degrees gives the offset (-sin * half, cos * half), so at 90 degrees the centre sits
		// half to the left of x.
		float half = imgh * scale / 2;
		// the centre rotated about the hanging point; the rect is centred there (anchor 3)
		rectXY((int) (x - Math.sin(r) * half), (int) (y + Math.cos(r) * half), scale);
		if (scale <= 0) {
			return;
		}
		Canvas c = g.getCanvas();
		c.save();
		c.translate(x, y);
		c.rotate(degrees);
		c.scale(scale, scale);
		// Drawn top-centred at the origin, so the top of the apple sits on the hanging point. The
		// hit rect itself stays axis-aligned.
		g.drawImage(getImage(), 0, 0, LGraphics.TOP | LGraphics.HCENTER);
		c.restore();
	}
}
