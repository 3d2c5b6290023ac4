package com.quicksdk.notifier;

/** Stand-in for the channel SDK's pay callback (the channel SDK is not served here). */
public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String errMsg, String errCode);
}
