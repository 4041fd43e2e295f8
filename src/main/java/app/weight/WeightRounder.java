/*
 * Rounds half up to two decimals by going through BigDecimal, then returns a double. For example,
 * 70.457 gives 70.46.
 */
package app.weight;

import java.math.BigDecimal;

/** Rounds a weight to the two decimals the weight chart shows. */
public class WeightRounder {

    public static double round(double weight) {
        return new BigDecimal(weight).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
