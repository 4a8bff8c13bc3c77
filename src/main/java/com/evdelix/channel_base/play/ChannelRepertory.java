/*
 * Wraps every union-server endpoint. Each public method builds a parameter map; all except
 * activate pass it through signed. post then sends it as JSON via BHttpUtil and reads the
 * envelope. A Parser turns the content object into a typed result; endpoints without one succeed
 * with null. Callbacks run on the main thread because BHttpUtil posts them there.
 */
package com.evdelix.channel_base.play;

import com.evdelix.channel_base.bean.ChannelPayInfo;
import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.bean.UnionUserInfo;
import com.evdelix.channel_base.common.ServiceInfo;
import com.evdelix.channel_base.http.BCallback;
import com.evdelix.channel_base.http.BHttpUtil;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 聚合服务器接口: 请求带公共参数和签名(激活上报除外), 响应 {"ret":1,"msg":"","content":{}}, ret不为1时走onFailure
 */
public class ChannelRepertory {

    /**
     * Each endpoint name is appended to this base, for example "create_order".
     */
    private static final String HOST = "https://union.evdelix.com/union/";

    /** 网络错误 */
    public static final int CODE_NET_ERROR = -100;

    /** 响应无法解析 */
    public static final int CODE_PARSE_ERROR = -101;

    /**
     * sdk激活上报, 数据已带app_data和extra_data, 不签名
     */
    public static void activate(Map<String, Object> data, UnionCallBack callBack) {
        // Sent as given, with no public parameters or sign, and no parser, so success delivers
        // null.
        post("activate", data, callBack, null);
    }

    /**
     * 大额支付同步渠道接入数据
     */
    public static void junhaiVipPayRecord(Map<String, Object> data, UnionCallBack callBack) {
        post("vip_pay_record", signed(data), callBack, null);
    }

    /**
     * 渠道登录验证, 成功返回授权码
     */
    public static void authLogin(String userId, String accessToken, UnionCallBack<UnionLoginInfo> callBack) {
        Map<String, Object> data = new HashMap<>();
        data.put("union_user_id", userId);
        data.put("access_token", accessToken);
        // authorize_code is required, so a missing value fails with CODE_PARSE_ERROR. The account
        // defaults to "" and is_new_user to false when absent.
        post("auth_login", signed(data), callBack, new Parser<UnionLoginInfo>() {
            @Override
            public UnionLoginInfo parse(JSONObject content) throws JSONException {
                UnionLoginInfo loginInfo = new UnionLoginInfo();
                loginInfo.setAuthorize_code(content.getString("authorize_code"));
                loginInfo.setUnion_user_account(content.optString("union_user_account"));
                loginInfo.setIs_new_user(content.optBoolean("is_new_user"));
                return loginInfo;
            }
        });
    }

    /**
     * 聚合下单, 返回渠道支付透传数据
     */
    public static void createOrder(UnionUserInfo userInfo, UnionPayInfo payInfo, UnionCallBack<ChannelPayInfo> callBack) {
        Map<String, Object> data = new HashMap<>();
        data.put("union_user_id", userInfo.getUnion_user_id());
        data.put("access_token", payInfo.getAccessToken());
        data.put("platform_id", payInfo.getPlatform_id());
        data.put("out_trade_no", payInfo.getOutTradeNo());
        data.put("async_callback_url", payInfo.getCallBackUrl());
        data.put("product_id", payInfo.getProductId());
        data.put("product_name", payInfo.getProductName());
        data.put("product_desc", payInfo.getProductDesc());
        data.put("product_amount", payInfo.getProductAccount());
        data.put("total_charge", payInfo.getTotleChange());
        data.put("server_id", payInfo.getServerId());
        data.put("role_id", payInfo.getRoleId());
        data.put("role_name", payInfo.getRoleName());
        // out_trade_no, callback_url and amount are required. Name and description default to "",
        // and totle_change defaults to 0.
        post("create_order", signed(data), callBack, new Parser<ChannelPayInfo>() {
            @Override
            public ChannelPayInfo parse(JSONObject content) throws JSONException {
                ChannelPayInfo payInfo = new ChannelPayInfo();
                payInfo.setOutTradeNo(content.getString("out_trade_no"));
                payInfo.setCallBackUrl(content.getString("callback_url"));
                payInfo.setProductName(content.optString("product_name"));
                payInfo.setProductDesc(content.optString("product_desc"));
                payInfo.setAmount(content.getString("amount"));
                payInfo.setTotleChange(content.optInt("totle_change"));
                return payInfo;
            }
        });
    }

    /**
     * 角色信息上报
     */
    public static void uploadRoleInfo(Map<String, Object> data, UnionCallBack callBack) {
        post("role_info", signed(data), callBack, null);
    }

    /**
     * 申请虚拟设备码
     */
    public static void requestVirtualCode(UnionCallBack<String> callBack) {
        // Signs an empty map, so the request carries only the public parameters and the sign.
        post("virtual_code", signed(new HashMap<String, Object>()), callBack, new Parser<String>() {
            @Override
            public String parse(JSONObject content) throws JSONException {
                return content.getString("virtual_code");
            }
        });
    }

    /**
     * Converts the response's content object; a JSONException it throws becomes CODE_PARSE_ERROR.
     */
    private interface Parser<T> {
        T parse(JSONObject content) throws JSONException;
    }

    /**
     * Starts from the public parameters and then adds data, so on a shared key the caller's value
     * wins. ServiceInfo then adds the sign and extra data.
     */
    private static Map<String, Object> signed(Map<String, Object> data) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.putAll(data);
        return ServiceInfo.putSignAndExtraData(params);
    }

    private static <T> void post(final String path, Map<String, Object> params, final UnionCallBack<T> callBack, final Parser<T> parser) {
        BHttpUtil.getInstance().post(HOST + path, new JSONObject(params).toString(), new BCallback() {
            @Override
            public void onResponse(String content) {
                LogUtil.d(path + " response: " + content);
                try {
                    JSONObject json = new JSONObject(content);
                    // A missing ret reads as 0. For example, {"ret":0,"msg":"bad sign"} gives
                    // onFailure(0, "bad sign").
                    if (json.optInt("ret") != 1) {
                        callBack.onFailure(json.optInt("ret"), json.optString("msg"));
                        return;
                    }
                    // content is read only when there is a parser; then it must be an object, or
                    // the call fails with CODE_PARSE_ERROR. {"ret":1} alone succeeds with null.
                    T result = parser == null ? null : parser.parse(json.getJSONObject("content"));
                    callBack.onSuccess(result);
                } catch (JSONException e) {
                    callBack.onFailure(CODE_PARSE_ERROR, e.getMessage());
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Covers connection errors, timeouts and non-2xx codes alike.
                callBack.onFailure(CODE_NET_ERROR, e.getMessage());
            }
        });
    }
}
