/*
 * Builds the language list once, pairing the name and the locale at each index. The chosen index
 * and a fallback locale are held in memory only.
 */
package app.locale

import app.util.LocaleUtils
import locale.LanguageItem
import java.util.Locale

/**
 * The languages the app offers (LocaleUtils' names and locales) and the locale in use: the
 * language the user picked, else the system's.
 */
object LocaleProvider {
    private val languages: List<LanguageItem> =
        LocaleUtils.languageNames.indices.map { LanguageItem(LocaleUtils.languageNames[it], LocaleUtils.localeArr[it]) }
    private var selectedIndex = -1
    private var currentLocale: Locale = Locale.getDefault()

    @JvmStatic
    fun getSupportedLanguages(): List<LanguageItem> = languages

    @JvmStatic
    fun isLanguageSelected(): Boolean = selectedIndex in languages.indices

    /**
     * Valid only when isLanguageSelected is true; with -1 the list lookup throws
     * IndexOutOfBoundsException.
     */
    @JvmStatic
    fun getSelectedLanguage(): LanguageItem = languages[selectedIndex]

    @JvmStatic
    fun getCurrentLocale(): Locale = if (isLanguageSelected()) getSelectedLanguage().locale else currentLocale

    @JvmStatic
    fun setCurrentLocale(locale: Locale) {
        currentLocale = locale
    }

    /** Called by LanguageStorage with the stored index (-1: follow the system). */
    @JvmStatic
    fun select(index: Int) {
        selectedIndex = index
    }
}
