/*
 * Collects device and app facts into a map for server requests. The Build and time-zone entries
 * are always present. The package-based entries need init to have been called first; until then
 * getAppName gives null, getVersionCode 0 and getVersionName "".
 */
package com.evdelix.channel_base.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * 设备和应用信息, 随每个请求作为extra_data上报; UnionSdkInfo初始化时传入context
 */
public class DeviceInfo {

    /**
     * Created eagerly, so getInstance never returns null; mContext stays null until init.
     */
    private static DeviceInfo instance = new DeviceInfo();

    private Context mContext;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so an Activity passed in is not held.
        mContext = context.getApplicationContext();
    }

    public HashMap<String, Object> getExtraData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("model", Build.MODEL);
        map.put("brand", Build.BRAND);
        map.put("time_zone", getCurrentTimeZone());
        if (mContext != null) {
            // These four entries are added only after init; before it, the map has five keys.
            map.put("android_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            map.put("package_name", mContext.getPackageName());
            map.put("app_version_code", getVersionCode());
            map.put("app_version_name", getVersionName());
        }
        return map;
    }

    /**
     * 应用名, 未初始化时为null
     */
    public String getAppName() {
        if (mContext == null) {
            return null;
        }
        return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * Returns null before init, or when the package manager does not know this package.
     */
    private PackageInfo getPackageInfo() {
        if (mContext == null) {
            return null;
        }
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 时区, 如 Asia/Shanghai
     */
    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
