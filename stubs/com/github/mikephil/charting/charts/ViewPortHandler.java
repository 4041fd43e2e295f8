// Stand-in for the chart library (a fork of MPAndroidChart 2): the chart's view port.
// centerViewPort(pts, view) centres the view on the pixel point pts[0].
package com.github.mikephil.charting.charts;

import android.view.View;

public class ViewPortHandler {
    private final CombinedChart chart;

    ViewPortHandler(CombinedChart chart) {
        this.chart = chart;
    }

    /**
     * Unlike the library, pts[1] and view are ignored.
     */
    public void centerViewPort(float[] pts, View view) {
        float index = chart.pixelToIndex(pts[0]);
        chart.moveTo(index - chart.visibleRange / 2f);
    }
}
