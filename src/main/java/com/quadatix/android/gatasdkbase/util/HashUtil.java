package com.quadatix.android.gatasdkbase.util;

import java.security.MessageDigest;

public class HashUtil {
	/**
	 * @return the MD5 digest of the text as lower-case hex
	 */
	public static String hash(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Each byte gives two hex digits, so a digest is 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// A null text or any other failure yields "" rather than an exception.
			return "";
		}
	}
}
