/*
 * Shared base for the app's fragments. On creation it records the concrete fragment's simple class
 * name in the app-wide AppState as the current page. loadAd looks for an ad container in a
 * subclass's inflated view, unless the remove_ads preference is set. When the view is torn down,
 * the self-ad and banner children of that container are emptied. Subclasses call loadAd after
 * inflating their root view so that onDestroyView has a container to clear.
 */
package com.dralavia.sevenminspro.frag;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.data.AppState;
import com.dralavia.sevenminspro.data.PrefHelper;

public class BaseFragment extends Fragment {
    private Object lock = new Object();
    protected LinearLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getClass() returns the runtime subclass, so each screen reports its own name; any
            // failure is only logged and creation goes on.
            AppState.getInstance().currentPage = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAd(final Activity activity, View view) {
        if (activity == null) {
            return;
        }
        if (view == null) {
            return;
        }
        // When ads are removed, adLayout is not assigned here, so the subclass checks and
        // onDestroyView skip the ad area.
        if (PrefHelper.getBoolean(activity, "remove_ads", false)) {
            return;
        }
        adLayout = (LinearLayout) view.findViewById(R.id.ad_layout);
        if (adLayout == null) {
            return;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // adLayout is null when loadAd returned early or found no container; otherwise both ad
        // slots are emptied before the view hierarchy is released.
        if (adLayout != null) {
            LinearLayout selfAdLayout = adLayout.findViewById(R.id.self_ad);
            if (selfAdLayout != null) {
                selfAdLayout.removeAllViews();
            }
            LinearLayout bannerAdLayout = adLayout.findViewById(R.id.banner_ad);
            if (bannerAdLayout != null) {
                bannerAdLayout.removeAllViews();
            }

        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
