/*
 * Carries one payment request's order number, server callback URL, product name, description,
 * amount text and in-game currency count between Android components as a Parcelable. Callers fill
 * an instance from the no-arg constructor through the setters. The framework writes it with
 * writeToParcel and rebuilds it through CREATOR, which calls the Parcel constructor. That
 * constructor and writeToParcel must handle the six fields in the same order and with the same
 * types, because a Parcel stores values by position with no field names.
 */
package com.evdelix.channel_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 渠道支付透传数据实体
 */
public class ChannelPayInfo implements Parcelable {
    private String outTradeNo; // 游戏订单号

    private String callBackUrl; // 游戏服务器充值回调接口

    private String productName; // 商品名称

    private String productDesc; // 商品描述

    /**
     * The amount is kept as text, so any parsing or format check has to happen outside this class.
     */
    private String amount; // 支付金额

    private int totleChange;  //游戏内货币数量

    /**
     * A null string written by writeToParcel is read back as null, so unset fields stay unset
     * after the round trip.
     */
    protected ChannelPayInfo(Parcel in) {
        outTradeNo = in.readString();
        callBackUrl = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        amount = in.readString();
        totleChange = in.readInt();
    }

    public ChannelPayInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outTradeNo);
        dest.writeString(callBackUrl);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(amount);
        dest.writeInt(totleChange);
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTotleChange(int totleChange) {
        this.totleChange = totleChange;
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChannelPayInfo> CREATOR = new Creator<ChannelPayInfo>() {
        @Override
        public ChannelPayInfo createFromParcel(Parcel in) {
            return new ChannelPayInfo(in);
        }

        @Override
        public ChannelPayInfo[] newArray(int size) {
            return new ChannelPayInfo[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public int getTotleChange() {
        return totleChange;
    }


    /**
     * Prints all six fields for logging.
     */
    @Override
    public String toString() {
        return "ChannelPayInfo{" +
                "outTradeNo='" + outTradeNo + '\'' +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", amount='" + amount + '\'' +
                ", totleChange=" + totleChange +
                '}';
    }
}
