// Stand-in for the chart library (a fork of MPAndroidChart 2): formats a value for display.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
