/*
 * Stores booleans in the private preferences file union_sdk. An unset key reads false, and apply()
 * updates memory at once and disk in the background.
 */
package com.evdelix.channel_base.utils;

import android.content.Context;

public class PreferenceUtil {

    private static final String NAME = "union_sdk";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
