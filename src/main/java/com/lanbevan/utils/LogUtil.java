package com.lanbevan.utils;

import android.util.Log;

public class LogUtil {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Logs a failed check with its stack trace.
	 */
	public static void check(boolean condition) {
		if (!condition) {
			Log.e("LogUtil", "check failed", new Throwable());
		}
	}
}
