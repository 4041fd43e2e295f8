/*
 * Holds a timestamped sample with weight, height, accuracy, type, provider and duration. It is
 * filled either through setters or from a JSONObject whose keys all come from
 * StringDecoder.decode. Reading uses only opt calls, so missing keys give fallback values instead
 * of exceptions. No method writes the sample back to JSON.
 */
package app.health.model;

import org.json.JSONObject;

import app.base.StringDecoder;

/** One day's weight (pounds) and height (centimetres), as RecordStore keeps them. */
public class LocationSample {

    public LocationSample() {}

    public LocationSample (JSONObject json) {
        readFromJson(json);
    }

    private long timestamp;
    private double weight;
    private double height;

    /**
     * The field defaults differ from the read fallbacks: readFromJson sets accuracy and type to 0
     * when their key is absent, not -1.
     */
    private int accuracy = -1;
    private int type = -1;

    private String provider = "";

    private long duration = 0;

    /**
     * A non-null object replaces every field except duration, which only setDuration changes. A
     * null object leaves all fields as they were.
     */
    private void readFromJson(JSONObject json) {
        if (json != null && !json.equals("")) {

            accuracy = json.optInt(
                    StringDecoder.decode(
                        "",
                        ""), 0);
            timestamp = json.optLong(
                    StringDecoder.decode(
                        "",
                        ""), 0);
            weight = json.optDouble(
                    StringDecoder.decode(
                            "",
                            ""), 0);
            height = json.optDouble(
                    StringDecoder.decode(
                            "",
                            ""), 0);
            type = json.optInt(
                    StringDecoder.decode(
                            "",
                            ""), 0);
            provider = json.optString(
                    StringDecoder.decode(
                            "",
                            ""), "");
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getHeight() { return height; }

    public double getWeight() { return weight; }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setHeight(double height) { this.height = height; }

    public int getAccuracy() { return accuracy; }

    public String getProvider() { return provider; }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setWeight(double weight) { this.weight = weight; }

}
