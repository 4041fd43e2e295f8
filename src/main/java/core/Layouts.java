/*
 * Aliases without the td_ prefix for the layout resources of the 30-day plan screens. Each field
 * copies one R.layout id, and the Rtl fields point to layout files of their own.
 */
package core;

import com.dralavia.sevenminspro.R;

/** Layouts of the 30-day plan screens. */
public class Layouts {
    public static final int activityDay = R.layout.td_activity_day;
    public static final int activityLevel = R.layout.td_activity_level;
    public static final int activityExerciseList = R.layout.td_activity_exercise_list;
    public static final int itemDay = R.layout.td_item_day;
    public static final int itemLevel = R.layout.td_item_level;
    /**
     * itemLevelRtl and dialogLevelTipRtl are separate layout files, not mirrored forms of their
     * twins, so a change to one layout must be repeated in its Rtl twin.
     */
    public static final int itemLevelRtl = R.layout.td_item_level_rtl;
    public static final int dialogLevelTip = R.layout.td_dialog_level_tip;
    public static final int dialogLevelTipRtl = R.layout.td_dialog_level_tip_rtl;
}
