package com.melmelia.example;

import android.app.Activity;

import com.melmelia.sdk.notifier.ExitNotifier;
import com.melmelia.sdk.notifier.InitNotifier;
import com.melmelia.sdk.notifier.LoginNotifier;
import com.melmelia.sdk.notifier.LogoutNotifier;
import com.melmelia.sdk.notifier.PayNotifier;
import com.melmelia.sdk.notifier.SwitchAccountNotifier;
import com.melmelia.sdk.pay.SYSWPay;

/**
 * The example game: an activity that takes the SDK's six callbacks and prints each with its
 * arguments. Init, logout and exit share onSuccess() and onFailed(), login and account switch share
 * theirs, so the runner prints which job it started before each call. It hands its permission
 * results on to SYSWPay, as README says a game does.
 */
public class ExampleGame extends Activity implements InitNotifier, LoginNotifier, LogoutNotifier,
        PayNotifier, ExitNotifier, SwitchAccountNotifier {
    /**
     * Counts every callback of any kind. ExampleGameRun waits for this count to grow after each
     * job, so every callback method must go through print().
     */
    int callbacks;

    private void print(String line) {
        callbacks++;
        System.out.println("   game got " + line);
    }

    /**
     * InitNotifier, LogoutNotifier and ExitNotifier share this method. They and LoginNotifier also
     * share the two-argument onFailed, so the output alone does not show which job answered.
     */
    @Override
    public void onSuccess() {
        print("onSuccess()");
    }

    @Override
    public void onFailed(String errMsg, String errCode) {
        print("onFailed(errMsg=" + errMsg + ", errCode=" + errCode + ")");
    }

    @Override
    public void onSuccess(String uid, String token) {
        print("onSuccess(uid=" + uid + ", token=" + token + ")");
    }

    @Override
    public void onCancel() {
        print("onCancel()");
    }

    @Override
    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
        print("onSuccess(sdkOrderID=" + sdkOrderID + ", cpOrderID=" + cpOrderID + ", extrasParams=" + extrasParams + ")");
    }

    @Override
    public void onCancel(String cpOrderID) {
        print("onCancel(cpOrderID=" + cpOrderID + ")");
    }

    @Override
    public void onFailed(String cpOrderID, String errMsg, String errCode) {
        print("onFailed(cpOrderID=" + cpOrderID + ", errMsg=" + errMsg + ", errCode=" + errCode + ")");
    }

    /**
     * The system hands permission results to this activity, so this call is how SYSWPay gets them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        System.out.println("   game hands the permission result (request code " + requestCode + ") on to SYSWPay");
        SYSWPay.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
