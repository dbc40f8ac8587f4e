package com.quadatix.android.gatasdkbase.util;

import com.quadatix.android.http.HCKHttpClient;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.android.http.RequestParams;

public class GATAHttpUtil {
	/**
	 * post请求
	 * 
	 * @param urlString
	 * @param params
	 * @param res
	 */
	public static void post(String urlString, RequestParams params,
			HCKHttpResponseHandler res) {
		// Each call builds a new client, so requests share no client state.
		HCKHttpClient client = new HCKHttpClient();
		client.post(urlString, params, res);
	}

	/**
	 * get请求
	 * 
	 * @param urlString
	 * @param params
	 * @param res
	 */
	public static void get(String urlString, RequestParams params,
			HCKHttpResponseHandler res) {
		HCKHttpClient client = new HCKHttpClient();
		client.get(urlString, params, res);
	}

	/**
	 * put请求
	 * 
	 * @param urlString
	 * @param params
	 * @param res
	 */
	public static void put(String urlString, RequestParams params,
			HCKHttpResponseHandler res) {
		HCKHttpClient client = new HCKHttpClient();
		client.put(urlString, params, res);
	}
}
