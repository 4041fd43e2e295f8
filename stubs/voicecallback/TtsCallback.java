/*
 * Stand-in for the private TTS helper library's "speech finished" callback (package voicecallback),
 * which can't be had: TtsManager.speakWithCallback calls it when Android's TextToSpeech has said
 * the text.
 */
package voicecallback;

public interface TtsCallback {
    /** The text with this key has been said. */
    void onSpeakFinished(String key);
}
