/*
 * Holds mutable voice settings in one lazily created shared instance, so every caller of
 * getInstance reads and writes the same fields.
 */
package app.workout.store;

public class VoiceSettings {
    private static VoiceSettings instance;
    public long lastUpdate = 0;
    public boolean voiceEnabled = false;
    public boolean testMode = false;
    public String testVoiceText = "Did you hear the test voice?";

    public boolean ready = false;

    public static VoiceSettings getInstance() {
        if (instance == null) {
            instance = new VoiceSettings();
        }
        return instance;
    }
}
