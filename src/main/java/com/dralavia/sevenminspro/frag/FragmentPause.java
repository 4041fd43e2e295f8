/*
 * Pause screen shown over an exercise. It titles itself with the current exercise name, taken from
 * the string array for the stored workout type at the stored task index. The sound button toggles
 * the MUTE_ON preference, and the video button opens the video for the same task and type. The
 * root view absorbs clicks, and the ad area is hidden on screens 320 pixels tall or less.
 */
package com.dralavia.sevenminspro.frag;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.data.PrefHelper;
import com.dralavia.sevenminspro.utils.EventLogger;
import com.dralavia.sevenminspro.utils.FontManager;
import com.dralavia.sevenminspro.utils.LanguageUtil;
import com.dralavia.sevenminspro.utils.VideoHelper;

public class FragmentPause extends BaseFragment {

    private ImageView soundButton, videoButton;
    private TextView titleText;
    private Activity activity;
    private boolean muted;
    private View rootView;
    private TextView pauseTip;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity != null) {
            LanguageUtil.setLanguage(activity, PrefHelper.getInt(activity, "langage_index", -1));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Logs the screen view under the same name that the button clicks below use as their event
        // category.
        EventLogger.logScreen(getActivity(), "暂停界面");
        rootView = inflater.inflate(R.layout.fragment_pause, null);
        bindViews(rootView);
        setupViews();
        // loadAd assigns adLayout only when ads are shown, so the height check has to come after
        // it.
        loadAd(activity, rootView);
        android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (dm.heightPixels <= 320) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }
        return rootView;
    }


    private void bindViews(View rootView) {
        videoButton = rootView.findViewById(R.id.btn_video);
        titleText = rootView.findViewById(R.id.title);
        soundButton = rootView.findViewById(R.id.btn_sound);
        pauseTip = rootView.findViewById(R.id.pause_tip);
    }

    private void setupViews() {
        if (FontManager.getInstance().isCustomFontEnabled(activity)) {
            titleText.setTypeface(FontManager.getInstance().getRegularTypeface(activity));
            pauseTip.setTypeface(FontManager.getInstance().getRegularTypeface(activity));
        }
        // The task index is read with readInt and the type with getInt, both defaulting to 0; the
        // index must fall within the chosen array, or the lookup throws.
        int currTask = PrefHelper.readInt(activity, "current_task", 0);
        int type = PrefHelper.getInt(activity, "current_type", 0);
        // Types 1 to 3 pick the abs, ass and leg arrays; 0 and any other value fall back to
        // classic.
        switch (type) {
            case 1:
                titleText.setText(getResources().getStringArray(R.array.abs)[currTask]);
                break;
            case 2:
                titleText.setText(getResources().getStringArray(R.array.ass)[currTask]);
                break;
            case 3:
                titleText.setText(getResources().getStringArray(R.array.leg)[currTask]);
                break;
            case 0:
            default:
                titleText.setText(getResources().getStringArray(R.array.classic)[currTask]);
                break;
        }
        // muted starts from the stored preference, so the first toggle flips the saved state.
        if (PrefHelper.getBoolean(activity, "MUTE_ON", false)) {
            soundButton.setImageResource(R.drawable.icon_exercise_sound_off);
            muted = true;
        } else {
            soundButton.setImageResource(R.drawable.icon_exercise_sound_on);
            muted = false;
        }

        // Swallow clicks so they don't reach the views underneath
        if (rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(activity, "暂停界面", "点击静音", "");
                // The new state is saved first, then the icon and the local flag are updated to
                // match.
                if (muted) {
                    PrefHelper.putBoolean(activity, "MUTE_ON", false);
                    soundButton.setImageResource(R.drawable.icon_exercise_sound_on);
                    muted = false;
                } else {
                    PrefHelper.putBoolean(activity, "MUTE_ON", true);
                    soundButton.setImageResource(R.drawable.icon_exercise_sound_off);
                    muted = true;
                }
            }
        });

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(activity, "暂停界面", "点击watchvideo", "");
                // Task and type are read again at click time rather than reusing the values from
                // setupViews.
                VideoHelper.getInstance(activity).playVideo(getActivity(), PrefHelper.readInt(activity, "current_task", 0),
                        PrefHelper.getInt(activity, "current_type", 0));
            }
        });


    }
}
