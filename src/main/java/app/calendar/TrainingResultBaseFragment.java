/*
 * Base fragment for the workout result screens, adding profile storage, Google Fit linking and
 * saving of the day's results on top of the BMI input fragment. Weight, height, unit and profile
 * edits are written to preferences as they arrive, and loadSavedValues reads them back into the
 * inherited fields. bindClicks wires the result, help and Fit row clicks, observes the Fit
 * connection status and posts the feedback dialog. Tapping the result validates and saves the
 * weight and height sample, recomputes calories of today's recent records and writes the chosen
 * goal into them. The calendar opens only when the sample save succeeds.
 */
package app.calendar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.ResultCalendarActivity;
import com.dralavia.sevenminspro.ThirtyDayResultActivity;

import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.cachedb.TimeUtils;
import app.feedback.FeedbackDialog;
import app.drive.GoogleSignInHelper;
import app.feedback.CalorieCalculator;
import app.feedback.FeedbackMailer;
import app.googlefit.ActivityResultHandler;
import app.googlefit.GoogleFitManager;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;
import app.reminder.ReminderScheduler;
import app.result.BmiBaseFragment;
import ui.BrowserLauncher;
import ui.LogHelper;

public abstract class TrainingResultBaseFragment extends BmiBaseFragment {

    /**
     * Loading dialog shown while a Fit connect or disconnect runs; showLoading replaces it and
     * dismissProgress closes it and sets it back to null.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void setupExtraViews() {
        //empty implementation
    }

    @Override
    protected void loadData() {
        //empty implementation
    }

    /**
     * Created in bindClicks; the Fit row click and the sign-in success callback both use it.
     */
    private ActivityResultHandler googleFitClient;

    public void connectGoogleFit() {
        GoogleSignInHelper.createDriveService(getActivity());
    }

    @Override
    public void onConfirm(double weight, double height) {
        super.onConfirm(weight, height);

        // Only positive values are stored, so a zero or negative input leaves the saved weight or
        // height unchanged.
        if (Double.compare(weight, 0.0) > 0) {
            PreferenceStore.setWeight(activity, (float) weight);
        }
        if (Double.compare(height, 0.0) > 0) {
            PreferenceStore.setHeight(activity, (float) height);
        }
    }

    protected void showLoading() {
        // Any dialog already showing is closed first, so repeated calls do not stack dialogs.
        dismissProgress();
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
        progressDialog.setCancelable(true);
    }

    public void dismissProgress() {
        // Any exception from closing the dialog is caught and printed, so it never reaches the
        // caller.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWeightUnitChanged(int unitMode) {
        super.onWeightUnitChanged(unitMode);
        // The new unit is stored right away, apart from any later save of the weight itself.
        PreferenceStore.setWeightUnit(activity, unitMode);
    }

    @Override
    public void onProfileChanged(int gender, long birthday) {
        PreferenceStore.setInt(activity, StringDecoder.decode("", ""), gender);
        PreferenceStore.setLong(activity, StringDecoder.decode("", ""), birthday);
        super.onProfileChanged(gender, birthday);

    }

    @Override
    protected void updateFitOption() {
        // The Fit row appears only when the service check passes; its switch then mirrors the
        // stored flag, which defaults to off.
        if (BrowserLauncher.INSTANCE.isServiceAvailable(activity)) {
            fitOptionRow.setVisibility(View.VISIBLE);
            boolean checked = PreferenceStore.getBoolean(activity, StringDecoder.decode("", ""), false);
            fitSwitch.setChecked(checked);
        } else {
            fitOptionRow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadSavedValues() {
        ReminderScheduler.getInstance().rescheduleAlarms(activity, true);

        // These inherited fields are what the input views show; weightValue also serves as the
        // baseline for detecting a weight change when saving.
        weightValue = PreferenceStore.getWeight(activity);
        unitMode = PreferenceStore.getWeightUnit(activity);
        heightValue = PreferenceStore.getHeight(activity);
        heightUnit = PreferenceStore.getHeightUnit(activity);
        // Gender falls back to PreferenceStore.DEFAULT_PROFILE_TYPE and birthday to 0 when nothing
        // is stored.
        gender = PreferenceStore.getInt(activity, StringDecoder.decode("", ""), PreferenceStore.DEFAULT_PROFILE_TYPE);
        birthday = PreferenceStore.getLong(activity, StringDecoder.decode("", ""), 0L);
    }

    @Override
    protected void bindClicks() {
        super.bindClicks();
        googleFitClient = new ActivityResultHandler(activity);
        // Sync is requested only when both stored flags are true; each defaults to true when
        // missing, so with neither stored a sync is requested.
        if (PreferenceStore.getBoolean(activity, StringDecoder.decode("", ""), true) && PreferenceStore.getBoolean(activity, StringDecoder.decode("", ""), true)) {
            GoogleFitManager.requestWorkoutSync(activity);
        }
        // Status changes are routed to onFitStatus, with this fragment as the lifecycle owner of
        // the observer.
        ActivityResultHandler.Companion.getStatus().observe(this, integer -> onFitStatus(integer));

        feedbackButton.setOnClickListener(view -> onHelpClick(view));
        resultLayout.setOnClickListener(view -> onResultClick(view));
        fitOptionRow.setOnClickListener(view -> onFitToggleClick(view));

        if (BrowserLauncher.INSTANCE.isBrowserAvailable(activity)) {
            GoogleSignInHelper.createDriveService(getActivity());
        }

        // Posted to the handler so the feedback dialog is shown after the current binding work
        // finishes rather than during it.
        new Handler().post(() -> showFeedbackDialog());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the stored preference matches the compared value, the current time slot is saved
        // before the view is built.
        if (PreferenceStore.getString(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {
            ReminderScheduler.getInstance().saveCurrentTimeSlot(activity);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void saveAndOpenCalendar() {
        EventHelper.logEvent(activity, getPageName() + StringDecoder.decode("", ""));
        // The calendar opens only if the weight passes validation and the sample save returns
        // true.
        if (checkAndSaveProgress()) {
            openCalendar();
        }
    }

    @Override
    public void onHeightUnitChanged(int unitMode) {
        super.onHeightUnitChanged(unitMode);
        PreferenceStore.setHeightUnit(activity, unitMode);
    }

    private void setFitEnabled(boolean enabled) {

        // Both flags and the switch are set together so the stored state and the row agree.
        PreferenceStore.setBoolean(activity, StringDecoder.decode("", ""), enabled);
        PreferenceStore.setBoolean(activity, StringDecoder.decode("", ""), enabled);
        fitSwitch.setChecked(enabled);

        if (enabled) {
            GoogleFitManager.requestWorkoutSync(activity);
            LogHelper.INSTANCE.log(StringDecoder.decode("", ""));
            EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    /**
     * Writes the chosen goal into today's latest records and saves the day; returns false when
     * today has no record.
     */
    protected boolean applyGroupToToday(int groupIndex) {
        long startDayGmt = TimeUtils.startOfDay(System.currentTimeMillis());
        DayRecord dayRecord = RecordStore.findRecord(activity, startDayGmt);
        if (dayRecord != null && dayRecord.records.size() >= 1) {
            // If the last record has version 4 only that record is updated, otherwise the last
            // recentCount records; e.g. 6 records with recentCount 3 update indices 3 to 5.
            int offset = dayRecord.records.get(dayRecord.records.size() - 1).version == 4 ? 1 : recentCount;
            int start = dayRecord.records.size() - offset;
            int end = dayRecord.records.size() - 1;
            // An out-of-range offset skips the loop, but the day record is still saved unchanged.
            if (start >= 0 && end - start >= 0) {
                for (int i = start; i <= end; i++) {
                    dayRecord.records.get(i).goal = groupIndex;
                }
            }

            return RecordStore.saveRecord(activity, dayRecord);
        }

        return false;
    }

    public boolean checkAndSaveProgress() {
        // The unit is stored first, so it persists even when the check below rejects the weight.
        PreferenceStore.setWeightUnit(activity, unitMode);
        double weight = getWeight();
        if (Double.compare(weight, 0.0) > 0) {
            // Positive weights outside 44.09 to 2200 are rejected with a toast and nothing is
            // saved; a zero weight skips this check.
            if (Double.compare(weight, 44.09) < 0 || Double.compare(weight, 2200) > 0) {
                Toast.makeText(activity.getApplicationContext(), R.string.weight_invalid, Toast.LENGTH_SHORT).show();
                EventHelper.logEventWithDetail(activity, getPageName() + StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return false;
            }
        }
        double height = getHeight();
        if (Double.compare(weight, 0.0) > 0) {
            // A change event is logged only when the weight differs from the value loaded or last
            // saved.
            if (Double.compare(weight, weightValue) != 0) {
                EventHelper.logEventWithDetail(activity, getPageName() + StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            // The changed mark is set only when the stored weight differs by at least 0.01; e.g.
            // going from 70.00 to 70.005 does not mark it.
            if (Double.compare(Math.abs(PreferenceStore.getWeight(activity) - weight), 0.01) >= 0) {
                PreferenceStore.markWeightChanged(activity);
            }
            PreferenceStore.setWeight(activity, (float) weight);
            // Re-read from preferences so the baseline holds the stored float rather than the
            // double that was entered.
            weightValue = PreferenceStore.getWeight(activity);
        }
        long today = TimeUtils.startOfDay(System.currentTimeMillis());
        DayRecord dayRecord = RecordStore.findRecord(activity, today);
        // Uses the day of today's record when there is one, else the start of today.
        long day = dayRecord != null ? dayRecord.getDay() : TimeUtils.startOfDay(System.currentTimeMillis());
        // The sample is saved with whatever weight and height were read, including zero; its
        // result is what this method returns.
        boolean saved = RecordStore.saveSample(activity, day, weight, height);
        // goal is -1 when no option is checked; that case is logged separately but is still passed
        // on to applyGroupToToday.
        int goal = getOptionIndex(radioGroup.getCheckedRadioButtonId());
        if (goal != -1) {
            EventHelper.logEventWithDetail(activity, getPageName() + StringDecoder.decode("", ""), StringDecoder.decode("", "") + goal);
        } else {
            EventHelper.logEventWithDetail(activity, getPageName() + StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }

        // recompute the calories of today's latest records
        if (dayRecord != null && dayRecord.records.size() > 0) {
            // Same trailing window as the summary screen: the last recentCount records, skipped
            // entirely when the count is out of range.
            int start = dayRecord.records.size() - recentCount;
            int end = dayRecord.records.size() - 1;
            boolean needsSave = false;
            if (start >= 0 && end - start >= 0) {
                for (int i = start; i <= end; i++) {
                    DailyRecord daily = dayRecord.records.get(i);
                    double calories = CalorieCalculator.estimateCalories(activity, daily.getDuration());
                    if (Double.compare(daily.calories, calories) != 0) {
                        daily.calories = calories;
                        needsSave = true;
                    }
                }
            }

            // The day is written back only when at least one calorie value changed.
            if (needsSave) {
                RecordStore.saveRecord(activity, dayRecord);
            }
        }
        // Also runs when today has no record, in which case it returns false; its result does not
        // affect the return value.
        applyGroupToToday(goal);

        return saved;
    }

    public void openCalendar() {
        Intent intent = new Intent(activity, ResultCalendarActivity.class);
        // The extra tells the calendar which screen opened it: 1 for the thirty-day result
        // activity, 0 for any other.
        if (activity instanceof ThirtyDayResultActivity) {
            intent.putExtra(StringDecoder.decode("", ""), 1);
        } else {
            intent.putExtra(StringDecoder.decode("", ""), 0);
        }
        activity.startActivity(intent);

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        LogHelper.INSTANCE.log(StringDecoder.decode("", ""));

        // The sign-in helper receives the result before the superclass does.
        GoogleSignInHelper.handleActivityResult(getActivity(), requestCode, resultCode, data, new GoogleSignInHelper.SignInCallback() {
            @Override
            public void onSuccess() {
                dismissProgress();
                if (googleFitClient != null) {
                    googleFitClient.connect();
                }
                // Both stored flags are turned on and the switch checked so the row shows Fit as
                // linked.
                PreferenceStore.setBoolean(activity, StringDecoder.decode("", ""), true);
                PreferenceStore.setBoolean(activity, StringDecoder.decode("", ""), true);
                fitSwitch.setChecked(true);
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.connect_to_google_fit_successfully), Toast.LENGTH_SHORT).show();

                // A workout sync starts at once, with no callback.
                GoogleFitManager.INSTANCE.startWorkoutSync(activity, null);
                //send event
                EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                LogHelper.INSTANCE.log(StringDecoder.decode("", ""));
                LogHelper.INSTANCE.log(StringDecoder.decode("", ""));

            }

            @Override
            public void onFailure(String msg) {
                dismissProgress();
            }
        });

        super.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 方式GoogleFit源返回
     */
    private void onFitStatus(Integer status) {
        LogHelper.INSTANCE.log(StringDecoder.decode("", ""));
        dismissProgress();

        // Status 0 enables Fit and 2 disables it; any other value only closes the loading dialog.
        if (status == 0) {
            setFitEnabled(true);
        } else if (status == 2) {
            setFitEnabled(false);
        }
    }

    /**
     * 释放反馈EMail
     */
    private void onHelpClick(View v) {
        EventHelper.logEvent(activity, getPageName() + StringDecoder.decode("", ""));
        // The feedback mail is sent with an empty string as its second argument.
        FeedbackMailer.sendFeedbackEmail(activity, "");
    }

    /**
     * 结果界面的内容被点击
     */
    private void onResultClick(View v) {
        EventHelper.logEvent(activity, getPageName() + StringDecoder.decode("", ""));
        saveAndOpenCalendar();
    }

    private void onFitToggleClick(View v) {
        // An unchecked switch starts a connect and a checked one a disconnect; in both cases the
        // loading dialog stays until onFitStatus or the sign-in callback closes it.
        if (!fitSwitch.isChecked()) {
            showLoading();
            googleFitClient.connect();
        } else {
            showLoading();
            if (googleFitClient != null) {
                googleFitClient.disconnect();
                // The sync state is reset together with the disconnect, only when the client
                // exists.
                GoogleSignInHelper.resetSyncState(getActivity());
            }
        }
    }

    private void showFeedbackDialog() {
        // Runs from the handler post in bindClicks, so it fires each time the clicks are bound.
        FeedbackDialog.showFeedbackDialog(activity);
    }
}
