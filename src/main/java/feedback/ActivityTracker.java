/*
 * Lazily created singleton, built once under the class lock in getInstance. Its two public fields
 * are plain unsynchronised references to live screens, so each screen stays in memory until it
 * nulls its field or clear drops both at once.
 */
package feedback;

import android.app.Activity;

/**
 * The screens open now: the instructions screen ({@link #instructionActivity}) and the home screen
 * ({@link #indexActivity}). Each screen sets itself here and clears itself when it goes.
 */
public class ActivityTracker {
    private static ActivityTracker instance;

    public Activity instructionActivity;
    public Activity indexActivity;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void clear() {
        instructionActivity = null;
        indexActivity = null;
    }
}
