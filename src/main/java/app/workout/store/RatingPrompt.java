/*
 * Reports whether the JSON config string from the inherited getJsonConfig has a show_rate field
 * equal to 1.
 */
package app.workout.store;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import app.prefs.SettingsPrefs;

public class RatingPrompt extends SettingsPrefs {
    public static boolean isRatingEnabled(Context context) {
        String jsonData = getJsonConfig(context);
        Log.e("--ext data==", jsonData);
        // An empty config, a missing field or a parse failure all give false.
        if (!jsonData.equals("")) {
            try {
                JSONObject json = new JSONObject(jsonData);
                if (json.has("show_rate") && json.getInt("show_rate") == 1) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }
}
