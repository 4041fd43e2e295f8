/*
 * Runs the on-screen part of one timed exercise. It reads the exercise type, item index and round
 * from PreferenceStore, shows that exercise's animation and names, and adds a CircleTimerView to
 * the count container. Setup order matters: bindViews must come before setupCounterView, which
 * creates drawView, and drawView must exist before updateLayoutForWindow. A tap on the page pauses
 * through the host ExerciseActivity, and refreshView resumes. The lifecycle callbacks and
 * configuration changes pause the animation or switch between a full and a compact layout.
 */
package app.calendar;

import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.feedback.AnimationPlayer;
import app.feedback.FontCache;
import app.feedback.LinkConfig;
import app.feedback.TextPicker;
import app.feedback.WorkoutData;
import app.health.model.ItemList;
import app.widget.CircleTimerView;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavia.sevenminspro.ExerciseActivity;
import com.dralavia.sevenminspro.R;

/**
 * Gets paused, activity, drawView, adLayout and startTimer from TimerFragment. The timer reads its
 * count back from PreferenceStore.
 */
public class ExerciseTaskFragment extends TimerFragment {

    public static final String TAG = StringDecoder.decode("", "");
    private TextView roundText;
    private TextView taskText;
    private ImageView muscleImage;
    private ImageView actionImage;
    private AnimationPlayer actionAnimator;
    private ImageView videoButton;
    private View imageLayout;
    private LinearLayout countView;
    private View rootView;
    /**
     * Last known configuration height in dp, set at the end of setupCounterView.
     * onConfigurationChanged compares against it to tell a grown window from a shrunk one.
     */
    private int screenHeightDp = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity field must be set first, because every later step, including the timer's
        // count callback, reads preferences through it.
        activity = getActivity();
        // Stored item position; the logged detail appends it to the event text, so each type and
        // position gives a separate detail string.
        int index = PreferenceStore.getInt(activity, StringDecoder.decode("", ""), 0);
        // 记录页面状态
        switch (PreferenceStore.getExerciseType(activity, StringDecoder.decode("", ""), 0)) {
            case 2:
                EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + index);
                break;
            case 1:
                EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + index);
                break;
            case 3:
                EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + index);
                break;
            case 6:
                EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + index);
                break;
            case 5:
                EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + index);
                break;
            default:
                EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + index);
                break;
        }
        // Inflated with no parent, so the root view's layout params are not taken from the
        // container.
        rootView = inflater.inflate(R.layout.fragment_task, null);
        bindViews(rootView);
        setupCounterView();
        setupTexts();
        // Multi-window mode only exists from Android N, so older devices keep the full layout set
        // up by setupCounterView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateLayoutForWindow(activity.isInMultiWindowMode());
        }

        startTimer();
        // On displays 320 pixels tall or less, the inherited ad area is hidden to leave room for
        // the exercise views.
        if (activity.getResources().getDisplayMetrics().heightPixels <= 320 && adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Takes the timer view out of its container before the animation resources are released.
        if (countView != null) {
            countView.removeAllViews();
        }
        // actionAnimator can be null if building it ran out of memory in setupCounterView.
        if (actionAnimator != null) {
            actionAnimator.release();
        }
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


    @Override
    public void onStart() {
        super.onStart();
        // The animation runs only while the fragment is visible: onStop pauses it and onStart
        // resumes it.
        if (actionAnimator != null) {
            actionAnimator.setPaused(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (actionAnimator != null) {
            actionAnimator.setPaused(true);
        }
    }

    @Override
    public void refreshView() {
        this.paused = false;
        if (drawView != null) {
            // Uses the same formula as setupCounterView: stored total (default 30) minus stored
            // value (default 0). For example, 30 and 12 give 18.
            drawView.setElapsedSeconds(PreferenceStore.getInt(activity, StringDecoder.decode("", ""), 30)
                    - PreferenceStore.getInt(activity, StringDecoder.decode("", ""), 0));
        }
        startTimer();
        if (actionAnimator != null) {
            actionAnimator.setPaused(false);
        }
    }


    private void bindViews(View view) {
        roundText = view.findViewById(R.id.frag_round_text);
        taskText = view.findViewById(R.id.frag_task_text);
        muscleImage = view.findViewById(R.id.muscle);

        actionImage = view.findViewById(R.id.action_image);
        countView = view.findViewById(R.id.count_view);
        videoButton = view.findViewById(R.id.btn_video);
        imageLayout = view.findViewById(R.id.image_layout);


    }


    /**
     * Switches between a compact layout (images hidden, timer larger) and a full layout, both
     * sized from the usable height. With a 1920 px display at density 2, usable height is 1920 −
     * 50 = 1870. The compact timer width is then 1870·4/12 → 623. In the full layout the muscle
     * image is 1870·1.2/13 → 172, and the timer is 1870·3/12·zoomFactor, which is 467 when the
     * factor is 1.
     */
    private void updateLayoutForWindow(boolean isMultiWindow) {
        // 获取可用屏幕大小
        float density = activity.getResources().getDisplayMetrics().density;
        int heightPixels = activity.getResources().getDisplayMetrics().heightPixels - (int) (density * 25);

        if (isMultiWindow) {
            imageLayout.setVisibility(View.GONE);
            drawView.setWidth((int) (heightPixels * 4f / 12f));
            drawView.invalidate();
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            int muscleImageSize = (int) (heightPixels * 1.2f / 13f);
            ViewGroup.LayoutParams muscleParams = muscleImage.getLayoutParams();
            muscleParams.height = muscleImageSize;
            muscleParams.width = muscleImageSize;
            muscleImage.setLayoutParams(muscleParams);

            // Width is height × 480/420, keeping the animation frames' aspect. A height of 647
            // gives 647·480/420 → 739 with integer division.
            int actionImageSize = (int) (heightPixels * 4.5f / 13f * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor));
            ViewGroup.LayoutParams actionParams = actionImage.getLayoutParams();
            actionParams.height = actionImageSize;
            actionParams.width = actionImageSize * 480 / 420;
            actionImage.setLayoutParams(actionParams);

            float zoomFactor = activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor);
            drawView.setWidth((int) (heightPixels * 3f / 12f * zoomFactor));
            drawView.invalidate();
        }
    }

    /**
     * Sizes the images, picks the plan list and colour for the exercise type, starts the action
     * animation, then creates the circular timer. The sizes use the same formulas as the full
     * layout in updateLayoutForWindow.
     */
    private void setupCounterView() {
        // 获取可用屏幕大小
        float density = activity.getResources().getDisplayMetrics().density;
        // Subtracts 25 dp from the display height. For example, 1920 px at density 2 leaves 1870.
        int heightPixels = activity.getResources().getDisplayMetrics().heightPixels - (int) (density * 25);
        // 设置个动作图片大小
        int muscleImageSize = (int) (heightPixels * 1.2f / 13f);
        ViewGroup.LayoutParams muscleParams = muscleImage.getLayoutParams();
        muscleParams.width = muscleImageSize;
        muscleParams.height = muscleImageSize;
        muscleImage.setLayoutParams(muscleParams);
        int actionImageSize = (int) (heightPixels * 4.5f / 13f * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor));
        ViewGroup.LayoutParams actionParams = actionImage.getLayoutParams();
        actionParams.height = actionImageSize;
        actionParams.width = actionImageSize * 480 / 420;
        actionImage.setLayoutParams(actionParams);

        // Default colour, so that backgroundColor is still set if the switch below fails with
        // OutOfMemoryError before assigning it.
        int backgroundColor = activity.getResources().getColor(R.color.common_text);
        int index = PreferenceStore.getInt(activity, StringDecoder.decode("", ""), 0);
        int subIndex;
        ItemList itemList;
        // If building the plan or the AnimationPlayer throws OutOfMemoryError, the error is
        // printed and actionAnimator stays unset. Setup then goes on to build the timer without an
        // animation.
        try {
            switch (PreferenceStore.getExerciseType(activity, StringDecoder.decode("", ""), 0)) {
                case 2:
                    backgroundColor = getResources().getColor(R.color.ass_text);
                    muscleImage.setVisibility(View.GONE);
                    subIndex = PreferenceStore.getSubIndex(activity, index);
                    itemList = WorkoutData.easyPlan.get(subIndex);
                    break;
                case 1:
                    backgroundColor = activity.getResources().getColor(R.color.abs_text);
                    // Only type 1 shows the muscle image, indexed by the same sub-index used for
                    // its plan list.
                    muscleImage.setVisibility(View.VISIBLE);
                    muscleImage.setImageResource(WorkoutData.muscleImages[PreferenceStore.getSubIndex(activity, index)]);
                    subIndex = PreferenceStore.getSubIndex(activity, index);
                    itemList = WorkoutData.intermediatePlan.get(subIndex);
                    break;
                case 3:
                    backgroundColor = getResources().getColor(R.color.leg_text);
                    muscleImage.setVisibility(View.GONE);
                    subIndex = PreferenceStore.getSubIndex(activity, index);
                    itemList = WorkoutData.hardPlan.get(subIndex);
                    break;
                case 6:
                    backgroundColor = getResources().getColor(R.color.sleep_text);
                    muscleImage.setVisibility(View.GONE);
                    subIndex = PreferenceStore.getSubIndex(activity, index);
                    itemList = WorkoutData.restPlan.get(subIndex);
                    break;
                case 5:
                    backgroundColor = getResources().getColor(R.color.arm_text);
                    muscleImage.setVisibility(View.GONE);
                    subIndex = PreferenceStore.getSubIndex(activity, index);
                    itemList = WorkoutData.hardPlan.get(subIndex);
                    break;
                default:
                    backgroundColor = getResources().getColor(R.color.common_text);
                    muscleImage.setVisibility(View.GONE);
                    subIndex = PreferenceStore.getSubIndex(activity, index);
                    itemList = WorkoutData.beginnerPlan.get(subIndex);
                    break;

            }
            actionAnimator = new AnimationPlayer(activity, actionImage, itemList);
            actionAnimator.start();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        float zoomFactor = activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor);

        // The timer's width follows the full-layout formula and its colour follows the exercise
        // type chosen above.
        drawView = new CircleTimerView(activity, (int) (heightPixels * 3f / 12f * zoomFactor), backgroundColor);
        drawView.setCountChangeListener(new CircleTimerView.CountProvider() {
            @Override
            public int getCount() {
                // Copies the field into a local so the null check and the preference read use the
                // same reference. With no activity the count is 0.
                Activity host = activity;
                if (host != null) {
                    return PreferenceStore.getInt(host, StringDecoder.decode("", ""), 0);
                } else {
                    return 0;
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        drawView.setLayoutParams(lp);
        // drawView is added to countView here and removed in onDestroy.
        countView.addView(drawView);
        int initSeconds = PreferenceStore.getInt(activity, StringDecoder.decode("", ""), 30);
        // 恢复画面
        drawView.setSpeed(initSeconds);
        int timerValue = PreferenceStore.getInt(activity, StringDecoder.decode("", ""), 0);
        // The timer starts part-way from the stored values, so reopening the screen continues
        // where the countdown left off.
        drawView.setElapsedSeconds(initSeconds - timerValue);
        // Records the starting height as the baseline for onConfigurationChanged.
        screenHeightDp = activity.getResources().getConfiguration().screenHeightDp;
    }

    private void setupTexts() {
        // For non-Latin locales, both text views switch to a secondary system font from FontCache.
        if (FontCache.getInstance().isNonLatinLocale(activity)) {
            roundText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
            taskText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
        }
        int currentRound = PreferenceStore.getInt(activity, StringDecoder.decode("", ""), 0);
        int totalRounds = PreferenceStore.getTotalRounds(activity);
        // The stored round is zero-based, so a stored 0 with 3 rounds shows round 1 of 3.
        roundText.setText(activity.getString(R.string.round_tip, "" + (currentRound + 1), "" + totalRounds));

        int count = PreferenceStore.getTotalCount(activity);
        int round = PreferenceStore.getInt(activity, StringDecoder.decode("", ""), 0);
        // Builds "round+1", a separator, the total count, then the exercise name. The name comes
        // from TextPicker's list for the current type, at the sub-index for that round.
        taskText.setText((round + 1) + StringDecoder.decode("", "") + count + " " + TextPicker.getTexts(activity, PreferenceStore.getExerciseType(activity, StringDecoder.decode("", ""), 0))[PreferenceStore.getSubIndex(activity, round)]);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.logEvent(activity, StringDecoder.decode("", ""));
                pauseExercise();
            }
        });

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.logEvent(activity, StringDecoder.decode("", ""));
                pauseExercise();
                // Opens the video link for the current item's sub-index and exercise type, after
                // pausing so the timer does not keep running in the background.
                LinkConfig.getInstance(activity).openLink(activity, PreferenceStore.getSubIndex(activity, PreferenceStore.getInt(activity, StringDecoder.decode("", ""), 0)), PreferenceStore.getExerciseType(activity, StringDecoder.decode("", ""), 0));
            }
        });
    }

    /**
     * Requires the host activity to be an ExerciseActivity. Otherwise the cast below throws
     * ClassCastException.
     */
    public void pauseExercise() {
        paused = true;
        ((ExerciseActivity) activity).showPause(true);
        if (actionAnimator != null) {
            actionAnimator.setPaused(true);
        }
        EventHelper.logTrace(activity, StringDecoder.decode("", ""));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Runs only on Android N and above, and only when the height changed. Growing (say 320
            // dp to 640 dp) restores the full layout; shrinking switches to the compact one. The
            // stored height is updated on every call, including on older devices.
            if (newConfig.screenHeightDp != screenHeightDp) {
                if (newConfig.screenHeightDp > screenHeightDp) {
                    updateLayoutForWindow(false);
                } else {
                    updateLayoutForWindow(true);
                }
            }
        }
        screenHeightDp = newConfig.screenHeightDp;
        super.onConfigurationChanged(newConfig);
    }
}
