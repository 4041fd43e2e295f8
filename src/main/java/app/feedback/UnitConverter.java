package app.feedback;

import java.math.BigDecimal;

public class UnitConverter {

    public static double convertWeight(double kg, int unit) {
        switch (unit) {
            case 0:
                return kg;
            case 1:
                double kgToLbRate = 2.2046226218488;
                return kg / kgToLbRate;
            default:
                return 0D;
        }
    }

    public static String formatDecimal(int digit, double value) {
        BigDecimal decimal = new BigDecimal(value);
        return decimal.setScale(digit, BigDecimal.ROUND_HALF_UP).toString();
    }
}
