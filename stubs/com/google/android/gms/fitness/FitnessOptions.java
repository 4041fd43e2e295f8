// Stand-in for Google Fit's FitnessOptions (play-services-fitness is not served): builder(),
// Builder.addDataType(type, access) and Builder.build().
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;

import java.util.HashMap;
import java.util.Map;

public final class FitnessOptions {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    final Map<DataType, Integer> types;

    private FitnessOptions(Map<DataType, Integer> types) {
        this.types = types;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<DataType, Integer> types = new HashMap<>();

        public Builder addDataType(DataType type, int access) {
            types.put(type, access);
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(types);
        }
    }
}
