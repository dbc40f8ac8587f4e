/*
 * Sends a player's auth token for one network to the accounts service on a background task. Only
 * the first parameter is used. The network goes out as the lowercased enum constant name, along
 * with the client id from settings and the player id.
 */
package com.solberen.soda.wske;

import android.util.Log;

import com.solberen.soda.Settings;
import com.solberen.soda.auth.AuthSource;
import com.solberen.wske.api.AccountsApi;
import com.solberen.wske.client.ApiException;
import com.solberen.wske.model.AuthTokenResource;

import java.util.Locale;

/**
 * Async task for sending auth tokens
 * 
 *
 */
public class SendTokenAsyncTask extends WSKEAsyncTask<SendTokenData, Void, Boolean> {

	/**
	 * Tag for logging
	 */
    private static final String TAG = SendTokenAsyncTask.class.getSimpleName();
    
    /**
     * Compared against the code of an ApiException from sendToken, to tell an invalid token apart
     * from other failures.
     */
    public static final int TOKEN_INVALID_CODE = 409;
    
	/**
	 * Creates a new instance for the specified settings
	 * @param settings
	 * @param callback
	 */
	public SendTokenAsyncTask(Settings settings, WSKECallback<Boolean> callback) {
		super(settings, callback);
	}

	/* (non-Javadoc)
	 * @see com.solberen.soda.wske.WSKEAsyncTask#doWork(Params[])
	 */
	/** {@inheritDoc} */
	@Override
	protected Boolean doWork(SendTokenData... params) throws ApiException {
		Log.d(TAG, "doWork()");

		Boolean result = false;
		SendTokenData data = params[0];
		String playerId = data.getPlayerId();
		String token = data.getToken();
		AuthSource authSource = data.getAuthSource();
		
		try {
			Log.d(TAG, String.format("SendToken, Client ID: %s, Player ID: %s, Network: %s", settings.getClientId(), playerId, authSource));
		
			AccountsApi api = new AccountsApi();
			api.setBasePath(getBasePath());
			AuthTokenResource authToken = new AuthTokenResource();
			authToken.setAuthToken(token);
			// Locale.ENGLISH keeps the lowercasing the same under every device locale; a constant
			// named ABC is sent as abc.
			api.sendToken(authSource.name().toLowerCase(Locale.ENGLISH), authToken, settings.getClientId(), playerId);
			result = true;
		} catch (ApiException e) {
			// A 409 is passed to setError with code 1001 and doWork returns false; any other
			// ApiException is rethrown unchanged.
			if (e.getCode() == TOKEN_INVALID_CODE) {
				setError("Authentication Token is Invalid", e, 1001);
			} else {
				//rethrow
				throw e;
			}
		}
		
		return result;
	}
}
