// Stand-in for Firebase Remote Config's settings (firebase-config is not served): the fetch interval
// and timeout.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long minimumFetchIntervalSeconds;
    private final long fetchTimeoutSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
        fetchTimeoutSeconds = builder.fetchTimeoutSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalSeconds;
    }

    public long getFetchTimeoutInSeconds() {
        return fetchTimeoutSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalSeconds = 43200;
        private long fetchTimeoutSeconds = 60;

        /**
         * Negative values are kept here. Firebase's builder throws IllegalArgumentException for a
         * negative value in either setter.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            fetchTimeoutSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
