/*
 * Carries the full payload for a channel payment as a Parcelable: the order number, callback URL,
 * product data, charge, server and role identity, access token, agent type, product count,
 * currency, rate, pay route and platform id. Most setters and getters use camelCase names that
 * differ from the snake_case fields, and a few use other words entirely, so follow each method
 * body when tracing a value. The Parcel constructor and writeToParcel list the sixteen fields in
 * one shared order that mixes strings and ints, and both must change together.
 */
package com.evdelix.channel_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 渠道支付透传数据实体
 */
public class UnionPayInfo implements Parcelable {
    private String out_trade_no; // 游戏订单号

    private String async_callback_url; // 游戏服务器充值回调接口

    private String product_name; // 商品名称

    private String product_desc; // 商品描述

    /**
     * Unlike ChannelPayInfo's text amount, this amount is an int. It is set through setTotleChange
     * and read through getTotleChange.
     */
    private int total_charge;  //支付金额

    private String server_id;  //服务器标示

    private String role_id;  //角色标示

    private String role_name; //角色名称

    private String access_token; //用户access_token
    private String agent_type;   //代理类型
    private int product_amount;  //商品数量
    private String currency_code; //货币代码
    private String product_id; //商品id
    /**
     * Because the rate is stored as an int, it cannot hold a fractional value.
     */
    private int rate; //汇率
    private int pay_type; //支付途径
    private int platform_id; //平台id

    public UnionPayInfo() {
    }

    /**
     * The read order is four strings, one int, five strings, one int, two strings, then three
     * ints. Any mismatch with writeToParcel shifts every later value.
     */
    protected UnionPayInfo(Parcel in) {
        out_trade_no = in.readString();
        async_callback_url = in.readString();
        product_name = in.readString();
        product_desc = in.readString();
        total_charge = in.readInt();
        server_id = in.readString();
        role_id = in.readString();
        role_name = in.readString();
        access_token = in.readString();
        agent_type = in.readString();
        product_amount = in.readInt();
        currency_code = in.readString();
        product_id = in.readString();
        rate = in.readInt();
        pay_type = in.readInt();
        platform_id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(out_trade_no);
        dest.writeString(async_callback_url);
        dest.writeString(product_name);
        dest.writeString(product_desc);
        dest.writeInt(total_charge);
        dest.writeString(server_id);
        dest.writeString(role_id);
        dest.writeString(role_name);
        dest.writeString(access_token);
        dest.writeString(agent_type);
        dest.writeInt(product_amount);
        dest.writeString(currency_code);
        dest.writeString(product_id);
        dest.writeInt(rate);
        dest.writeInt(pay_type);
        dest.writeInt(platform_id);
    }

    public void setOutTradeNo(String outTradeNo) {
        this.out_trade_no = outTradeNo;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.async_callback_url = callBackUrl;
    }

    public void setProductName(String product_name) {
        this.product_name = product_name;
    }

    public void setProductDesc(String product_desc) {
        this.product_desc = product_desc;
    }

    /**
     * Stores the value into total_charge, the payment amount, whatever the setter's name suggests.
     */
    public void setTotleChange(int totleChange) {
        this.total_charge = totleChange;
    }

    public void setServerId(String serverId) {
        this.server_id = serverId;
    }

    public void setRoleId(String roleId) {
        this.role_id = roleId;
    }

    public void setRoleName(String roleName) {
        this.role_name = roleName;
    }

    /**
     * Writes product_amount, the product count; getProductAccount reads it back.
     */
    public void setProductAccount(int productAccount) {
        this.product_amount = productAccount;
    }

    public void setProductId(String productId) {
        this.product_id = productId;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currency_code = currencyCode;
    }

    public void setPayType(int payType) {
        this.pay_type = payType;
    }

    public void setAccessToken(String accessToken) {
        this.access_token = accessToken;
    }

    /**
     * These two setters keep the snake_case spelling of their fields, unlike the other setters.
     */
    public void setPlatform_id(int platform_id) {
        this.platform_id = platform_id;
    }

    public void setAgent_type(String agent_type) {
        this.agent_type = agent_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable mechanism looks up this static field to rebuild instances through the
     * protected Parcel constructor.
     */
    public static final Creator<UnionPayInfo> CREATOR = new Creator<UnionPayInfo>() {
        @Override
        public UnionPayInfo createFromParcel(Parcel in) {
            return new UnionPayInfo(in);
        }

        @Override
        public UnionPayInfo[] newArray(int size) {
            return new UnionPayInfo[size];
        }
    };

    public String getAccessToken() {
        return access_token;
    }

    public String getAgent_type() {
        return agent_type;
    }

    public String getCallBackUrl() {
        return async_callback_url;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    public String getOutTradeNo() {
        return out_trade_no;
    }

    public int getPayType() {
        return pay_type;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public int getProductAccount() {
        return product_amount;
    }

    public String getProductDesc() {
        return product_desc;
    }

    public String getProductId() {
        return product_id;
    }

    public String getProductName() {
        return product_name;
    }

    public int getRate() {
        return rate;
    }

    public String getRoleId() {
        return role_id;
    }

    public String getRoleName() {
        return role_name;
    }

    public String getServerId() {
        return server_id;
    }

    public int getTotleChange() {
        return total_charge;
    }
}
