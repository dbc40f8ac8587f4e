package com.solberen.soda.wske;

/**
 * Receives a WSKE call's outcome on the main thread.
 */
public interface WSKECallback<Result> {
	/**
	 * Called instead of onError, at most once per call.
	 */
	void onSuccess(Result result);

	/**
	 * @param error never null
	 * @param errorCode the service's error code, or 0 when there is none
	 */
	void onError(String errorMessage, Throwable error, int errorCode);
}
