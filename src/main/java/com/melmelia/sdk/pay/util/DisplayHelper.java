/*
 * Converts dp to pixels and reads screen size, status bar height and orientation. One shared
 * instance keeps the Context from the first getInstance call, and later calls return it whatever
 * Context they pass.
 */
package com.melmelia.sdk.pay.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 屏幕像素显示的帮助类
 */
public final class DisplayHelper {

    public static DisplayHelper instance;
    Context context;

    private DisplayHelper(Context context) {
        this.context = context;
    }

    public static DisplayHelper getInstance(Context context) {
        // Only the first caller's Context is stored; later arguments are ignored.
        if (instance == null) {
            instance = new DisplayHelper(context);
        }

        return instance;
    }

    /**
     * Convert Dp to Pixel
     */
    public final int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int)(dp * scale + 0.5);
    }

    /**
     * 获取屏幕宽度
     *
     * @return 返回屏幕宽度的像素值
     */
    public final int getScreenWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * 获取屏幕高度
     *
     * @return 返回屏幕高度的像素值
     */
    public final int getScreenHeight() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getHeight();
    }

    /**
     * 获取系统状态栏的高度
     *
     * @return 返回状态栏的高度
     */
    @SuppressWarnings("rawtypes")
    public final int getStatusBarHeight() {
        Class dimenClass;
        Object obj;
        Field field;
        int statusBarHeightId;
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height resource id from the platform's internal R.dimen class
            // by reflection. Any failure is printed and 0 is returned.
            dimenClass = Class.forName("com.android.internal.R$dimen");
            obj = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            statusBarHeightId = (Integer) field.get(obj);
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * 判断设备是否是竖屏
     *
     * @return 返回true表示竖屏，false表示横屏
     */
    public static boolean isPortrait(Context context) {
        int orientation = context.getResources().getConfiguration().orientation ;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
