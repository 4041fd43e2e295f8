/*
 * Reads three values through SettingsPrefs under fixed keys, fetching them anew on each call.
 * Text-to-speech at the splash defaults to on, and both roll-out percentages default to 0 when the
 * config holds no value.
 */
package app.cachedb;

import android.content.Context;

import app.prefs.SettingsPrefs;

/**
 * The splash's settings from the app's remote-config-backed JSON config (SettingsPrefs): whether
 * text-to-speech starts at the splash, and two roll-out percentages (0 to 100).
 */
public class ConfigReader {
    private static final String KEY_TTS_AT_SPLASH = "tts_at_splash";
    private static final String KEY_ROLLOUT_PERCENT = "rollout_percent";
    private static final String KEY_ROLLOUT_PERCENT_2 = "rollout_percent_2";

    public static boolean isTtsAtSplashEnabled(Context context) {
        return SettingsPrefs.getBooleanFlag(context, KEY_TTS_AT_SPLASH, true);
    }

    public static int getRolloutPercent(Context context) {
        return SettingsPrefs.getIntFlag(context, KEY_ROLLOUT_PERCENT, 0);
    }

    public static int getRolloutPercent2(Context context) {
        return SettingsPrefs.getIntFlag(context, KEY_ROLLOUT_PERCENT_2, 0);
    }
}
