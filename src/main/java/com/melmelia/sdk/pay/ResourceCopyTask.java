/*
 * Receives the outcome of the resource package copy run by InitResourceApkTask. On success it
 * passes the target directory and root URL to the SYSWPay that created it. On failure it goes to
 * the static pay callback's onFailure instead.
 */
package com.melmelia.sdk.pay;

import android.content.Context;

import com.melmelia.sdk.pay.util.InitResourceApkTask;

/**
 * 复制资源包：成功后加载资源并显示支付方式，失败时通知支付回调
 */
final class ResourceCopyTask extends InitResourceApkTask {
    private final SYSWPay sysWPay;
    private final String fileDir;
    private final String rootUrl;

    ResourceCopyTask(SYSWPay sysWPay, Context context, String fileDir, String rootUrl) {
        super(context);
        this.sysWPay = sysWPay;
        this.fileDir = fileDir;
        this.rootUrl = rootUrl;
    }

    @Override
    protected void onResult(boolean result) {
        if (result) {
            sysWPay.setReflectConfig(fileDir, rootUrl);
        } else {
            SYSWPay.getCallback().onFailure();
        }
    }
}
