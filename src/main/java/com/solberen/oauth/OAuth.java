package com.solberen.oauth;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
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
		StringBuilder scopes = new StringBuilder();
		for (String scope : config.getScopes()) {
			scopes.append(scopes.length() > 0 ? config.getScopeSeparator() : "").append(scope);
		}
		String url = config.getAuthorizationUrl() + "?response_type=code&client_id=" + encode(config.getClientId())
				+ "&redirect_uri=" + encode(config.getRedirectUrl()) + "&scope=" + encode(scopes.toString())
				+ "&state=" + encode(userId);
		callback.getAuthCode(url, config.getRedirectUrl(), "code", new AuthorizationCodeCallback() {
			@Override
			public void setAuthorizationCode(final String code) {
				callback.execute(new Task() {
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

	private Credential exchange(String code) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(config.getTokenUrl()).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		String form = "grant_type=authorization_code&code=" + encode(code) + "&redirect_uri="
				+ encode(config.getRedirectUrl()) + "&client_id=" + encode(config.getClientId()) + "&client_secret="
				+ encode(config.getClientSecret());
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		int status = connection.getResponseCode();
		String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
		if (status != 200) {
			throw new IOException("token request refused (" + status + "): " + body);
		}
		JSONObject tokens = new JSONObject(body);
		Credential credential = new Credential(BearerToken.authorizationHeaderAccessMethod());
		credential.setAccessToken(tokens.getString("access_token"));
		credential.setRefreshToken(tokens.optString("refresh_token",
				config.isAccessTokenLongLived() ? credential.getAccessToken() : null));
		if (tokens.has("expires_in")) {
			credential.setExpiresInSeconds(tokens.getLong("expires_in"));
		}
		return credential;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
		}
		return out.toString("UTF-8");
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
