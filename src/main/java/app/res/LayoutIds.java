/*
 * Holds layout resource ids under numbered fields, with descriptive aliases for the first three.
 */
package app.res;

import com.dralavia.sevenminspro.R;

public final class LayoutIds {

    public static final int idFirst;
    public static final int idSecond;
    public static final int idThird;
    public static final int idFourth;

    public static final int bmiFragment;
    public static final int fragmentResult;
    public static final int heightWeightDialog;

    static {
        idFirst = R.layout.r_bmi_fragment;
        idSecond = R.layout.r_fragment_result;
        idThird = R.layout.r_height_weight_dialog;
        // idFourth is a fixed integer rather than an R reference, and it has no alias.
        idFourth = 2131493045;
        bmiFragment = idFirst;
        fragmentResult = idSecond;
        heightWeightDialog = idThird;
    }
}
