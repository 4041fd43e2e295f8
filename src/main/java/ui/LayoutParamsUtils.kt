/*
 * Helpers that set window attributes only on API levels that have them.
 */
package ui

import android.os.Build
import android.view.WindowManager

/**
 * Window layout parameters that exist only on newer API levels.
 */
object LayoutParamsUtils {
    /** Sets how the window lays out around a display cutout (API 28 and later). */
    @JvmStatic
    fun setCutoutMode(attributes: WindowManager.LayoutParams, mode: Int) {
        // The field does not exist before API 28, so the check keeps older devices from touching
        // it; on those devices the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = mode
        }
    }
}
