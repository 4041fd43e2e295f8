// Stand-in for the health-data permission helper that the weight dialog calls (not in the tree,
// nothing served). A weight needs the permission while no Google account is signed in (the
// sign-in stand-in); asking for it grants it, and the caller then runs the Google Fit connect flow.
package fit;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class FitController {
    public static final FitController instance = new FitController();

    public boolean needsAuthorization(Context context, float weight, boolean write) {
        return write && weight > 0 && GoogleSignIn.getLastSignedInAccount(context) == null;
    }

    public void requestAuthorization(Activity activity, FitCallback callback) {
        callback.onSuccess();
    }
}
