/*
 * Shows one page in a WebView built in code, with a progress bar shown until the page finishes.
 * newInstance stores a title and URL as arguments, onCreate copies them into fields, and
 * onCreateView builds the WebView and loads that URL. JavaScript is enabled and a JsBridge bound
 * to this fragment is exposed to page scripts. Links to the page's own scheme and host stay in the
 * WebView, and other links go to an outside activity. The WebView is removed and destroyed with
 * the view.
 */
package com.dralavia.sevenminspro.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.a.PrefHelper;
import com.dralavia.sevenminspro.c.EventTracker;
import com.dralavia.sevenminspro.c.ErrorReporter;
import com.dralavia.sevenminspro.c.JsBridge;
import com.dralavia.sevenminspro.c.LanguageUtil;

public class InstructionTabFragment extends BaseFragment implements JsBridge.JsBridgeListener {
    /**
     * The activity is kept from onAttach and used as the WebView's context.
     */
    private Activity activity;
    private View rootView;
    private LinearLayout webContainer;
    private WebView webView;
    private String url;
    private ProgressBar progressBar;
    private String title;

    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_URL = "ARG_URL";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        if (activity != null) {
            // The stored language index, default -1, is applied before any view is inflated.
            LanguageUtil.setLanguage(activity, PrefHelper.getIntPref(activity, "langage_index", -1));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventTracker.logScreen(getActivity(), "暂停界面");
        rootView = inflater.inflate(R.layout.fragment_instruction_tab, null);
        // Any exception during setup is printed and passed to ErrorReporter. The root view is
        // still returned, possibly with an empty container.
        try {
            bindViews(rootView);
            loadInitialUrl();
            loadAd(activity, rootView);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(activity, e, false);
        }
        return rootView;
    }

    private void bindViews(View rootView) {
        webContainer = (LinearLayout) rootView.findViewById(R.id.webview);
        // The WebView fills the container and uses the activity context. onDestroyView takes it
        // out again.
        webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setBackgroundColor(activity.getResources().getColor(R.color.gray_f4));
        webContainer.addView(webView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    }

    private void loadInitialUrl() {
        loadPage(url);
    }

    /**
     * onCreate reads the title and URL from the arguments, so the fragment must be created here or
     * getArguments() is null.
     */
    public static InstructionTabFragment newInstance(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_URL, url);
        InstructionTabFragment fragment = new InstructionTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.title = getArguments().getString(ARG_TITLE);
        this.url = getArguments().getString(ARG_URL);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // JavaScript is on, and the bridge is reachable from page scripts as "utils".
        webView.removeAllViews();
        webView.getSettings().setJavaScriptEnabled(true);
        JsBridge jsBridge = new JsBridge(this);
        webView.addJavascriptInterface(jsBridge, "utils");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the page's own scheme and host stay inside this WebView, whose scripts
                // reach the bridge; other links open outside it.
                Uri home = Uri.parse(InstructionTabFragment.this.url);
                Uri link = Uri.parse(url);
                // A link is kept only when both its scheme and its host equal those of the start
                // URL. A differing scheme on the same host opens outside.
                if (TextUtils.equals(home.getScheme(), link.getScheme())
                        && TextUtils.equals(home.getHost(), link.getHost())) {
                    return false;
                }
                // If no app can open the link, the error is printed. The method still returns
                // true, so the WebView does not load it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, link));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        // The WebView holds the activity context, so it goes with the view.
        if (webView != null) {
            // Setting the field to null makes a later call skip this block.
            webContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
