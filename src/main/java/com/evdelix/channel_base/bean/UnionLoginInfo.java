/*
 * Holds the result of a channel login check (an authorization code, the channel account and
 * whether that account is new) and passes it between Android components as a Parcelable. The
 * Parcel constructor reads the fields in the same order that writeToParcel writes them, and the
 * two must stay aligned.
 */
package com.evdelix.channel_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 渠道登录验证实体
 */
public class UnionLoginInfo implements Parcelable {

    private String authorize_code; // 验证码

    private String union_user_account; // 登录渠道账号

    private boolean is_new_user; // 标记登录的账号是否为新账号

    public UnionLoginInfo() {
    }

    protected UnionLoginInfo(Parcel in) {
        authorize_code = in.readString();
        union_user_account = in.readString();
        // The flag travels as a byte, so any nonzero byte reads back as true; writeToParcel only
        // emits 1 or 0.
        is_new_user = in.readByte() != 0;
    }

    public static final Creator<UnionLoginInfo> CREATOR = new Creator<UnionLoginInfo>() {
        @Override
        public UnionLoginInfo createFromParcel(Parcel in) {
            return new UnionLoginInfo(in);
        }

        @Override
        public UnionLoginInfo[] newArray(int size) {
            return new UnionLoginInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorize_code);
        dest.writeString(union_user_account);
        dest.writeByte((byte) (is_new_user ? 1 : 0));
    }

    public void setAuthorize_code(String authorize_code) {
        this.authorize_code = authorize_code;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }


    public String getAuthorize_code() {
        return authorize_code;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    /**
     * This boolean getter is named after the field rather than getIs_new_user, so callers must use
     * this exact name.
     */
    public boolean is_new_user() {
        return is_new_user;
    }

    /**
     * The new-user flag is left out of this text, so the output shows only the code and the
     * account.
     */
    @Override
    public String toString() {
        return "UnionLoginInfo{" +
                "authorize_code='" + authorize_code + '\'' +
                ", union_user_account='" + union_user_account + '\'' +
                '}';
    }
}
