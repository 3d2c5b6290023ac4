/*
 * Only cpOrderID and extrasParams are stored; all other setters drop their value.
 */
package com.quicksdk.entity;

/**
 * Stand-in for the channel SDK's order: the setters PaymentStarter calls, and the two values the
 * stand-in's pay reports back.
 */
public class OrderInfo {
    private String cpOrderID;
    private String extrasParams;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setGoodsName(String goodsName) {
    }

    public void setAmount(double amount) {
    }

    public void setCallbackUrl(String callbackUrl) {
    }

    public void setCount(int count) {
    }

    public void setExternalParams(String externalParams) {
    }

    public void setGoodsDesc(String goodsDesc) {
    }

    public void setGoodsID(String goodsID) {
    }

    public void setPrice(double price) {
    }

    public void setQuantifier(String quantifier) {
    }
}
