/*
 * Holds one day's record and converts it to and from org.json. A record has a version, start and
 * end times, a list of integer ids, a list of ActivityBlock sessions, a goal, a note and a
 * calories figure. Nested sessions are parsed and written through ActivityBlock, which in turn
 * uses TimeRange, and getDuration combines the day's span with the ranges of every session. Keys
 * come from StringDecoder.decode with plain-name fallbacks through key; the last three are cached
 * in static fields.
 */
package app.health.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.feedback.DefaultText;
import app.base.StringDecoder;

public class DailyRecord {

    /** A hidden JSON key that came back empty falls back to the plain key given. */
    private static String key(String hidden, String field) {
        return hidden.isEmpty() ? field : hidden;
    }

    public DailyRecord() {}

    public DailyRecord (JSONObject dayEvent) { readFromJson (dayEvent); }

    public int version = 0;
    public long startTime = -1, endTime = -1;
    public ArrayList<Integer> ids = new ArrayList<>();
    public ArrayList<ActivityBlock> sessions = new ArrayList<>();

    /**
     * -1 marks the goal as unset, and readFromJson also gives -1 when the key is missing.
     */
    public int goal = -1;
    public String note = "";
    public double calories = 0.0;

    /**
     * These three keys are computed once when the class loads; the others are decoded again on
     * each read and write. The calories value is stored under a key whose fallback name is
     * "ratio".
     */
    private static final String goalKey = key(StringDecoder.decode(
            "",
            ""), "goal");
    private static final String noteKey = key(StringDecoder.decode(
            "",
            ""), "note");
    private static final String caloriesKey = key(StringDecoder.decode(
            "",
            ""), "ratio");

    private void readFromJson(JSONObject json) {
        if (json != null && !json.equals("")) {
            try {
                version = json.optInt(
                        key(StringDecoder.decode(
                        "",
                        ""), "version"), 0);
                startTime = json.optLong(
                        key(StringDecoder.decode(
                        "",
                        ""), "startTime"), -1);
                endTime = json.optLong(
                        key(StringDecoder.decode(
                        "",
                        ""), "endTime"), -1);

                // getJSONArray throws when ids or sessions is missing. The catch then skips the
                // goal, note and calories lines below, so those fields keep their initial values
                // (-1, empty string, 0.0) rather than the opt fallbacks.
                JSONArray idsJSON = json.getJSONArray(
                        key(StringDecoder.decode(
                        "",
                        ""), "ids"));
                for (int i = 0; i < idsJSON.length(); i++) {
                    ids.add(idsJSON.getInt(i));
                }

                JSONArray linksJson = json.getJSONArray(
                        key(StringDecoder.decode(
                        "",
                        ""), "sessions"));
                for (int i = 0; i < linksJson.length(); i++) {
                    ActivityBlock link = new ActivityBlock(linksJson.getJSONObject(i));
                    sessions.add(link);
                }

                goal = json.optInt(goalKey, -1);
                // A missing note becomes DefaultText.value() here, not an empty string.
                note = json.optString(noteKey, DefaultText.value());
                calories = json.optDouble(caloriesKey, 0.0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This field is overwritten on each getDuration call.
     */
    private long duration;
    /**
     * Returns the day's span minus the length of every range in every session. For example, a day
     * from 0 to 10000 with one session holding ranges 1000–3000 and 5000–6000 gives 10000 − 2000 −
     * 1000 = 7000. Times still at -1 are subtracted as they are.
     */
    public long getDuration(){
        duration = endTime - startTime;
        for (int i = 0; i < sessions.size(); i++) {
            ActivityBlock event = sessions.get(i);
            for (int j = 0; j < event.ranges.size(); j++) {
                TimeRange timeRange = event.ranges.get(j);
                duration -= (timeRange.endTime - timeRange.startTime);
            }
        }
        return duration;
    }

    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();

        // Nothing is written while startTime is -1, so an unset record serialises as an empty
        // object.
        if (startTime != -1) {
            try {
                jsonObject.put(key(StringDecoder.decode(
                        "",
                        ""), "version"), version);
                jsonObject.put(key(StringDecoder.decode(
                        "",
                        ""), "startTime"), startTime);
                jsonObject.put(key(StringDecoder.decode(
                        "",
                        ""), "endTime"), endTime);

                JSONArray idsJSON = new JSONArray();
                for (Integer id : ids) {
                    idsJSON.put(id);
                }
                jsonObject.put(key(StringDecoder.decode(
                        "",
                        ""), "ids"), idsJSON);

                JSONArray linksJSON = new JSONArray();
                for (ActivityBlock link : sessions) {
                    linksJSON.put(link.toJson());
                }
                jsonObject.put(key(StringDecoder.decode(
                        "",
                        ""), "sessions"), linksJSON);

                jsonObject.put(goalKey, goal);
                // A null or empty note is replaced in the field itself with DefaultText.value()
                // before it is written, so calling toJson changes the object's state.
                if (TextUtils.isEmpty(note))
                    note = DefaultText.value();
                jsonObject.put(noteKey, note);
                jsonObject.put(caloriesKey, calories);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }
}
