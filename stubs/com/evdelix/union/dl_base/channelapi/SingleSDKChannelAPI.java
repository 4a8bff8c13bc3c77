// Stand-in for the union framework (the host that loads the channel adapter): the base its channel
// adapters extend. Plain: it only keeps what the host hands in.
package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;

import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;

import org.json.JSONObject;

public class SingleSDKChannelAPI {

    public abstract static class SingleSDK {

        /** the channel id the host gives the adapter */
        public String mChannelId;

        protected IAccountActionListener accountActionListener;

        public void onCreate(Activity activity) {
        }

        public void onStart(Activity activity) {
        }

        public void onResume(Activity activity) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onBackPressed(Activity activity) {
        }

        public abstract void init(Activity activity, boolean isDebug, IDispatcherCb initCb);

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName, String roleLevel,
                                 String serverId, String serverName, String productName, String productID,
                                 String payInfo, int productCount, int realPayMoney, String notifyUrl,
                                 String extra_info, IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb cb);

        public boolean onLoginRsp(String loginRsp) {
            return true;
        }

        public void uploadUserData(Activity activity, JSONObject data) {
        }

        public abstract void openUserCenter(Activity activity, IDispatcherCb callback);

        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                               int[] grantResults) {
        }
    }
}
