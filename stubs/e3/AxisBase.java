// Stand-in for the chart library (a fork of MPAndroidChart 2): the base of both axes. It keeps its
// limit lines, line and grid settings for d3.d_2 to draw.
package e3;

import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {
    final List<e_2> limitLines = new ArrayList<>();
    int axisLineColor = 0xff888888;
    float axisLineWidth = 1f;
    boolean drawAxisLine = true;
    boolean drawGridLines = true;
    boolean limitLinesBehindData;
    int gridColor = 0xffdddddd;

    /** addLimitLine */
    public void l(e_2 line) {
        limitLines.add(line);
    }

    /** removeAllLimitLines */
    public void x() {
        limitLines.clear();
    }

    /** setAxisLineColor */
    public void y(int color) {
        axisLineColor = color;
    }

    /** setAxisLineWidth */
    public void z(float width) {
        axisLineWidth = width;
    }

    /** setDrawAxisLine */
    public void A(boolean draw) {
        drawAxisLine = draw;
    }

    /** setDrawGridLines */
    public void B(boolean draw) {
        drawGridLines = draw;
    }

    /** setDrawLimitLinesBehindData */
    public void C(boolean behind) {
        limitLinesBehindData = behind;
    }

    /** setGridColor */
    public void D(int color) {
        gridColor = color;
    }

    public List<e_2> getLimitLines() {
        return limitLines;
    }

    public int getGridColor() {
        return gridColor;
    }
}
