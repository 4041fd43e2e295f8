// Stand-in for GoogleAuthUtil (play-services-auth-base), which gets OAuth tokens from Google Play
// services. It issues a token for the account that the sign-in stand-in signed in, which the local
// Drive replacement (localcloud.LocalCloudServer) accepts.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null || !account.getEmail().equals(accountName)) {
            throw new GoogleAuthException("not signed in: " + accountName);
        }
        return "local:" + accountName;
    }

    /**
     * Empty here; the real call removes the token from the local cache.
     */
    public static void clearToken(Context context, String token) {
    }
}
