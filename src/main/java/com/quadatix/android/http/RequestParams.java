package com.quadatix.android.http;

/**
 * Request parameters: loopj's RequestParams under the name the SDK imports.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
