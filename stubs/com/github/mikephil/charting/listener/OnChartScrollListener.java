// Stand-in for the chart library (a fork of MPAndroidChart 2): the chart's scroll listener, told
// when the chart is scrolled towards its end or start, and when a drag reaches the start or end.
package com.github.mikephil.charting.listener;

public interface OnChartScrollListener {
    void onScrolledTowardsEnd();

    void onScrolledTowardsStart();

    void onReachedStart();

    void onReachedEnd();
}
