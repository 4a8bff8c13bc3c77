/*
 * Reads the app id, app key and channel from the manifest and context through a single instance.
 * On the first initSdk call it records the init time, sets up DeviceInfo, sends an activation
 * report and runs a one-time large-payment channel sync. mContext doubles as the initialized flag:
 * initSdk runs its setup only while it is null. Most getters dereference mContext, so initSdk must
 * have run first. The app id and key are cached in static fields after the first successful
 * meta-data read, and ServiceInfo uses them to build and sign requests.
 */
package com.evdelix.channel_base.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.evdelix.channel_base.interfaces.OnPermissionCallback;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.evdelix.channel_base.utils.ChannelUtils;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.PermissionUtils;
import com.evdelix.channel_base.utils.PreferenceUtil;
import com.evdelix.channel_base.utils.TimeUtil;
import com.evdelix.channel_base.utils.XmlTools;

import java.util.HashMap;
import java.util.Map;

/***
 * sdk相关配置信息
 */
public class UnionSdkInfo {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static UnionSdkInfo instance = new UnionSdkInfo();
    private static String appId;
    private static String appKey;

    private Context mContext;
    private String mPackageName;

    private static final String XML_DL_APP_ID = "DL_APPID";

    private static final String XML_DL_APP_KEY = "DL_APPKEY";

    private static final String XML_DL_CHANNEL = "JUNHAI Channel";

    private static String xmlChannel;

    private UnionSdkInfo() {
    }

    /**
     * A null context only logs an error and leaves the SDK uninitialized. Calls after a successful
     * init are ignored, so the first non-null context passed in is the one that is kept.
     */
    public void initSdk(Context context) {
        if (context == null) {
            LogUtil.e(getClass().getSimpleName() + ", context is null");
        } else if (mContext == null) {
            // The time is stored in Unix seconds cast to int; CacheManager keeps it for role
            // online-time reports.
            CacheManager.getInstance().initTime((int) (System.currentTimeMillis()/1000)); //初始化时间戳
            LogUtil.d(getClass().getSimpleName() + ", init common sdk info");
            this.mContext = context;
            // DeviceInfo must be initialized before activate runs, because activate reads its
            // extra data.
            initCfg();

            // The runtime permission request happens only when the app targets Android 6.0 (M) or
            // later and the device also runs it. Otherwise READ_PHONE_STATE is granted at install,
            // and activation runs at once.
            if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissonAndActivate(mContext);
            } else {
                activate();
            }

            junhaiVipPayRecord();
            LogUtil.d(getClass().getSimpleName() + ", version: 2.1.0");
        } else {
            LogUtil.d("SdkInfo 只初始化一次, 忽略重复调用");
        }
    }

    /**请求android M权限申请*/
    private void requestPermissonAndActivate(final Context context){
        if (ContextCompat.checkSelfPermission(context,Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED && context instanceof Activity){ //权限没有申请
            // Only an Activity can ask for the permission. Any other Context activates at once.
            PermissionUtils.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, new OnPermissionCallback() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                  LogUtil.d("检查权限onRequestPermissionsResult");
                    // grantResults is not checked, so activation is sent whether or not the user
                    // granted the permission.
                    activate();
                }
            });
        } else {//权限都申请到立即激活上报
            activate();
        }
    }

    public String getAppId() {
        try {
            // Once this static cache is set, later calls skip the manifest lookup, even after a
            // different context.
            if (appId != null) {
                return appId;
            }
            if (mContext == null) {
                LogUtil.e("context is null");
                return null;
            }

            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Adding "" turns meta-data that Android stores as an Integer into text. A missing key
            // yields the string "null", which is then cached and returned on every later call.
            appId = applicationInfo.metaData.get(XML_DL_APP_ID) + "";
            return appId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses mContext directly, so it needs initSdk first. It returns null if the package lookup
     * fails.
     */
    public String getAppName() {
        String app_name = null;
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(
                    mContext.getPackageName(), 0);
            app_name = info.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_name;
    }

    /**
     * Unlike getAppId, this uses getString, which returns null for non-string meta-data. A null
     * result is not cached, so the next call reads the manifest again.
     */
    public String getAppKey() {
        LogUtil.d("getAppKey.....................................");
        try {
            if (appKey != null) {
                return appKey;
            }
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            appKey = applicationInfo.metaData.getString(XML_DL_APP_KEY);
            return appKey;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the default display's rotation as one of the Surface rotation constants.
     */
    public int getRotation() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getRotation();
    }

    /*
        sdk激活上报
     */
    private void activate() {
        // The request body is app_data (id, channel, "start" and time) plus extra_data (device
        // data). No sign is added here.
        Map<String, Object> appData = new HashMap<>();
        appData.put("union_app_id", getAppId());
        appData.put("union_channel", getUnionChannel());
        appData.put("action_type", "start");
        appData.put("time", TimeUtil.unixTimeString());

        Map<String, Object> createOrder = new HashMap<>();
        createOrder.put("extra_data", DeviceInfo.getInstance().getExtraData());
        createOrder.put("app_data", appData);

        // Both outcomes only log, and a failed activation is not retried here.
        ChannelRepertory.activate(createOrder, new UnionCallBack() {
            @Override
            public void onSuccess(Object t) {
                LogUtil.d("激活上报成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d("激活上报失败 code =" + code + " msg = " + msg);
            }
        });
    }

    /**
     * 大额支付同步渠道接入数据
     */
    private void junhaiVipPayRecord() {
        // The flag is set only after a successful sync. A failed sync is therefore tried again the
        // next time initSdk runs in a new process.
        boolean isSyn = PreferenceUtil.getBoolean(mContext, "jh_vip_pay_record");
        if (isSyn) {
            return;
        }
        String gameChannelId = XmlTools.getXmlTagWithKey(mContext, "JH_GAME_CHANNEL_ID");
        String channelId = XmlTools.getXmlTagWithKey(mContext, "JH_CHANNEL_ID");
        String gameId = XmlTools.getXmlTagWithKey(mContext, "GAME_ID");
        // If any of the three tags is missing or empty, the sync is skipped without setting the
        // flag.
        if (TextUtils.isEmpty(gameChannelId) || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(gameId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("union_app_id", getAppId());
        params.put("application_name", getAppName());
        params.put("game_id", gameId);
        params.put("game_channel_id", gameChannelId);
        params.put("channel_id", channelId);
        ChannelRepertory.junhaiVipPayRecord(params, new UnionCallBack() {
            @Override
            public void onSuccess(Object t) {
                PreferenceUtil.putBoolean(mContext, "jh_vip_pay_record", true);
                LogUtil.d("大额支付同步星河数据成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d("大额支付同步星河数据失败 code =" + code + " msg = " + msg);
            }
        });
    }

    /**获取包名*/
    public String getPackageName(){
        // Cached after the first read; the read needs a non-null mContext.
        if (mPackageName == null){
            mPackageName = mContext.getPackageName();
        }
        return mPackageName;
    }

    public static UnionSdkInfo getInstance() {
        return instance;
    }

    /*
     *获取渠道
     */
    public String getUnionChannel() {
        // Not cached: each call asks ChannelUtils using the current context, which is still null
        // before initSdk.
        return ChannelUtils.getChannal(mContext);
    }

    /**
     * initSdk already calls this. Calling it before initSdk passes a null context to DeviceInfo.
     */
    public void initCfg() {
        DeviceInfo.getInstance().init(mContext);
    }
}
