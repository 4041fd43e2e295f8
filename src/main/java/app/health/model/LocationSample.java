package app.health.model;

import org.json.JSONObject;

import app.base.StringDecoder;

public class LocationSample {

    public LocationSample() {}

    public LocationSample (JSONObject GPSCoordinate) {
        readFromJson(GPSCoordinate);
    }

    private long timestamp;
    private double latitude;
    private double longitude;

    private int accuracy = -1;
    private int type = -1;

    private String provider = "";

    private long duration = 0;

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
            latitude = json.optDouble(
                    StringDecoder.decode(
                            "",
                            ""), 0);
            longitude = json.optDouble(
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

    public double getLongitude() { return longitude; }

    public double getLatitude() { return latitude; }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLongitude(double longitude) { this.longitude = longitude; }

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

    public void setLatitude(double latitude) { this.latitude = latitude; }

}
