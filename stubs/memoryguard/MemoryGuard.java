/*
 * Stand-in for an opaque hook: the first commit calls memoryguard.MemoryGuard.guard at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package memoryguard;

import android.app.Activity;

public final class MemoryGuard {
    private MemoryGuard() {
    }

    public static void guard(Activity activity) {
    }
}
