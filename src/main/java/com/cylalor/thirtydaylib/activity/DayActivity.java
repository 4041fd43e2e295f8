/*
 * Shows the day grid for the selected category and level, marks each day done up to the saved
 * current day, and shows a progress bar, a percentage and a count of days left. Category, level
 * and current day come from preferences through DayProgressUtils, and the day list comes from the
 * ExerciseDatabase singleton's dayIdTable. init loads the days, updates progress and then builds
 * the grid. The restart menu item and the level-complete dialog reset saved progress and the
 * database, then refresh the adapter and progress. Choosing a day saves its index under
 * "tag_day_pos", opens ActionIntroActivity with that day's items and name, and finishes this
 * activity.
 */
package com.cylalor.thirtydaylib.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.analytics.EventHelper;
import app.adapter.BaseListAdapter;
import app.adapter.ViewHolder;
import app.data.model.WorkoutGroup;
import app.integrity3.SignatureGuard;
import app.util.DayProgressUtils;
import app.util.Prefs;
import app.util.Toaster;
import app.workout.store.VoiceSettings;
import ui.StatusBarUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import core.Anims;
import core.Drawables;
import core.ExerciseDatabase;
import core.Layouts;
import core.Menus;
import core.Strings;
import core.ViewIds;

import base.BaseActivity;

import config.AppConfig;
import config.ExitDialog;

import startup.Bootstrap;

public class DayActivity extends BaseActivity {
    private GridView dayGrid;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView remainingText;
    private TextView descriptionText;
    private TextView tipText;
    private BaseListAdapter<WorkoutGroup> dayAdapter;
    /**
     * Groups of the selected level, replaced on every reload; init stops before building the grid
     * when this is null.
     */
    private ArrayList<WorkoutGroup> days = new ArrayList<>();

    /**
     * Index of the last completed day, -1 when none is saved. Day i counts as done when i <=
     * currentDay, and the next playable day is currentDay + 1.
     */
    private int currentDay = -1;
    private ScrollView scrollView;
    private final int maxDays = 100;
    /**
     * Set from the "tag_from" extra in init. Only "FROM_RESULT" changes what goToLevels does;
     * TextUtils.equals accepts null, so a missing extra takes the LevelActivity path.
     */
    private String fromTag = "";

    /**
     * Leaving this screen by back or up goes through here. Coming from a result with the database
     * reporting complete, it sets the VoiceSettings ready flag and only finishes. Otherwise it
     * opens LevelActivity on the current category with the enter/exit animation and finishes.
     */
    private void goToLevels() {
        Intent intent = new Intent(DayActivity.this, LevelActivity.class);
        if (TextUtils.equals(fromTag, "FROM_RESULT") && ExerciseDatabase.getInstance(DayActivity.this).isComplete()) {
            VoiceSettings.getInstance().ready = true;
            finish();
        } else {
            // Carries the category position; LevelActivity.init stores it again as
            // "tag_category_pos".
            intent.putExtra(LevelActivity.EXTRA_PAGE_NAME, DayProgressUtils.getCategoryPos(this));
            startActivity(intent);
            overridePendingTransition(Anims.enter, Anims.exit);
            finish();
        }
    }

    /**
     * The preference key depends on the selected category and level, so each level keeps its own
     * progress; -1 means no day completed yet.
     */
    private int getCurrentDay() {
        return Prefs.getInt(this, DayProgressUtils.currentDayKey(this), -1);
    }

    private void loadDays() {
        currentDay = getCurrentDay();
        // dayIdTable is indexed as [category][level], so both positions must be valid indices
        // here. init wraps this call in a try, and its check for -1 positions comes only after it.
        days = ExerciseDatabase.getInstance(getApplicationContext()).getGroups(ExerciseDatabase.getInstance(getApplicationContext()).dayIdTable[DayProgressUtils.getCategoryPos(this)][DayProgressUtils.getLevelPos(this)]);
        for (int i = 0; i < days.size(); i++) {
            WorkoutGroup day = days.get(i);
            // Example: currentDay 2 marks days 0, 1 and 2 completed and all later days not;
            // currentDay -1 marks none.
            if (i <= currentDay) {
                day.completed = true;
            } else {
                day.completed = false;
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return Layouts.activityDay;
    }

    @Override
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(ExerciseDatabase.getInstance(getApplicationContext()).categories.get(DayProgressUtils.getCategoryPos(this)).levels.get(DayProgressUtils.getLevelPos(this)).exerciseName);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // 动态设置StatusBar样式
            StatusBarUtils.setStatusBarStyle(this, false);
            StatusBarUtils.applyStatusBarInset(toolbar);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Menus.menuDay, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up button leaves the same way as the back key.
        if (id == android.R.id.home) {
            goToLevels();
        } else if (id == ViewIds.actionRestart) {
            try {
                final ExitDialog dialog = new ExitDialog(this, getString(Strings.dialogTitle), getString(Strings.restartMessage),
                        getString(Strings.negativeButton), getString(Strings.positiveButton), true);
                dialog.setNoListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventHelper.logEventWithDetail(DayActivity.this, "day页面", "RESTART弹窗按钮-点击NO");
                        dialog.dismiss();
                    }
                });
                dialog.setYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventHelper.logEventWithDetail(DayActivity.this, "day页面", "RESTART弹窗按钮-点击YES-难度："
                                + DayProgressUtils.getCategoryPos(DayActivity.this) + "-" + DayProgressUtils.getLevelPos(DayActivity.this));
                        // The saved day is reset first so getCurrentDay below reads the new value.
                        // Progress is drawn before the day list is fetched again with getGroups
                        // and handed to the adapter.
                        DayProgressUtils.resetDay(DayActivity.this);
                        dialog.dismiss();
                        ExerciseDatabase.getInstance(DayActivity.this).reset();
                        currentDay = getCurrentDay();
                        updateProgress();
                        days = ExerciseDatabase.getInstance(getApplicationContext()).getGroups(ExerciseDatabase.getInstance(getApplicationContext()).dayIdTable[DayProgressUtils.getCategoryPos(DayActivity.this)][DayProgressUtils.getLevelPos(DayActivity.this)]);
                        dayAdapter.setItems(days);
                    }
                });
                dialog.showDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns the superclass result for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before anything else, so one change causes at most one reload.
        if (ExerciseDatabase.getInstance(this).daysChanged) {
            ExerciseDatabase.getInstance(this).daysChanged = false;
            // With a saved current day of 29, the reload and progress update are skipped, and the
            // flag stays cleared.
            if (getCurrentDay() == 29) {
                return;
            }
            loadDays();
            // dayAdapter stays null until setupGrid runs in init; in that case the days are loaded
            // but the screen is not refreshed here.
            if (dayAdapter != null) {
                dayAdapter.setItems(days);
                currentDay = getCurrentDay();
                updateProgress();
            }
        }
    }

    private void onDayClicked(int day) {

        EventHelper.logEventWithDetail(DayActivity.this, "day页面", "grid点击" + day + "项");
        // Days past currentDay + 1 are locked unless AppConfig.unlockAll is set. Example:
        // currentDay 3 allows indices 0 to 4 and rejects 5 with a toast.
        if (!AppConfig.unlockAll && day > currentDay + 1) {
            Toaster.showToast(DayActivity.this, getString(Strings.dayLocked), Toast.LENGTH_LONG);
            return;
        }
        selectedDay = day;
        WorkoutGroup dayObj = days.get(day);
        Prefs.putInt(this, "tag_day_pos", day);

        Intent intent = new Intent(DayActivity.this, ActionIntroActivity.class);
        intent.putExtra(ActionIntroActivity.EXTRA_LIST, dayObj.items);
        intent.putExtra(ActionIntroActivity.EXTRA_NAME, dayObj.groupName);
        android.util.Log.e("--last day==", getCurrentDay() + "--");
        // True when the saved current day is the second-to-last index, so the next day to finish
        // is the last one: with 30 days that is currentDay 28. It depends on saved progress, not
        // on which day was tapped.
        intent.putExtra(ActionIntroActivity.EXTRA_SHOW_COMPLETE, getCurrentDay() == days.size() - 2);
        startActivity(intent);
        finish();
    }

    @Override
    public void findViews() {
        descriptionText = findViewById(ViewIds.tvDescription);
        tipText = findViewById(ViewIds.tvDaysLeftLabel);
        dayGrid = findViewById(ViewIds.gridDays);
        percentText = findViewById(ViewIds.tvProgressPercent);
        remainingText = findViewById(ViewIds.tvDaysLeft);
        progressBar = findViewById(ViewIds.progressBar);
        scrollView = findViewById(ViewIds.scrollView);
    }

    @Override
    public void init() {
        SignatureGuard.verifySignature(this);
        Bootstrap.init(this);

        fromTag = getIntent().getStringExtra("tag_from");

        // If loadDays throws, the stack trace is printed and days keeps its earlier list, which
        // starts empty.
        try {
            loadDays();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // days is null only if getGroups returned null. In that case no progress, grid or start
        // button is set up.
        if (days == null) {
            return;
        }

        currentDay = getCurrentDay();
        updateProgress();
        setupGrid();

        View startButton = findViewById(ViewIds.btnStart);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventHelper.logEventWithDetail(DayActivity.this, "day页面", "点击底部start");
                // Opens the next unfinished day, clamped to the last index once all are done. For
                // example, currentDay 29 with 30 days gives 30, which becomes 29. Without days
                // loaded there is none to open.
                if (days.isEmpty()) {
                    return;
                }
                int dayPos = currentDay + 1;
                if (dayPos >= days.size()) {
                    dayPos = days.size() - 1;
                }
                WorkoutGroup dayObj = days.get(dayPos);
                // Same launch steps as a grid tap. There is no lock check, because the index is
                // never above currentDay + 1.
                Prefs.putInt(DayActivity.this, "tag_day_pos", dayPos);

                Intent intent = new Intent(DayActivity.this, ActionIntroActivity.class);
                intent.putExtra(ActionIntroActivity.EXTRA_LIST, dayObj.items);
                intent.putExtra(ActionIntroActivity.EXTRA_NAME, dayObj.groupName);
                intent.putExtra(ActionIntroActivity.EXTRA_SHOW_COMPLETE, getCurrentDay() == days.size() - 2);
                startActivity(intent);
                finish();
            }
        });

        // Without a selected category or level, the completion dialog, description and scroll
        // reset are all skipped.
        if (DayProgressUtils.getCategoryPos(this) == -1 || DayProgressUtils.getLevelPos(this) == -1) return;

        // isRest on these same level objects is set by LevelActivity.loadLevels when the level's
        // saved last day is 29, so here it marks the level as finished. It is read once, when init
        // runs.
        final boolean completed = ExerciseDatabase.getInstance(getApplicationContext()).categories.get(DayProgressUtils.getCategoryPos(this)).levels.get(DayProgressUtils.getLevelPos(this)).isRest;
        // The dialog is shown 500 ms after init, not during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (completed) {
                    try {
                        completeDialog = new ExitDialog(DayActivity.this, getString(Strings.dialogTitle),
                                getString(Strings.levelCompleteMessage), getString(Strings.negativeButton), getString(Strings.positiveButton), true);
                        completeDialog.setDismissible(false);
                        completeDialog.setNoListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventHelper.logEventWithDetail(DayActivity.this, "day页面", "该难度完成后弹窗-点击NO");
                                completeDialog.dismiss();
                            }
                        });
                        completeDialog.setYesListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventHelper.logEventWithDetail(DayActivity.this, "day页面", "该难度完成后弹窗-点击YES");
                                completeDialog.dismiss();
                                // 重新开始
                                DayProgressUtils.resetDay(DayActivity.this);
                                ExerciseDatabase.getInstance(DayActivity.this).reset();
                                // This path reloads through loadDays, so each day's completed flag
                                // is recomputed from the reset day before the adapter gets the
                                // list.
                                loadDays();
                                dayAdapter.setItems(days);

                                currentDay = getCurrentDay();
                                updateProgress();
                            }
                        });
                        completeDialog.showDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 500);

        // description
        DayProgressUtils.setTextOrEmpty(descriptionText, ExerciseDatabase.getInstance(getApplicationContext()).categories.get(DayProgressUtils.getCategoryPos(this)).title);

        // After 200 ms the page is scrolled back to its top.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        }, 200);
    }

    /**
     * Kept in a field so its own button listeners can dismiss it.
     */
    private ExitDialog completeDialog;

    /**
     * The percentage always divides by 30, whatever the number of days. Example: currentDay 9
     * gives 10 * 100 / 30 = 33.33, formatted "33.3", so the bar is set to 33. Days left is
     * days.size() - currentDay - 1, which is 30 - 9 - 1 = 20. Any exception is printed, so the
     * caller continues.
     */
    private void updateProgress() {
        try {
            double progress = (currentDay + 1.0) * 100.0 / 30;
            // English symbols give a dot as the decimal separator, so Double.parseDouble accepts
            // the string; the replace also turns any comma into a dot.
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
            String progressStr = df.format(progress).replace(",", ".");
            double newProgress = Double.parseDouble(progressStr);

            progressBar.setProgress((int) newProgress);
            int dayLeft = days.size() - currentDay - 1;

            DayProgressUtils.setTextOrEmpty(percentText, progressStr + "%");
            DayProgressUtils.setTextOrEmpty(remainingText, dayLeft + "");

            // Two or more days left use the plural label; 1 or 0 use the singular.
            if (dayLeft > 1) {
                tipText.setText(Strings.daysLeftPlural);
            } else {
                tipText.setText(Strings.daysLeftSingular);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int selectedDay;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that goToLevels decides where to go instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToLevels();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void setupGrid() {
        // Completed days show the done icon and hide the lock layout, and other days show the
        // reverse. A tap on the item's content layout goes to onDayClicked; the GridView item
        // listener below repeats the same lock check and launch steps.
        dayAdapter = new BaseListAdapter<WorkoutGroup>(this, days, Layouts.itemDay) {
            @Override
            public void bindItem(ViewHolder holder, WorkoutGroup group, final int position) {
                TextView dayNameText = holder.findView(ViewIds.tvDayName);
                DayProgressUtils.setTextOrEmpty(dayNameText, group.groupName);

                ImageView doneIcon = holder.findView(ViewIds.ivDone);
                RelativeLayout lockedLayout = holder.findView(ViewIds.layoutLocked);
                if (group.completed) {
                    doneIcon.setVisibility(View.VISIBLE);
                    lockedLayout.setVisibility(View.GONE);
                } else {
                    doneIcon.setVisibility(View.GONE);
                    lockedLayout.setVisibility(View.VISIBLE);
                }

                LinearLayout contentLayout = holder.findView(ViewIds.layoutItemContent);
                contentLayout.setClickable(true);
                contentLayout.setBackgroundResource(Drawables.itemSelector);
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClicked(position);
                    }
                });
            }
        };
        dayGrid.setAdapter(dayAdapter);
        dayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EventHelper.logEventWithDetail(DayActivity.this, "day页面", "grid点击" + position + "项");
                if (!AppConfig.unlockAll && position > currentDay + 1) {
                    Toaster.showToast(DayActivity.this, getString(Strings.dayLocked), Toast.LENGTH_LONG);
                    return;
                }
                selectedDay = position;
                WorkoutGroup dayObj = days.get(position);
                Prefs.putInt(DayActivity.this, "tag_day_pos", position);

                Intent intent = new Intent(DayActivity.this, ActionIntroActivity.class);
                intent.putExtra(ActionIntroActivity.EXTRA_LIST, dayObj.items);
                intent.putExtra(ActionIntroActivity.EXTRA_NAME, dayObj.groupName);
                android.util.Log.e("--last day==", getCurrentDay() + "--");
                intent.putExtra(ActionIntroActivity.EXTRA_SHOW_COMPLETE, getCurrentDay() == days.size() - 2);
                startActivity(intent);
                finish();
            }
        });
        DayProgressUtils.fitGridHeight(this, dayGrid,6);
    }

    @Override
    public String getPageName() {
        return "天数选择页面";
    }

}
