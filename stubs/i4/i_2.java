// Stand-in for GoogleApiAvailability (play-services-base), under the names the code calls: m() is
// getInstance(), g(context) isGooglePlayServicesAvailable. The Fit client here is the local
// stand-in (com.google.android.gms.fitness.Fitness), which is always there, so it answers 0 (SUCCESS).
package i4;

import android.content.Context;

public final class i_2 {
    private static final i_2 INSTANCE = new i_2();

    public static i_2 m() {
        return INSTANCE;
    }

    public int g(Context context) {
        return 0;
    }
}
