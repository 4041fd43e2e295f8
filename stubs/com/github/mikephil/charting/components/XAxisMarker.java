// Stand-in for the chart library (a fork of MPAndroidChart 2): a marker on the x axis at one index
// (the first day of a month), with its label and colours.
package com.github.mikephil.charting.components;

public class XAxisMarker {
    final int index;
    String label = "";
    int lineColor;
    int labelColor;

    public XAxisMarker(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setLabelColor(int color) {
        labelColor = color;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
