/*
 * Checks through PackageManager whether a package is installed on the device.
 */
package com.melmelia.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {

	/**
	 * 应用是否已安装
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package, and that
			// exception is the only "not installed" signal used.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
