/*
 * Runs the authorization-code sign-in for one provider config. authorize builds the provider's
 * authorize URL and hands it to the app's getAuthCode. When the app passes back the code, a Task
 * run through the app's execute swaps it for tokens off the UI thread. doPostExecute then reports
 * a Credential or the exception to the same callback. The config is only read here, never changed.
 */
package com.solberen.oauth;

import com.google.api.client.auth.oauth2.AuthorizationCodeTokenRequest;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The authorization-code sign-in: the provider's page (shown by the app) returns a code, which
 * a background task exchanges at the token endpoint for the tokens, handed on as a Credential.
 */
public class OAuth {
	private final OAuthConfig config;

	public OAuth(OAuthConfig config) {
		this.config = config;
	}

	/**
	 * @param userId sent as the state, which the provider hands back with the code
	 */
	public void authorize(String userId, final OAuthCallback callback) {
		// Joins the scopes with the provider's separator, with none before the first: scopes
		// {email, profile} give "email profile" for Google and "email,profile" for Facebook.
		StringBuilder scopes = new StringBuilder();
		for (String scope : config.getScopes()) {
			scopes.append(scopes.length() > 0 ? config.getScopeSeparator() : "").append(scope);
		}
		// Each value is form-encoded, so the space between Google scopes goes out as "+".
		String url = config.getAuthorizationUrl() + "?response_type=code&client_id=" + encode(config.getClientId())
				+ "&redirect_uri=" + encode(config.getRedirectUrl()) + "&scope=" + encode(scopes.toString())
				+ "&state=" + encode(userId);
		callback.getAuthCode(url, config.getRedirectUrl(), "code", new AuthorizationCodeCallback() {
			@Override
			public void setAuthorizationCode(final String code) {
				callback.execute(new Task() {
					// Set by run and read by doPostExecute; a null error means credential holds
					// the result.
					private Credential credential;
					private Exception error;

					@Override
					public void doPreExecute() {
					}

					@Override
					public void run() {
						try {
							credential = exchange(code);
						} catch (Exception e) {
							error = e;
						}
					}

					@Override
					public void doPostExecute() {
						if (error != null) {
							callback.onError(error);
						} else {
							callback.onSuccess(credential);
						}
					}
				});
			}
		});
	}

	/** Exchanges the code at the token endpoint; the client authenticates with its id and secret. */
	private Credential exchange(String code) throws IOException {
		HttpTransport transport = new NetHttpTransport();
		JsonFactory json = new GsonFactory();
		ClientParametersAuthentication client = new ClientParametersAuthentication(config.getClientId(), config.getClientSecret());
		TokenResponse tokens = new AuthorizationCodeTokenRequest(transport, json, new GenericUrl(config.getTokenUrl()), code)
				.setRedirectUri(config.getRedirectUrl()).setClientAuthentication(client).execute();
		// The access token stands in only when the provider sent no refresh token and its access
		// token is long-lived (Facebook), so the Credential still carries a refresh token.
		if (tokens.getRefreshToken() == null && config.isAccessTokenLongLived()) {
			tokens.setRefreshToken(tokens.getAccessToken());
		}
		return new Credential.Builder(BearerToken.authorizationHeaderAccessMethod()).setTransport(transport)
				.setJsonFactory(json).setTokenServerEncodedUrl(config.getTokenUrl()).setClientAuthentication(client)
				.build().setFromTokenResponse(tokens);
	}

	private static String encode(String value) {
		try {
			// A null value is sent as an empty parameter, so a null userId gives "&state=".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
