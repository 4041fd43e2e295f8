/*
 * Stand-in for an opaque hook: the first commit calls screentweak.ScreenTweak.apply at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package screentweak;

import android.app.Activity;

public final class ScreenTweak {
    private ScreenTweak() {
    }

    public static void apply(Activity activity) {
    }
}
