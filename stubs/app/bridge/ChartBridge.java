// Stand-in for the activity-result hook of the health-data permission helper (the library behind
// fit.FitController, not in the tree and not served). The first commit hands it every activity
// result of the weight chart and the 30-day result page; nothing in the tree tells what it does
// with one, and the FitController stand-in answers its requests at once, so no request is ever
// pending here and a result is only taken note of.
package app.bridge;

import android.app.Activity;
import android.util.Log;

public class ChartBridge {
    public static final ChartBridge instance = new ChartBridge();

    public void handleActivityResult(Activity activity, int requestCode, int resultCode) {
        Log.d("ChartBridge", "activity result " + requestCode + "/" + resultCode);
    }
}
