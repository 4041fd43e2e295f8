// Stand-in for the chart library (a fork of MPAndroidChart 2, not served by any registry): the
// shared base of chart parts (axes, legend). It keeps what it is given; d3.d_2 draws from it.
package e3;

import android.graphics.Color;
import android.graphics.Typeface;

public class ComponentBase {
    boolean enabled = true;
    int textColor = Color.BLACK;
    float textSize = 10f;
    Typeface typeface;
    float xOffset;

    /** setEnabled */
    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    /** setTextColor */
    public void h(int color) {
        textColor = color;
    }

    /** setTextSize */
    public void i(float size) {
        textSize = size;
    }

    /** setTypeface */
    public void j(Typeface typeface) {
        this.typeface = typeface;
    }

    /** setXOffset */
    public void k(float offset) {
        xOffset = offset;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTextColor() {
        return textColor;
    }
}
