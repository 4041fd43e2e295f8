// Stand-in for Google Fit's DataPoint (play-services-fitness is not served): builder(source),
// getValue(field) and getTimestamp(unit).
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final Map<Field, Float> values;
    private final long timestampMs;

    private DataPoint(Map<Field, Float> values, long timestampMs) {
        this.values = values;
        this.timestampMs = timestampMs;
    }

    /**
     * Unlike Google Fit, the source is dropped, so the point has no source.
     */
    public static Builder builder(DataSource source) {
        return new Builder();
    }

    public Value getValue(Field field) {
        Float value = values.get(field);
        return new Value(value == null ? 0f : value);
    }

    public long getTimestamp(TimeUnit unit) {
        return unit.convert(timestampMs, TimeUnit.MILLISECONDS);
    }

    /** setField(field, value), setTimeInterval(start, end, unit), setTimestamp(t, unit), build(). */
    public static final class Builder {
        private final Map<Field, Float> values = new HashMap<>();
        private long timestampMs;

        public Builder setField(Field field, float value) {
            values.put(field, value);
            return this;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            // Only the end time is kept. Google Fit keeps both the start and the end.
            timestampMs = unit.toMillis(end);
            return this;
        }

        public Builder setTimestamp(long time, TimeUnit unit) {
            timestampMs = unit.toMillis(time);
            return this;
        }

        public DataPoint build() {
            return new DataPoint(values, timestampMs);
        }
    }
}
