// Stand-in for Google Fit's entry point (com.google.android.gms.fitness.Fitness; play-services-fitness
// is not served). getHistoryClient(...) and getSessionsClient(...) give the clients the newer code
// calls; both keep what is written in a local store (FitStore) and read it back. SESSIONS_API is the
// API service.GoogleFitService adds to its GoogleApiClient, and SessionsApi the older sessions API
// whose insertSession(...).await(...) keeps the session in the same store.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

public final class Fitness {
    public static final Object SESSIONS_API = new Object();
    public static final SessionsApi SessionsApi = new SessionsApi();

    private Fitness() {
    }

    /**
     * The account is ignored; every client reads and writes the one local store of this app.
     */
    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(context);
    }

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient(context);
    }

    /** The history client: readData(...) and insertData(...). */
    public static final class HistoryClient {
        private final Context context;

        HistoryClient(Context context) {
            this.context = context;
        }

        /**
         * Whatever the requested type, this reads only stored weights and returns at most the
         * newest one in [start, end], unlike the real history read.
         */
        public Task<DataReadResponse> readData(DataReadRequest request) {
            JSONArray weights = FitStore.read(context, FitStore.WEIGHTS);
            DataSource source = new DataSource.Builder().setAppPackageName(context.getPackageName()).setDataType(request.type).build();
            DataSet.Builder set = DataSet.builder(source);
            JSONObject newest = null;
            for (int i = 0; i < weights.length(); i++) {
                JSONObject w = weights.optJSONObject(i);
                long time = w.optLong("time");
                if (time >= request.start && time <= request.end && (newest == null || time >= newest.optLong("time"))) {
                    newest = w;
                }
            }
            if (newest != null && request.limit > 0) {
                set.add(DataPoint.builder(source).setField(Field.FIELD_WEIGHT, (float) newest.optDouble("weight"))
                        .setTimestamp(newest.optLong("time"), TimeUnit.MILLISECONDS).build());
            }
            return Tasks.forResult(new DataReadResponse(set.build()));
        }

        public Task<Void> insertData(DataSet dataSet) {
            try {
                for (DataPoint point : dataSet.getDataPoints()) {
                    // Points of any type other than weight are dropped without error.
                    if (dataSet.getDataType() == DataType.TYPE_WEIGHT) {
                        FitStore.append(context, FitStore.WEIGHTS, new JSONObject()
                                .put("time", point.getTimestamp(TimeUnit.MILLISECONDS))
                                .put("weight", point.getValue(Field.FIELD_WEIGHT).asFloat()));
                    }
                }
                return Tasks.forResult(null);
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
    }

    /** The sessions client: insertSession(...). */
    public static final class SessionsClient {
        private final Context context;

        SessionsClient(Context context) {
            this.context = context;
        }

        public Task<Void> insertSession(SessionInsertRequest request) {
            try {
                Session s = request.session;
                float calories = 0;
                // Only calorie points are kept, summed into one total; other data sets are
                // dropped.
                for (DataSet set : request.dataSets) {
                    for (DataPoint point : set.getDataPoints()) {
                        if (set.getDataType() == DataType.TYPE_CALORIES_EXPENDED) calories += point.getValue(Field.FIELD_CALORIES).asFloat();
                    }
                }
                FitStore.append(context, FitStore.SESSIONS, new JSONObject()
                        .put("name", s.name).put("description", s.description)
                        .put("identifier", s.identifier).put("activity", s.activity)
                        .put("start", s.start).put("end", s.end).put("calories", calories));
                return Tasks.forResult(null);
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
    }

    public static final class SessionsApi {
        public Pending insertSession(GoogleApiClient client, SessionInsertRequest request) {
            Session s = request.session;
            try {
                // The request's data sets are ignored and calories are stored as 0.
                FitStore.append(client.getContext(), FitStore.SESSIONS, new JSONObject()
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

        /**
         * The timeout is ignored; the result is already known.
         */
        public Status await(long time, TimeUnit unit) {
            return status;
        }
    }
}
