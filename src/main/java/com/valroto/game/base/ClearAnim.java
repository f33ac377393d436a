/*
 * Draws one blast effect at a board cell over 10 frames, using BlockManager to turn cells into
 * pixels. The owner calls drawBack before the blocks and drawFront after them each frame. Only
 * drawFront advances the frame, so isOver becomes true after its tenth call. A type with no case
 * in a method draws nothing there but still ends after 10 frames.
 */
package com.valroto.game.base;

import com.valroto.common.CTool;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * A blast effect at a cell: 1 the 3 x 3 round it, 2 its row, 3 its column, 5 the four corner
 * squares, 6 colour 1's centre blast, 7 a stone broken. The back draws the scorched area under
 * the blocks, the front the flash over them.
 */
public class ClearAnim {
	private static final int FRAMES = 10;

	private int type;
	private int ci, cj;
	private int frame = 0; // counted in drawFront

	public ClearAnim(int type, int ci, int cj) {
		this.type = type;
		this.ci = ci;
		this.cj = cj;
	}

	public void drawBack(LGraphics g) {
		// The dark image is stretched to cover the hit area, each scale being the wanted pixel
		// size over the image size; for types 1 and 6 that is 3 cells each way.
		LImage dark = CTool.getImage("qiu/heise.png");
		float w = dark.getWidth();
		float h = dark.getHeight();
		int x = BlockManager.getX(cj);
		int y = BlockManager.getY(ci);
		switch (type) {
		case 1:
		case 6:
			CTool.drawScale(g, dark, x, y, 3 * BlockManager.B_WIDTH / w, 3 * BlockManager.B_HEIGHT / h, 3);
			break;
		case 2:
			// A row blast is centred on column 3's x and spans B_VROW cell widths.
			CTool.drawScale(g, dark, BlockManager.getX(3), y, BlockManager.B_VROW * BlockManager.B_WIDTH / w,
					BlockManager.B_HEIGHT / h, 3);
			break;
		case 3:
			CTool.drawScale(g, dark, x, BlockManager.getY(3), BlockManager.B_WIDTH / w,
					BlockManager.B_HROW * BlockManager.B_HEIGHT / h, 3);
			break;
		case 5:
			// Four patches, each 2 by 2 cells, centred on the corner squares.
			for (int k = 0; k < 4; k++) {
				CTool.drawScale(g, dark, cornerX(k), cornerY(k), 2 * BlockManager.B_WIDTH / w,
						2 * BlockManager.B_HEIGHT / h, 3);
			}
			break;
		}
	}

	public void drawFront(LGraphics g) {
		// p runs 0, 0.1 up to 0.9 over the 10 draws, because frame is incremented after drawing.
		float p = (float) frame / FRAMES;
		int x = BlockManager.getX(cj);
		int y = BlockManager.getY(ci);
		switch (type) {
		case 1:
		case 6:
			// Grows from 0.4 on the first frame to 1.03 on the last.
			CTool.drawScale(g, CTool.getImage("qiu/blast.png"), x, y, 0.4f + 0.7f * p, 3);
			break;
		case 2:
			// the beam swells then thins out
			CTool.drawScale(g, CTool.getImage("qiu/line_h.png"), BlockManager.getX(3), y, 1f, beam(p), 3);
			break;
		case 3:
			CTool.drawScale(g, CTool.getImage("qiu/line_v.png"), x, BlockManager.getY(3), beam(p), 1f, 3);
			break;
		case 5:
			for (int k = 0; k < 4; k++) {
				CTool.drawScale(g, CTool.getImage("qiu/blast.png"), cornerX(k), cornerY(k), 0.3f + 0.5f * p, 3);
			}
			break;
		case 7:
			// the wood splits in four pieces that fly apart
			LImage img = CTool.getImage("qiu/stone.png");
			int hw = img.getWidth() / 2;
			int hh = img.getHeight() / 2;
			// Pieces move out 4 px per frame, and d * d / 20 adds a drop: at p 0.5, d is 20, so
			// each piece sits 20 px out and 20 px lower.
			int d = Math.round(40 * p);
			for (int k = 0; k < 4; k++) {
				// sx and sy pick the quarter. Its anchor puts the quarter's inner corner on the
				// cell centre, so at d 0 the four pieces rebuild the whole image.
				int sx = k % 2;
				int sy = k / 2;
				CTool.draw(g, img, sx * hw, sy * hh, hw, hh, 0, x + (sx == 0 ? -d : d),
						y + (sy == 0 ? -d : d) + d * d / 20, (sy == 0 ? 32 : 16) | (sx == 0 ? 8 : 4));
			}
			break;
		}
		frame++;
	}

	private static float beam(float p) {
		// Gives 0.2 at p 0, 1.4 at p 0.5 and about 0.57 at p 0.9.
		return 0.2f + (float) Math.sin(Math.PI * p) * 1.2f;
	}

	// centre of corner square k, from the four cells SiJiaoPos lists for it
	private static int cornerX(int k) {
		// SiJiaoPos entries are {row, column}, so cornerX reads index 1 and cornerY reads index 0.
		int sum = 0;
		for (int i = 0; i < 4; i++) {
			sum += BlockManager.getX(BlockManager.SiJiaoPos[k * 4 + i][1]);
		}
		return sum / 4;
	}

	private static int cornerY(int k) {
		int sum = 0;
		for (int i = 0; i < 4; i++) {
			sum += BlockManager.getY(BlockManager.SiJiaoPos[k * 4 + i][0]);
		}
		return sum / 4;
	}

	public boolean isOver() {
		return frame >= FRAMES;
	}
}
