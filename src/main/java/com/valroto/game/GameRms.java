/*
 * Keeps the player's saved game state in an Android SharedPreferences file and mirrors it in
 * fields: ranking, coins, current score, level, board cells, remaining time, ability points and
 * item counts. One shared instance loads most of these once when created, and each setter updates
 * its field and commits at once. gamePause copies a running GameScreen into storage and sets the
 * save flag last. gameOver ranks the score, turns it into coins and resets the saved run.
 */
package com.valroto.game;

import android.content.SharedPreferences;

import com.valroto.game.base.BlockManager;
import com.valroto.game.base.Daoju;
import com.valroto.game.screen.GameScreen;

import org.loon.framework.android.game.core.LSystem;

public class GameRms {
	private static GameRms instance = null;
	private SharedPreferences sharedPreferences = null;
	SharedPreferences.Editor editor = null;
	/**
	 * Board cells by [row][column]; -1 marks an empty or unsaved cell, both as the load default
	 * and after setBlock(null).
	 */
	private int[][] blockData = new int[BlockManager.B_HROW][BlockManager.B_VROW];
	/**
	 * The eight best scores in descending order; 0 marks an unused slot.
	 */
	private int[] rankData = new int[8];
	private int[] daojucount = new int[6];// 6种道具的持有数量
	private int gate = 0;
	private int score = 0;
	private int money = 0;// 玩家持有游戏币
	boolean hasSave = false;
	private int remainTime = 0;
	public boolean newJilv = false;// 是否提示新纪录
	private int nengliPoint = 0;// 玩家能力点
	/**
	 * Converts points to coins at 80 points per coin with integer division, e.g. 250 points give 3
	 * coins and 79 give 0.
	 */
	public static final int ChangeToMoney(int JiFen) {
		return JiFen/80;
	}
	public int getMoney() {
		return money;
	}

	/**
	 * Creates the shared instance lazily on first call, which needs LSystem's activity to be
	 * available.
	 */
	public static GameRms getInstance() {
		if (instance == null) {
			instance = new GameRms();
		}
		return instance;
	}

	public GameRms() {
		if (sharedPreferences == null) {
			// Mode 0 is Context.MODE_PRIVATE; the editor is kept for all later writes.
			sharedPreferences = LSystem.getActivity()
					.getSharedPreferences("houpingxxk002", 0);
			this.editor = sharedPreferences.edit();
			initLoad();
		}
	}

	private void initLoad() {
		for (int i = 0; i < rankData.length; i++) {
			rankData[i] = sharedPreferences.getInt("rank" + i, 0);
		}
		money = sharedPreferences.getInt("money", 0);
		score = sharedPreferences.getInt("currscore", 0);
		gate = sharedPreferences.getInt("gate", 0);
		for (int i = 0; i < blockData.length; i++) {
			for (int j = 0; j < blockData[i].length; j++) {
				// Keys are "block" followed by the row and column numbers written out, e.g. row 2,
				// column 5 gives "block25".
				blockData[i][j] = sharedPreferences.getInt("block" + i + j, -1);
			}
		}
		remainTime = sharedPreferences.getInt("reamintime", remainTime);
		nengliPoint = sharedPreferences.getInt("nengliPoint", nengliPoint);
	}

	public int getRemainTime() {
		return remainTime;
	}

	public int getCurrScore() {
		return score;
	}

	public void setScore(int curr) {
		this.score = curr;
		this.editor.putInt("currscore", score);
		this.editor.commit();
	}

	public int getGate() {
		return gate;
	}

	public void setGate(int g) {
		this.gate = g;
		this.editor.putInt("gate", gate);
		this.editor.commit();
	}

	public boolean buyFangDJ() {
		// 增加5个放大镜
		daojucount[0] +=5;
		editor.putInt("prop" + 0, daojucount[0]);
		editor.commit();
		return false;
	}

	// 购买道具
	public boolean buyDaoju(int index) {
		// Item 0 gains 8, items 1 and 2 gain 5, and items 3 and 4 gain 3. Index 5 is a bundle
		// adding 6 to each of items 2, 3 and 4, and other indexes change nothing. The result is
		// false in every case.
		if (index != -1) {
			if (index == 0) {
				daojucount[index] += 8;
				editor.putInt("prop" + index, daojucount[index]);
				editor.commit();
			}
			if (index == 1 || index == 2) {
				daojucount[index] += 5;
				editor.putInt("prop" + index, daojucount[index]);
				editor.commit();
			}
			if (index == 3 || index == 4) {
				daojucount[index] += 3;
				editor.putInt("prop" + index, daojucount[index]);
				editor.commit();
			}
			if(index==5){
				for (int i = 0; i < 3; i++) {
					daojucount[i+2] += 6;
					editor.putInt("prop" + (i+2), daojucount[i+2]);
					editor.commit();
				}
				
			}
		}

		return false;
	}

	public boolean isTip() {
		return sharedPreferences.getBoolean("tip", false);
	}

	public void setTip(boolean tip) {
		editor.putBoolean("tip", tip);
		editor.commit();
	}

	// 是否消耗掉道具
	public boolean isUseDaoJu() {
		return sharedPreferences.getBoolean("rongyan", false);
	}

	public void setUseDaoJu(boolean daoju) {
		editor.putBoolean("rongyan", daoju);
		editor.commit();
	}

	// 奖励道具
	public boolean jiangliDaoju(int index,int count) {
		boolean isok = false;
		// Grants count items only while the current score is at least the item's price, e.g. score
		// 120 allows item 1 (price 100) but not item 3 (300); the score itself is not reduced
		// here.
		if(index!=-1&&score>=Daoju.DaojuPrice[index]){
			daojucount[index]+=count;
			editor.putInt("prop" + index, daojucount[index]);
			editor.commit();
			isok=true;
		}
		return isok;
	}

	/**
	 * Returns the live array as is; initLoad does not read item counts, so it holds zeros until
	 * getDaojucount has run.
	 */
	public int[] getProps() {
		return daojucount;
	}

	public int[] getDaojucount() {
		for (int i = 0; i < daojucount.length; i++) {
			// Reloads every count from storage, defaulting to 1 for an item never written, and
			// returns the same shared array.
			daojucount[i] = sharedPreferences.getInt("prop" + i, 1);
		}
		return daojucount;
	}

	public void useDaoju(int index) {
		daojucount[index]--;
		editor.putInt("prop" + index, daojucount[index]);
		editor.commit();
	}

	public void gamePause(GameScreen game) {
		// Each setter commits on its own; the save flag is set last, so it reads true only after
		// the board, score, level, time and ability points have been written.
		setNengliPoint(game.blockManager.getNengliPoint());
		setRemainTime((int) game.getRemainTime());
		setScore(game.getScore());
		setGate(game.getGate());
		setBlock(game.blockManager.getBlockData());
		setHasSave(true);
	}

	private void setRemainTime(int time) {
		remainTime = time;
		editor.putInt("reamintime", remainTime);
		editor.commit();
	}

	public void gameOver(GameScreen game) {
		int tmpscore = 0;
		if (game == null) {
			// With no GameScreen, the score stored by the last pause or setScore is used.
			tmpscore = getCurrScore();
		} else {
			tmpscore = game.getScore();
		}
		saveScore(tmpscore);// 游戏结束，重新记录排行并重设其他值为0
		addMoney(ChangeToMoney(tmpscore));// 把分数转化为游戏币
		setRemainTime(150000);
		setNengliPoint(0);
		setScore(0);
		setGate(0);
		setBlock(null);
		setHasSave(false);
	}

	// 增加游戏币
	private void addMoney(int value) {
		money += value;
		// Clamps at 0 so a negative value cannot leave a negative balance.
		if (money < 0) {
			money = 0;
		}
		editor.putInt("money", money);
		editor.commit();
	}

	// 设置道具数目
	private void setDaoju(int[] data) {
		// null resets each item to 1, the same default getDaojucount uses for unwritten keys;
		// otherwise data needs at least six entries.
		if (data == null) {
			for (int i = 0; i < daojucount.length; i++) {
				daojucount[i] = 1;
				editor.putInt("prop" + i, daojucount[i]);
			}
		} else {
			for (int i = 0; i < daojucount.length; i++) {
				daojucount[i] = data[i];
				editor.putInt("prop" + i, daojucount[i]);
			}
		}
		editor.commit();
	}

	private void setBlock(int[][] block) {
		// null clears every cell to -1; otherwise block must be at least as large as blockData in
		// both dimensions.
		if (block == null) {
			for (int i = 0; i < blockData.length; i++) {
				for (int j = 0; j < blockData[i].length; j++) {
					blockData[i][j] = -1;

				}
			}
		} else {
			for (int i = 0; i < blockData.length; i++) {
				for (int j = 0; j < blockData[i].length; j++) {
					blockData[i][j] = block[i][j];

				}
			}
		}
		for (int i = 0; i < blockData.length; i++) {
			for (int j = 0; j < blockData[i].length; j++) {
				editor.putInt("block" + i + j, blockData[i][j]);
			}
		}
		editor.commit();
	}

	// 把分数记入排行
	private void saveScore(int score) {
		// 从排行的最后一个名次开始比较，把空位或小于当前分数的名次后移，遇到不小于当前分数的名次为止
		rankData[rankData.length - 1] = 0;
		// The unnumbered line above clears the last slot to drop the lowest score. Example with
		// ranks 500, 300, 0… and score 400: slots 7 down to 2 take 400 while shifting zeros down,
		// slot 1 moves 300 to slot 2 and takes 400, then 500 stops the loop, giving 500, 400, 300,
		// 0….
		for (int i = rankData.length - 1; i >= 0; i--) {
			if (rankData[i] == 0 || rankData[i] < score) {
				if (i < rankData.length - 1) {
					rankData[i + 1] = rankData[i];
				}
				rankData[i] = score;
			} else {
				break;
			}
		}
		// A score equal to the existing best also counts as a new record; a score of 0 never does.
		if (score > 0 && rankData[0] == score) {
			newJilv = true;
		} else {
			newJilv = false;
		}

		saveRank();

	}

	private void saveRank() {
		for (int i = 0; i < rankData.length; i++) {
			editor.putInt("rank" + i, rankData[i]);
		}
		editor.commit();
	}

	public boolean isHasSave() {
		hasSave = sharedPreferences.getBoolean("save", false);
		return hasSave;
	}

	public void setHasSave(boolean hasSave) {
		this.hasSave = hasSave;
		editor.putBoolean("save", hasSave);
		editor.commit();
	}

	public int[][] getBlockData() {
		// Board data is only handed out while a saved run exists; otherwise the result is null.
		return isHasSave() ? blockData : null;
	}

	public int[] getRankData() {
		return rankData;
	}

	public int getNengliPoint() {
		return nengliPoint;
	}

	public void setNengliPoint(int nengliPoint) {
		this.nengliPoint = nengliPoint;
		editor.putInt("nengliPoint", nengliPoint);
		editor.commit();
	}

}
