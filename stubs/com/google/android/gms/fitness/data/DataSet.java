// Stand-in for Google Fit's DataSet (play-services-fitness is not served): builder(source),
// getDataPoints() and getDataType().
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

    public static Builder builder(DataSource source) {
        return new Builder(source.type);
    }

    public List<DataPoint> getDataPoints() {
        return points;
    }

    public DataType getDataType() {
        return type;
    }

    /** add(point), build(). */
    public static final class Builder {
        private final DataType type;
        private final List<DataPoint> points = new ArrayList<>();

        Builder(DataType type) {
            this.type = type;
        }

        public Builder add(DataPoint point) {
            points.add(point);
            return this;
        }

        public DataSet build() {
            return new DataSet(type, points);
        }
    }
}
