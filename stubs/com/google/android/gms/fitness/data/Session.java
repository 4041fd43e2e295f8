// Stand-in for Google Fit's Session (play-services-fitness is not served): its Builder sets the
// name, description, identifier, activity, start and end time, and builds. Both service.GoogleFitService
// and app.googlefit.GoogleFitManager build sessions with it.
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

        public Builder setActivity(String value) {
            activity = value;
            return this;
        }

        public Builder setDescription(String value) {
            description = value;
            return this;
        }

        public Builder setName(String value) {
            name = value;
            return this;
        }

        public Builder setIdentifier(String value) {
            identifier = value;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit unit) {
            start = unit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit unit) {
            end = unit.toMillis(time);
            return this;
        }

        /**
         * This builds even with no start time, leaving it 0. Google Fit's builder refuses that.
         */
        public Session build() {
            return new Session(this);
        }
    }
}
