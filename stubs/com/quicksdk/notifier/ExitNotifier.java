package com.quicksdk.notifier;

/** Stand-in for the channel SDK's exit callback (the channel SDK is not served here). */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String errMsg, String errCode);
}
