/*
 * Polls the server about one order from a started service, chaining tries on the main looper. Each
 * start begins at try 1 with its own startId. A reply with code 1 and a data.url ends the chain:
 * the URL goes to CallbackRegistry and that start is stopped. Any other reply, or an error,
 * schedules the next try 3 seconds later.
 */
package com.melmelia.sdk.p.server;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.pay.util.CallbackRegistry;
import com.melmelia.sdk.pay.util.PayHttpUtils;

import org.json.JSONObject;

/**
 * 订单查询服务：按extras中的orderId和rootUrl查询订单，未支付时隔一段时间再查，最多查MAX_QUERY_COUNT次；
 * 服务器给出结果页地址后通过CallbackRegistry交给支付页面
 */
public class QueryServer extends Service {
    /**
     * At 3000 ms between tries, an order that never shows as paid is dropped after try 100, some
     * 99 × 3 s = 297 s after the first, plus request time.
     */
    private static final int MAX_QUERY_COUNT = 100;
    private static final long QUERY_INTERVAL = 3000;
    /**
     * Main-looper handler, so the delayed tries start on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // killing it; the check still guards a null one.
        if (intent != null) {
            // Missing extras are passed on to the query as null.
            query(intent.getStringExtra("orderId"), intent.getStringExtra("rootUrl"), 1, startId);
        }
        return START_NOT_STICKY;
    }

    private void query(final String orderId, final String rootUrl, final int count, final int startId) {
        PayHttpUtils.queryPay(orderId, rootUrl, new HttpResultCallback() {
            @Override
            public void onSuccessCall(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                // All three must hold: code 1, a data object, and a url key in it; e.g.
                // {"code":1,"data":{}} counts as unpaid and is retried.
                if (result.optInt("code") == 1 && data != null && data.has("url")) {
                    CallbackRegistry.notifyQuerySuccess(orderId, data.optString("url"));
                    // stopSelf(startId) stops the service only if this was its latest start, so a
                    // chain for a later order keeps it running.
                    stopSelf(startId);
                } else {
                    queryLater(orderId, rootUrl, count, startId);
                }
            }

            @Override
            public void onErrorCall(String msg) {
                queryLater(orderId, rootUrl, count, startId);
            }
        });
    }

    private void queryLater(final String orderId, final String rootUrl, final int count, final int startId) {
        // count is the number of the try that just failed; once it reaches 100, no further try is
        // scheduled.
        if (count >= MAX_QUERY_COUNT) {
            stopSelf(startId);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                query(orderId, rootUrl, count + 1, startId);
            }
        }, QUERY_INTERVAL);
    }
}
