/*
 * Fetches a player's loyalty information through LoyaltyApi, using a fresh API object for each
 * run, aimed at the base URL from Settings.
 */
package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.LoyaltyApi;
import com.solberen.wske.model.LoyaltyInformationResource;

/**
 * Async task for getting a player's loyalty points
 */
public class GetLoyaltyInformationAsyncTask extends WSKEAsyncTask<String, Void, LoyaltyInformationResource> {

	public GetLoyaltyInformationAsyncTask(Settings settings, WSKECallback<LoyaltyInformationResource> callback) {
		super(settings, callback);
	}

	@Override
	protected LoyaltyInformationResource doWork(String... params) throws Throwable {
		LoyaltyApi api = new LoyaltyApi();
		api.setBasePath(getBasePath());
		// params[0] is the player id; a null id fails in segment with ApiException 400 before any
		// request is made.
		return api.getInformation(settings.getClientId(), params[0]);
	}
}
