/*
 * Runs a 7x7 match-three board: it builds or restores the grid, turns taps into swaps of adjacent
 * blocks, clears lines of three or more, drops and refills blocks, and draws the board with hints,
 * combo and energy gauges. Each frame, update advances the blocks and then steps the exchangeStep
 * state machine. A swap moves through swapping, check, clear, down and check again until nothing
 * matches and the board is idle. Matches feed score and stars to the scene, a combo counter, an
 * energy gauge that fires a bomb at 10, and a colour-pair bonus picked by eventDaoju. Special
 * blocks made from long lines clear rows, columns or 3x3 areas when they vanish.
 */
package com.valroto.game.base;

import com.valroto.common.BaseCanvas;
import com.valroto.common.CTool;
import com.valroto.game.GameRms;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag;
import com.valroto.game.screen.GameScreen;

import java.util.Vector;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimer;
import org.loon.framework.android.game.core.timer.LTimerContext;

public class BlockManager {
	public static final int baseScore = 10;
	public static final int B_WIDTH = 64;// 方格的宽
	public static final int B_HEIGHT = 65;// 方格的高
	public static final int StartX = 47;
	public static final int StartY = 222;
	public static final int B_HROW = 7; // 行
	public static final int B_VROW = 7; // 列
	/**
	 * Values of exchangeStep. E_null is idle and the only step in which touchDown accepts taps;
	 * E_huhuan waits for a swap to finish; E_check scans for lines; E_clear waits for clear
	 * animations; E_down waits for falling blocks and then refills.
	 */
	private static final byte E_null = 0; // 无状态，可交换
	private static final byte E_huhuan = 1; // 正在交换，
	private static final byte E_clear = 4;
	private static final byte E_down = 3;
	private static final byte E_check = 6;

	private Block endBlock = null; // 结束点
	private Block startBlock = null;// 起始

	/**
	 * Indexed [row][column]; a null entry is an empty cell waiting for fallDown or replenish.
	 */
	Block[][] blocks = null;
	private boolean gameResult = false;
	private boolean gameOver = false;
	private int remainBlock = 0; // 剩余的数量
	private int remainBlockClearCount = 0;// 方块清除数目
	/**
	 * Indicator for the colour of the last match; a second match of the same colour triggers
	 * eventDaoju and resets it to null.
	 */
	private Block blockActive = null;
	GameRms gRms = GameRms.getInstance();
	StarManager starManager = null;
	/**
	 * Clear effects that draw behind and in front of the blocks; each is dropped once isOver
	 * reports true.
	 */
	Vector<ClearAnim> vClearAnim = new Vector<ClearAnim>();
	/**
	 * Remaining ice time, counted down by update; while positive, swaps are kept without checking
	 * for lines.
	 */
	private long iceTime = 0;
	GameScreen scene;
	LTimer timer = new LTimer(200);
	/**
	 * Set again on every updateBlock; true while any block still waits to appear.
	 */
	public boolean timeStop = false;

	/**
	 * Number of matches in the current chain; a player swap starts it, and E_check adds to it only
	 * when a chain is already running.
	 */
	private int comboCount = 0;
	/**
	 * Time spent idle in E_null; each time it passes 2000, one energy point is lost and the timer
	 * restarts.
	 */
	private long nengliTime = 0;

	private int comboAnim = 0;
	Block bombBlock = null;
	private int bombIndex = 0;
	/**
	 * Energy gauge from 0 to 9; reaching 10 fires a bomb and starts again at 0.
	 */
	private int nengliPoint = 0;

	public BlockManager(GameScreen scene) {
		this.scene = scene;
		starManager = StarManager.starManager;
	}

	/**
	 * Codes in data are read as in getBlockData: -1 is empty, values under 10 are a colour alone,
	 * larger values carry the skill in the hundreds and the colour in the last digit, so 305 gives
	 * colour 5 and skill 3.
	 */
	public void init(int[][] data) {
		blocks = new Block[B_HROW][B_VROW];
		starManager.init();
		gameOver = false;
		gameResult = false;

		bombBlock = null;
		blockActive = null;
		endBlock = null; // 结束点
		startBlock = null;// 起始
		if (data == null) {
			for (int i = 0; i < blocks.length; i++) {
				for (int j = 0; j < blocks[i].length; j++) {
					blocks[i][j] = getRandomBlock(i, j);
					blocks[i][j].setScale(1.0f);
				}
			}
		} else {
			for (int i = 0; i < blocks.length; i++) {
				for (int j = 0; j < blocks[i].length; j++) {
					if (data[i][j] != -1) {
						if (data[i][j] < 10) {
							blocks[i][j] = new Block(data[i][j], i, j);
						} else {
							blocks[i][j] = new Block(data[i][j] % 10, i, j);
							blocks[i][j].changeSkill(data[i][j] / 100);
						}
					}

					if (blocks[i][j] != null) {
						blocks[i][j].setScale(1.0f);
					}
				}
			}
		}
		// Enters E_check and loops the two update passes with a null context until the board is
		// idle, so lines already on the new board clear at once; updateBlock adds no score or
		// stars when the context is null.
		setTipPoint(null);
		setEStep(E_check);
		while (exchangeStep != E_null) {
			updateBlock(null);
			updateExchange(null);
		}
		comboAnim = 0;
		comboCount = 0;
		
		// A board with no possible move is replaced by resetFlash.
		if(tipPoint==null&&!hasXiaodian()){
			resetFlash();
		}

	}

	/**
	 * Number of colours grows with the gate: below 2 gives 4, 2 to 5 gives 5, 6 and 7 give 6, 8
	 * and above give 7; the value is the upper bound passed to CTool.getRandomAbs.
	 */
	private int getRandomId() {
		int i = 6;
		if (scene.getGate() < 2) {
			i = 4;
		} else if (scene.getGate() < 6) {
			i = 5;
		} else if (scene.getGate() >= 8) {
			i = 7;
		}
		return i;
	}

	private Block getRandomBlock(int i, int j) {
		return new Block(CTool.getRandomAbs(0, getRandomId()), i, j);
	}

	/**
	 * Blocks start small and wait (49 - SHOWNO) * 80 before showing: the centre cell (SHOWNO 48)
	 * waits 80, the corner (0,0) waits 3920, so the spiral unwinds from the centre outward.
	 */
	public void start() {
		for (int i = 0; i < blocks.length; i++) {
			for (int j = 0; j < blocks[i].length; j++) {
				// a board saved while blocks fell has empty cells; play refills them
				if (blocks[i][j] != null) {
					blocks[i][j].setScale(0.1f);
					blocks[i][j].setShowWaitTime((49 - SHOWNO[i][j]) * 80);
				}
			}
		}
		blockActive = null;
	}

	public static int getY(int i) {
		return StartY + i * B_HEIGHT;
	}

	public static int getX(int j) {
		return StartX + j * B_WIDTH;
	}

	/**
	 * Blocks must update before the exchange step so that cells emptied this frame are seen as
	 * null. When ice time runs out the board returns to E_check so lines formed during the freeze
	 * clear.
	 */
	public void update(LTimerContext c) {
		scene.gameInfo.update(c.timeSinceLastUpdate);
		if (blockActive != null) {
			blockActive.update(c);
		}
		updateBlock(c);
		updateExchange(c);

		if (isIceTime()) {
			iceTime -= c.timeSinceLastUpdate;
			if (!isIceTime()) {
				setEStep(E_check);
			}
		}
	}

	/**
	 * A block that has turned invisible fires its skill and leaves a null cell; once the board is
	 * idle, any null cell switches the step to E_down.
	 */
	private void updateBlock(LTimerContext c) {
		timeStop = false;
		boolean hasnull = false;
		for (int i = 0; i < blocks.length; i++) {
			for (int j = 0; j < blocks[i].length; j++) {
				if (blocks[i][j] != null) {

					blocks[i][j].update(c);
					if (!blocks[i][j].isVisible()) {
						eventSkill(i, j, blocks[i][j].getSkill());
						if (c != null) {
							scene.addScore(blocks[i][j].getScore());
							StarManager.starManager.addStar(blocks[i][j]);
						}
						hasnull = true;
						blocks[i][j] = null;
					} else {
						if (blocks[i][j].showWaitTime > 0) {
							timeStop = true;
						}
					}

				} else {
					hasnull = true;
				}
			}
		}
		if (hasnull && exchangeStep == E_null) {
			setEStep(E_down);
		}
	}

	/**
	 * The E_huhuan, E_down, E_check and E_clear cases return early while any block is still
	 * moving, clearing or not selectable, so the step waits across frames until the animations
	 * end.
	 */
	private void updateExchange(LTimerContext c) {
		System.out.println("exchangeStep=" + exchangeStep);
		switch (exchangeStep) {
		case E_null:// 程序可设计的触摸
			if (c != null) {
				nengliTime = nengliTime + c.timeSinceLastUpdate;
				if (nengliTime > 2000) {
					addNengliPoint(-1);
				}
			}
			break;
		case E_huhuan:
			if (startBlock.isMoveOver() && endBlock.isMoveOver()) {
				comboCount = 0;
				tip(false);
				// During ice time the swap stands even without a line; it is checked when the ice
				// ends.
				if (isIceTime()) {
					setEStep(E_null);
				} else {
					// With no line, the same exchange is run again to move both blocks back.
					if (!eventCheck(startBlock, endBlock)) {
						exchangeBlock(startBlock.getCi(), startBlock.getCj(), endBlock.getCi(), endBlock.getCj());
						startBlock.setFocus(false);
						endBlock.setFocus(false);
						startBlock = null;
						endBlock = null;
						setEStep(E_null);
					} else {
						addNengliPoint(1);
						addComboCount();
						setEStep(E_clear);
					}
				}
			}
			break;
		case E_down:
			for (int i = 6; i >= 0; i--) {
				for (int j = 0; j < B_VROW; j++) {
					Block btmp = getBlock(i, j);
					if (btmp != null) {
						if (!btmp.isMoveOver()) {
							return;
						}
					}
				}
			}
			replenish();
			setEStep(E_check);
			// the refilled board is checked right away
		case E_check:
			// Every block is checked with eventCheck, so all lines on the board clear in one pass.
			for (int i = 6; i >= 0; i--) {
				for (int j = 0; j < B_VROW; j++) {
					if (blocks[i][j] != null && !blocks[i][j].isCanSelect()) {
						return;
					}
				}
			}
			boolean clear = false;
			for (int i = 6; i >= 0; i--) {
				for (int j = 0; j < B_VROW; j++) {
					if (blocks[i][j] != null && eventCheck(blocks[i][j])) {
						clear = true;
					}
				}
			}
			if (clear) {
				if (comboCount > 0) {
					addComboCount();
				}
				setEStep(E_clear);
			} else {
				setEStep(E_null);
			}
			break;
		case E_clear: // 方块删除

			for (int i = 6; i >= 0; i--) {
				for (int j = 0; j < B_VROW; j++) {
					Block btmp = getBlock(i, j);
					if (btmp != null) {
						if (btmp.isClear()) {
							return;
						}
					}
				}
			}

			if (scene.getPanelTag() == Tag.TagID.PLAYING) {
				SoundsResources.playSound("clear.mp3", 0);
			}
			fallDown();
			setEStep(E_down);
			break;
		}
		
		// The early returns above skip this, so a dead board is only reshuffled in a frame where
		// the step ran to its end.
		if(scene.getPanelTag() == Tag.TagID.PLAYING&&tipPoint==null&&!hasXiaodian()){
			resetFlash();
		}
	}

	/**
	 * Clamps the gauge at 0 on the low side and resets the idle timer, so both gains and losses
	 * restart the 2000 count.
	 */
	private void addNengliPoint(int i) {
		nengliTime = 0;
		nengliPoint = nengliPoint + i;
		if (nengliPoint >= 10) {
			nengliPoint = 0;
			scene.fireBomb();
		} else {
			if (nengliPoint < 0) {
				nengliPoint = 0;
			}
		}
	}

	private void addComboCount() {
		comboCount++;
		// Frames the combo banner stays on screen; drawCombo counts it down.
		comboAnim = 20;
	}

	/**
	 * Replaces every block except those with skill 7, which stay where they are, then rechecks the
	 * board for lines.
	 */
	public void resetFlash() {
		for (int i = 0; i < B_HROW; i++) {
			for (int j = 0; j < B_VROW; j++) {
				if (blocks[i][j] != null) {
					if (blocks[i][j].getSkill() != 7) {
						blocks[i][j] = getRandomBlock(i, j);
					}
				}
			}
		}
		comboAnim = 0;
		comboCount = 0;
		setEStep(E_check);
	}

	/**
	 * Bonus grows with the square of the count: 4 gives 80, 6 gives 180.
	 */
	public int getJiangliScore(int count) {
		return count * count * 5;
	}

	/**
	 * Shuffles the existing blocks over the occupied cells: each occupied cell, row by row, takes
	 * a random block from the pool, which is then removed. Empty cells stay empty.
	 */
	private void replacement() {
		Vector<Block> vpos = new Vector<Block>();
		for (int i = 0; i < blocks.length; i++) {
			for (int j = 0; j < blocks[i].length; j++) {
				if (blocks[i][j] != null) {
					vpos.add(blocks[i][j]);
				}
			}
		}

		for (int i = 0; i < blocks.length; i++) {
			for (int j = 0; j < blocks[i].length; j++) {
				if (blocks[i][j] != null) {
					Block tmp = vpos.elementAt(LSystem.getRandom(0, vpos.size() - 1));
					blocks[i][j] = tmp;
					blocks[i][j].setCi(i);
					blocks[i][j].setCj(j);
					vpos.remove(tmp);
				}
			}
		}
	}

	private void addBomb(int i, int j) {
		bombBlock = blocks[i][j];
		blocks[i][j] = null;
		bombIndex = 0;
	}

	/**
	 * Item 0 shuffles the board and item 1 is only used up; both return -1 to show the item was
	 * handled, and any other index is returned to the caller unchanged.
	 */
	public int checkUseDaoju(int index) {

		switch (index) {
		case 0:
			scene.gameInfo.mydaoju[scene.gameInfo.getSelectDaoju()].use();
			gRms.useDaoju(index);
			replacement();
			scene.gameInfo.focusDaoju(-1);
			return -1;
		case 1:
			scene.gameInfo.mydaoju[scene.gameInfo.getSelectDaoju()].use();
			gRms.useDaoju(index);
			scene.gameInfo.focusDaoju(-1);
			return -1;
		default:
			return index;
		}

	}

	/**
	 * Encodes each cell as skill * 100 + colour, or -1 when empty, the form init reads back.
	 */
	public int[][] getBlockData() {
		int[][] data = new int[B_HROW][B_VROW];
		for (int i = 0; i < blocks.length; i++) {
			for (int j = 0; j < blocks[i].length; j++) {
				if (blocks[i][j] == null) {
					data[i][j] = -1;
				} else {
					data[i][j] = blocks[i][j].getSkill() * 100 + blocks[i][j].getColor();
				}
			}
		}
		return data;
	}

	/**
	 * Draw order sets the layers: ice overlays, back halves of clear effects, blocks, the colour
	 * indicator, hint and energy gauge, combo banner, then front halves of clear effects.
	 */
	public void draw(LGraphics g) {

		if (isIceTime()) {
			CTool.draw(g, "bingzhu.png", 0, 65, 20);
			CTool.draw(g, "bingzhu1.png", 0, BaseCanvas.LHEIGHT, 36);
		}

		int size = vClearAnim.size();
		for (int i = 0; i < size; i++) {
			ClearAnim anim = vClearAnim.elementAt(i);
			anim.drawBack(g);
			// Removing an item while walking the list, so the index and the size both step back by
			// one.
			if (anim.isOver()) {
				vClearAnim.removeElementAt(i);
				i--;
				size--;
			}
		}
		for (int i = 0; i < blocks.length; i++) {
			for (int j = 0; j < blocks[i].length; j++) {
				if (blocks[i][j] != null) {
					blocks[i][j].draw(g);
				}
			}
		}

		if (blockActive != null) {
			blockActive.draw(g);
		}

		drawDaojuXiaoguo(g);

		drawCombo(g);

		size = vClearAnim.size();
		for (int i = 0; i < size; i++) {
			ClearAnim anim = vClearAnim.elementAt(i);
			anim.drawFront(g);
			if (anim.isOver()) {
				vClearAnim.removeElementAt(i);
				i--;
				size--;
			}
		}

	}

	/**
	 * Frame counter behind the hint's wobble; (fztipFlag / 2) % 2 flips between 0 and 1 every two
	 * frames.
	 */
	private int fztipFlag = 0;
	/**
	 * Hint from hasXiaodian: row, column and direction (1 for the pair to the right, 2 for the
	 * pair above); null means no hint has been computed.
	 */
	private int[] tipPoint = null;
	private byte exchangeStep = 0;
	private boolean tip = false;
	private int tipAnim = 0;

	/**
	 * The hint shows only while idle and after tip(true). Horizontal hints are drawn at getX +
	 * B_WIDTH / 2, the edge between the two cells; vertical ones at getY - B_HEIGHT / 2.
	 */
	private void drawDaojuXiaoguo(LGraphics g) {
		if (exchangeStep == E_null && tip && tipPoint != null) {
			LImage img = CTool.getImage("qiu/fzts.png");
			int cw = img.getWidth() / 4;
			int ch = img.getHeight();
			int x, y;
			switch (tipPoint[2]) {
			case 0:
				x = BlockManager.getX(tipPoint[1]);
				y = BlockManager.getY(tipPoint[0]);
				CTool.draw(g, img, 0, 0, cw, ch, 0, x, y + (fztipFlag / 2) % 2, 33);
				break;
			case 1:
				if (tipAnim > 0) {
					tipAnim--;
					// Scale tipAnim / 20 shrinks from 2.5 as tipAnim counts down from 50.
					CTool.drawScale(g, CTool.getImage("qiu/tip.png"),
							BlockManager.getX(tipPoint[1]) + BlockManager.B_WIDTH / 2, BlockManager.getY(tipPoint[0]),
							tipAnim / 20f, 3);
				}
				x = BlockManager.getX(tipPoint[1]) + BlockManager.B_WIDTH / 2;
				CTool.draw(g, img, cw * 2, 0, cw, ch, 0, x - (fztipFlag / 2) % 2, BlockManager.getY(tipPoint[0]),
						10);
				x = BlockManager.getX(tipPoint[1]) + BlockManager.B_WIDTH / 2;
				CTool.draw(g, img, cw * 3, 0, cw, ch, 0, x + (fztipFlag / 2) % 2, BlockManager.getY(tipPoint[0]),
						6);
				break;
			case 2:
				if (tipAnim > 0) {
					tipAnim--;
					CTool.drawScale(g, CTool.getImage("qiu/tip.png"), BlockManager.getX(tipPoint[1]),
							BlockManager.getY(tipPoint[0]) - BlockManager.B_HEIGHT / 2, tipAnim / 20f,
							3);
				}
				CTool.draw(g, img, 0, 0, cw, ch, 0, BlockManager.getX(tipPoint[1]),
						BlockManager.getY(tipPoint[0]) - BlockManager.B_HEIGHT / 2 - (fztipFlag / 2) % 2,
						33);

				CTool.draw(g, img, cw, 0, cw, ch, 0, BlockManager.getX(tipPoint[1]),
						BlockManager.getY(tipPoint[0]) - BlockManager.B_HEIGHT / 2 + (fztipFlag / 2) % 2,
						17);
				break;
			}
			fztipFlag++;
			if (fztipFlag > 100) {
				fztipFlag = 0;
			}

		}

		drawNengliangPoint(g);

	}

	public int getNengliPoint() {
		return nengliPoint;
	}

	public void setNengliPoint(int nengliPoint) {
		this.nengliPoint = nengliPoint;
	}

	/**
	 * Ten pips spaced 40 apart from x = 60. While the scene's fireCount is positive, all ten light
	 * on frames where the random draw is below 50. Otherwise the current points light on such
	 * frames, so the gauge flickers.
	 */
	private void drawNengliangPoint(LGraphics g) {
		int cy = GameScreen.VibrationY + 180;
		int cx = 60;
		int cw = 40;
		int tmpcount = 0;
		if (scene.fireCount > 0) {
			if (CTool.getRandomAbs(0, 100) < 50) {// 闪动
				tmpcount = 10;
			}
		} else if (CTool.getRandomAbs(0, 100) < 50) {
			tmpcount = this.nengliPoint;
		}

		for (int i = 0; i < 10; i++) {
			if (i < tmpcount) {
				CTool.draw(g, "qiu/nengli1.png", cx, cy, 3);
			} else {
				CTool.draw(g, "qiu/nengli0.png", cx, cy, 3);
			}
			cx = cx + cw;
		}

	}

	private void drawCombo(LGraphics g) {
		if (comboAnim > 0 && comboCount > 1) {
			comboAnim--;
			int cx = 330;
			int cy = 300;
			CTool.draw(g, "combobg.png", cx, cy, 3);
			CTool.draw(g, "combo_str.png", 300, cy, 6);
			CTool.DrawNum(g, CTool.getImage("combo_num.png"), false, comboCount, 300, cy,
					10);
		}

	}

	/**
	 * Cell index is (x - 16) / 64 and (y - 191) / 65; because integer division truncates toward
	 * zero, taps up to one cell left of or above the grid also map to index 0. The first tap
	 * selects a block. A second tap on an adjacent selectable block swaps and enters E_huhuan; any
	 * other tap on a different block drops the selection. Taps on stones are ignored.
	 */
	public boolean touchDown(int x, int y) {
		if (exchangeStep == E_null) {
			// cells are drawn centred on getX/getY, so the grid starts half a cell earlier
			int cj = (x - 15 - 1) / B_WIDTH;
			int ci = (y - 190 - 1) / B_HEIGHT;
			if (ci >= 0 && cj >= 0 && ci < B_HROW && cj < B_VROW && blocks[ci][cj] != null
					&& !blocks[ci][cj].isStone()) {

				if (startBlock == null) {
					SoundsResources.playSound("select.wav", 0);
					blocks[ci][cj].setFocus(true);
					startBlock = blocks[ci][cj];
					return true;
				} else {
					if (!startBlock.equals(blocks[ci][cj])) {
						if (checkExchange(ci, cj, startBlock.getCi(), startBlock.getCj())) {
							startBlock.setFocus(false);
							endBlock = blocks[ci][cj];
							exchangeBlock(ci, cj, startBlock.getCi(), startBlock.getCj());
							setEStep(E_huhuan);
						} else {
							startBlock.setFocus(false);
							startBlock = null;
						}
					}
					return true;
				}

			}
		}
		return false;

	}

	private void executeChange(int ci, int cj) {
		if (bombBlock != null) {

			if (checkExchange(ci, cj, bombBlock.getCi(), bombBlock.getCj())) {
				exchangeBlock(ci, cj, bombBlock.getCi(), bombBlock.getCj());
			}
		}
	}

	/**
	 * Starts the move animations and swaps the array entries; calling it twice with the same cells
	 * restores the board.
	 */
	private void exchangeBlock(int ci, int cj, int ci2, int cj2) {

		blocks[ci][cj].moveCiCj(ci2, cj2);
		blocks[ci2][cj2].moveCiCj(ci, cj);
		Block b = blocks[ci][cj];
		blocks[ci][cj] = blocks[ci2][cj2];
		blocks[ci2][cj2] = b;

	}

	/**
	 * True only when both cells hold selectable blocks and sit exactly one step apart in a row or
	 * column, never diagonally.
	 */
	private boolean checkExchange(int i0, int j0, int i1, int j1) {
		if (getBlock(i0, j0) == null || getBlock(i1, j1) == null) {
			return false;
		}
		if (getBlock(i0, j0).isCanSelect() && getBlock(i1, j1).isCanSelect()) {

			if (Math.abs(i0 - i1) + Math.abs(j0 - j1) == 1) {
				return true;
			}

		}

		return false;
	}

	/**
	 * R holds counts from getRR. A vertical run needs R[0] + R[1] >= 2, that is 3 in a line
	 * including the centre, and each cleared block scores comboCount * 10 + 10 (30 at combo 2). A
	 * cross that clears both ways also offers the combined count to createDaoju.
	 */
	private boolean executeRR(int[] R, int i, int j, boolean heise) {
		int hasXiao = 0;
		if (R[0] + R[1] >= 2) {
			for (int k = i - R[0]; k <= R[1] + i; k++) {
				getBlock(k, j).clear(comboCount * 10 + 10, false);
			}
			createDaoju(R[0] + R[1], R[4], i, j, true);
			hasXiao++;
		}

		if (R[2] + R[3] >= 2) {
			for (int k = j - R[2]; k <= R[3] + j; k++) {
				getBlock(i, k).clear(comboCount * 10 + 10, false);
			}
			createDaoju(R[2] + R[3], R[4], i, j, false);
			hasXiao++;
		}
		if (hasXiao == 2) {
			createDaoju(R[0] + R[1] + R[2] + R[3], R[4], i, j, false);
		}

		return hasXiao > 0;
	}

	/**
	 * Skill 3 clears the column, 2 the row, 4 both, 1 the 3x3 square around the cell. The value
	 * clear returns is fed back in as the skill argument, so a special block caught in the sweep
	 * fires in the same call.
	 */
	private void eventSkill(int ci, int cj, int skill) {

		switch (skill) {
		case 3:
			for (int i = 0; i < B_HROW; i++) {
				if (blocks[i][cj] != null && blocks[i][cj].isCanSelect() && !blocks[i][cj].isStone()) {
					eventSkill(i, cj, blocks[i][cj].clear(10, true));
				}
			}
			vClearAnim.addElement(new ClearAnim(skill, ci, cj));

			break;
		case 2:
			for (int j = 0; j < B_VROW; j++) {
				if (blocks[ci][j] != null && blocks[ci][j].isCanSelect() && !blocks[ci][j].isStone()) {
					eventSkill(ci, j, blocks[ci][j].clear(10, true));
				}
			}
			vClearAnim.addElement(new ClearAnim(skill, ci, cj));
			break;
		case 4:
			for (int j = 0; j < B_VROW; j++) {
				if (blocks[ci][j] != null && blocks[ci][j].isCanSelect() && !blocks[ci][j].isStone()) {
					eventSkill(ci, j, blocks[ci][j].clear(10, true));
				}
			}
			vClearAnim.addElement(new ClearAnim(2, ci, cj));

			for (int i = 0; i < B_HROW; i++) {
				if (blocks[i][cj] != null && blocks[i][cj].isCanSelect() && !blocks[i][cj].isStone()) {
					eventSkill(i, cj, blocks[i][cj].clear(10, true));
				}
			}
			vClearAnim.addElement(new ClearAnim(3, ci, cj));

			break;
		case 1:
			int[] data = getZhaPoint(ci, cj);
			// getZhaPoint can return cells off the board at edges, hence the bounds check on each
			// pair.
			for (int i = 0; i < data.length; i = i + 2) {
				if (data[i] >= 0 && data[i] < B_HROW && data[i + 1] >= 0 && data[i + 1] < B_VROW
						&& blocks[data[i]][data[i + 1]] != null && blocks[data[i]][data[i + 1]].isCanSelect()
						&& !blocks[data[i]][data[i + 1]].isStone()) {
					eventSkill(data[i], data[i + 1], blocks[data[i]][data[i + 1]].clear(10, false));
				}
			}

			vClearAnim.addElement(new ClearAnim(skill, ci, cj));

			break;
		case 5:

			break;
		}

	}

	private Block getBlock(int i, int j) {
		if (blocks != null && i >= 0 && i < B_HROW && j >= 0 && j < B_VROW) {
			return blocks[i][j];
		}
		return null;
	}

	/**
	 * count is the number of matching neighbours, not counting the centre: 3 (four in a line)
	 * gives skill 3 for a vertical line and 2 for a horizontal one, 4 gives skill 4. Cells whose
	 * skill is already above 0 are left as they are.
	 */
	private void createDaoju(int count, int color, int posx, int posy, boolean shu) {
		if (scene.getPanelTag() != Tag.TagID.PLAYING) {
			return;
		}
		// 在特定的位置生成道具
		if (blocks[posx][posy].getSkill() <= 0) {
			if (count >= 3) {

				if (count == 3) {
					if (shu) {
						blocks[posx][posy].changeSkill(3);
					} else {
						blocks[posx][posy].changeSkill(2);
					}
				} else if (count == 4) {
					blocks[posx][posy].changeSkill(4);
				}

			}
		}

	}

	/**
	 * Checks both swapped blocks at their new cells, so a line through either one counts.
	 */
	private boolean eventCheck(Block b0, Block b1) {
		boolean hasxiao = false;
		int ci0 = b0.getCi();
		int cj0 = b0.getCj();
		int ci1 = b1.getCi();
		int cj1 = b1.getCj();

		int[] result1 = getRR(ci0, cj0);
		if (executeRR(result1, ci0, cj0, false)) {

			setBlockActive(b0);
			hasxiao = true;
		}

		result1 = getRR(ci1, cj1);

		if (executeRR(result1, ci1, cj1, false)) {
			setBlockActive(b1);
			hasxiao = true;
		}
		return hasxiao;
	}

	/**
	 * The indicator block sits at (70, 124). Matching the same colour twice in a row fires
	 * eventDaoju; any other colour just replaces the indicator.
	 */
	private void setBlockActive(Block block) {
		if (blockActive == null || block.getColor() != blockActive.getColor()) {
			blockActive = new Block(block.getColor(), 0, 0);
			blockActive.setX(70);
			blockActive.setY(124);
			blockActive.setFocus(true);
		} else {
			eventDaoju(block);
			blockActive = null;
		}

	}

	/**
	 * Effect by colour: 0 gives skill 1 to up to two plain blocks of colour 0; 1 clears the 3x3
	 * around the centre; 2 adds 10000 remaining time; 3 freezes for 6000; 4 clears every plain
	 * block that compareClear matches; 5 recolours blocks of colour 5; 6 clears the four 2x2
	 * corner squares.
	 */
	private void eventDaoju(Block block) {
		switch (block.getColor()) {
		case 0:

			int count = 0;
			for (int i = 0; i < blocks.length; i++) {
				for (int j = 0; j < blocks[0].length; j++) {
					if (count < 2 && blocks[i][j].isCanSelect() && blocks[i][j].getColor() == block.getColor()
							&& blocks[i][j].getSkill() == 0) {
						blocks[i][j].changeSkill(1);
						count++;
					}
				}
			}
			break;
		case 1:
			int ci = 3;
			int cj = 3;
			int[] data = getZhaPoint(ci, cj);
			for (int i = 0; i < data.length; i = i + 2) {
				Block tmpb = blocks[data[i]][data[i + 1]];
				if (tmpb != null && tmpb.isCanSelect() && tmpb.getSkill() == 0 && !tmpb.isStone()) {
					tmpb.heise();
					tmpb.clear(10, true);
				}
			}
			vClearAnim.addElement(new ClearAnim(6, ci, cj));
			break;
		case 2:
			SoundsResources.playSound("time.mp3", 0);
			addRemainTime(10000);
			break;
		case 3:
			setIceTime(6000);
			break;
		case 4:
			for (int i = 0; i < blocks.length; i++) {
				for (int j = 0; j < blocks[0].length; j++) {
					if (blocks[i][j].isCanSelect() && blocks[i][j].compareClear(block)
							&& blocks[i][j].getSkill() == 0) {
						blocks[i][j].clear(10, false);
					}
				}
			}
			break;
		case 5:
			// Target colour is (5 - r) % 5, so r = 1 gives 4 and r = 4 gives 1.
			int descolor = ((5 - CTool.getRandomAbs(1, 4)) % 5);

			for (int i = 0; i < blocks.length; i++) {
				for (int j = 0; j < blocks[0].length; j++) {
					if (blocks[i][j].isCanSelect() && blocks[i][j].getColor() == block.getColor()
							&& blocks[i][j].getSkill() == 0) {
						blocks[i][j].changeColor(descolor);
					}
				}
			}
			break;
		case 6:
			int ci1 = 3;
			int cj1 = 3;
			for (int i = 0; i < SiJiaoPos.length; i++) {
				Block tmpb = blocks[SiJiaoPos[i][0]][SiJiaoPos[i][1]];
				if (tmpb != null && tmpb.isCanSelect() && tmpb.getSkill() == 0 && !tmpb.isStone()) {
					tmpb.heise();
					blocks[SiJiaoPos[i][0]][SiJiaoPos[i][1]].clear(10, false);
				}
			}
			vClearAnim.addElement(new ClearAnim(5, ci1, cj1));
			break;
		}

	}

	private void addRemainTime(int i) {
		scene.addRemainTime(i, true);
	}

	private boolean eventCheck(Block b0) {
		boolean hasxiao = false;
		if (b0 == null) {
			return false;
		}
		int ci0 = b0.getCi();
		int cj0 = b0.getCj();
		int[] result1 = getRR(ci0, cj0);
		if (executeRR(result1, ci0, cj0, false)) {
			hasxiao = true;
		}

		return hasxiao;
	}

	/**
	 * Returns {up, down, left, right, colour}: how many adjacent blocks in a row match the centre
	 * in each direction. A block that is not selectable gives all zeros. With two equal blocks
	 * above and one below, dic[0] = 2 and dic[1] = 1, a vertical line of four.
	 */
	private int[] getRR(int i, int j) {

		int[] dic = new int[5];
		if (blocks[i][j].isCanSelect()) {
			dic[4] = blocks[i][j].color;
			// up xiaochu
			int t = i;
			int ii, jj;

			while (true) {
				ii = t - 1;
				if (ii >= 0 && getBlock(ii, j) != null && getBlock(ii, j).compareClear(getBlock(i, j))) {
					dic[0]++;
				} else {
					break;
				}
				t = ii;
			}
			// down xiaochu
			t = i;
			while (true) {
				ii = t + 1;
				if (ii <= 6 && getBlock(ii, j) != null && getBlock(ii, j).compareClear(getBlock(i, j))) {
					dic[1]++;
				} else {
					break;
				}
				t = ii;
			}

			// left xiaochu
			t = j;
			while (true) {
				jj = t - 1;
				if (jj >= 0 && getBlock(i, jj) != null && getBlock(i, jj).compareClear(getBlock(i, j))) {
					dic[2]++;
				} else {
					break;
				}
				t = jj;
			}
			// right xiaochu
			t = j;
			while (true) {
				jj = t + 1;
				if (jj <= 6 && getBlock(i, jj) != null && getBlock(i, jj).compareClear(getBlock(i, j))) {
					dic[3]++;
				} else {
					break;
				}
				t = jj;
			}
			return dic;
		}
		return dic;
	}

	public void setTipPoint(int[] tipPoint) {
		this.tipPoint = tipPoint;
	}

	/**
	 * Returns true without a search while any cell is empty, moving or not at full scale, so an
	 * unsettled board is never treated as dead. It then tries each right-hand swap and each upward
	 * swap, undoes it, and stores the first one that makes a line in tipPoint. It returns false
	 * only when no swap works, which leaves tipPoint at zeros.
	 */
	private boolean hasXiaodian() {
		boolean yidong = true;
		for (int i = 6; i >= 0; i--) {
			for (int j = 0; j < B_VROW; j++) {
				if (blocks[i][j] == null || !blocks[i][j].isMoveOver() || blocks[i][j].scale != 1) {
					return yidong;
				}
			}
		}

		tipPoint = new int[4];

		for (int i = 6; i >= 0; i--) {
			for (int j = 0; j < B_VROW; j++) {
				// 左右交换
				if (j < 6 && checkExchange(i, j, i, j + 1)) {
					swap(i, j, i, j + 1);
					int[] result1 = getRR(i, j);
					if (result1[0] + result1[1] >= 2 || result1[2] + result1[3] >= 2) {
						swap(i, j, i, j + 1);
						tipPoint[0] = i;
						tipPoint[1] = j;
						tipPoint[2] = 1;
						return yidong;
					}
					result1 = getRR(i, j + 1);
					if (result1[0] + result1[1] >= 2 || result1[2] + result1[3] >= 2) {
						swap(i, j, i, j + 1);
						tipPoint[0] = i;
						tipPoint[1] = j;
						tipPoint[2] = 1;
						return yidong;
					}
					// 还原
					swap(i, j, i, j + 1);
				}
			}
		}

		for (int j = 0; j < B_VROW; j++) {
			for (int i = 6; i > 0; i--) {
				// 上下交换
				if (checkExchange(i, j, i - 1, j)) {
					swap(i, j, i - 1, j);
					int[] result1 = getRR(i, j);
					if (result1[0] + result1[1] >= 2 || result1[2] + result1[3] >= 2) {
						swap(i, j, i - 1, j);
						tipPoint[0] = i;
						tipPoint[1] = j;
						tipPoint[2] = 2;
						return yidong;
					}
					result1 = getRR(i - 1, j);
					if (result1[0] + result1[1] >= 2 || result1[2] + result1[3] >= 2) {
						swap(i, j, i - 1, j);
						tipPoint[0] = i;
						tipPoint[1] = j;
						tipPoint[2] = 2;
						return yidong;
					}
					// 还原
					swap(i, j, i - 1, j);
				}
			}
		}

		return false;
	}

	/**
	 * Swaps array entries with no animation and no change to the blocks' own coordinates, so trial
	 * swaps leave no visible trace.
	 */
	private void swap(int i0, int j0, int i1, int j1) {

		Block c1 = blocks[i0][j0];
		blocks[i0][j0] = getBlock(i1, j1);
		blocks[i1][j1] = c1;

	}

	/**
	 * Each column is walked from the bottom, counting the empty cells met so far; each block moves
	 * down by that count. Skill 7 blocks do not fall: passing one adds one to the count, so blocks
	 * above jump over it. If the target cell holds a skill 7 block, the count is cut by one and
	 * the same row is tried again. Example: only row 6 empty in a column gives count 1, so every
	 * block from row 5 up drops one row. Returns the largest count seen in any column.
	 */
	private int fallDown() {
		int result = 0;
		for (int j = 6; j >= 0; j--) {
			int count = 0;
			for (int i = 6; i >= 0; i--) {
				if (blocks[i][j] != null) {
					if (count != 0) { // 下落。。。。。。。。。。。。
						if (blocks[i][j].getSkill() == 7) {
							count = count + 1;
						} else {

							if (blocks[i + count][j] != null && blocks[i + count][j].getSkill() == 7) {
								count = count - 1;
								i = i + 1;
							} else {
								blocks[i + count][j] = blocks[i][j];
								blocks[i + count][j].moveCiCj(i + count, j);
								blocks[i][j] = null;
							}
						}
					}
				} else {
					count++;
				}
			}
			if (count > result) {
				result = count;
			}
		}
		return result;
	}

	private void replenish() {

		for (int j = 6; j >= 0; j--) {
			for (int i = 6; i >= 0; i--) {

				if (blocks[i][j] == null) {
					blocks[i][j] = getRandomBlock(i, j);
				}

			}
		}
	}

	/**
	 * Entering E_null also drops the hint and the selection, so a new touch starts clean.
	 */
	private void setEStep(byte bit) {
		exchangeStep = bit;
		if (exchangeStep == E_null) {
			setTipPoint(null);
			if (startBlock != null) {
				startBlock.setFocus(false);
				startBlock = null;
			}
			if (endBlock != null) {
				endBlock.setFocus(false);
				endBlock = null;
			}
		}
	}

	public boolean isIceTime() {
		return iceTime > 0;
	}

	public void setIceTime(long iceTime) {
		this.iceTime = iceTime;
	}

	/**
	 * Nine row and column pairs, flattened in row order, covering the 3x3 square centred on (i,
	 * j); pairs may lie off the board.
	 */
	public int[] getZhaPoint(int i, int j) {
		return new int[] { i - 1, j - 1, i - 1, j, i - 1, j + 1, i, j - 1, i, j, i, j + 1, i + 1, j - 1, i + 1, j,
				i + 1, j + 1 };
	}

	public boolean isTip() {
		return tip;
	}

	/**
	 * Recomputes the hint on each call; showing it starts a 50-frame zoom.
	 */
	public void tip(boolean tip) {
		hasXiaodian();
		if (tip) {
			tipAnim = 50;
		}
		this.tip = tip;
	}

	/**
	 * Picks random cells until it finds a selectable block without skill 7, then turns it to skill
	 * 7; r = 23 gives cell (3, 2).
	 */
	public void createOneStone() {
		int ci, cj;
		while (true) {
			int r = CTool.getRandomAbs(0, B_HROW * B_VROW - 1);
			ci = r / B_HROW;
			cj = r % B_HROW;

			if (blocks[ci][cj] != null && blocks[ci][cj].isCanSelect() && blocks[ci][cj].getSkill() != 7) {
				blocks[ci][cj].changeSkill(7);
				break;
			}
		}

	}

	/**
	 * Tries at most 10 random cells for a selectable block with skill 0; returns false and leaves
	 * fireBomb unchanged if none is found.
	 */
	public boolean fireBomb() {

		int ci, cj;
		for (int count = 0; count < 10; count++) {
			int r = CTool.getRandomAbs(0, B_HROW * B_VROW - 1);

			ci = r / B_HROW;
			cj = r % B_HROW;
			if (blocks[ci][cj] != null && blocks[ci][cj].isCanSelect() && blocks[ci][cj].getSkill() == 0) {
				blocks[ci][cj].fire();
				SoundsResources.playSound("huoshang.mp3", 0);
				fireBomb = true;

				return true;
			}
		}

		return false;
	}

	public boolean fireBomb;

	/**
	 * Clears only the first stone in row order, scoring 20.
	 */
	public boolean clearOneStone() {
		for (int i = 0; i < B_HROW; i++) {
			for (int j = 0; j < B_VROW; j++) {
				if (blocks[i][j] != null && blocks[i][j].isStone()) {
					blocks[i][j].clear(20, true);
					vClearAnim.addElement(new ClearAnim(7, i, j));
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The 2x2 square in each of the four corners, 16 cells in all, cleared by colour effect 6.
	 */
	public static final int[][] SiJiaoPos = new int[][] { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 1, 1 }, { 6, 0 }, { 6, 1 },
			{ 5, 0 }, { 5, 1 }, { 0, 5 }, { 0, 6 }, { 1, 5 }, { 1, 6 }, { 6, 6 }, { 6, 5 }, { 5, 5 }, { 5, 6 }, };

	// spiral order in which the blocks appear at start
	private static final int[][] SHOWNO = { { 0, 1, 2, 3, 4, 5, 6 }, { 23, 24, 25, 26, 27, 28, 7 },
			{ 22, 39, 40, 41, 42, 29, 8 }, { 21, 38, 47, 48, 43, 30, 9 }, { 20, 37, 46, 45, 44, 31, 10 },
			{ 19, 36, 35, 34, 33, 32, 11 }, { 18, 17, 16, 15, 14, 13, 12 }, };

}
