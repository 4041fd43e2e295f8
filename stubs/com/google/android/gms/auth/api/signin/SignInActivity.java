// Stand-in for Google Sign-In's sign-in screen (play-services-auth): it signs in the one local
// account with the scopes asked for and hands it back to the caller.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;

public class SignInActivity extends Activity {
    public static final String LOCAL_ACCOUNT = "local.user@localhost";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> scopes = getIntent().getStringArrayListExtra(GoogleSignIn.KEY_SCOPES);
        if (scopes == null) scopes = new ArrayList<>();
        // No account picker or consent screen: the one local account is stored at once.
        GoogleSignIn.store(this, LOCAL_ACCOUNT, new HashSet<>(scopes));
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, LOCAL_ACCOUNT)
                .putStringArrayListExtra(GoogleSignIn.KEY_SCOPES, scopes));
        finish();
    }
}
