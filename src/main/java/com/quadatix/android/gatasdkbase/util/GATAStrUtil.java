/*
 * Null or zero-length text counts as empty; a space does not.
 */
package com.quadatix.android.gatasdkbase.util;

import android.text.TextUtils;

public class GATAStrUtil {
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}
}
