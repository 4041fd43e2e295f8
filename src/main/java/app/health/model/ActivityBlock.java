/*
 * Holds one block of an exercise day and converts it to and from org.json objects. A block has an
 * index written under the key that falls back to "quality", start and end times, and a list of
 * TimeRange entries. Each JSON key comes from StringDecoder.decode and falls back to a plain name
 * through key. readFromJson and toJson use the same keys, so toJson's output can be read back by
 * the JSON constructor.
 */
package app.health.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.StringDecoder;

public class ActivityBlock {

    /** A hidden JSON key that came back empty falls back to the plain key given. */
    private static String key(String hidden, String field) {
        return hidden.isEmpty() ? field : hidden;
    }

    public ActivityBlock() {}

    public ActivityBlock (JSONObject activityBlock) {
        readFromJson(activityBlock);
    }

    /**
     * -1 marks an unset time, and toJson checks startTime against it.
     */
    public int exerciseIndex = 0;
    public long startTime = -1, endTime = -1;
    public ArrayList<TimeRange> ranges = new ArrayList<>();

    private void readFromJson(JSONObject json) {
        if (json != null && !json.equals("")) {
            // optInt and optLong fall back to 0 and -1 when a key is absent, but getJSONArray
            // throws when the ranges array is missing. The catch then keeps the values already
            // read, plus any ranges added before the failure.
            try {
                exerciseIndex = json.optInt(
                        key(StringDecoder.decode(
                                "",
                                ""), "quality"), 0);
                startTime = json.optLong(
                        key(StringDecoder.decode(
                                "",
                                ""), "startTime"), -1);
                endTime = json.optLong(
                        key(StringDecoder.decode(
                                "",
                                ""), "endTime"), -1);

                JSONArray linksJson = json.getJSONArray(
                        key(StringDecoder.decode(
                                "",
                                ""), "ranges"));
                // Each array element is parsed by the TimeRange JSON constructor and appended in
                // array order.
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

        // A block whose startTime is still -1 produces an empty JSONObject, leaving out its index,
        // endTime and ranges even if they were set.
        if (startTime != -1) {
            try {
                jsonObject.put(key(StringDecoder.decode(
                        "",
                        ""), "quality"), exerciseIndex);
                jsonObject.put(key(StringDecoder.decode(
                        "",
                        ""), "startTime"), startTime);
                jsonObject.put(key(StringDecoder.decode(
                        "",
                        ""), "endTime"), endTime);

                JSONArray linksJSON = new JSONArray();
                // Each range is written through TimeRange.toJson, so a range with startTime -1
                // appears in the array as an empty object.
                for (TimeRange range : ranges) {
                    linksJSON.put(range.toJson());
                }
                jsonObject.put(key(StringDecoder.decode(
                        "",
                        ""), "ranges"), linksJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

}
