/*
 * Window helpers for the status bar, exposed to Java as StatusBarUtils. makeStatusBarTransparent
 * lets content reach the short-edge cutout under a translucent bar on API 28 and up.
 * applyStatusBarInset then enlarges a toolbar so its content sits below the bar. setFullscreen
 * hides or shows the bar with the insets controller on API 30 and up, and with the fullscreen flag
 * below that. setStatusBarStyle removes translucency, draws a transparent bar and delegates the
 * icon style to one of two layout helpers.
 */
@file:JvmName("StatusBarUtils")

package ui

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import app.ui.getStatusBarHeight
import app.ui.setFullScreenLayout
import app.ui.setLightStatusBarLayout

@Suppress("DEPRECATION")
fun makeStatusBarTransparent(activity: Activity) {
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = activity.window.attributes
            LayoutParamsUtils.setCutoutMode(attributes, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Reassigning the attributes makes the window apply the changed cutout mode.
            activity.window.attributes = attributes
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@Suppress("DEPRECATION")
fun setFullscreen(activity: Activity, enabled: Boolean) {
    if (enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A null insetsController leaves the bar unchanged.
            activity.window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            val flags = activity.window.attributes
            flags.flags = flags.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            activity.window.attributes = flags
        }
    } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.insetsController?.show(WindowInsets.Type.statusBars())
        } else {
            val flags = activity.window.attributes
            // Clears only the fullscreen bit and keeps the other window flags.
            flags.flags = flags.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            activity.window.attributes = flags
        }
    }
}

fun applyStatusBarInset(toolbar: Toolbar?) {
    toolbar ?: return
    val context = toolbar.context
    val statusBarHeight = context.getStatusBarHeight()
    val params = toolbar.layoutParams
    // A 56 px toolbar with a 24 px bar becomes 80 px, with a top padding of 24 px. Each further
    // call adds the height again.
    params.height += statusBarHeight
    toolbar.layoutParams = params
    toolbar.setPadding(
        toolbar.paddingLeft,
        statusBarHeight,
        toolbar.paddingRight,
        toolbar.paddingBottom
    )
}

fun setStatusBarStyle(activity: Activity?, darkBackground: Boolean) {
    activity ?: return
    if (activity.window == null) return

    // statusBarColor takes effect only without the translucent flag and with the system bar
    // background flag set.
    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

    if (darkBackground) {
        setLightStatusBarLayout(activity)
    } else {
        setFullScreenLayout(activity)
    }

    @Suppress("DEPRECATION")
    activity.window.statusBarColor = Color.TRANSPARENT
}
