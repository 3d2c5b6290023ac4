/*
 * Sends payment module messages to Android's log under one tag, at verbose, debug, info or error
 * level.
 */
package com.melmelia.sdk.pay.util;

import android.util.Log;

/**
 * 支付模块日志
 */
public final class LogUtils {
    private static final String TAG = "SdkLog";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
