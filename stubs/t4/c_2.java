// Stand-in for Google Fit's entry point (com.google.android.gms.fitness.Fitness; play-services-fitness
// is not served), under the name the code calls: a(...) is the history client and b(...) the
// sessions client. Both keep what is written in a local store (FitStore) and read it back.
package t4;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

public final class c_2 {
    private c_2() {
    }

    public static History a(Context context, GoogleSignInAccount account) {
        return new History(context);
    }

    public static Sessions b(Context context, GoogleSignInAccount account) {
        return new Sessions(context);
    }

    /** The history client: n(...) is readData, m(...) insertData. */
    public static final class History {
        private final Context context;

        History(Context context) {
            this.context = context;
        }

        public Task<v4.c_2> n(v4.a_2 request) {
            JSONArray weights = FitStore.read(context, FitStore.WEIGHTS);
            u4.a_2 source = new u4.a_2.a_3().c(context.getPackageName()).d(request.type).a();
            DataSet.Builder set = DataSet.x(source);
            JSONObject newest = null;
            for (int i = 0; i < weights.length(); i++) {
                JSONObject w = weights.optJSONObject(i);
                long time = w.optLong("time");
                if (time >= request.start && time <= request.end && (newest == null || time >= newest.optLong("time"))) {
                    newest = w;
                }
            }
            if (newest != null && request.limit > 0) {
                set.a(DataPoint.w(source).b(u4.c_2.F, (float) newest.optDouble("weight"))
                        .d(newest.optLong("time"), TimeUnit.MILLISECONDS).a());
            }
            return Tasks.forResult(new v4.c_2(set.b()));
        }

        public Task<Void> m(DataSet dataSet) {
            try {
                for (DataPoint point : dataSet.z()) {
                    if (dataSet.B() == DataType.L) {
                        FitStore.append(context, FitStore.WEIGHTS, new JSONObject()
                                .put("time", point.C(TimeUnit.MILLISECONDS))
                                .put("weight", point.E(u4.c_2.F).w()));
                    }
                }
                return Tasks.forResult(null);
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
    }

    /** The sessions client: m(...) is insertSession. */
    public static final class Sessions {
        private final Context context;

        Sessions(Context context) {
            this.context = context;
        }

        public Task<Void> m(v4.b_2 request) {
            try {
                u4.f_2 s = request.session;
                float calories = 0;
                for (DataSet set : request.dataSets) {
                    for (DataPoint point : set.z()) {
                        if (set.B() == DataType.v) calories += point.E(u4.c_2.M).w();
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
}
