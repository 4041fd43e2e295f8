/*
 * Stand-in for an opaque hook: the first commit calls unitguard.UnitGuard.attach at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package unitguard;

import android.app.Activity;

public final class UnitGuard {
    private UnitGuard() {
    }

    public static void attach(Activity activity) {
    }
}
