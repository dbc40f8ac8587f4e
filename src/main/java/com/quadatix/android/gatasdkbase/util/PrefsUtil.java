/*
 * Reads and writes string values under the keys cuid, device_id and sole_id, all through
 * GATASharedPreferenceHelper, so they share its preference file.
 */
package com.quadatix.android.gatasdkbase.util;

import android.content.Context;

/**
 * The device ids GATADevice keeps, in the SDK's "GATA" preferences.
 */
public class PrefsUtil {
	public static String readCuid(Context context) {
		return GATASharedPreferenceHelper.getStringValue(context, "cuid");
	}

	/**
	 * Overwrites any earlier value under the same key.
	 */
	public static void saveCuid(Context context, String cuid) {
		GATASharedPreferenceHelper.setStringValue(context, "cuid", cuid);
	}

	public static String readDeviceId(Context context) {
		return GATASharedPreferenceHelper.getStringValue(context, "device_id");
	}

	/**
	 * Returns whatever getStringValue gives for sole_id, including its result when nothing was
	 * saved.
	 */
	public static String readSoleId(Context context) {
		return GATASharedPreferenceHelper.getStringValue(context, "sole_id");
	}

	public static void saveSoleId(Context context, String soleId) {
		GATASharedPreferenceHelper.setStringValue(context, "sole_id", soleId);
	}
}
