// Stand-in for the chart library (a fork of MPAndroidChart 2): a marker on the x axis at one index
// (the first day of a month), with its label and colours.
package e3;

public class g_2 {
    final int index;
    String label = "";
    int lineColor;
    int labelColor;

    public g_2(int index) {
        this.index = index;
    }

    /** the label */
    public void e(String label) {
        this.label = label;
    }

    /** the line colour */
    public void d(int color) {
        lineColor = color;
    }

    /** the label colour */
    public void f(int color) {
        labelColor = color;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
