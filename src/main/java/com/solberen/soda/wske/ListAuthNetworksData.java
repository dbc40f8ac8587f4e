package com.solberen.soda.wske;

import com.solberen.soda.auth.AuthSource;

/**
 * Class consisting of data for listing authenticated networks
 * 
 *
 */
public class ListAuthNetworksData {

	private String playerId;
    private AuthSource authSource;

    /**
     * Initializes a new instance of ListAuthNetworksData using the specified parameters
     * 
     * @param playerId
     * @param authSource
     */
    public ListAuthNetworksData(String playerId, AuthSource authSource) {
    	this.playerId = playerId;
        this.authSource = authSource;
    }

    /**
     * @return the playerId
     */
    public String getPlayerId() {
        return playerId;
    }

    /**
     * @return the authSource
     */
    public AuthSource getAuthSource() {
        return authSource;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    /** {@inheritDoc} */
    @Override
    public String toString() {
        // This text also feeds hashCode, so changing the format changes every hash value.
        return String.format("<Player Id: %s, Auth Source: %s>",
        		playerId, authSource);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Hash comes from the formatted string, so two instances with equal playerId and
        // authSource hash alike, and null fields print as "null" rather than failing.
        return toString().hashCode();
    }
}
