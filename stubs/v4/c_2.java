// Stand-in for Google Fit's DataReadResponse (play-services-fitness is not served): c(type) is
// getDataSet(type).
package v4;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

public final class c_2 {
    private final DataSet dataSet;

    public c_2(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public DataSet c(DataType type) {
        return dataSet;
    }
}
