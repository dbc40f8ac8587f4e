package com.tnkfactory.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Asks again for the start reward when the alarm set while waiting for the install referrer
 * fires.
 */
public class TnkReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions sent to this receiver are ignored. app_hex is handed on as it is and may
		// be null.
		if ("com.tnkfactory.action.PAY_FOR_START".equals(intent.getAction())) {
			TnkCore.getInstance(context).serviceTask().payForStartOnReceiver(context, intent.getStringExtra("app_hex"));
		}
	}
}
