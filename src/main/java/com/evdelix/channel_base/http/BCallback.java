/*
 * Receives a BHttpUtil result: the body text, or the IOException.
 */
package com.evdelix.channel_base.http;

import java.io.IOException;

/**
 * http请求回调, 在主线程执行
 */
public interface BCallback {

    void onResponse(String content);

    void onFailure(IOException e);
}
