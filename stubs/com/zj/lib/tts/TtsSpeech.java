/*
 * Stand-in for the private TTS helper library's speech item (com.zj.lib.tts.TtsSpeech), which
 * can't be had: a text to say and its kind, as TtsManager hands it to Android's TextToSpeech.
 */
package com.zj.lib.tts;

public class TtsSpeech {
    private final String text;
    private final int type;

    public TtsSpeech(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
