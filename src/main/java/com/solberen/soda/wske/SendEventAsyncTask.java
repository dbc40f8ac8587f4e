package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.EventsApi;

/**
 * Async task for sending event
 * 
 *
 */
public class SendEventAsyncTask extends WSKEAsyncTask<String, Void, Boolean> {
	
	/**
	 * Creates a new instance for the specified settings
	 * @param settings
	 * @param callback
	 */
	public SendEventAsyncTask(Settings settings, WSKECallback<Boolean> callback) {
		super(settings, callback);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Boolean doWork(String... params) throws Throwable {
		Boolean success = false;
		EventsApi api = new EventsApi();
		api.setBasePath(getBasePath());
		String playerId = params[0];
		String eventName = params[1];		
		
		// Argument order here is client ID, event name, player ID, which differs from the params
		// order of player ID then event name.
		api.registerEvent(settings.getClientId(), eventName, playerId);
		
		success = true;
		
		return success;
	}
}
