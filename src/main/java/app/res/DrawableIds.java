/*
 * Holds three drawable resource ids from R, each under a numbered field and a descriptive alias.
 */
package app.res;

import com.dralavia.sevenminspro.R;

public final class DrawableIds {

    public static final int idFirst;
    public static final int idSecond;
    public static final int idThird;

    public static final int dialogBackground;
    public static final int unitNormalBg;
    public static final int unitSelectedBg;

    static {
        idFirst = R.drawable.r_dialog_background;
        idSecond = R.drawable.r_unit_normal_bg;
        idThird = R.drawable.r_unit_selected_bg;
        // Each alias copies the numbered field already set above, so both names yield the same id.
        dialogBackground = idFirst;
        unitNormalBg = idSecond;
        unitSelectedBg = idThird;
    }
}
