// Stand-in for Google Fit's Value (play-services-fitness is not served): w() is asFloat().
package u4;

public final class h_2 {
    private final float value;

    public h_2(float value) {
        this.value = value;
    }

    public float w() {
        return value;
    }
}
