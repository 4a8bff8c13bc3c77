/*
 * Holds the logged-in channel user's id, account, token, aggregate app id, channel alias and
 * real-name verification type. It implements Serializable rather than Parcelable, so Java
 * serialization writes all its non-transient fields. No serialVersionUID is declared, so the
 * runtime computes one from the class's shape.
 */
package com.evdelix.channel_base.bean;

import java.io.Serializable;

/**
 * 用户信息类
 */
public class UnionUserInfo implements Serializable{

    private String union_user_id; //渠道用户id

    private String union_user_account;  //渠道用户帐号

    private String access_token;  //渠道用户token

    private String union_app_id;  //聚合appid

    private String union_channel; //渠道别名

    /**
     * The setter and getter for this field spell it union_realname_type, with a lower-case n.
     */
    private int union_realName_type;  // 实名认证类型

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public void setUnion_channel(String union_channel) {
        this.union_channel = union_channel;
    }

    public void setUnion_realname_type(int union_realname_type) {
        union_realName_type = union_realname_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUnion_app_id() {
        return union_app_id;
    }

    public String getUnion_channel() {
        return union_channel;
    }

    public int getUnion_realname_type() {
        return union_realName_type;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    public String getUnion_user_id() {
        return union_user_id;
    }

    /**
     * The output is labelled PayUserInfo and leaves out the real-name type. It does include the
     * raw access token value.
     */
    @Override
    public String toString() {
        return "PayUserInfo{" +
                "union_user_id='" + union_user_id + '\'' +
                ", union_user_account='" + union_user_account + '\'' +
                ", access_token='" + access_token + '\'' +
                ", union_app_id='" + union_app_id + '\'' +
                ", union_channel='" + union_channel + '\'' +
                '}';
    }
}
