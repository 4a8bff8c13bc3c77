package com.evdelix.example;

import android.app.Activity;
import android.os.Bundle;

import com.evdelix.qihoo.EvdelixQihooChannelAPI;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;

/**
 * The game's Activity, doing the host's part: it creates the channel adapter and hands it the
 * Activity's lifecycle and permission answers.
 */
public class GameActivity extends Activity {

    /** how many callbacks came */
    public static int callbacks;

    /** prints each callback's code and JSON */
    public static final IDispatcherCb PRINT = (code, json) -> {
        callbacks++;
        System.out.println("  callback code " + code + " json " + json);
    };

    public final EvdelixQihooChannelAPI channel = new EvdelixQihooChannelAPI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel.onCreate(this);
        System.out.println("init");
        channel.init(this, false, PRINT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        channel.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
