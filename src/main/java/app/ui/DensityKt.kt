package app.ui

import android.content.Context
import appcontext.getDisplayMetrics

fun Context.dp2px(dp: Float): Int {
    val density = getDisplayMetrics().density
    return (dp * density + 0.5f).toInt()
}
