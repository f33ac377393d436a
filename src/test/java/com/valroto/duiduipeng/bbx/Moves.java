/*
 * Searches a 7x7 board of cell codes for one swap of neighbours that leaves a run of three. find
 * tries each right and down swap in place, asks hasRun, then swaps back, so the caller's array is
 * unchanged on return. color gives -1 off the board, for empty cells and for codes whose hundreds
 * digit is 7, so those cells never count.
 */
package com.valroto.duiduipeng.bbx;

/** Finds a swap of neighbours that makes a run of three on a board as getBlockData gives it. */
class Moves {
	private static int color(int[][] b, int i, int j) {
		// Only upper bounds are checked, because the callers step only right and down from indices
		// of 0 and up. The last digit is the colour, so 301 counts as colour 1.
		return i > 6 || j > 6 || b[i][j] < 0 || b[i][j] / 100 == 7 ? -1 : b[i][j] % 10;
	}

	private static boolean hasRun(int[][] b) {
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 7; j++) {
				int c = color(b, i, j);
				if (c >= 0 && (c == color(b, i, j + 1) && c == color(b, i, j + 2)
						|| c == color(b, i + 1, j) && c == color(b, i + 2, j))) {
					return true;
				}
			}
		}
		return false;
	}

	/** {row, col, row2, col2}, or null. */
	static int[] find(int[][] b) {
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 7; j++) {
				for (int[] d : new int[][] { { 0, 1 }, { 1, 0 } }) {
					int i2 = i + d[0], j2 = j + d[1];
					if (color(b, i, j) < 0 || color(b, i2, j2) < 0) {
						continue;
					}
					// The swap is undone before the result is used, so the board is restored even
					// when a move is returned.
					int t = b[i][j];
					b[i][j] = b[i2][j2];
					b[i2][j2] = t;
					boolean run = hasRun(b);
					b[i2][j2] = b[i][j];
					b[i][j] = t;
					if (run) {
						return new int[] { i, j, i2, j2 };
					}
				}
			}
		}
		return null;
	}
}
