/*
 * Applies the app's chosen language to Android contexts and answers questions about it, reading
 * the stored index from LanguageStorage and the active locale from LocaleProvider. setLocale
 * stores a new index and then pushes LocaleProvider's current locale into the application
 * resources; getLocale repeats that push before returning the locale. wrapContext uses that locale
 * to build the context it returns. While the stored index is -1, onConfigurationChanged copies the
 * new system locale into LocaleProvider.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import com.dralavia.sevenminspro.R
import java.util.Locale

object LocaleHelper {

    @JvmStatic
    fun wrapContext(context: Context): Context {

        return updateContextLocale(context)

    }

    /**
     * Any exception is printed and the original context is returned, so callers always get a
     * context back.
     */
    private fun updateContextLocale(context: Context): Context {
        try {
            val locale = getLocale(context)

            val configuration = context.resources.configuration
            configuration.setLocale(locale)

            // On API 24+ a new context carries the locale; older APIs mutate the shared resources
            // in place and fall through to return the same context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return context.createConfigurationContext(configuration)
            } else {
                @Suppress("DEPRECATION")
                context.resources.updateConfiguration(configuration, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return context
    }

    /**
     * Get the name of the currently selected language
     */
    @JvmStatic
    fun getLanguageName(context: Context): String {
        // Out-of-range indices such as -1 fall back to the default text; with 3 languages, index 2
        // names the third and index 3 falls back.
        return when (val index = LanguageStorage.getIndex(context)) {
            in 0 until LocaleProvider.getSupportedLanguages().size ->
                LocaleProvider.getSupportedLanguages()[index].name

            else -> context.getString(R.string.multi_language_default_text)
        }
    }


    @JvmStatic
    fun getSystemLocale(): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0)
        } else {
            @Suppress("DEPRECATION")
            Locale.getDefault()
        }
    }

    @JvmStatic
    fun getSecondaryLocale(): Locale? {
        // With a single system locale, or below API 24, the result is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val systemLocales = Resources.getSystem().configuration.locales
            if (systemLocales.size() > 1) return systemLocales[1]
        }
        return null
    }

    @JvmStatic
    fun isSupportedLanguage(code: String): Boolean {

        if (LocaleProvider.isLanguageSelected()) {
            // نعتبر أن اللغة المدعومة هي فقط اللغة الحالية
            return code == LocaleProvider.getSelectedLanguage().code
        }

        // With no selection, any code in the supported list matches by exact string equality.
        return LocaleProvider.getSupportedLanguages().any {
            it.code == code
        }
    }


    @JvmStatic
    fun isRtlLanguage(context: Context): Boolean {
        // Lowercasing lets "AR" match; Java's Locale reports Hebrew as the legacy code "iw".
        val lang = LocaleProvider.getCurrentLocale().language.lowercase()
        return lang == "ar" || lang == "iw" || lang == "fa" || lang == "ur"
    }

    @JvmStatic
    fun onConfigurationChanged(context: Context, newConfig: Configuration) {
        // An explicit selection keeps its locale across system configuration changes.
        if (LanguageStorage.getIndex(context) == -1) {
            val newLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newConfig.locales[0]
            } else {
                @Suppress("DEPRECATION")
                newConfig.locale
            }
            LocaleProvider.setCurrentLocale(newLocale)
            updateAppContextLocale(context)
        }
    }

    /**
     * The deprecated updateConfiguration is used on every API level so app-wide resources follow
     * LocaleProvider; failures are only printed.
     */
    private fun updateAppContextLocale(context: Context) {
        try {
            val configuration = context.resources.configuration
            configuration.setLocale(LocaleProvider.getCurrentLocale())
            @Suppress("DEPRECATION")
            context.applicationContext.resources.updateConfiguration(configuration, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Get current locale
     */
    @JvmStatic
    fun getLocale(context: Context): Locale {
        LanguageStorage.getIndex(context) // return value is not needed here
        updateAppContextLocale(context)
        return LocaleProvider.getCurrentLocale()
    }

    /**
     * Set language and update locale
     */
    @JvmStatic
    fun setLocale(context: Context, index: Int): Locale {
        // The index is stored before the resources are refreshed, and the returned locale is
        // whatever LocaleProvider reports afterwards.
        LanguageStorage.setIndex(context, index)
        updateAppContextLocale(context)
        return LocaleProvider.getCurrentLocale()
    }
}
