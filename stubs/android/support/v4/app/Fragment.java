// Stand-in for the old Android support library's Fragment, which is not served. Glide 3.7.0 (used
// for real) names this type in its Glide.with(...) overloads, so the compiler and Glide's
// instanceof checks need the class; the app never makes one.
package android.support.v4.app;

public class Fragment {
}
