package app.util;

/**
 * Converts stored pound values for display.
 */
public class UnitConverter {
    // unit 0 keeps pounds, unit 1 converts pounds to kilograms, any other unit gives 0
    public static double convertWeight(double weightLb, int unit) {
        switch (unit) {
            case 0:
                return weightLb;
            case 1:
                // 220.46 lb gives about 100 kg.
                return weightLb / 2.2046226218488;
            default:
                return 0;
        }
    }
}
