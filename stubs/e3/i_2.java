// Stand-in for the chart library (a fork of MPAndroidChart 2): a y axis with its range, label
// count and value formatter.
package e3;

public class i_2 extends AxisBase {
    public enum a_2 { LEFT, RIGHT }

    public enum b_2 { OUTSIDE_CHART, INSIDE_CHART }

    float max = 100f;
    float min = 0f;
    boolean drawTopLabel = true;
    int labelCount = 6;
    b_2 position = b_2.OUTSIDE_CHART;
    boolean startAtZero = true;
    k3.k_2 formatter;

    /** setAxisMaxValue */
    public void Y(float max) {
        this.max = max;
    }

    /** setAxisMinValue */
    public void Z(float min) {
        this.min = min;
    }

    /** setDrawTopYLabelEntry */
    public void a0(boolean draw) {
        drawTopLabel = draw;
    }

    /** setLabelCount */
    public void b0(int count) {
        labelCount = count;
    }

    /** setPosition */
    public void c0(b_2 position) {
        this.position = position;
    }

    /** setStartAtZero */
    public void d0(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /** setValueFormatter */
    public void e0(k3.k_2 formatter) {
        this.formatter = formatter;
    }

    public float getAxisMaximum() {
        return max;
    }

    public float getAxisMinimum() {
        return min;
    }

    public String format(float value) {
        return formatter != null ? formatter.a(value) : String.valueOf(value);
    }

    public int getLabelCount() {
        return labelCount;
    }
}
