package com.lannera.stormfly.util;

/**
 * All methods discard their arguments, so nothing is written anywhere.
 */
public class DebugLog {

	public static final void logMessage(String tag, String msg) {
		// Logging is disabled.
	}

	public static final void logForClass(Class<?> cls, String msg) {
		// Logging is disabled.
	}

	public static final void logWarningForClass(Class<?> cls, String msg) {
		// Logging is disabled.
	}

}
