// Stand-in for Google Fit's FitnessOptions (play-services-fitness is not served), under the name
// the code calls: b() is builder(), Builder.a(type, access) addDataType, Builder.b() build.
package t4;

import com.google.android.gms.fitness.data.DataType;

import java.util.HashMap;
import java.util.Map;

public final class d_2 {
    final Map<DataType, Integer> types;

    private d_2(Map<DataType, Integer> types) {
        this.types = types;
    }

    public static Builder b() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<DataType, Integer> types = new HashMap<>();

        public Builder a(DataType type, int access) {
            types.put(type, access);
            return this;
        }

        public d_2 b() {
            return new d_2(types);
        }
    }
}
