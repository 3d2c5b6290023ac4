/*
 * Receives an order id and its result-page URL when a query succeeds.
 */
package com.melmelia.sdk.p.callback;

/**
 * 订单查询结果回调：订单已支付时给出结果页地址
 */
public interface QueryCallback {
    void onQuerySuccess(String orderId, String url);
}
