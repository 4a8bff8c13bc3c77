/*
 * Keeps one pending callback in a static field. requestPermissions stores it and asks the
 * Activity. The forwarded result hands it over once.
 */
package com.evdelix.channel_base.utils;

import android.app.Activity;

import com.evdelix.channel_base.interfaces.OnPermissionCallback;

/**
 * android M 运行时权限申请, 结果由游戏的onRequestPermissionsResult转回
 */
public class PermissionUtils {

    public static final int REQUEST_CODE = 0x1001;

    private static OnPermissionCallback mCallback;

    public static void requestPermissions(Activity activity, String[] permissions, OnPermissionCallback callback) {
        // A second request before the answer replaces the stored callback.
        mCallback = callback;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * 把申请结果交给等待中的回调, 只回调一次
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are left to the game.
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        OnPermissionCallback callback = mCallback;
        // Cleared before the call, so a repeated result is ignored and the callback can start a
        // new request.
        mCallback = null;
        callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
