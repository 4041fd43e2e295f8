// Stand-in for the chart library (a fork of MPAndroidChart 2): the chart's view port.
// a(pts, view) centres the view on the pixel point pts[0].
package d3;

import android.view.View;

public class ViewPortHandler {
    private final d_2 chart;

    ViewPortHandler(d_2 chart) {
        this.chart = chart;
    }

    /** centerViewPort */
    public void a(float[] pts, View view) {
        float index = chart.pixelToIndex(pts[0]);
        chart.moveTo(index - chart.visibleRange / 2f);
    }
}
