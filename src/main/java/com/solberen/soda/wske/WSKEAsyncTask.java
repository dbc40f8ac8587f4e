package com.solberen.soda.wske;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solberen.soda.Settings;
import com.solberen.wske.client.ApiException;

import org.json.JSONObject;

import java.util.concurrent.TimeoutException;

/**
 * Base of the WSKE calls: runs doWork off the main thread after an optional pause, gives the
 * call a time limit counted from the end of the pause, and reports its result or error to the
 * callback on the main thread. An ApiException's body, {"code": n, "message": "..."}, gives the
 * error code and message.
 */
public abstract class WSKEAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private static final String TAG = WSKEAsyncTask.class.getSimpleName();

	protected final Settings settings;
	private final WSKECallback<Result> callback;
	private long millis2Sleep;
	private long timeoutMillis;
	private String errorMessage;
	private Throwable error;
	private int errorCode;

	public WSKEAsyncTask(Settings settings, WSKECallback<Result> callback) {
		this.settings = settings;
		this.callback = callback;
	}

	void setMillis2Sleep(long millis2Sleep) {
		this.millis2Sleep = millis2Sleep;
	}

	void setTimeoutMillis(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	protected String getBasePath() {
		return settings.getBaseUrl();
	}

	protected abstract Result doWork(Params... params) throws Throwable;

	protected void setError(String message, Throwable error) {
		setError(message, error, 0);
	}

	protected void setError(String message, Throwable error, int errorCode) {
		this.errorMessage = message;
		this.error = error;
		this.errorCode = errorCode;
	}

	@Override
	protected final Result doInBackground(Params... params) {
		try {
			// The pause runs on the worker thread, holding a pool thread rather than the main
			// thread; an interrupt here is reported as an error.
			if (millis2Sleep > 0) {
				Thread.sleep(millis2Sleep);
			}
			// Started after the pause, so the limit covers only doWork; 0 or less means no limit.
			if (timeoutMillis > 0) {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread, so a task that has already finished is left
						// alone.
						if (getStatus() == Status.RUNNING) {
							// After cancel, AsyncTask calls onCancelled instead of onPostExecute,
							// and true interrupts the worker.
							cancel(true);
						}
					}
				}, timeoutMillis);
			}
			return doWork(params);
		} catch (ApiException e) {
			String message = e.getMessage();
			int code = 0;
			try {
				// E.g. {"code": 42, "message": "x"} gives code 42 and message x; a body without a
				// code gives 0.
				JSONObject body = new JSONObject(message);
				code = body.optInt("code");
				// Falls back to the raw text when the body has no message.
				message = body.optString("message", message);
			} catch (Exception notJson) {
				// the body carries no WSKE code
			}
			setError(message, e, code);
		} catch (Throwable t) {
			// String.valueOf turns a null message into the text "null".
			setError(String.valueOf(t.getMessage()), t);
		}
		// Errors also return null; onPostExecute tells them apart by the error field, since a call
		// may succeed with null.
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		if (error != null) {
			Log.d(TAG, "error " + errorCode + ": " + errorMessage);
			callback.onError(errorMessage, error, errorCode);
		} else {
			callback.onSuccess(result);
		}
	}

	@Override
	protected void onCancelled(Result result) {
		// Any cancellation lands here and is reported as a timeout with code 0.
		callback.onError("Request timed out", new TimeoutException("no answer in " + timeoutMillis + " ms"), 0);
	}
}
