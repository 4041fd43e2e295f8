/*
 * Aliases for five string resources of the 30-day action screens. Each field copies the R.string
 * id named with the td_ prefix.
 */
package core;

import com.dralavia.sevenminspro.R;

/** Strings of the 30-day action screens. */
public class StringIds {
    public static final int boundary_reached = R.string.td_boundary_reached;
    public static final int empty_list_status = R.string.td_empty_list_status;
    public static final int list_status = R.string.td_list_status;
    public static final int next = R.string.td_next;
    public static final int done = R.string.td_done;
}
