/*
 * Stand-in for an opaque hook: the first commit calls analytics.AnalyticsSetup.init at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package analytics;

import android.app.Activity;

public final class AnalyticsSetup {
    private AnalyticsSetup() {
    }

    public static void init(Activity activity) {
    }
}
