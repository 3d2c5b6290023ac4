/*
 * Drives the example game through each SDK job in the order a game makes them: init, login, role
 * report, pay, account switch, logout and exit, all under Robolectric against an SdkServer that
 * run() starts and stops. Most jobs go through job(), which notes ExampleGame.callbacks, runs the
 * call and awaits a higher count. A job is therefore done once any one game callback arrives. The
 * role report has no callback, so the run instead awaits SDKManager holding the reported role id.
 * paySysW works the SYSWPay dialogs by resource name through ReflectResource and reads the
 * outcomes through Robolectric shadows.
 */
package com.melmelia.example;

import static com.melmelia.sdk.SdkTestBase.await;
import static com.melmelia.sdk.SdkTestBase.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.p.server.QueryServer;
import com.melmelia.sdk.pay.SYSWPay;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/**
 * Starts the SDK server stand-in and the example game under Robolectric, then runs each job
 * through SuperSYSDK as a game calls it. Inputs come from -Dexample.* properties; with
 * -Dexample.sysWPay=true the pay takes the SDK's own pay screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
    /**
     * Set in run() before any job runs. job() reads its callbacks count, and paySysW uses it as
     * the activity whose fragments, permission requests and started services are inspected.
     */
    private ExampleGame game;
    /**
     * Started at the top of run() and stopped in its finally block, so it is stopped even when a
     * job throws; paySysW reads its /pay/query count.
     */
    private SdkServer server;

    /**
     * Reads system property example.<name>; e.g. -Dexample.amount=12 makes input("amount", "6")
     * return "12", and without the property the default "6" comes back.
     */
    private static String input(String name, String value) {
        return System.getProperty("example." + name, value);
    }

    @Test
    public void run() throws Exception {
        server = new SdkServer().start();
        System.out.println("SDK server stand-in on " + server.getBaseUrl() + ", channel SDK stand-in in stubs/com/quicksdk");
        try {
            // setup() takes the activity through create, start and resume, so the SDK is handed a
            // resumed activity.
            game = Robolectric.buildActivity(ExampleGame.class).setup().get();
            SuperSYSDK sdk = SuperSYSDK.getInstance();
            // Every notifier has to be in place before its job runs; pay, for one, reads
            // getPayNotifier() at call time and passes it to PayOrderManager.
            sdk.setInitNotifier(game);
            sdk.setLoginNotifier(game);
            sdk.setLogoutNotifier(game);
            sdk.setPayNotifier(game);
            sdk.setExitNotifier(game);
            sdk.setSwitchAccountNotifier(game);

            job("init", () -> sdk.init(game));
            // The channel account is set before login is called; with no properties it is uid
            // c1001, name alice, token tk-alice.
            QuickSDK.getInstance().setAccount(new UserInfo(input("uid1", "c1001"), input("user1", "alice"),
                    input("token1", "tk-alice")));
            job("login", () -> sdk.login(game));

            GameRoleInfo role = new GameRoleInfo();
            role.setServerID("1");
            role.setGameRoleID(input("roleId", "r42"));
            role.setGameRoleName(input("roleName", "Knight"));
            System.out.println("== role report");
            sdk.reportRoleInfo(role);
            SDKManager session = SDKManager.getInstance();
            // Reporting has no notifier, so completion is taken as SDKManager's roleID equalling
            // the reported id, r42 by default.
            await(() -> role.getGameRoleID().equals(session.getRoleID()));
            System.out.println("   server stored role " + session.getRoleID() + " " + session.getRoleName()
                    + " for uid " + session.getUid());

            OrderInfo order = new OrderInfo();
            order.setCpOrderID(input("cpOrderId", "cp-0001"));
            order.setGoodsName(input("goodsName", "Gem"));
            // amount parses as double and count as int, so a non-numeric -Dexample.amount or
            // -Dexample.count throws NumberFormatException before any pay starts.
            order.setAmount(Double.parseDouble(input("amount", "6")));
            order.setCount(Integer.parseInt(input("count", "1")));
            // Boolean.getBoolean is true only when the property's text is "true", ignoring case.
            // The server is then switched first and the SYSWPay screens are driven by hand;
            // otherwise pay is a plain job that ends at any game callback.
            if (Boolean.getBoolean("example.sysWPay")) {
                server.setSysWPay(true);
                paySysW(sdk, order, role);
            } else {
                job("pay", () -> sdk.pay(game, order, role));
            }

            // SuperSYSDK has no switch method, so the switch starts on the channel object; the job
            // ends on the next game callback of any kind.
            job("switch account", () -> QuickSDK.getInstance().switchAccount(new UserInfo(input("uid2", "c1002"),
                    input("user2", "bob"), input("token2", "tk-bob"))));
            job("logout", () -> sdk.logout(game));
            job("exit", () -> sdk.exit(game));
        } finally {
            // Runs even if a job or an await throws.
            server.stop();
        }
    }

    /** Pays on the SYSWPay path and drives its dialogs' own buttons as a player would. */
    private void paySysW(SuperSYSDK sdk, OrderInfo order, GameRoleInfo role) throws Exception {
        System.out.println("== pay (SYSWPay)");
        sdk.pay(game, order, role);
        FragmentManager fragments = game.getFragmentManager();
        // Nothing below can run until a fragment tagged VerifyMethodDialog has been added.
        await(() -> fragments.findFragmentByTag("VerifyMethodDialog") != null);

        // Android's part: the player grants the permission over the dialog and the system hands the
        // result to the game's activity, which hands it on to SYSWPay.
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        System.out.println("   permission asked: " + String.join(", ", asked.requestedPermissions)
                + " (request code " + asked.requestCode + "); the player grants it");
        // Granting on the shadow application makes later permission checks pass. The call below
        // then passes the same request code through ExampleGame to SYSWPay.
        shadowOf(game.getApplication()).grantPermissions(asked.requestedPermissions);
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling the main looper runs whatever was posted in response before the dialog's views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) fragments.findFragmentByTag("VerifyMethodDialog")).getView();
        ReflectResource res = ReflectResource.getInstance(game);
        System.out.println("   pay-method dialog: " + ((TextView) res.getWidgetView(dialog, "id_alipy_wechat_account")).getText()
                + " / " + ((TextView) res.getWidgetView(dialog, "id_alipy_wechat_amount")).getText());

        // The QQ button opens an AlertDialog; it is read as the latest one shown and dismissed
        // before the card form is filled.
        res.getWidgetView(dialog, "id_alipy_wechat_qq").performClick();
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("   QQ contact: " + shadowOf(contact).getMessage() + " (" + SYSWPay.getQqUrl() + ")");
        contact.dismiss();

        ((RadioGroup) res.getWidgetView(dialog, "id_payment_method_radiogroup")).check(res.getWidgetViewID("id_payment_method_dimension_card"));
        ((GridView) res.getWidgetView(dialog, "id_rechargeable_card_gridView")).performItemClick(null,
                Integer.parseInt(input("cardPick", "4")), 0);
        ((EditText) res.getWidgetView(dialog, "id_rechargeable_card_cardNum")).setText(input("cardNum", "1234567890"));
        ((EditText) res.getWidgetView(dialog, "id_rechargeable_card_cardPwd")).setText(input("cardPwd", "000111"));
        // Before this click the card radio button is checked, grid item 4 is picked by default and
        // the number and password are filled. The outcome shows only as a toast, so the run awaits
        // any toast text.
        res.getWidgetView(dialog, "id_rechargeable_card_recharge_now").performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("   card pay: " + ShadowToast.getTextOfLatestToast());

        ((RadioGroup) res.getWidgetView(dialog, "id_payment_method_radiogroup")).check(res.getWidgetViewID("id_payment_method_alipay"));
        // With the radio group switched to Alipay, this click leads to a VerifyDialog holding a
        // WebView, whose last loaded URL is printed.
        res.getWidgetView(dialog, "id_alipay_wechat_payTv").performClick();
        await(() -> fragments.findFragmentByTag("VerifyDialog") != null);
        WebView page = find(((DialogFragment) fragments.findFragmentByTag("VerifyDialog")).getView(), WebView.class);
        System.out.println("   payment page: " + shadowOf(page).getLastLoadedUrl());

        // Robolectric does not start services by itself, so the start the pay flow requested is
        // taken from the shadow activity and run by hand; startCommand(0, 1) gives startId 1.
        Intent query = shadowOf(game).getNextStartedService();
        Robolectric.buildService(QueryServer.class, query).create().startCommand(0, 1);
        // After the first query reaches the server, the loop idles the main looper for 50 rounds
        // of 10 ms, about half a second, so QueryServer's reply handling runs before the page URL
        // is read.
        await(() -> server.count("/pay/query") > 0);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("   after the first query (" + server.count("/pay/query") + " sent) the page shows: "
                + shadowOf(page).getLastLoadedUrl() + " (the stand-in takes no payment, so the order stays unpaid)");
    }

    /**
     * Runs one SDK call and awaits at least one more game callback than before it; e.g. with 3
     * callbacks counted before init, the job ends at 4. A success, a cancel or a failure all end
     * it alike.
     */
    private void job(String name, Runnable call) throws InterruptedException {
        System.out.println("== " + name);
        int before = game.callbacks;
        call.run();
        await(() -> game.callbacks > before);
    }
}
