// Stand-in for the chart library (a fork of MPAndroidChart 2): the x axis, with its labels, title
// and month markers.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    XAxisPosition position = XAxisPosition.BOTTOM;
    final List<String> values = new ArrayList<>();
    final List<XAxisMarker> markers = new ArrayList<>();
    int labelsToSkip;
    String title = "";
    int markerColor;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setValues(List<String> values) {
        this.values.clear();
        this.values.addAll(values);
    }

    /**
     * Stored as given; the library clamps a negative count to zero.
     */
    public void setLabelsToSkip(int skip) {
        labelsToSkip = skip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Adds a month marker. */
    public void addMarker(XAxisMarker marker) {
        markers.add(marker);
    }

    public void removeAllMarkers() {
        markers.clear();
    }

    public void setMarkerColor(int color) {
        markerColor = color;
    }

    public List<XAxisMarker> getMarkers() {
        return markers;
    }

    public String getTitle() {
        return title;
    }
}
