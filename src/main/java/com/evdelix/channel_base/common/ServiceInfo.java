/*
 * Builds the parameter maps for server reports and signs them, all through static helpers.
 * getServerPublicParams supplies the app id, channel and time. putSignAndExtraData signs whatever
 * map it is given and then attaches device data. The remaining helpers read shared state from
 * UnionSdkInfo, DeviceInfo and CacheManager to build the channel, time, game, role and device
 * sections.
 */
package com.evdelix.channel_base.common;

import com.evdelix.channel_base.utils.EncryptUtil;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.MapUtil;
import com.evdelix.channel_base.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口必要信息生成类
 */
public class ServiceInfo {

    /**
     * 获取上报服务器数据请求的公共部分
     */
    public static Map<String, Object> getServerPublicParams() {
        // A TreeMap keeps its keys sorted as they are inserted; getSign sorts them again in any
        // case.
        Map<String, Object> map = new TreeMap<>();
        map.put("union_app_id", UnionSdkInfo.getInstance().getAppId());
        map.put("union_channel", UnionSdkInfo.getInstance().getUnionChannel());
        map.put("time", TimeUtil.unixTimeString());
        return map;
    }

    /**
     * 获取计算签名的数据和extra_data 参数
     */
    public static Map<String, Object> putSignAndExtraData(Map<String, Object> data) {
        // The sign is computed before sign and extra_data are put, so neither is part of the
        // signed string. If the map already holds a sign key, that key is signed and then
        // overwritten.
        data.put("sign", getSign(data));
        data.put("extra_data", DeviceInfo.getInstance().getExtraData());
        return data;
    }

    /**
     * 通过请求数据生成signs
     */
    public static String getSign(Map<String, Object> data) {
        // For example, {time=100, union_app_id=7} becomes "time=100&union_app_id=7". The app key
        // is then appended with no separator, and the whole string is MD5-hashed. Values are
        // concatenated as strings, so null prints as "null" and nested maps print their toString.
        Map<String, Object> sortData = MapUtil.sortMapByKey(data);//请求参数要排序
        StringBuilder stringSignTemp = new StringBuilder();
        for (Map.Entry<String, Object> entry : sortData.entrySet()) {
            stringSignTemp.append(entry.getKey()+"="+entry.getValue()+"&");
        }
        // Drops the trailing "&". With an empty map there is nothing to drop, and deleteCharAt(-1)
        // throws StringIndexOutOfBoundsException.
        stringSignTemp.deleteCharAt(stringSignTemp.length() - 1);
        // 在追加 appKey 之前打印，避免密钥写入日志
        LogUtil.d("original_sign = "+stringSignTemp);
        stringSignTemp.append(UnionSdkInfo.getInstance().getAppKey());
        return EncryptUtil.md5(stringSignTemp.toString());
    }

    public static HashMap<String, Object> getChannelPlatForm() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ad_id", UnionSdkInfo.getInstance().getUnionChannel());
        return map;
    }

    public static HashMap<String, Object> getOthers() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_time_zone", DeviceInfo.getCurrentTimeZone());
        // The client time in Unix seconds, as a string.
        map.put("client_ts", System.currentTimeMillis()/1000+"");
        return map;
    }

    public static HashMap<String, Object> getGameInfo(){
        HashMap<String, Object> map = new HashMap<>();
        // A null app id falls back to "0", and a null app name falls back to a fixed default name.
        map.put("game_id",UnionSdkInfo.getInstance().getAppId() == null ? "0":UnionSdkInfo.getInstance().getAppId());
        map.put("game_name",DeviceInfo.getInstance().getAppName() == null ? "青松游戏" : DeviceInfo.getInstance().getAppName());
        map.put("game_ver",DeviceInfo.getInstance().getVersionCode());
        map.put("game_ver_name",DeviceInfo.getInstance().getVersionName());
        return map;
    }

    public static HashMap<String, Object> getRole(boolean isInit) {
        HashMap<String, Object> map = new HashMap<>();
        // Until CacheManager holds game info, the name, server, id and level fall back to "" or
        // "0". The type, gender and association fields are always fixed placeholders.
        map.put("role_name", CacheManager.getInstance().getGameInfo() == null ? "" : CacheManager.getInstance().getGameInfo().getRole_name());
        map.put("role_server", CacheManager.getInstance().getGameInfo() == null ? "0" : CacheManager.getInstance().getGameInfo().getServer_name());
        map.put("role_id", CacheManager.getInstance().getGameInfo() == null ? "0" : CacheManager.getInstance().getGameInfo().getRole_id());
        map.put("role_type", "-1");
        map.put("role_gender", "male");
        map.put("association_id", "-1");
        map.put("association_name", "-1");
        map.put("association_rank", "-1");
        map.put("role_level", CacheManager.getInstance().getGameInfo() == null ? "0" : CacheManager.getInstance().getGameInfo().getRole_level());
        // When true, the online time is seconds since the init time stored by initSdk. Otherwise
        // it is seconds since RoleInfo.SDK_CAN_RESET_TIME, and that value is put as a number
        // rather than a string.
        if (isInit) {
            //登录成功后游戏内获取的在线时长
            map.put("role_online_time", System.currentTimeMillis()/1000 - CacheManager.getInstance().getInitTime() + "");
        } else {
            //登录成功前游戏内获取的默认时长
            map.put("role_online_time", System.currentTimeMillis()/1000 - RoleInfo.SDK_CAN_RESET_TIME);
        }
        return map;
    }

    public static HashMap<String, Object> getDeviceInfo() {
        return DeviceInfo.getInstance().getExtraData();
    }


}
