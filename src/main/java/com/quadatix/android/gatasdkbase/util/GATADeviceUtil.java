package com.quadatix.android.gatasdkbase.util;

import android.content.Context;

import com.quadatix.android.gatasdkbase.util.system.GATADevice;

/**
 * The device readings the DAOs store: GATADevice's, with the advertising id it falls back on.
 * Both lookups return the id held in GATADevice.adId, null until it is set.
 */
public class GATADeviceUtil extends GATADevice {
	/**
	 * The context is not read; both methods return the same static field.
	 */
	public static String getGoogleAdid(Context context) {
		return adId;
	}

	public static String checkAndGetAdId(Context context) {
		return adId;
	}
}
