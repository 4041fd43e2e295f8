/*
 * Static helpers for the screens, with no shared state. They give locale date and time text for
 * epoch milliseconds, the backup row caption and null-safe TextView text. They also restore backup
 * JSON into preferences and check the audio mode. replaceLocalFile writes each backup field
 * through Prefs under its own key.
 */
package app.feedback;

import android.content.Context;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DayProgressUtils;
import app.util.Prefs;

import java.text.DateFormat;
import java.util.Date;

/**
 * Text forms of times for the screens.
 */
public class FormatUtils {
    /** The date of a time, in the user's locale. */
    public static String formatDate(Context context, long time) {
        // DateFormat reads the default locale on each call, so a locale change shows on the next
        // call.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(time));
    }

    /** The date and time of a time, in the user's locale. */
    public static String formatTime(Context context, long time) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(time));
    }

    /** The caption of the Drive backup row: when the data was last backed up ("" if never). */
    public static String getBackupCaption(Context context) {
        long time = app.cachedb.PreferenceStore.getLastBackupTime(context);
        return time == 0 ? "" : formatTime(context, time);
    }

    public static void setText(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }

    /**
     * Restores a backup made by DayProgressUtils.buildBackupJson (the cloud copy): the plans' last
     * days, the last category and level, the weights and the weight unit.
     */
    public static void replaceLocalFile(Context context, String json) {
        try {
            JSONObject backup = new JSONObject(json);
            JSONArray dayList = backup.optJSONArray("dayList");
            // dayList holds one array per plan, each with one object per level; a backup without
            // dayList skips the loop and leaves the stored days as they were.
            for (int i = 0; dayList != null && i < dayList.length(); i++) {
                JSONArray levels = dayList.getJSONArray(i);
                for (int j = 0; j < levels.length(); j++) {
                    // Each object's day goes to the key for plan i and level j, and an object with
                    // no day stores -1; e.g. [[{day:4},{}]] writes 4 for plan 0 level 0 and -1 for
                    // plan 0 level 1.
                    Prefs.putInt(context, DayProgressUtils.lastDayKey(i, j), levels.getJSONObject(j).optInt("day", -1));
                }
            }
            Prefs.putInt(context, "tag_category_last_pos", backup.optInt("categoryPos", -1));
            Prefs.putInt(context, "tag_level_last_pos", backup.optInt("levelPos", -1));
            // The weights are stored as the array's JSON text; a backup without them overwrites
            // the local weights with an empty array text.
            Prefs.putString(context, "data_weight", backup.optJSONArray("weight") == null ? "[]"
                    : backup.getJSONArray("weight").toString());
            Prefs.putInt(context, "weight_unit", backup.optInt("weightunit", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Whether a call holds the audio (the workout screen pauses when it leaves for a call). */
    public static boolean isInCall(Context context) {
        android.media.AudioManager audio =
                (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audio == null ? android.media.AudioManager.MODE_NORMAL : audio.getMode();
        return mode == android.media.AudioManager.MODE_IN_CALL
                || mode == android.media.AudioManager.MODE_IN_COMMUNICATION;
    }
}
