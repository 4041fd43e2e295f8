/*
 * Shows the rest screen between exercises: a label naming the next action, an optional muscle
 * image, an animated demo of the action and a circular countdown. onCreateView inflates the
 * layout, bindViews looks up the child views, and setupContent reads the stored category and
 * position from PreferenceStore. From those it picks a text list, text colour and plan, sizes the
 * images from screen height, starts an AnimationPlayer and adds a CircleTimerView to countView
 * before the timer starts. Tapping the screen or the video button ends the rest through
 * ExerciseActivity.finishRest(true). Lifecycle callbacks pause and resume the animation, and a
 * screen-height change switches between the full and compact layouts.
 */
package app.calendar;

import app.feedback.AnimationPlayer;
import app.feedback.FontCache;
import app.feedback.LinkConfig;
import app.feedback.TextPicker;
import app.feedback.WorkoutData;
import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.health.model.ItemList;
import app.widget.CircleTimerView;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavia.sevenminspro.ExerciseActivity;
import com.dralavia.sevenminspro.R;

/**
 * activity, drawView, paused and adLayout come from TimerFragment; onCreateView assigns activity
 * first because every helper here reads resources and preferences through it.
 */
public class  RestFragment  extends TimerFragment{

    public static final String TAG = StringDecoder.decode("", "");
    private TextView restTip;
    private TextView startWith;
    private TextView taskText;
    private ImageView muscleImage;
    private ImageView actionImage;
    private LinearLayout countView;
    private View rootView;
    private ImageView btnVideo;
    private View imageLayout;
    private AnimationPlayer animPlayer;
    /**
     * Baseline screen height in dp for onConfigurationChanged; it stays 0 until setupContent
     * finishes.
     */
    private int lastScreenHeightDp = 0;

    /**
     * Needs drawView to exist, so it may only run after setupContent has created it; true hides
     * the image row and enlarges the timer, false restores the full layout.
     */
    private void applyMultiWindowLayout(boolean isMultiWindow) {
        float scale = activity.getResources().getDisplayMetrics().density;
        // Subtracts a 25dp allowance from the pixel height; at 1920px and density 3 this gives
        // 1920 - 75 = 1845.
        int usableHeight = (activity.getResources().getDisplayMetrics().heightPixels) - (int)(25 * scale);
        if(isMultiWindow){
            imageLayout.setVisibility(View.GONE);
            // With 1845 usable pixels the compact timer is 4 * 1845 / 12 = 615px wide, a third of
            // the height.
            drawView.setWidth((int)(4.0f*usableHeight/12));
            drawView.invalidate();
        }else{
            imageLayout.setVisibility(View.VISIBLE);
            float height = (float)usableHeight;

            // The muscle image is a square 1.2/13 of the height: 1845 * 1.2 / 13 ≈ 170px per side.
            int length = (int)(height*1.2f/13);
            LayoutParams params = muscleImage.getLayoutParams();
            params.height = length;
            params.width = length;
            muscleImage.setLayoutParams(params);

            params = restTip.getLayoutParams();

            length = (int)(height * 4.5f/13 * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor));
            params = actionImage.getLayoutParams();
            params.height = length;
            // Keeps the demo image at a 480:420 aspect ratio; a 638px height gives a width of
            // 729px.
            params.width = (int)(length*480.0f/420);
            actionImage.setLayoutParams(params);

            float factor = activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor);
            // Full-layout timer width is a quarter of the usable height times the zoom-out factor,
            // e.g. 461px for 1845px at factor 1.
            drawView.setWidth((int)(height*3.0f/12*factor));

            drawView.invalidate();
        }
    }

    /**
     * Must run before setupContent, which dereferences every one of these fields.
     */
    private void bindViews(View view) {
        restTip = view.findViewById(R.id.rest_tip);
        startWith = view.findViewById(R.id.start_with);
        taskText = view.findViewById(R.id.frag_task_text);
        muscleImage = view.findViewById(R.id.muscle);
        actionImage = view.findViewById(R.id.action_image);
        countView = view.findViewById(R.id.count_view);
        btnVideo = view.findViewById(R.id.btn_video);
        imageLayout = view.findViewById(R.id.image_layout);
    }

    private void setupContent() {
        // Swaps in a secondary system font for the three text views when the locale is flagged as
        // non-Latin.
        if(FontCache.getInstance().isNonLatinLocale(activity)){
            restTip.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
            startWith.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
            taskText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
        }
        int textColor = getResources().getColor(R.color.common_text);
        // The category selects the text list, colour and plan below; any value other than 1, 2, 3,
        // 5 or 6 falls to the default branch, list 0.
        int category = PreferenceStore.getCategory(activity, StringDecoder.decode("", ""), 0);
        int position = PreferenceStore.getPosition(activity,StringDecoder.decode("", ""),0);
        String[] texts = null;
        String actionName;
        switch (category){
            case 1:
                texts = TextPicker.getTexts(activity, 1);
                // Clamps a stored position that runs past the list to its last index and writes it
                // back, e.g. 15 with 12 texts becomes 11.
                if(position >= texts.length){
                    position = texts.length - 1;
                    PreferenceStore.setPosition(activity, StringDecoder.decode("", ""),position);
                }
                // The list is indexed by the action id stored for this position, not by the
                // position itself.
                actionName = texts[PreferenceStore.getActionId(activity,position)];
                textColor = getResources().getColor(R.color.abs_text);
                // Category 1 is the only one that shows the muscle image; the others use
                // INVISIBLE, which keeps its space in the layout.
                muscleImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                texts = TextPicker.getTexts(activity,2);
                if(position >= texts.length){
                    position = texts.length - 1;
                    PreferenceStore.setPosition(activity, StringDecoder.decode("", ""),position);
                }
                actionName = texts[PreferenceStore.getActionId(activity,position)];
                textColor = getResources().getColor(R.color.ass_text);
                muscleImage.setVisibility(View.INVISIBLE);
                break;
            case 3:
                texts = TextPicker.getTexts(activity, 3);
                if(position >= texts.length){
                    position = texts.length - 1;
                    PreferenceStore.setPosition(activity, StringDecoder.decode("", ""),position);
                }
                actionName = texts[PreferenceStore.getActionId(activity,position)];
                textColor = getResources().getColor(R.color.leg_text);
                muscleImage.setVisibility(View.INVISIBLE);
                break;
            case 5:
                texts = TextPicker.getTexts(activity,5);
                if(position >= texts.length){
                    position = texts.length - 1;
                    PreferenceStore.setPosition(activity, StringDecoder.decode("", ""),position);
                }
                actionName = texts[PreferenceStore.getActionId(activity,position)];
                textColor = getResources().getColor(R.color.arm_text);
                muscleImage.setVisibility(View.INVISIBLE);
                break;
            case 6:
                texts = TextPicker.getTexts(activity,6);
                if(position >= texts.length){
                    position = texts.length - 1;
                    PreferenceStore.setPosition(activity, StringDecoder.decode("", ""),position);
                }
                actionName = texts[PreferenceStore.getActionId(activity,position)];
                textColor = getResources().getColor(R.color.sleep_text);
                muscleImage.setVisibility(View.INVISIBLE);
                break;
            default:
                texts = TextPicker.getTexts(activity, 0);
                if(position >= texts.length){
                    position = texts.length - 1;
                    PreferenceStore.setPosition(activity,StringDecoder.decode("", ""),position);
                }
                actionName = texts[PreferenceStore.getActionId(activity,position)];
                textColor = getResources().getColor(R.color.common_text);
                muscleImage.setVisibility(View.INVISIBLE);
                break;
        }
        String time = String.valueOf(PreferenceStore.getTotalCount(activity));
        // The label is a stored position plus one, a decoded separator, the total count and the
        // action name.
        if(position == 0){
            taskText.setText(PreferenceStore.getPosition(activity,StringDecoder.decode("", ""),0) + 1 + StringDecoder.decode("", "") + time + " " + actionName);
        }else {
            taskText.setText(PreferenceStore.getPosition(activity,StringDecoder.decode("", ""),0) + 1 + StringDecoder.decode("", "") + time + " " + actionName);
        }

        // Ends the rest before opening the link for the current action id and category.
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.logEvent(activity,StringDecoder.decode("", ""));
                skipRest();
                LinkConfig.getInstance(activity).openLink(activity,PreferenceStore.getActionId(activity,PreferenceStore.getPosition(activity,StringDecoder.decode("", ""),0)), PreferenceStore.getCategory(activity,StringDecoder.decode("", ""),0));
            }
        });

        // A tap anywhere on the screen counts as skipping the rest.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.logEvent(activity,StringDecoder.decode("", ""));
                skipRest();
            }
        });

        // Repeats the full-layout sizing from applyMultiWindowLayout, since that method cannot run
        // until drawView exists.
        float scale = activity.getResources().getDisplayMetrics().density;
        int usableHeight = (activity.getResources().getDisplayMetrics().heightPixels) - (int)(25 * scale);
        float height = (float)usableHeight;

        int length = (int)(height*1.2f/13);
        LayoutParams params = muscleImage.getLayoutParams();
        params.height = length;
        params.width = length;
        muscleImage.setLayoutParams(params);

        params = restTip.getLayoutParams();

        length = (int)(height * 4.5f/13 * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor));
        params = actionImage.getLayoutParams();
        params.height = length;
        params.width = (int)(length*480.0f/420);
        actionImage.setLayoutParams(params);

        // If building the animation runs out of memory the error is only printed; animPlayer can
        // stay null, which the lifecycle null checks allow for.
        try {
            ItemList itemList = null;
            switch (category) {
                case 1:
                    // Only category 1 loads a muscle image, matching the visibility chosen above.
                    muscleImage.setImageResource(WorkoutData.muscleImages[PreferenceStore.getActionId(activity,position)]);
                    itemList = WorkoutData.intermediatePlan.get(PreferenceStore.getActionId(activity, position));
                    break;
                case 2:
                    itemList = WorkoutData.easyPlan.get(PreferenceStore.getActionId(activity, position));
                    break;
                case 3:
                    itemList = WorkoutData.mediumPlan.get(PreferenceStore.getActionId(activity, position));
                    break;
                case 5:
                    itemList = WorkoutData.hardPlan.get(PreferenceStore.getActionId(activity, position));
                    break;
                case 6:
                    itemList = WorkoutData.restPlan.get(PreferenceStore.getActionId(activity, position));
                    break;
                default:
                    itemList = WorkoutData.beginnerPlan.get(PreferenceStore.getActionId(activity, position));
                    break;
            }
            animPlayer = new AnimationPlayer(activity, actionImage, itemList);
            animPlayer.start();
        }catch (OutOfMemoryError error){
            error.printStackTrace();
        }

        float factor = activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor);
        // The timer is built at the full-layout width with the category's text colour.
        drawView = new CircleTimerView(activity,(int)(height*3.0f/12*factor),textColor);
        drawView.setCountChangeListener(new CircleTimerView.CountProvider() {
            @Override
            public int getCount() {
                // Returns 0 once the fragment has lost its activity, so the view can still draw
                // after detach.
                if(activity != null){
                    return PreferenceStore.getPosition(activity,StringDecoder.decode("", ""),0);
                }
                return 0;
            }
        });
        drawView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        countView.addView(drawView);
        // The timer speed defaults to 30; elapsed is speed minus a second stored value, so 30 and
        // 10 start it at 20.
        int speed = PreferenceStore.getPosition(activity,StringDecoder.decode("", ""),30);
        drawView.setSpeed(speed);
        drawView.setElapsedSeconds(speed - PreferenceStore.getPosition(activity,StringDecoder.decode("", ""),0));

        // Recorded so the first configuration change has a height to compare against.
        lastScreenHeightDp = activity.getResources().getConfiguration().screenHeightDp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the helpers run, because each of them reads through activity.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_rest, null);
        bindViews(rootView);
        setupContent();
        // isInMultiWindowMode exists only from API 24, hence the version guard; it runs after
        // setupContent so that drawView is set.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            applyMultiWindowLayout(activity.isInMultiWindowMode());
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Hides the ad area on screens 320px tall or less.
        if ((dm.heightPixels) <= 320) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }

        // The timer starts only after drawView and its count listener are in place.
        startTimer();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaches the timer view and stops the animation before the base class tears down.
        if(countView!=null) countView.removeAllViews();
        if(animPlayer != null){
            animPlayer.stop();
        }
        super.onDestroy();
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
        // Resumes the animation whenever the fragment becomes visible again.
        if(animPlayer != null){
            animPlayer.setPaused(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the animation while the fragment is not visible.
        if(animPlayer != null){
            animPlayer.setPaused(true);
        }
    }

    @Override
    public void refreshView() {
        // Clears paused, resets elapsed time from the stored values and restarts the timer and
        // animation for a new rest period.
        paused = false;
        if(drawView != null){
            int speed = PreferenceStore.getPosition(activity,StringDecoder.decode("", ""),30);
            drawView.setElapsedSeconds(speed - PreferenceStore.getPosition(activity,StringDecoder.decode("", ""),0));
        }
        startTimer();
        if(animPlayer != null){
            animPlayer.setPaused(false);
        }
    }

    public void skipRest() {
        // Marks the timer paused before handing control back; the cast requires the host to be an
        // ExerciseActivity.
        paused = true;
        ((ExerciseActivity) activity).finishRest(true);
        if(animPlayer != null){
            animPlayer.setPaused(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A taller screen restores the full layout and a shorter one switches to compact, e.g.
        // 640dp to 320dp goes compact; an unchanged height does nothing.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            int newHeight = newConfig.screenHeightDp;
            if(newHeight != lastScreenHeightDp){
                if(newHeight > lastScreenHeightDp){
                    applyMultiWindowLayout(false);
                }else {
                    applyMultiWindowLayout(true);
                }
            }
        }
        // Updated on every change, including below API 24, so later comparisons use the latest
        // height.
        lastScreenHeightDp = newConfig.screenHeightDp;
        super.onConfigurationChanged(newConfig);
    }
}
