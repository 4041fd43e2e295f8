/*
 * Stand-in for an opaque hook: the first commit calls previewcheck.PreviewCheck.attach at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package previewcheck;

import android.app.Activity;

public final class PreviewCheck {
    private PreviewCheck() {
    }

    public static void attach(Activity activity) {
    }
}
