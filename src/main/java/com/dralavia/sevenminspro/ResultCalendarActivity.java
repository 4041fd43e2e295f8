/*
 * Shows the training calendar in a CalendarFragment, with the current month and year in the
 * toolbar title view. The title starts at today's month and is updated through onDateSelected
 * whenever the fragment reports a date. Tapping the title asks the fragment to open its date
 * picker. The home button clears the task and opens either DayActivity or IndexActivity, depending
 * on the mode extra.
 */
package com.dralavia.sevenminspro;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cylalor.thirtydaylib.activity.DayActivity;

import java.util.Calendar;
import java.util.TimeZone;

import app.base.StringDecoder;
import app.base.ToolbarActivity;
import app.cachedb.TimeUtils;
import app.calendar.CalendarFragment;
import app.feedback.FragmentHelper;
import screenguard.ScreenGuard;
import security.IntegrityChecker;
import ui.StatusBarUtils;

/**
 * 总结日历界面
 */
public class ResultCalendarActivity extends ToolbarActivity implements CalendarFragment.OnDateSelectedListener {

    private TextView monthTextView;
    private FloatingActionButton homeButton;
    public static final String EXTRA_MODE = StringDecoder.decode("", "");
    /**
     * Defaults to 0; only the value 1 sends the home button to DayActivity.
     */
    private int launchMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenGuard.guard(this);
        IntegrityChecker.verifyIntegrity(this);

        bindViews();
        initPlaceholder();
        // Must follow bindViews, because it uses monthTextView and homeButton immediately.
        setupListeners();

        if (getIntent() != null) {
            launchMode = getIntent().getIntExtra(EXTRA_MODE, 0);
        }

        // After a restore, the fragment found by tag is reused so its state survives; on a fresh
        // start, a new one is created before it is placed in the container.
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
        CalendarFragment fragment = (savedInstanceState != null && existingFragment != null)
                ? (CalendarFragment) existingFragment : CalendarFragment.newInstance(false);
        FragmentHelper.replaceFragment(getSupportFragmentManager(),
                R.id.container, fragment, StringDecoder.decode("", ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isForeground() && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the up arrow but still returns the base class's result instead of consuming
        // the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDateSelected(long timeInMillis) {
        showMonth(timeInMillis);
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    private void bindViews() {
        monthTextView = findViewById(R.id.calendar_toolbar_month);
        homeButton = findViewById(R.id.fab_home);
    }

    private void initPlaceholder() {
        // 暂无工作流
    }

    private void setupListeners() {
        showMonth(TimeUtils.startOfDay(System.currentTimeMillis()));

        monthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Looks the fragment up on each click. The isAdded check skips the picker when
                    // the fragment is not attached, and any exception, including a failed cast, is
                    // only logged.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
                    if (fragment != null && fragment.isAdded()) {
                        ((CalendarFragment) fragment).showDatePicker();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转主界面
                Class<?> homeClass = (launchMode == 1) ? DayActivity.class : IndexActivity.class;
                Intent intent = new Intent(ResultCalendarActivity.this, homeClass);
                // NEW_TASK together with CLEAR_TASK empties the task before the chosen home screen
                // starts, so it becomes the task's root; this screen then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Snaps the time to midnight on the first day of its month in a time zone taken from a decoded
     * ID. It then labels the result with the month_simple entry at Calendar.MONTH, which is
     * zero-based, followed by the year. Example: a time in March reads entry 2, then a space and
     * the year.
     */
    private void showMonth(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        monthTextView.setText(getResources().getStringArray(R.array.month_simple)[calendar
                .get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));

    }

    @Override
    protected String getClassName() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_result_calendar;
    }

    @Override
    protected void initToolbar() {
        ActionBar mActionBar = getSupportActionBar();
        if (null != mActionBar) {
            mActionBar.setTitle(R.string.main_calendar);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            StatusBarUtils.setStatusBarStyle(this, false);
            StatusBarUtils.applyStatusBarInset(toolbar);
        }
    }

}
