/*
 * Holds four color resource ids from R, each under two names: a numbered field from idFirst to
 * idFourth and a descriptive alias copied from it.
 */
package app.res;

import com.dralavia.sevenminspro.R;

public final class ColorIds {

    public static final int idFirst;
    public static final int idSecond;
    public static final int idThird;
    public static final int idFourth;

    public static final int unitSelectedBackground;
    public static final int unitSelectedText;
    public static final int unitText;
    public static final int unitUnselectedBackground;

    static {
        idFirst = R.color.r_unit_selected_background;
        idSecond = R.color.r_unit_selected_text;
        idThird = R.color.r_unit_text;
        idFourth = R.color.r_unit_unselected_background;
        // The aliases are assigned after the numbered fields, so each pair holds the same id,
        // fixed once when the class loads.
        unitSelectedBackground = idFirst;
        unitSelectedText = idSecond;
        unitText = idThird;
        unitUnselectedBackground = idFourth;
    }
}
