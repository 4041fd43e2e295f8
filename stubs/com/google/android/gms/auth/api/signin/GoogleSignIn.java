// Stand-in for Google Sign-In (play-services-auth), whose sign-in flow needs Google Play services
// and Google's servers. No account is signed in until the flow (SignInActivity) has run; that
// flow signs in one local account, kept in this app's own preferences until sign-out.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    static final String PREFS = "google_sign_in_standin";
    static final String KEY_ACCOUNT = "account";
    static final String KEY_SCOPES = "scopes";
    static final String EXTRA_ACCOUNT = "google_sign_in_standin.account";

    private GoogleSignIn() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String name = prefs.getString(KEY_ACCOUNT, null);
        if (name == null) {
            return null;
        }
        return new GoogleSignInAccount(name, prefs.getStringSet(KEY_SCOPES, new HashSet<>()));
    }

    /** The account the sign-in flow handed back; it becomes the signed-in account. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null) {
            // Fails with IllegalStateException here; the real method fails with an ApiException
            // carrying a status code.
            return Tasks.forException(new IllegalStateException("sign-in was not completed"));
        }
        return Tasks.forResult(new GoogleSignInAccount(name,
                new HashSet<>(data.getStringArrayListExtra(KEY_SCOPES))));
    }

    static void store(Context context, String name, Set<String> scopes) {
        prefs(context).edit().putString(KEY_ACCOUNT, name).putStringSet(KEY_SCOPES, scopes).commit();
    }

    static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        if (account == null) {
            return false;
        }
        for (Scope scope : scopes) {
            if (scope != null && !account.grantedScopes.contains(scope.getScopeUri())) {
                return false;
            }
        }
        return true;
    }

    /** The signed-in account, or the local account that an extension (Fit) would use. */
    public static GoogleSignInAccount getAccountForExtension(Context context, Object extension) {
        GoogleSignInAccount account = getLastSignedInAccount(context);
        return account != null ? account : new GoogleSignInAccount(SignInActivity.LOCAL_ACCOUNT, new HashSet<>());
    }

    static Account toAccount(String name) {
        return new Account(name, "com.google");
    }
}
