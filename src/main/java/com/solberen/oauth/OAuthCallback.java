package com.solberen.oauth;

import com.google.api.client.auth.oauth2.Credential;

/**
 * What the app does for the sign-in flow: shows the provider's page and returns its code, runs
 * a task off the UI thread, and hears the outcome.
 */
public interface OAuthCallback {
	/** @param e null when the user cancelled */
	void onError(Exception e);

	void onSuccess(Credential credential);

	void getAuthCode(String url, String redirectUrl, String authCodeParameterName, AuthorizationCodeCallback callback);

	/**
	 * Must call doPreExecute, then run() in the background, then doPostExecute, with both hooks on
	 * the UI thread.
	 */
	void execute(Task task);
}
