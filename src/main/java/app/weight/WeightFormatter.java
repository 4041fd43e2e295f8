/*
 * Parses the text as a BigDecimal, rounds half up to two places and strips trailing zeros. For
 * example, "72.456" gives "72.46" and "70.00" gives "70", because toPlainString avoids the 7E+1
 * form.
 */
package app.weight;

import java.math.BigDecimal;

/** Formats a weight for the weight field: at most two decimals, no trailing zeros. */
public class WeightFormatter {

    public static String format(String weight) {
        try {
            BigDecimal value = new BigDecimal(weight).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
            return value.toPlainString();
        } catch (NumberFormatException e) {
            // Text that is not a number is returned unchanged.
            return weight;
        }
    }
}
