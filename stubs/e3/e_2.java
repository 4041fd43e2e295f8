// Stand-in for the chart library (a fork of MPAndroidChart 2): a limit line, a horizontal line at
// one value of the y axis.
package e3;

import android.graphics.Color;

public class e_2 {
    final float limit;
    int lineColor = Color.RED;
    float lineWidth = 1f;
    boolean dashed;

    public e_2(float limit) {
        this.limit = limit;
    }

    /** disableDashedLine */
    public void a() {
        dashed = false;
    }

    /** setLineColor */
    public void o(int color) {
        lineColor = color;
    }

    /** setLineWidth */
    public void p(float width) {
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
