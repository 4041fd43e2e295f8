// Stand-in for the chart library (a fork of MPAndroidChart 2): the chart's legend; it is only
// switched on or off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
