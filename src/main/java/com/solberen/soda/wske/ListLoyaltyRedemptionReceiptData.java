/*
 * Carries the player id and status value that ListLoyaltyRedemptionReceiptsAsyncTask passes to the
 * receipt listing call.
 */
package com.solberen.soda.wske;

public class ListLoyaltyRedemptionReceiptData {
	
	private String playerId;
    private String status;
    
    public ListLoyaltyRedemptionReceiptData(String playerId, String status) {
    	this.playerId = playerId;
        this.status = status;
    }
    
    /**
     * @return status
     */
    public String getStatus() {
        return status;
    }

    public String getPlayerId() {
        return playerId;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    /** {@inheritDoc} */
    @Override
    public String toString() {
        return String.format("<Player Id: %s, Status: %s>",
        		playerId, status);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // The hash comes from the formatted string, so two instances with the same player id and
        // status hash alike; a null field prints as the text null.
        return toString().hashCode();
    }
}
