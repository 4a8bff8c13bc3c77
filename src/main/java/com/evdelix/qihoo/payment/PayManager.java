/*
 * Runs one payment. It first requires a channel user, then creates the order on the union server.
 * It builds the pay screen's Bundle from the server's answer and starts ContainerActivity through
 * Matrix. payCallback hears only failures before launch; the pay outcome itself goes to
 * matrixPayCallback.
 */
package com.evdelix.qihoo.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdelix.channel_base.bean.ChannelPayInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.bean.UnionUserInfo;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.qihoo.bean.User;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

/**
 * 支付: 聚合下单后拉起360支付, 支付结果由 matrixPayCallback 处理
 */
public class PayManager {

    /** 360 支付界面 */
    public static final int FUNCTION_CODE_PAY = 1025;

    /** 没有360用户(未登录) */
    public static final int CODE_NO_USER = -200;

    public static void pay(final Activity activity, final UnionCallBack payCallback, UnionUserInfo unionUserInfo,
                           UnionPayInfo unionPayInfo, final User user, final boolean isLandscape,
                           final IDispatcherCallback matrixPayCallback) {
        // Without a user no order is created, and the call fails at once with CODE_NO_USER (-200).
        if (user == null) {
            payCallback.onFailure(CODE_NO_USER, "360 user is null, login first");
            return;
        }
        ChannelRepertory.createOrder(unionUserInfo, unionPayInfo, new UnionCallBack<ChannelPayInfo>() {
            @Override
            public void onSuccess(ChannelPayInfo payInfo) {
                LogUtil.d("create order success " + payInfo);
                Bundle bundle = new Bundle();
                bundle.putInt("function_code", FUNCTION_CODE_PAY);
                bundle.putBoolean("screen_orientation", isLandscape);
                bundle.putString("qihoo_user_id", user.getId());
                bundle.putString("access_token", user.getAccessToken());
                // Amount, names, notify URI and order id come from the server's response, not from
                // unionPayInfo.
                bundle.putString("amount", payInfo.getAmount());
                bundle.putString("product_name", payInfo.getProductName());
                bundle.putString("product_desc", payInfo.getProductDesc());
                bundle.putString("notify_uri", payInfo.getCallBackUrl());
                bundle.putString("app_order_id", payInfo.getOutTradeNo());
                // Taken from totle_change, which is 0 when the server omits it.
                bundle.putInt("rate", payInfo.getTotleChange());
                Intent intent = new Intent(activity, ContainerActivity.class);
                intent.putExtras(bundle);
                Matrix.invokeActivity(activity, intent, matrixPayCallback);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e("create order failed code =" + code + " msg = " + msg);
                // Forwards order errors unchanged, including ChannelRepertory's -100 network and
                // -101 parse codes.
                payCallback.onFailure(code, msg);
            }
        });
    }
}
