// Stand-in for the chart library (a fork of MPAndroidChart 2): combined chart data, the x labels
// and the line data drawn over them.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData {
    final List<String> xValues;
    LineData lineData;

    public CombinedData(List<String> xValues) {
        this.xValues = xValues != null ? xValues : new ArrayList<String>();
    }

    public void setData(LineData lineData) {
        this.lineData = lineData;
    }

    public List<String> getXVals() {
        return xValues;
    }

    public LineData getLineData() {
        return lineData;
    }
}
