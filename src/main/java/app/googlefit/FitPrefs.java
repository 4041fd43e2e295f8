/*
 * Reads and writes three values in the private preferences file google_fit. Every call opens the
 * file by name, and Android returns the same SharedPreferences object each time.
 */
package app.googlefit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Google Fit state: whether the app is connected (authorized), whether workouts are synced, and
 * the end time of the last workout written.
 */
public class FitPrefs {
    private static final String PREFS = "google_fit";
    private static final String KEY_AUTHORIZED = "authorized";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_LAST_SYNC_TIME = "last_sync_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isAuthorized(Context context) {
        return prefs(context).getBoolean(KEY_AUTHORIZED, false);
    }

    public static void setAuthorized(Context context, boolean authorized) {
        // apply updates the in-memory copy at once and writes to disk in the background.
        prefs(context).edit().putBoolean(KEY_AUTHORIZED, authorized).apply();
    }

    /**
     * Returns the same value as isAuthorized; no separate key exists.
     */
    public static boolean isConnected(Context context) {
        return isAuthorized(context);
    }

    public static boolean isSyncEnabled(Context context) {
        // Defaults to true, unlike authorized, so sync reads as on until it is set otherwise.
        return prefs(context).getBoolean(KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static long lastSyncTime(Context context) {
        // Returns 0 when no workout time has been saved.
        return prefs(context).getLong(KEY_LAST_SYNC_TIME, 0L);
    }

    public static void saveLastSyncTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_SYNC_TIME, time).apply();
    }
}
