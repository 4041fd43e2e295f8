/*
 * Turns a JSON array of session objects into DailyRecord items at construction, and toJson writes
 * them back as an array text in list order. id, version and date are stored as passed in, and
 * getDay returns date.
 */
package app.health.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** One day of workout history: the rounds done that day, kept as one row of RecordStore. */
public class DayRecord {
    public int id;
    public int version;
    public long date;
    public ArrayList<DailyRecord> records = new ArrayList<>();

    public DayRecord(Context context, int id, int version, long date, JSONArray sessions) {
        this.id = id;
        this.version = version;
        this.date = date;
        // A null array gives an empty list; an entry that fails to parse is skipped and the rest
        // still load.
        if (sessions != null) {
            for (int i = 0; i < sessions.length(); i++) {
                try {
                    records.add(new DailyRecord(sessions.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public long getDay() {
        return date;
    }

    /** The day's rounds as a JSON array text. */
    public String toJson() {
        JSONArray array = new JSONArray();
        for (DailyRecord record : records) {
            array.put(record.toJson());
        }
        return array.toString();
    }
}
