package app.health.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.StringDecoder;

public class TimeRange {

    public TimeRange() {}

    public TimeRange (JSONObject timeRange) {
        readFromJson(timeRange);
    }

    public long startTime = -1, endTime = -1;

    private void readFromJson(JSONObject json) {
        if (json != null && !json.equals("")) {

            startTime = json.optLong(
                    StringDecoder.decode(
                        "",
                        ""), -1);
            endTime = json.optLong(
                    StringDecoder.decode(
                        "",
                        ""), -1);
        }
    }

    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();

        if (startTime != -1) {
            try {
                jsonObject.put(StringDecoder.decode(
                        "",
                        ""), startTime);
                jsonObject.put(StringDecoder.decode(
                        "",
                        ""), endTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

}
