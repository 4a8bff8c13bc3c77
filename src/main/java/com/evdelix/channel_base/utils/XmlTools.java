/*
 * Reads one value from the app's manifest meta-data through the package manager.
 */
package com.evdelix.channel_base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取游戏AndroidManifest.xml中的meta-data
 */
public class XmlTools {

    /**
     * meta-data的值, 没有时返回""
     */
    public static String getXmlTagWithKey(Context context, String key) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData == null || applicationInfo.metaData.get(key) == null) {
                return "";
            }
            // Any value type becomes text by concatenation; an int 1001 gives "1001".
            return applicationInfo.metaData.get(key) + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
