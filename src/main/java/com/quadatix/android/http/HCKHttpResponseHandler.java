package com.quadatix.android.http;

/**
 * loopj's response handler, whose start and finish callbacks the SDK receives with the request
 * URL (not known to loopj's handler, so null).
 */
public class HCKHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	public void onStart(String url) {
	}

	public void onFinish(String url) {
	}

	@Override
	public void onStart() {
		onStart((String) null);
	}

	@Override
	public void onFinish() {
		onFinish((String) null);
	}
}
