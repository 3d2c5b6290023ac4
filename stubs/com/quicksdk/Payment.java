package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for the channel SDK's billing: no money moves. Every order is answered unpaid, unless
 * a test's own call to setPaying(true) came first; then the order is reported paid under an order
 * id of the stand-in's.
 */
public class Payment {
    private static Payment instance;
    private boolean paying;
    private int orderCount;

    public static Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    /** For a test's own call only. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        if (paying) {
            orderCount++;
            QuickSDK.getInstance().getPayNotifier().onSuccess("channel" + orderCount,
                    orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "-1");
        }
    }
}
