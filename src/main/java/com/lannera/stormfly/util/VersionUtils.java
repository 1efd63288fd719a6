/*
 * Compares the device's API level with Froyo and Gingerbread, returning true on that version or
 * any later one.
 */
package com.lannera.stormfly.util;

import android.os.Build;

/**
 * API level checks used by the cache helpers.
 */
public class VersionUtils {

	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

}
