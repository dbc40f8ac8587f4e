package com.quadatix.android.http;

/**
 * The SDK's HTTP client: loopj's AsyncHttpClient under the name the SDK imports.
 */
public class HCKHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
