package com.melmelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import java.time.Duration;
import java.util.Base64;
import java.util.List;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void channelSuccessReachesGameOnceServerCallEndsWithNoServer() throws Exception {
        SuperSYSDK.getInstance().init(activity);
        // The result is asynchronous, so nothing is recorded right after init returns.
        assertTrue(events.isEmpty());
        awaitEvent("init");
        // Without a server the request fails, and init still reports exactly one success.
        assertEquals(List.of("init onSuccess"), events);
    }

    @Test
    public void initSucceedsAgainstServer() throws Exception {
        startServer();
        SuperSYSDK.getInstance().init(activity);
        awaitEvent("init");
        assertEquals(List.of("init onSuccess"), events);
        // Only one call to /user/init is made per init.
        assertEquals(1, server.count("/user/init"));
    }

    private DialogFragment showSplash() throws Exception {
        startServer();
        // With a splash URL set, the /user/init reply carries it and InitCallback opens the dialog
        // instead of finishing.
        server.setSplashUrl(server.getBaseUrl() + "/page/splash");
        SuperSYSDK.getInstance().init(activity);
        await(() -> activity.getFragmentManager().findFragmentByTag("SplashDialog") != null);
        DialogFragment splash = (DialogFragment) activity.getFragmentManager().findFragmentByTag("SplashDialog");
        // Idling runs the posted dialog work, so the WebView has loaded the URL before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.getBaseUrl() + "/page/splash", shadowOf(find(splash.getView(), WebView.class)).getLastLoadedUrl());
        assertTrue(events.isEmpty());
        return splash;
    }

    @Test
    public void splashHoldsInitResultUntilSkipped() throws Exception {
        DialogFragment splash = showSplash();
        // The first Button in the dialog's tree is taken as the skip control, and clicking it
        // releases the held init result.
        find(splash.getView(), Button.class).performClick();
        assertEquals(List.of("init onSuccess"), events);
    }

    @Test
    public void splashCountdownEndsIt() throws Exception {
        showSplash();
        // Three seconds are not enough, but seven in total are, so the countdown ends between
        // those marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("init onSuccess"), events);
    }

    @Test
    public void splashDoclickLinkOpensTheUrlItCarries() throws Exception {
        WebView webView = find(showSplash().getView(), WebView.class);
        // The url field is encoded with standard Base64, which Base64Decoder's DEFAULT mode
        // accepts. The package field is left empty.
        String url = Base64.getEncoder().encodeToString("https://game.test/event".getBytes());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "doclick://package=&url=" + url);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://game.test/event", opened.getDataString());
    }
}
