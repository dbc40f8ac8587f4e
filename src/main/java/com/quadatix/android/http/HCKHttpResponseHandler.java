package com.quadatix.android.http;

/**
 * loopj's response handler, whose finish callback the SDK receives with the request URL (not
 * known to loopj's handler, so null).
 */
public class HCKHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	/**
	 * Override this, not onFinish(). The URL passed here is always null.
	 */
	public void onFinish(String url) {
	}

	@Override
	public void onFinish() {
		onFinish((String) null);
	}
}
