// Stand-in for the union framework (the host that loads the channel adapter): login response JSON.
package com.evdelix.union.dl_common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    public static JSONObject makeLoginResponse(String uid, String name, String sessionID, String channelId,
                                               boolean isGuest, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid == null ? "" : uid);
            json.put("name", name == null ? "" : name);
            json.put("sessionID", sessionID);
            json.put("channelId", channelId);
            json.put("isGuest", isGuest);
            json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
