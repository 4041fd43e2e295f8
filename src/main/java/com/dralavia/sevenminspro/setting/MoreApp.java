/*
 * Screen that shows a WebView inside a container layout, with a title, a back button and a loading
 * indicator. onCreate sets the layout, initViews then builds the WebView and attaches
 * MoreAppWebClient, and setupViews wires the controls. That order matters because setupViews uses
 * the views that initViews looks up. The progress bar is shown here and hidden by the web client
 * when a page finishes.
 */
package com.dralavia.sevenminspro.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralavia.sevenminspro.BaseActivity;
import com.dralavia.sevenminspro.R;
import app.feedback.FontCache;

public class MoreApp extends BaseActivity {

    private TextView titleView;
    private ImageButton backButton;

    private WebView webView;

    private LinearLayout webContainer;
    /**
     * The field is package-private so MoreAppWebClient can hide it when a page finishes loading.
     */
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapp);

        initViews();
        setupViews();
    }

    public void initViews() {
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.btn_back);
        webContainer = findViewById(R.id.webview);
        // The WebView is created in code and added to the container, filling it through
        // MATCH_PARENT in both directions.
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);
        webView.setWebViewClient(new MoreAppWebClient(this));

        progressBar = findViewById(R.id.progress_bar);
    }

    public void setupViews() {
        if (FontCache.getInstance().isNonLatinLocale(this)) {
                titleView.setTypeface(FontCache.getInstance().getSecondarySystemFont(this));
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The null check lets the screen work with a layout that has no progress_bar view.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_moreapp;
    }

    @Override
    protected void initToolbar() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and closes the screen only when there is
        // none; the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
