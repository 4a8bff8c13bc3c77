/*
 * Runs one JUnit test under Robolectric that plays a whole session against a local HTTP server. It
 * sets the manifest meta-data the channel adapter reads, creates GameActivity and answers its
 * permission request. It then calls login, onLoginRsp, buy, uploadUserData and logout, runs the
 * diff update, and calls exit last. Work finishing on other threads is waited for with await.
 * GameActivity.callbacks is one static count shared by every PRINT call, so each wait names a
 * running total.
 */
package com.evdelix.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.evdelix.channel_base.utils.EncryptUtil;
import com.lanbevan.DiffUpdateManager;
import com.lanbevan.download.DownloadManager;
import com.lanbevan.download.DownloadObserver;
import com.lanbevan.download.model.DownloadMission;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import io.sigpipe.jbsdiff.Diff;
import standin.StandInServer;

/**
 * The start: a game on the Android host (Robolectric) with the stand-ins from stubs/, driving every
 * job of the channel adapter and then the diff updater. A confirmed exit ends the process, so it
 * runs in a JVM of its own: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

    /**
     * Runs the class through JUnitCore so that the process exit status reflects the result: 0 when
     * every test passed, 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleMain.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the game's AndroidManifest.xml <meta-data>, and its app as the union server knows it
        Bundle metaData = new Bundle();
        metaData.putInt("DL_APPID", 1001);
        metaData.putString("DL_APPKEY", "example-app-key");
        metaData.putString("QHOPENSDK_APPKEY", "example-qihoo-key");
        metaData.putString("JUNHAI Channel", "qihoo");
        metaData.putString("JH_GAME_CHANNEL_ID", "11");
        metaData.putString("JH_CHANNEL_ID", "22");
        metaData.putString("GAME_ID", "33");
        // Written into the package manager's own package info, so XmlTools' getApplicationInfo
        // with GET_META_DATA returns this bundle; DL_APPID, put as an int, reads back as "1001".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        StandInServer server = StandInServer.start();
        // Pairs the same id and key that DL_APPID and DL_APPKEY give above.
        server.addApp("1001", "example-app-key");

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        System.out.println("permission asked: " + request.requestedPermissions[0] + "; the player allows it");
        // Granted before the result is delivered, so any permission check made while the answer is
        // handled sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Passes the request code back unchanged so the waiting requester can match it, as
        // PermissionUtils does with REQUEST_CODE.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> server.received("/union/activate").size() == 1);
        System.out.println("  union server got the activation: " + server.received("/union/activate").get(0).getJSONObject("app_data"));

        System.out.println("login");
        game.channel.login(game, GameActivity.PRINT, () -> System.out.println("  account logout"));
        await(() -> GameActivity.callbacks == 2);

        System.out.println("onLoginRsp");
        System.out.println("  " + game.channel.onLoginRsp(new JSONObject().put("loginInfo",
                new JSONObject().put("token", "game-session-1").put("uid", "900001")).toString()));

        System.out.println("buy (the billing stand-in answers unpaid)");
        game.channel.buy(game, "game-order-1", "role-1", "Hero", "12", "s1", "Server 1", "60 gems", "gems60",
                "60 gems", 1, 600, "https://game.example/notify", "", GameActivity.PRINT);
        await(() -> GameActivity.callbacks == 3 && server.received("/union/role_info").size() == 1);

        System.out.println("uploadUserData");
        game.channel.uploadUserData(game, new JSONObject("{\"type\":\"enterServer\",\"zoneid\":\"1\",\"zonename\":\"Server 1\","
                + "\"roleid\":\"role-1\",\"rolename\":\"Hero\",\"rolelevel\":\"12\",\"partyid\":\"-1\",\"partyname\":\"\"}"));
        System.out.println("  event sent: " + com.qihoo.gamecenter.sdk.matrix.Matrix.lastEvent);

        System.out.println("logout");
        game.channel.logout(game, GameActivity.PRINT);

        // Must run before exit, because a confirmed exit ends the JVM.
        update(app, server);

        System.out.println("exit (the player confirms; the process ends)");
        game.channel.exit(game, GameActivity.PRINT);
    }

    /** The diff updater: download a patch with an observer, merge it onto the installed APK, install. */
    private void update(Application app, StandInServer server) throws Exception {
        System.out.println("update");
        // Each version is a 32-character line repeated 64 times, which gives 2048 bytes; 1.1
        // differs by one character per line.
        File oldApk = new File(app.getFilesDir(), "installed.apk");
        byte[] oldBytes = "the installed game, version 1.0 ".repeat(64).getBytes();
        Files.write(oldApk.toPath(), oldBytes);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.applicationInfo.sourceDir = oldApk.getPath();
        // Registers com.example.game with sourceDir pointing at the file just written, so a
        // package-manager lookup of it finds the old bytes.
        shadowOf(app.getPackageManager()).installPackage(installed);

        byte[] newBytes = "the installed game, version 1.1 ".repeat(64).getBytes();
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(oldBytes, newBytes, patch);
        DownloadMission mission = new DownloadMission();
        mission.url = server.putFile("game-1.1.patch", patch.toByteArray());
        mission.key = "game-1.1";
        mission.packageName = installed.packageName;
        // This is the lowercase-hex MD5 of the expected 1.1 contents.
        mission.checksum = EncryptUtil.md5(new String(newBytes));

        // Added before submitDownload so the listener is in place for the mission's first event.
        DownloadManager.getInstance().addListener(new DownloadObserver() {
            @Override
            public void onStarted(DownloadMission started) {
                System.out.println("  download started: " + started.url);
            }

            @Override
            public void onFinished(DownloadMission finished, boolean success) {
                System.out.println("  download finished: " + success + ", status " + finished.statusCode + ", " + finished.savePath);
                DiffUpdateManager.getInstance().startUpdate(app, finished);
            }
        });
        DownloadManager.getInstance().submitDownload(mission);
        // A one-element array lets the lambda keep the intent it saw. getNextStartedActivity
        // removes intents from the queue, so any non-VIEW activities started meanwhile are
        // consumed and skipped.
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        System.out.println("  install intent: " + install[0] + " " + install[0].getData());
    }

    /**
     * Checks the condition, then drains the main looper and sleeps 10 ms, for up to 1000 rounds
     * (about ten seconds). It returns either way, and the final idle runs tasks posted during the
     * last round.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
