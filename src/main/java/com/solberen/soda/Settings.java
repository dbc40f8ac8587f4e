package com.solberen.soda;

/**
 * Where the SODA client talks to: the client id the web service knows this game by, and the
 * service's base URL (no trailing slash).
 */
public class Settings {
    private final String clientId;
    private final String baseUrl;

    /**
     * Both values are stored as given. Nothing checks them for null or for a trailing slash.
     */
    public Settings(String clientId, String baseUrl) {
        this.clientId = clientId;
        this.baseUrl = baseUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
