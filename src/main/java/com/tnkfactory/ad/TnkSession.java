package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

/**
 * The ad SDK's public calls.
 */
public final class TnkSession {
	private TnkSession() {
	}

	/**
	 * Counts this run of the app, then asks the ad server, once, for the start reward.
	 */
	public static void applicationStarted(Context context) {
		// The run is counted first, so the counters already include this run when the start reward
		// is asked for.
		Settings.addRun(context);
		TnkCore.getInstance(context).serviceTask().payForStartOnThread(context, null);
	}

	public static boolean isInterstitalAdVisible(Activity activity) {
		// An interstitial counts as visible only while the activity has a current ad view.
		return AbstractAdView.getCurrentAdView(activity) != null;
	}
}
