/*
 * All three fields hold the very same R.string id, so picking dayLabel, dayLabelUk or
 * dayLabelUkFew yields identical text.
 */
package data;

import com.dralavia.sevenminspro.R;

/** Strings of app.util.DayProgressUtils: the day label, and its Ukrainian forms (one string here). */
public class StringRes {
    public static final int dayLabel = R.string.td_day_label;
    public static final int dayLabelUk = R.string.td_day_label;
    public static final int dayLabelUkFew = R.string.td_day_label;
}
