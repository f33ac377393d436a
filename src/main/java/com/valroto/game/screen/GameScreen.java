/*
 * Runs one timed round of a block-clearing game: a stepped loading sequence, then play against a
 * countdown with level-ups and items, then a result panel. Each tick, alter advances logic for the
 * current panel tag and rebuilds the touch-key list, and draw renders the same panel. During play,
 * alter drives blockManager, the countdown, gradual time refills and lava-burst charges; the touch
 * handlers feed board taps to blockManager. Several flags gate all of this: Config's global pause,
 * the revive pause, the pause overlay, the help pages and the user tip.
 */
package com.valroto.game.screen;

import android.content.Intent;

import com.valroto.common.BaseCanvas;
import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.duiduipeng.bbx.BBXCostDemo;
import com.valroto.game.GameRms;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag;
import com.valroto.game.base.BlockManager;
import com.valroto.game.base.StarManager;
import com.valroto.game.screen.view.GameInfo;
import com.valroto.game.screen.view.PauseView;

import org.loon.framework.android.game.core.LInput;
import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimerContext;

public class GameScreen extends BaseCanvas implements Tag {
	/* 游戏界面 */

	private GameRms grms = GameRms.getInstance();

	public GuideScreen guide;

	/**
	 * Reset to -1 on loading so that setResult accepts only the first result of a round.
	 */
	private int gResult = 0;// 游戏结果
	private boolean isFuhuoPause = false;
	private int gate = 0;// 关卡
	private int score = 0;// 分数

	private int shopshow = 0;
	private boolean help = false;

	public GameInfo gameInfo = null;
	public BlockManager blockManager = null;
	private PauseView pause = null;// 暂停界面
	/**
	 * Milliseconds left in the round; allTime is its cap and is also split into four quarters for
	 * the border time bar.
	 */
	private long remainTime = 0L;
	private long allTime = 0L;
	long startTime = 0L;
	private int resultLevel = 0;// 结果显示
	private long timeAlert = 0L;
	public boolean isSendKaiTong = false;
	/**
	 * Counts alter ticks during a lava burst; every fifth tick consumes one of the fireCount
	 * charges.
	 */
	private int fireAddtime = 0;
	public static final int R_Pass = 0;
	public static final int R_Finish = 1;
	public static final int R_Over = 2;
	public static final int R_Fail = 3;

	public static int VibrationY = 0;

	private int loadIndex = 0;

	/**
	 * Time still waiting to be credited to remainTime; alter moves it over in chunks instead of
	 * all at once.
	 */
	private long uplevelTime = 0L;
	/**
	 * Frames left for the time-item flash; drawDaojuXiaoguo counts it down from 50.
	 */
	private int timeback = 0;

	private boolean hasDouble = false;
	private int helpIndex = 0;
	/**
	 * Level-up banner y position and scale, animated by drawUpLevelAnim after upLevel sets them.
	 */
	private int gateUpcy = 0;
	private float gateUpScale = 0f;
	private int fireIndex = 0;

	boolean win = false;
	public boolean inGame = true;

	private float jilvScale = 1f;
	private float timeLDscale = 1f;// 时间条亮点缩放

	private boolean scaleDic = false;

	/**
	 * Lava-burst charges; fireBomb adds 15. While any remain, the countdown holds, the screen
	 * shakes and board touches are ignored.
	 */
	public int fireCount = 0;

	private String userTipText = "请使用熔岩爆发，可继续游戏!";
	public boolean isShowUserTip = false;

	public GameScreen(GuideScreen g, GameInfo gameInfo) {
		this.gameInfo = g.gameInfo;
		gameInfo.scene = this;
		guide=g;
		pause = new PauseView();
		blockManager = new BlockManager(this);
		setPanelTag(TagID.LOADING);
		setHelp(false);
	}

	public void setFuhuoPause(boolean isFuhuoPause) {
		this.isFuhuoPause = isFuhuoPause;
	}

	public boolean isFuhuoPause() {
		return isFuhuoPause;
	}

	@Override
	public void onLoad() {

	}

	public void startGame() {
		setPanelTag(TagID.LOADING);
	}

	/**
	 * Tapping the pause key opens the overlay only when the global pause is off. A touch on an
	 * item slot runs eventDaoju, and gameInfo.useDaoju records the use only if the effect applied.
	 */
	public boolean eventDownPointKey(int keyID, int noUse) {/* 事件 点下 */
		if (getPanelTag() == TagID.PLAYING) {
			if (!isHelp()) {
				if (pause.isVisible()) {
					pause.eventTouch(keyID, this);
				} else {
					if (keyID == Config.commView.tPause.keyId && !Config.isPause()) {
						pause.pause(true);
						grms.gamePause(this);
					}
					int daoju=gameInfo.eventUseTouch(keyID);
					if (daoju>=0) {
						if(eventDaoju(daoju)){
							// While the tip is shown, only item 3 goes on to useDaoju; it also
							// hides the tip, lifts the pause and marks the tip as used.
							if(isShowUserTip){
								// 提示中只允许使用熔岩爆发
								if(daoju==3){
									isShowUserTip=false;
									Config.setPause(false);
									GameRms.getInstance().setTip(true);
									gameInfo.useDaoju(daoju);
								}
							}else{
								gameInfo.useDaoju(daoju);
							}
							
						}
					} 
				}
			}
		} else if (getPanelTag() == TagID.GAMERESULT) {
			// On the result panel, continue restarts loading when isWin is true and returns to the
			// main menu otherwise.
			if (Config.commView.tJixu.keyId == keyID) {
				if (isWin()) {
					startGame();
				} else {
					runIndexScreen(0);
					guide.setPanelTag(TagID.MAINMENU);
				}
			}
		}
		return false;
	}

	/**
	 * With no stock left, the game pauses and guide.bDemo.payBBX is called with the item index
	 * plus 2. Otherwise the effect is applied, and false is returned when it can't apply (already
	 * active, burst still burning, no stone) so that the caller consumes nothing.
	 */
	private boolean eventDaoju(int daoju) {/* 道具 点下 */
		boolean isUse=false;
		if(GameRms.getInstance().getDaojucount()[daoju]<=0){
			Config.setPause(true);
			guide.bDemo.payBBX(daoju+2);
		}else{
	    switch (daoju) {
			case 0://放大镜提示
				if (!blockManager.isTip()) {
					SoundsResources.playSound("fangdajing.ogg", 0);
					blockManager.tip(true);
				} else {
					return false;
				}
				break;
			case 1://+十秒
				SoundsResources.playSound("time.mp3", 0);
				// The 10000 ms goes through uplevelTime, so alter credits it in chunks and caps it
				// at allTime.
				addRemainTime(10000,true);
				break;
			case 2://冰封
				if (!blockManager.isIceTime()) {
					blockManager.setIceTime(6000);
				} else {
					return false;
				}
				break;
			case 3://熔岩爆发
				if (fireCount <= 0) {
					fireBomb();
				} else {
					return false;
				}
				break;
			case 4://清除一块木头
				if (!blockManager.clearOneStone()) {
					showAndroidAlert(new LInput.ClickListener() {
							public void clicked() {
							}
							public void cancled() {

							}
						}, "", "没有找到木头,使用失败！");
						return false;
				}
				break;

			}
			isUse=true;
	    }
		return isUse;
	}



	public boolean eventMovePointKey(int keyID, int noUse) { 
		if (pause.isVisible()) {
		}

		return false;
	}



	public boolean eventUpPointKey(int keyID, int noUse) {/* 事件 弹起 */
		// 分局不同的游戏状态
		switch (getPanelTag()) {
		case PLAYING:
			
			break;
		case LOADING:
			return false;
		case MAINMENU:

			return false;
		case GAMERESULT:
			
			break;

		case SELECTLEVEL:
			
			break;
		case SHOP:
			return false;
		}
		return false;
	}


	private void keyShop(int keyID, int noUse) {
	}

	/******************************* 按键 *******************************/

	/**
	 * 建立按键响应列表
	 */
	public void updateTouchKey() {
		// Rebuilt from scratch on every alter tick, so the key list always matches the current
		// panel and pause overlay.
		removeKeyAll();
		switch (getPanelTag()) {
		case PLAYING:
			if (pause.isVisible()) {
				pause.touchkey(this);
			} else {
				gameInfo.addTouchKey(this);
				addKey(Config.commView.tPause);
			}
			break;
		case LOADING:
			break;
		case MAINMENU:
			break;
		case GAMERESULT:
			addKey(Config.commView.tJixu);
			break;

		case SELECTLEVEL:
			break;
		case SHOP:
			break;
		}
	}

	/**
	 * 返回键处理
	 */
	public void backKeyEvent() {
		switch (getPanelTag()) {

		case PLAYING:
			// The back key opens the pause overlay once; further presses are ignored while the
			// game is paused or the overlay is up.
			if (!Config.isPause()) {
				if (!pause.isVisible()) {
					pause.pause(true);

					grms.gamePause(this);

				}
			}
			break;
		case LOADING:

			break;
		case MAINMENU:


			break;
		case GAMERESULT:
			guide.inGame=false;
			runIndexScreen(0);
			guide.setPanelTag(TagID.MAINMENU);
			break;
		default:
			break;
		}
	}

	public void backMainMenu() {
		grms.gamePause(this);

		runIndexScreen(0);
		guide.setPanelTag(TagID.MAINMENU);
		isSendKaiTong = false;
	}

	/**
	 * Entering LOADING restarts the load sequence at 0 and reopens gResult for a new result.
	 */
	public void initTag(TagID index) {
		switch (index) {
		case MAINMENU:
			runIndexScreen(0);
			break;
		case LOADING:
			isSendKaiTong = false;
			loadIndex = 0;
			gResult = -1;
			break;
		case SELECTLEVEL:
			
			break;
		case SHOP:
			
			break;
		case PLAYING:
			isShowUserTip=false;

			CTool.ClearAllImage();
			break;
		case GAMERESULT:
			jilvScale = 1f;
			break;
		default:
			break;
		}
	}

	public void releaseTag(TagID index) {
		removeAll();
		switch (index) {

		default:
			break;
		}
		System.gc();
	}

	public void alter(LTimerContext context) {
		// The whole tick, including updateTouchKey, is skipped while any pause is active or
		// loading is incomplete.
		if (Config.isPause() || isFuhuoPause() || !isOnLoadComplete()) {
			return;
		}

		switch (getPanelTag()) {

		case PLAYING:
			// Fires at most once per round: at gate 1 without the first billing item paid, it
			// broadcasts "kaitong" and pauses. isSendKaiTong is reset only on loading and
			// backMainMenu.
			if (!isSendKaiTong && getGate() == 1 && !guide.bDemo.checkPay(BBXCostDemo.BillingIndex[0])) {
				Intent intent = new Intent("com.valroto.duiduipeng").putExtra("cost", "kaitong");
		        LSystem.getActivity().sendBroadcast(intent);
		        Config.setPause(true);
		        isSendKaiTong = true;
			}
			// Pauses the game to show the tip once the score is within 100 of the target, unless
			// the tip or an item has already been used; held while a lava burst still burns.
			if(getScore()>=getGoldScore()-100&&!GameRms.getInstance().isTip()&&!GameRms.getInstance().isUseDaoJu()&&fireCount<=0){
				isShowUserTip=true;
				Config.setPause(true);
			}
			if (!pause.isVisible() && !isHelp() ) {
				
				blockManager.update(context);
				if (!blockManager.timeStop) {
					// Each burst charge lasts 5 ticks, so 15 charges take 75 ticks. Each charge
					// adds a fire at (240, 44) and calls blockManager.fireBomb.
					if (fireCount > 0) {
						fireAddtime++;
						if (fireAddtime == 5) {
							fireCount--;
							fireAddtime = 0;
							FireBomb.fireManager.addFire(240, 44);
							blockManager.fireBomb();
						}
					} else if (uplevelTime > 0) {
						if (uplevelTime > 1000) {
							remainTime += 1000;
							uplevelTime -= 1000;
						} else {
							if (uplevelTime > 200) {
								remainTime += 200;
								uplevelTime -= 200;
							} else {
								remainTime += uplevelTime;
								uplevelTime = 0;
							}
						}
						// Any credit that would overshoot allTime is discarded.
						if (remainTime > allTime) {
							remainTime = allTime;
							uplevelTime = 0;
						
						}
					} else {
						// On hitting zero it broadcasts "fuhuo" and sets the revive pause, then
						// returns at once so this tick does no more.
						if (remainTime > 0) {
							remainTime -= context.timeSinceLastUpdate;
							if (remainTime <= 0) {
								remainTime = 0;
								Intent intent = new Intent("com.valroto.duiduipeng").putExtra("cost", "fuhuo");
						        LSystem.getActivity().sendBroadcast(intent);
								setFuhuoPause(true);
								return;
							}
						}
					}
					// Below 10 s the beep interval is remainTime/10, so it speeds up: 800 ms apart
					// at 8000 ms left, 200 ms at 2000 ms.
					if (remainTime < 10000) {
						timeAlert += context.timeSinceLastUpdate;
						if (timeAlert >= remainTime / 10) {
							timeAlert = 0;
							SoundsResources.playSound("time.wav", 0);
						}
					}
				}
			}
			break;
		case LOADING:
			loadData();
			break;

		default:
			break;
		}
		updateTouchKey();
	}

	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}

	public long getRemainTime() {
		return remainTime;
	}

	/**
	 * loadIndex rises by 2 per call, so the steps run in the order 10, 20, 50, 70, 100; the 51st
	 * call (index 100) switches to PLAYING. showLoad uses the same index for the progress bar.
	 */
	private void loadData() {
		switch (loadIndex) {
		case 50:
			blockManager.init(grms.getBlockData());
			break;
		case 70:
			gameInfo.init();
			guide.inGame=true;
			break;
		case 20:
			allTime = 150 * 1000;
			// A saved game restores time, score, gate and energy points, while allTime stays at
			// 150000 ms.
			if (grms.isHasSave()) {
				blockManager.setNengliPoint(GameRms.getInstance().getNengliPoint());
				setScore(GameRms.getInstance().getCurrScore());
				setGate(GameRms.getInstance().getGate());
				setRemainTime(GameRms.getInstance().getRemainTime());
			} else {
				allTime = 150 * 1000;
				remainTime = 150 * 1000;
				blockManager.setNengliPoint(0);
				setScore(0);
				setGate(0);
				setRemainTime(allTime);
			}
			break;
		case 10:
			pause.pause(false);
			pause.setVisible(false);
			isSendKaiTong = false;
			break;

		case 100:
			blockManager.start();
			setPanelTag(TagID.PLAYING);
			break;

		}
		loadIndex += 2;
	}

	private void setScore(int score) {
		this.score = score;
	}

	/**
	 * 增加分数
	 * 
	 * @param score
	 */
	public boolean addScore(int score) {
		// The level-up check uses the score before adding, so it fires on the first add after the
		// target is reached. Example, gate 0 (target 1000): 950 + 60 returns true with no
		// level-up; the next add levels up to a target of 2500 and returns false.
		boolean isUpLevel = this.score >= getGoldScore();

		this.score += score;

		setScore(this.score);

		if (isUpLevel)
			upLevel();
		if (isUpLevel || this.score < getGoldScore()) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * The refill credits allTime minus remainTime, i.e. back to full through the gradual credit.
	 * From the fifth level on (gate above 3), a stone is added as well.
	 */
	private void upLevel() {
		setGate(gate + 1);
		gateUpcy = LHEIGHT;
		gateUpScale = 0.1f;
		addRemainTime(allTime - remainTime,false);
		if (gate > 3)
			blockManager.createOneStone();
	}

	public void addRemainTime(long timeadd,boolean isShowDaoju) {
		uplevelTime += timeadd;
		if (isShowDaoju) {
			timeback = 50;
		}
	}

	/**
	 * 設置結果
	 * 
	 * @param result
	 */
	public void setResult(int result) {
		// Ignored unless gResult is still -1, so only the first result after loading switches to
		// GAMERESULT.
		if (gResult == -1) {
			gResult = result;
			setPanelTag(TagID.GAMERESULT);
		}
	}

	private void showLoad(LGraphics g) {
		CTool.draw(g, "cover.png", 0, 0, 0);

		int cx = 240;
		int cy = 700;
		CTool.draw(g, CTool.getImage("/timebg.png"), cx, cy, 3);

		LImage img = CTool.getImage("/loadtiao.png");
		
		int skip = 30;
		int loadlen = img.getWidth() - 60;
		cx -= loadlen / 2;
		
		// Fill width scales with loadIndex; for example, a loadlen of 300 at loadIndex 50 gives
		// 150 px. The source clip also includes the 30 px skip margin.
		int flag = loadIndex * loadlen / 100;
		CTool.draw(g, img, 0, 0, skip + flag, img.getHeight(), 0, cx
				- skip, cy, 6);

		CTool.draw(g, "loadpi.png", cx + flag, 701, 3);

		CTool.draw(g, "loadzi.png", 240, 630, 3);
	}


	public LImage getImage(String fileName) {
		return super.getImage("game/" + fileName);
	}

	public void systemShow() {

	}

	/**
	 * Unlike addScore, this never triggers a level-up and always returns false; when hasDouble is
	 * set, it counts the points twice once, then clears the flag.
	 */
	public boolean addMyScore(int score) {

		this.score += score;

		if (hasDouble) {
			this.score += score;
			hasDouble = false;
		}
		return false;
	}

	public boolean isShopshow() {
		if (shopshow != 0)
			return true;
		else
			return false;
	}

	public boolean isHelp() {
		return help;
	}

	public void setHelp(boolean help) {
		this.help = help;
		helpIndex = 0;
	}

	/**
	 * The calls run back to front: background, info, time bar, board, items, effects, pause
	 * overlay, banner, help pages, then the tip on top.
	 */
	public void draw(LGraphics g) {

		switch (getPanelTag()) {
		case LOADING:
			showLoad(g);
			break;
		case PLAYING:
			/** 游戏中 **/
			drawGamebg(g);
			drawInfo(g);

			drawTime(g);

			// -----------------------------砖石----------------------------
			blockManager.draw(g);

			gameInfo.drawDaoju(g);

			FireBomb.fireManager.draw(g);

			StarManager.starManager.draw(g);

			Config.commView.tPause.draw(g, 33, 33);

			pause.draw(g);

			

			// -----------------------------升级动画------------------------
			drawUpLevelAnim(g);
			// -----------------------------时间道具效果---------------------
			drawDaojuXiaoguo(g);

			if (isHelp()) {
				if (helpIndex == 0) {
					CTool.draw(g, "help0.png", 0, 0, 0);
				} else if (helpIndex == 1) {
					CTool.draw(g, "help1.png", 0, 0, 0);
				}
			}
			
			if (isShowUserTip){
				drawUserTip(g);
			}

			break;

		case GAMERESULT:
			g.drawImage(CTool.getImage("cover.png"), 0, 0, 0);
			drawInfo(g);
			showResult(g);
			break;

		default:
			break;
		}

	}

	

	private void drawDaojuXiaoguo(LGraphics g) {
		if (timeback > 0) {
			// Blinks by alternating the argument between 340 and 0 on even and odd frames.
			CTool.draw(g, CTool.getImage("qiu/timback.png"), 240f, 400f, timeback % 2 == 0 ? 340 : 0, 3);
			timeback--;
		}
	}

	private void drawInfo(LGraphics g) {

		// 画小屏的信息
		LImage img = CTool.getImage("/otherbg.png");
		int cx = LWIDTH - img.getWidth() - 20;
		int cy = 0;
		g.drawImage(img, cx, cy);

		cx += img.getWidth() / 2;
		cy += 48;

		// The level is shown as gate + 1, since gate counts from zero.
		CTool.DrawNum(g, CTool.getImage("/gatenum.png"), false, gate + 1, cx, cy, 3);
		cy += 50;
		CTool.DrawNum(g, CTool.getImage("/gatenum.png"), false, getScore(), cx, cy, 3);

	}

	/**
	 * The banner rises 15 px per frame from LHEIGHT; its scale grows by 0.1, capped at 1, above y
	 * 400 and shrinks below it.
	 */
	private void drawUpLevelAnim(LGraphics g) {
		if (gateUpcy > 0) {
			gateUpcy -= 15;

			if (gateUpcy < 400)
				gateUpScale -= 0.1f;
			else
				gateUpScale += 0.1f;

			if (gateUpScale > 1f)
				gateUpScale = 1f;

			CTool.drawScale(g, CTool.getImage("/shengji.png"), 240,
					gateUpcy, gateUpScale, 3);
		}
	}

	/**
	 * The score is set to the current target before the gate increments, so the new level starts
	 * exactly at the old threshold.
	 */
	public void enterNextLevel() {
		// 下一关
		setScore(getGoldScore());
		setRemainTime(150 * 1000);
		setGate(gate + 1);
	}


	private void drawGamebg(LGraphics g) {
		if(fireCount>0){
			// This random offset of -10 to 10 is stored in the static VibrationY, which drawTime
			// also reads, so the bar shakes with the background.
			VibrationY = CTool.getRandomAbs(-10, 10);
		}else{
			VibrationY = 0;
		}
		
		
		int cx = 0;
		
		int cy = VibrationY;
		LImage img = CTool.getImage("gametop.png");
		CTool.draw(g, img, cx, cy, 0);
		//-----------------------------------------------
		CTool.draw(g, "commbg.png", cx, cy + 164, 20);
		CTool.draw(g, "tipkuang.png", 20, cy + 164 + 5, 36);
		CTool.draw(g, "gamebutton.png", cx, cy + LHEIGHT, 36);

		cx = 240;

		if (fireCount > 0) {
			// The outer frames cycle through 5 images, changing every 4 draws, and the inner ones
			// through 4 images, changing every 2; fireIndex wraps after 1000.
			CTool.draw(g, CTool.getImage("/qiu/huos" + fireIndex / 4 % 5
					+ ".png"), cx, cy+ 164, 33);
			CTool.draw(g, CTool.getImage("/qiu/huo" + fireIndex / 2 % 4
					+ ".png"), cx, cy+ 164, 33);
			fireIndex++;
			if (fireIndex > 1000) {
				fireIndex = 0;
			}
		} else {
			CTool.draw(g, CTool.getImage("/qiu/huos0.png"), cx, cy
					+ 164, 33);
		}

	}

	public void onTouchDown(Screen.LTouch t) {
		super.onTouchDown(t);
		if (getPanelTag() == TagID.PLAYING) {
			if (isHelp()) {
				// 翻到下一页帮助，最后一页时关闭帮助
				if (helpIndex == 0) {
					helpIndex++;
				} else if (helpIndex == 1) {
					setHelp(false);
				}
			} else if (!pause.isVisible() && !blockManager.timeStop && fireCount == 0) {
				blockManager.touchDown((int) t.getX(), (int) t.getY());
			}
		}
	}

	public void onTouchMove(Screen.LTouch t) {
		super.onTouchMove(t);
		// Moves go to the same touchDown as taps, so dragging across the board acts like tapping
		// each point.
		if (getPanelTag() == TagID.PLAYING && !isHelp() && !pause.isVisible() && !blockManager.timeStop
				&& fireCount == 0) {
			blockManager.touchDown((int) t.getX(), (int) t.getY());
		}
	}

	public void onTouchUp(Screen.LTouch t) {

	}

	/**
	 * The bar runs around the border in four segments, each worth allTime/4. Full segments are
	 * drawn whole and the current one is clipped. Example: allTime 150000 gives quarters of 37500;
	 * with remainTime 90000, the third (bottom) segment is 40% full, clipped from its right end.
	 */
	private void drawTime(LGraphics g) {/* 画时间进度 */
		if (remainTime <= 0) {
			remainTime = 0;
		} else {
			LImage img = null;
			int cx =  13;

			int cy =  VibrationY+189;

			long tmp = 0;
			long tmpDuan = allTime / 4;

			int cw = 0;
			int ch = 0;
			int flag = 0;

			tmp = tmpDuan;

			if (remainTime > tmp) {
				CTool.draw(g, "hengtime.png", cx, cy, 6);
				tmp += tmpDuan;
				cx = 13 + 455;
				 
				if (remainTime > tmp) {
					CTool.draw(g, "shutime.png", cx, cy, 17);
					tmp += tmpDuan;
					cy = VibrationY+ 189 + 455;
					 
					if (remainTime > tmp) {
						CTool.draw(g, "hengtime.png", cx, cy, 10);
						tmp +=tmpDuan;
						cx = 13;

						if (remainTime > tmp) {
							CTool.draw(g, "shutime.png", cx, cy, 33);
						} else {

							img = CTool.getImage("/shutime.png");

							cw = img.getWidth();
							ch = img.getHeight();

							flag = (int) (ch * (remainTime - 3 * tmpDuan) / tmpDuan);
							CTool.draw(g,img, 0,ch - flag, cw,flag,0, cx, cy, 33);
							drawLiangDian(g, cx, cy - flag);
						}
					} else {
						img = CTool.getImage("/hengtime.png");
						cw = img.getWidth();
						ch = img.getHeight();

						flag = (int) (cw * (remainTime - 2 * tmpDuan) / tmpDuan);
						CTool.draw(g,img,cw - flag, 0,flag,ch,0, cx, cy,10);
						drawLiangDian(g, 468 - flag, cy );
					}
				} else {
					img = CTool.getImage("/shutime.png");
					
					cw = img.getWidth();
					flag = (int) (img.getHeight() * (remainTime - tmpDuan) / tmpDuan);
					CTool.draw(g,img,0,0,cw, flag,0,cx,cy,17);
					drawLiangDian(g, cx, cy + flag);
				}
			} else {
				img = CTool.getImage("/hengtime.png");
				cw = img.getWidth();
				ch = img.getHeight();
				flag = (int) (cw * remainTime / tmpDuan);
				CTool.draw(g,img,0,0,flag,ch,0,cx, cy ,6);
				drawLiangDian(g, cx + flag, cy);
			}
		}
	}

	/**
	 * The highlight's scale changes by 0.2 per draw, bouncing between about 0.2 and 1.0.
	 */
	private void drawLiangDian(LGraphics g, int x, int y) {
		CTool.drawScale(g, CTool.getImage("/timeld.png"), x, y,
				timeLDscale, 3);

		if (scaleDic) {
			if (timeLDscale > 0.2f)
				timeLDscale -= 0.2f;
			else
				scaleDic = false;
		} else {
			if (timeLDscale < 0.8f)
				timeLDscale += 0.2f;
			else
				scaleDic = true;
		}
	}


	public boolean isWin() {
		return win;
	}

	public void showResult(LGraphics g) {
		Config.commView.drawHidebg(g);
		

		
		int cx = 240;
		int cy = 400;
		
		CTool.drawScale(g, CTool.getImage("commbg.png"), cx, cy, 0.9f, 0.6f, 3);

 
		CTool.draw(g, "/gameover.png", cx, 250, 33);
		
		// The record badge shrinks by 0.05 per frame until it drops to about 0.4; initTag resets
		// it to 1 on entering the result panel.
		if (GameRms.getInstance().newJilv) {
			CTool.drawScale(g, CTool.getImage("jilv.png"), 100, 210, jilvScale, 3);
			if (jilvScale > 0.4f) {
				jilvScale -= 0.05f;
			}
		}
		cy -= 100;

		CTool.draw(g, "/resultzi.png", cx, cy, 24);
		 
		cy += 26;

		// The rows show score, zero-based gate, time from gameInfo, and the score converted by
		// ChangeToMoney.
		CTool.DrawNum(g, CTool.getImage("/resultnum.png"), true, getScore(), 270, cy, 6);

		cy += 57;
		
		CTool.DrawNum(g, CTool.getImage("/resultnum.png"), true, getGate(), 270, cy, 6);
		

		cy += 57;
		CTool.DrawNum(g, CTool.getImage("/resultnum.png"), true, gameInfo.getTime(), 270, cy, 6);
		cy += 57;

		CTool.DrawNum(g, CTool.getImage("/resultnum.png"), true, GameRms.ChangeToMoney(getScore()), 270, cy, 6);

		Config.commView.tJixu.draw(g, cx,700);
	}

	public void knifeLightEvent(float x, float y, float angle) {

	}

	public int getGate() {
		return gate;
	}

	public void setGate(int gate) {
		this.gate = gate;
	}

	/**
	 * Target score for the current gate: 1000 at gate 0, (250+1000)*2 = 2500 at gate 1, and 1500*3
	 * = 4500 at gate 2.
	 */
	public int getGoldScore() {
		return (gate * 250 + 1000) * (gate + 1);
	}

	public int getScore() {
		return score;
	}
	public void fireBomb(){
		// Charges stack onto any left, though eventDaoju allows a new burst only when none remain.
		fireCount += 15;
		 
		fireIndex = 0;
	}

	
	private void drawUserTip(LGraphics g) {
		Config.commView.drawHidebg(g);
		g.setColor(0xff0000);
		g.setFont(LFont.getFont(30));
		// The text is centered 200 px below the middle, and the focus marker jitters by up to 1 px
		// each frame to draw attention.
		g.drawString(userTipText, getWidth()>>1, (getHeight()>>1)+200, 17);
		CTool.drawScale(g, CTool.getImage("daoju/fouce.png"), 330, 748+CTool.getRandomAbs(-1, 1), 0.7f, 3);
	}


}
