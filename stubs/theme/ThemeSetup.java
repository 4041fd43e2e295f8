/*
 * Stand-in for an opaque hook: the first commit calls theme.ThemeSetup.init at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package theme;

import android.app.Activity;

public final class ThemeSetup {
    private ThemeSetup() {
    }

    public static void init(Activity activity) {
    }
}
