/*
 * Ends one operation: onSuccess with its result, or onFailure with a code and message.
 */
package com.evdelix.channel_base.interfaces;

/**
 * 聚合sdk通用回调
 */
public interface UnionCallBack<T> {

    void onSuccess(T t);

    void onFailure(int code, String msg);
}
