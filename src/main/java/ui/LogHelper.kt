/*
 * Holds a decoded tag and a synchronized log method taking a message.
 */
package ui

import app.base.StringDecoder

object LogHelper {

    private val tag: String = StringDecoder.decode("", "")

    @Synchronized
    fun log(message: String) {
    }
}
