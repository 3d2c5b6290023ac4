/*
 * Keeps a process-wide list of order query listeners and passes each query success to them in the
 * order they registered.
 */
package com.melmelia.sdk.pay.util;

import com.melmelia.sdk.p.callback.QueryCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 订单查询结果的监听者登记处
 */
public final class CallbackRegistry {
    /**
     * A copy-on-write list means notifyQuerySuccess walks a snapshot, so a listener may unregister
     * itself during its own callback.
     */
    private static final List<QueryCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void register(QueryCallback callback) {
        // A listener already present by equals is not added twice, so it is told once per result.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void unregister(QueryCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 把查询结果交给所有已登记的监听者
     */
    public static void notifyQuerySuccess(String orderId, String url) {
        for (QueryCallback callback : callbacks) {
            callback.onQuerySuccess(orderId, url);
        }
    }
}
