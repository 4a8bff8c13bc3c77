/*
 * Wraps the Matrix game SDK behind the BaseUnionSdk interface as a lazily created singleton that
 * holds session state shared across calls: the orientation from init, the pending login and pay
 * callbacks, and the User resolved after login. init hands Matrix the init callback. login, pay
 * and exit each launch ContainerActivity with a function code and a dispatcher callback that
 * parses the SDK's JSON result and relays it to the stored UnionCallBack. Login continues past the
 * SDK: the access token is used to fetch the user over HTTP, and ChannelRepertory.authLogin then
 * completes it through loginCallback. The lifecycle hooks forward to Matrix.
 */
package com.evdelix.qihoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.common.RoleInfo;
import com.evdelix.channel_base.common.VirtualDeviceCodeManager;
import com.evdelix.channel_base.http.BCallback;
import com.evdelix.channel_base.http.BHttpUtil;
import com.evdelix.channel_base.interfaces.BaseUnionSdk;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.XmlTools;
import com.evdelix.qihoo.bean.User;
import com.evdelix.qihoo.payment.PayManager;
import com.evdelix.qihoo.utils.ConfigUtils;
import com.evdelix.qihoo.utils.ResultParseUtil;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionLanbeVan extends BaseUnionSdk {
    /**
     * Created on the first getInstance call and never replaced, so every caller shares the fields
     * below.
     */
    private static UnionLanbeVan mInstance;
    /**
     * Overwritten by each pay call, so matrixPayCallback reports to whichever pay call came last.
     */
    private UnionCallBack payCalback;
    /**
     * Read from the LANDSCAPE config flag in init and sent as screen_orientation on every
     * ContainerActivity launch, so any launch before init uses false.
     */
    private boolean isLandscape;
    private String appKey;
    /**
     * Filled by the user lookup after login, with the access token added, and passed to PayManager
     * by pay; it stays null until that lookup has parsed a user.
     */
    private User user;

    private UnionCallBack initCallback;
    private UnionCallBack<UnionLoginInfo> loginCallback;

    // 匹配授权登录功能结果处理
    private CPCallBackMgr.MatrixCallBack matrixInitCallback = new CPCallBackMgr.MatrixCallBack() {
        @Override
        public void execute(Context context, int resultCode, String data) {
            // Only the two codes below are acted on. Code 258 relaunches ContainerActivity with
            // the auto-login switch shown, and its result goes to mAccountSwitchCallback.
            switch (resultCode) {
                case 258://切换帐号
                    LogUtil.e("switch 1");
                    Intent intent = new Intent(context, ContainerActivity.class);
                    intent.putExtra("function_code", 258);
                    intent.putExtra("show_autologin_switch", true);
                    intent.putExtra("screen_orientation", isLandscape);
                    Matrix.invokeActivity(context, intent, mAccountSwitchCallback);
                    break;
                case 2091://初始化成功
                    if (initCallback != null) {
                        initCallback.onSuccess(null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * loginCallback gets no result when the user cancels, when the token is empty, or when the user
     * cannot be parsed. A failed user lookup over HTTP is reported as a network error.
     */
    private IDispatcherCallback matrixLoginCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(final String data) {
            // 过滤用户取消登陆
            if (isCancelLogin(data)) {
                return;
            }
            LogUtil.d("onFinished(data)");
            LogUtil.e("login ss");

            // get access token from data
            final String accessToken = ResultParseUtil.parseAccessTokenFromLoginResult(data);
            // An empty or unparseable token stops the flow here, leaving loginCallback unanswered.
            if (TextUtils.isEmpty(accessToken)) {
                return;
            }

            // 获取用户信息, 获取qid
            String userUrl = "https://openapi.360.cn/user/me.json?access_token=" + accessToken;
            // The user lookup is an HTTP GET built from the access token; its reply is parsed into
            // a User.
            BHttpUtil.getInstance().get(userUrl, new BCallback() {
                @Override
                public void onResponse(String content) {
                    Log.e("TEST", "onResponse: " + content);
                    // user is replaced even when parsing fails, so a failed parse clears any
                    // earlier User. Only a non-null result continues to authLogin, which reports
                    // to loginCallback.
                    user = ResultParseUtil.parseUserFromResult(content);
                    if (null != user) {
                        user.setAccessToken(accessToken);
                        ChannelRepertory.authLogin(user.getId(),
                                user.getAccessToken(),
                                loginCallback);
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    LogUtil.d("onFailure(e)->" + e.getMessage());
                    // Reports to the loginCallback stored by the latest login call, using the code
                    // ChannelRepertory defines for network errors.
                    loginCallback.onFailure(ChannelRepertory.CODE_NET_ERROR, e.getMessage());
                }
            });
        }
    };

    protected IDispatcherCallback matrixPayCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            Log.d("qihoo", "mPayCallback, data is " + data);
            // An empty result is dropped without notifying payCalback.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject jsonRes = new JSONObject(data);
                // optInt yields 0 when error_code is absent, so a JSON object without it counts as
                // success. Codes -1 and 1 report failure with error_msg. Code -2, 4009911, 4010201
                // and any other code only log, leaving payCalback without a result.
                int errorCode = jsonRes.optInt("error_code");
                String errorMsg;
                switch (errorCode) {
                    case -2:
                        LogUtil.d("正在支付");
                        break;
                    case -1:
                        errorMsg = jsonRes.optString("error_msg");
                        if (payCalback != null) {
                            payCalback.onFailure(errorCode, errorMsg);
                        }
                        break;
                    case 0:
                        if (payCalback != null) {
                            payCalback.onSuccess(null);
                        }
                        break;
                    case 1:
                        errorMsg = jsonRes.optString("error_msg");
                        if (payCalback != null) {
                            payCalback.onFailure(errorCode, errorMsg);
                        }
                        break;
                    case 4009911:
                        LogUtil.d("4009911");
                        break;
                    case 4010201:
                        LogUtil.d("4010201");
                        break;
                    default:
                        LogUtil.d("default");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {

            LogUtil.e("switch 2");
            // Any result from the account-switch screen is reported as a logout success, whatever
            // data holds.
            if (mLogoutCallback != null) {
                mLogoutCallback.onSuccess(null);
                LogUtil.e("lllll");
            }

        }
    };
    // Guards against repeated login calls within a short interval
    private boolean canCallLogin = true;
    /**
     * A Handler built with no arguments binds to the current thread's Looper, so the singleton
     * must first be created on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Activity activity) {
    }

    private UnionLanbeVan() {
    }

    private boolean isCancelLogin(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // errno defaults to -1 when absent, so both an explicit -1 and a missing errno count
            // as a cancel. Data that cannot be parsed counts as not cancelled and goes on to token
            // parsing.
            int errno = json.optInt("errno", -1);
            if (-1 == errno) {
                LogUtil.d("isCancelLogin(data)->" + data);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The first call creates the instance under the class lock; later calls return it without
     * locking.
     */
    public static UnionLanbeVan getInstance() {
        if (mInstance == null) {
            synchronized (UnionLanbeVan.class) {
                if (mInstance == null) {
                    mInstance = new UnionLanbeVan();
                }
            }
        }
        return mInstance;
    }

    private void requestVirtualCode(Context context) {
        VirtualDeviceCodeManager.requestVirtualCode(context, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // A missing LANDSCAPE key gives false through optBoolean.
        isLandscape = ConfigUtils.getConfigJson(activity).optBoolean("LANDSCAPE");
        appKey = XmlTools.getXmlTagWithKey(activity, "QHOPENSDK_APPKEY");
        // From here on, Matrix reports init and account-switch results to matrixInitCallback.
        Matrix.setActivity(activity, matrixInitCallback, false);
    }

    @Override
    public void login(Context context, UnionCallBack loginCallBack) {
        LogUtil.e("login");
        if (canCallLogin) {
            canCallLogin = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canCallLogin = true;
                }
            }, 1500);
            // The callback is stored only once the guard passes, so a dropped call leaves the
            // previous callback in place.
            loginCallback = loginCallBack;
            Intent intent = new Intent(context, ContainerActivity.class);
            intent.putExtra("function_code", 257);
            intent.putExtra("screen_orientation", isLandscape);
            intent.putExtra("autologin_noui", false);
            // The cast needs the Context to actually be an Activity.
            Matrix.execute((Activity) context, intent, matrixLoginCallback);
        }
    }


    @Override
    public void pay(Activity activity, UnionPayInfo unionPayInfo, UnionCallBack callBack) {
        // mUnionUserInfo must already hold the login session before pay is called. The platform id
        // 13 is a fixed value.
        unionPayInfo.setAccessToken(mUnionUserInfo.getAccess_token());
        unionPayInfo.setPlatform_id(13);
        payCalback = callBack;
        // Results come back through matrixPayCallback into payCalback. The role info upload below
        // then sends the session's uid and token with a fixed type 3.
        PayManager.pay(activity, payCalback, mUnionUserInfo, unionPayInfo, user, isLandscape, matrixPayCallback);
        //角色登录信息
        RoleInfo.uploadRoleInfo(mUnionUserInfo.getUnion_user_id(), mUnionUserInfo.getAccess_token(), 3);

    }

    @Override
    public void exit(Activity context, final UnionCallBack callBack) {
        // super.exit runs first, then the exit screen is launched with code 2050. callBack gets
        // success only when parseSwitchFromExitResult returns true; otherwise it gets failure -1
        // with an empty message.
        super.exit(context, callBack);
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putString("ui_background_pictrue", "");
        bundle.putInt("function_code", 2050);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String s) {
                boolean switchFlag = ResultParseUtil.parseSwitchFromExitResult(s);
                if (switchFlag) {
                    callBack.onSuccess(null);
                } else {
                    callBack.onFailure(-1, "");
                }
            }
        });
    }

    @Override
    public void uploadUserData(Activity context, JSONObject datastr) {
        try {
            // The friend and balance lists are always sent as empty JSON arrays, and the
            // profession, gender, power, vip and party-role fields as empty strings.
            JSONArray balancelist = new JSONArray();
            JSONArray friendlist = new JSONArray();
                /*
                 * 数据采集点，说明 ：
                 * [角色进入游戏调用]和[角色升级调用]不分先后，但在执行游戏时 ，这两个方法都至少被执行一次。
                 * 1.[角色创建调用]：游戏角色创建的时候调用
                 * 2.[角色进入游戏调用]：角色进入游戏时调用
                 * 3.[角色升级调用]：角色升级时调用
                 */

                HashMap<String, String> eventParams = new HashMap<String, String>();

                // getString throws on any missing key, and the empty catch then drops the whole
                // event without logging anything.
                eventParams.put("type", datastr.getString("type"));
                // 传递参数值范围：
                // createRole:创建角色,upGrade:角色升级:enterServer：进入游戏服务器
                eventParams.put("zoneid", datastr.getString("zoneid"));// int
                eventParams.put("zonename", datastr.getString("zonename"));// string
                eventParams.put("roleid", datastr.getString("roleid"));// int -1（-2代表查无此人）
                eventParams.put("rolename", datastr.getString("rolename"));// string
                eventParams.put("rolelevel", datastr.getString("rolelevel"));// int -1
                /*
                 * 若游戏没有帮派系统可以根据游戏的工会，部落，宗族等信息传递
                 */
                eventParams.put("partyid", datastr.getString("partyid"));// int -1
                eventParams.put("partyname", datastr.getString("partyname"));// string
                eventParams.put("friendlist", friendlist.toString());// json
                eventParams.put("balance", balancelist.toString());// json
                /*
                 * 若游戏存在多角色在线的情况，结合下面的游戏角色控制信息方便运营
                 */
                eventParams.put("professionid", "");// int -1
                eventParams.put("profession", "");// string
                eventParams.put("gender", "");// string
                eventParams.put("professionroleid", "");// int -1
                eventParams.put("power", "");// int -1
                eventParams.put("vip", "");// int -1
                eventParams.put("partyroleid", "");// int -1，当前角色在帮派的id
                eventParams.put("partyrolename", "");// string
                // 生成event
                Matrix.statEventInfo(context, eventParams);
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart(Activity activity) {
        // onStart, onResume and onPause forward only to Matrix, while onDestroy and onStop also
        // run the superclass first.
        Matrix.onStart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        Matrix.destroy(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Matrix.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Matrix.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        Matrix.onStop(activity);
    }
}
