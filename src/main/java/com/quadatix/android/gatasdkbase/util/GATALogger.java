package com.quadatix.android.gatasdkbase.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

@SuppressWarnings("unused")
public class GATALogger {
	public static String TAG = "GATASDK";
	public static boolean I = false;
	public static boolean D = false;
	public static boolean E = false;

	/**
	 * Turns info logging on or off; turning it on also enables error logging.<br>
	 * <code>Log.i(TAG, yourInfoText);</code>
	 */
	public static void info(boolean enable) {
		// Turning info off does not turn errors off; E stays as it was.
		I = enable;
		if (enable) {
			E = true;
		}
		
	}

	/**
	 * Turns error logging on or off.<br>
	 * <code>Log.e(TAG, yourExceptionText);</code>
	 */
	public static void error(boolean enable) {
		E = enable;
	}

	/**
	 * Turns debug logging on or off; turning it on also enables info and error
	 * logging. Also sets the ORMLite logger level.<br>
	 * <code>Log.d(TAG, yourDebugText);</code>
	 */
	public static void debug(boolean enable) {
		D = enable;
		if (enable) {
			I = true;
			E = true;
		System.setProperty("com.j256.ormlite.logger.level", "DEBUG");
		}
		else{
			System.setProperty("com.j256.ormlite.logger.level", "ERROR");
		}
	}

	/**
	 * Disable all logging.
	 */
	public static void closeAll() {
		I = false;
		E = false;
		D = false;
	}

	/**
	 * Enable all logging.
	 */
	public static void openAll() {
		I = true;
		E = true;
		D = true;
	}

	/**
	 * Enable or disable all logging.
	 */
	public static void setLoggingEnabled(boolean enable) {
		I = enable;
		E = enable;
		D = enable;
	}

	/**
	 * Reads the "gata_debugger" meta-data flag from the application's manifest.
	 * 
	 * @param context
	 *            The application context, used to read the AndroidManifest.xml.
	 * 
	 * @return The flag's value, or false if it is missing or cannot be read.
	 */
	public static boolean getDebugFlag(Context context) {
		boolean debugFlag = false;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null) {
				// Checking for the key first keeps a missing flag false instead of relying on
				// getBoolean's default.
				if (applicationInfo.metaData.get("gata_debugger") != null) {
					debugFlag = applicationInfo.metaData
							.getBoolean("gata_debugger");
				}
			}
		} catch (Exception e) {
			// Any failure, such as the package not being found, falls back to false.
			e.printStackTrace();
		}
		return debugFlag;
	}

	/**
	 * Logs debug text.
	 * 
	 */
	public static void d(String debugText) {
		// Empty or null debug text is skipped, unlike e and i, which pass any text through.
		if (D && !TextUtils.isEmpty(debugText)) {
			Log.d(TAG, debugText);
		}
	}

	/**
	 * Logs error text.
	 * 
	 */
	public static void e(String errorText) {
		if (E) {
			Log.e(TAG, errorText);
		}
	}

	/**
	 * Logs info text.
	 * 
	 */
	public static void i(String infoText) {
		if (I) {
			Log.i(TAG, infoText);
		}
	}

	/**
	 * Logs a stack trace as a warning to the device log. Be sure to call
	 * `debug(true)` first to turn on debugging.
	 * 
	 * @param throwable
	 *            The exception with the stack trace you want to log.
	 */
	public static void exception(Exception throwable) {
		// Stack traces are gated on the debug flag, not the error flag, and logged at warning
		// level.
		if (D) {
			Log.w(TAG, Log.getStackTraceString(throwable));
		}
	}
}
