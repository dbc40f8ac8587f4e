/*
 * Lists a player's loyalty redemption receipts on a background task. Only the first parameter is
 * read. Its player id and status go to LoyaltyApi.listReceipts together with the client id from
 * settings, and the result is copied into a new list.
 */
package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.LoyaltyApi;
import com.solberen.wske.model.LoyaltyRedemptionReceipt;

import java.util.ArrayList;
import java.util.List;

/**
 * Async task for listing loyalty redemption receipts
 * 
 *
 */
public class ListLoyaltyRedemptionReceiptsAsyncTask extends WSKEAsyncTask<ListLoyaltyRedemptionReceiptData, Void, List<LoyaltyRedemptionReceipt>> {
	
	/**
	 * Creates a new instance for the specified settings
	 * @param settings
	 * @param callback
	 */
	public ListLoyaltyRedemptionReceiptsAsyncTask(Settings settings, WSKECallback<List<LoyaltyRedemptionReceipt>> callback) {
		super(settings, callback);
	}
	
	/* (non-Javadoc)
	 * @see com.solberen.soda.wske.WSKEAsyncTask#doWork(Params[])
	 */
	/** {@inheritDoc} */
	@Override
	protected List<LoyaltyRedemptionReceipt> doWork(ListLoyaltyRedemptionReceiptData... params) throws Throwable {
		List<LoyaltyRedemptionReceipt> receipts = new ArrayList<LoyaltyRedemptionReceipt>();
		LoyaltyApi api = new LoyaltyApi();
		api.setBasePath(getBasePath());
		ListLoyaltyRedemptionReceiptData data = params[0];
		
		List<LoyaltyRedemptionReceipt> currentReceipts = api.listReceipts(settings.getClientId(), data.getPlayerId(), data.getStatus());
		
		// A null reply from the service becomes an empty list, so callers get a non-null list
		// whenever no exception is thrown.
		if (currentReceipts != null) {
			receipts.addAll(currentReceipts);
		}
		
		return receipts;
	}

}
