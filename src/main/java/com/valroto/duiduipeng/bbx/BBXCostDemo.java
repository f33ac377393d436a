/*
 * Runs in-app purchases through the GameInterface billing SDK, applies the result to the running
 * game, and keeps per-item counters and paid flags in SharedPreferences. payBBX stores the order
 * id and starts billing, and the shared callback later reads that id to pick paySuccess or
 * payFail, so only one order can be in flight at a time.
 */
package com.valroto.duiduipeng.bbx;

import android.content.SharedPreferences;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;

import com.valroto.common.Config;
import com.valroto.game.GameRms;
import com.valroto.game.Tag;

import org.loon.framework.android.game.core.LSystem;

public class BBXCostDemo {
	
	public static final String[] BillingIndex = {
		"000",
		"001",
		"002",
		"003",
		"004",
		"005",
		"006",
		"007"
	};
	
	public static final String DDPAlertID = "com.valroto.duiduipeng";
	
	
	private static BBXCostDemo bCostDemo;
	
	SharedPreferences.Editor editor = null;
	
	private SharedPreferences sharedPreferences = null;
	
	private String TAG = "DUIDUIPENGFRUITCANCASBBX";
	
	private GameRms gRms = GameRms.getInstance();
	
	private int orderId = 0;
	
	/**
	 * Needs LSystem's activity to exist already, so getInstance must not run before the game
	 * activity has started.
	 */
	public  BBXCostDemo() {
		if (sharedPreferences == null) {
			sharedPreferences=LSystem.getActivity().getSharedPreferences(TAG, 0);
			editor = sharedPreferences.edit();
		}
	}
	
	public static BBXCostDemo getInstance(){
		if (bCostDemo == null) {
			bCostDemo = new BBXCostDemo();
		}
		return bCostDemo;
	}
	
	
	/**
	 * Counters are keyed by TAG plus the index and read as 0 when absent; saveCount adds one and
	 * commits at once.
	 */
	public int readCount(String index) { 
		return sharedPreferences.getInt(TAG+index, 0);
	}
	
	public void saveCount(String index) { 
		int num = readCount(index);
		num += 1;
		editor.putInt(TAG+index, num); 
		editor.commit();
	}  
	
	public boolean checkPay(String index) {
		return sharedPreferences.getBoolean("isPay"+index, false);
	}
	
	public void savePay(String index) {
		editor.putBoolean("isPay"+index, true);
		editor.commit();
	}
	
	public void payBBX(int id) {
		this.orderId = id;
		// id indexes BillingIndex, so it must lie between 0 and 7.
		GameInterface.doBilling(LSystem.getActivity(), true, true, BillingIndex[id], billingCallback);
	}
	
	private void paySuccess(int id){
		Config.guide.game.setFuhuoPause(false);	
		Config.setPause(false);
		// Both outcomes unpause the game first. Order 1 then moves on to the next level, order 0
		// also records its paid flag under "000", and orders 2 and up buy item id-2, so order 5
		// buys item 3.
		if (id == 1) {
			Config.guide.game.enterNextLevel();
			GameRms.getInstance().buyFangDJ();
		} else if (id == 0){
			savePay(BillingIndex[id]);
			GameRms.getInstance().buyFangDJ();
		}else if (id > 1) {
			GameRms.getInstance().buyDaoju(id - 2);
		}
	}
	
	private void payFail(int id){
		Config.guide.game.setFuhuoPause(false);	
		Config.setPause(false);
		// On failure, order 1 ends the run, shows the result panel and submits the score to the
		// community service; order 0 returns to the main menu.
		if (id == 1) {
			GameRms.getInstance().gameOver(Config.guide.game);	
			Config.guide.game.setPanelTag(Tag.TagID.GAMERESULT);			
			GameCommunity.initializeSDK(
					LSystem.getActivity(),
                    "彩虹水果消消看HD版", 
                    "GAME_ID_PLACEHOLDER",
                    "SECRET_PLACEHOLDER", 
                    "CP_ID_PLACEHOLDER","com.valroto.duiduipeng.bbx");
			GameCommunity.commitScoreWithRank(LSystem.getActivity(), "0", Config.guide.game.getScore());
		} else if (id == 0){
			Config.guide.game.backMainMenu();
		}
	}
	
	GameInterface.BillingCallback billingCallback=new GameInterface.BillingCallback(){

    	//支付请求提交后的回调接口
        @Override
        public void onUserOperCancel(String code) {
            // A user cancel is handled exactly like a failed payment.
            payFail(orderId);
        }

        @Override
        public void onBillingSuccess(String code) {
           
            paySuccess(orderId);
     
        }

        @Override
        public void onBillingFail(String code) {
            
            payFail(orderId);

        }
    };
  
}
