package com.lanbevan.utils;

import android.os.Looper;

/**
 * Soft checks: a failure is logged, never thrown.
 */
public class Asserts {

	/**
	 * The download collections are used from the main thread only; caller names the caller in the
	 * log.
	 */
	public static void checkCaller(String caller) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			LogUtil.log("Asserts", "not on the main thread: " + caller);
		}
	}

	public static void isTrue(boolean condition) {
		LogUtil.check(condition);
	}
}
