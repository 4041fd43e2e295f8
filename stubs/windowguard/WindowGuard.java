/*
 * Stand-in for an opaque hook: the first commit calls windowguard.WindowGuard.guard at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package windowguard;

import android.app.Activity;

public final class WindowGuard {
    private WindowGuard() {
    }

    public static void guard(Activity activity) {
    }
}
