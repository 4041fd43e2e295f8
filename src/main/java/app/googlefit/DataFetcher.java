/*
 * Implementations say whether syncing is on, list the sessions to write and give the
 * FitnessOptions used for the writes.
 */
package app.googlefit;

import com.google.android.gms.fitness.FitnessOptions;

import java.util.List;

/** Supplies the workouts that GoogleFitManager writes to Google Fit as sessions. */
public interface DataFetcher {
    boolean isEnabled();

    List<SessionEntry> getSessions();

    FitnessOptions getSettings();
}
