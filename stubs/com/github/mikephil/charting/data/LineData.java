// Stand-in for the chart library (a fork of MPAndroidChart 2): line data, a list of line data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    final List<LineDataSet> dataSets = new ArrayList<>();

    public void addDataSet(LineDataSet set) {
        dataSets.add(set);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
