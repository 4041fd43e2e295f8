// Stand-in for the chart library (a fork of MPAndroidChart 2, not served by any registry): the
// shared base of chart parts (axes, legend). It keeps what it is given; CombinedChart draws from
// it.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public class ComponentBase {
    boolean enabled = true;
    int textColor = Color.BLACK;
    float textSize = 10f;
    Typeface typeface;
    float xOffset;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * Kept as given; the library clamps it to 6-24 and converts dp to pixels.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTextColor() {
        return textColor;
    }
}
