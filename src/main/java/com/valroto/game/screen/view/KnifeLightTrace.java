/*
 * Keeps a short trail of touch points. addPoint appends a point, caps the list at 8 and reports
 * the point and its direction to the IKnifeEvent listener. Each draw renders the trail and drops
 * its oldest point, so the trail empties within 8 draws once touches stop.
 */
package com.valroto.game.screen.view;

import com.valroto.common.CTool;

import java.util.ArrayList;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * 刀光轨迹：保留最近的几个触点，画成由新到旧逐渐变小的光点
 */
public class KnifeLightTrace {
	private static final int MAX_POINTS = 8;
	private IKnifeEvent event;
	/** 由旧到新，每项 {x, y} */
	private ArrayList<float[]> points = new ArrayList<float[]>();

	public KnifeLightTrace(IKnifeEvent event) {
		this.event = event;
	}

	public void addPoint(Screen.LTouch t) {
		float x = t.getX(), y = t.getY();
		float angle = 0;
		if (!points.isEmpty()) {
			float[] last = points.get(points.size() - 1);
			// atan2 in screen coordinates, where y grows downward: a move straight down gives 90,
			// straight left 180. The first point reports 0.
			angle = (float) Math.toDegrees(Math.atan2(y - last[1], x - last[0]));
		}
		points.add(new float[] { x, y });
		if (points.size() > MAX_POINTS) {
			points.remove(0);
		}
		// A null listener is allowed, and the point is still kept.
		if (event != null) {
			event.knifeLightEvent(x, y, angle);
		}
	}

	public void draw(LGraphics g) {
		int n = points.size();
		if (n == 0) {
			return;
		}
		LImage img = CTool.getImage("knife.png");
		for (int i = 0; i < n; i++) {
			float[] p = points.get(i);
			// Point i of n is scaled (i + 1) / n, so the newest is full size; with 8 points, the
			// oldest is 1/8.
			CTool.drawScale(g, img, (int) p[0], (int) p[1], (i + 1) / (float) n, LGraphics.HCENTER | LGraphics.VCENTER);
		}
		// the oldest point fades out each frame, so the trail vanishes once the finger stops
		points.remove(0);
	}
}
