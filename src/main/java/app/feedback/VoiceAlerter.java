/*
 * One shared instance plays short tones from a lazily made ToneGenerator on the music stream at
 * full volume, and speaks countdown numbers through TtsManager. playCue maps each cue number to a
 * tone and a length. reset releases the generator, so the next cue creates a new one.
 */
package app.feedback;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.zj.lib.tts.TtsManager;

/**
 * The workout's sound cues (a tone for each moment: 0 exercise start, 1 rest or round start,
 * 3 half time, 4 to 6 the last three seconds) and the seconds counted aloud.
 */
public class VoiceAlerter {
    private static final int CUE_MS = 200;
    private static final int LAST_CUE_MS = 500;

    private static VoiceAlerter instance;
    private ToneGenerator tones;

    public static synchronized VoiceAlerter getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceAlerter();
        }
        return instance;
    }

    /** Lets the tones go before a new workout. */
    public static synchronized void reset(Context context) {
        if (instance != null && instance.tones != null) {
            instance.tones.release();
            instance.tones = null;
        }
    }

    /**
     * Synchronized on the instance, so making and using the generator do not interleave between
     * two cues.
     */
    public synchronized void playCue(Context context, int cue) {
        int tone;
        int ms = CUE_MS;
        switch (cue) {
            case 0:
                tone = ToneGenerator.TONE_PROP_BEEP2;
                break;
            case 1:
                tone = ToneGenerator.TONE_PROP_ACK;
                break;
            // Cue 6, the last second, plays for 500 ms; cues 3, 4 and 5 and any unlisted number
            // get the plain beep for 200 ms.
            case 6:
                tone = ToneGenerator.TONE_PROP_BEEP;
                ms = LAST_CUE_MS;
                break;
            default:
                tone = ToneGenerator.TONE_PROP_BEEP;
                break;
        }
        try {
            if (tones == null) {
                tones = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            tones.startTone(tone, ms);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Says the seconds left. */
    public void playCountdown(Context context, int count) {
        // The number is spoken as its decimal text, e.g. 3 as "3".
        TtsManager.getInstance().speak(context, String.valueOf(count), false);
    }
}
