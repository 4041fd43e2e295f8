// Stand-in for Google Sign-In's client (play-services-auth): its sign-in intent opens the stand-in
// flow (SignInActivity); a silent sign-in hands back the signed-in local account; sign-out forgets
// it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class GoogleSignInClient {
    private final Context activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInActivity.class)
                .putStringArrayListExtra(GoogleSignIn.KEY_SCOPES, new ArrayList<>(options.scopes));
    }

    /**
     * Only returns the stored account; failure is an IllegalStateException, not the real
     * ApiException.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        return account != null ? Tasks.forResult(account)
                : Tasks.forException(new IllegalStateException("no account is signed in"));
    }

    public Task<Void> signOut() {
        GoogleSignIn.clear(activity);
        return Tasks.forResult(null);
    }
}
