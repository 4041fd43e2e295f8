/*
 * Stand-in for an opaque hook: the first commit calls guard.LaunchGuard.check at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package guard;

import android.app.Activity;

public final class LaunchGuard {
    private LaunchGuard() {
    }

    public static void check(Activity activity) {
    }
}
