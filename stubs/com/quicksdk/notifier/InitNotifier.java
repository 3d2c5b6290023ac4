package com.quicksdk.notifier;

/** Stand-in for the channel SDK's init callback (the channel SDK is not served here). */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String errMsg, String errCode);
}
