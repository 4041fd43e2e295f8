// Stand-in for Google Fit's DataType (play-services-fitness is not served), with the constants the
// code calls (weight, calories expended, activity segment) and getFields().
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataType {
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", Field.FIELD_WEIGHT);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", Field.FIELD_CALORIES);
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment", Field.FIELD_ACTIVITY);

    private final String name;
    private final Field field;

    private DataType(String name, Field field) {
        this.name = name;
        this.field = field;
    }

    public List<Field> getFields() {
        return Collections.singletonList(field);
    }

    @Override
    public String toString() {
        return name;
    }
}
