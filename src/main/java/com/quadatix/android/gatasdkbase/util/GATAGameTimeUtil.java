/*
 * Holds the login and begin times in one lazily created, synchronized singleton; both start at 0,
 * and the session timeout sets loginTime to -1.
 */
package com.quadatix.android.gatasdkbase.util;

public class GATAGameTimeUtil {
	private static GATAGameTimeUtil gameTimeUtil = null;
	private long loginTime;
	private long beginTime;

	public static synchronized GATAGameTimeUtil getGameTimeInstall() {
		if (gameTimeUtil == null)
			gameTimeUtil = new GATAGameTimeUtil();
		return gameTimeUtil;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

}
