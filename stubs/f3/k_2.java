// Stand-in for the chart library (a fork of MPAndroidChart 2): one data point, a value at an x index.
package f3;

public class k_2 {
    final float value;
    final int xIndex;

    public k_2(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
