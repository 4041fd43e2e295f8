/*
 * Stand-in for an opaque hook: the first commit calls setup.ActivityInitializer.initialize at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package setup;

import android.app.Activity;

public final class ActivityInitializer {
    private ActivityInitializer() {
    }

    public static void initialize(Activity activity) {
    }
}
