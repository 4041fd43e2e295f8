/*
 * Hosts a result screen built from a header fragment and a calendar fragment that the subclass
 * supplies. onCreate reschedules reminder alarms, posts a result dialog and logs the stored
 * workout id. The ResultActions callbacks route user actions. Save goes to the calendar fragment.
 * Reminder opens ExerciseActivity with the stored workout id and finishes this screen. Share goes
 * to AppLauncher. The back key and the toolbar home button both go to handleBack.
 */
package app.base;

import app.analytics.EventHelper;
import app.cachedb.PreferenceStore;
import app.calendar.ResultBaseFragment;
import app.calendar.TrainingResultBaseFragment;
import app.dialog.ResultDialogHelper;
import app.feedback.AppLauncher;
import app.reminder.ReminderScheduler;
import app.result.ResultFragment;
import ui.StatusBarUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.dralavia.sevenminspro.ExerciseActivity;
import com.dralavia.sevenminspro.R;

public abstract class ResultActivity extends ToolbarActivity implements ResultFragment.ResultActions {
    protected ResultBaseFragment headerFragment;
    protected TrainingResultBaseFragment calendarFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exercise_result;
    }

    /**
     * getSupportActionBar returns null when no action bar is set, and in that case the status bar
     * styling is skipped as well.
     */
    @Override
    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            StatusBarUtils.setStatusBarStyle(this, false);
            StatusBarUtils.applyStatusBarInset(toolbar);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReminderScheduler.getInstance().rescheduleAlarms(this, true);
        headerFragment = createHeaderFragment();
        calendarFragment = createCalendarFragment();
        // Both fragments go into one transaction under tags chosen by the subclass, so they can be
        // found again by tag.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ly_header, headerFragment, getHeaderTag());
        transaction.replace(R.id.ly_cal, calendarFragment, getCalendarTag());
        transaction.commit();
        // Posting delays the dialog until onCreate has returned.
        new Handler().post(() -> showDeferredDialog());
        // The workout id falls back to 0 when nothing is stored.
        int workoutId = PreferenceStore.getInt(this, StringDecoder.decode("", ""), 0);
        EventHelper.logMessage(this, StringDecoder.decode("", "") + workoutId);
    }

    private void showDeferredDialog() {
        new ResultDialogHelper().show(this);
    }

    protected abstract ResultBaseFragment createHeaderFragment();

    protected abstract TrainingResultBaseFragment createCalendarFragment();

    protected abstract String getHeaderTag();

    protected abstract String getCalendarTag();

    protected abstract void handleBack();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish runs only if handleBack
        // calls it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleBack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveAndExit() {
        calendarFragment.saveAndOpenCalendar();
    }

    @Override
    public void onReminderClick() {
        startExerciseActivity();
    }

    /**
     * Calling finish after startActivity takes this result screen off the back stack, so pressing
     * back from the exercise screen does not return here.
     */
    public void startExerciseActivity() {
        Intent intent = new Intent(this, ExerciseActivity.class);
        int workoutId = PreferenceStore.getInt(this, StringDecoder.decode("", ""), 0);
        intent.putExtra(StringDecoder.decode("", ""), workoutId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onTopCardClick() {
        float weight = PreferenceStore.getWeight(this);
        long storedTime = PreferenceStore.getLong(this, StringDecoder.decode("", ""), 0);
        // Opens weight editing when either value is unset. For example, a weight of 70 with a
        // stored time of 0 still opens it.
        if (storedTime == 0 || weight == 0) {
            calendarFragment.onWeightEdit();
        }
    }

    @Override
    public void onShareClick() {
        AppLauncher.INSTANCE.shareApp(this);
    }
}
