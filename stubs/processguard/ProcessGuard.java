/*
 * Stand-in for an opaque hook: the first commit calls processguard.ProcessGuard.guard at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package processguard;

import android.app.Activity;

public final class ProcessGuard {
    private ProcessGuard() {
    }

    public static void guard(Activity activity) {
    }
}
