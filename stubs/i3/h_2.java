// Stand-in for the chart library (a fork of MPAndroidChart 2): touch listener; a: touch released,
// b: touch started.
package i3;

public interface h_2 {
    void a();

    void b();
}
