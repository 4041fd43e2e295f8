/*
 * Stand-in for an opaque hook: the first commit calls screenhook.ScreenHook.apply at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package screenhook;

import android.app.Activity;

public final class ScreenHook {
    private ScreenHook() {
    }

    public static void apply(Activity activity) {
    }
}
