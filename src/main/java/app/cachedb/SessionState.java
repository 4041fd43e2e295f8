/*
 * Holds one lazily created instance whose public fields screens set and read directly. Nothing is
 * saved, so every value resets when the process ends.
 */
package app.cachedb;

/** What the running app knows of its screens in this process. */
public class SessionState {
    private static SessionState instance;

    /** The activity shown last (its class name). */
    public String lastActivity;
    /** The fragment shown last (its class name). */
    public String lastFragment;
    /** Whether the workout screen was just created. */
    public boolean workoutJustCreated;
    /** Whether the workout screen is paused (in the background). */
    public boolean workoutPaused;

    public static synchronized SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }
}
