/*
 * Asks the union server for a virtual device code through ChannelRepertory; the callback receives
 * the content's virtual_code string or an error code.
 */
package com.evdelix.channel_base.common;

import android.content.Context;

import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;

/**
 * 虚拟设备码: 由聚合服务器按设备信息分配
 */
public class VirtualDeviceCodeManager {

    public static void requestVirtualCode(Context context, UnionCallBack callBack) {
        ChannelRepertory.requestVirtualCode(callBack);
    }
}
