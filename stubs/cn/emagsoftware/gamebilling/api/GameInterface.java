/*
 * Stand-in for the mobile billing SDK (not available from any registry; no billing service is
 * reached). Every purchase answers unpaid unless a test's own call has set it to paid.
 */
package cn.emagsoftware.gamebilling.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";
	private static boolean paid = false;

	public interface BillingCallback {
		void onUserOperCancel(String code);

		void onBillingSuccess(String code);

		void onBillingFail(String code);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests only: what the next purchases answer. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp");
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void doBilling(Context context, boolean showUi, boolean again, String billingIndex,
			BillingCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + ": " + (paid ? "paid" : "unpaid"));
		if (paid) {
			callback.onBillingSuccess(billingIndex);
		} else {
			callback.onBillingFail(billingIndex);
		}
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		Log.i(TAG, "exit asked");
		new AlertDialog.Builder(activity).setTitle("退出").setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", (dialog, which) -> callback.onConfirmExit())
				.setNegativeButton("取消", (dialog, which) -> callback.onCancelExit()).show();
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames");
	}
}
