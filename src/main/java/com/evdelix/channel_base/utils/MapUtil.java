/*
 * Copies a map into a TreeMap, which orders the keys by String's natural ordering.
 */
package com.evdelix.channel_base.utils;

import java.util.Map;
import java.util.TreeMap;

public class MapUtil {

    /**
     * 按key升序排列
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        return new TreeMap<>(map);
    }
}
