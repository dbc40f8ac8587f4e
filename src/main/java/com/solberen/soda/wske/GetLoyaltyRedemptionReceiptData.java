package com.solberen.soda.wske;

/**
 * Names one redemption receipt: the player's and its transaction id.
 */
public class GetLoyaltyRedemptionReceiptData {
    /**
     * Both ids are final and set only here, so one instance names one receipt.
     */
    private final String playerId;
    private final String transactionId;

    public GetLoyaltyRedemptionReceiptData(String playerId, String transactionId) {
        this.playerId = playerId;
        this.transactionId = transactionId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
