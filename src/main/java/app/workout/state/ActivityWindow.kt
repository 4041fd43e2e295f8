/*
 * Activity extensions that change how the window is shown: drawing into the display cutout,
 * turning off transition animations and switching the fullscreen flag on or off.
 */
package app.workout.state

import android.app.Activity
import android.os.Build
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import ui.LayoutParamsUtils

// hide cutout
fun Activity.hideCutout() {
    try {
        // Display cutout modes only exist from Android P, so older versions skip this block. The
        // try/catch keeps any failure from crashing the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val wa = window.attributes
            LayoutParamsUtils.setCutoutMode(wa, LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
            window.addFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.attributes = wa
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

// disable transition
fun Activity.noAnim() {
    // Passing 0 for both the enter and exit animation resources means no transition is played.
    overridePendingTransition(0, 0)
}

fun Activity.setFullScreen(fullScreen: Boolean) {
    if (fullScreen) {
        val params: WindowManager.LayoutParams = window.attributes
        // OR-ing in the flag keeps every other window flag as it was.
        params.flags = params.flags or LayoutParams.FLAG_FULLSCREEN
        window.attributes = params
    } else {
        val params: WindowManager.LayoutParams = window.attributes
        // AND-ing with the inverted mask clears only the fullscreen bit.
        params.flags = params.flags and LayoutParams.FLAG_FULLSCREEN.inv()
        window.attributes = params
    }
}
