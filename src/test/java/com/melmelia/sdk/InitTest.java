package com.melmelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melmelia.sdk.notifier.InitNotifier;
import com.melmelia.sdk.service.InitManager;
import com.quicksdk.QuickSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics(SuperSYSDK.class, SdkConfig.class, InitManager.class, QuickSDK.class);
        SuperSYSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailed(String errMsg, String errCode) {
                results.add("failed " + errMsg);
            }
        });
    }

    @Test
    public void channelSuccessReachesGameOnceServerCallEndsWithNoServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperSYSDK.getInstance().init(activity);
        assertTrue(results.isEmpty());
        TestSupport.await(() -> !results.isEmpty());
        assertEquals(List.of("success"), results);
    }
}
