/*
 * Holds two values for the whole process in one eagerly created static instance: the SDK init time
 * in Unix seconds and the game role info reported after login. UnionSdkInfo.initSdk writes the
 * time, and ServiceInfo.getRole reads both values, falling back to defaults while the game info is
 * still null.
 */
package com.evdelix.channel_base.common;

import com.evdelix.channel_base.bean.UnionGameInfo;

public class CacheManager {
    private static CacheManager mInstance = new CacheManager();
    /**
     * Stays 0 until initTime is called; an online time computed from it then equals the full Unix
     * time.
     */
    private int mInitTime = 0; //sdk初始化时间戳
    private UnionGameInfo mGameInfo; //登录成功后游戏需要上报的信息

    private CacheManager() {

    }

    public void setGameInfo(UnionGameInfo gameInfo) {
        this.mGameInfo = gameInfo;
    }

    public void initTime(int time) {
        mInitTime = time;
    }

    public static CacheManager getInstance() {
        return mInstance;
    }

    public UnionGameInfo getGameInfo() {
        return mGameInfo;
    }

    public int getInitTime() {
        return mInitTime;
    }
}
