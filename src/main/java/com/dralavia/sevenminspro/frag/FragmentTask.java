/*
 * Shows the active exercise: its round, its task label, its picture, a muscle icon for one type
 * and a CountView countdown. onCreateView logs a screen event for the current type and task, then
 * runs bindViews, setupContent, setupTexts, startTimer and loadAd in that order. Workout state is
 * read from PrefHelper keys shared with the rest screen, so both screens stay in step through
 * stored values and not through fields. pauseExercise sets the pause flag and tells
 * ExerciseActivity. refreshCountdown clears the flag, reapplies the count and restarts the timer.
 */
package com.dralavia.sevenminspro.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavia.sevenminspro.ExerciseActivity;
import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.a.PrefHelper;
import com.dralavia.sevenminspro.c.EventTracker;
import com.dralavia.sevenminspro.c.ExerciseImages;
import com.dralavia.sevenminspro.c.FontManager;
import com.dralavia.sevenminspro.c.VideoAdManager;
import com.dralavia.sevenminspro.view.CountView;

/**
 * Exercise screen for the current task. It must be hosted by ExerciseActivity, because
 * pauseExercise casts the activity to it.
 */
public class FragmentTask extends FragmentCountdown {
    private ImageView muscleImage, actionImage, videoButton;

    private View rootView;

    private TextView roundTextView, taskTextView;

    private LinearLayout countContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {

        // The screen event name carries the exercise type (1 abs, 2 ass, 3 leg, otherwise classic)
        // and the raw task index.
        switch (PrefHelper.getIntPref(activity, "current_type", 0)) {
            default:
                EventTracker.logScreen(getActivity(), "运动界面:classic_" + PrefHelper.getInt(activity, "current_task", 0));
                break;
            case 3:
                EventTracker.logScreen(getActivity(), "运动界面:leg_" + PrefHelper.getInt(activity, "current_task", 0));
                break;
            case 2:
                EventTracker.logScreen(getActivity(), "运动界面:ass_" + PrefHelper.getInt(activity, "current_task", 0));
                break;
            case 1:
                EventTracker.logScreen(getActivity(), "运动界面:abs_" + PrefHelper.getInt(activity, "current_task", 0));
                break;
        }
        rootView = inflater.inflate(
                R.layout.fragment_task, null);
        bindViews(rootView);
        setupContent();
        setupTexts();
        // Here the timer starts before loadAd, after setupContent has created countdownView.
        startTimer();
        loadAd(activity, rootView);
        // Hide the ad area on very small screens
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // The small-screen check uses 320 px or less. adLayout is null-checked before it is
        // hidden.
        if (screenHeight <= 320) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Each view is looked up by id in fragment_task. setupContent and setupTexts use these fields
     * without null checks.
     */
    private void bindViews(View rootView) {
        roundTextView = (TextView) rootView.findViewById(R.id.frag_round_text);
        taskTextView = (TextView) rootView.findViewById(R.id.frag_task_text);
        muscleImage = (ImageView) rootView.findViewById(R.id.muscle);
        actionImage = (ImageView) rootView.findViewById(R.id.action_image);
        countContainer = (LinearLayout) rootView.findViewById(R.id.count_view);
        videoButton = (ImageView) rootView.findViewById(R.id.btn_video);
    }

    private void setupContent() {

        // 在低分辨率、高密度上图像的适应
        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes come from the screen height minus 25 dp for the ad. For example, 1920 px at
        // density 3 leaves 1845.
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int adHeight = (int) (density * 25);
        int viewHeight = screenHeight - adHeight;
        // On this screen the icon is 1.5/13 of the view height, so 1845 gives 212 px square.
        int tipHeight = (int) (viewHeight * (1.5f) / (13f));

        ViewGroup.LayoutParams tipParam = muscleImage
                .getLayoutParams();
        tipParam.width = tipHeight;
        tipParam.height = tipHeight;
        muscleImage.setLayoutParams(tipParam);

        ViewGroup.LayoutParams picParam = actionImage
                .getLayoutParams();
        // The action image is 4.5/13 of the view height with a 280:303 ratio, so 1845 gives 638 by
        // 589 px.
        picParam.height = (int) (viewHeight * (4.5f) / (13f));
        picParam.width = (int) (picParam.height * 280f / 303f);
        actionImage.setLayoutParams(picParam);


        int type = PrefHelper.getIntPref(activity, "current_type", 0);
        int textColor = getResources().getColor(R.color.common_text);

        // The index is not clamped here, so current_task must already be a valid index into the
        // image arrays for the chosen type.
        int position = PrefHelper.getInt(activity, "current_task", 0);
        try {
            switch (type) {
                // Types other than abs hide the muscle icon with GONE, which also frees its space.
                default:
                    textColor = getResources().getColor(R.color.common_text);
                    muscleImage.setVisibility(View.GONE);
                    actionImage.setImageBitmap(loadBitmap(ExerciseImages.classicImages[position]));
                    break;
                case 2:
                    textColor = getResources().getColor(R.color.ass_text);
                    muscleImage.setVisibility(View.GONE);
                    actionImage.setImageBitmap(loadBitmap(ExerciseImages.assImages[position]));
                    break;
                case 3:
                    textColor = getResources().getColor(R.color.leg_text);
                    muscleImage.setVisibility(View.GONE);
                    actionImage.setImageBitmap(loadBitmap(ExerciseImages.legImages[position]));
                    break;
                // Only abs shows the icon and sets its image. An OutOfMemoryError from loading is
                // caught and printed, and setup continues.
                case 1:
                    textColor = getResources().getColor(R.color.abs_text);
                    muscleImage.setVisibility(View.VISIBLE);

                    muscleImage.setImageResource(ExerciseImages.absMuscleIcons[position]);
                    actionImage.setImageBitmap(loadBitmap(ExerciseImages.absImages[position]));
                    break;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // The text padding is the icon height over 15, so 212 gives 14 px.
        roundTextView.setPadding(0, (int) (tipHeight / 15f), 0, 0);
        taskTextView.setPadding(0, 0, 0, (int) (tipHeight / 15f));

        // The counter is 3/12 of the view height, so 1845 gives 461 px. Its color follows the
        // exercise type.
        int countHeight = (int) (viewHeight * 3f / 12f);
        countdownView = new CountView(activity, countHeight, textColor);
        countdownView.setCountChangeListener(new CountView.CountChangeListener() {
            @Override
            public int getLeftCount() {
                // The listener reads left_counts on demand and returns 0 when the activity is
                // gone.
                if (activity != null) {
                    return PrefHelper.getInt(activity, "left_counts", 0);
                } else {
                    return 0;
                }
            }
        });

        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        countdownView.setLayoutParams(countParams);
        countContainer.addView(countdownView);

        // total_counts defaults to 30. The count passed is total minus left, so 30 and 10 give 20.
        int totalCounts = PrefHelper.getInt(activity, "total_counts", 30);
        countdownView.setSpeed(totalCounts);

        countdownView.setCount(totalCounts
                - PrefHelper.getInt(activity, "left_counts", 0));

    }

    private void setupTexts() {
        // A custom typeface is applied to both labels only when FontManager reports it enabled.
        if (FontManager.getInstance().isEnabled(activity)) {
            roundTextView.setTypeface(FontManager.getInstance().getTypeface(activity));
            taskTextView.setTypeface(FontManager.getInstance().getTypeface(activity));
        }

        // The round is shown 1-based. A stored current_round of 0 and task_round of 3 pass "1" and
        // 3 to round_tip.
        roundTextView.setText(getString(R.string.round_tip, ""
                        + (PrefHelper.getInt(activity, "current_round", 0) + 1),
                PrefHelper.getIntPref(activity, "task_round", 1)));


        // Without a stored total, 13 is used. A current_task of 2 gives "3/13 " plus the name at
        // index 2 of the type's string array.
        String totalStr = String.valueOf(PrefHelper.getInt(activity, "current_total_task", 13));
        switch (PrefHelper.getIntPref(activity, "current_type", 0)) {
            default:
                taskTextView.setText(PrefHelper.getInt(activity, "current_task", 0) + 1
                        + "/"
                        + totalStr
                        + " "
                        + getResources().getStringArray(R.array.classic)[PrefHelper.getInt(activity, "current_task", 0)]);
                break;
            case 3:
                taskTextView.setText(PrefHelper.getInt(activity, "current_task", 0) + 1
                        + "/"
                        + totalStr
                        + " "
                        + getResources().getStringArray(R.array.leg)[PrefHelper.getInt(activity, "current_task", 0)]);
                break;
            case 2:
                taskTextView.setText(PrefHelper.getInt(activity, "current_task", 0) + 1
                        + "/"
                        + totalStr
                        + " "
                        + getResources().getStringArray(R.array.ass)[PrefHelper.getInt(activity, "current_task", 0)]);
                break;
            case 1:
                taskTextView.setText(PrefHelper.getInt(activity, "current_task", 0) + 1
                        + "/"
                        + totalStr
                        + " "
                        + getResources().getStringArray(R.array.abs)[PrefHelper.getInt(activity, "current_task", 0)]);
                break;
        }

        // A tap anywhere on the screen pauses.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.logEvent(activity, "运动界面", "点击view", "");
                pauseExercise();
            }
        });

        // The video button pauses first, then shows an ad for the current task and type.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(activity, "运动界面", "点击watchvideo", "");
                pauseExercise();
                VideoAdManager.getInstance(activity).showAd(getActivity(), PrefHelper.getInt(activity, "current_task", 0), PrefHelper.getIntPref(activity, "current_type", 0));
            }
        });

    }

    /**
     * Pauses the workout: sets the pause flag and tells the activity.
     */
    public void pauseExercise() {
        isRestPause = true;
        ((ExerciseActivity) activity).setPaused(true);
    }


    @Override
    public void refreshCountdown() {
        // This is the resume path. It clears the flag, reapplies total minus left from the current
        // preferences and restarts the timer.
        isRestPause = false;
        if (countdownView != null) {
            countdownView.setCount(PrefHelper.getInt(activity, "total_counts", 30)
                    - PrefHelper.getInt(activity, "left_counts", 0));
        }
        startTimer();
    }

    @Override
    public void onDestroy() {
        // The CountView is removed from its container before the base class tears down.
        if (countContainer != null) {
            countContainer.removeAllViews();
        }
        super.onDestroy();
    }

}
