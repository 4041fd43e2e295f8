// Stand-in for the chart library (a fork of MPAndroidChart 2): the x axis, with its labels, title
// and month markers.
package e3;

import java.util.ArrayList;
import java.util.List;

public class h_2 extends AxisBase {
    public enum a_2 { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    a_2 position = a_2.BOTTOM;
    final List<String> values = new ArrayList<>();
    final List<g_2> markers = new ArrayList<>();
    int labelsToSkip;
    String title = "";
    int markerColor;

    /** setPosition */
    public void U(a_2 position) {
        this.position = position;
    }

    /** setValues */
    public void V(List<String> values) {
        this.values.clear();
        this.values.addAll(values);
    }

    /** setLabelsToSkip */
    public void T(int skip) {
        labelsToSkip = skip;
    }

    /** the axis title */
    public void S(String title) {
        this.title = title;
    }

    /** adds a month marker */
    public void F(g_2 marker) {
        markers.add(marker);
    }

    /** removes the month markers */
    public void R() {
        markers.clear();
    }

    /** the markers' colour */
    public void E(int color) {
        markerColor = color;
    }

    public List<g_2> getMarkers() {
        return markers;
    }

    public String getTitle() {
        return title;
    }
}
