// Stand-in for the old Google Fit entry (com.google.android.gms.fitness.Fitness; play-services-fitness
// is not served), under the names service.GoogleFitService calls: m is the sessions API to add,
// n the SessionsApi whose insertSession(...).await(...) keeps the session in the same local store
// as the newer client stand-in (t4.c_2).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

public final class Fitness {
    public static final Object m = new Object();
    public static final SessionsApi n = new SessionsApi();

    private Fitness() {
    }

    public static final class SessionsApi {
        public Pending insertSession(GoogleApiClient client, SessionInsertRequest request) {
            Session s = request.session;
            try {
                t4.FitStore.append(client.getContext(), t4.FitStore.SESSIONS, new JSONObject()
                        .put("name", s.name).put("description", s.description)
                        .put("identifier", s.identifier).put("activity", s.activity)
                        .put("start", s.start).put("end", s.end).put("calories", 0));
                return new Pending(Status.RESULT_SUCCESS);
            } catch (JSONException e) {
                return new Pending(Status.RESULT_INTERNAL_ERROR);
            }
        }
    }

    /** The pending result of an insert; it is already done. */
    public static final class Pending {
        private final Status status;

        Pending(Status status) {
            this.status = status;
        }

        public Status await(long time, TimeUnit unit) {
            return status;
        }
    }
}
