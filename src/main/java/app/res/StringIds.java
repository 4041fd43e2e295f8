/*
 * Holds the string resources of the result page under short names: unit labels, validation
 * messages, BMI labels and category names. It also holds three numeric fields that are set in the
 * static block below.
 */
package app.res;

import com.dralavia.sevenminspro.R;

/** The strings of the result page, the BMI part and the height and weight dialog, and the dialog style. */
public final class StringIds {
    /**
     * Unit labels for height in feet, inches and centimetres and for weight in kilograms and
     * pounds.
     */
    public static final int feetUnit = R.string.r_feet_unit;
    public static final int inchUnit = R.string.r_inch_unit;
    public static final int cmUnit = R.string.r_cm_unit;
    public static final int kgUnit = R.string.r_kg_unit;
    public static final int lbUnit = R.string.r_lb_unit;
    public static final int invalidHeight = R.string.r_invalid_height;
    public static final int invalidWeight = R.string.r_invalid_weight;
    public static final int actionWithCalories = R.string.r_action_with_calories;
    public static final int actionWithoutCalories = R.string.r_action_without_calories;
    public static final int missingCaloriesLink = R.string.r_missing_calories_link;
    public static final int unitPlural = R.string.r_unit_plural;
    public static final int unitSingular = R.string.r_unit_singular;
    public static final int bmiTitle = R.string.r_bmi_title;
    public static final int bmiCollapsedTitle = R.string.r_bmi_collapsed_title;
    public static final int enterHeightPrompt = R.string.r_enter_height_prompt;
    public static final int unitKg = R.string.r_unit_kg;
    public static final int unitLb = R.string.r_unit_lb;
    /**
     * BMI category labels, listed from the lowest band to the highest.
     */
    public static final int verySeverelyUnderweight = R.string.r_very_severely_underweight;
    public static final int severelyUnderweight = R.string.r_severely_underweight;
    public static final int underweight = R.string.r_underweight;
    public static final int normal = R.string.r_normal;
    public static final int overweight = R.string.r_overweight;
    public static final int obeseClass1 = R.string.r_obese_class1;
    public static final int obeseClass2 = R.string.r_obese_class2;
    public static final int obeseClass3 = R.string.r_obese_class3;

    /**
     * These are assigned in the static block, not where they are declared, so they are not
     * compile-time constants. Other classes read them when StringIds initialises rather than
     * inlining the numbers.
     */
    public static final int idFirst;
    public static final int idSecond;

    public static final int dialogStyle;

    static {
        idFirst = 2131886816;
        idSecond = 2131886817;
        // Set after idFirst within the same block, so dialogStyle always holds exactly idFirst's
        // value.
        dialogStyle = idFirst;
    }
}
