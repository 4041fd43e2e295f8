/*
 * Static helpers for Google sign-in state that read the signed-in account, keep its name and photo
 * URL in PreferenceStore, build a Drive client and turn activity results into SignInCallback
 * calls. handleActivityResult acts on request codes 9001 and 9002 and saveAccountInfo on 3, so the
 * code that launches sign-in must use the same codes. The saved account name written here is the
 * fallback read by getAccountName and createDriveService.
 */
package app.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.dralavia.sevenminspro.R;

import java.util.ArrayList;

import app.base.StringDecoder;

import app.cachedb.PreferenceStore;

public class GoogleSignInHelper {
    /**
     * Messages passed to onFailure: errorCanceled after a non-OK result, errorSignIn when an OK
     * result yields no account name or no Drive permission.
     */
    public static final String errorCanceled = StringDecoder.decode("", "");
    public static final String errorSignIn = StringDecoder.decode("", "");
    /**
     * Uses DriveBackupManager's null handling for the scope string; it feeds the permission check
     * and the sign-out options.
     */
    private static Scope driveScope = DriveBackupManager.driveScope(StringDecoder.decode("", ""));

    /**
     * Clears four preference entries: two strings become empty, one long becomes zero and one flag
     * becomes false.
     */
    public static void resetSyncState(Context context) {
        PreferenceStore.putString(context, StringDecoder.decode("", ""), "");
        PreferenceStore.putString(context, StringDecoder.decode("", ""), "");
        PreferenceStore.putLong(context, StringDecoder.decode("", ""), 0L);
        PreferenceStore.putBoolean(context, StringDecoder.decode("", ""), false);
    }

    /**
     * Prefers the live signed-in account's email, then a non-empty saved name, and otherwise
     * returns null.
     */
    public static String getAccountName(Context context) {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if (googleSignInAccount != null) {
            return googleSignInAccount.getEmail();
        }
        String savedName = PreferenceStore.getSavedAccountName(context);
        if (!TextUtils.isEmpty(savedName)) {
            return savedName;
        }
        return null;
    }

    /**
     * The credential uses the signed-in account when there is one and otherwise whatever account
     * name was saved. Unlike DriveBackupManager, this uses the shared GsonFactory instance and
     * sets no application name.
     */
    public static Drive createDriveService(Context context) {
        ArrayList<String> scopes = new ArrayList<>();
        scopes.add(StringDecoder.decode("", ""));
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, scopes);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null) {
            credential.setSelectedAccount(account.getAccount());
        } else {
            credential.setSelectedAccountName(PreferenceStore.getSavedAccountName(context));
        }
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(), GsonFactory.getDefaultInstance(), credential)
                .setRootUrl(context.getString(R.string.drive_api_url))
                .build();
    }

    /**
     * Does nothing without a callback, and other request codes are ignored. For 9001, success
     * rests on getAccountName, which also accepts a previously saved name; for 9002, it checks
     * that the account holds the Drive scope.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent intent, SignInCallback signInCallback) {
        if (signInCallback == null) {
            return;
        }
        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned Task is not used; the account is read back through
                // getLastSignedInAccount inside getAccountName.
                GoogleSignIn.getSignedInAccountFromIntent(intent);
                String accountName = getAccountName(activity);
                if (!TextUtils.isEmpty(accountName)) {
                    signInCallback.onSuccess();
                    // The name is saved after onSuccess returns, so the callback cannot read it
                    // from preferences yet.
                    PreferenceStore.setSavedAccountName(activity, accountName);
                    return;
                } else {
                    signInCallback.onFailure(errorSignIn);
                    return;
                }
            }
            signInCallback.onFailure(errorCanceled);
        } else if (requestCode == 9002) {
            if (resultCode == Activity.RESULT_OK) {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
                if (GoogleSignIn.hasPermissions(account, driveScope)) {
                    signInCallback.onSuccess();
                    // After a permission grant it clears the saved name and sets two flags, so
                    // later lookups rely on the live account.
                    PreferenceStore.setSavedAccountName(activity, "");
                    PreferenceStore.putBoolean(activity, StringDecoder.decode("", ""), true);
                    PreferenceStore.putBoolean(activity, StringDecoder.decode("", ""), true);
                    return;
                }
                signInCallback.onFailure(errorSignIn);
                return;
            }
            signInCallback.onFailure(errorCanceled);

        }
    }

    /**
     * Signs out with options that carry the Drive scope. A cancelled sign-out counts as a
     * successful one, and in both cases the saved name is cleared after the callback runs.
     */
    public static void signOut(Context context, final SignInCallback signInCallback) {
        GoogleSignIn.getClient(context, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(driveScope)
                .requestEmail()
                .build())
                .signOut()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isCanceled() || task.isSuccessful()) {
                            if (signInCallback != null) {
                                signInCallback.onSuccess();
                            }
                            PreferenceStore.setSavedAccountName(context, "");
                        } else if (signInCallback != null) {
                            signInCallback.onFailure(StringDecoder.decode("", ""));
                        }
                    }
                });
    }

    /**
     * Acts only on request code 3 with RESULT_OK. It stores the email under two keys and the photo
     * URL under two keys, skipping an empty email or a missing URL.
     */
    public static void saveAccountInfo(int requestCode, int resultCode, Intent intent, Activity activity) {
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            GoogleSignIn.getSignedInAccountFromIntent(intent);
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null) {
                String accountName = account.getEmail();
                if (!TextUtils.isEmpty(accountName)) {
                    PreferenceStore.putString(activity, StringDecoder.decode("", ""), accountName);
                    PreferenceStore.putString(activity, StringDecoder.decode("", ""), accountName);
                }
                Uri uri = account.getPhotoUrl();
                if (uri != null && uri.toString() != null) {
                    PreferenceStore.putString(activity, StringDecoder.decode("", ""), uri.toString());
                    PreferenceStore.putString(activity, StringDecoder.decode("", ""), uri.toString());
                }
            }
        }
    }

    /**
     * onFailure receives one of the messages above or a decoded sign-out error.
     */
    public interface SignInCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
