/*
 * Holds a process-wide initialized flag with static getter and setter for Java callers, beside one
 * decoded text field.
 */
package app.cachedb

import app.base.StringDecoder

object FlagHolder {
    @JvmField
    val encodedText = StringDecoder.decode(
        "",
        ""
    )

    private var initialized: Boolean = false

    @JvmStatic
    fun isInitialized(): Boolean = initialized
    @JvmStatic
    fun setInitialized(value: Boolean) {
        initialized = value
    }
}
