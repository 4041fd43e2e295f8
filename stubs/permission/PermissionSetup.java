/*
 * Stand-in for an opaque hook: the first commit calls permission.PermissionSetup.init at the top of a screen
 * and holds nothing that tells what it does, so it does nothing here.
 */
package permission;

import android.app.Activity;

public final class PermissionSetup {
    private PermissionSetup() {
    }

    public static void init(Activity activity) {
    }
}
