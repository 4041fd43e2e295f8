// Stand-in for Google Fit's DataReadResponse (play-services-fitness is not served): getDataSet(type)
// gives the data set read.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

public final class DataReadResponse {
    private final DataSet dataSet;

    public DataReadResponse(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * Ignores the type, unlike Google Fit.
     */
    public DataSet getDataSet(DataType type) {
        return dataSet;
    }
}
