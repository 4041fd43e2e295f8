// Stand-in for the old Google Fit Session (play-services-fitness is not served), under the names
// service.GoogleFitService calls on its Builder: d activity, c description, a(String) name,
// b(String) identifier, a(long, unit) start, b(long, unit) end, a() build.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class Session {
    public final String name;
    public final String description;
    public final String identifier;
    public final String activity;
    public final long start;
    public final long end;

    private Session(Builder b) {
        name = b.name;
        description = b.description;
        identifier = b.identifier;
        activity = b.activity;
        start = b.start;
        end = b.end;
    }

    public static final class Builder {
        private String name;
        private String description;
        private String identifier;
        private String activity;
        private long start;
        private long end;

        public Builder d(String value) {
            activity = value;
            return this;
        }

        public Builder c(String value) {
            description = value;
            return this;
        }

        public Builder a(String value) {
            name = value;
            return this;
        }

        public Builder b(String value) {
            identifier = value;
            return this;
        }

        public Builder a(long time, TimeUnit unit) {
            start = unit.toMillis(time);
            return this;
        }

        public Builder b(long time, TimeUnit unit) {
            end = unit.toMillis(time);
            return this;
        }

        public Session a() {
            return new Session(this);
        }
    }
}
