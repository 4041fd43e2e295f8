/*
 * Gives PendingIntent flags: immutable, and replacing the extras of a matching intent.
 */
package ui

import android.app.PendingIntent

object PendingIntentFlags {

    fun getFlagValue(): Int {
        return PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    }
}
