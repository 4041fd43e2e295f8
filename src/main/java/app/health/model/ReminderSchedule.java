/*
 * Holds a reminder's start hour and minute, an enabled flag and seven per-day flags. It converts
 * them to and from org.json under keys from StringDecoder.decode. readFromJson is public, so it
 * can reload an existing instance. toJson writes all four entries, including the full
 * seven-element days array.
 */
package app.health.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.StringDecoder;

public class ReminderSchedule {

    public ReminderSchedule() {}

    public ReminderSchedule (JSONObject reminderSchedule) {
        readFromJson(reminderSchedule);
    }

    /**
     * -1 marks a time that has not been set, but readFromJson replaces it with optInt's 0 when the
     * key is absent.
     */
    public int startHour = -1, startMinute = -1;
    public boolean enabled = false;
    /**
     * Fixed at seven entries, which readFromJson fills by array index.
     */
    public boolean[] days = new boolean[7];

    public void readFromJson(JSONObject json) {
        if (json != null){
            startHour = json.optInt(StringDecoder.decode(
                    "",
                    ""));
            startMinute = json.optInt(StringDecoder.decode(
                    "",
                    ""));
            enabled = json.optBoolean(StringDecoder.decode(
                    "",
                    ""));
            JSONArray daysJson = json.optJSONArray(StringDecoder.decode(
                    "",
                    ""));
            if (daysJson != null) {
                try {
                    // The JSON array must hold at most seven entries. A shorter array leaves the
                    // remaining days at their previous values. A non-boolean element ends the loop
                    // through the JSONException catch, keeping the entries set before it.
                    for (int i = 0; i < daysJson.length(); i++)
                        days[i] = daysJson.getBoolean(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(
                    "",
                    ""), startHour);
            json.put(StringDecoder.decode(
                    "",
                    ""), startMinute);
            json.put(StringDecoder.decode(
                    "",
                    ""), enabled);

            JSONArray daysJson = new JSONArray();
            for (boolean b: days)
                daysJson.put(b);

            json.put(StringDecoder.decode(
                    "",
                    ""), daysJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
