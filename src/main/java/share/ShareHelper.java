/*
 * Builds a plain-text ACTION_SEND intent carrying the subject and text from Options, wraps it in a
 * system chooser when asked, and starts it. When nothing can handle the intent, the exception is
 * printed and the call ends quietly with no share.
 */
package share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Shares a text through the apps that accept plain text.
 */
public class ShareHelper {

    /** What is shared: the subject, the text, and whether the user picks the app from a chooser. */
    public static class Options {
        public String title;
        public String text;
        public boolean useChooser;
    }

    public static void share(Activity activity, Options options) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, options.title);
        intent.putExtra(Intent.EXTRA_TEXT, options.text);
        if (options.useChooser) {
            // The chooser replaces the intent and wraps the original, and options.title doubles as
            // the chooser's heading.
            intent = Intent.createChooser(intent, options.title);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
