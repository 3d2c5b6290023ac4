/*
 * Drives the SYSWPay payment path against the local server with SYSWPay turned on. It covers
 * copying the resource package once per version, the pay-method dialog's text and its Alipay, card
 * and QQ actions, and resuming after a permission grant. It also checks that a network failure
 * reaches the game's PayNotifier. Widgets are found by resource name through ReflectResource,
 * since the dialog's layout comes from the loaded resource package.
 */
package com.melmelia.sdk.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melmelia.sdk.SdkTestBase;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.p.server.QueryServer;
import com.melmelia.sdk.pay.util.CallbackRegistry;
import com.melmelia.sdk.pay.util.PreferenceUtils;
import com.melmelia.sdk.pay.util.ResourceUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SysWPayTest extends SdkTestBase {
    /**
     * The most recent pay-method dialog. pay() dismisses it before opening the next, so the lookup
     * by tag cannot return the old one.
     */
    private DialogFragment dialog;

    /** Logs in, pays one order on the SYSWPay path and waits for the pay-method dialog. */
    private String payOnSysWPath() throws Exception {
        startServer();
        server.setSysWPay(true);
        initAndLogin("c100");
        return pay();
    }

    private String pay() throws Exception {
        // The old dialog must be fully gone before paying again. Otherwise the tag lookup below
        // would succeed at once on the stale fragment.
        if (dialog != null) {
            dialog.dismiss();
            await(() -> activity.getFragmentManager().findFragmentByTag("VerifyMethodDialog") == null);
        }
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleName("Knight");
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1");
        order.setGoodsName("Gem");
        order.setAmount(6);
        order.setCount(1);
        SuperSYSDK.getInstance().pay(activity, order, role);
        // Assigning inside the condition keeps the found dialog. A non-null view is required too,
        // so widgets can be looked up right after.
        await(() -> (dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("VerifyMethodDialog")) != null
                && dialog.getView() != null);
        // The SDK order ID comes from the PayParameter that SYSWPay built for this order.
        return SYSWPay.getPayParameter().getOrderId();
    }

    private View view(String name) {
        return ReflectResource.getInstance(activity).getWidgetView(dialog.getView(), name);
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private File copiedPackage() {
        // The copy lives at files/<dir name>/<apk name>, the path the resource copy writes to.
        return new File(activity.getFilesDir(), ResourceNames.getResourceDirName() + "/" + ResourceNames.getResourceApkName());
    }

    @Test
    public void resourcePackageIsCopiedOncePerVersion() throws Exception {
        payOnSysWPath();
        File copied = copiedPackage();
        assertTrue(copied.length() > 0);
        // The stored resource version after the first copy is 1.
        assertEquals(1, PreferenceUtils.getResourceVersion());
        // An old modification time acts as a marker: it survives if the file is not rewritten.
        copied.setLastModified(1000);
        pay();
        // The stored version still matches, so the second pay does not copy again.
        assertEquals(1000, copied.lastModified());
        PreferenceUtils.setResourceVersion(0);
        pay();
        // Resetting the stored version to 0 forces a fresh copy, and the rewrite changes the
        // modification time.
        assertNotEquals(1000, copied.lastModified());
    }

    @Test
    public void methodDialogShowsRoleAndAmountAndAlipayOpensThePaymentPage() throws Exception {
        String orderId = payOnSysWPath();
        assertEquals("角色名:Knight", text("id_alipy_wechat_account"));
        // The amount of 6 shows as "6.0" because PayParameter holds it as a float.
        assertEquals("充值金额:6.0", text("id_alipy_wechat_amount"));
        view("id_alipay_wechat_qrTv").performClick();
        await(() -> activity.getFragmentManager().findFragmentByTag("VerifyDialog") != null);
        DialogFragment page = (DialogFragment) activity.getFragmentManager().findFragmentByTag("VerifyDialog");
        WebView webView = find(page.getView(), WebView.class);
        // The Alipay option loads the pay page with payType=1 for this order.
        assertEquals(server.getBaseUrl() + "/page/pay?orderID=" + orderId + "&payType=1", shadowOf(webView).getLastLoadedUrl());
        // The same click starts the order query service with the order ID as an extra.
        Intent query = shadowOf(activity).getNextStartedService();
        assertEquals(orderId, query.getStringExtra("orderId"));

        server.markPaid(orderId);
        // The service is built and started by hand with the captured intent. After the order is
        // marked paid, its query makes the page load the result URL.
        Robolectric.buildService(QueryServer.class, query).create().startCommand(0, 1);
        String result = server.getBaseUrl() + "/page/result?orderID=" + orderId;
        await(() -> result.equals(shadowOf(webView).getLastLoadedUrl()));

        // Sends the result to every listener in CallbackRegistry, then closes the page. Idling
        // runs that work, and no outcome is asserted.
        CallbackRegistry.notifyQuerySuccess(orderId, result);
        page.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardPaySendsThePickedFaceValueOnlyWithBothFields() throws Exception {
        payOnSysWPath();
        ((RadioGroup) view("id_payment_method_radiogroup")).check(ReflectResource.getInstance(activity)
                .getWidgetViewID("id_payment_method_dimension_card"));
        // Choosing the card option shows the card panel.
        assertEquals(View.VISIBLE, view("rechargeable_card").getVisibility());
        GridView grid = (GridView) view("id_rechargeable_card_gridView");
        // Picks the fifth face value (position 4), which the server's reply shows as 100.
        grid.performItemClick(null, 4, 4);
        // Clicks with no fields filled, then with only the password, do not reach the server. Only
        // the third click with both fields does.
        view("id_rechargeable_card_recharge_now").performClick();
        ((EditText) view("id_rechargeable_card_cardPwd")).setText("9999");
        view("id_rechargeable_card_recharge_now").performClick();
        ((EditText) view("id_rechargeable_card_cardNum")).setText("1234");
        view("id_rechargeable_card_recharge_now").performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Exactly one /pay/card request proves the two earlier clicks were held back.
        assertEquals(1, server.count("/pay/card"));
        assertEquals("card 1234 for 100 refused: this stand-in takes no payment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqLineOpensTheContact() throws Exception {
        payOnSysWPath();
        assertEquals(SYSWPay.getQq(), text("id_alipy_wechat_qq"));
        view("id_alipy_wechat_qq").performClick();
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("客服QQ:" + SYSWPay.getQq(), shadowOf(contact).getMessage().toString());
        // Confirming the contact dialog starts an activity whose data is the QQ URL.
        contact.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SYSWPay.getQqUrl(), opened[0].getDataString());
    }

    @Test
    public void permissionResultGoesOnOnceGranted() throws Exception {
        payOnSysWPath();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Paying on this path asks for storage permission with request code 2003.
        assertEquals(2003, shadowOf(activity).getLastRequestedPermission().requestCode);
        dialog.dismiss();
        await(() -> activity.getFragmentManager().findFragmentByTag("VerifyMethodDialog") == null);
        // Cleared so that the lookup below sees only the dialog reopened by the permission result.
        dialog = null;
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        // A grant result of 0 is PERMISSION_GRANTED, and code 2003 makes SYSWPay carry on and
        // reopen the pay-method dialog.
        SYSWPay.getInstance(activity).onRequestPermissionsResult(2003, permissions, new int[]{0});
        await(() -> activity.getFragmentManager().findFragmentByTag("VerifyMethodDialog") != null);

        String[] more = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        ResourceUtils.requestPermissions(activity, more);
        // The requested permissions are passed through unchanged.
        assertArrayEquals(more, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // An empty permission array is also passed, with no outcome asserted.
        ResourceUtils.requestPermissions(activity, new String[0]);
    }

    @Test
    public void networkErrorReachesTheGamesPayNotifier() throws Exception {
        payOnSysWPath();
        server.stop();
        // Nulled so the @After hook does not stop the already stopped server.
        server = null;
        view("id_alipay_wechat_payTv").performClick();
        // The failure arrives through SysWPayCallback with the game's cp order ID "cp-1".
        assertEquals("pay onFailed cp-1 fail pay fail", awaitEvent("pay"));
    }
}
