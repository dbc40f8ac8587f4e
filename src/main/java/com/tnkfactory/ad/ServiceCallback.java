package com.tnkfactory.ad;

import android.content.Context;

/**
 * Receives the result of an ad server call.
 */
public abstract class ServiceCallback {
	public abstract void onReturn(Context context, Object result);

	/** A failed call is logged unless the callback handles it. */
	public void onError(Context context, Throwable error) {
		// The default only logs, so the user sees nothing unless a subclass overrides this.
		Logger.e("service call failed: " + error);
	}
}
