/*
 * Prepares each test's game. It resets SDK singletons and static app credentials by reflection,
 * writes the manifest meta-data the SDK reads, can grant the phone-state permission, starts a
 * server registered with APP_ID and APP_KEY, and builds a fresh Activity. await then drives the
 * Robolectric main looper while background work finishes.
 */
package com.evdelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** A game for the tests: its manifest values, fresh SDK singletons and the stand-in server. */
public class TestGame {

    public static final String APP_ID = "1001";
    public static final String APP_KEY = "test-app-key";

    public static StandInServer server;

    public static Activity start(boolean grantPhoneState, String... extraMetaData) throws Exception {
        // Each pair names a class under channel_base and its static singleton field; a fresh
        // instance from the private constructor drops state left by an earlier test.
        for (String[] field : new String[][]{{"common.UnionSdkInfo", "instance"}, {"common.DeviceInfo", "instance"},
                {"common.CacheManager", "mInstance"}}) {
            Class<?> type = Class.forName("com.evdelix.channel_base." + field[0]);
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            setStatic(type, field[1], constructor.newInstance());
        }
        setStatic(com.evdelix.channel_base.common.UnionSdkInfo.class, "appId", null);
        setStatic(com.evdelix.channel_base.common.UnionSdkInfo.class, "appKey", null);
        setStatic(com.evdelix.qihoo.UnionLanbeVan.class, "mInstance", null);

        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putInt("DL_APPID", Integer.parseInt(APP_ID));
        metaData.putString("DL_APPKEY", APP_KEY);
        metaData.putString("QHOPENSDK_APPKEY", "qihoo-open-key");
        metaData.putString("JUNHAI Channel", "qihoo");
        // extraMetaData must hold key, value pairs; with an odd length i + 1 runs past the end.
        for (int i = 0; i < extraMetaData.length; i += 2) {
            metaData.putString(extraMetaData[i], extraMetaData[i + 1]);
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        if (grantPhoneState) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        server = StandInServer.start();
        server.addApp(APP_ID, APP_KEY);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper with 10 ms sleeps between them, so
        // background threads get about ten seconds to post their results.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
