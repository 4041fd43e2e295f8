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
    public void B0(Bundle savedInstanceState) {
        super.B0(savedInstanceState);
        try {
            SessionState.getInstance().deviceId = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void G0() {
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.G0();
    }

    @Override
    public void I0() {
        super.I0();
    }

    @Override
    public void R0() {
        super.R0();
    }

    @Override
    public void W0() {
        super.W0();
    }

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
    public void Z0() {
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.Z0();
    }
}
