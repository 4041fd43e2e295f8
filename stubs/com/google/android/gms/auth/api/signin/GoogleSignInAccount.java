// Stand-in for Google Sign-In's account (play-services-auth): the local account signed in by the
// stand-in flow.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

import java.util.Set;

public class GoogleSignInAccount {
    private final String name;
    final Set<String> grantedScopes;

    GoogleSignInAccount(String name, Set<String> grantedScopes) {
        this.name = name;
        this.grantedScopes = grantedScopes;
    }

    public Account getAccount() {
        return GoogleSignIn.toAccount(name);
    }

    public String getEmail() {
        return name;
    }

    /**
     * Gives the email; the real one gives the profile name, or null.
     */
    public String getDisplayName() {
        return name;
    }

    /** The local account has no photo. */
    public Uri getPhotoUrl() {
        return null;
    }
}
