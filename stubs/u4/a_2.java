// Stand-in for Google Fit's DataSource (play-services-fitness is not served), under the names the
// code calls: a_3 is its Builder (b/c app package, d data type, f type, a build).
package u4;

import android.content.Context;

import com.google.android.gms.fitness.data.DataType;

public final class a_2 {
    public final DataType type;
    public final String packageName;

    private a_2(DataType type, String packageName) {
        this.type = type;
        this.packageName = packageName;
    }

    public static final class a_3 {
        private DataType type;
        private String packageName;

        public a_3 b(Context context) {
            packageName = context.getPackageName();
            return this;
        }

        public a_3 c(String name) {
            packageName = name;
            return this;
        }

        public a_3 d(DataType dataType) {
            type = dataType;
            return this;
        }

        public a_3 f(int sourceType) {
            return this;
        }

        public a_2 a() {
            return new a_2(type, packageName);
        }
    }
}
