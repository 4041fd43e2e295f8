/*
 * The fields are mutable statics, so any code may change them at run time. The arrays are read by
 * index, so levelNames and levelImages each carry one entry per level, two here.
 */
package config;

import com.dralavia.sevenminspro.R;

/**
 * Settings of the 30-day plan. categoryNames and levelNames name each category's and level's
 * stored progress (app.util.DayProgressUtils.lastDayKey) and follow the order of the categories
 * and levels in core.ExerciseDatabase.DATA_FILE.
 */
public class AppConfig {
    /** Whether every day opens, rather than only the days up to the next one to do. */
    public static boolean unlockAll = false;
    /** Level images, one per level. */
    public static int[] levelImages = {R.drawable.td_level_1, R.drawable.td_level_2};
    /**
     * One category, so the catalogue's first category maps to "full_body".
     */
    public static String[] categoryNames = {"full_body"};
    /**
     * Index 0 names the first level and index 1 the second, in catalogue order.
     */
    public static String[] levelNames = {"beginner", "advanced"};
}
