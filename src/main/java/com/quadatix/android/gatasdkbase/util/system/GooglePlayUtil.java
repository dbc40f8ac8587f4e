package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;

public class GooglePlayUtil {
	/**
	 * @return true when the app was installed from Google Play
	 */
	public static boolean isGooglePlay(Context context) {
		// An unknown installer (null) or any failure while reading it counts as not Google Play.
		try {
			return "com.android.vending".equals(
					context.getPackageManager().getInstallerPackageName(context.getPackageName()));
		} catch (Exception e) {
			return false;
		}
	}
}
