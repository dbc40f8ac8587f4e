package com.solberen.soda.wske;

/**
 * Class consisting of data for UpdateMarketingEmailAsyncTask
 * 
 *
 */
public class UpdateMarketingEmailData {
	
	/**
	 * @param playerId
	 * @param email
	 * @param opt
	 */
	public UpdateMarketingEmailData(String playerId, String email, String opt) {
		this.playerId = playerId;
		this.email = email;
		this.opt = opt;
	}
	
	/**
	 * @return the playerId
	 */
	public String getPlayerId() {
		return playerId;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the opt
	 */
	public String getOpt() {
		return opt;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	/** {@inheritDoc} */
	@Override
	public String toString() {
		// hashCode relies on this format, and the output includes the email address.
		return String.format("<Player Id: %s, Email: %s, Opt: %s>", playerId, email, opt); 
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		// Hash comes from the formatted string, so equal fields give equal hashes and nulls are
		// allowed.
		return toString().hashCode();
	}

	private String email;
	private String opt;
	private String playerId;
}
