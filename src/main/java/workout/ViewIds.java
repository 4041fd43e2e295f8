/*
 * Aliases of the view ids the exercise list fragment and its rows look up.
 */
package workout;

import com.dralavia.sevenminspro.R;

/** View ids of the exercise list (ui.exercise.ActionListFragment). */
public class ViewIds {
    public static final int listView = R.id.listView;
    public static final int emptyView = R.id.emptyView;
    public static final int actionImage = R.id.actionImage;
    public static final int actionName = R.id.actionName;
}
