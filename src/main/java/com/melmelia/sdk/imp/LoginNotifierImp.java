/*
 * Bridges login callbacks from the channel SDK to the game. A successful login saves the channel
 * user ID and name in SDKManager. It then passes the channel type, ID, token and name to
 * LoginManager.login, together with the login notifier registered on SuperSYSDK. Cancel and
 * failure go straight to that notifier when one is registered.
 */
package com.melmelia.sdk.imp;

import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.service.LoginManager;
import com.melmelia.sdk.util.LogUtil;

public class LoginNotifierImp implements LoginNotifier {
    public static String TAG = "SuperSYSDK";

    @Override
    public void onSuccess(UserInfo userInfo) {
        // success
        if (userInfo != null) {
            LogUtil.logDebug();
            LogUtil.logDebug();
            LogUtil.logDebug();
            LogUtil.logDebug();

            // The channel ID and name are stored before LoginManager.login runs, so they are
            // already set while that login proceeds.
            SDKManager.getInstance().setChannelUid(userInfo.getUID());
            SDKManager.getInstance().setChannelUserName(userInfo.getUserName());

            LoginManager.getInstance().login(Extend.getInstance().getChannelType(), userInfo.getUID(),
                    userInfo.getToken(), userInfo.getUserName(), SuperSYSDK.getInstance().getLoginNotifier());
        }
    }

    @Override
    public void onCancel() {
        LogUtil.logError();
        // cancel
        if (SuperSYSDK.getInstance().getLoginNotifier() != null) {
            SuperSYSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    @Override
    public void onFailed(String errMsg, String errCode) {
        LogUtil.logError();
        //fail
        if (SuperSYSDK.getInstance().getLoginNotifier() != null) {
            SuperSYSDK.getInstance().getLoginNotifier().onFailed(errMsg, errCode);
        }
    }

}
