/*
 * Plays short sound effects from one SoundPool, keyed by the SOUND_ALARM, SOUND_BEEP and
 * SOUND_TICK constants, which map to the sample ids returned by load(). initSounds runs in the
 * constructor. If it fails partway, some fields stay null and playSound returns without playing.
 * The tick sample can be swapped between two resources at runtime.
 */
package app.util;

import app.sound.SoundResources;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {
    private static SoundPlayer instance;
    private AudioManager audioManager;
    /**
     * Maps a SOUND_* key to the sample id that SoundPool returned for it.
     */
    private Map<Integer, Integer> soundIds;
    private SoundPool soundPool;
    private SoundPool singlePool;
    /**
     * 0 while the standard tick is loaded, 1 while the alternate is loaded.
     */
    private int toggle = 0;
    public static int SOUND_BEEP = 1;
    public static int SOUND_TICK = 2;
    public static int SOUND_ALARM = 0;

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    public SoundPlayer(Context context) {
        initSounds(context);
    }

    /**
     * Unloads the current tick, then loads the other resource under the same key. Toggle 0 loads
     * TICK_ALT and becomes 1; toggle 1 loads TICK and becomes 0.
     */
    public void swapTickSound(Context c) {
        this.soundPool.unload(this.soundIds.get(SOUND_TICK));
        if (this.toggle == 0) {
            this.soundIds.put(SOUND_TICK, this.soundPool.load(c, SoundResources.TICK_ALT, 1));
            this.toggle = 1;
            return;
        }
        this.soundIds.put(SOUND_TICK, this.soundPool.load(c, SoundResources.TICK, 1));
        this.toggle = 0;
    }

    public void initSounds(Context context) {
        try {
            // Up to 3 sounds can play at once on the music stream.
            this.soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            this.soundIds = new HashMap<>();
            this.soundIds.put(SOUND_ALARM, this.soundPool.load(context, SoundResources.ALARM, 1));
            this.soundIds.put(SOUND_BEEP, this.soundPool.load(context, SoundResources.BEEP, 1));
            this.soundIds.put(SOUND_TICK, this.soundPool.load(context, SoundResources.TICK, 1));
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            this.singlePool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
    }

    public void playSound(int sound) {
        if (this.soundPool == null || this.soundIds == null || this.audioManager == null) {
            return;
        }
        // Playback is scaled by the music stream's current level: 5 of 15 plays at about 0.33 on
        // both channels, with priority 1, no loop and normal rate. sound must be one of the three
        // SOUND_* keys, because the map value is unboxed.
        float volume = (float) this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.soundPool.play(this.soundIds.get(sound), volume, volume, 1, 0, 1.0f);
    }
}
