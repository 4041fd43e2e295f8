package feedback;

import android.app.Activity;

/**
 * The screens open now: the instructions screen ({@link #activity}) and the home screen
 * ({@link #listener}). Each screen sets itself here and clears itself when it goes.
 */
public class ActivityTracker {
    private static ActivityTracker instance;

    public Activity activity;
    public Activity listener;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void clear() {
        activity = null;
        listener = null;
    }
}
