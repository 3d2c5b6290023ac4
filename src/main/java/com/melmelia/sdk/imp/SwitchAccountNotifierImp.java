/*
 * Follows the same pattern as the login bridge, but for account switching. On success, the new
 * channel user ID and name go into SDKManager, and LoginManager.login runs with the channel type,
 * ID, token and name. The switch-account notifier is passed in, so the result reaches that
 * listener rather than the login one. Cancel and failure are forwarded to the same notifier when
 * it is registered.
 */
package com.melmelia.sdk.imp;

import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.service.LoginManager;
import com.melmelia.sdk.util.LogUtil;

public class SwitchAccountNotifierImp implements SwitchAccountNotifier {
    public static String TAG = "SuperSYSDK";

    @Override
    public void onSuccess(UserInfo userInfo) {
        //success
        if (userInfo != null) {
            LogUtil.logDebug();
            LogUtil.logDebug();
            LogUtil.logDebug();
            LogUtil.logDebug();

            SDKManager.getInstance().setChannelUid(userInfo.getUID());
            SDKManager.getInstance().setChannelUserName(userInfo.getUserName());
            // Only the notifier argument differs from the login path.
            LoginManager.getInstance().login(Extend.getInstance().getChannelType(), userInfo.getUID(),
                    userInfo.getToken(), userInfo.getUserName(), SuperSYSDK.getInstance().getSwitchAccountNotifier());
        }
    }

    @Override
    public void onCancel() {
        LogUtil.logError();

        if (SuperSYSDK.getInstance().getSwitchAccountNotifier() != null) {
            SuperSYSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    @Override
    public void onFailed(String errMsg, String errCode) {
        LogUtil.logError();

        if (SuperSYSDK.getInstance().getSwitchAccountNotifier() != null) {
            SuperSYSDK.getInstance().getSwitchAccountNotifier().onFailed(errMsg, errCode);
        }
    }

}
