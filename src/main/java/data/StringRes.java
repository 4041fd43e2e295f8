package data;

import com.dralavia.sevenminspro.R;

/** Strings of app.util.DayProgressUtils: the day label, and its Ukrainian forms (one string here). */
public class StringRes {
    public static final int levelTitle = R.string.td_day_label;
    public static final int levelTitleUk = R.string.td_day_label;
    public static final int levelTitleUkFew = R.string.td_day_label;
}
