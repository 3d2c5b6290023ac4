/*
 * Shows a titled dialog with a close icon and a WebView that loads the URL set by the caller, and
 * starts QueryServer with the order id and root URL while it is open. Callers must call setUrl,
 * setRootUrl and setOrderId before the view is created, because initWebView reads all three during
 * onCreateView. The dialog registers itself with CallbackRegistry so onQuerySuccess can load a new
 * URL into the WebView for the matching order, and onDestroy unregisters it. The window size is
 * recomputed from the screen on each start and configuration change. Both dismiss and onDestroy
 * release the WebView and null the field, which every later use checks.
 */
package com.melmelia.sdk.p.widget;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelia.sdk.p.callback.QueryCallback;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.p.server.QueryServer;
import com.melmelia.sdk.pay.util.CallbackRegistry;
import com.melmelia.sdk.pay.util.DisplayHelper;
import com.melmelia.sdk.pay.util.LogUtils;

public class VerifyDialog extends DialogFragment implements QueryCallback{
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    private ImageView imageView;
    private TextView textView;
    private String url;
    private String rootUrl;
    private String orderId;
    /**
     * Ten dp in pixels, used for padding and margins and as the unit of the window-size
     * arithmetic.
     */
    private int dp10;
    private int statusHeight;
    private int screenHeight;
    private int screenWidth;
    /**
     * Nulled once destroyed, so every access after creation checks it for null first.
     */
    WebView webView;
    private ReflectResource resource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded first because the background drawable and the close icon are looked up by name
        // through it.
        resource = ReflectResource.getInstance(getActivity());
        // Must run before the dialog's content view is set, which happens after onCreateView
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // Taps outside do not close the dialog, leaving the close icon and the back button.
        getDialog().setCanceledOnTouchOutside(false);
        // These screen values are read again in calculateDialogSize, which is what actually sizes
        // the window.
        dp10 = DisplayHelper.getInstance(getActivity()).dpToPx(10.0F);
        statusHeight = DisplayHelper.getInstance(getActivity()).getStatusBarHeight();
        screenHeight = DisplayHelper.getInstance(getActivity()).getScreenHeight();
        screenWidth = DisplayHelper.getInstance(getActivity()).getScreenWidth();
        linearLayout = new LinearLayout(getActivity());
        relativeLayout = new RelativeLayout(getActivity());
        //给线性布局的view设置布局参数
        ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(linearLayoutParams);
        // Vertical, so the header row added first sits above the WebView that initView adds later.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(dp10, dp10, dp10, dp10);
        //给相对布局设置参数
        ViewGroup.LayoutParams relativeLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        //使用addView的方式装载
        linearLayout.addView(relativeLayout);
        initView();
        return linearLayout;
    }

    private void initView() {
        //设置相对布局参数
        textView = new TextView(getActivity());
        //将TextView控件添加到RelativeLayout控件中
        relativeLayout.addView(textView);
        // The cast works only after addView, because the parent then supplies default
        // RelativeLayout parameters.
        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textViewParams.setMargins(dp10, dp10, dp10, dp10);
        textView.setLayoutParams(textViewParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        textView.setText("充值");
        imageView = new ImageView(getActivity());
        // setBackground exists from API 16; older devices fall back to the resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(resource.getMipmapDrawable("ic_close"));
        } else {
            imageView.setBackgroundResource(resource.getMipmapId("ic_close"));
        }
        relativeLayout.addView(imageView);
        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageView.setLayoutParams(imageViewParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so the WebView is torn down before the
                // dialog closes.
                VerifyDialog.this.dismiss();
            }
        });
        webView = new WebView(getActivity());
        // In the vertical parent this height takes the space left below the header row.
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);
        linearLayout.addView(webView);
        initWebView();
    }

    private void initWebView() {
        //设置webview的配置参数
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        // A cached copy is used whenever one exists, even if stale; the network is used only on a
        // cache miss.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        //设置支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 将图片调整到适合webView的大小
        webView.getSettings().setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debug("shouldOverWrite url is "+url);
                view.loadUrl(url);
                return true;
            }
        });
        // Runs after the WebView exists, so a result delivered through the registry finds a
        // non-null webView.
        startServer(orderId);
        CallbackRegistry.register(this);
    }

    private void startServer(String orderId) {
        // The service receives the order id and root URL as the string extras "orderId" and
        // "rootUrl".
        Intent intent = new Intent();
        intent.putExtra("orderId",orderId);
        intent.putExtra("rootUrl",rootUrl);
        intent.setClass(getActivity(), QueryServer.class);
        getActivity().startService(intent);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onStart() {
        // The window is sized before super.onStart shows it, so it does not first appear at its
        // default size.
        calculateDialogSize();
        super.onStart();
    }

    /**
     * Example in portrait with screenWidth 1080, screenHeight 1920, statusHeight 72 and dp10 30:
     * width = 1080 - 120 = 960 and height = 1920 - 72 - 180 = 1668. In landscape with screenHeight
     * 1080, height = 1080 - 72 - 60 = 948 and width = (948 / 3) << 2 = 1264, a 4:3 window.
     */
    private void calculateDialogSize() {
        statusHeight = DisplayHelper.getInstance(getActivity()).getStatusBarHeight();
        screenHeight = DisplayHelper.getInstance(getActivity()).getScreenHeight();
        screenWidth = DisplayHelper.getInstance(getActivity()).getScreenWidth();
        int height,width;
        if(DisplayHelper.isPortrait(getActivity())){
            width = screenWidth-(dp10<<2);
            height = screenHeight-statusHeight-(dp10*6);
        } else {
            height = screenHeight - statusHeight - (dp10 << 1);
            //设置横竖屏比例
            width = (height/3)<<2;
        }
        LogUtils.debug("statusHeight is "+statusHeight+" screenHeight is "+screenHeight+" screenWidth is "+screenWidth+" height is "+height);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes which branch applies, so the window is resized for the new orientation.
        calculateDialogSize();
    }

    @Override
    public void dismiss() {
        //先移除webview,再清空，再销毁，最后置空
        if (webView != null) {
            if (linearLayout != null) {
                // The WebView is detached from its parent before being destroyed.
                linearLayout.removeView(webView);
            }
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            // Loading a blank page stops the current page before destroy releases the WebView's
            // resources.
            webView.loadUrl("about:blank");
            webView.destroy();
            // Nulling the field makes onQuerySuccess, the posted task and onDestroy skip the
            // released WebView.
            webView = null;
        }
        super.dismiss();
    }

    @Override
    public void onQuerySuccess(final String orderId, final String url) {
        // Results for other orders are ignored, and so are results after the WebView has been
        // released; a null orderId argument throws here.
        if (webView != null && orderId.equals(this.orderId)) {
            // post runs the load on the WebView's UI thread, whatever thread delivered the result.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // dismiss may have destroyed the WebView before this task runs.
                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
            });
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing with the back button cancels the dialog without calling dismiss above.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // After this the registry no longer holds this fragment, so no more results reach it.
        CallbackRegistry.unregister(this);
    }
}
