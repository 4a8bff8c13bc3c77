/*
 * Drives the channel API through init, login, ordering and the pay callback, account switch, exit,
 * role upload and lifecycle forwarding, with Matrix and the TestGame server answering. Every
 * result reaches the shared cb, which records codes in order and keeps the last JSON, so each test
 * clears or removes codes as it checks them.
 */
package com.evdelix.qihoo;

import static com.evdelix.TestGame.await;
import static com.evdelix.TestGame.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evdelix.TestGame;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvdelixQihooChannelAPITest {

    private final EvdelixQihooChannelAPI api = new EvdelixQihooChannelAPI();
    private Activity game;
    /**
     * Codes the tests expect: 0 on success, 4 when login is refused, 11 on a failed payment and 22
     * after a logout.
     */
    private final List<Integer> codes = new ArrayList<>();
    private JSONObject lastJson;
    private final IDispatcherCb cb = (code, json) -> {
        codes.add(code);
        lastJson = json;
    };
    private int logouts;

    @Before
    public void setUp() throws Exception {
        // paid is written by reflection, the rest directly; each test starts with payment off,
        // exit confirmed, no login answer set and no recorded event.
        TestGame.setStatic(Matrix.class, "paid", false);
        Matrix.exitConfirmed = true;
        Matrix.loginAnswer = null;
        Matrix.lastEvent = null;
    }

    private void init(boolean grantPhoneState, String... metaData) throws Exception {
        game = TestGame.start(grantPhoneState, metaData);
        api.onCreate(game);
        api.init(game, false, cb);
    }

    private void login() throws Exception {
        api.login(game, cb, () -> logouts++);
        // Login answers asynchronously, so this waits until cb has a code.
        await(() -> !codes.isEmpty());
    }

    @Test
    public void initLoginAndBuy() throws Exception {
        int activations = server == null ? 0 : server.received("/union/activate").size();
        init(true);
        // init reports 0 before returning; the activation request follows in the background.
        assertEquals(0, (int) codes.remove(0));
        await(() -> server.received("/union/activate").size() == activations + 1);

        login();
        assertEquals(0, (int) codes.remove(0));
        assertEquals(32, lastJson.getString("sessionID").length());

        // Hands over the token and uid that the order and role requests below must carry.
        assertTrue(api.onLoginRsp("{\"loginInfo\":{\"token\":\"game-token\",\"uid\":\"u7\"}}"));
        int roles = server.received("/union/role_info").size();
        TestGame.setStatic(Matrix.class, "paid", true);
        api.buy(game, "order-1", "r1", "hero", "9", "s1", "server 1", "gems", "p1", "60 gems", 1, 600,
                "https://game.example/notify", "", cb);
        // Buying also reports the role, so the wait covers both the callback and the role_info
        // request.
        await(() -> !codes.isEmpty() && server.received("/union/role_info").size() == roles + 1);
        assertEquals(0, (int) codes.remove(0));
        JSONObject order = server.received("/union/create_order").get(server.received("/union/create_order").size() - 1);
        assertEquals("order-1", order.getString("out_trade_no"));
        assertEquals("game-token", order.getString("access_token"));
        assertEquals("u7", server.received("/union/role_info").get(roles).getString("union_user_id"));

        TestGame.setStatic(Matrix.class, "paid", false);
        // With paid off the same order path ends in code 11.
        api.buy(game, "order-2", "r1", "hero", "9", "s1", "server 1", "gems", "p1", "60 gems", 1, 600, "", "", cb);
        await(() -> !codes.isEmpty());
        assertEquals(11, (int) codes.remove(0));

        // the pay screen's result codes: -2 waits, -1 and 1 fail, 0 succeeds
        for (int errorCode : new int[]{-2, -1, 0, 1}) {
            // Calls the stored pay callback directly; -2 adds no code, hence three codes for four
            // calls.
            UnionLanbeVan.getInstance().matrixPayCallback.onFinished("{\"error_code\":" + errorCode + "}");
        }
        assertEquals(List.of(11, 0, 11), codes);
    }

    @Test
    public void loginFailsWhenAServerRefuses() throws Exception {
        // The game server has the app registered with APP_KEY, so requests signed with this key
        // are refused.
        init(true, "DL_APPKEY", "not-the-game-key");
        codes.clear();
        login();
        assertEquals(4, (int) codes.get(0));

        // the 360 user lookup refuses an unknown token
        init(true);
        codes.clear();
        // The user lookup gets a token the server does not know, so only 4 is reported.
        Matrix.loginAnswer = "{\"errno\":0,\"data\":{\"access_token\":\"unknown\"}}";
        login();
        assertEquals(List.of(4), codes);
    }

    @Test
    public void loginDropsCancelEmptyTokenAndQuickRepeats() throws Exception {
        init(true);
        codes.clear();
        Matrix.loginAnswer = "{\"errno\":-1}";
        api.login(game, cb, null);
        // Moving the clock 1500 ms lets the next login past the repeat guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Matrix.loginAnswer = "{\"errno\":0,\"data\":{}}";
        api.login(game, cb, null);
        api.login(game, cb, null); // within 1500 ms: dropped
        assertNull(Matrix.loginAnswer); // the empty-token answer was taken by the first of the two
        Thread.sleep(300);
        await(() -> true);
        assertTrue(codes.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        login();
        assertEquals(List.of(0), codes);
    }

    @Test
    public void accountSwitchGoesToListenerThenToStoredLogoutCb() throws Exception {
        init(true);
        login();
        codes.clear();
        // While logged in, a switch calls the logout callback given to login, not cb.
        Matrix.switchAccount(game);
        assertEquals(1, logouts);

        api.logout(game, cb);
        Matrix.switchAccount(game);
        // logout itself reports 22, and the later switch reports 22 to cb instead of calling the
        // stored callback.
        assertEquals(List.of(22, 22), codes);
        assertEquals(1, logouts);
    }

    @Test
    public void exitEndsTheProcessOnlyWhenConfirmed() throws Exception {
        init(true);
        codes.clear();
        Matrix.exitConfirmed = false;
        api.exit(game, cb);
        assertFalse(game.isFinishing());

        Matrix.exitConfirmed = true;
        SecurityManager before = System.getSecurityManager();
        // checkExit throws with the status instead of letting System.exit end the test JVM;
        // checkPermission is left empty so all other checks pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            api.exit(game, cb);
            fail("the process should end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(game.isFinishing());
        assertTrue(codes.isEmpty());
    }

    @Test
    public void uploadUserDataSendsTheRoleEventUnlessAKeyIsMissing() throws Exception {
        init(true);
        JSONObject role = new JSONObject("{\"type\":\"enterServer\",\"zoneid\":\"1\",\"zonename\":\"s1\","
                + "\"roleid\":\"r1\",\"rolename\":\"hero\",\"rolelevel\":\"9\",\"partyid\":\"-1\"}");
        // The role lacks partyname, so no event reaches Matrix.
        api.uploadUserData(game, role);
        assertNull(Matrix.lastEvent);
        api.uploadUserData(game, role.put("partyname", ""));
        assertEquals("hero", Matrix.lastEvent.get("rolename"));
        // friendlist is sent as an empty JSON array string though the game gave none.
        assertEquals("[]", Matrix.lastEvent.get("friendlist"));
    }

    @Test
    public void lifecycleAndPermissionAnswerReachTheSdk() throws Exception {
        init(false);
        int activations = server.received("/union/activate").size();
        // Answering the phone-state request through the API with 0 (granted) releases the held
        // activation.
        api.onRequestPermissionsResult(game, shadowOf(game).getLastRequestedPermission().requestCode,
                new String[]{android.Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        await(() -> server.received("/union/activate").size() == activations + 1);

        // Each lifecycle call must reach Matrix at once; onDestroy arrives as destroy.
        String[] expected = {"onStart", "onResume", "onPause", "onStop", "destroy"};
        Runnable[] calls = {() -> api.onStart(game), () -> api.onResume(game), () -> api.onPause(game),
                () -> api.onStop(game), () -> api.onDestroy(game)};
        for (int i = 0; i < calls.length; i++) {
            calls[i].run();
            assertEquals(expected[i], Matrix.lastLifecycle);
        }
    }
}
