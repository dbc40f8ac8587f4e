package com.quadatix.android.gatasdkbase.util;

public class LogUtil {
	public static void a(Exception e) {
		GATALogger.exception(e);
	}
}
