/*
 * Stand-in for an opaque hook: the first commit calls prepare.ActivityPreparer.prepare at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package prepare;

import android.app.Activity;

public final class ActivityPreparer {
    private ActivityPreparer() {
    }

    public static void prepare(Activity activity) {
    }
}
