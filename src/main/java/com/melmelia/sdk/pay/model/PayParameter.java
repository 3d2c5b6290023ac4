/*
 * Mutable holder for one payment request: order ID, amount, role name, goods name and app key,
 * each set and read through plain accessors. The amount is a float, so an amount of 6 prints as
 * "6.0" wherever it is concatenated into text.
 */
package com.melmelia.sdk.pay.model;

/**
 * 支付参数
 */
public class PayParameter {
    private String orderId;
    /**
     * Stored as a float, so fractional amounts are only approximate and string concatenation
     * always shows a decimal part.
     */
    private float amount;
    private String roleName;
    private String goodsName;
    private String appKey;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        // The app key signs requests, so it is left out of the log.
        return "PayParameter{orderId=" + orderId + ", amount=" + amount + ", roleName=" + roleName
                + ", goodsName=" + goodsName + "}";
    }
}
