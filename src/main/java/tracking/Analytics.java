/*
 * Non-instantiable holder of one static method that writes each event at info level as "key:
 * value"; e.g. ("open", "home") logs "open: home". The context is not used, and a null value
 * prints as "null".
 */
package tracking;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics sink. Events go nowhere here: they are logged.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(Context context, String key, String value) {
        Log.i(TAG, key + ": " + value);
    }
}
