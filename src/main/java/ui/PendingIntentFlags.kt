package ui

import android.view.WindowManager

object PendingIntentFlags {

    fun getFlagValue(): Int {
        val flag1: Int = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        val flag2: Int = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        return flag1 or flag2
    }
}
