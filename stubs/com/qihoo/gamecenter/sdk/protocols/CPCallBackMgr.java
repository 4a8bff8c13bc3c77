// Stand-in for the 360 game SDK (sign-in and billing service): the SDK-to-game event callback.
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {

    public interface MatrixCallBack {

        void execute(Context context, int resultCode, String data);
    }
}
