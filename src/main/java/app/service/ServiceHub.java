/*
 * A single process-wide hub. start calls the bound listener's onStarted at most once until reset
 * clears the flag, and a later bind replaces any earlier listener.
 */
package app.service;

import android.app.Activity;

/**
 * Runs the app's service flow for an Activity and tells the bound listener how it goes. The splash
 * binds the listener; home starts the flow when the listener was told it paused; the listener
 * resets the hub when the flow resumes or fails.
 */
public class ServiceHub {
    /**
     * Created lazily under the class lock, so concurrent first calls still share one hub.
     */
    private static ServiceHub instance;

    private ActivityListener listener;
    /**
     * Once true, later start calls return at once until reset sets it back to false.
     */
    private boolean started;

    public static synchronized ServiceHub getInstance() {
        if (instance == null) {
            instance = new ServiceHub();
        }
        return instance;
    }

    public void bind(Activity activity, ActivityListener listener) {
        this.listener = listener;
    }

    public void start(Activity activity) {
        if (started) {
            return;
        }
        started = true;
        // If no listener is bound, start still sets started. A listener bound afterwards is not
        // told until reset and a new start.
        if (listener != null) {
            listener.onStarted();
        }
    }

    public void reset() {
        started = false;
    }
}
