/*
 * Shows a full-screen splash ad as a dialog fragment: a web page fills the window, with a skip
 * button whose label counts down. DialogUtils calls setUrl before showing. onCreateView builds the
 * views with createView and then calls startSplash, which configures the WebView, loads the page
 * and starts a six-second MyCountDownTimer. The skip button or the timer's finish calls
 * stopSplash, and the isSplash flag lets only the first of these dismiss the dialog and report
 * initialization done to InitManager. dismiss cancels the timer and releases the WebView and
 * layouts before closing the fragment.
 */
package com.melmelia.sdk.p.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melmelia.sdk.pay.listener.NoDoubleClickListener;
import com.melmelia.sdk.pay.util.DisplayHelper;
import com.melmelia.sdk.pay.util.DrawableUtils;
import com.melmelia.sdk.pay.util.LogUtils;
import com.melmelia.sdk.service.InitManager;
import com.melmelia.sdk.util.AppUtils;
import com.melmelia.sdk.util.Base64Decoder;
import com.melmelia.sdk.util.UrlParams;

import java.util.Map;

/**
 * 广告开屏显示
 */
public class SplashDialog extends DialogFragment {

    /**
     * Six-second countdown created by startSplash; dismiss cancels and clears it so it stops
     * updating the button and calling stopSplash.
     */
    private MyCountDownTimer timer;
    /**
     * Page address stored by setUrl before the dialog is shown; onCreateView passes it to
     * startSplash.
     */
    private String url;
    /**
     * True only between onStart and onStop; calculateDialogSize resizes the window only while it
     * is set.
     */
    private boolean isStart = false;
    /**
     * Set when a splash starts and cleared by stopSplash; it blocks a second start and a second
     * stop, so InitManager is notified once per splash.
     */
    private boolean isSplash;
    /**
     * Root view returned from onCreateView; it holds relativeLayout, which holds the button and
     * WebView.
     */
    private LinearLayout linearLayout;
    private RelativeLayout relativeLayout;
    private WebView webView;
    private Button skipButton;

    /**
     * Sets the dialog window to have no title, fill the screen and use a transparent background,
     * and stops a touch outside from closing it. It then builds the views and starts loading the
     * URL before returning the root layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        createView();
        startSplash(url);
        return linearLayout;
    }

    /**
     * Builds the view tree in code: a white relativeLayout inside linearLayout, holding the skip
     * button anchored to the top-right corner and a WebView matching the parent. Margins, padding
     * and corner radius go through DisplayHelper.dpToPx, so the 10 dp and 6 dp values scale with
     * screen density.
     */
    protected void createView() {
        linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        linearLayout.setLayoutParams(linearLayoutParams);

        relativeLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        relativeLayout.setVisibility(View.VISIBLE);

        skipButton = new Button(getActivity());
        RelativeLayout.LayoutParams skipButtonParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        skipButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        skipButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        skipButtonParams.rightMargin = DisplayHelper.getInstance(this.getActivity()).dpToPx(10);
        skipButtonParams.topMargin = DisplayHelper.getInstance(getActivity()).dpToPx(10);

        GradientDrawable drawable = DrawableUtils.createRoundedBackground(
                DisplayHelper.getInstance(getActivity()).dpToPx(6), "#44ffffff");
        // setBackground exists only from API 16, so older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            skipButton.setBackgroundDrawable(drawable);
        } else {
            skipButton.setBackground(drawable);
        }
        int padding = DisplayHelper.getInstance(getActivity()).dpToPx(10);
        skipButton.setPadding(padding, padding, padding, padding);
        // Zeroing both the View and TextView minimums lets the button shrink to its text plus the
        // 10 dp padding instead of the default button size.
        skipButton.setMinimumHeight(0);
        skipButton.setMinimumWidth(0);
        skipButton.setMinHeight(0);
        skipButton.setMinWidth(0);
        skipButton.setTextColor(0xffffaeae);
        // Label shown until the first timer tick; MyCountDownTimer.onTick replaces the number with
        // the seconds left.
        skipButton.setText("跳过(5)");
        relativeLayout.addView(skipButton, skipButtonParams);

        webView = new WebView(getActivity());
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        relativeLayout.addView(webView, webViewParams);

        linearLayout.addView(relativeLayout, relativeLayoutParams);

        // Skipping ends the splash early through the same stopSplash path the timer uses when it
        // finishes.
        skipButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                stopSplash();
            }
        });

    }

    /**
     * 开始开屏广告显示
     *
     * @param url 显示的Splash的数据
     */
    public void startSplash(String url) {
        // A call while a splash is active returns without reconfiguring the WebView or starting
        // another timer.
        if (isSplash) {
            return;
        }

        isSplash = true;

        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);

        // Cached copies are used when present, so a repeated splash can load without the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // JavaScript is enabled for the ad page, and wide viewport with overview mode fits the
        // page width to the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.loadUrl(url);
        // Every link goes through this handler, and it always returns true, so the WebView never
        // navigates by itself. http and https pages are loaded again into the same view, and all
        // other targets leave the app through intents.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.log("url is " + url);
                if (url.startsWith("doclick://")) {
                    String query = url.substring("doclick://".length());
                    Map<String, String> params = UrlParams.parseQuery(query);
                    String packageName = params.get("package");
                    String targetUrl = params.get("url");
                    if (!UrlParams.isBlank(packageName)) {
                        packageName = Base64Decoder.decode(packageName);
                    }

                    if (!UrlParams.isBlank(targetUrl)) {
                        targetUrl = Base64Decoder.decode(targetUrl);
                    }

                    // If the package is installed and has a launch intent, that app is opened and
                    // handling ends. Otherwise the decoded url, if any, is opened with
                    // ACTION_VIEW.
                    if (!UrlParams.isBlank(packageName)) {
                        Activity activity = getActivity();
                        if (AppUtils.isAppInstalled(activity, packageName)) {
                            PackageManager packageManager = activity.getPackageManager();
                            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                            if (intent != null) {
                                startActivity(intent);
                                return true;
                            }
                        }
                    }

                    if (!UrlParams.isBlank(targetUrl)) {
                        // startActivity throws when no activity handles the URI. The exception is
                        // only printed, so the splash keeps running.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    // Any other scheme is handed to the system with ACTION_VIEW; failures are
                    // printed and ignored.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                return true;
            }
        });

        // 6000 ms total with a tick every 1000 ms; onFinish ends the splash when the time runs
        // out.
        timer = new MyCountDownTimer(6000, 1000);
        timer.start();
    }

    /**
     * The isSplash check lets only the first caller, whether the skip button or the timer,
     * proceed. That caller dismisses the dialog and then calls InitManager.markCompleted and
     * notifyInitResult, in that order.
     */
    public void stopSplash() {
        if (isSplash) {
            isSplash = false;
        } else {
            return;
        }

        dismiss();
        InitManager.getInstance().markCompleted();
        InitManager.getInstance().notifyInitResult();
    }

    /**
     * Makes the dialog window match the parent in both directions. It acts only between onStart
     * and onStop, when the dialog and its window exist, and runs again on each configuration
     * change.
     */
    private void calculateDialogSize() {
        if (!isStart) {
            return;
        }

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onStart() {
        // isStart must be set before calculateDialogSize, which otherwise returns without
        // resizing.
        isStart = true;
        calculateDialogSize();

        super.onStart();
    }

    @Override
    public void onStop() {
        isStart = false;
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        calculateDialogSize();
    }

    /**
     * Rewrites the skip label each second and ends the splash when the countdown completes.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (skipButton != null) {
                // Sets the final label explicitly, because the last tick can leave a nonzero
                // number showing.
                skipButton.setText("跳过(0)");
            }
            stopSplash();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (skipButton != null) {
                // Integer division truncates, so 5999 ms left shows 跳过(5) and 999 ms shows 跳过(0).
                skipButton.setText("跳过(" + (millisUntilFinished / 1000) + ")");
            }
        }
    }

    /**
     * Releases what startSplash and createView set up. The timer is cancelled first so it cannot
     * call stopSplash again. The WebView is detached, blanked and destroyed, then the button and
     * relativeLayout are detached. Each field is nulled, so a repeated call skips those steps.
     */
    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (webView != null) {
            if (relativeLayout != null) {
                relativeLayout.removeView(webView);
            }

            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.destroy();

            webView = null;
        }

        if (skipButton != null) {
            if (relativeLayout != null) {
                relativeLayout.removeView(skipButton);
            }

            skipButton = null;
        }

        if (relativeLayout != null) {
            if (linearLayout != null) {
                linearLayout.removeView(relativeLayout);
            }

            relativeLayout = null;
        }

        // If super.dismiss throws, dismissAllowingStateLoss is tried. Any exception from that is
        // ignored, so this step never throws.
        try {
            super.dismiss();
        } catch (Exception ex) {
            try {
                super.dismissAllowingStateLoss();
            } catch (Exception nx) {
            }
        }
    }

    /**
     * Must be called before the dialog is shown, since onCreateView reads url when it starts the
     * splash.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
