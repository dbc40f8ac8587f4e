/*
 * Fetches one page of a player's loyalty events through LoyaltyApi.listEvents, taking its three
 * values as strings.
 */
package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.LoyaltyApi;
import com.solberen.wske.model.LoyaltyEventResource;

import java.util.List;

/**
 * Async task for listing a player's loyalty history (params: player id, since, page)
 */
public class ListLoyaltyEventsAsyncTask extends WSKEAsyncTask<String, Void, List<LoyaltyEventResource>> {

	public ListLoyaltyEventsAsyncTask(Settings settings, WSKECallback<List<LoyaltyEventResource>> callback) {
		super(settings, callback);
	}

	@Override
	protected List<LoyaltyEventResource> doWork(String... params) throws Throwable {
		LoyaltyApi api = new LoyaltyApi();
		api.setBasePath(getBasePath());
		// The page arrives as text and is parsed here: "2" becomes 2, while a non-number throws
		// NumberFormatException, which onError reports with code 0. The values are reordered into
		// the API's order of client, page, player, since.
		return api.listEvents(settings.getClientId(), Integer.valueOf(params[2]), params[0], params[1]);
	}
}
