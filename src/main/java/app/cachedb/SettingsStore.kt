/*
 * Singleton PreferenceStore exposing one delegated boolean, enabled, built from false and a
 * decoded name; getPreferenceKey hands the base class the decoded KEY.
 */
package app.cachedb

import app.base.StringDecoder
import app.prefs.PreferenceStore

object SettingsStore: PreferenceStore() {

    private val TAG = StringDecoder.decode(
        "",
        ""
    )
    private val KEY = StringDecoder.decode(
        "",
        ""
    )
    @JvmStatic
    var enabled: Boolean by delegate(false, StringDecoder.decode(
        "",
        ""
    ))

    override fun getPreferenceKey(): String = KEY
}
