// Stand-in for Google Fit's DataType (play-services-fitness is not served), with the constants the
// code calls: L weight, v calories expended, P activity segment; w() is getFields().
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataType {
    public static final DataType L = new DataType("com.google.weight", u4.c_2.F);
    public static final DataType v = new DataType("com.google.calories.expended", u4.c_2.M);
    public static final DataType P = new DataType("com.google.activity.segment", u4.c_2.E);

    private final String name;
    private final u4.c_2 field;

    private DataType(String name, u4.c_2 field) {
        this.name = name;
        this.field = field;
    }

    public List<u4.c_2> w() {
        return Collections.singletonList(field);
    }

    @Override
    public String toString() {
        return name;
    }
}
