/*
 * Collects the user's body data and mood on a workout result page, stores them, and opens the
 * result calendar. initData loads saved weight, height, units, gender and birth date into the
 * inherited fields. Later edits are written back to SettingsStore. The Next and Done buttons
 * validate the input, save it to the day's stats and the last workout history, and then start
 * ResultCalendarActivity with request code 1004. The Google Fit row builds a GoogleApiClient,
 * keeps it in fitClient and hands it to FitSyncRunnable on a new background thread.
 */
package com.dralavia.sevenminspro.frag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.ResultCalendarActivity;
import com.dralavia.sevenminspro.data.DateUtils;
import com.dralavia.sevenminspro.data.HistoryManager;
import com.dralavia.sevenminspro.data.SettingsStore;
import com.dralavia.sevenminspro.data.StatsSaver;
import com.dralavia.sevenminspro.model.WorkoutHistory;
import com.dralavia.sevenminspro.reminder.ReminderManager;
import com.dralavia.sevenminspro.utils.AnalyticsLogger;
import com.dralavia.sevenminspro.utils.CalorieCalculator;
import com.zj.ui.resultpage.analytics.GoogleAnalyticsHelper;
import com.zj.ui.resultpage.frag.BaseResultFragment;

public abstract class ResultFragment extends BaseResultFragment {

    private ProgressDialog progressDialog;

    @Override
    protected void addNativeAd() {
        // Inflated without a parent, so the root is laid out by adLayout once it is added.
        View view = LayoutInflater.from(activity).inflate(R.layout.native_ad_layout, null);
        adLayout.addView(view);
    }

    @Override
    public void onWeightUnitChanged(int unit) {
        super.onWeightUnitChanged(unit);
        SettingsStore.setWeightUnit(activity,unit);
    }

    @Override
    public void onHeightUnitChanged(int unit) {
        super.onHeightUnitChanged(unit);
        SettingsStore.setHeightUnit(activity,unit);
    }

    @Override
    public void onWeightAndHeightChanged(double weight, double height) {
        super.onWeightAndHeightChanged(weight, height);
        // A weight or height of zero or below is not stored, so the last positive value stays in
        // settings.
        if (Double.compare(weight, 0) > 0) {
            SettingsStore.setWeight(activity, (float) weight);
        }
        if (Double.compare(height, 0) > 0) {
            SettingsStore.setHeight(activity, (float) height);
        }
    }

    @Override
    protected double calculateCalories() {
        // Uses exerciseTime from the base class together with userWeight and userBirthDate, which
        // initData loads.
        return CalorieCalculator.calculate(activity, exerciseTime, userWeight, userBirthDate);
    }

    @Override
    protected void updateExtraView() {
        // do nothing
    }

    @Override
    public void onGenderAndBirthdayChanged(int gender, long birthDay) {
        super.onGenderAndBirthdayChanged(gender, birthDay);

        // Stored under plain keys; initData reads the same keys back with defaults of 1 and 0.
        SettingsStore.putInt(activity, "user_gender", gender);
        SettingsStore.putLong(activity, "user_birth_date", birthDay);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        cardNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        // With a mood chosen, the calendar opens only if isInputValid passes. With none chosen, it
        // opens without validating or saving anything.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //必须已经选择过心情
                if (moodGroup.getCheckedRadioButtonId() != -1) {
                    if (isInputValid()) {
                        startCalendarActivity();
                    }
                } else {
                    startCalendarActivity();
                }
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳过不必判断心情
                int mood = getMood(moodGroup.getCheckedRadioButtonId());
                if (mood != -1) {
                    saveMood(mood);
                }
                startCalendarActivity();
            }
        });

        googleFitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectGoogleFit();
            }
        });

    }

    @Override
    protected void initData() {
        GoogleAnalyticsHelper.setTrackingId("UA-00000000-0");
        userWeight = SettingsStore.getWeight(activity);
        userHeight = SettingsStore.getHeight(activity);
        heightUnit = SettingsStore.getHeightUnit(activity);
        weightUnit = SettingsStore.getWeightUnit(activity);
        // The defaults 1 and 0 are used when nothing has been stored yet.
        userGender = SettingsStore.getInt(activity, "user_gender", 1);
        userBirthDate = SettingsStore.getLong(activity, "user_birth_date", 0l);
    }

    @Override
    protected void initGoogleFit() {
        // The row is hidden whenever Play Services reports anything other than SUCCESS.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            googleFitLayout.setVisibility(View.VISIBLE);
            //判断上次是否同步到Google Fit
            boolean synced = SettingsStore.getBoolean(activity, "google_fit_option", false);
            if (!synced) {
                googleFitSwitch.setChecked(false);
            } else {
                googleFitSwitch.setChecked(true);
            }

        } else {
            googleFitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void openNextPage() {
    }

    /**
     * Logs the tap before validating, so the event is recorded even when the input is rejected.
     */
    public void onNextClicked() {
        AnalyticsLogger.logEvent(activity, getPageName(), "点击NEXT-卡片按钮", "");
        if (isInputValid()) {
            startCalendarActivity();
        }
    }

    /**
     * Returns false if the weight is out of range or if either save fails. Only a true result lets
     * callers open the calendar.
     */
    public boolean isInputValid() {
        //获取体重
        double weight = getInputWeight();
        // A weight of zero or below skips the range check. For example, 30 fails because it is
        // below 44.09 and shows a toast, 70 passes, and 0 goes through unchecked. Height is never
        // range-checked.
        if (Double.compare(weight, 0) > 0) {
            //判断体重
            if (Double.compare(weight, 44.09) < 0
                    || Double.compare(weight, 2200) > 0) {
                Toast.makeText(activity.getApplicationContext(), R.string.weight_invalid, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        double height = getInputHeight();

        // After saving, userWeight is read back from settings so it matches the stored float
        // value.
        if(Double.compare(weight, 0) > 0){
            //保存体重
            SettingsStore.setWeight(activity, (float) (weight));
            userWeight = SettingsStore.getWeight(activity);
        }

        //保存身高体重
        WorkoutHistory lastHistory = HistoryManager.getLastHistory(activity);

        // The stats are stamped with the start of the day of the last workout. If there is no
        // history, the start of today is used.
        long dayTimeOfLastWorkout = lastHistory != null ? lastHistory.getDayTime() : System.currentTimeMillis();
        long startDayTime = DateUtils.getDayStartTime(dayTimeOfLastWorkout);

        boolean bodyDataSaved = StatsSaver.saveWeightAndHeight(activity, startDayTime, weight, height);

        int moodValue = getMood(moodGroup.getCheckedRadioButtonId());
        if (moodValue != -1) {
            AnalyticsLogger.logEvent(activity, getPageName(), "心情输入", "选择心情"+moodValue);
        }else{
            AnalyticsLogger.logEvent(activity, getPageName(), "心情输入", "没有选择心情");
        }

        // Runs even when no mood is chosen, so -1 is written onto the matched entries.
        boolean moodSaved = saveMood(moodValue);
        if (!bodyDataSaved || !moodSaved) {
            return false;
        }

        return true;
    }

    /**
     * Request code 1004 is the code the host activity sees when the calendar returns.
     */
    private void startCalendarActivity() {

        Intent calendarIntent = new Intent(activity, ResultCalendarActivity.class);
        activity.startActivityForResult(calendarIntent, 1004);
    }

    /**
     * Marks the mood on entries at the end of the last history and saves it. Returns false without
     * saving when there is no history or its list is empty.
     */
    protected boolean saveMood(int moodValue) {
        boolean success = false;
        WorkoutHistory lastHistory = HistoryManager.getLastHistory(activity);

        if (lastHistory != null && lastHistory.workoutList.size() >= 1) {


            boolean isLast30 = false;
            // When the final entry has type 4, only that one entry is updated, whatever
            // workoutTimes is.
            if (lastHistory.workoutList.get(lastHistory.workoutList.size() - 1).type == 4) {
                isLast30 = true;
            }

            int first;
            int last;
            if (isLast30) {
                first = lastHistory.workoutList.size() - 1;
                last = lastHistory.workoutList.size() - 1;
            } else {
                //更新最近几次记录的心情
                first = lastHistory.workoutList.size() - workoutTimes;
                last = lastHistory.workoutList.size() - 1;
            }

            // If workoutTimes is larger than the list, first is negative. If workoutTimes is 0,
            // first passes last. In both cases no entry is marked, but the history is still saved.
            if (first >= 0 && last - first >= 0) {

                for (int i = first; i <= last; i++) {
                    lastHistory.workoutList.get(i).mood = moodValue;
                }
            }

            success = HistoryManager.saveHistory(activity, lastHistory);
        }

        return success;
    }

    protected void showLoading() {
        // Any dialog already showing is dismissed first, so progressDialog only ever refers to the
        // newest one.
        hideLoading();
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
        progressDialog.setCancelable(true);
    }

    protected void hideLoading() {
        try {
            // The reference is cleared only when the dialog was showing. Errors from dismiss are
            // printed and do not propagate.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the most recent client built by connectGoogleFit or connectGoogleFitHistory; each call
     * replaces it.
     */
    GoogleApiClient fitClient = null;

    public void connectGoogleFit() {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity)
                    .addApi(Fitness.f)
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                    .addApi(Fitness.h)
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                    .addConnectionCallbacks(new FitConnectionCallbacks(this))
                    .addOnConnectionFailedListener(new FitConnectionFailedListener(this));
            fitClient = builder.build();
            // Sync starts at once on the new client. The connection callbacks receive this
            // fragment so they can call back into it.
            syncFitData(fitClient);
    }

    private void syncFitData(final GoogleApiClient client) {
        // A new thread is started on every call; nothing here joins or cancels earlier ones.
        new Thread(new FitSyncRunnable(this, client)).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 with RESULT_OK triggers a fresh connectGoogleFit. Any exception it throws
        // is printed, and the superclass is still called afterwards.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    connectGoogleFit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same flow as connectGoogleFit, but with Fitness.j, no scopes and the history callbacks. It
     * also overwrites fitClient.
     */
    final void connectGoogleFitHistory() {

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity)
                .addApi(Fitness.j)
                .addConnectionCallbacks(new HistoryConnectionCallbacks(this))
                .addOnConnectionFailedListener(new HistoryConnectionFailedListener(this));
        fitClient = builder.build();
        syncFitData(fitClient);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The value "test" is the fallback when no reminder time is stored, so the default
        // reminder is set only in that case.
        if (SettingsStore.getString(activity, "remind_time", "test").equals("test")) {
            ReminderManager.getInstance().setDefaultReminder(activity);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
