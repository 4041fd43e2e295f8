/*
 * Builds a SimpleDateFormat whose pattern is chosen by the locale's language. It starts from a
 * default pattern, and any matching check replaces it. currentLocale only delegates to
 * LocaleProvider, so its result can be passed straight to createDateFormat.
 */
package app.feedback

import app.locale.LocaleProvider
import app.base.StringDecoder
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Locale-specific date format patterns.
 */
object LocaleDateFormats {

    /**
     * Read on every access rather than cached, so a change in LocaleProvider shows up on the next
     * read.
     */
    @JvmStatic
    val currentLocale: Locale get() = LocaleProvider.getCurrentLocale()

    // Checks run in order; a later matching language overrides an earlier one.
    @JvmStatic
    fun createDateFormat(locale: Locale): SimpleDateFormat {
        // Default pattern, kept when no language check below matches.
        var pattern = StringDecoder.decode("", "")
        // Languages are compared by exact string equality against decoded constants, so the case
        // and form of the code must match them exactly.
        val language = locale.language
        // With no else between checks, every comparison runs on each call even after a match is
        // found.
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        // Only this language also looks at the country: one country gets its own pattern, and
        // every other country, including none, gets a second one.
        if (language == StringDecoder.decode("", "")) {
            // Concatenating with an empty string makes locale.country a plain String for the
            // comparison; a locale without a country yields an empty country here.
            pattern = if ("" + locale.country == StringDecoder.decode("", "")) StringDecoder.decode("", "")
            else StringDecoder.decode("", "")
        }
        // Checks after the country branch can still override its result if their constant equals
        // the same language.
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        if (language == StringDecoder.decode("", "")) pattern = StringDecoder.decode("", "")
        // A new formatter is built per call, so callers never share its mutable state;
        // SimpleDateFormat throws IllegalArgumentException if the chosen pattern is invalid.
        return SimpleDateFormat(pattern, locale)
    }

}
