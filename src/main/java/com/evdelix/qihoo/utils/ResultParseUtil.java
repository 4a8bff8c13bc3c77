/*
 * Turns the JSON strings from login, user lookup and the exit dialog into plain values. Each
 * method catches any parse failure and returns its own neutral answer instead: an empty string,
 * null or false.
 */
package com.evdelix.qihoo.utils;

import android.text.TextUtils;

import com.evdelix.qihoo.bean.User;

import org.json.JSONObject;

/**
 * 解析360 sdk 和 360 openapi 的返回
 */
public class ResultParseUtil {

    /**
     * 登录结果 {"errno":0,"data":{"access_token":"..."}} 中的 access token, 没有时为""
     */
    public static String parseAccessTokenFromLoginResult(String loginRes) {
        try {
            JSONObject data = new JSONObject(loginRes).optJSONObject("data");
            // A missing data object gives "", and optString also gives "" when data has no
            // access_token, so the caller sees both cases alike.
            return data == null ? "" : data.optString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 用户信息 {"id":"...","name":"..."}, 无法解析或没有id时为null
     */
    public static User parseUserFromResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String id = json.optString("id");
            // An absent id comes back from optString as "", so it is handled like a parse failure
            // and no User is built.
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            return new User(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 退出框的结果 {"which":2}: 2 为退出游戏
     */
    public static boolean parseSwitchFromExitResult(String result) {
        try {
            return new JSONObject(result).optInt("which", -1) == 2;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
