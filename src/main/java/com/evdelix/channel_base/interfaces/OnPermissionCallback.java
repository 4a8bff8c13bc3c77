/*
 * Receives one permission answer, with the arguments an Activity receives.
 */
package com.evdelix.channel_base.interfaces;

/**
 * 权限申请结果回调
 */
public interface OnPermissionCallback {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
