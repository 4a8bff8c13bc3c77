/*
 * Base for channel adapters. init hands the Activity to UnionSdkInfo. onLoginRsp keeps the
 * verified user for later payment, and logout drops it. Subclasses supply login, pay and data
 * upload. Permission answers are forwarded to PermissionUtils. Each lifecycle hook does nothing
 * unless it is overridden.
 */
package com.evdelix.channel_base.interfaces;

import android.app.Activity;
import android.content.Context;

import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.bean.UnionUserInfo;
import com.evdelix.channel_base.common.UnionSdkInfo;
import com.evdelix.channel_base.utils.PermissionUtils;

import org.json.JSONObject;

/**
 * 渠道sdk基类: 公共的初始化、用户信息和登出, 渠道相关的由子类实现
 */
public abstract class BaseUnionSdk {

    /**
     * 游戏服务器登录验证后的用户信息, 支付时使用
     */
    protected UnionUserInfo mUnionUserInfo;

    /**
     * 渠道侧登出(如切换帐号)时回调
     */
    protected UnionCallBack mLogoutCallback;

    public void init(Activity activity) {
        UnionSdkInfo.getInstance().initSdk(activity);
    }

    public abstract void login(Context context, UnionCallBack loginCallBack);

    public abstract void pay(Activity activity, UnionPayInfo unionPayInfo, UnionCallBack callBack);

    public abstract void uploadUserData(Activity context, JSONObject datastr);

    public void onLoginRsp(Activity activity, UnionUserInfo unionUserInfo) {
        mUnionUserInfo = unionUserInfo;
    }

    public void logout(Activity activity, UnionCallBack callBack) {
        mUnionUserInfo = null;
        // Reports success at once, on the caller's thread, with a null result.
        callBack.onSuccess(null);
    }

    public void setLogoutCallBack(UnionCallBack logoutCallBack) {
        mLogoutCallback = logoutCallBack;
    }

    /**
     * The default ignores both arguments, so callBack is not called.
     */
    public void exit(Activity activity, UnionCallBack callBack) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Needed so that a request made through PermissionUtils gets its answer; skipping super in
        // an override would leave it pending.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
