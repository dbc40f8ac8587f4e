/*
 * Fills one SessionInfo from the package manager, manifest meta-data, Build, the default locale,
 * ANDROID_ID, telephony and display metrics. It then hands that SessionInfo, with a new
 * ConcurrentInvokeControl, to the ServiceTask that callers reach through
 * getInstance(context).serviceTask(). The instance is created lazily under the class lock, and
 * only the first caller's context is used.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * The SDK's one instance: the session (device, app and user facts sent with each request) and
 * the service that talks to the ad server. The app id comes from the manifest's meta-data
 * tnk_pub_id, and the server from tnk_server when it names one.
 */
public class TnkCore {
	/** Key of the RC4 cipher over the ad protocol's packets; the server holds the same. */
	static final String RC4_KEY = "tnkad-packet-4.3";

	private static TnkCore instance;
	private final SessionInfo sessionInfo = new SessionInfo();
	private final ServiceTask serviceTask;

	public static synchronized TnkCore getInstance(Context context) {
		if (instance == null) {
			// The session is read from the application context. Contexts passed in later calls are
			// ignored.
			instance = new TnkCore(context.getApplicationContext());
		}
		return instance;
	}

	private TnkCore(Context context) {
		SessionInfo s = sessionInfo;
		s.packageName = context.getPackageName();
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(s.packageName, PackageManager.GET_META_DATA);
			if (app.metaData != null) {
				// Dashes are removed from the id, and a missing tnk_pub_id becomes an empty
				// string. When there is no meta-data at all, neither field is set.
				s.applicationId = app.metaData.getString("tnk_pub_id", "").replaceAll("-", "");
				s.serverUrl = app.metaData.getString("tnk_server");
			}
			// If the package lookup fails, appVersion stays unset. verifyHashKey then hashes the
			// package name followed by "null".
			s.appVersion = context.getPackageManager().getPackageInfo(s.packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("no package info: " + e);
		}
		s.osVersionCode = String.valueOf(Build.VERSION.SDK_INT);
		s.deviceModel = Build.MODEL;
		s.deviceOsVersion = Build.VERSION.RELEASE;
		s.deviceCountryCode = Locale.getDefault().getCountry();
		s.deviceLanguage = Locale.getDefault().getLanguage();
		s.androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		s.deviceId = s.androidId;
		// udid mixes in the package name, so it differs per app on the same device, while mdid
		// hashes ANDROID_ID alone.
		s.udid = digest("MD5", s.androidId + s.packageName);
		s.mdid = digest("SHA-1", s.androidId);
		s.verifyHashKey = digest("MD5", s.packageName + s.appVersion);
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service, networkOperator stays null.
		s.networkOperator = telephony == null ? null : telephony.getNetworkOperatorName();
		// Checks for three alternative app store packages.
		s.hasTStore = Utils.isPackageInstalled(context, "com.skt.skaf.A000Z00040");
		s.hasOlleh = Utils.isPackageInstalled(context, "com.kt.olleh.storefront");
		s.hasOzStore = Utils.isPackageInstalled(context, "com.lguplus.appstore");
		s.rootYn = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? "Y" : "N";
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		s.screenResolution = metrics.densityDpi;
		s.screenScale = metrics.density;
		s.fontScale = context.getResources().getConfiguration().fontScale;
		// ServiceTask is built last, after every session field has been filled in.
		serviceTask = new ServiceTask(sessionInfo, new ConcurrentInvokeControl());
	}

	/**
	 * Hex-encodes the digest as two lowercase digits per byte, so byte 0x0a becomes "0a".
	 * String.valueOf turns a null text into "null" so hashing still runs, and any failure returns
	 * null.
	 */
	private static String digest(String algorithm, String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	ServiceTask serviceTask() {
		return serviceTask;
	}

	SessionInfo getSessionInfo() {
		return sessionInfo;
	}
}
