/*
 * Result screen for one day of the thirty-day plan. The title and slide text come from the current
 * day position. When views are bound it takes the first workout stored for today, or the latest
 * stored workout when today has none. It copies that workout's duration and exercise count into
 * the base fields, stores today's record count in preferences and inserts the workout into the
 * record store. Both reminder buttons are hidden.
 */
package app.calendar;

import android.view.View;

import com.dralavia.sevenminspro.R;

import java.util.List;

import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.cachedb.TimeUtils;
import app.data.model.WorkoutRecord;
import core.ExerciseDatabase;
import app.util.DayProgressUtils;

public class ThirtyDayResultFragment extends ResultBaseFragment {

    @Override
    protected String getScreenName() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected String getTitleText() {
        // The day position is zero-based, so position 0 is shown as 1.
        return "" + (DayProgressUtils.getDayPos(activity) + 1);
    }

    @Override
    protected String getSlideText() {
        int dayPos = DayProgressUtils.getDayPos(activity);
        return DayProgressUtils
                .dayLabel(activity, dayPos) + " " + getString(R.string.td_complete);
    }

    @Override
    protected void onViewsBound() {
        super.onViewsBound();
        long today = System.currentTimeMillis();
        List<WorkoutRecord> exercises = ExerciseDatabase.getInstance(activity.getApplicationContext())
                .getRecordsOfDay(TimeUtils.startOfDay(today));
        WorkoutRecord workoutRecord = null;
        // Only the first of today's workouts is used even when several exist.
        if (exercises.size() >= 1) {
            workoutRecord = exercises.get(0);
        } else {
            workoutRecord = ExerciseDatabase.getInstance(activity
                    .getApplicationContext()).getLatestRecord();
        }

        this.totalDuration = workoutRecord.getDuring();
        this.exerciseCount = workoutRecord.getTotalExercise();
        // No duration is reported unless the workout has at least one exercise.
        if (exerciseCount <= 0) {
            totalDuration = 0;
        }
        // Today's record count is stored, which is 0 when the latest workout was used as the
        // fallback.
        PreferenceStore.setInt(activity, StringDecoder.decode("", ""), exercises.size());
        RecordStore.insertDay(activity, workoutRecord);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        reminderButton.setVisibility(View.GONE);
        reminderButtonAlt.setVisibility(View.GONE);
    }
}
