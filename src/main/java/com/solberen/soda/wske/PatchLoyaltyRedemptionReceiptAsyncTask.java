/*
 * Marks one loyalty redemption receipt as fulfilled on a background task. The first parameter
 * supplies the player id and transaction id, and the client id comes from settings.
 */
package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.LoyaltyApi;
import com.solberen.wske.model.LoyaltyRedemptionPatchInput;

public class PatchLoyaltyRedemptionReceiptAsyncTask extends WSKEAsyncTask<GetLoyaltyRedemptionReceiptData, Void, Boolean> {

	/**
	 * Creates a new instance for the specified settings
	 * @param settings
	 * @param callback
	 */
    public PatchLoyaltyRedemptionReceiptAsyncTask(Settings settings, WSKECallback<Boolean> callback) {
    	super(settings, callback);
    }

	/* (non-Javadoc)
	 * @see com.solberen.soda.wske.WSKEAsyncTask#doWork(Params[])
	 */
	/** {@inheritDoc} */
    @Override
    protected Boolean doWork(GetLoyaltyRedemptionReceiptData... params) throws Throwable {
    	LoyaltyApi api = new LoyaltyApi();
        api.setBasePath(getBasePath());
        GetLoyaltyRedemptionReceiptData data = params[0];
        LoyaltyRedemptionPatchInput patch = new LoyaltyRedemptionPatchInput();
		// Only the status field is set on the patch, and it is always the fixed value fulfilled.
		patch.setStatus("fulfilled");
		
	    api.modifyReceipt(patch, settings.getClientId(), data.getPlayerId(), data.getTransactionId());
        // TRUE is reached only when modifyReceipt returns; any failure leaves doWork as a thrown
        // exception.
        return Boolean.TRUE;
    }

}
