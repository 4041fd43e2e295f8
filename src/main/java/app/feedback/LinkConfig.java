/*
 * Keeps one lazily made, shared instance. openLink looks up the exercise's name in the workout's
 * texts from TextPicker and hands a search address built from it to whatever app handles view
 * intents.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens the video of an exercise: a video search for its name. */
public class LinkConfig {
    private static final String VIDEO_SEARCH = "https://www.youtube.com/results?search_query=";

    private static LinkConfig instance;

    public static synchronized LinkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LinkConfig();
        }
        return instance;
    }

    /** exerciseIndex: the exercise's place in its workout; workoutType: the workout. */
    public void openLink(Activity activity, int exerciseIndex, int workoutType) {
        String[] names = TextPicker.getTexts(activity, workoutType);
        // An index outside the names, or an empty name, opens nothing.
        if (exerciseIndex < 0 || exerciseIndex >= names.length || TextUtils.isEmpty(names[exerciseIndex])) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(VIDEO_SEARCH + Uri.encode(names[exerciseIndex])));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
