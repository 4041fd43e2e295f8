// Stand-in for GoogleApiAvailability (play-services-base): getInstance() and
// isGooglePlayServicesAvailable(context). The real class wants the manifest's
// com.google.android.gms.version entry and an installed Play services app, and here it throws for
// want of them, which would switch Google Fit sync off. The Fit client here is the local
// stand-in (com.google.android.gms.fitness.Fitness), which is always there, so it answers
// ConnectionResult.SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public final class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
