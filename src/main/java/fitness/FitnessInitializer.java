/*
 * Builds the Fitbit auth settings from the activity and the screen to return to, then hands the
 * activity and those settings to FitManager.configure.
 */
package fitness;

import android.app.Activity;

import app.feedback.FitbitConfig;
import fit.FitManager;

/** Sets up the Fitbit login with the app's Fitbit configuration. */
public class FitnessInitializer {

    public static void init(Activity activity, Class<? extends Activity> returnTo) {
        FitManager.configure(activity, FitbitConfig.createFitbitAuth(activity, returnTo));
    }
}
