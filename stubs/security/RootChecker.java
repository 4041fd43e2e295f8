/*
 * Stand-in for an opaque hook: the first commit calls security.RootChecker.check at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package security;

import android.app.Activity;

public final class RootChecker {
    private RootChecker() {
    }

    public static void check(Activity activity) {
    }
}
