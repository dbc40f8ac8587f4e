package com.solberen.soda.wske;

import com.solberen.soda.auth.AuthSource;

/**
 * Class consisting of data for SendTokenAsyncTask
 * 
 *
 */
public class SendTokenData {

	/**
	 * @param playerId
	 * @param authSource
	 * @param token
	 */
	public SendTokenData(String playerId, AuthSource authSource, String token) {
		this.playerId = playerId;
		this.authSource = authSource;
		this.token = token;
	}
	
	/**
	 * @return the authSource
	 */
	public AuthSource getAuthSource() {
		return authSource;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @return the playerId
	 */
	public String getPlayerId() {
		return playerId;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	/** {@inheritDoc} */
	@Override
	public String toString() {
		// Output includes the raw token, and hashCode relies on this exact format.
		return String.format("<Player Id: %s, Auth Source: %s, Token: %s>", playerId, authSource, token); 
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		// Hash comes from the formatted string, so equal fields give equal hashes and null fields
		// are allowed.
		return toString().hashCode();
	}

	private AuthSource authSource;
	private String token;
	private String playerId;
}
