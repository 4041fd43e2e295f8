package com.beltafen.authentication.ui;

import a3.b_2;
import a3.d_2;
import a3.e_2;
import a3.f_2;
import a3.j_2;
import a3.l_2;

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

public class LoginResultActivity extends AppCompatActivity implements d_2 {

    j_2 authController;
    private boolean needsFinish = false;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginResultActivity.class);
        intent.addFlags(131072);
        return intent;
    }

    @Override
    public void i(f_2 fitbitAuthenticationResult) {
        Log.e("fitbitauth", "onAuthFinished, result=" + fitbitAuthenticationResult);
        Intent intent = new Intent();
        intent.putExtra("AUTHENTICATION_RESULT_KEY", fitbitAuthenticationResult);
        setResult(-1, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityPreparer.prepare(this);
        ActivityInitializer.initialize(this);
        Log.e("fitbitauth", "onCreate isActivityNeedFinish=" + needsFinish);
        if (savedInstanceState != null) {
            needsFinish = true;
        }
        super.onCreate(savedInstanceState);
        Log.e("fitbitauth", "onCreate hasData=" + (getIntent().getData() != null));
        b_2 clientInfo = e_2.e();
        authController = new j_2(clientInfo.b(), this);
        if (getIntent().getData() != null) {
            onNewIntent(getIntent());
        } else {
            Set<l_2> scope = new HashSet<>();
            scope.addAll(clientInfo.f());
            scope.addAll(clientInfo.d());
            authController.a(this, clientInfo.g(), scope);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String fitbitUrl = intent.getDataString();
        Log.e("fitbitauth", "onNewIntent hasData=" + !TextUtils.isEmpty(fitbitUrl));
        Log.e("fitbitauth", "onNewIntent authorizationController=null?" + (authController == null));
        if (authController != null && !TextUtils.isEmpty(fitbitUrl)) {
            authController.b(fitbitUrl);
        }
    }

    @Override
    protected void onPause() {
        Log.e("fitbitauth", "onPause");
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
