/*
 * Updates a player's marketing email address and opt value on a background task. The first
 * parameter supplies the player id, email and opt. These are sent in a
 * PlayerMarketingEmailResource together with the client id from settings.
 */
package com.solberen.soda.wske;

import android.util.Log;

import com.solberen.soda.Settings;
import com.solberen.wske.api.AccountsApi;
import com.solberen.wske.client.ApiException;
import com.solberen.wske.model.PlayerMarketingEmailResource;

import java.util.Arrays;

/**
 * Async task for updating the marketing email
 * 
 *
 */
public class UpdateMarketingEmailAsyncTask extends WSKEAsyncTask<UpdateMarketingEmailData, Void, Boolean> {

	/**
	 * Tag for logging
	 */
    private static final String TAG = UpdateMarketingEmailAsyncTask.class.getSimpleName();
    
	/**
	 * Creates a new instance for the specified settings
	 * @param settings
	 * @param callback
	 */
	public UpdateMarketingEmailAsyncTask(Settings settings, WSKECallback<Boolean> callback) {
		super(settings, callback);
	}

	/* (non-Javadoc)
	 * @see com.solberen.soda.wske.WSKEAsyncTask#doWork(Params[])
	 */
	/** {@inheritDoc} */
	@Override
	protected Boolean doWork(UpdateMarketingEmailData... params) throws ApiException {
		// Arrays.toString uses each data object's toString, so this line shows the player id,
		// email and opt.
		Log.d(TAG, String.format("doWork(%s)", Arrays.toString(params)));

		Boolean result = false;
		UpdateMarketingEmailData data = params[0];
		
		try {
			Log.d(TAG, String.format("UpdateEmail, Client ID: %s, Player ID: %s", settings.getClientId(), data.getPlayerId()));
		
			AccountsApi api = new AccountsApi();
			api.setBasePath(getBasePath());
			PlayerMarketingEmailResource resource = new PlayerMarketingEmailResource();
			resource.setEmail(data.getEmail());
			resource.setOpt(data.getOpt());
			api.updateMarketingEmail(resource, settings.getClientId(), data.getPlayerId());
			result = true;
		} catch (ApiException e) {
			// Unlike SendTokenAsyncTask, every ApiException is caught here, so a failure goes to
			// setError and doWork returns false instead of throwing.
			setError("Error updating marketing email", e);
		}
		
		return result;
	}
}
