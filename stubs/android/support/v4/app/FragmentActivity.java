// Stand-in for the old Android support library's FragmentActivity, which is not served. Glide
// 3.7.0 (used for real) names this type in its Glide.with(...) overloads and checks for it with
// instanceof, so the class must exist; the app's screens are AndroidX activities, never this one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
