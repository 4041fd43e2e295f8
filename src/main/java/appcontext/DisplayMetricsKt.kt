/*
 * Shortcut to the display metrics of a Context, read from its resources.
 */
package appcontext

import android.content.Context
import android.util.DisplayMetrics

/**
 * 获取屏幕尺寸信息
 */
fun Context.displayMetrics(): DisplayMetrics {
    return resources.displayMetrics
}
