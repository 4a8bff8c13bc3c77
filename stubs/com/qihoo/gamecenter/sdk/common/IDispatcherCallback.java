// Stand-in for the 360 game SDK (sign-in and billing service): the result callback of its screens.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

    void onFinished(String data);
}
