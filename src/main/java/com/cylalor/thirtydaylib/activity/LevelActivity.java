/*
 * Lists the levels of the selected category, each with its image, name and either a progress label
 * or a done icon, and saves the category from the EXTRA_PAGE_NAME extra as "tag_category_pos".
 * loadLevels writes each level's saved last-day index into exerciseId and a done flag into isRest
 * on the level objects held by ExerciseDatabase, which DayActivity then reads. Tapping a level
 * saves "tag_level_pos", opens DayActivity and finishes. A tip dialog appears on the first visit,
 * on every visit when AppConfig.unlockAll is set, and from the info menu item. onResume reloads an
 * empty database and rebuilds the list when levelsChanged is set.
 */
package com.cylalor.thirtydaylib.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import app.adapter.BaseListAdapter;
import app.adapter.ViewHolder;
import app.analytics.EventHelper;
import app.data.model.ExerciseItem;
import app.util.DayProgressUtils;
import app.util.LocaleUtils;
import app.util.Prefs;
import ui.StatusBarUtils;

import core.ExerciseDatabase;
import core.Layouts;
import core.Menus;
import core.Strings;
import core.ViewIds;

import base.BaseActivity;

import config.AppConfig;

import stats.StatsTracker;

import app.ui.dialog.ThemedAlertDialogBuilder;

import launch.LaunchHelper;

public class LevelActivity extends BaseActivity {
    /**
     * Intent extra key for the category index, read in init; a missing extra gives 0.
     */
    public static String EXTRA_PAGE_NAME = "page_name";

    private ListView levelList;
    private BaseListAdapter<ExerciseItem> levelAdapter;
    private final int maxDays = 100;
    private ArrayList<ExerciseItem> levels = new ArrayList<>();
    public static int lastLevelPos;

    @Override
    public int getLayoutRes() {
        return Layouts.activityLevel;
    }

    @Override
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(ExerciseDatabase.getInstance(this).categories.get(DayProgressUtils.getCategoryPos(this)).title);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // 动态设置StatusBar样式
            StatusBarUtils.setStatusBarStyle(this, false);
            StatusBarUtils.applyStatusBarInset(toolbar);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Menus.menuLevel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // With a homeActivity configured, up opens it before finishing; otherwise it only
            // finishes.
            if (ExerciseDatabase.getInstance(getApplicationContext()).homeActivity != null) {
                startActivity(new Intent(LevelActivity.this, ExerciseDatabase.getInstance(getApplicationContext()).homeActivity));
                finish();
            } else {
                finish();
            }
        } else if (id == ViewIds.actionInfo) {
            EventHelper.logEventWithDetail(this, getPageName(), "点击menu info");
            showTipDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void findViews() {
        levelList = findViewById(ViewIds.listLevels);
    }


    private void loadLevels() {
        // This is the database's own list, reached by field access, so the fields set below change
        // the shared level objects.
        levels = ExerciseDatabase.getInstance(this.getApplicationContext()).categories.get(DayProgressUtils.getCategoryPos(this)).levels;
        for (int i = 0; i < levels.size(); i++) {
            // Each level of the category has its own key; -1 means no day has been finished there.
            int dayPos = Prefs.getInt(this, DayProgressUtils.lastDayKey(DayProgressUtils.getCategoryPos(this), i), -1);
            ExerciseItem item = levels.get(i);
            item.exerciseId = dayPos;

            // A saved index of 29 marks the level done; any other value, including -1, leaves it
            // open.
            if (dayPos == 29) {
                item.isRest = true;
            } else {
                item.isRest = false;
            }

            // AppConfig.levelImages needs at least as many entries as levels. The value is later
            // passed to setImageRes for the level image.
            item.levelImage = AppConfig.levelImages[i];
        }
    }

    private void setupList() {
        int layoutId = LocaleUtils.isRtlLocale(this) ? Layouts.itemLevelRtl : Layouts.itemLevel;
        levelAdapter = new BaseListAdapter<ExerciseItem>(this, levels, layoutId) {
            @Override
            public void bindItem(ViewHolder holder, ExerciseItem item, int position) {
                TextView nameText = holder.findView(ViewIds.tvLevelName);
                DayProgressUtils.setTextOrEmpty(nameText, item.exerciseName);

                TextView progressText = holder.findView(ViewIds.tvLevelProgress);
                ImageView doneIcon = holder.findView(ViewIds.ivDone);

                // The label shows one past the last finished day, capped at 29. Example:
                // exerciseId 5 shows day 6, and both 28 and 29 show 29. For -1 it would be 0, but
                // the check below hides the text then.
                int dayId = item.exerciseId + 1;
                if (dayId >= 29) {
                    dayId = 29;
                }
                DayProgressUtils.setTextOrEmpty(progressText, DayProgressUtils.dayLabel(LevelActivity.this, dayId));
                holder.setImageRes(ViewIds.ivLevel, item.levelImage);

                // A done level shows the icon instead of the progress text.
                if (item.isRest) {
                    doneIcon.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.GONE);
                } else {
                    doneIcon.setVisibility(View.GONE);
                    progressText.setVisibility(View.VISIBLE);
                }

                // This check decides progressText's final visibility. The text shows only once a day is
                // done and the level is not complete.
                if (item.exerciseId != -1 && !item.isRest) {
                    progressText.setVisibility(View.VISIBLE);
                } else {
                    progressText.setVisibility(View.GONE);
                }
            }
        };
        levelList.setAdapter(levelAdapter);
        levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EventHelper.logEventWithDetail(LevelActivity.this, "level页面", "点击第" + position + "项");
                // Saved before DayActivity starts; the intent itself carries only the
                // "show_complete" flag from isRest.
                Prefs.putInt(LevelActivity.this, "tag_level_pos", position);
                ExerciseItem item = levels.get(position);
                Intent intent = new Intent(LevelActivity.this, DayActivity.class);
                intent.putExtra("show_complete", item.isRest);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void init() {
        LaunchHelper.init(LevelActivity.this);
        StatsTracker.init(LevelActivity.this);

        int page = getIntent().getIntExtra(EXTRA_PAGE_NAME, 0);
        // Saved before loadLevels runs, which reads the category position through
        // DayProgressUtils.
        Prefs.putInt(LevelActivity.this, "tag_category_pos", page);

        loadLevels();
        setupList();
        // The flag is set before showing, so without unlockAll the tip appears on the first visit
        // only.
        if (!Prefs.getBoolean(this, "has_show_level_tip", false) || AppConfig.unlockAll) {
            Prefs.putBoolean(this, "has_show_level_tip", true);
            showTipDialog();
        }
    }

    @Override
    public String getPageName() {
        return "难度选择页面";
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads the database again when it has no categories.
        if (ExerciseDatabase.getInstance(getApplicationContext()).categories == null || ExerciseDatabase.getInstance(getApplicationContext()).categories.size() == 0) {
            ExerciseDatabase.getInstance(getApplicationContext()).load();
        }

        // The flag is cleared first, so one change causes one reload. The adapter is refreshed
        // only if setupList has already created it.
        if (ExerciseDatabase.getInstance(LevelActivity.this).levelsChanged) {
            ExerciseDatabase.getInstance(LevelActivity.this).levelsChanged = false;
            loadLevels();
            if (levelAdapter != null) {
                levelAdapter.setItems(levels);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the up button, but with no homeActivity the default key handling
        // runs.
        if (ExerciseDatabase.getInstance(getApplicationContext()).homeActivity != null && keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(LevelActivity.this, ExerciseDatabase.getInstance(getApplicationContext()).homeActivity));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showTipDialog() {
        // Posted to the main-thread handler, so the dialog is built after the current call
        // returns. Any exception while building it is printed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    int layoutId = Layouts.dialogLevelTip;
                    if (LocaleUtils.isRtlLocale(LevelActivity.this)) {
                        layoutId = Layouts.dialogLevelTipRtl;
                    }

                    // Inflated with no parent; the dialog holds the view through setView.
                    View view = LayoutInflater.from(LevelActivity.this).inflate(layoutId, null);

                    TextView tip1Text = view.findViewById(ViewIds.tvTip1);
                    TextView tip2Text = view.findViewById(ViewIds.tvTip2);
                    TextView tip3Text = view.findViewById(ViewIds.tvTip3);

                    tip1Text.setText(Html.fromHtml(getString(Strings.levelTip1)));
                    tip2Text.setText(Html.fromHtml(getString(Strings.levelTip2)));
                    tip3Text.setText(Html.fromHtml(getString(Strings.levelTip3)));

                    AlertDialog.Builder builder = new ThemedAlertDialogBuilder(LevelActivity.this);
                    builder.setView(view);
                    // The listener does nothing; the positive button only closes the dialog.
                    builder.setPositiveButton(Strings.tipButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
