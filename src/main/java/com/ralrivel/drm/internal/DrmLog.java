/*
 * Formats error and warning lines tagged with the calling class, method and line number, and drops
 * any line whose level is less severe than the static threshold.
 */
package com.ralrivel.drm.internal;

import android.util.Log;

public final class DrmLog {
	private static LogLevel logLevel = LogLevel.WARN;

	private static String formatLog(LogLevel level, String message) {
		String result = null;
		
		// Lower ordinals are more severe, so with the default WARN threshold both ERROR and WARN
		// pass; a null return tells the callers to log nothing.
		if (level.ordinal() <= DrmLog.logLevel.ordinal()) {
			// Reads the fourth stack frame and strips the package prefix, keeping only the simple
			// class name for the tag.
			String className = Thread.currentThread().getStackTrace()[3].getClassName();
			className = className.substring(className.lastIndexOf(".") + 1);

			result = className + "."
					+ Thread.currentThread().getStackTrace()[3].getMethodName()
					+ "():"
					+ Thread.currentThread().getStackTrace()[3].getLineNumber()
					+ ", " + message;
		}

		return result;
	}


	public static void logError(String message) {
		final String str = DrmLog.formatLog(LogLevel.ERROR, message);
		if (str != null) {
			Log.e("WVDRM:", str);
		}
	}

	public static void logWarning(String message) {
		final String str = DrmLog.formatLog(LogLevel.WARN, message);
		if (str != null) {
			Log.e("WVDRM:", str);
		}
	}
}
