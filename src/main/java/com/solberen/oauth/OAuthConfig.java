package com.solberen.oauth;

/**
 * A provider's sign-in settings: the app's client id and secret, the redirect URL, the scopes,
 * and the provider's authorize and token endpoints. A provider server set with setServer (the
 * app's setting) takes the place of the real providers' hosts.
 */
public abstract class OAuthConfig {
	/**
	 * This is static, so one call redirects every provider's endpoints, including configs already
	 * built.
	 */
	private static String server;

	private final String clientId;
	private final String clientSecret;
	private final String redirectUrl;
	private final String[] scopes;

	protected OAuthConfig(String clientId, String clientSecret, String redirectUrl, String[] scopes) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.redirectUrl = redirectUrl;
		this.scopes = scopes;
	}

	/** @param url base URL of the provider server to use, or null for the real providers */
	public static void setServer(String url) {
		server = url;
	}

	/** @return the server's URL for the path when one is set, else the real one */
	protected static String endpoint(String real, String path) {
		return server == null ? real : server + path;
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public String[] getScopes() {
		// The array itself is returned, not a copy. Changes to it show up in later authorize URLs.
		return scopes;
	}

	public abstract String getAuthorizationUrl();

	public abstract String getTokenUrl();

	/** @return the separator between scopes in the authorize URL */
	public abstract String getScopeSeparator();

	/**
	 * @return true when the provider gives no refresh token but a long-lived access token, which
	 *         then serves as the refresh token
	 */
	public abstract boolean isAccessTokenLongLived();
}
