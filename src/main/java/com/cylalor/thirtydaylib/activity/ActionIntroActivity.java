/*
 * Shows the exercises of one workout day before it starts, then hands off either to the workout or
 * back to the day list. initData reads the day's ProgressRecord list from the intent and looks up
 * each record's action by id in the database's action map. The list then shows each action's name
 * and count. An empty list instead updates the stored day and category positions and shows an
 * empty state. The start button goes through startWorkout and proceed to openDoActions, which
 * passes the list on to DoActionsActivity; back and the up button return to DayActivity. Each of
 * these exits finishes this activity.
 */
package com.cylalor.thirtydaylib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.cylalor.thirtydaylib.views.LinearLayoutForListView;

import analytics.AnalyticsSetup;
import app.adapter.BaseListAdapter;
import app.adapter.ViewHolder;
import app.analytics.EventHelper;
import app.data.model.ExerciseConfig;
import app.data.model.ProgressRecord;
import app.util.DayProgressUtils;
import app.util.Prefs;
import app.workout.store.VoiceSettings;
import theme.ThemeSetup;
import ui.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;

import com.bumptech.glide.Glide;
import core.AnimIds;
import core.DrawableIds;
import core.ExerciseDatabase;
import core.LayoutIds;
import core.StringIds;
import core.ViewIds;

import base.BaseActivity;

import listener.ClickListener;

public class ActionIntroActivity extends BaseActivity {
    private BaseListAdapter<ProgressRecord> actionAdapter;
    private Button btn_start;
    /**
     * Action configs keyed by action id. bindItem looks up each record's actionId here and skips
     * records it can't find.
     */
    private HashMap<Integer, ExerciseConfig> actionMap = new HashMap();
    private boolean isDayDone;
    private LinearLayout layout_empty;
    private LinearLayoutForListView listView;
    private ImageView mImageView;
    private ScrollView scrollView;
    private TextView tv_name;
    private TextView tv_status;
    private TextView tv_title;
    /**
     * Intent extra keys. EXTRA_NAME holds the day name read in setupToolbar, EXTRA_LIST the
     * serialized ProgressRecord list, and EXTRA_SHOW_COMPLETE a flag passed through unchanged to
     * DoActionsActivity.
     */
    public static String EXTRA_NAME = "name";
    public static String EXTRA_LIST = "list";
    public static String EXTRA_SHOW_COMPLETE = "show_complete";
    private ArrayList<ProgressRecord> actionList = new ArrayList();
    /**
     * Set by openDoActions on its first run, so a second tap on start can't launch
     * DoActionsActivity twice.
     */
    private boolean started = false;
    private final int requestCode = 100;

    /**
     * Returns to DayActivity with the custom enter and exit animations. finish removes this
     * screen, so back from DayActivity won't reopen it.
     */
    private void openDayActivity() {
        Intent intent = new Intent(this, DayActivity.class);
        startActivity(intent);
        overridePendingTransition(AnimIds.enter_anim, AnimIds.exit_anim);
        finish();
    }

    private void startWorkout() {
        if (VoiceSettings.getInstance().voiceEnabled) {
            proceed();
        } else {
            proceed();
        }
    }

    /**
     * Unit shown after seconds counts: "sec" when the device language is "nl", and "s" for any
     * other language, e.g. "en".
     */
    private String getLanguageSuffix() {
        String language = getResources().getConfiguration().locale.getLanguage();
        if (language != null && TextUtils.equals(language.toLowerCase(), "nl")) {
            return "sec";
        }
        return "s";
    }

    /**
     * Handles three cases. A null list does nothing, an empty list returns to DayActivity, and a
     * list with at least one record starts the workout. Exceptions are printed and swallowed, so a
     * failed launch leaves this screen open.
     */
    private void proceed() {
        try {
            if (this.actionList == null || this.actionList.size() <= 0) {
                if (this.actionList != null && this.actionList.size() == 0) {
                    openDayActivity();
                }
            } else {
                openDoActions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        BaseListAdapter<ProgressRecord> adapter = new BaseListAdapter<ProgressRecord>(this, this.actionList, LayoutIds.item_action_intro) {
            @Override
            public void bindItem(ViewHolder viewHolder, ProgressRecord progressRecord, int position) {
                // Null records and records whose actionId has no entry in actionMap are not bound
                // at all.
                if (progressRecord != null && ActionIntroActivity.this.actionMap != null && ActionIntroActivity.this.actionMap.get(Integer.valueOf(progressRecord.actionId)) != null) {
                    TextView nameText = viewHolder.findView(ViewIds.item_action_name);
                    TextView countText = viewHolder.findView(ViewIds.item_action_count);
                    DayProgressUtils.setTextOrEmpty(nameText, ActionIntroActivity.this.actionMap.get(Integer.valueOf(progressRecord.actionId)).title);
                    StringBuilder sb = new StringBuilder();
                    sb.append(progressRecord.count);
                    // The unit is appended only for actions whose subtitle is exactly "s". A count
                    // of 30 gives "30 s", or "30 sec" on a device set to "nl"; any other subtitle
                    // gives just "30".
                    sb.append(TextUtils.equals("s", ActionIntroActivity.this.actionMap.get(Integer.valueOf(progressRecord.actionId)).subtitle) ? " " + ActionIntroActivity.this.getLanguageSuffix() : "");
                    DayProgressUtils.setTextOrEmpty(countText, sb.toString());
                }
            }
        };
        this.actionAdapter = adapter;
        this.listView.setAdapter(adapter);
    }

    private void openDoActions() {
        try {
            if (!this.started) {
                this.started = true;
                Intent intent = new Intent(this, DoActionsActivity.class);
                // The list is handed on as is. The show-complete flag is read from this activity's
                // own intent, with false as the default.
                intent.putExtra(DoActionsActivity.EXTRA_ACTION_LIST, this.actionList);
                intent.putExtra(DoActionsActivity.EXTRA_SHOW_COMPLETE, getIntent().getBooleanExtra(EXTRA_SHOW_COMPLETE, false));
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        // A result code of 301 for request 100 is passed up with the same code before closing, so
        // this activity's caller sees it too.
        if (request == requestCode && resultCode == 301) {
            setResult(301);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        this.listView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back goes to DayActivity instead of a plain finish. Returning true consumes the key, so
        // the default back handling doesn't also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openDayActivity();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow also goes to DayActivity; super still receives the item.
        if (menuItem.getItemId() == android.R.id.home) {
            openDayActivity();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void bindViews() {
        this.tv_name = findViewById(ViewIds.tv_name);
        this.tv_title = findViewById(ViewIds.tv_title);
        this.listView = findViewById(ViewIds.list_actions);
        this.layout_empty = findViewById(ViewIds.layout_empty);
        this.scrollView = findViewById(ViewIds.scroll_view);
        this.btn_start = findViewById(ViewIds.btn_start);
        this.mImageView = findViewById(ViewIds.iv_image);
        this.tv_status = findViewById(ViewIds.tv_status);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_action_intro;
    }

    @Override
    public String getPageTitle() {
        return "运动开始页面";
    }

    @Override
    public void initData() {
        AnalyticsSetup.init(this);
        ThemeSetup.init(this);
        // Loads the intro image into mImageView, so bindViews must have run before initData.
        Glide.with(this).load(DrawableIds.intro_image).into(this.mImageView);
        int dayPos = DayProgressUtils.getDayPos(this);
        this.isDayDone = Prefs.getInt(this, DayProgressUtils.currentDayKey(this), -1) >= dayPos;
        // A null list leaves both the adapter and the start button's listener unset, so no list is
        // shown and tapping start does nothing.
        this.actionList = (ArrayList) getIntent().getSerializableExtra(EXTRA_LIST);
        this.actionMap = ExerciseDatabase.getInstance(getApplicationContext()).getActionMap();
        if (this.actionList != null) {
            // An empty list means the day has no exercises. The last day is updated and the
            // database refreshed. The current category and level positions are saved under
            // "tag_category_last_pos" and "tag_level_last_pos", and the empty layout replaces the
            // list.
            if (this.actionList.size() == 0) {
                ExerciseDatabase.getInstance(this);
                DayProgressUtils.updateLastDay(this);
                ExerciseDatabase.getInstance(this).refresh();
                Prefs.putInt(this, "tag_category_last_pos", DayProgressUtils.getCategoryPos(this));
                Prefs.putInt(this, "tag_level_last_pos", DayProgressUtils.getLevelPos(this));
                this.scrollView.setVisibility(View.GONE);
                this.layout_empty.setVisibility(View.VISIBLE);
                this.tv_status.setText(getString(StringIds.empty_list_status));
            } else {
                if (this.actionList != null && this.actionList.size() != 0) {
                    this.scrollView.setVisibility(View.VISIBLE);
                    this.layout_empty.setVisibility(View.GONE);
                    this.tv_status.setText(getString(StringIds.list_status));
                }
            }
            // Set up for empty lists too; in that case start leads back to DayActivity through
            // proceed.
            setupAdapter();
            this.btn_start.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClicked(View view) {
                    // Logs the category, the level and the one-based day. For example, category 0,
                    // level 1 and day position 4 give "点击start-0-1-5".
                    EventHelper.logEventWithDetail(ActionIntroActivity.this, "Intro页面", "点击start-" + DayProgressUtils.getCategoryPos(ActionIntroActivity.this) + "-" + DayProgressUtils.getLevelPos(ActionIntroActivity.this) + "-" + (DayProgressUtils.getDayPos(ActionIntroActivity.this) + 1));
                    ActionIntroActivity.this.startWorkout();
                }
            });
        }
    }

    @Override
    public void setupToolbar() {
        // Runs only when the intent carries a day name; without one, the title text and the action
        // bar are left unchanged.
        String dayName = getIntent().getStringExtra(EXTRA_NAME);
        if (dayName != null) {
            // A digit-only name n selects dayLabel index n-1 ("3" gives 2, "0" gives -1). Any
            // other text selects index 0.
            String name = DayProgressUtils.dayLabel(this, TextUtils.isDigitsOnly(dayName) ? Integer.parseInt(dayName) - 1 : 0);
            this.tv_title.setText(name);
            ActionBar supportActionBar = getSupportActionBar();
            // The title, up arrow, status bar style and inset are applied only when an action bar
            // exists.
            if (supportActionBar != null) {
                supportActionBar.setTitle(name);
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                StatusBarUtils.setStatusBarStyle(this, false);
                StatusBarUtils.applyStatusBarInset(this.toolbar);
            }
        }
    }
}
