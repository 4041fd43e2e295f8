// Stand-in for Google Fit's Value (play-services-fitness is not served): asFloat() is all the code
// reads.
package com.google.android.gms.fitness.data;

public final class Value {
    private final float value;

    public Value(float value) {
        this.value = value;
    }

    public float asFloat() {
        return value;
    }
}
