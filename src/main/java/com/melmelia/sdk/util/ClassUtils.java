/*
 * Tests whether a class can be loaded by name.
 */
package com.melmelia.sdk.util;

public final class ClassUtils {

	/**
	 * 类是否在classpath中
	 */
	public static boolean isClassAvailable(String className) {
		try {
			// forName also initialises the class, running its static initialisers. Catching
			// Throwable turns linkage and initialiser errors into false as well.
			Class.forName(className);
			return true;
		} catch (Throwable th) {
			return false;
		}
	}
}
