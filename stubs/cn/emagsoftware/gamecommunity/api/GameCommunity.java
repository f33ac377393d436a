/*
 * Stand-in for the game-community SDK (not available from any registry; no community server is
 * reached): it logs what it is asked.
 */
package cn.emagsoftware.gamecommunity.api;

import android.app.Activity;
import android.util.Log;

public class GameCommunity {
	private static final String TAG = "GameCommunity";

	public static void initializeSDK(Activity activity, String gameName, String gameId, String secret,
			String cpId, String packageName) {
		Log.i(TAG, "initializeSDK " + packageName);
	}

	public static void commitScoreWithRank(Activity activity, String rankId, int score) {
		Log.i(TAG, "commitScoreWithRank " + rankId + ": " + score);
	}

	public static void launchGameCommunity(Activity activity) {
		Log.i(TAG, "launchGameCommunity");
	}

	public static void launchGameRecommend(Activity activity) {
		Log.i(TAG, "launchGameRecommend");
	}

	public static void exit() {
		Log.i(TAG, "exit");
	}
}
