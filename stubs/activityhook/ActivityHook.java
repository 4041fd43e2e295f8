/*
 * Stand-in for an opaque hook: the first commit calls activityhook.ActivityHook.apply at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package activityhook;

import android.app.Activity;

public final class ActivityHook {
    private ActivityHook() {
    }

    public static void apply(Activity activity) {
    }
}
