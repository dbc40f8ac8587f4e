package com.quadatix.android.gatasdkbase.util;

import android.util.Log;

public class GATALogUtil {
	public static String TAG = "GATASDK";

	/**
	 * All levels start off, so nothing is logged until one of the switches below is called.
	 */
	public static boolean D = false; // debug log
	public static boolean I = false; // info log
	public static boolean E = false; // error log

	public static void d(String string) {
		if (D)
			Log.d(TAG, string);
	}

	public static void i(String string) {
		if (I)
			Log.i(TAG, string);
	}

	public static void e(String string) {
		if (E)
			Log.e(TAG, string);
	}

	/**
	 * 是否打开Gata日志
	 * 
	 * @param debug
	 *            true:打开 false:关闭
	 */
	public static void debug(boolean debug) {
		// Turning debug on also turns info and error on, but turning it off leaves them as they
		// were.
		D = debug;
		if (debug) {
			I = true;
			E = true;
			// Sets the ormlite log level through a system property alongside the SDK flags.
			System.setProperty("com.j256.ormlite.logger.level", "DEBUG"); // 触发打开ormlite的log
		} else {
			System.setProperty("com.j256.ormlite.logger.level", "ERROR"); // 触发关闭ormlite的log
		}
	}

	public static void info(boolean info) {
		I = info;
		// Enabling info also enables error; disabling it leaves error alone.
		if (info) {
			E = true;
		}
	}

	public static void error(boolean error) {
		E = error;
	}

	/**
	 * 是否打印SDK的日志，不改变ormlite的日志
	 * 
	 * @param d
	 *            debug log打印:true打印 false不打印
	 * @param i
	 *            info log打印:true打印 false不打印
	 * @param e
	 *            error log打印:true打印 false不打印
	 */
	public static void setVerbose(boolean d, boolean i, boolean e) {
		D = d;
		I = i;
		E = e;
	}

	/**
	 * 打开所有日志
	 */
	public static void openAll() {
		D = true;
		I = true;
		E = true;
	}

	/**
	 * 关闭所有日志
	 */
	public static void closeAll() {
		D = false;
		I = false;
		E = false;
	}
}
