/*
 * Stand-in for an opaque hook: the first commit calls screenguard.ScreenGuard.guard at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package screenguard;

import android.app.Activity;

public final class ScreenGuard {
    private ScreenGuard() {
    }

    public static void guard(Activity activity) {
    }
}
