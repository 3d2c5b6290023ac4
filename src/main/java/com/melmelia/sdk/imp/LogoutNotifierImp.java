/*
 * Handles the channel SDK's logout result. Success wipes the session held in SDKManager and then
 * tells the registered logout notifier. Failure is passed on unchanged.
 */
package com.melmelia.sdk.imp;

import com.quicksdk.notifier.LogoutNotifier;
import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.util.LogUtil;

public class LogoutNotifierImp implements LogoutNotifier {
    public static String TAG = "SuperSYSDK";
	
	@Override
	public void onSuccess() {
		LogUtil.logDebug();
		// The UID, token, role ID and role name become empty strings before the notifier runs. The
		// channel UID and user name saved at login are left as they are.
		SDKManager sdkManager = SDKManager.getInstance();
		sdkManager.setUid("");
		sdkManager.setToken("");
		sdkManager.setRoleID("");
		sdkManager.setRoleName("");
		if (SuperSYSDK.getInstance().getLogoutNotifier() != null) {
        	SuperSYSDK.getInstance().getLogoutNotifier().onSuccess();
        }
	}

	@Override
	public void onFailed(String errMsg, String errCode) {
		LogUtil.logError();
        if (SuperSYSDK.getInstance().getLogoutNotifier() != null) {
        	SuperSYSDK.getInstance().getLogoutNotifier().onFailed(errMsg, errCode);
        }
	}

}
