/*
 * Status-bar helpers that read the system status-bar height and set decor-view flags so content
 * lays out behind the status bar.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.view.View

fun Context.getStatusBarHeight(): Int {
    // getIdentifier yields 0 when the platform dimension is absent, so the height is then 0.
    val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
}

fun setFullScreenLayout(activity: Activity?) {
    if (activity != null) {
        activity.window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }
}

fun setLightStatusBarLayout(activity: Activity?) {
    if (activity != null) {
        // Assignment replaces every flag, so this drops LAYOUT_STABLE and requests dark status-bar
        // icons.
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }
}
