/*
 * Start and end times of one interval, read from and written to org.json under keys from
 * StringDecoder.decode that fall back to "startTime" and "endTime". ActivityBlock stores lists of
 * these, and DailyRecord.getDuration subtracts each one's length.
 */
package app.health.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.StringDecoder;

public class TimeRange {

    /** A hidden JSON key that came back empty falls back to the name of the field it holds. */
    private static String key(String hidden, String field) {
        return hidden.isEmpty() ? field : hidden;
    }

    public TimeRange() {}

    public TimeRange (JSONObject timeRange) {
        readFromJson(timeRange);
    }

    /**
     * -1 marks an unset time, both here and as the read fallback when a key is missing.
     */
    public long startTime = -1, endTime = -1;

    private void readFromJson(JSONObject json) {
        // Both reads use optLong, so missing or unparseable values give -1 instead of throwing.
        if (json != null && !json.equals("")) {

            startTime = json.optLong(
                    key(StringDecoder.decode(
                        "",
                        ""), "startTime"), -1);
            endTime = json.optLong(
                    key(StringDecoder.decode(
                        "",
                        ""), "endTime"), -1);
        }
    }

    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();

        // A range with startTime -1 serialises as an empty object even if endTime is set, and
        // reading that object back gives -1 for both times.
        if (startTime != -1) {
            try {
                jsonObject.put(key(StringDecoder.decode(
                        "",
                        ""), "startTime"), startTime);
                jsonObject.put(key(StringDecoder.decode(
                        "",
                        ""), "endTime"), endTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

}
