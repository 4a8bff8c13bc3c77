/*
 * Division truncates the milliseconds, so 1999 ms gives "1".
 */
package com.evdelix.channel_base.utils;

public class TimeUtil {

    /**
     * 当前unix时间戳(秒)
     */
    public static String unixTimeString() {
        return System.currentTimeMillis() / 1000 + "";
    }
}
