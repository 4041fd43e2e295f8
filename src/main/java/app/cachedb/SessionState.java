package app.cachedb;

/** What the running app knows of its screens in this process. */
public class SessionState {
    private static SessionState instance;

    /** The activity shown last (its class name). */
    public String sessionId;
    /** The fragment shown last (its class name). */
    public String deviceId;
    /** Whether the workout screen was just created. */
    public boolean isFirstLaunch;
    /** Whether the workout screen is paused (in the background). */
    public boolean isRegistered;

    public static synchronized SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }
}
