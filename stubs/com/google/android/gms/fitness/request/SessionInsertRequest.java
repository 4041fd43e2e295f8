// Stand-in for Google Fit's SessionInsertRequest (play-services-fitness is not served): its Builder
// sets the session, adds data sets and builds.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;

public final class SessionInsertRequest {
    public final Session session;
    public final List<DataSet> dataSets;

    private SessionInsertRequest(Session session, List<DataSet> dataSets) {
        this.session = session;
        this.dataSets = dataSets;
    }

    public static final class Builder {
        private Session session;
        private final List<DataSet> dataSets = new ArrayList<>();

        public Builder setSession(Session value) {
            session = value;
            return this;
        }

        public Builder addDataSet(DataSet set) {
            dataSets.add(set);
            return this;
        }

        /**
         * This builds even with no session set, which Google Fit's builder refuses.
         */
        public SessionInsertRequest build() {
            return new SessionInsertRequest(session, dataSets);
        }
    }
}
