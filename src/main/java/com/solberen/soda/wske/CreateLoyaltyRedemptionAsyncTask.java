/*
 * Posts one redemption input for the player given at construction and returns the receipts the
 * server answers with; WSKE.createLoyaltyRedemption builds and starts this task.
 */
package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.LoyaltyApi;
import com.solberen.wske.model.LoyaltyRedemptionInput;
import com.solberen.wske.model.LoyaltyRedemptionReceipt;

import java.util.List;

/**
 * Async task for redeeming a reward for a player; the server answers with the receipts made.
 */
public class CreateLoyaltyRedemptionAsyncTask extends WSKEAsyncTask<LoyaltyRedemptionInput, Void, List<LoyaltyRedemptionReceipt>> {

	/**
	 * Kept from the constructor because the task's params carry the redemption input, not the
	 * player.
	 */
	private final String playerId;

	public CreateLoyaltyRedemptionAsyncTask(Settings settings, WSKECallback<List<LoyaltyRedemptionReceipt>> callback, String playerId) {
		super(settings, callback);
		this.playerId = playerId;
	}

	@Override
	protected List<LoyaltyRedemptionReceipt> doWork(LoyaltyRedemptionInput... params) throws Throwable {
		LoyaltyApi api = new LoyaltyApi();
		api.setBasePath(getBasePath());
		// Only the first input is sent. Called with none, params[0] throws, and WSKEAsyncTask
		// reports that through onError with code 0.
		return api.createRedemption(params[0], settings.getClientId(), playerId);
	}
}
