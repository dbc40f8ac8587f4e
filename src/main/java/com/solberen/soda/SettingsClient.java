package com.solberen.soda;

/**
 * Holds information regarding client settings such as SODA SDK version.
 */
class SettingsClient {
	/**
	 * Client settings: SDK version name and code.
	 */
	public static final String VERSION_NAME = "v1.3.3";
	public static final String VERSION_CODE = "547";
}
