/*
 * Builds one role report and sends it to the union server. The report holds the user id, access
 * token and type, plus role, game, device, channel-platform and other sections taken from
 * ServiceInfo. ChannelRepertory signs and posts it, and the result is only logged.
 */
package com.evdelix.channel_base.common;

import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.evdelix.channel_base.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 角色信息上报
 */
public class RoleInfo {

    /**
     * 登录成功前计算默认在线时长的起点(秒), 取类加载时间
     */
    public static long SDK_CAN_RESET_TIME = System.currentTimeMillis() / 1000;

    /**
     * @param type 上报类型, 如 3: 支付
     */
    public static void uploadRoleInfo(String uid, String token, int type) {
        Map<String, Object> data = new HashMap<>();
        data.put("union_user_id", uid);
        data.put("access_token", token);
        data.put("type", type);
        // The flag passed to getRole is true once CacheManager has recorded an init time above
        // zero.
        data.put("role", ServiceInfo.getRole(CacheManager.getInstance().getInitTime() > 0));
        data.put("game", ServiceInfo.getGameInfo());
        data.put("device", ServiceInfo.getDeviceInfo());
        data.put("channel_platform", ServiceInfo.getChannelPlatForm());
        data.put("others", ServiceInfo.getOthers());
        ChannelRepertory.uploadRoleInfo(data, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.d("角色信息上报成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d("角色信息上报失败 code =" + code + " msg = " + msg);
            }
        });
    }
}
