package com.quadatix.android.gatasdkbase.util;

import android.content.Context;

import com.quadatix.android.gatasdkbase.util.system.GATADevice;

/**
 * The device readings the DAOs store: GATADevice's, with the advertising id it falls back on.
 * No advertising-id service runs here, so the id stays as set (null until then).
 */
public class GATADeviceUtil extends GATADevice {
	public static String getGoogleAdid(Context context) {
		return adId;
	}

	public static String checkAndGetAdId(Context context) {
		return adId;
	}
}
