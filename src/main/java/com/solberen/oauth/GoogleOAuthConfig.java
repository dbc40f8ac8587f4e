/*
 * Gives the sign-in flow Google's endpoints, or the set provider server's /google paths, and joins
 * scopes with spaces.
 */
package com.solberen.oauth;

/**
 * Google's sign-in endpoints.
 */
public class GoogleOAuthConfig extends OAuthConfig {
	public GoogleOAuthConfig(String clientId, String clientSecret, String redirectUrl, String[] scopes) {
		super(clientId, clientSecret, redirectUrl, scopes);
	}

	@Override
	public String getAuthorizationUrl() {
		return endpoint("https://accounts.google.com/o/oauth2/auth", "/google/auth");
	}

	@Override
	public String getTokenUrl() {
		return endpoint("https://accounts.google.com/o/oauth2/token", "/google/token");
	}

	@Override
	public String getScopeSeparator() {
		return " ";
	}

	/**
	 * False, so a token response without a refresh token keeps none.
	 */
	@Override
	public boolean isAccessTokenLongLived() {
		return false;
	}
}
