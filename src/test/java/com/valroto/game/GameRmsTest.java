/*
 * Checks what GameRms keeps across games and launches: the ranking, coins, a saved board with its
 * score, clock and energy, and the item counts. continued leaves the app and relaunches it, so a
 * check after it reads data restored from storage. Tests that turn paid billing on rely on unpaid
 * to reset that static flag after each test.
 */
package com.valroto.game;

import static com.valroto.game.base.BoardRulesTest.deal;
import static org.junit.Assert.*;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.valroto.common.Config;
import com.valroto.duiduipeng.bbx.Host;
import com.valroto.game.screen.GameScreen;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The save data: ranking, coins, the saved game and the item counts. */
@RunWith(RobolectricTestRunner.class)
public class GameRmsTest {
	@After
	public void unpaid() {
		GameInterface.setPaidForTest(false);
	}

	/** Leaves the app and starts it anew, then continues the saved game from the main menu. */
	static Host continued(Host h) {
		// Continue is at (270,430). The six seconds reach the main menu and the four let the saved
		// board grow in.
		h.leave();
		h = new Host().launch();
		h.waitMs(6000);
		h.tap(270, 430);
		h.waitMs(4000);
		return h;
	}

	@Test
	public void gameOverRanksTheScoreAndPaysCoins() {
		new Host().launch();
		GameRms r = GameRms.getInstance();
		int[] s = { 300, 500, 400, 500, 100, 200, 600, 50, 70, 0 };
		String record = "++-+--+---";
		// A '+' marks games that reach the best score so far, a tie included. For example, the
		// second 500 is a '+' but the 400 is not.
		for (int k = 0; k < s.length; k++) {
			r.setScore(s[k]);
			r.setGate(2);
			r.setNengliPoint(5);
			r.setHasSave(true);
			r.gameOver(null);
			assertEquals("game " + k, record.charAt(k) == '+', r.newJilv);
		}
		// The ranking is kept sorted from highest to lowest.
		int[] shown = { 600, 500, 500, 400, 300, 200, 100 }; // the rank screen shows the first 7
		assertArrayEquals(shown, Arrays.copyOf(r.getRankData(), 7));
		r = new GameRms(); // read back from storage
		assertArrayEquals(shown, Arrays.copyOf(r.getRankData(), 7));
		assertEquals(30, r.getMoney()); // 3 + 6 + 5 + 6 + 1 + 2 + 7
		assertEquals(0, r.getCurrScore());
		assertEquals(0, r.getGate());
		assertEquals(0, r.getNengliPoint());
		// After gameOver the fields are those of a new game: score, gate and energy 0, a full
		// clock and no saved board.
		assertEquals(150000, r.getRemainTime());
		assertFalse(r.isHasSave());
		assertNull(r.getBlockData());
	}

	@Test
	public void aPausedGameIsSavedAndContinues() {
		Host h = new Host().launch();
		GameScreen g = h.play();
		int[][] d = deal(52, 1, 61, 1, 0, 700, 33, 201, 66, 402); // a stone, two skills
		g.blockManager.init(d);
		g.addScore(120);
		g.blockManager.setNengliPoint(6);
		// Half a second of play makes the saved clock differ from a fresh 150000.
		h.waitMs(500);
		long t = g.getRemainTime();
		h.back(); // the pause view opens and the game is saved
		assertTrue(GameRms.getInstance().isHasSave());
		h = continued(h);
		g = Config.guide.game;
		assertEquals(Tag.TagID.PLAYING, g.getPanelTag());
		assertArrayEquals(d, h.board());
		assertEquals(120, g.getScore());
		assertEquals(t, g.getRemainTime()); // held while the board grows in
		assertEquals(6, g.blockManager.getNengliPoint());
	}

	@Test
	public void aGamePausedWhileBlocksFallContinues() {
		Host h = new Host().launch();
		GameScreen g = h.play();
		g.blockManager.init(deal(52, 1, 61, 1));
		h.tapCells(52, 62);
		// Waits up to 40 frames of 33 ms for the cleared cells to show as -1.
		for (int k = 0; k < 40 && !Arrays.deepToString(h.board()).contains("-1"); k++) h.waitMs(33);
		h.back(); // saved with the cleared cells still empty
		// The run fills row 6, columns 0 to 2. Those columns fall one cell, which leaves their top
		// cells, such as (0,0), empty.
		assertEquals(-1, GameRms.getInstance().getBlockData()[0][0]);
		h = continued(h);
		assertEquals(Tag.TagID.PLAYING, Config.guide.game.getPanelTag());
	}

	@Test
	public void itemCountsStartAtOneAndFollowPurchasesAndUse() {
		Host h = new Host().launch();
		int[] n = { 1, 1, 1, 1, 1, 1 };
		assertArrayEquals(n, GameRms.getInstance().getDaojucount());
		h.waitMs(6000);
		h.tap(270, 510); // the shop
		h.waitMs(1500);
		h.tap(110, 260); // magnifiers
		GameInterface.setPaidForTest(true);
		h.tap(40, 732); // 8 magnifiers
		h.tap(240, 400); // the bundle: 6 each of freeze, lava and axe
		h.tap(40, 732);
		// Magnifiers are 1 + 8 = 9. Freeze, lava and axe are 1 + 6 = 7 each.
		assertArrayEquals(new int[] { 9, 1, 7, 7, 7, 1 }, GameRms.getInstance().getDaojucount());
		h.leave();
		h = new Host().launch();
		GameScreen g = h.play();
		// Item 2 is the freeze. Using it starts the ice time and lowers its count to 6.
		h.tap(64 + 88 * 2, 750); // a freeze
		assertTrue(g.blockManager.isIceTime());
		assertArrayEquals(new int[] { 9, 1, 6, 7, 7, 1 }, GameRms.getInstance().getDaojucount());
	}
}
