/*
 * One method per outcome; only onError carries a message text.
 */
package app.googlefit;

/** Hears how writing the workouts to Google Fit ended. */
public interface WorkoutSyncListener {
    void onSuccess();

    void onNoData();

    void onError(String message);
}
