/*
 * Eagerly created singleton whose public current field is read and written directly, with no
 * locking; a held Activity stays referenced until it is set back to null.
 */
package feedback;

import android.app.Activity;

/** Holds the settings screen while it is open (SettingActivity sets and clears it). */
public class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();

    public Activity current;

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }
}
