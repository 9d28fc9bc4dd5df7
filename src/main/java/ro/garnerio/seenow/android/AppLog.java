/*
 * Five static methods, one per log level, share the same tag-and-message signature, and callers
 * still build their message strings before each call.
 */
package ro.garnerio.seenow.android;

/**
 * Logging hooks. All of them are no-ops.
 */
public class AppLog {

    public static void logInfo(String logTag, String message) {}

    public static void logError(String logTag, String message) {}

    public static void logDebug(String logTag, String message) {}

    public static void logWarning(String logTag, String message) {}

    public static void logVerbose(String logTag, String message) {}
}
