/*
 * Fetches the client's settings through ConfigsApi and takes no params: both the client id and the
 * base URL come from the Settings given at construction.
 */
package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.ConfigsApi;
import com.solberen.wske.model.ConfigServerResponseResource;

/**
 * Async task for getting the client's settings
 */
public class GetClientSettingsAsyncTask extends WSKEAsyncTask<Void, Void, ConfigServerResponseResource> {

	public GetClientSettingsAsyncTask(Settings settings, WSKECallback<ConfigServerResponseResource> callback) {
		super(settings, callback);
	}

	@Override
	protected ConfigServerResponseResource doWork(Void... params) throws Throwable {
		ConfigsApi api = new ConfigsApi();
		// setBasePath has to come before the request, because invoke builds the URL from the base
		// path.
		api.setBasePath(getBasePath());
		return api.getClientSettings(settings.getClientId());
	}
}
