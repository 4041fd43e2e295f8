/*
 * Stand-in for an opaque hook: the first commit calls screen.ScreenSetup.init at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package screen;

import android.app.Activity;

public final class ScreenSetup {
    private ScreenSetup() {
    }

    public static void init(Activity activity) {
    }
}
