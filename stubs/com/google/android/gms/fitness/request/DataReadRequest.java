// Stand-in for Google Fit's DataReadRequest (play-services-fitness is not served): its Builder
// sets the data type read, the time range and the limit, and builds.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    public final DataType type;
    public final long start;
    public final long end;
    public final int limit;

    private DataReadRequest(Builder b) {
        type = b.type;
        start = b.start;
        end = b.end;
        limit = b.limit;
    }

    public static final class Builder {
        private DataType type;
        private long start;
        private long end;
        private int limit = Integer.MAX_VALUE;

        public Builder read(DataType dataType) {
            type = dataType;
            return this;
        }

        public Builder setTimeRange(long from, long to, TimeUnit unit) {
            start = unit.toMillis(from);
            end = unit.toMillis(to);
            return this;
        }

        public Builder setLimit(int max) {
            limit = max;
            return this;
        }

        /**
         * This builds with whatever was set. Google Fit's builder refuses a request with no data
         * type or no time range.
         */
        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
