/*
 * Robolectric tests of the shared channel layer: request signing and common parameters, bean round
 * trips through Parcel and Java serialization, and the activation and VIP record requests sent by
 * initSdk. Each test starts with TestGame.start, which resets the SDK singletons, and uses await
 * so network work ends before the server's received requests are checked.
 */
package com.evdelix.channel_base;

import static com.evdelix.TestGame.await;
import static com.evdelix.TestGame.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Parcel;

import com.evdelix.TestGame;
import com.evdelix.channel_base.bean.ChannelPayInfo;
import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.bean.UnionUserInfo;
import com.evdelix.channel_base.common.ServiceInfo;
import com.evdelix.channel_base.common.UnionSdkInfo;
import com.evdelix.channel_base.utils.PermissionUtils;
import com.evdelix.channel_base.utils.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelBaseTest {

    /**
     * Meta-data key, value pairs for TestGame.start; a VIP pay record is expected only when all
     * three are present, with GAME_ID sent as game_id.
     */
    private static final String[] VIP_IDS = {"JH_GAME_CHANNEL_ID", "11", "JH_CHANNEL_ID", "22", "GAME_ID", "33"};

    @Test
    public void signsRequestsWithSortedParamsAndAppKey() throws Exception {
        Activity game = TestGame.start(true);
        UnionSdkInfo.getInstance().initSdk(game);
        Map<String, Object> data = new HashMap<>();
        data.put("union_app_id", "5");
        // The keys go into a HashMap in no set order, and the expected sign puts time first, so
        // getSign must sort the keys itself.
        data.put("time", "1");
        // md5("time=1&union_app_id=5" + "test-app-key")
        assertEquals("08de059a883e1fe4d1d357b5b2b07e38", ServiceInfo.getSign(data));

        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        assertEquals("1001", params.get("union_app_id"));
        assertEquals("qihoo", params.get("union_channel"));
        // Taking the sign before putSignAndExtraData shows the stored sign is computed over the
        // params as they were before sign and extra_data were added.
        String sign = ServiceInfo.getSign(params);
        ServiceInfo.putSignAndExtraData(params);
        assertEquals(sign, params.get("sign"));
        assertEquals("com.evdelix.qihoo", ((Map<?, ?>) params.get("extra_data")).get("package_name"));
        assertEquals("-1", ServiceInfo.getRole(true).get("role_type"));
    }

    @Test
    public void beansSurviveParcelAndSerialization() throws Exception {
        UnionPayInfo pay = new UnionPayInfo();
        pay.setOutTradeNo("o1");
        pay.setTotleChange(600);
        pay.setRoleName("hero");
        pay.setAccessToken("t1");
        pay.setPlatform_id(3);
        // The position is rewound to 0 so createFromParcel reads from the start; each bean gets
        // its own Parcel.
        Parcel parcel = Parcel.obtain();
        pay.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UnionPayInfo payCopy = UnionPayInfo.CREATOR.createFromParcel(parcel);
        assertEquals("o1", payCopy.getOutTradeNo());
        assertEquals(600, payCopy.getTotleChange());
        assertEquals("hero", payCopy.getRoleName());
        assertEquals("t1", payCopy.getAccessToken());
        // Every field set is checked, so a field read in a different order than written shows up
        // as a wrong value.
        assertEquals(3, payCopy.getPlatform_id());

        UnionLoginInfo login = new UnionLoginInfo();
        login.setAuthorize_code("code");
        login.setIs_new_user(true);
        parcel = Parcel.obtain();
        login.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UnionLoginInfo loginCopy = UnionLoginInfo.CREATOR.createFromParcel(parcel);
        assertEquals("code", loginCopy.getAuthorize_code());
        assertTrue(loginCopy.is_new_user());

        ChannelPayInfo channelPay = new ChannelPayInfo();
        channelPay.setAmount("6");
        channelPay.setTotleChange(60);
        parcel = Parcel.obtain();
        channelPay.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ChannelPayInfo channelCopy = ChannelPayInfo.CREATOR.createFromParcel(parcel);
        assertEquals("6", channelCopy.getAmount());
        assertEquals(60, channelCopy.getTotleChange());

        UnionUserInfo user = new UnionUserInfo();
        user.setUnion_user_id("u1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(user);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("u1", ((UnionUserInfo) copy).getUnion_user_id());
    }

    @Test
    public void initSendsActivationAndVipRecordOncePerInstall() throws Exception {
        // server is static and null until the first TestGame.start, so counts start from zero
        // then.
        int activations = server == null ? 0 : server.received("/union/activate").size();
        int records = server == null ? 0 : server.received("/union/vip_pay_record").size();
        Activity game = TestGame.start(true, VIP_IDS);
        UnionSdkInfo.getInstance().initSdk(game);
        // A final copy for the lambda, because game is reassigned below.
        Activity first = game;
        // Waiting on the preference as well as the count keeps the checks below from running
        // before the record step finishes.
        await(() -> server.received("/union/activate").size() == activations + 1
                && PreferenceUtil.getBoolean(first, "jh_vip_pay_record"));
        JSONObject appData = server.received("/union/activate").get(activations).getJSONObject("app_data");
        assertEquals("start", appData.getString("action_type"));
        assertEquals("1001", appData.getString("union_app_id"));
        assertEquals("33", server.received("/union/vip_pay_record").get(records).getString("game_id"));

        // a second start of the same install, and one without all three ids, send no record
        game = TestGame.start(true, VIP_IDS);
        UnionSdkInfo.getInstance().initSdk(game);
        game = TestGame.start(true, "GAME_ID", "33");
        UnionSdkInfo.getInstance().initSdk(game);
        // Every initSdk activates, giving three in all, while the record count must stay one above
        // its starting value.
        await(() -> server.received("/union/activate").size() == activations + 3);
        assertEquals(records + 1, server.received("/union/vip_pay_record").size());
    }

    @Test
    public void activationWaitsForThePhoneStateAnswerOnM() throws Exception {
        // With false, READ_PHONE_STATE stays ungranted, so initSdk on an Activity asks for it and
        // holds back the activation.
        Activity activity = TestGame.start(false);
        int activations = server.received("/union/activate").size();
        UnionSdkInfo.getInstance().initSdk(activity);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The sleep and idle give a background activation time to arrive, so the unchanged count
        // shows it really waits.
        Thread.sleep(300);
        await(() -> true);
        assertEquals(activations, server.received("/union/activate").size());

        // a denial still activates, since the answer is not checked
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // -1 is PackageManager.PERMISSION_DENIED; the request code comes from the last request so
        // the answer matches the pending one.
        PermissionUtils.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        await(() -> server.received("/union/activate").size() == activations + 1);
        assertFalse(activity.isFinishing());

        // a context that can't ask, such as the Application, activates at once
        TestGame.start(false);
        // start resets the singletons first, so this call sees no pending request from the
        // activity above.
        UnionSdkInfo.getInstance().initSdk(RuntimeEnvironment.getApplication());
        await(() -> server.received("/union/activate").size() == activations + 2);
    }
}
