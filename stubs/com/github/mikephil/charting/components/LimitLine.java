// Stand-in for the chart library (a fork of MPAndroidChart 2): a limit line, a horizontal line at
// one value of the y axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine {
    final float limit;
    int lineColor = Color.RED;
    float lineWidth = 1f;
    boolean dashed;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public void disableDashedLine() {
        dashed = false;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    /**
     * Kept as given; the library clamps it to 0.2-12 and converts dp to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLimit() {
        return limit;
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
