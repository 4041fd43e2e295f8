/*
 * Aliases for the string resources of the 30-day plan screens. Each field copies one R.string id,
 * so code can use a short name.
 */
package core;

import com.dralavia.sevenminspro.R;

/** Strings of the 30-day plan screens. */
public class Strings {
    /**
     * The field names and the resource names can differ, e.g. negativeButton holds td_no and
     * positiveButton holds td_yes, so look up the resource name before editing its text.
     */
    public static final int dayLocked = R.string.td_day_locked;
    public static final int daysLeftPlural = R.string.td_days_left_plural;
    public static final int daysLeftSingular = R.string.td_days_left_singular;
    public static final int dialogTitle = R.string.td_dialog_title;
    public static final int levelCompleteMessage = R.string.td_level_complete_message;
    public static final int levelTip1 = R.string.td_level_tip_1;
    public static final int levelTip2 = R.string.td_level_tip_2;
    public static final int levelTip3 = R.string.td_level_tip_3;
    public static final int negativeButton = R.string.td_no;
    public static final int positiveButton = R.string.td_yes;
    public static final int restartMessage = R.string.td_restart_message;
    public static final int tipButton = R.string.td_tip_button;
}
