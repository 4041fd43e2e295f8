/*
 * Constant aliases for the layout resources of the 30-day action screens. Each value is the
 * R.layout id of the same name with the td_ prefix dropped, so callers need not spell the prefix.
 */
package core;

import com.dralavia.sevenminspro.R;

/** Layouts of the 30-day action screens. */
public class LayoutIds {
    public static final int activity_action_intro = R.layout.td_activity_action_intro;
    public static final int activity_action_preview = R.layout.td_activity_action_preview;
    public static final int activity_all_exercise = R.layout.td_activity_all_exercise;
    public static final int item_action_intro = R.layout.td_item_action_intro;
    public static final int activity_do_actions = R.layout.td_activity_do_actions;
    public static final int item_exercise = R.layout.td_item_exercise;
}
