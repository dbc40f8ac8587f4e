/*
 * Fetches one player's config through ConfigsApi; the player id is the first param and the client
 * id comes from Settings.
 */
package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.ConfigsApi;
import com.solberen.wske.model.PlayerConfigResource;

/**
 * Async task for getting a player's feature config
 */
public class GetFeatureConfigAsyncTask extends WSKEAsyncTask<String, Void, PlayerConfigResource> {

	public GetFeatureConfigAsyncTask(Settings settings, WSKECallback<PlayerConfigResource> callback) {
		super(settings, callback);
	}

	@Override
	protected PlayerConfigResource doWork(String... params) throws Throwable {
		ConfigsApi api = new ConfigsApi();
		api.setBasePath(getBasePath());
		// Any params after the first are ignored. A missing first param throws here, and the error
		// is reported through onError.
		return api.getConfigs(settings.getClientId(), params[0]);
	}
}
