/*
 * Checks a game's rules through GameScreen and GameRms after a fresh launch into play: targets and
 * gates, the clock and its refill, items that are refused or used, and purchases. The billing
 * answers unpaid unless setPaidForTest turns it on, and unpaid resets that after each test. The
 * log lines checked by billed record which purchase was asked and how it was answered.
 */
package com.valroto.game.screen;

import static com.valroto.game.base.BoardRulesTest.deal;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.valroto.common.Config;
import com.valroto.duiduipeng.bbx.Host;
import com.valroto.game.GameRms;
import com.valroto.game.Tag.TagID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A game's target, clock, items and purchases; the billing stand-in answers unpaid by default. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenRulesTest {
	Host h;
	GameScreen g;
	GameRms r;

	@Before
	public void play() {
		h = new Host().launch();
		g = h.play();
		r = GameRms.getInstance();
	}

	@After
	public void unpaid() {
		GameInterface.setPaidForTest(false);
	}

	void item(int k) {
		// Item k is tapped at x 64 + 88 * k. For example, k = 3 taps the lava at 328.
		h.tap(64 + 88 * k, 750);
	}

	int stones() {
		int n = 0;
		// A stone is any cell code whose hundreds digit is 7.
		for (int[] row : h.board()) for (int v : row) if (v / 100 == 7) n++;
		return n;
	}

	boolean billed(String s) {
		// Matches the exact GameInterface log line, such as "doBilling 001: paid".
		return ShadowLog.getLogsForTag("GameInterface").stream().anyMatch(l -> l.msg.equals(s));
	}

	@Test
	public void reachingTheTargetRaisesTheGateAndRefillsTheClock() {
		r.setTip(true); // no tip near the target
		g.blockManager.init(deal(52, 1, 61, 1));
		assertEquals(1000, g.getGoldScore());
		assertTrue(g.addScore(1000));
		assertEquals(0, g.getGate()); // raised on the next score
		g.addScore(1500);
		assertEquals(2500, g.getGoldScore());
		g.addScore(2000);
		g.addScore(3000); // no frame ran at gate 1, so no purchase was asked
		assertEquals(3, g.getGate());
		// The targets run 1000, 2500, 4500 and 7000, for gates 0 to 3.
		assertEquals(7000, g.getGoldScore());
		assertEquals(0, stones());
		g.setRemainTime(60000);
		h.tapCells(52, 62); // the match's first block raises gate 4
		h.waitMs(600);
		assertEquals(4, g.getGate());
		// 1000 + 1500 + 2000 + 3000 + 30 for the match's three blocks.
		assertEquals(7530, g.getScore());
		assertEquals(1, stones()); // past gate 3 each gate brings a stone
		item(1); // +10 s during the refill leaves the refill whole
		h.waitMs(4000); // the clock refills to 150 s, a second a frame
		assertTrue(g.getRemainTime() > 145000);
	}

	@Test
	public void whenTheClockRunsOutARevivalIsOffered() {
		g.addScore(1000);
		g.addScore(1500);
		// 1000 + 1500 + 10 scores 2510.
		g.addScore(10); // gate 2 (no frame ran at gate 1)
		GameInterface.setPaidForTest(true);
		g.setRemainTime(1000);
		h.waitMs(6000); // the clock holds while the board grows in
		// paid: the next gate at the target score, a full clock and 5 magnifiers more
		assertTrue(billed("doBilling 001: paid"));
		assertEquals(3, g.getGate());
		// The score is set to gate 2's target of 4500.
		assertEquals(4500, g.getScore());
		assertTrue(g.getRemainTime() > 145000);
		// One magnifier at the start plus 5 from the revival.
		assertEquals(6, r.getDaojucount()[0]);
	}

	@Test
	public void anItemIsRefusedWhileItsEffectIsOn() {
		// magnifier, freeze and lava, each while its effect is on
		g.blockManager.tip(true);
		item(0);
		g.blockManager.setIceTime(6000);
		item(2);
		g.fireBomb();
		item(3);
		item(4); // no stone to cut
		assertEquals("没有找到木头,使用失败！", shadowOf(h.dialog()).getMessage());
		// Neither the refused uses nor the failed axe change any count.
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1 }, r.getDaojucount());
		// Adds a stone at (0,0) for the axe.
		g.blockManager.init(deal(52, 1, 61, 1, 0, 700));
		item(4); // the axe cuts the stone
		assertEquals(0, r.getDaojucount()[4]);
		h.waitMs(1000);
		assertEquals(0, stones());
	}

	@Test
	public void theTipNeverLeavesTheGameWithNoWayOn() {
		int[][] d = deal(52, 1, 61, 1);
		// Adding 200 to every cell makes each one a skill block, so the lava finds nothing to
		// burn.
		for (int[] row : d) for (int j = 0; j < 7; j++) row[j] += 200; // no plain block to burn
		g.blockManager.init(d);
		g.addScore(900);
		g.fireBomb();
		h.waitMs(100);
		assertFalse(g.isShowUserTip); // held while the burst burns
		h.waitMs(3000);
		assertTrue(g.isShowUserTip);
		h.tap(33, 33); // no pause view over the tip, as with Back
		item(3);
		assertFalse(g.isShowUserTip);
		assertFalse(Config.isPause());
	}

	@Test
	public void gateOneNeedsAPurchase() {
		g.addScore(1000);
		// The gate is raised by the score after the target is reached, as in the first test.
		g.addScore(10);
		assertEquals(1, g.getGate());
		h.waitMs(100);
		// unpaid: the game is saved and the main menu shows
		assertTrue(billed("doBilling 000: unpaid"));
		assertSame(Config.guide, h.screen());
		assertEquals(TagID.MAINMENU, Config.guide.getPanelTag());
		assertTrue(r.isHasSave());
		assertEquals(1, r.getGate());
		// 1000 + 10.
		assertEquals(1010, r.getCurrScore());
		// paid on continuing: the game goes on, with 5 magnifiers more
		GameInterface.setPaidForTest(true);
		h.waitMs(1000);
		// Continue from the main menu, where the purchase of gate 1 is asked again.
		h.tap(270, 430);
		h.waitMs(4000);
		assertTrue(billed("doBilling 000: paid"));
		assertSame(g, h.screen());
		assertEquals(TagID.PLAYING, g.getPanelTag());
		assertFalse(Config.isPause());
		assertEquals(1010, g.getScore());
		assertEquals(6, r.getDaojucount()[0]);
	}
}
