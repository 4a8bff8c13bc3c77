/*
 * Read-only holder of the role a game reports after login: role name, server name, role id and
 * level, exposed by getters only.
 */
package com.evdelix.channel_base.bean;

/**
 * 登录成功后游戏上报的角色信息
 */
public class UnionGameInfo {

    private String role_name; // 角色名称

    private String server_name; // 区服名称

    private String role_id; // 角色id

    private String role_level; // 角色等级

    public String getRole_name() {
        return role_name;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_level() {
        return role_level;
    }
}
