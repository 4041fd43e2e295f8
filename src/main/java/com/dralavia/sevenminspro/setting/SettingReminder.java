/*
 * Lists the saved reminder schedules and starts the flow for adding a new one. onCreate checks
 * notification settings, logs an analytics event when the launch intent carries a flag extra,
 * loads reminders from a JSON string in PreferenceStore, then cancels a reminder through
 * ReminderNotifier. Parsed schedules are sorted with ReminderComparator and shown by
 * ReminderAdapter. The add button builds a schedule for all seven days, asks for a time, and hands
 * the schedule to the adapter's repeat dialog. When the screen was opened from a notification,
 * leaving by back or up starts IndexActivity before finishing.
 */
package com.dralavia.sevenminspro.setting;

import app.feedback.FontCache;
import app.feedback.ReminderComparator;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;

import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.base.ToolbarActivity;
import app.cachedb.PreferenceStore;
import app.health.model.ReminderSchedule;
import app.notification.NotificationSettingChecker;
import app.reminder.ReminderNotifier;
import app.workout.list.ReminderAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralavia.sevenminspro.IndexActivity;
import com.dralavia.sevenminspro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class SettingReminder extends ToolbarActivity {

    private FloatingActionButton btn_add;
    private ListView                    listView;
    private View emptyView;

    /**
     * Null until loadReminders runs; each call to loadReminders replaces it with a new list.
     */
    ArrayList<ReminderSchedule> reminders = null;
    private ReminderAdapter adapter;
    /**
     * Schedule created by the add button; showTimePicker writes the chosen hour and minute into
     * it.
     */
    private ReminderSchedule editingReminder;
    /**
     * Time of the last accepted onTimeSet call. Starting at 0 means the first call always passes
     * the one-second check.
     */
    private long lastTimeSetMillis = 0;

    private boolean fromNotification = false;

    private void initViews() {
        btn_add = findViewById(R.id.btn_add);
        listView = findViewById(R.id.reminder_list);
        emptyView = findViewById(R.id.reminder_list_empty_view);
    }

    /**
     * An empty stored string yields an empty list. The string is parsed only if it contains the
     * decoded marker. A JSONException stops the loop but keeps the entries already added: if the
     * fourth object fails, the first three are still shown.
     */
    private void loadReminders() {
        FontCache.getInstance().isNonLatinLocale(this);
        String remindersJson = PreferenceStore.getString(this, StringDecoder.decode("", ""), "");
        reminders = new ArrayList<ReminderSchedule>();
        if (remindersJson.contains(StringDecoder.decode("", ""))) {
            try {
                JSONArray jsonArray = new JSONArray(remindersJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    reminders.add(new ReminderSchedule(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sorting happens before the adapter is created, so the list starts out in comparator
        // order.
        Collections.sort(reminders, new ReminderComparator());
        adapter = new ReminderAdapter(this, reminders);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // The click listener is installed here, so the add button does nothing until loadReminders
        // has run.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editingReminder = new ReminderSchedule();
                // The days array is indexed by Calendar day constant minus one, so SUNDAY (1) maps
                // to 0 and SATURDAY (7) maps to 6. All seven days are switched on and the reminder
                // is enabled.
                editingReminder.days[Calendar.SUNDAY - 1] = true;
                editingReminder.days[Calendar.MONDAY - 1] = true;
                editingReminder.days[Calendar.TUESDAY - 1] = true;
                editingReminder.days[Calendar.WEDNESDAY - 1] = true;
                editingReminder.days[Calendar.THURSDAY - 1] = true;
                editingReminder.days[Calendar.FRIDAY - 1] = true;
                editingReminder.days[Calendar.SATURDAY - 1] = true;
                editingReminder.enabled = true;
                showTimePicker(editingReminder);
            }
        });
    }

    private void checkNotificationSetting() {
        NotificationSettingChecker.check(this, null);
    }

    private void showTimePicker(final ReminderSchedule schedule) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current hour and minute in 24-hour mode, which is the final true
        // argument.
        TimePickerDialog timePickerDialog = new TimePickerDialog(SettingReminder.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Ignore repeated callbacks within one second
                        if ((System.currentTimeMillis() - lastTimeSetMillis) < 1000) {
                            return;
                        }
                        // Only accepted calls move the window. After one at 5,000 ms, a call at
                        // 5,600 ms is dropped (600 < 1000) and one at 6,200 ms goes through.
                        lastTimeSetMillis = System.currentTimeMillis();
                        schedule.startHour = hourOfDay;
                        schedule.startMinute = minute;
                        // Nothing in this class writes the new schedule to PreferenceStore; the
                        // schedule is passed to the adapter's repeat dialog.
                        adapter.showRepeatDialog(schedule, true);

                    }
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        timePickerDialog.show();
    }

    @Override
    protected String getClassName() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_remind_time_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenhook.ScreenHook.apply(this);
        screentweak.ScreenTweak.apply(this);
        // Since onCreate runs on the UI thread, runOnUiThread calls the check at once, before the
        // intent extra is read.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkNotificationSetting();
            }
        });

        // The extra defaults to false when it is absent.
        fromNotification = getIntent().getBooleanExtra(StringDecoder.decode("", ""), false);
        if (fromNotification) {
            EventHelper.logEventWithDetail(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        initViews();
        loadReminders();
        // Runs after the list is built, on every creation of this screen.
        new ReminderNotifier(this).cancelReminder();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only while the activity is in the foreground; otherwise the key
        // goes to super.
        if (isForeground()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (fromNotification) {
                    startActivity(new Intent(this, IndexActivity.class));
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow mirrors back: it opens IndexActivity first when launched from a
        // notification, then finishes.
        if (item.getItemId() == android.R.id.home) {
            if (fromNotification) {
                startActivity(new Intent(this, IndexActivity.class));
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.remind_time_setting);
            actionBar.setDisplayHomeAsUpEnabled(true);
            ui.StatusBarUtils.setStatusBarStyle(this, false);
            ui.StatusBarUtils.applyStatusBarInset(this.toolbar);
        }
    }
}
