/*
 * Stand-in for an opaque hook: the first commit calls lockcheck.LockCheck.attach at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package lockcheck;

import android.app.Activity;

public final class LockCheck {
    private LockCheck() {
    }

    public static void attach(Activity activity) {
    }
}
