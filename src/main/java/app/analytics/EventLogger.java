/*
 * Clips the event name to 40 characters and the value to 100 before passing both to
 * Analytics.logEvent, and leaves null as null. Example: a 55-character name is sent as its first
 * 40 characters.
 */
package app.analytics;

import android.content.Context;

import tracking.Analytics;

public class EventLogger {

    public static void logEvent(Context context, String key, String value) {
        Analytics.logEvent(context, truncateKey(key), truncateValue(value));
    }

    public static String truncateKey(String key) {
        return key == null ? null : key.substring(0, Math.min(40, key.length()));
    }

    public static String truncateValue(String value) {
        return value == null ? null : value.substring(0, Math.min(100, value.length()));
    }
}
