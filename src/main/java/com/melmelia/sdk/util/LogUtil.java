/*
 * Logs the class and method that called logDebug or logError, taken from the current stack trace.
 */
package com.melmelia.sdk.util;

import android.util.Log;

/**
 * SDK日志：记录调用的类和方法
 */
public final class LogUtil {
	private static final String TAG = "SuperSYSDK";

	public static void logDebug() {
		Log.d(TAG, caller());
	}

	public static void logError() {
		Log.e(TAG, caller());
	}

	private static String caller() {
		// Index 0 is caller itself and 1 is logDebug or logError, so 2 is their caller. This holds
		// only when caller is reached directly through those two methods.
		StackTraceElement element = new Throwable().getStackTrace()[2];
		return element.getClassName() + "." + element.getMethodName();
	}
}
