// Stand-in for Google Fit's DataSource (play-services-fitness is not served): its Builder sets the
// app package, the data type and the source type, and builds.
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {
    public static final int TYPE_RAW = 0;

    public final DataType type;
    public final String packageName;

    private DataSource(DataType type, String packageName) {
        this.type = type;
        this.packageName = packageName;
    }

    public static final class Builder {
        private DataType type;
        private String packageName;

        public Builder setAppPackageName(Context context) {
            packageName = context.getPackageName();
            return this;
        }

        public Builder setAppPackageName(String name) {
            packageName = name;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            type = dataType;
            return this;
        }

        /**
         * This stub ignores the source type. Google Fit keeps it on the built source.
         */
        public Builder setType(int sourceType) {
            return this;
        }

        public DataSource build() {
            return new DataSource(type, packageName);
        }
    }
}
