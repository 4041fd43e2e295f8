/*
 * Decides on each call whether to show the rating dialog, from a launch counter in preferences and
 * the cache flag startedFromLauncher. At counts 4 and 9 the dialog shows whatever the flag;
 * otherwise the counter advances only while the flag is set and the count is at most 10. Every
 * path that advances the counter clears the flag; e.g. count 4 shows the dialog and stores 5.
 */
package app.feedback;

import android.app.Activity;

import app.base.StringDecoder;
import app.cachedb.CacheManager;
import app.cachedb.PreferenceStore;
import app.rate.RateManager;
import listener.RatingListener;

public class RatingPrompter {
    public void showPrompt(Activity activity, final RatingListener listener) {
        int count = PreferenceStore.getInt(activity, StringDecoder.decode("", ""), 0);
        if (count == 4 || count == 9) {
            try {
                new RateManager(StringDecoder.decode("", "")).show(activity, listener);
            } catch (Exception e) {
                e.printStackTrace();
                // Retried once with a new RateManager; a second exception propagates to the
                // caller.
                new RateManager(StringDecoder.decode("", "")).show(activity, listener);
            }
            count += 1;
            PreferenceStore.putInt(activity, StringDecoder.decode("", ""), count);
            CacheManager.getInstance(activity).startedFromLauncher = false;
            return;
        }
        if (count > 10 || !CacheManager.getInstance(activity).startedFromLauncher) {
            return;
        }

        count += 1;
        PreferenceStore.putInt(activity, StringDecoder.decode("", ""), count);
        CacheManager.getInstance(activity).startedFromLauncher = false;
    }
}
