/*
 * Makes an Activity's status bar transparent with dark icons and lets the layout draw under it.
 * EmotionUI 3.1 is the one exception. It is detected by reading a system property by reflection on
 * every call.
 */
package app.workout.state

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager.LayoutParams
import java.lang.reflect.InvocationTargetException

private fun getEmuiVersion(): String {
    var ver = ""
    try {
        // SystemProperties is reached by reflection. Any failure leaves the version as "".
        val clazz = Class.forName("android.os.SystemProperties")
        val getMethod = clazz.getDeclaredMethod("get", String::class.java)
        // The class is passed as the receiver. A static method ignores it.
        ver = getMethod.invoke(clazz, "ro.build.version.emui") as String
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ver
}

/**
 * The property is read again on every access. Nothing is cached.
 */
private val isEmui31: Boolean
    get() {
        val ver = getEmuiVersion()
        // Requires an exact string match. "EmotionUI_3.0", or a device with no such property,
        // counts as not 3.1.
        return "EmotionUI_3.1" == ver
    }

/**
 * set transparent status bar when activity fullscreen
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
fun setTransparentStatusBar(activity: Activity?) {
    // A missing activity or window leaves everything untouched.
    if (activity == null) return
    if (activity.window == null) return
    // On EmotionUI 3.1 the translucent flag is kept. Elsewhere it is cleared so the transparent
    // color set below applies.
    if (!isEmui31) {
        activity.window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
    // The window must draw the system bar backgrounds itself, or the statusBarColor set at the end
    // has no effect.
    activity.window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    run {
        // Plain assignment drops any visibility flags set earlier. Layout-fullscreen with
        // layout-stable lets content draw behind the status bar with stable insets.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
    run {
        // Dark status-bar icons are added on top of the layout flags set just above.
        activity.window.decorView.systemUiVisibility =
            activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
    // The color is applied last, after the flags that let it show.
    activity.window.statusBarColor = Color.TRANSPARENT
}
