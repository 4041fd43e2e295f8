/*
 * Writes page, action and detail as one info line in the Android log; logEvent forwards to log,
 * and neither method uses the context.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

/** Logs a user action of a screen (page, action, detail). It goes nowhere here: it is logged. */
public class ActionLogger {
    private static final String TAG = "ActionLogger";

    public static void log(Context context, String page, String action, String detail) {
        Log.i(TAG, page + " / " + action + " / " + detail);
    }

    public static void logEvent(Context context, String page, String action, String detail) {
        log(context, page, action, detail);
    }
}
