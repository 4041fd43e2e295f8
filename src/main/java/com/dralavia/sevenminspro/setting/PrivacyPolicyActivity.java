/*
 * Toolbar screen that shows the privacy policy page in a WebView and keeps link navigation inside
 * that view. The toolbar up arrow and the back key both leave through returnToSettings, which
 * starts SettingActivity and finishes this screen, so back never steps through web history. A
 * static flag can also make onCreate open the same page once in an external viewer.
 */
package com.dralavia.sevenminspro.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.SettingActivity;
import app.base.ToolbarActivity;

public class PrivacyPolicyActivity extends ToolbarActivity {
    private WebView webView;
    /**
     * The flag is static, so all instances share it; onCreate clears it after use, which makes the
     * external open a one-time action.
     */
    private static boolean pendingUrlOpen = false;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initToolbar() {
        getSupportActionBar().setTitle(getString(R.string.privacy_policy));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is hidden only when progress reaches 100.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中打开链接
                view.loadUrl(url);
                return true; // then it is not handled by default action
            }
        });

        WebSettings webSettings = webView.getSettings();

        // This turns off the WebView's saving of passwords and form entries for this page.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webView.loadUrl("http://policy.example/seven/privacypolicy.html");
        if (pendingUrlOpen) {
            openExternally("http://policy.example/seven/privacypolicy.html");
            pendingUrlOpen = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnToSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToSettings();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void returnToSettings() {
        // A new settings screen is started rather than going back through the stack, and this
        // screen is then finished.
        Intent intent = new Intent(PrivacyPolicyActivity.this, SettingActivity.class);
        startActivity(intent);
        finish();
    }


    public void openExternally(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the viewing app start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        startActivity(intent);
    }
}
