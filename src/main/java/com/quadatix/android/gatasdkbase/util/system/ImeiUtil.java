package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's IMEIs; "" where the system withholds them (no permission, Android 10 and later).
 */
public class ImeiUtil {
	public static String getImei(Context context) {
		try {
			// A null IMEI and any exception both come back as "", so callers never get null.
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * @return every slot's IMEI, comma-separated, or the device id when none can be read
	 */
	public static String getImeis(Context context, String deviceId) {
		StringBuilder imeis = new StringBuilder();
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			for (int slot = 0; slot < manager.getPhoneCount(); slot++) {
				String imei = manager.getImei(slot);
				if (imei != null && imei.length() > 0) {
					// Slots with no IMEI are skipped, so no stray commas appear. Two readable
					// slots give "a,b".
					imeis.append(imeis.length() > 0 ? "," : "").append(imei);
				}
			}
		} catch (Exception e) {
			// withheld: fall back below
		}
		// An exception partway through keeps the slots already read. The device id is used only
		// when none were read.
		return imeis.length() > 0 ? imeis.toString() : deviceId;
	}
}
