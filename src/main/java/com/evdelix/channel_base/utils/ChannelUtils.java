/*
 * Returns the channel alias from the game's manifest meta-data, or "" when it is not set.
 */
package com.evdelix.channel_base.utils;

import android.content.Context;

public class ChannelUtils {

    private static final String XML_CHANNEL = "JUNHAI Channel";

    /**
     * 渠道别名, 取自游戏manifest的meta-data
     */
    public static String getChannal(Context context) {
        return XmlTools.getXmlTagWithKey(context, XML_CHANNEL);
    }
}
