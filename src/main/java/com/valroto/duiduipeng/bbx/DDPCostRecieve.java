/*
 * Receives a broadcast whose "cost" extra picks a purchase: "kaitong" starts order 0 and "fuhuo"
 * starts order 1, while missing extras or any other value are ignored.
 */
package com.valroto.duiduipeng.bbx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class DDPCostRecieve extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		Bundle b = intent.getExtras();
		if (b == null) {
			return;
		}
		String cost = b.getString("cost");
		if ("kaitong".equals(cost)) {
			BBXCostDemo.getInstance().payBBX(0);
		} else if ("fuhuo".equals(cost)) {
			BBXCostDemo.getInstance().payBBX(1);
		}
	}

}
