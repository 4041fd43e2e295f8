package app.feedback;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/**
 * Text forms of times for the screens.
 */
public class FormatUtils {
    /** The date of a time, in the user's locale. */
    public static String formatDate(Context context, long time) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(time));
    }

    /** The date and time of a time, in the user's locale. */
    public static String formatTime(Context context, long time) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(time));
    }
}
