// Stand-in for the 360 game SDK (sign-in and billing service). Plain: no UI; each screen answers at
// once as its user would. Login signs in a new 360 user whose access token the stand-in server
// (standin.StandInServer) knows. Pay answers unpaid.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import standin.StandInServer;

public class Matrix {

    private static CPCallBackMgr.MatrixCallBack matrixCallBack;
    private static boolean paid;
    private static int users;

    /** the exit dialog's answer: true when its user confirms the exit */
    public static boolean exitConfirmed = true;

    /** when set, the next login screen answers this instead of signing a user in */
    public static String loginAnswer;

    /** the last event given to statEventInfo */
    public static HashMap<String, String> lastEvent;

    /** the name of the last lifecycle call */
    public static String lastLifecycle;

    /** The SDK's own account-switch button: tells the game through the kept MatrixCallBack. */
    public static void switchAccount(Context context) {
        matrixCallBack.execute(context, 258, "");
    }

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean isDebug) {
        matrixCallBack = callBack;
    }

    /** function_code 257: the login screen */
    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        if (intent.getIntExtra("function_code", 0) == 257) {
            String answer = loginAnswer;
            loginAnswer = null;
            callback.onFinished(answer != null ? answer : signIn());
        }
    }

    /** function_code 2050: the exit dialog; 258: the account-switch screen; else the pay screen */
    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        switch (intent.getIntExtra("function_code", 0)) {
            case 2050:
                callback.onFinished("{\"which\":" + (exitConfirmed ? 2 : 0) + "}");
                break;
            case 258:
                callback.onFinished(signIn());
                break;
            default:
                callback.onFinished(paid ? "{\"error_code\":0,\"error_msg\":\"\"}"
                        : "{\"error_code\":1,\"error_msg\":\"unpaid\"}");
        }
    }

    private static String signIn() {
        users++;
        return "{\"errno\":0,\"data\":{\"access_token\":\"" + StandInServer.issueToken("2000" + users) + "\"}}";
    }

    public static void statEventInfo(Context context, HashMap<String, String> event) {
        lastEvent = event;
    }

    public static void onStart(Activity activity) {
        lastLifecycle = "onStart";
    }

    public static void onResume(Activity activity) {
        lastLifecycle = "onResume";
    }

    public static void onPause(Activity activity) {
        lastLifecycle = "onPause";
    }

    public static void onStop(Activity activity) {
        lastLifecycle = "onStop";
    }

    public static void destroy(Activity activity) {
        lastLifecycle = "destroy";
    }
}
