/*
 * Drives the Google sign-in step. connect either finds an account already signed in or starts the
 * sign-in screen, whose result the host activity must pass to handle or handleActivityResult.
 * Success stores authorized and sync-enabled in FitPrefs, posts CONNECTED and asks
 * GoogleFitManager for a workout sync. disconnect clears both flags.
 */
package app.googlefit;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Connects the app to Google Fit and disconnects it. The connection state goes out through
 * {@link #resultStore} (also {@code Companion.getStatus()}): 0 connected, 1 not connected after a
 * try, 2 disconnected; {@code Companion.getSyncResult()} gets 0 when workouts were written.
 */
public class ActivityResultHandler {
    public static final int REQUEST_CONNECT = 3011;
    public static final int CONNECTED = 0;
    public static final int FAILED = 1;
    public static final int DISCONNECTED = 2;

    /**
     * Static, so every instance and observer share one status; LiveData.setValue has to be called
     * on the main thread.
     */
    public static final AtomicReference<MutableLiveData<Integer>> resultStore =
            new AtomicReference<>(new MutableLiveData<>());
    static final MutableLiveData<Integer> syncResult = new MutableLiveData<>();
    public static final Companion Companion = new Companion();

    private final Activity activity;

    public ActivityResultHandler(Activity activity) {
        this.activity = activity;
    }

    public static final class Companion {
        public LiveData<Integer> getStatus() {
            return resultStore.get();
        }

        public LiveData<Integer> getSyncResult() {
            return syncResult;
        }
    }

    /** Signs in (when no account is) and then marks Google Fit connected. */
    public void connect() {
        // An account already signed in skips the sign-in screen and connects at once.
        if (GoogleSignIn.getLastSignedInAccount(activity) != null) {
            onConnected();
        } else {
            activity.startActivityForResult(GoogleSignIn.getClient(activity,
                    GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent(), REQUEST_CONNECT);
        }
    }

    public void start() {
        connect();
    }

    public void disconnect() {
        FitPrefs.setAuthorized(activity, false);
        FitPrefs.setEnabled(activity, false);
        resultStore.get().setValue(DISCONNECTED);
    }

    public void handleActivityResult(int requestCode, int resultCode) {
        // Results for other requests are left to the activity's own handling.
        if (requestCode != REQUEST_CONNECT) {
            return;
        }
        // RESULT_OK alone is not enough: the sign-in must also have left an account, or the status
        // becomes FAILED.
        if (resultCode == Activity.RESULT_OK && GoogleSignIn.getLastSignedInAccount(activity) != null) {
            onConnected();
        } else {
            resultStore.get().setValue(FAILED);
        }
    }

    public void handle(int requestCode, int resultCode) {
        handleActivityResult(requestCode, resultCode);
    }

    private void onConnected() {
        // The flags are stored before CONNECTED is posted, so an observer reacting to it already
        // reads them as set.
        FitPrefs.setAuthorized(activity, true);
        FitPrefs.setEnabled(activity, true);
        resultStore.get().setValue(CONNECTED);
        GoogleFitManager.requestWorkoutSync(activity);
    }
}
