/*
 * Makes slugs: "New York" becomes "new_york"; null stays null.
 */
package com.lannera.stormfly.util;

public class StringUtils {

	public static String toSlug(String str) {
		return str == null ? null : str.toLowerCase().replace(" ", "_");
	}

}
