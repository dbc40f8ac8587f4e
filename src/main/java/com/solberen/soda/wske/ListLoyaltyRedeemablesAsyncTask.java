/*
 * Fetches one page of the rewards on offer to a player through LoyaltyApi.listRedeemables.
 */
package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.LoyaltyApi;
import com.solberen.wske.model.LoyaltyRedeemableResource;

import java.util.List;

/**
 * Async task for listing the rewards a player can redeem (params: player id, page)
 */
public class ListLoyaltyRedeemablesAsyncTask extends WSKEAsyncTask<String, Void, List<LoyaltyRedeemableResource>> {

	public ListLoyaltyRedeemablesAsyncTask(Settings settings, WSKECallback<List<LoyaltyRedeemableResource>> callback) {
		super(settings, callback);
	}

	@Override
	protected List<LoyaltyRedeemableResource> doWork(String... params) throws Throwable {
		LoyaltyApi api = new LoyaltyApi();
		api.setBasePath(getBasePath());
		// params[1] is the page as text: WSKE sends String.valueOf(page), so page 1 travels as "1"
		// and is parsed back to 1. The API takes client, page and player in that order.
		return api.listRedeemables(settings.getClientId(), Integer.valueOf(params[1]), params[0]);
	}
}
