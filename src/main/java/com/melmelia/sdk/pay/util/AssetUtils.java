/*
 * Opens files bundled in the app's assets through the context's AssetManager.
 */
package com.melmelia.sdk.pay.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets工具类
 */
public final class AssetUtils {

    /**
     * The caller owns the returned stream and must close it. An asset that does not exist raises
     * IOException.
     */
    public static InputStream openAsset(Context context, String name) throws IOException {
        return context.getAssets().open(name);
    }
}
