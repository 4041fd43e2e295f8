/*
 * Checks whether the running device's API level meets a minimum, inclusive.
 */
package app.version;

import android.os.Build;

public class SdkVersion {
    public static boolean isAtLeast(int requiredSdkVersion) {
        return Build.VERSION.SDK_INT >= requiredSdkVersion;
    }
}
