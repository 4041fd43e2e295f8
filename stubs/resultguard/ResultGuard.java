/*
 * Stand-in for an opaque hook: the first commit calls resultguard.ResultGuard.attach at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package resultguard;

import android.app.Activity;

public final class ResultGuard {
    private ResultGuard() {
    }

    public static void attach(Activity activity) {
    }
}
