// Stand-in for the chart library (a fork of MPAndroidChart 2): axis label helper. b: the label
// values from min to max in the given number of steps; c: those values as text.
package k3;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public static double[] b(double min, double max, int steps) {
        if (steps < 1 || max < min) {
            return new double[0];
        }
        double[] values = new double[steps + 1];
        for (int i = 0; i <= steps; i++) {
            values[i] = min + (max - min) * i / steps;
        }
        return values;
    }

    public static List<String> c(double[] values) {
        List<String> labels = new ArrayList<>();
        for (double v : values) {
            labels.add(v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v));
        }
        return labels;
    }
}
