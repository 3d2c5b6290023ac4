package com.melmelia.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.melmelia.sdk.SdkTestBase;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class ErrorPathsTest extends SdkTestBase {

    @Test
    public void loginReplyWithoutUidOrTokenFails() throws Exception {
        LoginCallback callback = new LoginCallback(LoginManager.getInstance(), SuperSYSDK.getInstance().getLoginNotifier());
        // Code 1 with a uid but no token counts as missing credentials, while the next reply, with
        // code 0, is reported as a params error; the two lines of the expected list come from
        // these two calls.
        callback.onSuccessCall(new JSONObject("{\"code\":1,\"data\":{\"uid\":\"u1\"}}"));
        callback.onSuccessCall(new JSONObject("{\"code\":0,\"data\":{}}"));
        assertEquals(List.of("login onFailed fail uid or token is none", "login onFailed fail back params error"), events);
    }

    @Test
    public void orderReplyWithoutOrderIDFailsWithTheGamesCpOrderID() throws Exception {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-9");
        // The reply has code 1 but no orderID, and the failure still names cp-9, taken from the
        // OrderInfo handed to the callback.
        new OrderCreateCallback(PayOrderManager.getInstance(), order, activity, new GameRoleInfo(),
                SuperSYSDK.getInstance().getPayNotifier()).onSuccessCall(new JSONObject("{\"code\":1,\"data\":{\"amount\":\"6\"}}"));
        assertEquals(List.of("pay onFailed cp-9 fail order back params error"), events);
    }

    @Test
    public void httpErrorFailsLoginAndPay() throws Exception {
        initAndLogin("c100");
        // Index 1 is checked, so the entry at index 0 is whatever initAndLogin records first.
        assertEquals("login onFailed fail http call error", events.get(1));
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-3");
        SuperSYSDK.getInstance().pay(activity, order, new GameRoleInfo());
        assertEquals("pay onFailed cp-3 fail http call error", awaitEvent("pay"));
    }

    @Test
    public void channelLoginFailureAndCancelReachTheGame() throws Exception {
        SuperSYSDK.getInstance().init(activity);
        SuperSYSDK.getInstance().login(activity);
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals(List.of("login onFailed no channel account -1", "login onCancel"), events);
    }

    @Test
    public void orderCacheKeepsTheFourNewestEvenWhenAnIdComesTwice() {
        PayOrderManager orders = PayOrderManager.getInstance();
        // The second A replaces the first instead of taking a slot, so A, B, C and D fill the four
        // places; caching E then drops A, the oldest, and keeps B.
        for (String id : new String[]{"A", "A", "B", "C", "D"}) {
            orders.cacheOrder(id, new OrderInfo());
        }
        assertNotNull(orders.getOrder("A"));
        orders.cacheOrder("E", new OrderInfo());
        assertNull(orders.getOrder("A"));
        assertNotNull(orders.getOrder("B"));
        assertNotNull(orders.getOrder("E"));
    }
}
