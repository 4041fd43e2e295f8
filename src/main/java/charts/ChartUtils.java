/*
 * A static bridge to GoogleFitManager.INSTANCE.insertWeight. It stamps the weight with
 * System.currentTimeMillis at the moment of the call and passes null as the last argument.
 */
package charts;

import android.content.Context;

import app.googlefit.GoogleFitManager;

/**
 * Hands the user's body data on to Google Fit, which shows it in its charts.
 */
public class ChartUtils {
    /** Writes the weight (kg) with the current time; Fit keeps no height from here. */
    public static void sendWeightToFit(Context context, float weightKg, float height) {
        GoogleFitManager.INSTANCE.insertWeight(context, weightKg, System.currentTimeMillis(), null);
    }
}
