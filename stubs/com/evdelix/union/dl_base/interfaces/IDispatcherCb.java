// Stand-in for the union framework (the host that loads the channel adapter): result callback.
package com.evdelix.union.dl_base.interfaces;

import org.json.JSONObject;

public interface IDispatcherCb {

    void onFinished(int code, JSONObject data);
}
