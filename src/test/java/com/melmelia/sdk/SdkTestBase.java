/*
 * Shared Robolectric setup for SDK tests. Before each test it nulls the static state of the SDK's
 * singletons, builds a plain activity to act as the game, and registers one Recorder per notifier
 * that appends each callback to events as text. Tests start the local SdkServer when they need it,
 * then drive the main looper with await and awaitEvent until the expected events appear. The
 * server is stopped after every test.
 */
package com.melmelia.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melmelia.sdk.notifier.ExitNotifier;
import com.melmelia.sdk.notifier.InitNotifier;
import com.melmelia.sdk.notifier.LogoutNotifier;
import com.melmelia.sdk.notifier.PayNotifier;
import com.melmelia.sdk.notifier.SwitchAccountNotifier;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.pay.SYSWPay;
import com.melmelia.sdk.pay.util.DialogUtils;
import com.melmelia.sdk.pay.util.DisplayHelper;
import com.melmelia.sdk.service.InitManager;
import com.melmelia.sdk.service.LoginManager;
import com.melmelia.sdk.service.PayOrderManager;
import com.melmelia.sdk.service.RoleInfoReporter;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/** A fresh SDK, a plain activity as the game, and the game's callbacks recorded as text. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Each entry is "<job> <callback> <args...>", with init, login, logout, pay, exit or switch as
     * the job, in arrival order.
     */
    protected final List<String> events = new ArrayList<>();
    protected SdkServer server;
    protected Activity activity;

    @Before
    public void setUpSdk() throws Exception {
        // Clearing static fields makes each getInstance build a fresh singleton, so state from one
        // test cannot leak into the next.
        for (Class<?> type : new Class<?>[]{SuperSYSDK.class, SDKManager.class, SdkConfig.class, InitManager.class,
                LoginManager.class, PayOrderManager.class, RoleInfoReporter.class, QuickSDK.class, Payment.class,
                SYSWPay.class, DialogUtils.class, DisplayHelper.class, ReflectResource.class}) {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Final fields cannot be set, and primitive fields cannot take null, so only
                // static non-final reference fields are reset. Primitive statics keep their values
                // between tests.
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // setup() drives the activity through create, start and resume, so it can host dialog
        // fragments.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperSYSDK sdk = SuperSYSDK.getInstance();
        sdk.setInitNotifier(new Recorder("init"));
        sdk.setLoginNotifier(new Recorder("login"));
        sdk.setLogoutNotifier(new Recorder("logout"));
        sdk.setPayNotifier(new Recorder("pay"));
        sdk.setExitNotifier(new Recorder("exit"));
        sdk.setSwitchAccountNotifier(new Recorder("switch"));
    }

    @After
    public void stopServer() {
        // Tests that stop the server themselves set it to null so it is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    protected void startServer() throws Exception {
        server = new SdkServer().start();
    }

    /** Init, then login with the given channel account; returns the SDK uid the server gave. */
    protected String initAndLogin(String channelUid) throws Exception {
        SuperSYSDK.getInstance().init(activity);
        // Waiting for the full "init onSuccess" text ensures init succeeded before login is
        // attempted.
        awaitEvent("init onSuccess");
        // The channel account must be set before login, because login signs in whatever account
        // QuickSDK holds.
        QuickSDK.getInstance().setAccount(new UserInfo(channelUid, "name-" + channelUid, "token-" + channelUid));
        SuperSYSDK.getInstance().login(activity);
        // The trailing space matches any login event, success or failure, without matching some
        // other job's prefix.
        awaitEvent("login ");
        return SDKManager.getInstance().getUid();
    }

    /** Waits for an event starting with the prefix and returns it. */
    protected String awaitEvent(String prefix) throws InterruptedException {
        // A one-slot array lets the lambda hand back the match, because lambdas cannot assign
        // local variables.
        String[] found = new String[1];
        await(() -> {
            // Events are scanned from the start, so the earliest matching event is returned.
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    found[0] = event;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms sleep give roughly ten seconds. Idling runs posted
        // main-thread work, and sleeping lets background threads such as network calls progress.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // fail throws an AssertionError, so a condition that never holds ends the test.
        fail("timed out");
    }

    /** The first view of the type in the tree. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, pre-order search that includes the root itself. It returns null when no
        // view of the type exists.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T view = find(((ViewGroup) root).getChildAt(i), type);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * One class serves every notifier interface. Each overload is told apart by argument count,
     * and job names the notifier in each recorded line.
     */
    private class Recorder implements InitNotifier, LogoutNotifier, ExitNotifier, PayNotifier, SwitchAccountNotifier {
        private final String job;

        Recorder(String job) {
            this.job = job;
        }

        private void add(String call, String... args) {
            // String.join writes a null argument as "null", so a pay success with no extras
            // records "pay onSuccess channel1 cp-2 null".
            events.add(job + " " + call + (args.length == 0 ? "" : " " + String.join(" ", args)));
        }

        public void onSuccess() {
            add("onSuccess");
        }

        public void onSuccess(String uid, String token) {
            add("onSuccess", uid, token);
        }

        public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
            add("onSuccess", sdkOrderID, cpOrderID, extrasParams);
        }

        public void onCancel() {
            add("onCancel");
        }

        public void onCancel(String cpOrderID) {
            add("onCancel", cpOrderID);
        }

        public void onFailed(String errMsg, String errCode) {
            add("onFailed", errMsg, errCode);
        }

        public void onFailed(String cpOrderID, String errMsg, String errCode) {
            add("onFailed", cpOrderID, errMsg, errCode);
        }
    }
}
