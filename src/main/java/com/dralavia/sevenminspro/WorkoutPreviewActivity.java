/*
 * Shows one workout's exercise list before it starts, with a switch that shuffles the exercise
 * order. The workout id comes from the launching intent. loadData derives the title, stores the
 * exercise count and the id, fills exerciseNames and writes an ordered or shuffled index list to
 * PreferenceStore. The list adapter maps each row position through that stored order to a name.
 * Toggling the random row rewrites the order, the go button starts ExerciseActivity, and back and
 * home return to IndexActivity. onCreate must run findViews, loadData and setupListeners in that
 * order.
 */
package com.dralavia.sevenminspro;

import app.adapter.BaseListAdapter;
import app.adapter.ViewHolder;

import app.analytics.EventHelper;

import app.base.StringDecoder;
import app.base.ToolbarActivity;

import app.cachedb.PreferenceStore;

import app.feedback.ShuffleUtils;
import app.feedback.TextPicker;

import app.util.DayProgressUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import com.cylalor.thirtydaylib.views.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.Arrays;

import previewcheck.PreviewCheck;
import previewguard.PreviewGuard;

import ui.StatusBarUtils;

public class WorkoutPreviewActivity
  extends ToolbarActivity
{
  private BaseListAdapter<String> adapter;
  private ArrayList<String> exerciseNames = new ArrayList<>();
  /**
   * Stays 0 when the intent carries no id. Both 0 and any id loadData does not match get the
   * classic title.
   */
  private int currentWorkoutId = 0;
  private LinearLayoutForListView ly_actionlist;
  private View ly_go;
  private View ly_random;
  private SwitchCompat switch_random;
  /**
   * Read by initToolbar and setActionBarTitle. loadData sets it before calling setActionBarTitle.
   */
  private String title = "";
  
  /**
   * Logs an event, resets an int preference to 0 and opens IndexActivity with an int extra of 0.
   * It then finishes so this preview leaves the back stack.
   */
  private void backToIndex()
  {
    EventHelper.logEvent(this, StringDecoder.decode("", ""));
    PreferenceStore.putInt(getApplicationContext(), StringDecoder.decode("", ""), 0);
    Intent intent = new Intent(this, IndexActivity.class);
    intent.putExtra(StringDecoder.decode("", ""), 0);
    startActivity(intent);
    finish();
  }
  
  private void findViews()
  {
    this.ly_random = findViewById(R.id.layout_random);
    this.switch_random = findViewById(R.id.switch_random);
    this.ly_go = findViewById(R.id.layout_go);
    this.ly_actionlist = findViewById(R.id.ly_actionlist);
  }
  
  private void loadData()
  {
    if (getIntent() != null) {
      this.currentWorkoutId = getIntent().getIntExtra(StringDecoder.decode("", ""), 0);
    }
    // Maps the id to a title: 1 abs, 2 ass, 3 leg, 5 arm, 6 sleep workout. Anything else becomes
    // classic; for example, id 4 fails every check and lands on classic.
    if (this.currentWorkoutId != 1)
    {
      if (this.currentWorkoutId != 2)
      {
        if (this.currentWorkoutId != 3)
        {
          if (this.currentWorkoutId != 5)
          {
            if (this.currentWorkoutId != 6) {
              this.title = getString(R.string.classic);
            } else {
              this.title = getString(R.string.sleep_workout);
            }
          }
          else {
            this.title = getString(R.string.arm);
          }
        }
        else {
          this.title = getString(R.string.leg);
        }
      }
      else {
        this.title = getString(R.string.ass);
      }
    }
    else {
      this.title = getString(R.string.abs);
    }
    // The texts are the exercise names in base order. The count saved next comes from ShuffleUtils
    // for the same id.
    String[] texts = TextPicker.getTexts(this, this.currentWorkoutId);
    PreferenceStore.putInt(this, StringDecoder.decode("", ""), ShuffleUtils.getCount(this, this.currentWorkoutId));
    PreferenceStore.saveInt(this, StringDecoder.decode("", ""), this.currentWorkoutId);
    setActionBarTitle();
    // exerciseNames starts empty and loadData runs once from onCreate, so the list holds one copy
    // of the texts.
    this.exerciseNames.addAll(Arrays.asList(texts));
    // The saved random flag chooses which order is written, and the switch is set to match it
    // without rewriting the flag.
    boolean random = PreferenceStore.getBoolean(this, StringDecoder.decode("", ""), false);
    if (random) {
      PreferenceStore.setActionOrder(this, ShuffleUtils.getShuffledIndexes(this, this.currentWorkoutId));
    } else {
      PreferenceStore.setActionOrder(this, ShuffleUtils.getOrderedIndexes(this, this.currentWorkoutId));
    }
    this.switch_random.setChecked(random);
  }
  
  private void setActionBarTitle()
  {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(this.title);
    }
  }
  
  private void setupListeners()
  {
    this.ly_random.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Tapping anywhere on the row toggles the switch. The new checked state decides whether
        // shuffled or ordered indexes are saved, and the flag is stored for the next visit.
        WorkoutPreviewActivity.this.switch_random.toggle();
        if (WorkoutPreviewActivity.this.switch_random.isChecked())
        {
          EventHelper.logEventWithDetail(WorkoutPreviewActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
          PreferenceStore.setActionOrder(WorkoutPreviewActivity.this, ShuffleUtils.getShuffledIndexes(WorkoutPreviewActivity.this, WorkoutPreviewActivity.this.currentWorkoutId));
          PreferenceStore.putBoolean(WorkoutPreviewActivity.this, StringDecoder.decode("", ""), true);
        }
        else
        {
          EventHelper.logEventWithDetail(WorkoutPreviewActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
          PreferenceStore.setActionOrder(WorkoutPreviewActivity.this, ShuffleUtils.getOrderedIndexes(WorkoutPreviewActivity.this, WorkoutPreviewActivity.this.currentWorkoutId));
          PreferenceStore.putBoolean(WorkoutPreviewActivity.this, StringDecoder.decode("", ""), false);
        }
        // bindItem reads the stored order each time it binds, so rows reflect the new order after
        // this rebind.
        WorkoutPreviewActivity.this.ly_actionlist.bindLinearLayout();
      }
    });
    this.ly_go.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        EventHelper.logEvent(WorkoutPreviewActivity.this, StringDecoder.decode("", ""));
        WorkoutPreviewActivity.this.startWorkout();
      }
    });
    // Seconds per exercise are read once here, defaulting to 30, and every row shows this same
    // value.
    final int exerciseSeconds = PreferenceStore.getInt(this, StringDecoder.decode("", ""), 30);
    this.adapter = new BaseListAdapter<String>(this, this.exerciseNames, R.layout.td_item_action_intro_list)
    {
      @Override
      public void bindItem(ViewHolder holder, String item, int position)
      {
        // Null items leave the row unbound.
        if (item == null) {
          return;
        }
        TextView nameView = holder.findView(R.id.tv_action_name);
        TextView numView = holder.findView(R.id.tv_action_num);
        // The row position is passed through the stored action order before indexing
        // exerciseNames. With order [2,0,1], row 0 shows the third name. The item argument itself
        // is only null-checked.
        DayProgressUtils.setTextOrEmpty(nameView, WorkoutPreviewActivity.this.exerciseNames.get(PreferenceStore.getActionIndex(WorkoutPreviewActivity.this, position)));
        // A decoded suffix is appended to the seconds count.
        DayProgressUtils.setTextOrEmpty(numView, exerciseSeconds + StringDecoder.decode("", ""));
      }
    };
    this.ly_actionlist.setAdapter(this.adapter);
  }
  
  private void startWorkout()
  {
    startExercise(this.currentWorkoutId);
  }
  
  @Override
  protected String getClassName()
  {
    return StringDecoder.decode("", "");
  }
  
  @Override
  protected int getLayoutResId()
  {
    return R.layout.activity_workout_preview;
  }
  
  @Override
  protected void initToolbar()
  {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setTitle(this.title);
      actionBar.setDisplayHomeAsUpEnabled(true);
      StatusBarUtils.setStatusBarStyle(this, false);
      StatusBarUtils.applyStatusBarInset(this.toolbar);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    PreviewGuard.attach(this);
    PreviewCheck.attach(this);
    findViews();
    loadData();
    setupListeners();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back in the foreground goes to IndexActivity instead of the default handling.
    if ((isForeground()) && (keyCode == KeyEvent.KEYCODE_BACK))
    {
      backToIndex();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home)
    {
      backToIndex();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  /**
   * Logs feedback with the id appended and launches ExerciseActivity with the workout id as an
   * extra. It then finishes, so leaving the exercise does not return to this preview.
   */
  public void startExercise(int workoutId)
  {
    EventHelper.logFeedback(this, StringDecoder.decode("", "") + workoutId);
    Intent intent = new Intent(this, ExerciseActivity.class);
    intent.putExtra(StringDecoder.decode("", ""), workoutId);
    startActivity(intent);
    finish();
  }
}
