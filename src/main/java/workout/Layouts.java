/*
 * Aliases of the exercise list's fragment and row layout resources.
 */
package workout;

import com.dralavia.sevenminspro.R;

/** Layouts of the exercise list (ui.exercise.ActionListFragment). */
public class Layouts {
    public static final int fragmentActionList = R.layout.td_fragment_action_list;
    public static final int itemActionList = R.layout.td_item_action_list;
}
