// Stand-in for the chart library (a fork of MPAndroidChart 2): combined chart data, the x labels
// and the line data drawn over them.
package f3;

import java.util.ArrayList;
import java.util.List;

public class i_2 {
    final List<String> xValues;
    l_2 lineData;

    public i_2(List<String> xValues) {
        this.xValues = xValues != null ? xValues : new ArrayList<String>();
    }

    /** setData(LineData) */
    public void D(l_2 lineData) {
        this.lineData = lineData;
    }

    public List<String> getXVals() {
        return xValues;
    }

    public l_2 getLineData() {
        return lineData;
    }
}
