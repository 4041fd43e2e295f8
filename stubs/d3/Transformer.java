// Stand-in for the chart library (a fork of MPAndroidChart 2): turns chart values (x index, y
// value) into pixels of the chart view, in place.
package d3;

public class Transformer {
    private final d_2 chart;

    Transformer(d_2 chart) {
        this.chart = chart;
    }

    /** pointValuesToPixel */
    public void g(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = chart.indexToPixel(pts[i]);
            pts[i + 1] = chart.valueToPixel(pts[i + 1]);
        }
    }
}
