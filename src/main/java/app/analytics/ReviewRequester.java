/*
 * Builds a market link from this package's name and hands it to whatever app can open it.
 */
package app.analytics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user for a store review. The in-app review service can't be had here, so the app's
 * page in the store app is opened instead.
 */
public class ReviewRequester {
    public static void requestReview(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        // Starting an activity from a context that isn't an activity needs a new task, and callers
        // may pass any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // When no installed app can open market links, the exception is printed and nothing is
            // shown to the user.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
