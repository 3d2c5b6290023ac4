/*
 * Records the channel SDK's initialization outcome in InitManager and then has InitManager report
 * it. The error code and message are stored only on failure.
 */
package com.melmelia.sdk.imp;

import com.quicksdk.notifier.InitNotifier;
import com.melmelia.sdk.service.InitManager;
import com.melmelia.sdk.util.LogUtil;

public class InitNotifierImp implements InitNotifier {
    public static String TAG = "SuperSYSDK";

    @Override
    public void onSuccess() {
        LogUtil.logDebug();
        InitManager.getInstance().setSuccess(true);
        InitManager.getInstance().markInitialized();
        InitManager.getInstance().notifyInitResult();
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        LogUtil.logError();
        InitManager.getInstance().setSuccess(false);
        InitManager.getInstance().setErrorCode(errCode);
        InitManager.getInstance().setErrorMessage(errMsg);
        // The outcome fields are set before markInitialized and notifyInitResult, so both calls
        // run with this callback's result already stored.
        InitManager.getInstance().markInitialized();
        InitManager.getInstance().notifyInitResult();
    }

}
