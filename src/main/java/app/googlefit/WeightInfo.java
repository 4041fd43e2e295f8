/*
 * Mutable holder passed through the weight-sync callbacks; its fields change only through the
 * setters or the two-argument constructor.
 */
package app.googlefit;

/** A weight in kg and the time it was taken. */
public class WeightInfo {
    private float weight;
    private long time;

    /**
     * Leaves weight at 0f and time at 0, the Java defaults for the fields.
     */
    public WeightInfo() {
    }

    public WeightInfo(float weight, long time) {
        this.weight = weight;
        this.time = time;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "WeightInfo{weight=" + weight + ", time=" + time + "}";
    }
}
