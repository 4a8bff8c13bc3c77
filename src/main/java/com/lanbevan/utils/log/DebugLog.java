/*
 * Thin wrappers over android.util.Log, writing messages and numeric error codes under one tag.
 */
package com.lanbevan.utils.log;

import android.util.Log;

public class DebugLog {

	static final String TAG = "DebugLog";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void reportError(int code) {
		Log.e(TAG, "error " + code);
	}
}
