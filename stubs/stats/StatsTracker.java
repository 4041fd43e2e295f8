/*
 * Stand-in for an opaque hook: the first commit calls stats.StatsTracker.init at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package stats;

import android.app.Activity;

public final class StatsTracker {
    private StatsTracker() {
    }

    public static void init(Activity activity) {
    }
}
