// Stand-in for the union framework (the host that loads the channel adapter): its log.
package com.evdelix.union.dl_common.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "dl_union";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
