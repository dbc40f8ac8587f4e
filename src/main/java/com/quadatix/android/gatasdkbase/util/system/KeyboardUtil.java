package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.provider.Settings;

public class KeyboardUtil {
	/**
	 * @return the default input method's component name
	 */
	public static String getKeyboard(Context context) {
		// This is null when no default input method is set.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
	}
}
