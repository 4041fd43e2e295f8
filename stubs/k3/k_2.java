// Stand-in for the chart library (a fork of MPAndroidChart 2): formats a value for display.
package k3;

public interface k_2 {
    String a(float value);
}
