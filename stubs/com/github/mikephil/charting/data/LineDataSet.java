// Stand-in for the chart library (a fork of MPAndroidChart 2): a line data set, its points and how
// they are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LineDataSet {
    final List<Entry> entries;
    String label;
    Locale locale = Locale.getDefault();
    int color = Color.BLUE;
    float lineWidth = 1f;
    int circleColor = Color.BLUE;
    int circleHoleColor = Color.WHITE;
    float circleSize = 3f;
    boolean drawCircleHole = true;
    boolean drawCircles = true;
    boolean drawValues = true;
    float valueTextSize = 10f;
    int valueTextColor = Color.BLACK;
    boolean drawHighlight = true;
    boolean drawHorizontalHighlight = true;
    int highlightColor = Color.GRAY;
    YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    ValueFormatter formatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<Entry>();
        this.label = label;
    }

    /** The number locale. */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Kept as given; the library clamps it to 0.2-10 and converts dp to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleColorHole(int color) {
        circleHoleColor = color;
    }

    /**
     * Kept as given; the library converts this size from dp to pixels.
     */
    public void setCircleSize(float size) {
        circleSize = size;
    }

    public void setDrawCircleHole(boolean draw) {
        drawCircleHole = draw;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /**
     * Kept as given; the library converts it from dp to pixels.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawHighlightIndicators(boolean draw) {
        drawHighlight = draw;
    }

    public void setDrawHorizontalHighlightIndicator(boolean draw) {
        drawHorizontalHighlight = draw;
    }

    public void setHighLightColor(int color) {
        highlightColor = color;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public boolean isDrawCircles() {
        return drawCircles;
    }
}
