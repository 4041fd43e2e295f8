/*
 * Converts dp to whole pixels using the display density, rounding positive results to the nearest
 * pixel. For example, 10 dp at density 2.625 gives 26.75 before truncation, so 26.
 */
package app.ui

import android.content.Context
import appcontext.displayMetrics

fun Context.dp2px(dp: Float): Int {
    val density = displayMetrics().density
    return (dp * density + 0.5f).toInt()
}
