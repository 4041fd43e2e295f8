// Stand-in for Google Fit's SessionInsertRequest (play-services-fitness is not served), under the
// names the code calls: a_2 is its Builder (c session, a add data set, b build).
package v4;

import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    public final u4.f_2 session;
    public final List<DataSet> dataSets;

    private b_2(u4.f_2 session, List<DataSet> dataSets) {
        this.session = session;
        this.dataSets = dataSets;
    }

    public static final class a_2 {
        private u4.f_2 session;
        private final List<DataSet> dataSets = new ArrayList<>();

        public a_2 c(u4.f_2 value) {
            session = value;
            return this;
        }

        public a_2 a(DataSet set) {
            dataSets.add(set);
            return this;
        }

        public b_2 b() {
            return new b_2(session, dataSets);
        }
    }
}
