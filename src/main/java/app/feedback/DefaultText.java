/*
 * Joins the two Build fields with a single space, as the device reports them.
 */
package app.feedback;

import android.os.Build;

/** The note a workout record gets when none is set: the device the record was made on. */
public class DefaultText {
    public static String value() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
