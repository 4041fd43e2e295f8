// Stand-in for the chart library (a fork of MPAndroidChart 2): the base of both axes. It keeps its
// limit lines, line and grid settings for CombinedChart to draw.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {
    final List<LimitLine> limitLines = new ArrayList<>();
    int axisLineColor = 0xff888888;
    float axisLineWidth = 1f;
    boolean drawAxisLine = true;
    boolean drawGridLines = true;
    boolean limitLinesBehindData;
    int gridColor = 0xffdddddd;

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    /**
     * Stored as given, unlike the library, which converts this width from dp to pixels.
     */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        limitLinesBehindData = behind;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public int getGridColor() {
        return gridColor;
    }
}
