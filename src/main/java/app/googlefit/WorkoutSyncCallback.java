package app.googlefit;

/** The callback GoogleFitManager.syncWorkouts takes; it calls no member of it. */
public interface WorkoutSyncCallback {
}
