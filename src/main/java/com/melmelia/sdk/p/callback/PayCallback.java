/*
 * Single callback a pay step makes on failure, carrying no detail.
 */
package com.melmelia.sdk.p.callback;

/**
 * 支付流程失败的回调
 */
public interface PayCallback {
    void onFailure();
}
