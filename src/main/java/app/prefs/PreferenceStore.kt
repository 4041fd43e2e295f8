/*
 * Subclasses name the file, and the prefs getter looks it up through the application context on
 * every access. delegate gives a Boolean property backed by one key.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base of the Kotlin preference objects: each keeps its values in the preferences file its
 * getPreferenceKey() names, through delegated properties.
 */
abstract class PreferenceStore {

    abstract fun getPreferenceKey(): String

    private val prefs: SharedPreferences
        get() = AppContextHolder.appContext.getSharedPreferences(getPreferenceKey(), Context.MODE_PRIVATE)

    /**
     * Used as a property delegate, e.g. var shown by delegate(false, "shown"); an absent key reads
     * the default.
     */
    protected fun delegate(default: Boolean, key: String): ReadWriteProperty<Any, Boolean> =
        object : ReadWriteProperty<Any, Boolean> {
            // A hidden key reads "" and may hold another class's value of another type.
            override fun getValue(thisRef: Any, property: KProperty<*>): Boolean =
                try {
                    prefs.getBoolean(key, default)
                } catch (e: ClassCastException) {
                    default
                }

            override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
                // apply makes the value visible to the next read at once, and the disk write
                // follows in the background.
                prefs.edit().putBoolean(key, value).apply()
            }
        }
}
