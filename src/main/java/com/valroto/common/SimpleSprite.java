/*
 * Plays a looping frame animation cut from a grid image. initSprite loads the image and works out
 * the frame size and order; each draw renders the current frame and then advances, so the playback
 * speed follows how often draw is called. Until initSprite runs, draw does nothing.
 */
package com.valroto.common;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * 帧动画：每次绘制前进一步，每帧显示 drawsPerFrame 次后换下一帧，循环播放
 */
public class SimpleSprite {
	private LImage image;
	private int cols = 1;
	private int fw, fh;
	private int[] frames;
	private int drawsPerFrame = 1;
	/**
	 * Counts draws across the whole loop; the frame index is step / drawsPerFrame.
	 */
	private int step = 0;

	/**
	 * @param frameOrder 帧顺序，null 为全部帧依次播放
	 */
	public void initSprite(String imageName, int cols, int rows, int[] frameOrder, int drawsPerFrame) {
		image = CTool.getImage(imageName);
		this.cols = cols;
		fw = image.getWidth() / cols;
		fh = image.getHeight() / rows;
		if (frameOrder == null) {
			frameOrder = new int[cols * rows];
			for (int i = 0; i < frameOrder.length; i++) {
				frameOrder[i] = i;
			}
		}
		frames = frameOrder;
		// Clamped to at least 1 so step / drawsPerFrame never divides by zero.
		this.drawsPerFrame = Math.max(1, drawsPerFrame);
		step = 0;
	}

	public void draw(LGraphics g, int x, int y, int anchor) {
		draw(g, x, y, 0, anchor);
	}

	public void draw(LGraphics g, int x, int y, int trans, int anchor) {
		if (image == null) {
			return;
		}
		int frame = frames[step / drawsPerFrame];
		// Frames are numbered row by row: with cols 4, frame 6 is column 2 of row 1, so its source
		// is (2 * fw, fh).
		g.drawRegion(image, frame % cols * fw, frame / cols * fh, fw, fh, trans, x, y, anchor);
		// Wraps after frames.length * drawsPerFrame draws; 3 frames shown for 2 draws each loop
		// every 6 draws.
		step = (step + 1) % (frames.length * drawsPerFrame);
	}
}
