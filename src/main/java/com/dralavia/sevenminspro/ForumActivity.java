/*
 * Hosts one WebView inside the layout's web container, loads a single decoded start address into
 * it, and keeps a progress bar visible until a page finishes. Every link the page tries to follow
 * is intercepted. Addresses with one decoded prefix are split into a recipient and a body and sent
 * as a send intent. Addresses with either of two other prefixes go to an external browser, and all
 * others load in place. onCreate must call bindViews before setupWebView, because setupWebView
 * adds the new WebView to the container that bindViews looks up.
 */
package com.dralavia.sevenminspro;

import app.base.StringDecoder;
import app.base.ToolbarActivity;
import app.feedback.AppLauncher;
import app.integrity.IntegrityChecker;
import security.RootChecker;
import androidx.appcompat.app.ActionBar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.net.URLDecoder;

import ui.BrowserLauncher;
import ui.StatusBarUtils;

public class ForumActivity extends ToolbarActivity {

    /**
     * Created in code in setupWebView rather than inflated, so it stays null until that runs;
     * onDestroy and onKeyDown check for null.
     */
    private WebView webView;
    /**
     * findViewById returns null when the layout has no view with this id, so each use checks for
     * null first.
     */
    private ProgressBar progressBar;
    /**
     * Parent of the WebView; onDestroy empties it before the WebView is destroyed.
     */
    private LinearLayout webContainer;

    private void setupWebView() {
        webView = new WebView(this);
        webView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Network images stay blocked until onPageFinished unblocks them, so the first load
        // fetches no remote images; once unblocked they stay allowed for later pages.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, not only the first; after the first time, hiding
                // the bar and unblocking images change nothing.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // startsWith is case-sensitive, so a URL whose prefix is cased differently falls
                // through to the in-place load.
                if (url.startsWith(StringDecoder.decode("", ""))) {
                    sendMail(url);
                } else if (url.startsWith(StringDecoder.decode("", "")) || url.startsWith(
                        StringDecoder.decode("", ""))) {
                    // If no app can take the external link, the same URL is loaded inside the
                    // WebView instead.
                    try {
                        BrowserLauncher.INSTANCE.openUrl(ForumActivity.this, url);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
                // Always true, so the WebView never follows a link by itself; the branches above
                // decide whether the URL leaves the app or is loaded here with loadUrl.
                return true;
            }
        });
        // The start page is requested only after the client is attached, so its first link clicks
        // are already intercepted.
        webView.loadUrl(StringDecoder.decode("", ""));
    }

    private void bindViews() {
        webContainer = findViewById(R.id.webview_layout);
        progressBar = findViewById(R.id.progress_bar);
    }

    /**
     * Splits the URL into a recipient and a body, then starts an intent with a decoded action and
     * type. The intent is pinned to one package when AppLauncher reports that app installed. A
     * null or empty url leaves both values empty, and the intent is still sent.
     */
    public void sendMail(String url) {
        String to = "";
        String body = "";
        if (url != null && !url.equals("")) {
            // With the marker present, the recipient runs from one separator's index plus one up
            // to another separator's index. For example, a start separator at index 6 and an end
            // separator at 20 give substring(7, 20), which is 13 characters.
            if (url.contains(StringDecoder.decode("", ""))) {
                int start = url.indexOf(StringDecoder.decode("", "")) + 1;
                int end = url.indexOf(StringDecoder.decode("", ""));
                // An end before the start (the hidden separators read "") takes the rest, as below.
                to = end >= start ? url.substring(start, end) : url.substring(start);
                // If the body separator is absent, indexOf returns -1 and the +1 makes the body
                // the whole url, URL-decoded.
                body = URLDecoder.decode(url.substring(url.indexOf(StringDecoder.decode("", "")) + 1));
            } else {
                // Without the marker, the recipient is everything after the separator; if that
                // separator is absent, -1 + 1 = 0 yields the whole url.
                to = url.substring(url.indexOf(StringDecoder.decode("", "")) + 1);
            }
        }
        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), new String[] { to });
            intent.putExtra(StringDecoder.decode("", ""), body);
            // If the pinned app cannot take the intent, startActivity throws and the catch below
            // retries without a package.
            if (AppLauncher.INSTANCE.isAppInstalled(this)) {
                intent.setPackage(StringDecoder.decode("", ""));
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // The same intent is rebuilt without setPackage, so any app handling the action may
            // take it; a second failure is only logged.
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), new String[] { to });
            intent.putExtra(StringDecoder.decode("", ""), body);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks run before any view is bound or the page is requested.
        RootChecker.check(this);
        IntegrityChecker.verifyIntegrity(this);
        bindViews();
        setupWebView();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before destroy is called on it.
        if (webContainer != null) {
            webContainer.removeAllViews();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key while isForeground() is true is handled here; other keys, and back
        // when it is false, go to the superclass.
        if (isForeground() && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                // Any load in progress is stopped before stepping back one history entry.
                webView.stopLoading();
                webView.goBack();
                return true;
            }
            // With no history left, back closes the screen instead of taking the default handling.
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initToolbar closes the screen directly, without walking the
        // WebView history.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getClassName() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.forum;
    }

    @Override
    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.forum);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Status bar styling and the toolbar inset are applied only when an action bar exists.
            StatusBarUtils.setStatusBarStyle(this, false);
            StatusBarUtils.applyStatusBarInset(toolbar);
        }
    }
}
