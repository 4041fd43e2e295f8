// Stand-in for Google Fit's DataReadRequest (play-services-fitness is not served), under the names
// the code calls: a_3 is its Builder (b read, d time range, c limit, a build).
package v4;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public final class a_2 {
    public final DataType type;
    public final long start;
    public final long end;
    public final int limit;

    private a_2(a_3 b) {
        type = b.type;
        start = b.start;
        end = b.end;
        limit = b.limit;
    }

    public static final class a_3 {
        private DataType type;
        private long start;
        private long end;
        private int limit = Integer.MAX_VALUE;

        public a_3 b(DataType dataType) {
            type = dataType;
            return this;
        }

        public a_3 d(long from, long to, TimeUnit unit) {
            start = unit.toMillis(from);
            end = unit.toMillis(to);
            return this;
        }

        public a_3 c(int max) {
            limit = max;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
