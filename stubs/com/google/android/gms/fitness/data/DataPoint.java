// Stand-in for Google Fit's DataPoint (play-services-fitness is not served), under the names the
// code calls: w(source) is builder(source); E(field) getValue; C(unit) getTimestamp.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final Map<u4.c_2, Float> values;
    private final long timestampMs;

    private DataPoint(Map<u4.c_2, Float> values, long timestampMs) {
        this.values = values;
        this.timestampMs = timestampMs;
    }

    public static Builder w(u4.a_2 source) {
        return new Builder();
    }

    public u4.h_2 E(u4.c_2 field) {
        Float value = values.get(field);
        return new u4.h_2(value == null ? 0f : value);
    }

    public long C(TimeUnit unit) {
        return unit.convert(timestampMs, TimeUnit.MILLISECONDS);
    }

    /** b(field, value) is setField, c(start, end, unit) setTimeInterval, d(t, unit) setTimestamp. */
    public static final class Builder {
        private final Map<u4.c_2, Float> values = new HashMap<>();
        private long timestampMs;

        public Builder b(u4.c_2 field, float value) {
            values.put(field, value);
            return this;
        }

        public Builder c(long start, long end, TimeUnit unit) {
            timestampMs = unit.toMillis(end);
            return this;
        }

        public Builder d(long time, TimeUnit unit) {
            timestampMs = unit.toMillis(time);
            return this;
        }

        public DataPoint a() {
            return new DataPoint(values, timestampMs);
        }
    }
}
