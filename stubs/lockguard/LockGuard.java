/*
 * Stand-in for an opaque hook: the first commit calls lockguard.LockGuard.attach at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package lockguard;

import android.app.Activity;

public final class LockGuard {
    private LockGuard() {
    }

    public static void attach(Activity activity) {
    }
}
