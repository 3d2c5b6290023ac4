/*
 * Builds solid-color rectangular GradientDrawables, used here for rounded button backgrounds.
 */
package com.melmelia.sdk.pay.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 创建各种Drawable工作类
 */
public final class DrawableUtils {

    public static GradientDrawable createRoundedBackground(int radius, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(color));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        // A radius of -1 leaves square corners; any other value, in pixels, becomes the corner
        // radius.
        if (-1 != radius) {
            gradientDrawable.setCornerRadius(radius);
        }

        return gradientDrawable;
    }
}
