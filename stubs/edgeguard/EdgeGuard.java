/*
 * Stand-in for an opaque hook: the first commit calls edgeguard.EdgeGuard.guard at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package edgeguard;

import android.app.Activity;

public final class EdgeGuard {
    private EdgeGuard() {
    }

    public static void guard(Activity activity) {
    }
}
