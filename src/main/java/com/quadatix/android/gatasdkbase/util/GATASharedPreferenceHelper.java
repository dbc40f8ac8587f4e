/*
 * Stores SDK strings in a private shared-preferences file named GATA, with one key per value.
 * Every getter reads through getStringValue and returns null when the key is absent. Every setter
 * writes through setStringValue, which commits synchronously before it returns. setCache writes
 * the record, session and pause time together, and GATASessionUtil clears them by passing nulls.
 */
package com.quadatix.android.gatasdkbase.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GATASharedPreferenceHelper {

	public static final String FIRST_OPEN = "first_open";
	public static final String DEVICE_TOKEN = "deviceToken_new";
	public static final String HOST = "host";
	public static final String SESSION_LOGO = "session";
	public static final String RECORD_LOGO = "record";
	public static final String LAST_PAUSE_TIME = "time";
	private static final String PREFERENCE = "GATA";

	public static String getStringValue(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return prefs.getString(key, null);
	}

	public static void setStringValue(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit blocks until the write is stored and returns whether it succeeded, which this
		// method does not report.
		editor.commit();
	}

	/**
	 * Uses three separate commits, so a failure part way through can leave only some keys written.
	 * A null value removes its key.
	 */
	public static void setCache(Context context, String record, String session,
			String pauseTime) {
		setStringValue(context, RECORD_LOGO, record);
		setStringValue(context, SESSION_LOGO, session);
		setStringValue(context, LAST_PAUSE_TIME,
				pauseTime);
	}

	public static String getRecord(Context context) {
		return getStringValue(context, RECORD_LOGO);
	}

	public static String getSession(Context context) {
		return getStringValue(context, SESSION_LOGO);
	}

	public static String getLastPauseTime(Context context) {
		return getStringValue(context, LAST_PAUSE_TIME);
	}

	public static void setDeviceToken(Context context, String deviceToken) {
		setStringValue(context, DEVICE_TOKEN, deviceToken);
	}

	public static String getDeviceToken(Context context) {
		return getStringValue(context, DEVICE_TOKEN);
	}

	public static void setFirstOpen(Context context, String flag) {
		setStringValue(context, FIRST_OPEN, flag);
	}

	public static String getFirstOpen(Context context) {
		return getStringValue(context, FIRST_OPEN);
	}

	public static String getHost(Context context) {
		return getStringValue(context, HOST);
	}

	public static void setHost(Context context, String host) {
		setStringValue(context, HOST, host);
	}
}
