/*
 * Stand-in for an opaque hook: the first commit calls startup.ActivityInit.init at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package startup;

import android.app.Activity;

public final class ActivityInit {
    private ActivityInit() {
    }

    public static void init(Activity activity) {
    }
}
