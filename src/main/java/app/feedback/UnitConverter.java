package app.feedback;

import android.util.Pair;

import java.math.BigDecimal;

public class UnitConverter {

    public static double convertWeight(double lb, int unit) {
        switch (unit) {
            case 0:
                return lb;
            case 1:
                return lb / LB_PER_KG;
            default:
                return 0D;
        }
    }

    public static double round(double value, int digit) {
        return Double.parseDouble(formatDecimal(digit, value));
    }

    public static String formatDecimal(int digit, double value) {
        return BigDecimal.valueOf(value).setScale(digit, BigDecimal.ROUND_HALF_UP).toString();
    }

    private static final double LB_PER_KG = 2.2046226218488;
    private static final double CM_PER_INCH = 2.54;
    /** The height unit that shows feet and inches; any other shows centimetres. */
    private static final int FEET_AND_INCHES = 3;

    /** A weight kept in pounds, in the shown unit (0 pounds, 1 kilograms). */
    public static double toWeightUnit(double lb, int unit) {
        return convertWeight(lb, unit);
    }

    /** A weight in the shown unit, in pounds as it is kept. */
    public static double fromWeightUnit(double value, int unit) {
        return unit == 0 ? value : value * LB_PER_KG;
    }

    /** A height kept in centimetres, in the shown unit (inches for feet and inches). */
    public static double toHeightUnit(double cm, int unit) {
        return unit == FEET_AND_INCHES ? cm / CM_PER_INCH : cm;
    }

    /** A height in the shown unit, in centimetres as it is kept. */
    public static double fromHeightUnit(double value, int unit) {
        return unit == FEET_AND_INCHES ? value * CM_PER_INCH : value;
    }

    /** Inches as whole feet and the inches left, to one decimal. */
    public static Pair<Integer, Double> toFeetAndInches(double inches) {
        int feet = (int) (inches / 12);
        double rest = BigDecimal.valueOf(inches - feet * 12).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (rest >= 12) {
            feet++;
            rest -= 12;
        }
        return new Pair<>(feet, rest);
    }
}
