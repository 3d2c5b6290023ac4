/*
 * Helps set up the SDK: it requests runtime permissions, finds the resource package among the
 * app's assets and reads its version from the file name. initFromAssets records the asset name in
 * ResourceNames. parseResourceVersion reads that name back, and updateResourceVersion stores the
 * result through PreferenceUtils.
 */
package com.melmelia.sdk.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.melmelia.sdk.pay.ResourceNames;
import com.melmelia.sdk.pay.SYSWPay;

import java.io.IOException;
import java.util.regex.Pattern;

public final class ResourceUtils {

    public static void requestPermissions(Activity activity, String[] permissions) {
        // Below Android M nothing is requested. From M on, the first permission not yet granted
        // triggers one request for the whole array, and then the loop stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (permission == null) {
                    // A null entry throws only if it is reached before any ungranted permission.
                    throw new IllegalArgumentException("permission is null");
                }

                int res = activity.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
                if (res != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permissions, SYSWPay.REQUESTCODE);
                    break;
                }
            }
        }
    }

    /**
     * 从assets中查找资源包文件的名字，并记录到内存中。
     *
     * 必须确保资源包文件放置在assets资源文件夹下。
     */
    public static boolean initFromAssets(Context context) {
        try {
            AssetManager assetManager = context.getAssets();
            String[] files = assetManager.list("");
            // Each asset whose name contains the prefix replaces the recorded name, so the last
            // match in listing order wins.
            for (String filename : files) {
                if (filename.contains(ResourceNames.getAssetPrefix())) {
                    ResourceNames.clearAssetResourceName();
                    try {
                        Log.i("initResources", "AssetsResourceApkName is " + filename);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    ResourceNames.setAssetResourceName(filename);
                }
            }

            // Succeeds only if a non-empty asset name is recorded after the scan.
            return !TextUtils.isEmpty(ResourceNames.getAssetResourceName());
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * 更新资源文件版本信息。
     */
    public static void updateResourceVersion() {
        int version = parseResourceVersion();
        // Parsed versions 0 and 1 both store 1, so a package with an unparsable name is still
        // recorded as present.
        if (version > 1) {
            PreferenceUtils.setResourceVersion(version);
        } else {
            PreferenceUtils.setResourceVersion(1);
        }
    }

    /**
     * 解析资源包的版本。
     *
     * @return 返回版本号，无法解析时返回0
     */
    public static int parseResourceVersion() {
        String filename = ResourceNames.getAssetResourceName();
        // Example: res_a_12.apk gives the base name res_a_12, whose third underscore part, 12, is
        // all digits, so the result is 12 if the base name is longer than the prefix. A name with
        // no dot, fewer than three parts or a non-numeric third part gives 0.
        String[] dotParts = filename.split("\\.");
        if (dotParts == null || dotParts.length < 2) {
            return 0;
        }

        String baseName = dotParts[0];
        if (baseName.length() <= ResourceNames.getAssetPrefix().length()) {
            return 0;
        }
        String[] baseNameParts = baseName.split("_");
        if (baseNameParts != null && baseNameParts.length >= 3) {
            String versionText = baseNameParts[2];
            if (Pattern.matches("^\\d+$", versionText)) {
                return Integer.valueOf(versionText);
            }
        }

        return 0;
    }
}
