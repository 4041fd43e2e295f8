// Stand-in for the chart library (a fork of MPAndroidChart 2): line data, a list of line data sets.
package f3;

import java.util.ArrayList;
import java.util.List;

public class l_2 {
    final List<m_2> dataSets = new ArrayList<>();

    /** addDataSet */
    public void a(m_2 set) {
        dataSets.add(set);
    }

    public List<m_2> getDataSets() {
        return dataSets;
    }
}
