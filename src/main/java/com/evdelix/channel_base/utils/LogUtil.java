/*
 * Sends debug and error messages to Android's Log under the one tag channel_base.
 */
package com.evdelix.channel_base.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private static final String TAG = "channel_base";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
