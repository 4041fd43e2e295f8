// Stand-in for Google Fit's DataSet (play-services-fitness is not served), under the names the code
// calls: x(source) is builder(source); z() getDataPoints; B() getDataType.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    private final DataType type;
    private final List<DataPoint> points;

    private DataSet(DataType type, List<DataPoint> points) {
        this.type = type;
        this.points = points;
    }

    public static Builder x(u4.a_2 source) {
        return new Builder(source.type);
    }

    public List<DataPoint> z() {
        return points;
    }

    public DataType B() {
        return type;
    }

    /** a(point) is add, b() build. */
    public static final class Builder {
        private final DataType type;
        private final List<DataPoint> points = new ArrayList<>();

        Builder(DataType type) {
            this.type = type;
        }

        public Builder a(DataPoint point) {
            points.add(point);
            return this;
        }

        public DataSet b() {
            return new DataSet(type, points);
        }
    }
}
