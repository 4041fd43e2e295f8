/*
 * Stand-in for an opaque hook: the first commit calls launch.LaunchHelper.init at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package launch;

import android.app.Activity;

public final class LaunchHelper {
    private LaunchHelper() {
    }

    public static void init(Activity activity) {
    }
}
