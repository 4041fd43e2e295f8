/*
 * Stand-in for an opaque hook: the first commit calls unitcheck.UnitCheck.attach at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package unitcheck;

import android.app.Activity;

public final class UnitCheck {
    private UnitCheck() {
    }

    public static void attach(Activity activity) {
    }
}
