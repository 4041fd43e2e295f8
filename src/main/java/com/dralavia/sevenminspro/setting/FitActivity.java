/*
 * Shows a two-row settings list for gender and birth date and lets the user change each value
 * through a dialog. onCreate runs initViews, loadItems and setupAdapter in that order: the list
 * view must be found before the adapter is attached, and the adapter is built over the items list
 * that loadItems fills. A tap on a row is routed by the row's code to either a single-choice
 * gender dialog or a date picker. Each dialog writes the new value to PreferenceStore, refills the
 * same items list and tells the adapter to redraw.
 */
package com.dralavia.sevenminspro.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import app.base.StringDecoder;
import app.base.ToolbarActivity;
import app.cachedb.CacheKeys;
import app.cachedb.PreferenceStore;
import app.health.model.DisplayOptions;
import app.ui.dialog.DatePickerDialogFragment;
import app.ui.dialog.ThemedAlertDialogBuilder;
import app.workout.list.SimpleSettingAdapter;

import com.dralavia.sevenminspro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FitActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * One list instance backs the adapter for the activity's life; loadItems clears and refills it
     * rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private ArrayList<DisplayOptions>       items = new ArrayList<DisplayOptions>();
    private SimpleSettingAdapter adapter;

    private void initViews() {
        listView = findViewById(R.id.setting_list);
    }

    /**
     * Rebuilds the rows from stored values, with gender at position 0 and birth date at position
     * 1. Each row's code is a string resource id, which onItemClick compares to pick the dialog;
     * the caption shows the stored value.
     */
    private void loadItems() {
        items.clear(); {
            DisplayOptions item = new DisplayOptions();
            item.setMode(0);
            item.setCode(R.string.gender);
            item.setHint(getString(R.string.gender));
            // Only a stored value equal to CacheKeys.GENDER_MALE shows "male"; any other value,
            // including the default returned when nothing is stored, shows "female".
            item.setCaption(getString(PreferenceStore.getInt(this, StringDecoder.decode("", ""), PreferenceStore.DEFAULT_GENDER) == CacheKeys.GENDER_MALE ? R.string.male : R.string.female));
            this.items.add(item);
        } {
            DisplayOptions birthItem = new DisplayOptions();
            birthItem.setMode(0);
            birthItem.setCode(R.string.rp_year_of_birth);
            birthItem.setHint(getString(R.string.rp_year_of_birth));
            // Not yet chosen: the date the picker starts at, 1 January 1990 (00:00 GMT).
            long defaultMillis = 631152000000L;
            // The stored value is a millisecond timestamp; when none is stored, defaultMillis is
            // shown instead.
            long birthMillis = PreferenceStore.getLong(this, StringDecoder.decode("", ""), defaultMillis);
            String dateFormat = StringDecoder.decode("", "");
            // SimpleDateFormat built from a pattern alone uses the device's default locale and
            // time zone.
            SimpleDateFormat formatter    = new SimpleDateFormat(dateFormat);
            Date             date         = new Date(birthMillis);
            birthItem.setCaption(formatter.format(date));
            this.items.add(birthItem);
        }
    }

    private void setupAdapter() {
        // The adapter holds the items list, so later calls to loadItems only need
        // notifyDataSetChanged to show new captions.
        adapter = new SimpleSettingAdapter(this, this.items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void exitActivity() {
        finish();
    }

    @Override
    protected String getClassName() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_google_fit;
    }

    @Override
    protected void initToolbar() {
        // Title, up arrow and status-bar styling are applied only when a support action bar
        // exists; otherwise the toolbar is left as is.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.setting_fit_health_data);
            actionBar.setDisplayHomeAsUpEnabled(true);
            ui.StatusBarUtils.setStatusBarStyle(this, false);
            ui.StatusBarUtils.applyStatusBarInset(this.toolbar);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityhook.ActivityHook.apply(this);
        activitytweak.ActivityTweak.apply(this);
        initViews();
        loadItems();
        setupAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions past the end of the list are ignored.
        if (position >= items.size()) {
            return;
        }
        DisplayOptions item = items.get(position);
        int itemId = item.getCode();
        // Choices are listed female at index 0 and male at index 1. Index 1 is preselected only
        // when the stored value equals GENDER_MALE, otherwise index 0.
        if (itemId == R.string.gender) {
            AlertDialog.Builder builder = new ThemedAlertDialogBuilder(this);
            builder
                .setSingleChoiceItems(
                    new String[] {
                            getString(R.string.female),
                            getString(R.string.male)
                    },
                    PreferenceStore.getInt(this, StringDecoder.decode("", ""), PreferenceStore.DEFAULT_GENDER) == CacheKeys.GENDER_MALE ? 1 : 0,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            // The tapped index itself (0 or 1) is stored as the gender value. The
                            // rows are then rebuilt so the caption updates before the dialog
                            // closes.
                            PreferenceStore.putInt(FitActivity.this, StringDecoder.decode("", ""), which);
                            loadItems();
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
            builder.create();
            builder.show();
        } else if (itemId == R.string.rp_year_of_birth) {
            try {
                DatePickerDialogFragment datePickerDialog = new DatePickerDialogFragment();
                // Default birth date: 1 January 1990, 00:00:00.000
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
                // Every field down to milliseconds is set, which clears the current time of day
                // that getInstance carries. The fallback is therefore an exact midnight in the
                // zone set just above.
                calendar.set(Calendar.YEAR, 1990);
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // The picker opens at the stored birth time, or at the computed fallback when
                // nothing is stored yet.
                datePickerDialog.setTimeMillis(PreferenceStore.getLong(this, StringDecoder.decode("", ""), calendar.getTimeInMillis()));
                datePickerDialog.setOnDateSetListener(new DatePickerDialogFragment.OnDateSetListener() {
                    @Override
                    public void onDateSet(long timeInMillis) {
                        // The chosen instant is stored as-is, and the rows are rebuilt so the
                        // birth-date caption shows it.
                        PreferenceStore.putLong(FitActivity.this, StringDecoder.decode("", ""), timeInMillis);
                        loadItems();
                        adapter.notifyDataSetChanged();
                    }
                });
                datePickerDialog.show(getSupportFragmentManager(), StringDecoder.decode("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes the activity and consumes the selection.
        if (item.getItemId() == android.R.id.home) {
            exitActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
