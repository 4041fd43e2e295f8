/*
 * Pause overlay for a running workout: an animated bottom panel with previous, play and next
 * buttons, plus toggles for sound, voice guidance and countdown sound. Each navigation button logs
 * an event, shrinks the panel away and forwards the choice to the PauseListener set by the host.
 * Each toggle flips its stored setting, swaps its icon, shows a toast and logs an event; the sound
 * toggle also updates ExerciseDatabase. bottom_layout is hidden in multi-window mode, checked on
 * each resume and on each mode change.
 */
package app.calendar;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralavia.sevenminspro.R;
import com.zj.lib.tts.TtsManager;

import core.ExerciseDatabase;

import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.feedback.FontCache;

public class PauseFragment extends BaseFragment {
    public static final String TAG = StringDecoder.decode("", "");

    /**
     * Set by the host through setListener and checked for null before each navigation callback, so
     * without a listener a tap only logs and hides the panel.
     */
    PauseListener listener;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * that is where handleMessage changes the panel's visibility.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sent by hidePauseLayout once the shrink animation has mostly run.
            if (msg.what == 20) {
                pauseBottomLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Assigned in onAttach and again in onCreateView; every listener, preference call and toast
     * below uses it as the context.
     */
    private Activity activity;
    private ImageView soundButton;
    private ImageView previousButton;
    private ImageView playButton;
    private ImageView nextButton;
    private TextView pauseTip;
    private LinearLayout nativeAdLayout;
    private RelativeLayout pauseBottomLayout;
    private ImageView ttsButton;
    private View rootView;
    private ImageButton countdownButton;
    private RelativeLayout pauseLayout;
    private View bottomLayout;
    /**
     * Mirrors the stored sound setting. setupControls sets it, and each sound tap flips it, so the
     * click handler decides from this field instead of rereading the store.
     */
    private boolean soundOff;

    /**
     * Affects only bottom_layout, which is separate from pauseBottomLayout, the panel driven by
     * the show and hide animations.
     */
    private void setBottomLayoutHidden(boolean hidden) {
        if (hidden) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews(View rootView) {
        soundButton = rootView.findViewById(R.id.btn_sound);
        pauseTip = rootView.findViewById(R.id.pause_tip);
        nativeAdLayout = rootView.findViewById(R.id.native_ad_layout);
        pauseBottomLayout = rootView.findViewById(R.id.pause_bottom_layout);
        previousButton = rootView.findViewById(R.id.btn_previous);
        playButton = rootView.findViewById(R.id.btn_play);
        nextButton = rootView.findViewById(R.id.btn_next);
        ttsButton = rootView.findViewById(R.id.btn_tts_sound);
        countdownButton = rootView.findViewById(R.id.btn_countdown_sound);
        pauseLayout = rootView.findViewById(R.id.pause_layout);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
    }

    /**
     * Shrinks a visible panel to half size around its centre over 200 ms. Message 20 then sets it
     * to GONE after 150 ms, while the animation is still running. A panel that is already
     * INVISIBLE or GONE is set to GONE directly.
     */
    private void hidePauseLayout() {
        if (pauseBottomLayout.getVisibility() == View.VISIBLE) {
            ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            scaleAnim.setDuration(200L);
            AnimationSet animSet = new AnimationSet(true);
            animSet.addAnimation(scaleAnim);
            pauseBottomLayout.startAnimation(animSet);
            handler.sendEmptyMessageDelayed(20, 150L);
        } else {
            pauseBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called once from onCreateView after bindViews. It reads the stored states to pick each
     * initial icon, then attaches all click handlers.
     */
    private void setupControls() {
        if (FontCache.getInstance().isNonLatinLocale(activity)) {
            pauseTip.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
        }
        // The stored int is read with a default of 0 and handed straight to applyIntSetting.
        int count = PreferenceStore.getInt(activity, StringDecoder.decode("", ""), 0);
        PreferenceStore.applyIntSetting(activity, count);

        if (!PreferenceStore.isSoundOn(activity.getApplicationContext())) {
            soundButton.setImageResource(R.drawable.icon_exercise_sound_off);
            soundOff = true;
        } else {
            soundButton.setImageResource(R.drawable.icon_exercise_sound_on);
            soundOff = false;
        }

        // An empty listener makes the root view clickable, so taps on the overlay's background are
        // consumed instead of reaching the views beneath it.
        if (rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }


        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.logEvent(activity, StringDecoder.decode("", ""));
                // Both PreferenceStore and ExerciseDatabase are set to the same new value, so the
                // two stay in agreement, and the icon and soundOff are updated to match.
                if (soundOff) {
                    PreferenceStore.setSoundOn(activity, true);
                    ExerciseDatabase.getInstance(activity.getApplicationContext()).setSoundEnabled(true);
                    soundButton.setImageResource(R.drawable.icon_exercise_sound_on);
                    soundOff = false;

                    Toast.makeText(activity.getApplicationContext(), R.string.sound_on, Toast.LENGTH_SHORT).show();
                    EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else {
                    PreferenceStore.setSoundOn(activity, false);
                    ExerciseDatabase.getInstance(activity.getApplicationContext()).setSoundEnabled(false);
                    soundButton.setImageResource(R.drawable.icon_exercise_sound_off);
                    soundOff = true;
                    Toast.makeText(activity.getApplicationContext(), R.string.sound_off, Toast.LENGTH_SHORT).show();
                    EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        });

        // Previous
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.logEvent(activity, StringDecoder.decode("", ""));
                hidePauseLayout();
                if (listener != null) {
                    listener.onPrevious();
                }
            }
        });

        // Play uses the same pattern as previous and next: log, hide the panel, then call the
        // listener.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.logEvent(activity, StringDecoder.decode("", ""));
                hidePauseLayout();
                if (listener != null) {
                    listener.onPlay();
                }
            }
        });

        // Next
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.logEvent(activity, StringDecoder.decode("", ""));
                hidePauseLayout();
                if (listener != null) {
                    listener.onNext();
                }
            }
        });

        // The voice icon's initial state comes from TtsManager, not from PreferenceStore.
        if (TtsManager.getInstance().isMuted(activity)) {
            ttsButton.setImageResource(R.drawable.icon_tts_voice_off);
        } else {
            ttsButton.setImageResource(R.drawable.icon_tts_voice_on);
        }
        if (PreferenceStore.isCountdownSoundOn(activity)) {
            countdownButton.setImageResource(R.drawable.icon_clock_sound_on);
        } else {
            countdownButton.setImageResource(R.drawable.icon_clock_sound_off);
        }

        ttsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleMute returns the new muted state, so true means voice guidance is now off
                // and the off icon is shown.
                boolean isOff = TtsManager.getInstance().toggleMute(activity, true);
                if (isOff) {
                    ttsButton.setImageResource(R.drawable.icon_tts_voice_off);
                    Toast.makeText(activity.getApplicationContext(), R.string.guide_voice_off, Toast.LENGTH_SHORT).show();
                    EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else {
                    ttsButton.setImageResource(R.drawable.icon_tts_voice_on);
                    Toast.makeText(activity.getApplicationContext(), R.string.guide_voice_on, Toast.LENGTH_SHORT).show();
                    EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        });

        countdownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the sound toggle, the countdown toggle reads the stored setting on every
                // tap rather than caching it in a field.
                if (PreferenceStore.isCountdownSoundOn(activity)) {
                    PreferenceStore.setCountdownSoundOn(activity, false);
                    countdownButton.setImageResource(R.drawable.icon_clock_sound_off);
                    Toast.makeText(activity.getApplicationContext(), R.string.countdown_off, Toast.LENGTH_SHORT).show();
                    EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else {
                    PreferenceStore.setCountdownSoundOn(activity, true);
                    countdownButton.setImageResource(R.drawable.icon_clock_sound_on);
                    Toast.makeText(activity.getApplicationContext(), R.string.countdown_on, Toast.LENGTH_SHORT).show();
                    EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        });
    }

    /**
     * Returns quietly when the view has not been bound. Otherwise it resyncs the voice icon with
     * TtsManager, so a mute change made while the fragment was paused is shown on resume.
     */
    private void updateTtsIcon() {
        if (ttsButton == null) {
            return;
        }

        if (TtsManager.getInstance().isMuted(activity)) {
            ttsButton.setImageResource(R.drawable.icon_tts_voice_off);
        } else {
            ttsButton.setImageResource(R.drawable.icon_tts_voice_on);
        }
    }

    /**
     * Grows the panel from zero to full size around its centre over 200 ms and sets it VISIBLE at
     * once. It does nothing if the panel is already visible.
     */
    private void showPauseLayout() {
        if (pauseBottomLayout.getVisibility() != View.VISIBLE) {
            ScaleAnimation scaleAnim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            scaleAnim.setDuration(200L);
            AnimationSet animSet = new AnimationSet(true);
            animSet.addAnimation(scaleAnim);
            pauseBottomLayout.startAnimation(animSet);
            pauseBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_pause, null);
        bindViews(rootView);
        setupControls();
        // Screens 320 pixels tall or shorter hide the ad area. adLayout is the inherited field
        // that only loadBannerAd assigns, so this has an effect only after that call.
        if (activity.getResources().getDisplayMetrics().heightPixels <= 320) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }
        // The panel animates in every time the view is created.
        showPauseLayout();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // The bottom layout is hidden while in multi-window mode and shown again when leaving it.
        setBottomLayoutHidden(isInMultiWindowMode);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        updateTtsIcon();
        // Activity.isInMultiWindowMode exists only from API 24, so older devices skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setBottomLayoutHidden(activity.isInMultiWindowMode());
        }
        super.onResume();
    }

    public void setListener(PauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Caching the activity here makes it available before onCreateView runs.
        this.activity = activity;
    }

    /**
     * Implemented by the host to react to the three navigation buttons.
     */
    public interface PauseListener {
        void onPrevious();

        void onPlay();

        void onNext();
    }
}
