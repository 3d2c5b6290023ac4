/*
 * Wraps a click handler so that a click arriving less than a second after the last accepted one is
 * dropped before onNoDoubleClick runs.
 */
package com.melmelia.sdk.pay.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：距上次点击不足一秒的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at minus the delay lets the first click through even at uptime 0, since 0 minus
     * -1000 is exactly 1000.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // Only accepted clicks move lastClickTime. With clicks at 5000, 5999 and 6000 ms, the 5999
        // click is dropped and the 6000 click passes.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
