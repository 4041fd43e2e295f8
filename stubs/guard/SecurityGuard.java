/*
 * Stand-in for an opaque hook: the first commit calls guard.SecurityGuard.check at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package guard;

import android.app.Activity;

public final class SecurityGuard {
    private SecurityGuard() {
    }

    public static void check(Activity activity) {
    }
}
