/*
 * Reads and writes app settings in one private SharedPreferences file, with the file name and keys
 * produced by StringDecoder. Each save method writes one value with apply, so the in-memory value
 * changes at once while the disk write happens in the background. Each read goes through typed
 * helpers that turn a type mismatch into the default. getBooleanSetting and getIntSetting take a
 * flag from the remote config JSON when isRemoteEnabled allows it, then from the locally stored
 * JSON config, then from the caller's default.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

import app.base.StringDecoder;

import org.json.JSONObject;

public class SettingsPrefs {

    public static void saveInt(Context context, int value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(StringDecoder.decode("", ""), value).apply();
    }

    public static void saveString(Context context, String str) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(StringDecoder.decode("", ""), str).apply();
    }

    public static void saveText(Context context, String str) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(StringDecoder.decode("", ""), str).apply();
    }

    /**
     * Empty strings are skipped and leave the old value in place; a null str throws
     * NullPointerException at equals.
     */
    public static void saveNonEmptyString(Context context, String str) {
        if (!str.equals("")) {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putString(StringDecoder.decode("", ""), str).apply();
        }
    }

    public static void saveCount(Context context, int value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(StringDecoder.decode("", ""), value).apply();
    }

    public static void saveNonEmptyText(Context context, String str) {
        if (!str.equals("")) {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putString(StringDecoder.decode("", ""), str).apply();
        }
    }

    public static void saveNonEmptyName(Context context, String str) {
        if (!str.equals("")) {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putString(StringDecoder.decode("", ""), str).apply();
        }
    }

    public static void saveLimit(Context context, int value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(StringDecoder.decode("", ""), value).apply();
    }

    public static void saveRetryCount(Context context, int value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(StringDecoder.decode("", ""), value).apply();
    }

    public static void saveNumber(Context context, int value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(StringDecoder.decode("", ""), value).apply();
    }

    /**
     * Remote lookups are turned off only when the stored JSON holds the checked key with an int
     * other than 1. For example, 0 gives false, while an empty config, a missing key, a
     * non-numeric value (optInt falls back to 1) or invalid JSON give true.
     */
    public static boolean isRemoteEnabled(Context context) {
        String configJson = getJsonConfig(context);
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject jsonObject = new JSONObject(configJson);
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    return jsonObject.optInt(StringDecoder.decode("", ""), 1) == 1;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return true;
    }

    public static int getSavedInt(Context context) {
        return getInt(context, StringDecoder.decode("", ""), 0);
    }

    /**
     * Remote JSON wins over local JSON when both hold flagKey. For example, remote {'f': false}
     * and local {'f': true} give false for flagKey f, and if the remote JSON lacks f, the local
     * true is used.
     */
    public static boolean getBooleanSetting(Context context, String remoteKey, String flagKey, boolean defaultValue) {
        if (isRemoteEnabled(context)) {
            try {
                // A null or empty remoteKey falls back to a decoded key, which is how
                // getBooleanFlag reads its flags.
                if (TextUtils.isEmpty(remoteKey)) {
                    remoteKey = StringDecoder.decode("", "");
                }
                // Passing null only creates the manager on first use, which starts a fetch; the
                // values read are whatever is active at this moment.
                String remoteConfig = RemoteConfigManager.getInstance(null).getString(remoteKey, "");
                if (!TextUtils.isEmpty(remoteConfig)) {
                    JSONObject jsonObject = new JSONObject(remoteConfig);
                    // has is checked first, so a flag absent from the remote JSON falls through to
                    // the local config instead of returning the default early.
                    if (jsonObject.has(flagKey)) return jsonObject.optBoolean(flagKey, defaultValue);
                }
            } catch (Exception ignored) {
                // Invalid remote JSON or a remote config error is printed, and the local config is
                // tried next.
                ignored.printStackTrace();
            }
        }
        String configJson = getJsonConfig(context);
        // getJsonConfig defaults to an empty string, so parsing is skipped when nothing is stored.
        if (!configJson.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(configJson);
                if (jsonObject.has(flagKey)) return jsonObject.optBoolean(flagKey, defaultValue);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static boolean getBooleanFlag(Context context, String flagKey, boolean defaultValue) {
        return getBooleanSetting(context, null, flagKey, defaultValue);
    }

    public static int getIntFlag(Context context, String flagKey, int defaultValue) {
        return getIntSetting(context, null, flagKey, defaultValue);
    }

    /**
     * Same order as getBooleanSetting. optInt also converts numeric strings and truncates
     * decimals, so 2.7 gives 2, and a non-numeric value gives defaultValue.
     */
    public static int getIntSetting(Context context, String remoteKey, String flagKey, int defaultValue) {
        if (isRemoteEnabled(context)) {
            try {
                if (TextUtils.isEmpty(remoteKey)) {
                    remoteKey = StringDecoder.decode("", "");
                }
                String remoteConfig = RemoteConfigManager.getInstance(null).getString(remoteKey, "");
                if (!TextUtils.isEmpty(remoteConfig)) {
                    JSONObject jsonObject = new JSONObject(remoteConfig);
                    if (jsonObject.has(flagKey)) return jsonObject.optInt(flagKey, defaultValue);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        String configJson = getJsonConfig(context);
        if (!configJson.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(configJson);
                if (jsonObject.has(flagKey)) return jsonObject.optInt(flagKey, defaultValue);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String getStoredString(Context context) {
        return getString(context, StringDecoder.decode("", ""), "");
    }

    public static String getJsonConfig(Context context) {
        return getString(context, StringDecoder.decode("", ""), "");
    }

    public static String getStoredText(Context context) {
        return getString(context, StringDecoder.decode("", ""), "");
    }

    /**
     * Returns the path of a subfolder of the app's files directory, creating the subfolder if
     * needed. The result is empty when the files directory is missing, mkdir fails or anything
     * throws, so callers must check for an empty string.
     */
    public static String getCacheDirPath(Context context) {
        String directoryPath = "";
        try {
            File file = context.getFilesDir();
            if (file.exists()) {
                File directory = new File(file.getAbsolutePath() + File.separator + StringDecoder.decode("", ""));
                if (!directory.exists()) {
                    if (directory.mkdir()) {
                        directoryPath = directory.getAbsolutePath();
                    }
                } else {
                    directoryPath = directory.getAbsolutePath();
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return directoryPath;
    }

    // Last saved update time plus the configured number of days
    public static long getExpiryTime(Context context) {
        // The int day count is widened to long before the multiply, so large counts do not
        // overflow. For example, a stored time of 1,000,000 ms and the default of 5 days give
        // 1,000,000 + 5 × 86,400,000 = 433,000,000; with nothing stored, the base is 0.
        return getLong(context, StringDecoder.decode("", ""), 0L) + getRetryLimit(context) * 86400000L;
    }

    public static int getSavedStatus(Context context) {
        // Defaults to 2 when nothing is stored.
        return getInt(context, StringDecoder.decode("", ""), 2);
    }

    public static String getStoredValue(Context context) {
        return getString(context, StringDecoder.decode("", ""), "");
    }

    public static String getStoredLabel(Context context) {
        return getString(context, StringDecoder.decode("", ""), "");
    }

    public static String getStoredToken(Context context) {
        return getString(context, StringDecoder.decode("", ""), "");
    }

    public static int getSavedCounter(Context context) {
        return getInt(context, StringDecoder.decode("", ""), 0);
    }

    /**
     * On a NullPointerException the same lookup is repeated once, and a second one propagates to
     * the caller. MODE_PRIVATE keeps the file readable only by this app.
     */
    public static SharedPreferences getPrefs(Context context) {
        try {
            return context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
        } catch (NullPointerException ignored) {
            ignored.printStackTrace();
            return context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
        }
    }

    public static String getStoredKey(Context context) {
        return getString(context, StringDecoder.decode("", ""), "");
    }

    /**
     * Defaults to 5, the day count getExpiryTime uses when nothing is stored.
     */
    public static int getRetryLimit(Context context) {
        return getInt(context, StringDecoder.decode("", ""), 5);
    }

    public static int getStoredNumber(Context context) {
        return getInt(context, StringDecoder.decode("", ""), 0);
    }

    public static int getStoredIndex(Context context) {
        return getInt(context, StringDecoder.decode("", ""), 0);
    }

    public static void saveBoolean(Context context, boolean value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putBoolean(StringDecoder.decode("", ""), value).apply();
    }

    public static void saveIntSetting(Context context, int value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(StringDecoder.decode("", ""), value).apply();
    }

    public static void saveNonEmptyValue(Context context, String str) {
        if (!str.equals("")) {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putString(StringDecoder.decode("", ""), str).apply();
        }
    }

    public static void saveValue(Context context, String str) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(StringDecoder.decode("", ""), str).apply();
    }

    public static void saveLabel(Context context, String str) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(StringDecoder.decode("", ""), str).apply();
    }

    /**
     * Stores the current wall-clock time in milliseconds as a long, so it must be read back with
     * getLong.
     */
    public static void saveLastUpdateTime(Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putLong(StringDecoder.decode("", ""), System.currentTimeMillis()).apply();
    }

    // A value of another type under the shared key reads as the default.
    private static String getString(Context context, String key, String defValue) {
        try {
            return getPrefs(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * Same guard as getString, so a key holding a String returns defValue instead of throwing.
     */
    private static int getInt(Context context, String key, int defValue) {
        try {
            return getPrefs(context).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * An int stored under the key is not widened to long; it throws ClassCastException here and
     * reads as defValue.
     */
    private static long getLong(Context context, String key, long defValue) {
        try {
            return getPrefs(context).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
