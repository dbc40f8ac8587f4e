/*
 * Gives the sign-in flow Facebook's endpoints, or the set provider server's /facebook paths, and
 * joins scopes with commas.
 */
package com.solberen.oauth;

/**
 * Facebook's sign-in endpoints; Facebook's long-lived access token stands in for a refresh
 * token.
 */
public class FacebookOAuthConfig extends OAuthConfig {
	public FacebookOAuthConfig(String clientId, String clientSecret, String redirectUrl, String[] scopes) {
		super(clientId, clientSecret, redirectUrl, scopes);
	}

	@Override
	public String getAuthorizationUrl() {
		return endpoint("https://www.facebook.com/dialog/oauth", "/facebook/auth");
	}

	@Override
	public String getTokenUrl() {
		return endpoint("https://graph.facebook.com/oauth/access_token", "/facebook/token");
	}

	@Override
	public String getScopeSeparator() {
		return ",";
	}

	/**
	 * True: OAuth.exchange then copies a missing refresh token from the access token.
	 */
	@Override
	public boolean isAccessTokenLongLived() {
		return true;
	}
}
