/*
 * Bridges the dispatcher-facing SingleSDK lifecycle and account calls onto the UnionLanbeVan
 * singleton, forwarding each Activity lifecycle event after the superclass has handled it. init
 * must run first because it registers the SDK-wide logout listener and stores mActivity, which
 * onLoginRsp later passes on. login answers with a response whose session ID is the channel
 * authorize code. The server's reply then arrives through onLoginRsp, which extracts the token and
 * uid and pushes them into UnionLanbeVan. logout, buy and exit each wrap a one-shot UnionCallBack
 * that maps the SDK outcome onto the dispatcher's result codes.
 */
package com.evdelix.qihoo;

import android.app.Activity;

import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.bean.UnionUserInfo;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.union.dl_base.channelapi.SingleSDKChannelAPI;
import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.utils.JsonMaker;
import com.evdelix.union.dl_common.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts the channel-facing calls to the UnionLanbeVan singleton and turns its callbacks into
 * IDispatcherCb result codes: 0 success, 4 login failure, 11 pay failure, 22 logout, 23 logout
 * failure, 25 exit.
 */
public class EvdelixQihooChannelAPI extends SingleSDKChannelAPI.SingleSDK {
    /**
     * Parsed from the server login reply in onLoginRsp and kept here after being handed to
     * UnionLanbeVan.
     */
    private String union_user_id, accessToken;
    /**
     * Set at the end of init and read only by onLoginRsp, so a login reply that arrives before
     * init passes null to UnionLanbeVan.
     */
    private Activity mActivity;
    /**
     * Starts null and is set only after an explicit logout succeeds; from then on, logouts the SDK
     * starts itself report through it rather than through accountActionListener.
     */
    private IDispatcherCb logoutCb;

    @Override
    public void onCreate(Activity context) {
        super.onCreate(context);
        // UnionLanbeVan.onCreate has an empty body, so the SDK's real setup happens in init.
        UnionLanbeVan.getInstance().onCreate(context);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        UnionLanbeVan.getInstance().onDestroy(activity);
    }

    @Override
    public void init(Activity activity, boolean isDebug, final IDispatcherCb initCb) {
        LogUtil.d("UnionRebuild init");
        UnionLanbeVan.getInstance().init(activity);
        // The listener belongs to the singleton, so it fires for any logout reported through it,
        // not only for calls to logout below.
        UnionLanbeVan.getInstance().setLogoutCallBack(new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.d("UnionRebuild setLogoutCallBack onSuccess");
                // logoutCb takes priority; the inherited accountActionListener is told only when
                // no explicit logout has succeeded yet.
                if (logoutCb != null) {
                    LogUtil.d("UnionRebuild logoutCb");
                    logoutCb.onFinished(22, null);
                } else {
                    if (accountActionListener != null) {
                        LogUtil.d("UnionRebuild accountActionListener");
                        accountActionListener.onAccountLogout();
                    }
                }

            }

            @Override
            public void onFailure(int i, String s) {
                if (logoutCb != null) {
                    logoutCb.onFinished(23, null);
                }
            }
        });
        // Reports success right after registering the listener, without waiting for the SDK's own
        // init result, and only then records mActivity.
        initCb.onFinished(0, null);
        mActivity = activity;
    }

    @Override
    public void login(final Activity activity, final IDispatcherCb cb, IAccountActionListener accountActionListener) {
        // super.login runs first so the inherited state, including the accountActionListener used
        // by the logout listener, is in place before the SDK can answer.
        super.login(activity, cb, accountActionListener);
        LogUtil.d("UnionRebuild  login");
        UnionLanbeVan.getInstance().login(activity, new UnionCallBack<UnionLoginInfo>() {
            @Override
            public void onSuccess(UnionLoginInfo loginInfo) {
                String authorizeCode = loginInfo.getAuthorize_code();
                LogUtil.i("UnionRebuild authorize_code received");
                // The DLUserInfo is new, so uid and name go into the response as its default
                // values; only sessionID carries data, namely the authorize code.
                DLUserInfo userInfo = new DLUserInfo();
                userInfo.sessionID = authorizeCode;
                JSONObject resp = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID,
                        mChannelId, false, "");
                LogUtil.d("userInfo ready");
                cb.onFinished(0, resp);
            }

            @Override
            public void onFailure(int i, String s) {
                cb.onFinished(4, null);
            }
        });
    }

    @Override
    public void logout(Activity activity, final IDispatcherCb cb) {
        LogUtil.d("UnionRebuild logout");
        // With a null cb the SDK logout is never started. A failed logout reports code 23.
        if (cb != null) {
            UnionLanbeVan.getInstance().logout(activity, new UnionCallBack() {
                @Override
                public void onSuccess(Object o) {

                    // Storing cb means later logouts arriving through the listener set in init
                    // also report code 22 to this same callback.
                    logoutCb = cb;
                    cb.onFinished(22, null);
                }

                @Override
                public void onFailure(int i, String s) {
                    cb.onFinished(23, null);
                }
            });
        }
    }


    @Override
    public void buy(Activity activity, String orderId, String roleId, String roleName, String roleLevel, String serverId,
                    String serverName, String productName, String productID, String payInfo, int productCount,
                    int realPayMoney, String notifyUrl, String extra_info, final IDispatcherCb cb) {


        // realPayMoney goes into the total-amount field and productCount into the count field
        // unchanged; UnionLanbeVan.pay later adds the access token and platform id.
        UnionPayInfo unionPayInfo = new UnionPayInfo();

        unionPayInfo.setOutTradeNo(orderId);
        unionPayInfo.setRoleId(roleId);
        unionPayInfo.setRoleName(roleName);
        unionPayInfo.setServerId(serverId);
        unionPayInfo.setProductName(productName);
        unionPayInfo.setProductId(productID);
        unionPayInfo.setProductDesc(payInfo);
        unionPayInfo.setProductAccount(productCount);
        unionPayInfo.setTotleChange(realPayMoney);
        unionPayInfo.setCallBackUrl(notifyUrl);
        UnionLanbeVan.getInstance().pay(activity, unionPayInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                cb.onFinished(0, null);
            }

            @Override
            public void onFailure(int i, String s) {
                cb.onFinished(11, null);
            }
        });
    }

    @Override
    public void onBackPressed(Activity activity) {
        super.onBackPressed(activity);
    }

    @Override
    public void exit(final Activity activity, final IDispatcherCb cb) {
        UnionLanbeVan.getInstance().exit(activity, new UnionCallBack() {
            @Override
                public void onSuccess(Object o) {
                    LogUtil.d("UnionRebuild exit onExitGame 退出游戏");
                    // A fixed payload for code 25: a message string, content 32 and an empty
                    // extra.
                    JSONObject cbJSon = new JSONObject();
                    try {
                        cbJSon.put("msg", "退出游戏");
                        cbJSon.put("content", 32);
                        cbJSon.put("extra", "");
                        if (activity != null) {
                            activity.finish();
                            System.exit(0);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cb.onFinished(25, cbJSon);
                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
    }

    @Override
    public boolean onLoginRsp(String loginRsp) {
        LogUtil.d("UnionRebuild loginRsp received");
        try {
            // Expects a JSON object with a loginInfo object holding string fields token and uid;
            // if any of these is missing, the JSONException is printed, UnionLanbeVan is not
            // updated and the reply still goes to the superclass.
            JSONObject logJsonObject = new JSONObject(loginRsp);
            JSONObject loginInfo = logJsonObject.getJSONObject("loginInfo");
            accessToken = loginInfo.getString("token");
            union_user_id = loginInfo.getString("uid");

            UnionUserInfo unionUserInfo = new UnionUserInfo();

            unionUserInfo.setAccess_token(accessToken);
            unionUserInfo.setUnion_user_id(union_user_id);

            // UnionLanbeVan.pay reads the token and user id from its mUnionUserInfo, and this is
            // the only call shown that hands it a UnionUserInfo.
            UnionLanbeVan.getInstance().onLoginRsp(mActivity, unionUserInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.onLoginRsp(loginRsp);
    }

    @Override
    public void uploadUserData(Activity context, JSONObject datastr) {
        super.uploadUserData(context, datastr);
        // UnionLanbeVan reads type, zoneid, zonename, roleid, rolename, rolelevel, partyid and
        // partyname from datastr and drops the event without a result if any of them is missing.
        UnionLanbeVan.getInstance().uploadUserData(context, datastr);
    }

    @Override
    public void openUserCenter(Activity activity, IDispatcherCb callback) {
        //无需

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // The Activity is not passed on, because UnionLanbeVan's overload takes only the request
        // data.
        UnionLanbeVan.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        UnionLanbeVan.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        UnionLanbeVan.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        UnionLanbeVan.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        UnionLanbeVan.getInstance().onStop(activity);
    }
}
