package com.solberen.oauth;

/**
 * Resumes the sign-in flow with the code the provider's page handed back.
 */
public interface AuthorizationCodeCallback {
	/**
	 * Runs the token exchange through the app's execute, off the UI thread.
	 */
	void setAuthorizationCode(String code);
}
