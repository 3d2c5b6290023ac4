/*
 * Checks channel payments. The first order is refused as unpaid and stays stored under its SDK
 * order ID. After the channel Payment is switched to paying, a second order reaches the game as a
 * channel success and leaves no stored entry for the next order ID.
 */
package com.melmelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.service.PayOrderManager;
import com.quicksdk.Payment;

import org.junit.Test;

public class ChannelPayTest extends SdkTestBase {

    private OrderInfo order(String cpOrderID) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderID);
        order.setGoodsName("Gem");
        order.setAmount(6);
        order.setCount(1);
        return order;
    }

    @Test
    public void unpaidThenPaidThroughTheChannel() throws Exception {
        startServer();
        initAndLogin("c100");
        OrderInfo first = order("cp-1");
        SuperSYSDK.getInstance().pay(activity, first, new GameRoleInfo());
        String failed = awaitEvent("pay");
        // Events look like "pay onFailed <id> unpaid -1", so the third space-separated token is
        // the SDK order ID.
        String orderID = failed.split(" ")[2];
        assertEquals("pay onFailed " + orderID + " unpaid -1", failed);
        assertSame(first, PayOrderManager.getInstance().getOrder(orderID));

        Payment.getInstance().setPaying(true);
        SuperSYSDK.getInstance().pay(activity, order("cp-2"), new GameRoleInfo());
        // Four events are init success, login success, the first order's failure and the second
        // order's result.
        await(() -> events.size() == 4);
        assertEquals("pay onSuccess channel1 cp-2 null", events.get(3));
        // Expects SDK order IDs to be "SO" followed by a counter, so "SO7" is followed by "SO8".
        // That ID must not be kept.
        assertNull(PayOrderManager.getInstance().getOrder("SO" + (Integer.parseInt(orderID.substring(2)) + 1)));
    }
}
