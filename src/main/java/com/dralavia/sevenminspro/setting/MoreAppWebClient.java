/*
 * Web client for MoreApp that sends every link to an external browser through BrowserLauncher and
 * hides the activity's progress bar once a page has loaded.
 */
package com.dralavia.sevenminspro.setting;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ui.BrowserLauncher;

class MoreAppWebClient extends WebViewClient {
    final MoreApp activity;

    MoreAppWebClient(MoreApp activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            BrowserLauncher.INSTANCE.openUrl(activity, url);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }
}
