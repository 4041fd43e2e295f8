/*
 * Converts between Locale objects and strings of the form language_country, checks those strings
 * against a fixed list of supported locales, and applies or stores the chosen one. A string must
 * contain an underscore to be considered at all. Unsupported strings fall back to English in
 * setLocale and to "en_" in getLocaleString. The stored form comes from localeToString and is
 * written to Prefs under KEY_LOCALE.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Both arrays hold 30 entries in the same order, so a display name and its locale share an
     * index. For example, index 10 is 繁體中文 with Locale.TAIWAN.
     */
    public static String[] languageNames = {"English", "Français", "Italiano", "Deutsch", "Español", "Русский", "Türkçe", "日本語", "Indonesia", "한국어", "繁體中文", "简体中文", "Português", "Polski", "हिंदी", "Dansk", "Український", "Eλληνικά", "Български", "Српски", "Hrvatski", "العربية", "Nederlands", "فارسی", "Slovenský", "Việt", "Čeština", "Magyar", "Român", "Svenska"};
    public static Locale[] localeArr = {Locale.ENGLISH, Locale.FRENCH, Locale.ITALY, Locale.GERMANY, new Locale("es"), new Locale("ru"), new Locale("tr"), new Locale("ja"), new Locale("in", "ID"), Locale.KOREA, Locale.TAIWAN, Locale.SIMPLIFIED_CHINESE, new Locale("pt"), new Locale("pl"), new Locale("hi"), new Locale("da"), new Locale("uk"), new Locale("el"), new Locale("bg"), new Locale("sr"), new Locale("hr"), new Locale("ar"), new Locale("nl"), new Locale("fa"), new Locale("sk"), new Locale("vi"), new Locale("cs"), new Locale("hu"), new Locale("ro"), new Locale("sv")};

    public static void setLocale(Context context, String localeStr) {
        // A null string, or one without an underscore, leaves the configuration untouched.
        if (localeStr == null || !localeStr.contains("_")) {
            return;
        }
        try {
            Locale locale = null;
            if (!isSupportedLocale(localeStr)) {
                locale = Locale.ENGLISH;
            } else {
                // Once isSupportedLocale has passed, the split gives one or two parts. For
                // example, "en_" gives ["en"], because split drops trailing empty strings.
                String[] parts = localeStr.split("_");
                if (parts.length == 1) {
                    String language = parts[0];
                    locale = new Locale(language);
                } else if (parts.length == 2) {
                    String language = parts[0];
                    String country = parts[1];
                    locale = new Locale(language, country);
                }
            }
            if (locale == null) {
                return;
            }
            Configuration configuration = context.getResources().getConfiguration();
            configuration.locale = locale;
            // Updates the resources' configuration in place; the null argument passes no display
            // metrics.
            context.getResources().updateConfiguration(configuration, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLocaleString(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = configuration.locale;
        String localeStr;
        if (locale != null) {
            // Builds language_country, so a locale without a country yields a trailing underscore,
            // for example "fr_".
            localeStr = locale.getLanguage() + "_" + locale.getCountry();
        } else {
            localeStr = "";
        }
        if (!isSupportedLocale(localeStr)) {
            // "en_" passes isSupportedLocale, so this fallback can be fed straight back into
            // setLocale.
            return "en_";
        }
        return localeStr;
    }

    /**
     * A null locale means the context's current one. The result is empty only if that is null too.
     */
    public static String localeToString(Context context, Locale locale) {
        if (locale == null) {
            locale = context.getResources().getConfiguration().locale;
        }
        if (locale != null) {
            return locale.getLanguage() + "_" + locale.getCountry();
        }
        return "";
    }

    public static boolean isSupportedLocale(String localeStr) {
        if (localeStr == null || !localeStr.contains("_")) {
            return false;
        }
        try {
            Locale locale = null;
            String language = "";
            String country = "";
            String[] parts = localeStr.split("_");
            if (parts.length == 1) {
                language = parts[0];
                locale = new Locale(language);
            } else if (parts.length == 2) {
                language = parts[0];
                country = parts[1];
                locale = new Locale(language, country);
            }
            // More than two parts, as in "a_b_c", leaves locale null, and the check fails.
            if (locale == null) {
                return false;
            }
            boolean isSupport = false;
            for (Locale supported : localeArr) {
                String supportedLanguage = supported.getLanguage();
                String supportedCountry = supported.getCountry();
                // List entries that carry a country need an exact language and country match;
                // other entries need only the language. So "fr_CA" is supported through
                // Locale.FRENCH, but "it_CH" is not, because Locale.ITALY carries country IT. A
                // string like "_US" has an empty language and never matches.
                if (!TextUtils.isEmpty(supportedLanguage) && !TextUtils.isEmpty(supportedCountry)) {
                    if (TextUtils.equals(language, supportedLanguage) && TextUtils.equals(supportedCountry, country)) {
                        isSupport = true;
                        break;
                    }
                } else if (!TextUtils.isEmpty(supportedLanguage) && TextUtils.equals(language, supportedLanguage)) {
                    isSupport = true;
                    break;
                }
            }
            return isSupport;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isRtlLocale(Context context) {
        // ar, fa and ur are Arabic, Persian and Urdu, and iw is the older code Java uses for
        // Hebrew.
        String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        return language.equals("ar") || language.equals("iw") || language.equals("fa") || language.equals("ur");
    }

    public static void saveLocale(Context context, Locale locale) {
        Prefs.putString(context, Prefs.KEY_LOCALE, localeToString(context, locale));
    }
}
