package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * Stand-in for the channel SDK (its sign-in and billing service is not served here): it keeps the
 * notifiers SuperSYSDK registers and answers at once. Init, logout and exit succeed; login signs
 * in with the channel account a run or test set beforehand and fails with none; switchAccount
 * plays the channel's own account switch.
 */
public class QuickSDK {
    private static QuickSDK instance;
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private UserInfo account;

    public static QuickSDK getInstance() {
        if (instance == null) {
            instance = new QuickSDK();
        }
        return instance;
    }

    public QuickSDK setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
        return this;
    }

    public QuickSDK setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        return this;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
        return this;
    }

    public QuickSDK setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
        return this;
    }

    public QuickSDK setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
        return this;
    }

    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        this.switchAccountNotifier = switchAccountNotifier;
        return this;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    PayNotifier getPayNotifier() {
        return payNotifier;
    }

    /** The channel account that the next login signs in with; null signs in no one. */
    public void setAccount(UserInfo account) {
        this.account = account;
    }

    public void init(Activity activity) {
        initNotifier.onSuccess();
    }

    public void login(Activity activity) {
        if (account == null) {
            loginNotifier.onFailed("no channel account", "-1");
        } else {
            loginNotifier.onSuccess(account);
        }
    }

    /** Plays the channel's own account switch, as its floating menu does, to the given account. */
    public void switchAccount(UserInfo account) {
        this.account = account;
        switchAccountNotifier.onSuccess(account);
    }

    public void logout(Activity activity) {
        logoutNotifier.onSuccess();
    }

    public void exit(Activity activity) {
        exitNotifier.onSuccess();
    }
}
