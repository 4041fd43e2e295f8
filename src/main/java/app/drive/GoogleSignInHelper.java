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

import j5.Task;
import j5.d_2;

import java.util.ArrayList;

import app.base.StringDecoder;

import app.cachedb.PreferenceStore;

public class GoogleSignInHelper {
    public static final String errorCanceled = StringDecoder.decode("", "");
    public static final String errorSignIn = StringDecoder.decode("", "");
    private static Scope driveScope = new Scope(StringDecoder.decode("", ""));

    public static void resetSyncState(Context activity) {
        PreferenceStore.putString(activity, StringDecoder.decode("", ""), "");
        PreferenceStore.putString(activity, StringDecoder.decode("", ""), "");
        PreferenceStore.putLong(activity, StringDecoder.decode("", ""), 0L);
        PreferenceStore.putBoolean(activity, StringDecoder.decode("", ""), false);
    }

    public static String getAccountName(Context activity) {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (googleSignInAccount != null) {
            return googleSignInAccount.x();
        }
        String savedName = PreferenceStore.getSavedAccountName(activity);
        if (!TextUtils.isEmpty(savedName)) {
            return savedName;
        }
        return null;
    }

    public static y6.a_2 createDriveService(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(StringDecoder.decode("", ""));
        k6.a_2 credential = k6.a_2.e(context, arrayList);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null) {
            credential.c(account.d());
        } else {
            credential.d(PreferenceStore.getSavedAccountName(context));
        }
        return new y6.a_2.a_3(h6.a_2.a(), v6.a_2.j(), credential)
                .h();
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent intent, SignInCallback signInCallback) {
        if (signInCallback == null) {
            return;
        }
        if (requestCode == 9001) {
            if (resultCode == -1) {
                GoogleSignIn.getSignedInAccountFromIntent(intent);
                String accountName = getAccountName(activity);
                if (!TextUtils.isEmpty(accountName)) {
                    signInCallback.onSuccess();
                    PreferenceStore.setSavedAccountName(activity, accountName);
                    return;
                } else {
                    signInCallback.onFailure(errorSignIn);
                    return;
                }
            }
            signInCallback.onFailure(errorCanceled);
        } else if (requestCode == 9002) {
            if (resultCode == -1) {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
                if (GoogleSignIn.hasPermissions(account, driveScope)) {
                    signInCallback.onSuccess();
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

    public static void signOut(Activity activity, final SignInCallback signInCallback) {
        GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.B)
                .requestScopes(driveScope)
                .b()
                .a())
                .o()
                .b(activity, new d_2<Void>() {
                    @Override
                    public void a(Task<Void> task) {
                        if (task.n() || task.o()) {
                            if (signInCallback != null) {
                                signInCallback.onSuccess();
                            }
                            PreferenceStore.setSavedAccountName(activity, "");
                        } else if (signInCallback != null) {
                            signInCallback.onFailure(StringDecoder.decode("", ""));
                        }
                    }
                });
    }

    public static void saveAccountInfo(int requestCode, int resultCode, Intent intent, Activity activity) {
        if (requestCode == 3 && resultCode == -1) {
            GoogleSignIn.getSignedInAccountFromIntent(intent);
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null) {
                String accountName = account.x();
                if (!TextUtils.isEmpty(accountName)) {
                    PreferenceStore.putString(activity, StringDecoder.decode("", ""), accountName);
                    PreferenceStore.putString(activity, StringDecoder.decode("", ""), accountName);
                }
                Uri uri = account.E();
                if (uri != null && uri.toString() != null) {
                    PreferenceStore.putString(activity, StringDecoder.decode("", ""), uri.toString());
                    PreferenceStore.putString(activity, StringDecoder.decode("", ""), uri.toString());
                }
            }
        }
    }

    public interface SignInCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
