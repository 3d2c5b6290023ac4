/*
 * Shows the SDK's dialogs from an Activity context, keeping one static instance of each verify or
 * splash dialog and reusing it across calls. Each show method copies its arguments onto the
 * dialog, removes that instance with commitAllowingStateLoss, and then shows it under a fixed tag.
 * If showing fails, it clears the recorded asset resource name, logs the error and reports the end
 * of the flow. The verify dialogs report to SYSWPay's failure callback, and the splash reports to
 * InitManager so initialization still completes. showQqDialog builds a plain AlertDialog with the
 * support QQ.
 */
package com.melmelia.sdk.pay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.melmelia.sdk.pay.ResourceNames;
import com.melmelia.sdk.pay.model.PayParameter;
import com.melmelia.sdk.pay.SYSWPay;
import com.melmelia.sdk.p.widget.SplashDialog;
import com.melmelia.sdk.p.widget.VerifyDialog;
import com.melmelia.sdk.p.widget.VerifyMethodDialog;
import com.melmelia.sdk.service.InitManager;

/**
 * Dialog管理工具类
 */
public final class DialogUtils {

    /**
     * Reused between calls; the setters overwrite the previous payment data before each show.
     */
    private static VerifyMethodDialog verifyMethodDialog;

    public static void showVerifyMethodDialog(Context context, PayParameter parameter,
                                              String qq, String qqUrl,
                                              String rootUrl) {
        // A null context throws at once. A non-Activity context fails the cast inside the try and
        // takes the failure path instead.
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }

        if (verifyMethodDialog == null) {
            verifyMethodDialog = new VerifyMethodDialog();
        }

        verifyMethodDialog.setSYSWPayParameter(parameter);
        verifyMethodDialog.setQq(qq);
        verifyMethodDialog.setQqUrl(qqUrl);
        verifyMethodDialog.setRootUrl(rootUrl);
        try {
            Activity activity = (Activity) context;
            FragmentManager fragmentManager = activity.getFragmentManager();

            // Removing the instance first detaches it if it is still attached, so the following
            // show adds it fresh.
            fragmentManager.beginTransaction().remove(verifyMethodDialog).commitAllowingStateLoss();
            verifyMethodDialog.show(fragmentManager, "VerifyMethodDialog");
        } catch (Exception ex) {
            // The failure path clears the recorded asset name and logs the error. It then calls
            // onFailure so the payment caller learns the flow ended.
            ResourceNames.clearAssetResourceName();
            try {
                Log.e("SdkLog", "show dialog exception " + ex.getMessage());
            } catch (Exception nx) {
                nx.printStackTrace();
            }

            SYSWPay.getCallback().onFailure();
        }
    }

    private static VerifyDialog verifyDialog;

    public static void showVerifyDialog(Context context, String orderId,
                                        String rootUrl, String url) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }

        if (verifyDialog == null) {
            verifyDialog = new VerifyDialog();
        }

        verifyDialog.setOrderId(orderId);
        verifyDialog.setRootUrl(rootUrl);
        verifyDialog.setUrl(url);

        // Makes the fragment render in its own dialog window rather than as embedded content.
        verifyDialog.setShowsDialog(true);

        try {
            Activity activity = (Activity) context;
            FragmentManager fragmentManager = activity.getFragmentManager();

            fragmentManager.beginTransaction().remove(verifyDialog).commitAllowingStateLoss();
            verifyDialog.show(fragmentManager, "VerifyDialog");
        } catch (Exception ex) {
            ResourceNames.clearAssetResourceName();
            try {
                Log.e("SdkLog", "show dialog exception " + ex.getMessage());
            } catch (Exception nx) {
                nx.printStackTrace();
            }

            SYSWPay.getCallback().onFailure();
        }
    }

    /**
     * Reused like the verify dialogs. setUrl must run before show because SplashDialog reads the
     * URL in onCreateView.
     */
    private static SplashDialog splashDialog;

    /**
     * 展示广告开屏的对话窗
     */
    public static void showSplashDialog(Context context, String url) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }

        if (splashDialog == null) {
            splashDialog = new SplashDialog();
        }

        splashDialog.setUrl(url);
        splashDialog.setShowsDialog(true);

        try {
            Activity activity = (Activity) context;
            FragmentManager fragmentManager = activity.getFragmentManager();

            fragmentManager.beginTransaction().remove(splashDialog).commitAllowingStateLoss();
            splashDialog.show(fragmentManager, "SplashDialog");
        } catch (Exception ex) {
            ResourceNames.clearAssetResourceName();
            try {
                Log.e("SdkLog", "show dialog exception " + ex.getMessage());
            } catch (Exception nx) {
                nx.printStackTrace();
            }

            // The splash never started, so the completion that stopSplash would report is reported
            // here instead.
            InitManager.getInstance().markCompleted();
            InitManager.getInstance().notifyInitResult();
        }
    }

    /**
     * 显示客服QQ；有qqUrl时可从这里打开联系客服
     *
     * @param type 联系方式，"1"为QQ
     */
    public static void showQqDialog(final Context context, String type) {
        LogUtils.debug("showQqDialog type is " + type);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("联系客服")
                .setMessage("客服QQ:" + SYSWPay.getQq())
                .setNegativeButton("关闭", null);
        // The contact button is added only when a QQ URL is set; otherwise the dialog has only the
        // close button. The type argument is only logged.
        final String qqUrl = SYSWPay.getQqUrl();
        if (!TextUtils.isEmpty(qqUrl)) {
            builder.setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens qqUrl with ACTION_VIEW from the context captured when the dialog was
                    // built.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                }
            });
        }
        builder.show();
    }
}
