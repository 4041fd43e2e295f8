// Stand-in for the old Google Fit SessionInsertRequest (play-services-fitness is not served):
// Builder.setSession, and a() is build().
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Session;

public final class SessionInsertRequest {
    public final Session session;

    private SessionInsertRequest(Session session) {
        this.session = session;
    }

    public static final class Builder {
        private Session session;

        public Builder setSession(Session value) {
            session = value;
            return this;
        }

        public SessionInsertRequest a() {
            return new SessionInsertRequest(session);
        }
    }
}
