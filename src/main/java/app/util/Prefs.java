/*
 * A thin static wrapper over one private SharedPreferences file, with typed getters and setters
 * and a few named keys. Most methods are synchronized on the class. Writes use apply(), which
 * updates the in-memory values at once and saves to disk in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    public static final String FILE = "thirtyDayFit";
    public static final String KEY_HAS_OTHER_AUDIO = "has_other_audio";
    public static final String KEY_LOCALE = "td_locale";

    private static synchronized SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static synchronized void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Reads the weight_unit key directly and returns 0 when it is unset.
     */
    public static int getWeightUnit(Context c) {
        return getPrefs(c).getInt("weight_unit", 0);
    }

    public static synchronized void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static synchronized boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static boolean hasOtherAudio(Context c) {
        // Returns true until a value has been stored.
        return getBoolean(c, KEY_HAS_OTHER_AUDIO, true);
    }

    public static void setHasOtherAudio(Context c, boolean hasAudio) {
        putBoolean(c, KEY_HAS_OTHER_AUDIO, hasAudio);
    }

    /**
     * The Long is unboxed, so a null value throws NullPointerException.
     */
    public static synchronized void putLong(Context context, String key, Long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    /**
     * defValue is unboxed as well, so it must not be null.
     */
    public static synchronized Long getLong(Context context, String key, Long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static synchronized void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static synchronized String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }
}
