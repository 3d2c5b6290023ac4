/*
 * Stores the resource package version in private SharedPreferences. init must run first, because
 * the accessors use the field it sets.
 */
package com.melmelia.sdk.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用程序配置信息的存储工具类
 */
public final class PreferenceUtils {

    private static SharedPreferences preferences;

    public static synchronized void init(Context context) {
        preferences = context.getSharedPreferences("sdk_pay_preferences", Activity.MODE_PRIVATE);
    }

    public static synchronized int getResourceVersion() {
        // Returns 0 when no version has been stored yet.
        return preferences.getInt("resource_version", 0);
    }

    public static synchronized void setResourceVersion(int version) {
        // commit writes synchronously before returning.
        preferences.edit().putInt("resource_version", version).commit();
    }
}
