/*
 * Runs an OAuth sign-in round trip. On a plain start it asks AuthController to authorize the
 * combined required and optional scopes. When a redirect arrives as an intent carrying a data URI,
 * that URI is passed to resume. The controller reports back through onAuthResult, which returns
 * the FitResult to the caller under AUTHENTICATION_RESULT_KEY with RESULT_OK and then finishes.
 * The needsFinish flag makes the activity close itself on any onResume that follows a pause or a
 * recreation.
 */
package com.beltafen.authentication.ui;

import fit.AuthController;
import fit.FitAuthListener;
import fit.FitDataType;
import fit.FitManager;
import fit.FitResult;
import fit.OAuthRequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashSet;
import java.util.Set;

import prepare.ActivityPreparer;

import setup.ActivityInitializer;

public class LoginResultActivity extends AppCompatActivity implements FitAuthListener {

    AuthController authController;
    private boolean needsFinish = false;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginResultActivity.class);
        // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one, so a
        // later intent can reach it through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public void onAuthResult(FitResult fitbitAuthenticationResult) {
        Log.e("fitbitauth", "onAuthFinished, result=" + fitbitAuthenticationResult);
        Intent intent = new Intent();
        intent.putExtra("AUTHENTICATION_RESULT_KEY", fitbitAuthenticationResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityPreparer.prepare(this);
        ActivityInitializer.initialize(this);
        Log.e("fitbitauth", "onCreate isActivityNeedFinish=" + needsFinish);
        // A saved state means the activity was recreated, so it is marked to finish at its next
        // onResume.
        if (savedInstanceState != null) {
            needsFinish = true;
        }
        super.onCreate(savedInstanceState);
        Log.e("fitbitauth", "onCreate hasData=" + (getIntent().getData() != null));
        OAuthRequest clientInfo = FitManager.getConfig();
        // The controller must exist before onNewIntent runs, because onNewIntent ignores the URL
        // while authController is null.
        authController = new AuthController(clientInfo.getCredentials(), this);
        // If the activity was launched with a data URI, that URI is handled now instead of
        // starting a new authorization.
        if (getIntent().getData() != null) {
            onNewIntent(getIntent());
        } else {
            // Using a set drops any scope that is listed as both required and optional.
            Set<FitDataType> scope = new HashSet<>();
            scope.addAll(clientInfo.getRequiredScopes());
            scope.addAll(clientInfo.getOptionalScopes());
            authController.authorize(this, clientInfo.getExpiration(), scope);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String fitbitUrl = intent.getDataString();
        Log.e("fitbitauth", "onNewIntent hasData=" + !TextUtils.isEmpty(fitbitUrl));
        Log.e("fitbitauth", "onNewIntent authorizationController=null?" + (authController == null));
        if (authController != null && !TextUtils.isEmpty(fitbitUrl)) {
            authController.resume(fitbitUrl);
        }
    }

    @Override
    protected void onPause() {
        Log.e("fitbitauth", "onPause");
        // Leaving for the authorization step pauses this activity, and the flag makes the next
        // onResume close it.
        needsFinish = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e("fitbitauth", "onResume");
        Log.e("fitbitauth", "onResume isActivityNeedFinish=" + needsFinish);
        super.onResume();
        if (needsFinish) {
            finish();
        }
    }
}
