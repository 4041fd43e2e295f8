/*
 * Keeps one lazily created instance and writes every call to the Android log under one tag. The
 * context and extra arguments are ignored, and track forwards to trackEvent.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

/**
 * The analytics wrapper of the rating dialogs and the result page. Events go nowhere here: they
 * are logged.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static Analytics instance;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void logEvent(Context context, String category, String action, String label, Object extra) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }

    public void logException(Context context, String where, Exception exception, boolean fatal) {
        // The fatal flag only adds a suffix to the message; the exception's stack trace goes to
        // the log with it.
        Log.w(TAG, where + (fatal ? " (fatal)" : ""), exception);
    }

    public void trackEvent(String event) {
        Log.i(TAG, event);
    }

    public void track(String event) {
        trackEvent(event);
    }
}
