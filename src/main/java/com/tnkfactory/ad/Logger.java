package com.tnkfactory.ad;

import android.util.Log;

/**
 * The SDK's log, under the SDK's tag.
 */
class Logger {
	static void d(String message) {
		// Every SDK line shares the tag tnkad, so one logcat filter shows them all.
		Log.d("tnkad", message);
	}

	static void e(String message) {
		Log.e("tnkad", message);
	}
}
