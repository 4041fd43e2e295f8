/*
 * Keeps the BMI-part visibility flag under one preference key through PreferenceStore. A key that
 * was never written reads as true.
 */
package app.util;

import android.content.Context;

import app.cachedb.PreferenceStore;

/** Whether the result page shows the BMI part open. */
public class SettingsStore {
    private static final String KEY_BMI_VISIBLE = "bmi_visible";

    public static boolean isBmiVisible(Context context) {
        return PreferenceStore.getBoolean(context, KEY_BMI_VISIBLE, true);
    }

    public static void setBmiVisible(Context context, boolean visible) {
        PreferenceStore.putBoolean(context, KEY_BMI_VISIBLE, visible);
    }
}
