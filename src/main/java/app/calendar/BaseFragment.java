/*
 * Shared fragment base. On creation it records the running fragment's simple class name in the
 * session state, and it writes an error-level log entry on stop and on destroy. loadBannerAd can
 * locate a banner container in a given root view. Subclasses inherit adLayout, which stays null
 * until loadBannerAd finds an ad_layout view.
 */
package app.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dralavia.sevenminspro.R;

import app.base.StringDecoder;

import app.cachedb.PreferenceStore;
import app.cachedb.SessionState;

public class BaseFragment extends Fragment {
    protected LinearLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The try keeps a failure while writing the session state from aborting fragment creation;
        // the exception is only printed.
        try {
            SessionState.getInstance().lastFragment = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns early when either argument is null, when the stored flag (read with a default of
     * false) is set, or when rootView has no ad_layout view, leaving adLayout null in the last
     * case.
     */
    public void loadBannerAd(Activity activity, View rootView) {
        if (activity == null || rootView == null) {
            return;
        }
        if (PreferenceStore.getBoolean(activity, StringDecoder.decode("", ""), false)) {
            return;
        }

        adLayout = rootView.findViewById(R.id.ad_layout);
        if (adLayout == null) {
            return;
        }

        PreferenceStore.getBoolean(activity, StringDecoder.decode("", ""), false);
    }

    @Override
    public void onStop() {
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.onStop();
    }
}
