/*
 * initData reads the action list and the shared action table, then showAction binds the current
 * action and restarts frameTask. frameTask re-posts itself on a main-looper Handler to cycle the
 * action's asset frames. index, frame and frames are the state shared between showAction, the Next
 * button and frameTask. Every way out (Done, Back, destroy) removes pending frameTask posts first.
 */
package com.cylalor.thirtydaylib.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;

import app.data.model.ExerciseConfig;
import app.data.model.ProgressRecord;
import app.data.model.WorkoutRecord;
import app.util.DateUtils;
import app.util.DayProgressUtils;
import app.util.Prefs;
import app.workout.store.WorkoutDao;
import base.BaseActivity;
import core.ExerciseDatabase;
import core.LayoutIds;
import core.StringIds;
import core.ViewIds;

/**
 * Plays one day of the 30-day plan: each action of EXTRA_ACTION_LIST with its name, its frames and
 * its count, one after the other on Next. Done marks the day done, keeps the workout and opens the
 * result screen the app registered (core.ExerciseDatabase.launch).
 */
public class DoActionsActivity extends BaseActivity {
    /**
     * Intent key for an ArrayList of ProgressRecord, read back with getSerializableExtra.
     */
    public static String EXTRA_ACTION_LIST = "action_list";
    /** True when the day played is the level's last: the level then counts as complete. */
    public static String EXTRA_SHOW_COMPLETE = "show_complete";

    private ArrayList<ProgressRecord> actionList = new ArrayList<>();
    private HashMap<Integer, ExerciseConfig> actionMap;
    /**
     * Position in actionList of the action on screen. Only the Next button moves it forward.
     */
    private int index;
    /**
     * Counts the frames shown for the current action. It is taken modulo the frame count, so the
     * frames loop.
     */
    private int frame;
    /**
     * Asset paths of the current action's frames. The list is empty when the action id has no
     * config.
     */
    private ArrayList<String> frames = new ArrayList<>();
    /**
     * Set in initData. The saved workout's duration is the finish time minus this.
     */
    private long startTime;
    private ImageView imageView;
    private TextView nameText;
    private TextView countText;
    private Button nextButton;
    /**
     * Bound to the main looper, so frameTask runs on the UI thread and may touch imageView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Shows the next frame of the current action and comes back after its frame time. */
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!frames.isEmpty()) {
                // With 3 frames, frame values 0, 1, 2, 3 show frames 0, 1, 2 and then 0 again.
                imageView.setImageBitmap(DayProgressUtils.loadAssetBitmap(DoActionsActivity.this, frames.get(frame % frames.size())));
                frame++;
            }
            ExerciseConfig config = actionMap.get(actionList.get(index).actionId);
            // The delay is the action's restDurationMs when positive, otherwise 1000 ms, including
            // for an unknown action. The task keeps re-posting until removeCallbacks stops it,
            // even when there are no frames.
            handler.postDelayed(this, config != null && config.restDurationMs > 0 ? config.restDurationMs : 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_do_actions;
    }

    @Override
    public void bindViews() {
        imageView = findViewById(ViewIds.iv_action);
        nameText = findViewById(ViewIds.tv_action_name);
        countText = findViewById(ViewIds.tv_action_count);
        nextButton = findViewById(ViewIds.btn_next);
    }

    @Override
    public void initData() {
        // Unchecked cast. A missing extra yields null, which the check below catches.
        actionList = (ArrayList<ProgressRecord>) getIntent().getSerializableExtra(EXTRA_ACTION_LIST);
        actionMap = ExerciseDatabase.getInstance(this).getActionMap();
        startTime = System.currentTimeMillis();
        if (actionList == null || actionList.isEmpty()) {
            // A missing or empty list closes the screen before any listener is set or showAction
            // runs, so actionList.get(0) is never reached on an empty list.
            finish();
            return;
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 actions, taps move index from 0 to 1 to 2, and the tap on the last action
                // finishes the workout.
                if (index < actionList.size() - 1) {
                    index++;
                    showAction();
                } else {
                    finishWorkout();
                }
            }
        });
        showAction();
    }

    @Override
    public void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is the label of the stored day position, not of the actions passed in.
            actionBar.setTitle(DayProgressUtils.dayLabel(this, DayProgressUtils.getDayPos(this)));
        }
    }

    private void showAction() {
        ProgressRecord record = actionList.get(index);
        ExerciseConfig config = actionMap.get(record.actionId);
        // The " s" suffix is used only when the subtitle is exactly "s". TextUtils.equals also
        // accepts a null subtitle. For example, count 30 shows as "30 s".
        String unit = config != null && TextUtils.equals("s", config.subtitle) ? " s" : "";
        DayProgressUtils.setTextOrEmpty(nameText, config != null ? config.title : "");
        countText.setText(record.count + unit);
        // The last action gets the done label and every earlier action gets next, matching what
        // the click handler does.
        nextButton.setText(index < actionList.size() - 1 ? StringIds.next : StringIds.done);
        // The folder name is turned into a slug by toSlug, then the asset files under it become
        // the frame list.
        frames = config != null ? DayProgressUtils.listAssetFiles(this, DayProgressUtils.toSlug(config.imagePath)) : new ArrayList<String>();
        frame = 0;
        // Pending posts are cleared before running the task at once. Without this, every action
        // change would start another loop, and frames would change faster each time.
        handler.removeCallbacks(frameTask);
        frameTask.run();
    }

    /** Marks the day done, keeps the workout and opens the result screen. */
    private void finishWorkout() {
        // Stops the frame loop before leaving.
        handler.removeCallbacks(frameTask);
        int category = DayProgressUtils.getCategoryPos(this);
        int level = DayProgressUtils.getLevelPos(this);
        int day = DayProgressUtils.getDayPos(this);
        DayProgressUtils.updateLastDay(this);
        // Stores this workout's category and level under the last-position keys.
        Prefs.putInt(this, "tag_category_last_pos", category);
        Prefs.putInt(this, "tag_level_last_pos", level);
        long now = System.currentTimeMillis();
        int count = actionList.size();
        // The first value is the finish time cut down to its GMT day start, the same kind of value
        // getRecordsOfDay looks up by. The third value is the time from startTime to the finish.
        WorkoutDao.saveWorkout(this, new WorkoutRecord(DateUtils.truncateToDayGmt(now), now, now - startTime,
                category, level, day, count, count));
        ExerciseDatabase database = ExerciseDatabase.getInstance(this);
        // Re-reads the stored progress and raises the changed flags, so open screens reload after
        // this save.
        database.refresh();
        // Marks the in-memory level only when the caller asked for it and both positions are
        // non-negative.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_COMPLETE, false) && category >= 0 && level >= 0) {
            database.categories.get(category).levels.get(level).isRest = true;
        }
        // Falls back to the day grid when no result screen was registered.
        Class result = database.resultActivity != null ? database.resultActivity : DayActivity.class;
        startActivity(new Intent(this, result));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back returns to the day grid without saving a workout.
        handler.removeCallbacks(frameTask);
        startActivity(new Intent(this, DayActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the loop so it never runs against a destroyed activity.
        handler.removeCallbacks(frameTask);
        super.onDestroy();
    }
}
