// Stand-in for GoogleApiClient (play-services-base, which is kept off the class path: its
// GoogleApiAvailability would report Play services missing here; the old Google Fit entry, used
// by service.GoogleFitService): Builder.build(), connect(), disconnect(), isConnected(). The Fit
// client behind it is the local stand-in (Fitness), so connecting succeeds at once.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private final ConnectionCallbacks callbacks;
    private boolean connected;
    final Context context;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        callbacks = builder.callbacks;
    }

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public void connect() {
        connected = true;
        // Calls onConnected at once on the calling thread, before connect returns; the real client
        // connects asynchronously.
        if (callbacks != null) callbacks.onConnected(null);
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks c) {
            callbacks = c;
            return this;
        }

        /**
         * The listener is dropped, so no failure is ever reported.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
