package app.cachedb

import app.base.StringDecoder

object FlagHolder {
    @JvmField
    val encodedText = StringDecoder.decode(
        "",
        ""
    )

    private var enabled: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled
    @JvmStatic
    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
