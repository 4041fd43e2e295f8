/*
 * Persists the index through PreferenceStore and pushes it to LocaleProvider on every read and
 * write.
 */
package app.locale

import android.content.Context
import app.cachedb.PreferenceStore

/**
 * The language the user picked, kept as an index into LocaleProvider.getSupportedLanguages()
 * (-1: follow the system). Reading it also hands the choice on to LocaleProvider.
 */
object LanguageStorage {
    private const val KEY_LANGUAGE_INDEX = "language_index"

    @JvmStatic
    fun getIndex(context: Context): Int {
        // LocaleProvider holds the choice only in memory, so a getIndex call is what restores it
        // after a restart.
        val index = PreferenceStore.getInt(context, KEY_LANGUAGE_INDEX, -1)
        LocaleProvider.select(index)
        return index
    }

    @JvmStatic
    fun setIndex(context: Context, index: Int) {
        PreferenceStore.putInt(context, KEY_LANGUAGE_INDEX, index)
        LocaleProvider.select(index)
    }
}
