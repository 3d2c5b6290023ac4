/*
 * Forwards the exit result from the channel SDK to the exit notifier registered on SuperSYSDK,
 * after logging it. When no notifier is registered, the result is only logged.
 */
package com.melmelia.sdk.imp;

import com.quicksdk.notifier.ExitNotifier;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.util.LogUtil;

public class ExitNotifierImp implements ExitNotifier {
    public static String TAG = "SuperSYSDK";
	
	@Override
	public void onSuccess() {
		LogUtil.logDebug();
		if (SuperSYSDK.getInstance().getExitNotifier() != null) {
			SuperSYSDK.getInstance().getExitNotifier().onSuccess();
        }
	}

	@Override
	public void onFailed(String errMsg, String errCode) {
		LogUtil.logError();
		if (SuperSYSDK.getInstance().getExitNotifier() != null) {
			// The message and code are passed on in the order they arrive.
			SuperSYSDK.getInstance().getExitNotifier().onFailed(errMsg, errCode);
        }
	}

}
