// Stand-in for the chart library (a fork of MPAndroidChart 2): the chart's touch listener, told
// when a touch ends (is released) and when one starts.
package com.github.mikephil.charting.listener;

public interface OnTouchStatusChangeListener {
    void onTouchEnd();

    void onTouchStart();
}
