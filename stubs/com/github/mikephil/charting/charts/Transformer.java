// Stand-in for the chart library (a fork of MPAndroidChart 2): turns chart values (x index, y
// value) into pixels of the chart view, in place.
package com.github.mikephil.charting.charts;

public class Transformer {
    private final CombinedChart chart;

    Transformer(CombinedChart chart) {
        this.chart = chart;
    }

    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = chart.indexToPixel(pts[i]);
            pts[i + 1] = chart.valueToPixel(pts[i + 1]);
        }
    }
}
