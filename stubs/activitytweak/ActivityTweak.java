/*
 * Stand-in for an opaque hook: the first commit calls activitytweak.ActivityTweak.apply at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package activitytweak;

import android.app.Activity;

public final class ActivityTweak {
    private ActivityTweak() {
    }

    public static void apply(Activity activity) {
    }
}
