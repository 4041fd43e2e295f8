// Stand-in for the chart library (a fork of MPAndroidChart 2): the chart's scroll listener.
// a/b: scrolled towards the end/start; c: reached the start; d: reached the end.
package i3;

public interface c_2 {
    void a();

    void b();

    void c();

    void d();
}
