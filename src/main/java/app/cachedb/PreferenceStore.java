package app.cachedb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. Callers name most keys themselves; the members below that have no key
 * argument keep their value under their own plain key.
 */
public class PreferenceStore {
    private static final String PREFS_NAME = "preferences";
    private static final String KEY_WEIGHT = "weight";
    private static final String KEY_HEIGHT = "height";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getPrefs(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /** The user's weight in pounds (0 when unknown). */
    public static float getWeight(Context context) {
        return getFloat(context, KEY_WEIGHT, 0);
    }

    public static void setWeight(Context context, float weightLb) {
        putFloat(context, KEY_WEIGHT, weightLb);
    }

    /** The user's height in centimetres (0 when unknown). */
    public static float getHeight(Context context) {
        return getFloat(context, KEY_HEIGHT, 0);
    }

    public static void setHeight(Context context, float heightCm) {
        putFloat(context, KEY_HEIGHT, heightCm);
    }
}
