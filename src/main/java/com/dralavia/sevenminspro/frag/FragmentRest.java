/*
 * Shows the rest countdown between exercises and the next exercise's name, picture and, for one
 * type, a muscle icon. onCreateView runs bindViews, then setupContent, then loadAd and startTimer,
 * in that order. setupContent reads the workout state from PrefHelper keys (current_type,
 * current_task, current_total_task, total_counts, left_counts), sizes the images from the screen
 * height and adds a CountView to the count container. A tap on the screen or the video button sets
 * the pause flag through pauseExercise. refreshCountdown resumes: it clears the flag, recomputes
 * the count from the stored values and restarts the timer.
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
 * Rest screen between exercises. It must be hosted by ExerciseActivity, because pauseExercise
 * casts the activity to it.
 */
public class FragmentRest extends FragmentCountdown {
    private ImageView muscleImage, actionImage, videoButton;

    private View rootView;

    private TextView startWithView, taskTextView, restTipView;

    private LinearLayout countContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        EventTracker.logScreen(getActivity(), "休息界面");
        // The layout is inflated with a null parent, so the root's layout_* attributes from XML
        // are not applied against the container.
        rootView = inflater.inflate(R.layout.fragment_rest, null);
        // bindViews must run first because setupContent uses every view field and rootView without
        // null checks.
        bindViews(rootView);
        setupContent();

        loadAd(activity, rootView);
        // Hide the ad area on very small screens
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // The height check runs after loadAd. adLayout is still tested for null before it is
        // hidden. A height of 320 pixels or less counts as a very small screen.
        if (screenHeight <= 320) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }
        // The timer starts only after setupContent has created countdownView.
        startTimer();
        return rootView;
    }

    private void bindViews(View rootView) {
        restTipView = (TextView) rootView.findViewById(R.id.rest_tip);
        startWithView = (TextView) rootView.findViewById(R.id.start_with);
        taskTextView = (TextView) rootView.findViewById(R.id.frag_task_text);
        muscleImage = (ImageView) rootView.findViewById(R.id.muscle);
        actionImage = (ImageView) rootView.findViewById(R.id.action_image);
        countContainer = (LinearLayout) rootView.findViewById(R.id.count_view);
        videoButton = (ImageView) rootView.findViewById(R.id.btn_video);
    }

    private void setupContent() {

        // The same typeface is applied to all three text views only when FontManager reports fonts
        // enabled for this activity. Otherwise the layout's font stays.
        if (FontManager.getInstance().isEnabled(activity)) {
            restTipView.setTypeface(FontManager.getInstance().getTypeface(activity));
            startWithView.setTypeface(FontManager.getInstance().getTypeface(activity));
            taskTextView.setTypeface(FontManager.getInstance().getTypeface(activity));
        }


        int textColor = getResources().getColor(R.color.common_text);

        // A type of 1 selects abs, 2 ass and 3 leg. Any other value, including the default 0,
        // falls to classic.
        int type = PrefHelper.getIntPref(activity, "current_type", 0);
        String name = "";
        int position = PrefHelper.getInt(activity, "current_task", 0);
        // Clamp the stored task index to the size of the exercise list
        switch (type) {
            // Each branch clamps the stored index to the last name and writes it back, so later
            // reads of current_task get the clamped value. For example, 12 names and a stored 15
            // give 11. Here the muscle icon is made INVISIBLE, which keeps its space in the
            // layout.
            default:
                String[] names = getResources().getStringArray(R.array.classic);
                if (position >= names.length) {
                    position = names.length - 1;
                    PrefHelper.putInt(activity, "current_task", position);
                }
                name = names[position];
                textColor = getResources().getColor(R.color.common_text);
                muscleImage.setVisibility(View.INVISIBLE);
                break;
            case 3:
                names = getResources().getStringArray(R.array.leg);
                if (position >= names.length) {
                    position = names.length - 1;
                    PrefHelper.putInt(activity, "current_task", position);
                }
                name = names[position];
                textColor = getResources().getColor(R.color.leg_text);
                muscleImage.setVisibility(View.INVISIBLE);
                break;
            case 2:
                names = getResources().getStringArray(R.array.ass);
                if (position >= names.length) {
                    position = names.length - 1;
                    PrefHelper.putInt(activity, "current_task", position);
                }
                name = names[position];
                textColor = getResources().getColor(R.color.ass_text);
                muscleImage.setVisibility(View.INVISIBLE);
                break;
            // Only the abs type shows the muscle icon.
            case 1:
                names = getResources().getStringArray(R.array.abs);
                if (position >= names.length) {
                    position = names.length - 1;
                    PrefHelper.putInt(activity, "current_task", position);
                }
                name = names[position];
                textColor = getResources().getColor(R.color.abs_text);
                muscleImage.setVisibility(View.VISIBLE);
                break;
        }
        // Without a stored total the label uses 13. The index is re-read after clamping, so with
        // 12 names and a stored 15 the label reads "12/13 " plus the name.
        String totalStr = String.valueOf(PrefHelper.getInt(activity, "current_total_task", 13));
        if (position == 0) {
            taskTextView.setText(PrefHelper.getInt(activity, "current_task", 0) + 1
                    + "/" + totalStr + " " + name);
        } else {
            taskTextView.setText(PrefHelper.getInt(activity, "current_task", 0) + 1
                    + "/" + totalStr + " " + name);
        }


        // The video button pauses first and then asks VideoAdManager for an ad, passing the
        // current task index and type.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(activity, "休息界面", "点击watchvideo", "");
                pauseExercise();
                VideoAdManager.getInstance(activity).showAd(getActivity(), PrefHelper.getInt(activity, "current_task", 0), PrefHelper.getIntPref(activity, "current_type", 0));
            }
        });
        // A tap anywhere on the root view pauses the workout.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.logEvent(activity, "休息界面", "点击pause", "");
                pauseExercise();
            }
        });


        // 在低分辨率、高密度上适应屏幕
        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes come from the screen height minus 25 dp kept for the ad. For example, 1920 px at
        // density 3 gives an ad height of 75 and a view height of 1845.
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int adHeight = (int) (density * 25);
        int viewHeight = screenHeight - adHeight;


        // The muscle icon is a square 1.2/13 of the view height, so 1845 gives 170 px.
        int tipHeight = (int) (viewHeight * (1.2f) / (13f));
        ViewGroup.LayoutParams tipParam = muscleImage
                .getLayoutParams();
        tipParam.height = tipHeight;
        tipParam.width = tipHeight;
        muscleImage.setLayoutParams(tipParam);

        restTipView.getLayoutParams();

        ViewGroup.LayoutParams picParam = actionImage
                .getLayoutParams();
        // The action image is 4.5/13 of the view height and keeps a 280:303 width-to-height ratio.
        // With 1845 that is 638 px tall and 589 px wide.
        picParam.height = (int) (viewHeight * (4.5f) / (13f));
        picParam.width = (int) (picParam.height * 280f / 303f);
        actionImage.setLayoutParams(picParam);

        // The images use the clamped position. An OutOfMemoryError while loading is caught and
        // printed, so the image stays empty and the countdown setup below still runs.
        try {
            switch (type) {
                case 1:
                    muscleImage.setImageResource(ExerciseImages.absMuscleIcons[position]);
                    actionImage.setImageBitmap(loadBitmap(ExerciseImages.absImages[position]));
                    break;
                case 2:
                    actionImage.setImageBitmap(loadBitmap(ExerciseImages.assImages[position]));
                    break;
                case 3:
                    actionImage.setImageBitmap(loadBitmap(ExerciseImages.legImages[position]));
                    break;
                default:
                    actionImage.setImageBitmap(loadBitmap(ExerciseImages.classicImages[position]));
                    break;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // The counter is 3/12 of the view height, so 1845 gives 461 px. Its color depends on the
        // exercise type.
        int countHeight = (int) (viewHeight * (3f) / (12f));
        countdownView = new CountView(activity, countHeight, textColor);
        countdownView.setCountChangeListener(new CountView.CountChangeListener() {
            @Override
            public int getLeftCount() {
                // The listener reads left_counts each time it is asked. It returns 0 once the
                // fragment no longer has an activity.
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

        // total_counts defaults to 30. setCount receives total minus left, so 30 and 10 give 20.
        int totalCounts = PrefHelper.getInt(activity, "total_counts", 30);
        countdownView.setSpeed(totalCounts);
        countdownView.setCount(totalCounts
                - PrefHelper.getInt(activity, "left_counts", 0));

    }


    /**
     * Pauses the workout: sets the pause flag and tells the activity.
     */
    public void pauseExercise() {
        // If the host is not ExerciseActivity, the next line throws ClassCastException.
        isRestPause = true;
        ((ExerciseActivity) activity).setPaused(true);
    }


    @Override
    public void refreshCountdown() {
        // This is the resume path. It clears the pause flag, reapplies total minus left from the
        // current preferences and restarts the timer.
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
