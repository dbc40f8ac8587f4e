package com.quadatix.android.gatasdkbase.util;

import android.text.TextUtils;

public class StringUtil {
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * @return the user agent with every character outside printable ASCII dropped
	 */
	public static String cleanUserAgent(String userAgent) {
		// The class \x20-\x7e runs from space to tilde. A null user agent stays null.
		return userAgent == null ? null : userAgent.replaceAll("[^\\x20-\\x7e]", "");
	}
}
