/*
 * Tracks whether an activity is paused through a listener that flips the shared flag and resets
 * the service hub singleton when the activity resumes or fails.
 */
package app.feedback

import app.service.ActivityListener
import app.service.ServiceHub

object ActivityGate {
    private var paused: Boolean = false

    @JvmStatic
    val listener: ActivityListener = object : ActivityListener {
        override fun onStarted() {}

        override fun onPaused() {
            ActivityGate.isPaused = true
        }

        override fun onResumed(status: Int) {
            ActivityGate.isPaused = false
            ServiceHub.getInstance().reset()
        }

        // A failure resets the hub but leaves the paused flag as it was.
        override fun onFailed(message: String) {
            ServiceHub.getInstance().reset()
        }
    }

    @JvmStatic
    var isPaused: Boolean
        get() = paused
        set(value) {
            paused = value
        }
}
