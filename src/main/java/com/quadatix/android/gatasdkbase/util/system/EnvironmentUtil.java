package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.os.Build;

public class EnvironmentUtil {
	/**
	 * @return true on an emulator, where SIM readings mean nothing
	 */
	public static boolean isRestricted(Context context) {
		// Any one of these build markers is enough. The context is not read.
		return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
				|| Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
	}
}
