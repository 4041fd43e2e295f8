/*
 * Shows an instruction web page inside a WebView created in code. newInstance supplies the title
 * and URL as arguments, and onCreate reads them back. onAttach stores the activity that bindViews
 * uses. Scripts on the page can call back through a JsWatcher bridge with an item number. onValue
 * turns that number and the tab title into an exercise link, and onDestroyView destroys the
 * WebView.
 */
package app.calendar;

import app.base.StringDecoder;
import app.feedback.CrashReporter;
import app.feedback.JsWatcher;
import app.feedback.LinkConfig;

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

public class InstructionTabFragment extends BaseFragment implements JsWatcher.WatchListener {
    public static final String TAG = StringDecoder.decode("", "");
    private static final String ARG_TITLE_KEY = StringDecoder.decode("", "");
    private static final String ARG_URL_KEY = StringDecoder.decode("", "");
    private Activity activity;
    private String title;
    private String url;
    private View rootView;
    private WebView web;
    private LinearLayout webContainer;
    private ProgressBar progressBar;

    /**
     * The WebView is built with the attached activity and placed in the container, so onAttach
     * must have run before this.
     */
    private void bindViews(View rootView) {
        webContainer = rootView.findViewById(R.id.webview);
        web = new WebView(activity);
        web.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        web.setBackgroundColor(activity.getResources().getColor(R.color.gray_f4));
        webContainer.addView(web);
        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    private void loadContent() {
        loadPage(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(String url) {
        // Does nothing once the fragment is detached, since the activity and WebView may no longer
        // be usable.
        if (!isAdded()) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        web.removeAllViews();
        web.getSettings().setJavaScriptEnabled(true);
        // Exposes a JsWatcher that reports to this fragment's onValue. That is why page scripts
        // can reach Java.
        web.addJavascriptInterface(new JsWatcher(this), StringDecoder.decode("", ""));
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the page's own scheme and host stay inside this WebView, whose scripts
                // reach the bridge; other links open outside it.
                Uri home = Uri.parse(InstructionTabFragment.this.url);
                Uri link = Uri.parse(url);
                if (TextUtils.equals(home.getScheme(), link.getScheme())
                        && TextUtils.equals(home.getHost(), link.getHost())) {
                    return false;
                }
                try {
                    // Hands outside links to whatever app handles ACTION_VIEW. With no such app,
                    // the error is printed and the link is still treated as handled.
                    startActivity(new Intent(Intent.ACTION_VIEW, link));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner that loadPage showed at the start of the load.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }
        });
        web.loadUrl(url);
    }

    /**
     * The fragment must be created here: onCreate reads both values from its arguments and would
     * fail without them.
     */
    public static InstructionTabFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE_KEY, title);
        args.putString(ARG_URL_KEY, url);
        InstructionTabFragment fragment = new InstructionTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(ARG_TITLE_KEY);
        url = getArguments().getString(ARG_URL_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_instruction_tab, null);
        // Any exception while binding, loading or adding the banner is printed and reported
        // without crashing, and the possibly empty root view is still returned.
        try {
            bindViews(rootView);
            loadContent();
            loadBannerAd(activity, rootView);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.reportError(activity, e, false);
        }
        return rootView;
    }

    @Override
    public void onValue(int index) {
        if (title.equals(activity.getText(R.string.abs))) {
            LinkConfig.getInstance(activity).openLink(activity, index - 1, 1);
        } else if (title.equals(activity.getText(R.string.ass))) {
            LinkConfig.getInstance(activity).openLink(activity, index - 1, 2);
        } else if (title.equals(activity.getText(R.string.leg))) {
            LinkConfig.getInstance(activity).openLink(activity, index - 1, 3);
        } else if (title.equals(activity.getText(R.string.arm))) {
            LinkConfig.getInstance(activity).openLink(activity, index - 1, 5);
        } else if (title.equals(activity.getText(R.string.sleep))) {
            LinkConfig.getInstance(activity).openLink(activity, index - 1, 6);
        } else {
            LinkConfig.getInstance(activity).openLink(activity, index - 1, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView holds the activity context, so it goes with the view.
        if (web != null) {
            // The WebView is detached from its container before being destroyed. Clearing the
            // field lets a later call skip this block.
            webContainer.removeView(web);
            web.destroy();
            web = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
