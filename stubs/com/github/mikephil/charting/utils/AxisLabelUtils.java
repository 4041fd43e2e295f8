// Stand-in for the chart library (a fork of MPAndroidChart 2): axis label helper. getLabelValues:
// the label values from min to max in the given number of steps; getLabelTexts: those values as
// text.
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

public class AxisLabelUtils {
    public static double[] getLabelValues(double min, double max, int steps) {
        if (steps < 1 || max < min) {
            return new double[0];
        }
        double[] values = new double[steps + 1];
        for (int i = 0; i <= steps; i++) {
            values[i] = min + (max - min) * i / steps;
        }
        return values;
    }

    public static List<String> getLabelTexts(double[] values) {
        List<String> labels = new ArrayList<>();
        for (double v : values) {
            labels.add(v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v));
        }
        return labels;
    }
}
