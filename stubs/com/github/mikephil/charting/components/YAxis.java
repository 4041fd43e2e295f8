// Stand-in for the chart library (a fork of MPAndroidChart 2): a y axis with its range, label
// count and value formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    float max = 100f;
    float min = 0f;
    boolean drawTopLabel = true;
    int labelCount = 6;
    YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    boolean startAtZero = true;
    ValueFormatter formatter;

    public void setAxisMaxValue(float max) {
        this.max = max;
    }

    public void setAxisMinValue(float min) {
        this.min = min;
    }

    public void setDrawTopYLabelEntry(boolean draw) {
        drawTopLabel = draw;
    }

    /**
     * Stored as given; the library clamps it to 2-25.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Unset, this stays 100; the library computes it from the data.
     */
    public float getAxisMaximum() {
        return max;
    }

    public float getAxisMinimum() {
        return min;
    }

    public String format(float value) {
        return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
    }

    public int getLabelCount() {
        return labelCount;
    }
}
