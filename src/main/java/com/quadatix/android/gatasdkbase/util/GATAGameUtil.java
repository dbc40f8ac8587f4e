/*
 * Reads settings from the application's manifest meta-data and the installed package's version
 * name; each lookup returns null instead of throwing when the package or key is missing.
 */
package com.quadatix.android.gatasdkbase.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game's identity: app id, channel and tag from the manifest's meta-data
 * (gata_app_id, gata_channel, gata_tag), the version from the package.
 */
public class GATAGameUtil {
	public static String getAppId(Context context) {
		return getMetaData(context, "gata_app_id");
	}

	public static String getChannel(Context context) {
		return getMetaData(context, "gata_channel");
	}

	public static String getTag(Context context) {
		return getMetaData(context, "gata_tag");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// String.valueOf turns a number given as meta-data into text, e.g. an Integer 1001
			// becomes "1001"; a missing bundle or key gives null.
			return metaData == null || metaData.get(key) == null ? null : String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
