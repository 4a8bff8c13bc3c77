// Stand-in for the union framework (the host that loads the channel adapter): login user.
package com.evdelix.union.dl_base.channelapi.bean;

public class DLUserInfo {

    public String uid;

    public String name;

    public String sessionID;
}
