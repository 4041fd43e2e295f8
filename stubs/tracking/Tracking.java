/*
 * Stand-in for an opaque hook: the first commit calls tracking.Tracking.init at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package tracking;

import android.app.Activity;

public final class Tracking {
    private Tracking() {
    }

    public static void init(Activity activity) {
    }
}
