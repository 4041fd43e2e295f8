/*
 * Stand-in for the private TTS helper library's manager (com.zj.lib.tts.TtsManager), which can't
 * be had. It hands every text on to Android's TextToSpeech: init starts the engine in the given
 * locale, texts asked for before the engine is ready wait for it, and the mute and voice switches
 * are kept in its own preferences.
 */
package com.zj.lib.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import voicecallback.TtsCallback;

public class TtsManager {
    /** Where the library reports what it does (category, action). */
    public interface Callback {
        void onEvent(String category, String message);
    }

    private static final String PREFS_NAME = "tts_manager";
    private static final String KEY_MUTED = "muted";
    private static final String KEY_VOICE_ENABLED = "voice_enabled";

    private static TtsManager instance;

    private TextToSpeech tts;
    private boolean ready;
    private Locale locale = Locale.getDefault();
    private Class<?> settingsClass;
    private Callback callback;
    private final List<String[]> pending = new ArrayList<>();
    private final Map<String, TtsCallback> callbacks = new HashMap<>();
    private int utterances;

    public static synchronized TtsManager getInstance() {
        if (instance == null) {
            instance = new TtsManager();
        }
        return instance;
    }

    /** Whether the engine is saying something now. */
    public static boolean isSpeaking() {
        TextToSpeech engine = getInstance().tts;
        return engine != null && engine.isSpeaking();
    }

    public void init(Context context, Locale locale, Class<?> settingsClass, Callback callback) {
        init(context, locale, settingsClass, callback, null);
    }

    public synchronized void init(Context context, Locale locale, Class<?> settingsClass,
                                  Callback callback, TextToSpeech.OnInitListener listener) {
        if (locale != null) {
            this.locale = locale;
        }
        this.settingsClass = settingsClass;
        if (callback != null) {
            this.callback = callback;
        }
        if (tts != null) {
            if (ready) {
                tts.setLanguage(this.locale);
            }
            return;
        }
        final Context app = context.getApplicationContext();
        tts = new TextToSpeech(app, status -> {
            onEngineReady(status);
            if (listener != null) {
                listener.onInit(status);
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                finished(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                finished(utteranceId);
            }
        });
        logEvent("TtsManager", "init");
    }

    /** Starts the engine if nothing has yet. */
    public void prepare(Context context) {
        if (tts == null) {
            init(context, locale, settingsClass, callback);
        }
    }

    public synchronized void release(Context context) {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        tts = null;
        ready = false;
        pending.clear();
        callbacks.clear();
    }

    private synchronized void onEngineReady(int status) {
        ready = status == TextToSpeech.SUCCESS && tts != null;
        if (!ready) {
            logEvent("TtsManager", "init failed");
            return;
        }
        tts.setLanguage(locale);
        List<String[]> waiting = new ArrayList<>(pending);
        pending.clear();
        for (String[] item : waiting) {
            say(item[0], Boolean.parseBoolean(item[1]), item[2]);
        }
    }

    private void finished(String utteranceId) {
        TtsCallback done;
        synchronized (this) {
            done = callbacks.remove(utteranceId);
        }
        if (done != null) {
            done.onSpeakFinished(utteranceId.substring(utteranceId.indexOf(':') + 1));
        }
    }

    private synchronized void say(String text, boolean interrupt, String utteranceId) {
        if (!ready) {
            pending.add(new String[]{text, String.valueOf(interrupt), utteranceId});
            return;
        }
        tts.speak(text, interrupt ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null,
                utteranceId);
    }

    private synchronized String nextId(String text) {
        return (utterances++) + ":" + text;
    }

    /** Says the text unless the voice is muted or switched off; interrupt drops what is queued. */
    public void speak(Context context, String text, boolean interrupt) {
        speakWithCallback(context, text, interrupt, null);
    }

    public void speak(Context context, TtsSpeech speech, boolean interrupt) {
        speak(context, speech == null ? null : speech.getText(), interrupt);
    }

    public void speakSpeech(Context context, TtsSpeech speech, boolean interrupt) {
        speak(context, speech, interrupt);
    }

    public void speakNow(Context context, String text, boolean interrupt) {
        speak(context, text, interrupt);
    }

    /** Says the text and then tells the callback, with the text as its key. */
    public void speakWithCallback(Context context, String text, boolean interrupt,
                                  TtsCallback callback) {
        if (TextUtils.isEmpty(text) || isMuted(context) || !isEnabled(context)) {
            return;
        }
        prepare(context);
        String id = nextId(text);
        if (callback != null) {
            synchronized (this) {
                callbacks.put(id, callback);
            }
        }
        say(text, interrupt, id);
    }

    public void stopSpeaking(Context context, boolean clear) {
        synchronized (this) {
            if (clear) {
                pending.clear();
            }
        }
        if (tts != null) {
            tts.stop();
        }
    }

    /** Whether the engine has started and can speak. */
    public boolean isReady(Context context) {
        return ready;
    }

    public boolean isPlaying(Context context) {
        return isSpeaking();
    }

    /** Whether a speech engine is there to use. */
    public boolean isAvailable(Context context) {
        return ready || (tts != null && !tts.getEngines().isEmpty());
    }

    /** Whether the voice is switched on. */
    public boolean isEnabled(Context context) {
        return prefs(context).getBoolean(KEY_VOICE_ENABLED, true);
    }

    public void setVoiceEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_VOICE_ENABLED, enabled).apply();
    }

    /** Whether the engine has the voice of the locale. */
    public boolean isVoiceInstalled(Context context) {
        return ready && tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE;
    }

    public boolean isMuted(Context context) {
        return prefs(context).getBoolean(KEY_MUTED, false);
    }

    /** Switches the voice between muted and not; returns whether it is muted now. */
    public boolean toggleMute(Context context, boolean stopNow) {
        boolean muted = !isMuted(context);
        prefs(context).edit().putBoolean(KEY_MUTED, muted).apply();
        if (muted && stopNow) {
            stopSpeaking(context, true);
        }
        return muted;
    }

    public void logEvent(String category, String message) {
        if (callback != null) {
            callback.onEvent(category, message);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
