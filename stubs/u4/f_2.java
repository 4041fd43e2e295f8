// Stand-in for Google Fit's Session (play-services-fitness is not served), under the names the code
// calls: a_2 is its Builder (f name, c description, e identifier, b activity, g start, d end,
// a build).
package u4;

import java.util.concurrent.TimeUnit;

public final class f_2 {
    public final String name;
    public final String description;
    public final String identifier;
    public final String activity;
    public final long start;
    public final long end;

    private f_2(a_2 b) {
        name = b.name;
        description = b.description;
        identifier = b.identifier;
        activity = b.activity;
        start = b.start;
        end = b.end;
    }

    public static final class a_2 {
        private String name;
        private String description;
        private String identifier;
        private String activity;
        private long start;
        private long end;

        public a_2 f(String value) {
            name = value;
            return this;
        }

        public a_2 c(String value) {
            description = value;
            return this;
        }

        public a_2 e(String value) {
            identifier = value;
            return this;
        }

        public a_2 b(String value) {
            activity = value;
            return this;
        }

        public a_2 g(long time, TimeUnit unit) {
            start = unit.toMillis(time);
            return this;
        }

        public a_2 d(long time, TimeUnit unit) {
            end = unit.toMillis(time);
            return this;
        }

        public f_2 a() {
            return new f_2(this);
        }
    }
}
