/*
 * Stand-in for the private TTS helper library's engine and voice-data helper
 * (com.zj.lib.tts.TtsInfo), which can't be had. It works through Android's TextToSpeech intents:
 * the answer of a voice-data check either starts the engine or opens the voice-data installer.
 */
package com.zj.lib.tts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

public class TtsInfo {
    private static TtsInfo instance;
    private final Context context;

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
}
