/*
 * Stand-in for an opaque hook: the first commit calls config.ActivityConfig.init at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package config;

import android.app.Activity;

public final class ActivityConfig {
    private ActivityConfig() {
    }

    public static void init(Activity activity) {
    }
}
