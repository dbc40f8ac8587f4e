/*
 * Removes stored auth tokens for one or more networks on a background task. Unlike
 * SendTokenAsyncTask, every parameter is handled, each with its own AccountsApi and one
 * removeToken call.
 */
package com.solberen.soda.wske;

import android.util.Log;

import com.solberen.soda.Settings;
import com.solberen.wske.api.AccountsApi;
import com.solberen.wske.client.ApiException;
import com.solberen.wske.model.AuthTokenResource;

import java.util.Locale;

/**
 * Async task for removing auth tokens
 * 
 *
 */
public class RemoveTokenAsyncTask  extends WSKEAsyncTask<SendTokenData, Void, Boolean> {
	
	/**
	 * Tag for logging
	 */
    private static final String TAG = RemoveTokenAsyncTask.class.getSimpleName();

	/**
	 * Creates a new instance for the specified settings
	 * @param settings
	 * @param callback
	 */
	public RemoveTokenAsyncTask(Settings settings, WSKECallback<Boolean> callback) {
		super(settings, callback);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Boolean doWork(SendTokenData... params) throws ApiException {
		// Stays false when called with no parameters and becomes true after the first removal
		// returns. An exception from a later removal stops the loop, with the earlier removals
		// already done.
		Boolean result = false;
		
		for (SendTokenData data : params) {
			String playerId = data.getPlayerId();
			Log.d(TAG, String.format("RemoveToken, Network: %s", data.getAuthSource()));
		
			AccountsApi api = new AccountsApi();
			AuthTokenResource authToken = new AuthTokenResource();
			authToken.setAuthToken(data.getToken());
			
			api.setBasePath(getBasePath());
			api.removeToken(data.getAuthSource().name().toLowerCase(Locale.ENGLISH), authToken, settings.getClientId(), playerId);
			result = true;
		}
		
		return result;
	}
}
