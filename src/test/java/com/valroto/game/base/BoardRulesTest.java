/*
 * Sets exact boards with deal and bm.init, then swaps through h.tapCells and checks the cell
 * codes, score and energy that result. A cell code's last digit is the colour, its hundreds digit
 * a skill, and 7 in the hundreds marks a stone, as the tests read them. The helpers fall and calm
 * wait frame by frame until the board settles, so checks are made at known points of a clear and
 * refill.
 */
package com.valroto.game.base;

import static org.junit.Assert.*;

import com.valroto.duiduipeng.bbx.Host;
import com.valroto.game.screen.GameScreen;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board's rules in a running game. Cells are given as row * 10 + column. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
	Host h;
	GameScreen g;
	BlockManager bm;

	@Before
	public void play() {
		h = new Host().launch();
		g = h.play();
		bm = g.blockManager;
	}

	/** The pattern (i + j) % 5, which has no match and no move, with pairs of cell, value set. */
	public static int[][] deal(int... set) {
		int[][] d = new int[7][7];
		for (int i = 0; i < 49; i++) {
			// Row 0 reads 0 1 2 3 4 0 1, and each row below is shifted by one.
			d[i / 7][i % 7] = (i / 7 + i % 7) % 5;
		}
		for (int k = 0; k < set.length; k += 2) {
			// A cell k sets d[k / 10][k % 10]. For example, 52 sets row 5, column 2.
			d[set[k] / 10][set[k] % 10] = set[k + 1];
		}
		return d;
	}

	boolean holes() {
		// A cell code of -1 marks an empty cell between a clear and its refill.
		return Arrays.deepToString(h.board()).contains("-1");
	}

	/** Lets a match clear and its columns fall and refill; stops before the refill can match. */
	void fall() {
		// Up to 60 frames of 33 ms for the holes to appear, then up to 60 more for them to fill.
		for (int k = 0; k < 60 && !holes(); k++) h.waitMs(33);
		for (int k = 0; k < 60 && holes(); k++) h.waitMs(33);
	}

	boolean calm() {
		// The board is calm when every cell holds a block that can be selected, none being empty,
		// moving or clearing.
		for (Block[] r : bm.blocks) for (Block b : r) if (b == null || !b.isCanSelect()) return false;
		return true;
	}

	@Test
	public void aMatchClearsAndItsColumnsFallAndRefill() {
		int[][] d = deal(52, 1, 61, 1);
		bm.init(d);
		h.tapCells(0, 1); // no match: the pair goes back
		h.waitMs(500);
		assertArrayEquals(d, h.board());
		h.tapCells(52, 62); // 1 1 1 along row 6
		fall();
		// The swap moves the 3 from (6,2) up to (5,2). Then columns 0 to 2 fall one row, and their
		// new top cells take random colours 0 to 4.
		int[][] b = h.board(), e = deal(52, 3, 61, 1, 62, 1);
		for (int j = 0; j < 3; j++) {
			for (int i = 6; i > 0; i--) e[i][j] = e[i - 1][j];
			assertTrue(b[0][j] >= 0 && b[0][j] < 5);
			e[0][j] = b[0][j];
		}
		assertArrayEquals(e, b);
		// 30 is 10 for each of the three blocks, with one energy point for the match.
		assertEquals(30, g.getScore());
		assertEquals(1, bm.getNengliPoint());
	}

	@Test
	public void fourAndFiveInALineMakeSkills() {
		// 1 goes right into a column of four (skill 3), 0 left into a column of five (skill 4)
		bm.init(deal(32, 1, 23, 1, 43, 1, 53, 1, 33, 0, 12, 0, 22, 0, 42, 0, 52, 0));
		h.tapCells(32, 33);
		fall();
		// 400 is a skill 4 of colour 0, and 301 a skill 3 of colour 1.
		assertEquals(400, h.board()[5][2]);
		assertEquals(301, h.board()[5][3]);
		// 2 goes down into a row of four (skill 2), 1 up into the corner of two runs of three (skill 4)
		bm.init(deal(42, 2, 51, 2, 53, 2, 54, 2, 52, 1, 32, 1, 22, 1, 43, 1, 44, 1));
		h.tapCells(42, 52);
		fall();
		assertEquals(202, h.board()[5][2]);
		assertEquals(401, h.board()[4][2]);
		assertEquals(140, g.getScore()); // 10 for each cleared block, none for those that turned
	}

	@Test
	public void eachSkillClearsItsLinesAndSparesStones() {
		// row 3: a column skill and a 3x3 skill; 0 comes up to match them. The column catches the
		// row skill at (5,1), whose row catches the cross skill at (5,6).
		bm.init(deal(31, 300, 32, 100, 43, 0, 51, 201, 56, 403, 1, 701, 22, 702, 55, 703, 16, 704));
		h.tapCells(43, 33);
		h.waitMs(600);
		// 'x' marks a cleared or empty cell and 's' a stone. The stones are at the dealt 701 to
		// 704: (0,1), (2,2), (5,5) and (1,6).
		String[] m = { ".s....x", ".x....s", ".xsx..x", ".xxx..x", ".xxx..x", "xxxxxsx", ".x....x" };
		for (int i = 0; i < 7; i++) for (int j = 0; j < 7; j++) {
			Block b = bm.blocks[i][j];
			assertEquals(i + "," + j, m[i].charAt(j) == 'x', b == null || b.isClear());
		}
		fall();
		for (int i = 0; i < 7; i++) for (int j = 0; j < 7; j++) {
			assertEquals(i + "," + j, m[i].charAt(j) == 's', h.board()[i][j] / 100 == 7);
		}
	}

	@Test
	public void theSameColourTwiceFiresItsEffect() {
		// two runs of 4s along row 6, one after the other; a stone and a row skill of colour 4
		bm.init(deal(60, 4, 61, 4, 52, 4, 63, 0, 65, 4, 66, 4, 54, 4, 64, 1, 33, 704, 22, 204));
		h.tapCells(52, 62);
		h.waitMs(200);
		// (0,4) is a plain 4, which the first run of colour 4 does not clear.
		assertFalse(bm.blocks[0][4].isClear());
		fall();
		// The second swap is made only once every block can be selected again, up to 50 waits of
		// 100 ms.
		for (int k = 0; k < 50 && !calm(); k++) h.waitMs(100);
		h.tapCells(54, 64);
		h.waitMs(200);
		// colour 4's effect: every plain block of colour 4 clears
		for (Block[] r : bm.blocks) for (Block b : r) {
			assertEquals(b.getColor() == 4 && b.getSkill() == 0, b.isClear());
		}
	}

	@Test
	public void aStoneNeverMatchesNorFalls() {
		// column 0 from the top: 0, 3, a stone of colour 3, 3, then a run of 2s made by the swap;
		// row 2 starts stone, 3, 3
		int[][] d = deal(10, 3, 20, 703, 21, 3, 22, 3, 30, 3, 40, 2, 50, 2, 61, 2, 60, 4);
		bm.init(d);
		assertArrayEquals(d, h.board());
		h.tapCells(60, 61);
		fall();
		int[][] b = h.board();
		assertEquals(703, b[2][0]); // it stays; the blocks above it fall past it
		assertArrayEquals(new int[] { 0, 3, 3 }, new int[] { b[4][0], b[5][0], b[6][0] });
		assertEquals(30, g.getScore());
	}

	/** The board is not d: redealt, the stone at (3,3) kept. */
	void redealt(int[][] d) {
		int[][] b = h.board();
		assertFalse(Arrays.deepEquals(d, b));
		for (int i = 0; i < 49; i++) {
			// Index 24 is (3,3), the only stone. Every other cell is a plain block and none is
			// empty.
			assertEquals(i == 24, b[i / 7][i % 7] / 100 == 7);
			assertTrue(b[i / 7][i % 7] >= 0);
		}
		assertEquals(701, b[3][3]);
	}

	@Test
	public void aBoardWithNoMoveIsRedealtAroundItsStones() {
		int[][] d = deal(33, 701);
		bm.init(d);
		redealt(d);
		bm.init(deal(2, 1, 33, 701)); // one move: (0,0) with (1,0)
		bm.setIceTime(6000); // a swap in a freeze stays; this one leaves no move
		h.tapCells(0, 1);
		h.waitMs(300);
		// After the freeze swap, (0,0) holds 1 and (0,1) holds 0.
		redealt(deal(0, 1, 1, 0, 2, 1, 33, 701));
	}

	int[] tip() throws ReflectiveOperationException {
		// tipPoint is private, so it is read by reflection, and only its first three values are
		// compared.
		bm.tip(true);
		Field f = BlockManager.class.getDeclaredField("tipPoint");
		f.setAccessible(true);
		return Arrays.copyOf((int[]) f.get(bm), 3);
	}

	@Test
	public void theTipShowsTheMove() throws Exception {
		bm.init(deal(4, 3)); // one move: (0,2) with (1,2) makes 3 3 3 along row 0
		assertArrayEquals(new int[] { 1, 2, 2 }, tip());
		assertTrue(bm.isTip());
		h.tapCells(2, 12);
		h.waitMs(300);
		assertTrue(bm.blocks[0][3].isClear());
		assertFalse(bm.isTip());
	}

	@Test
	public void tenEnergyPointsFireTheLava() {
		bm.init(deal(52, 1, 61, 1));
		// Nine points plus the match's one make ten, which spends them all and fires 15 bursts.
		bm.setNengliPoint(9);
		h.tapCells(52, 62);
		h.waitMs(200);
		assertEquals(0, bm.getNengliPoint());
		assertEquals(15, g.fireCount);
		h.waitMs(3000); // 15 bursts, one each 5 frames, burn blocks
		assertEquals(0, g.fireCount);
		assertTrue(g.getScore() > 30);
	}
}
