/*
 * Stand-in for an opaque hook: the first commit calls resultcheck.ResultCheck.attach at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package resultcheck;

import android.app.Activity;

public final class ResultCheck {
    private ResultCheck() {
    }

    public static void attach(Activity activity) {
    }
}
