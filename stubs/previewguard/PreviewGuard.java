/*
 * Stand-in for an opaque hook: the first commit calls previewguard.PreviewGuard.attach at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package previewguard;

import android.app.Activity;

public final class PreviewGuard {
    private PreviewGuard() {
    }

    public static void attach(Activity activity) {
    }
}
