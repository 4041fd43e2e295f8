/*
 * Thin static wrappers that each send one analytics event through EventLogger.logEvent, so the
 * length limits are applied in one place. The single-string methods pair a decoded event name with
 * the caller's string as the value. logEventWithDetail passes both caller strings through
 * unchanged, and the parameterless methods decode both the name and the value.
 */
package app.analytics;

import android.content.Context;

import app.base.StringDecoder;

public class EventHelper {

    public static void logEvent(Context context, String key) {
        // The caller's key is sent as the event value, not as the event name; the name comes from
        // StringDecoder.
        EventLogger.logEvent(context, StringDecoder.decode("", ""), key);
    }

    public static void logDefaultEvent(Context context) {
        EventLogger.logEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public static void logMessage(Context context, String message) {
        EventLogger.logEvent(context, StringDecoder.decode("", ""), message);
    }

    /**
     * This is the only method whose event name comes from the caller. Both strings are still
     * clipped by EventLogger, the name to 40 characters and the value to 100.
     */
    public static void logEventWithDetail(Context context, String event, String detail) {
        EventLogger.logEvent(context, event, detail);
    }

    public static void logTrace(Context context, String message) {
        EventLogger.logEvent(context, StringDecoder.decode("", ""), message);
    }

    public static void logNotice(Context context, String message) {
        EventLogger.logEvent(context, StringDecoder.decode("", ""), message);
    }

    public static void logWarning(Context context, String message) {
        EventLogger.logEvent(context, StringDecoder.decode("", ""), message);
    }

    public static void logBlankDefault(Context context) {
        EventLogger.logEvent(
                context,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        );
    }

    public static void logBlankStatus(Context context) {
        EventLogger.logEvent(
                context,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        );
    }

    public static void logFeedback(Context context, String message) {
        EventLogger.logEvent(context, StringDecoder.decode("", ""), message);
    }
}
