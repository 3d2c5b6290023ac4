package com.quicksdk.notifier;

/** Stand-in for the channel SDK's logout callback (the channel SDK is not served here). */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String errMsg, String errCode);
}
