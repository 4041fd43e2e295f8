/*
 * Stand-in for an opaque hook: the first commit calls resources.ResourceSetup.init at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package resources;

import android.app.Activity;

public final class ResourceSetup {
    private ResourceSetup() {
    }

    public static void init(Activity activity) {
    }
}
