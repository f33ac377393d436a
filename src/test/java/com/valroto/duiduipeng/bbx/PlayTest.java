/*
 * Plays the app end to end through a Host, one scenario per test. Every step is a tap, drag, wait
 * or dialog button at fixed screen coordinates. Outcomes are checked through the current screen
 * and panel tag, dialog text, log lines and GameRms state. menu waits for the opening to end, and
 * play goes on from there into a running game, so most tests call menu then play.
 */
package com.valroto.duiduipeng.bbx;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valroto.common.Config;
import com.valroto.game.GameRms;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag.TagID;
import com.valroto.game.screen.GameScreen;
import com.valroto.game.screen.GuideScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * One test a use of the app, played through the host as a person would. The
 * gate 1 wall and save and restore are GameScreenRulesTest.gateOneNeedsAPurchase and
 * GameRmsTest.aPausedGameIsSavedAndContinues.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * JUnit builds a new instance for each test, so each test starts from a freshly launched app.
	 */
	private Host h = new Host().launch();

	private boolean logged(String msg) {
		// This searches every log line of the test so far, so an earlier line can also satisfy a
		// check.
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(msg));
	}

	private String dialog() {
		// Returns null when no dialog is showing, otherwise the message text of that dialog.
		return h.dialog() == null ? null : shadowOf(h.dialog()).getMessage().toString();
	}

	private void assertPanel(Class<?> screen, TagID tag) {
		assertEquals(screen, h.screen().getClass());
		// A GameScreen's panel tag is read from the game held by the guide, and any other screen's
		// tag from the guide itself.
		assertEquals(tag, (screen == GameScreen.class ? game() : Config.guide).getPanelTag());
	}

	private GameScreen game() {
		return Config.guide.game;
	}

	private void menu() {
		// Six seconds lets the opening end by itself. At three seconds it still shows, as the
		// opening test checks.
		h.waitMs(6000);
		assertPanel(GuideScreen.class, TagID.MAINMENU);
	}

	/** From the main menu: Start, the two help pages closed, the board grown in. */
	private void play() {
		// Start. The two taps in the middle close the two help pages a fresh game shows, as
		// helpPagesOnAFreshStart checks.
		h.tap(270, 350);
		h.waitMs(3000);
		h.tap(240, 400);
		h.tap(240, 400);
		h.waitMs(4500);
		assertPanel(GameScreen.class, TagID.PLAYING);
	}

	private int count(int item) {
		// Item indices follow the item bar left to right: 0 for the magnifier and 4 for the axe,
		// as the taps at x 64 and 416 show.
		return GameRms.getInstance().getDaojucount()[item];
	}

	@Test
	public void launchShowsTheOpeningWithMusicAndBilling() {
		assertPanel(GuideScreen.class, TagID.STARTANIM);
		assertTrue(SoundsResources.getMusic("gamebg.mp3").isPlaying());
		assertTrue(logged("initializeApp"));
	}

	@Test
	public void openingEndsByADragOverTheAppleOrByItself() {
		h.waitMs(500);
		h.drag(50, 250, 430, 250);
		h.waitMs(800);
		assertPanel(GuideScreen.class, TagID.MAINMENU);

		h.launch();
		h.waitMs(3000);
		assertPanel(GuideScreen.class, TagID.STARTANIM);
		menu();
	}

	@Test
	public void startAndContinueFromTheMainMenu() {
		menu();
		h.tap(270, 430);
		assertEquals("没有存档！", dialog());
		h.press(BUTTON_POSITIVE);

		GameRms.getInstance().setHasSave(true);
		h.waitMs(100);
		h.tap(270, 350);
		assertEquals("确定要覆盖原来的存档吗？", dialog());
		h.press(BUTTON_NEGATIVE);
		h.waitMs(2000);
		assertPanel(GuideScreen.class, TagID.MAINMENU);
		assertTrue(GameRms.getInstance().isHasSave());
		h.tap(270, 350);
		h.press(BUTTON_POSITIVE);
		assertFalse(GameRms.getInstance().isHasSave());
		h.waitMs(3500);
		assertPanel(GameScreen.class, TagID.PLAYING);
	}

	@Test
	public void shopShowsAnItemAndBuyingIsUnpaid() {
		menu();
		h.tap(270, 510);
		h.waitMs(1500);
		assertPanel(GuideScreen.class, TagID.SHOP);
		h.tap(370, 400);
		h.waitMs(100);
		assertTrue(Config.guide.gameInfo.getCurrDaojuInfo().contains("神斧"));
		assertEquals("当前数量：1", Config.guide.gameInfo.getDaojuCountInfo());
		h.tap(40, 732);
		assertTrue(logged("doBilling 006: unpaid"));
		assertEquals(1, count(4));
		h.tap(440, 732);
		assertPanel(GuideScreen.class, TagID.MAINMENU);
	}

	@Test
	public void communityRecommendMoreAndExit() {
		menu();
		h.tap(270, 590);
		assertTrue(logged("launchGameCommunity"));
		h.tap(270, 670);
		assertTrue(logged("launchGameRecommend"));
		h.tap(270, 750);
		assertTrue(logged("viewMoreGames"));
		h.tap(450, 750);
		h.press(BUTTON_NEGATIVE);
		assertFalse(h.activity.isFinishing());
		h.back();
		h.press(BUTTON_POSITIVE);
		assertTrue(logged("exit"));
		assertTrue(h.activity.isFinishing());
	}

	@Test
	public void optionsPanelRankMusicAndSound() {
		menu();
		h.tap(50, 750);
		h.waitMs(300);
		h.tap(50, 370);
		h.waitMs(1500);
		assertPanel(GuideScreen.class, TagID.MAINMENU);
		h.tap(50, 750);
		h.waitMs(500);
		h.tap(50, 510);
		assertFalse(SoundsResources.getMusic("gamebg.mp3").isPlaying());
		h.tap(50, 510);
		assertTrue(SoundsResources.getMusic("gamebg.mp3").isPlaying());
		h.tap(50, 440);
		assertFalse(SoundsResources.soundOpen);
		h.tap(50, 370);
		h.waitMs(1500);
		assertPanel(GuideScreen.class, TagID.RANK);
		h.tap(440, 732);
		h.waitMs(500);
		h.tap(50, 580);
		h.waitMs(1500);
		assertPanel(GuideScreen.class, TagID.HELP);
	}

	@Test
	public void helpPagesOnAFreshStart() {
		menu();
		h.tap(270, 350);
		h.waitMs(3000);
		assertTrue(game().isHelp());
		h.tap(240, 400);
		assertTrue(game().isHelp());
		h.tap(240, 400);
		assertFalse(game().isHelp());
	}

	@Test
	public void aSwapThatMatchesClearsAndScores() {
		menu();
		play();
		int[] move = Moves.find(h.board());
		// A cell's centre is x 47 + 64 * column and y 222 + 65 * row. For example, cell (2,3) is
		// tapped at (239,352).
		h.tap(47 + 64 * move[1], 222 + 65 * move[0]);
		h.tap(47 + 64 * move[3], 222 + 65 * move[2]);
		h.waitMs(2000);
		assertTrue(game().getScore() > 0);
		// The clock starts at 150000 ms and has run during the wait.
		assertTrue(game().getRemainTime() < 150000);
	}

	@Test
	public void itemsInPlay() {
		menu();
		play();
		h.tap(64, 750);
		assertTrue(game().blockManager.isTip());
		assertEquals(0, count(0));
		// The axe at x 416 fails on a board with no stone and leaves its count at 1.
		h.tap(416, 750);
		assertEquals("没有找到木头,使用失败！", dialog());
		h.press(BUTTON_POSITIVE);
		assertEquals(1, count(4));
		game().setRemainTime(60000);
		h.tap(152, 750); // +10 s adds ten seconds, not a full clock
		h.waitMs(1000);
		// Adding 10 s gives 70000, and up to a second of play comes off during the wait, hence the
		// tolerance of 500.
		assertEquals(69500, game().getRemainTime(), 500);
		h.tap(64, 750);
		assertTrue(logged("doBilling 002: unpaid"));
		assertFalse(Config.isPause());
	}

	@Test
	public void nearTheTargetOnlyTheLavaItemGoesOn() {
		menu();
		play();
		// A score of 900 is near the first target of 1000, which shows the tip and holds the
		// clock.
		game().addScore(900);
		h.waitMs(100);
		assertTrue(game().isShowUserTip);
		long time = game().getRemainTime();
		h.waitMs(1000);
		assertEquals(time, game().getRemainTime());
		// The freeze at x 240 is refused while the tip shows: the pause stays on and its count
		// stays 1.
		h.tap(240, 750);
		assertTrue(Config.isPause());
		assertFalse(game().blockManager.isIceTime());
		assertEquals(1, count(2));
		// The lava at x 328 is used, which closes the tip and starts 15 bursts.
		h.tap(328, 750);
		assertFalse(game().isShowUserTip);
		assertFalse(Config.isPause());
		assertEquals(15, game().fireCount);
		assertEquals(0, count(3));
		assertTrue(GameRms.getInstance().isTip() && GameRms.getInstance().isUseDaoJu());
		h.waitMs(500);
		assertFalse(Config.isPause());
	}

	@Test
	public void pauseViewStopsPlayAndItsButtonsWork() {
		menu();
		play();
		// The pause button. Opening the pause view saves the game.
		h.tap(33, 33);
		assertTrue(GameRms.getInstance().isHasSave());
		long time = game().getRemainTime();
		h.waitMs(1000);
		assertEquals(time, game().getRemainTime());
		h.tap(240, 290);
		h.waitMs(100);
		assertPanel(GuideScreen.class, TagID.SHOP);
		h.tap(440, 732);
		h.waitMs(100);
		assertPanel(GameScreen.class, TagID.PLAYING);
		// This tap closes the pause view, since the clock moves again afterwards.
		h.tap(400, 190);
		h.waitMs(1000);
		assertNotEquals(time, game().getRemainTime());
		h.tap(33, 33);
		h.waitMs(100);
		h.tap(240, 540);
		assertPanel(GuideScreen.class, TagID.MAINMENU);
	}

	@Test
	public void timeOutUnpaidEndsTheGame() {
		menu();
		play();
		game().addScore(500);
		// 50 ms runs out within the wait. With the revival unpaid, the game ends with the result
		// panel.
		game().setRemainTime(50);
		h.waitMs(500);
		assertTrue(logged("doBilling 001: unpaid"));
		assertPanel(GameScreen.class, TagID.GAMERESULT);
		assertEquals(500, GameRms.getInstance().getRankData()[0]);
		// A score of 500 pays 6 coins here, the same as the 500 scored in GameRmsTest.
		assertEquals(6, GameRms.getInstance().getMoney());
		assertTrue(GameRms.getInstance().newJilv);
		assertFalse(GameRms.getInstance().isHasSave());
		assertTrue(logged("commitScoreWithRank 0: 500"));
		h.tap(240, 700);
		assertPanel(GuideScreen.class, TagID.MAINMENU);
	}

	@Test
	public void leavingPausesMusicAndComingBackAsks() {
		menu();
		// Leaving pauses the music. Coming back pauses the game and asks for confirmation before
		// play resumes.
		h.leave();
		assertFalse(SoundsResources.getMusic("gamebg.mp3").isPlaying());
		h.comeBack();
		assertEquals("点击确定继续游戏", dialog());
		assertTrue(Config.isPause());
		h.press(BUTTON_POSITIVE);
		assertFalse(Config.isPause());
		assertTrue(SoundsResources.getMusic("gamebg.mp3").isPlaying());
	}
}
