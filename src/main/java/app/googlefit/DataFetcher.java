package app.googlefit;

import java.util.List;

/** Supplies the workouts that GoogleFitManager writes to Google Fit as sessions. */
public interface DataFetcher {
    boolean isEnabled();

    List<SessionEntry> getSessions();

    t4.d_2 getSettings();
}
