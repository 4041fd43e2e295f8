/*
 * Aliases without the td_ prefix for the two menu resources of the 30-day plan screens.
 */
package core;

import com.dralavia.sevenminspro.R;

/** Menus of the 30-day plan screens. */
public class Menus {
    public static final int menuDay = R.menu.td_menu_day;
    public static final int menuLevel = R.menu.td_menu_level;
}
