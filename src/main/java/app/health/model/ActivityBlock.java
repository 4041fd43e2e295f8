package app.health.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.StringDecoder;

public class ActivityBlock {

    public ActivityBlock() {}

    public ActivityBlock (JSONObject activityBlock) {
        readFromJson(activityBlock);
    }

    public int quality = 0;
    public long startTime = -1, endTime = -1;
    public ArrayList<TimeRange> ranges = new ArrayList<>();

    private void readFromJson(JSONObject json) {
        if (json != null && !json.equals("")) {
            try {
                quality = json.optInt(
                        StringDecoder.decode(
                                "",
                                ""), 0);
                startTime = json.optLong(
                        StringDecoder.decode(
                                "",
                                ""), -1);
                endTime = json.optLong(
                        StringDecoder.decode(
                                "",
                                ""), -1);

                JSONArray linksJson = json.getJSONArray(
                        StringDecoder.decode(
                                "",
                                ""));
                for (int i = 0; i < linksJson.length(); i++) {
                    TimeRange range = new TimeRange(linksJson.getJSONObject(i));
                    ranges.add(range);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();

        if (startTime != -1) {
            try {
                jsonObject.put(StringDecoder.decode(
                        "",
                        ""), quality);
                jsonObject.put(StringDecoder.decode(
                        "",
                        ""), startTime);
                jsonObject.put(StringDecoder.decode(
                        "",
                        ""), endTime);

                JSONArray linksJSON = new JSONArray();
                for (TimeRange range : ranges) {
                    linksJSON.put(range.toJson());
                }
                jsonObject.put(StringDecoder.decode(
                        "",
                        ""), linksJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

}
