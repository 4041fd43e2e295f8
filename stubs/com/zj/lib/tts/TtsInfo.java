/*
 * Stand-in for the private TTS helper library's engine and voice-data helper
 * (com.zj.lib.tts.TtsInfo), which can't be had. It works through Android's TextToSpeech intents:
 * the answer of a voice-data check either starts the engine or opens the voice-data installer.
 * The settings screen's voice rows: the engine's name, the voice language the user picks (kept in
 * its own preferences; TtsManager speaks in it), a test phrase, and the system's voice screens.
 */
package com.zj.lib.tts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TtsInfo {
    /** Told when the engine has started again after reload(). */
    public interface Callback {
        void onReady();
    }

    private static final String PREFS_NAME = "tts_info";
    private static final String KEY_VOICE = "voice";
    /** The request code of the voice-data check that openDataSettings starts. */
    public static final int REQUEST_CHECK_DATA = 1002;

    private static TtsInfo instance;
    private final Context context;
    public Callback callback;
    private Object listener;

    private TtsInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TtsInfo getInstance(Context context) {
        if (instance == null) {
            instance = new TtsInfo(context);
        }
        return instance;
    }

    /** The answer of TextToSpeech.Engine.ACTION_CHECK_TTS_DATA. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            TtsManager.getInstance().prepare(activity);
            return;
        }
        try {
            Intent install = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            activity.startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Like onActivityResult; true when the voice data is there. */
    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(activity, requestCode, resultCode, data);
        return resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS;
    }

    /** The screen that asks for the test phrase: the engine starts and callback hears when. */
    public void setListener(Object listener) {
        this.listener = listener;
        reload();
    }

    public void speak(String text) {
        TtsManager.getInstance().speak(context, text, true);
    }

    public void stop() {
        TtsManager.getInstance().stopSpeaking(context, true);
    }

    /** Starts the engine again in the chosen voice; callback hears when it is ready. */
    public void reload() {
        TtsManager manager = TtsManager.getInstance();
        manager.release(context);
        manager.init(context, getVoiceLocale(context), null, null, status -> {
            Callback ready = callback;
            if (ready != null) {
                ready.onReady();
            }
        });
    }

    /** Lists the languages the engine can speak (else the device's) and keeps the one picked. */
    public void showSelectionDialog(Activity activity, DialogInterface.OnClickListener onPicked) {
        final List<Locale> locales = new ArrayList<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            if (!locale.getCountry().isEmpty() && locale.getVariant().isEmpty()) {
                locales.add(locale);
            }
        }
        String[] names = new String[locales.size()];
        int checked = -1;
        String voice = getVoiceName(activity);
        for (int i = 0; i < names.length; i++) {
            names[i] = locales.get(i).getDisplayName();
            if (locales.get(i).toString().equals(voice)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity).setSingleChoiceItems(names, checked, (dialog, which) -> {
            prefs(activity).edit().putString(KEY_VOICE, locales.get(which).toString()).apply();
            dialog.dismiss();
            onPicked.onClick(dialog, which);
        }).show();
    }

    /** Starts the voice-data check for a screen; its answer comes back to that screen's
     *  onActivityResult with REQUEST_CHECK_DATA, which hands it to onActivityResult here. */
    public void attach(Activity activity) {
        openDataSettings(activity);
    }

    /** For crash reports: the engine, the chosen voice, and whether speech is ready. */
    public static String getEngineInfo(Context context) {
        return getEngineName(context);
    }

    public static String getVoiceInfo(Context context) {
        return getVoiceName(context);
    }

    public static String getSpeechInfo(Context context) {
        return String.valueOf(TtsManager.getInstance().isReady(context));
    }

    public static void prepare(Context context) {
        TtsManager.getInstance().prepare(context);
    }

    /** Forgets the chosen voice. */
    public static void clear(Context context) {
        prefs(context).edit().remove(KEY_VOICE).apply();
    }

    /** The package of the device's default speech engine ("" when none is set). */
    public static String getEngineName(Context context) {
        String engine = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.TTS_DEFAULT_SYNTH);
        return engine == null ? "" : engine;
    }

    /** The device's speech rate (100 is normal). */
    public static int getSpeechRate(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.TTS_DEFAULT_RATE, 100);
    }

    /** The device's speech pitch (1 is normal). */
    public static float getPitch(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.TTS_DEFAULT_PITCH, 100) / 100f;
    }

    /** The chosen voice as language_COUNTRY ("" for the default). */
    public static String getVoiceName(Context context) {
        return prefs(context).getString(KEY_VOICE, "");
    }

    /** Checks the voice data; the answer comes back to the activity with REQUEST_CHECK_DATA. */
    public static void openDataSettings(Activity activity) {
        try {
            activity.startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), REQUEST_CHECK_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The system's text-to-speech settings. */
    public static void openDeviceSettings(Activity activity) {
        try {
            activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Locale getVoiceLocale(Context context) {
        String[] parts = getVoiceName(context).split("_");
        if (parts[0].isEmpty()) {
            return Locale.getDefault();
        }
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
