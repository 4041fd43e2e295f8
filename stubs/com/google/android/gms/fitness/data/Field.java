// Stand-in for Google Fit's Field (play-services-fitness is not served), with the constants the
// code calls: the weight, calories and activity fields.
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_WEIGHT = new Field("weight");
    public static final Field FIELD_CALORIES = new Field("calories");
    public static final Field FIELD_ACTIVITY = new Field("activity");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
