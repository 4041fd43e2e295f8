/*
 * One selector drawable constant for list items on the plan screens.
 */
package core;

import com.dralavia.sevenminspro.R;

/** Drawables of the 30-day plan screens. */
public class Drawables {
    public static final int itemSelector = R.drawable.td_item_selector;
}
