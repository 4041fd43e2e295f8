/*
 * Fills the result page from stored workout data. loadSavedValues first lets the base class load
 * its values, then picks today's workout record, or the latest record when none exists today, and
 * sets durationSeconds, pauseCount and recentCount from it. It also stores the day's record count
 * in the preferences and adds the record to RecordStore.
 */
package app.calendar;

import android.util.Log;

import java.util.List;

import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.data.model.WorkoutRecord;
import core.ExerciseDatabase;
import app.util.DateUtils;

public class ResultFragment extends TrainingResultBaseFragment {

    public static final String logTag = StringDecoder.decode("", "");

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    @Override
    protected String getScreenName() {
        return logTag;
    }

    @Override
    protected String getPageName() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void loadSavedValues() {
        super.loadSavedValues();
        long today = System.currentTimeMillis();

        List<WorkoutRecord> exerciseRecords = ExerciseDatabase.getInstance(activity.getApplicationContext())
                .getRecordsOfDay(DateUtils.truncateToDayGmt(today));
        WorkoutRecord lastExercise = null;
        // Takes the first record the day query returns; with none today, the latest record overall
        // stands in and recentCount stays 0.
        if (exerciseRecords.size() >= 1) {
            lastExercise = exerciseRecords.get(0);
        } else {
            lastExercise = ExerciseDatabase.getInstance(activity
                    .getApplicationContext()).getLatestRecord();
        }

        Log.v(logTag, "" + lastExercise);
        Log.v(logTag, "" + ExerciseDatabase.getInstance(activity.getApplicationContext())
                .findByPlan(lastExercise.getCategory(), lastExercise.getLevel(), lastExercise.getDay()));

        // Integer division drops the remainder: 95500 gives 95.
        durationSeconds = lastExercise.getDuring() / 1000L;
        // Pauses aren't counted for this page, so it always shows 0.
        pauseCount = 0;

        recentCount = exerciseRecords.size();
        PreferenceStore.setInt(activity, StringDecoder.decode("", ""), recentCount);
        RecordStore.insertDay(activity, lastExercise);
    }

    @Override
    public void onPagePaused() {
        super.onPagePaused();
    }

    @Override
    public void onPageStopped() {
        super.onPageStopped();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
