/*
 * Computes totals for the most recent workouts recorded today: their combined duration in whole
 * seconds and their number of pause ranges. The results are stored in durationSeconds and
 * pauseCount. When there is no record for today, or it holds no workouts, both totals are 0.
 */
package app.calendar;

import java.util.HashMap;
import java.util.Map;

import app.base.StringDecoder;

import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.cachedb.TimeUtils;

import app.health.model.ActivityBlock;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;

public class ExerciseStatsFragment extends TrainingResultBaseFragment {
    public static final String TAG = StringDecoder.decode("", "");

    @Override
    protected void loadSavedValues() {
        // The parent's loading runs first; recentCount, durationSeconds and pauseCount are then
        // assigned here.
        super.loadSavedValues();

        long today = TimeUtils.startOfDay(System.currentTimeMillis());
        DayRecord dayRecord = RecordStore.findRecord(activity, today);

        recentCount = PreferenceStore.getRecentCount(activity);
        long duration = 0;
        int pauses = 0;
        if (dayRecord == null || dayRecord.records.size() <= 0) {
            durationSeconds = 0L;
            pauseCount = 0;
        } else {
            // Takes the last recentCount records: with 5 records and recentCount 2, start is 3 and
            // end is 4. If recentCount exceeds the list size, start is negative; if it is 0, end
            // is below start. Either way the loop is skipped and both totals become 0.
            int start = dayRecord.records.size() - recentCount;
            int end = dayRecord.records.size() - 1;
            if (start >= 0 && end - start >= 0) {
                for (int i = start; i <= end; i++) {
                    DailyRecord dailyRecord = dayRecord.records.get(i);
                    // Sessions are keyed by exerciseIndex, so a later session with the same index
                    // replaces an earlier one. Each entry in ids then adds its session's range
                    // count, so an id listed twice counts twice and an id with no session adds
                    // nothing.
                    Map exerciseMap = new HashMap<>();
                    for (ActivityBlock exercise : dailyRecord.sessions) {
                        exerciseMap.put(exercise.exerciseIndex, exercise);
                    }

                    for (int k = 0; k < dailyRecord.ids.size(); k++) {
                        if (exerciseMap.containsKey(dailyRecord.ids.get(k))) {
                            pauses += ((ActivityBlock) exerciseMap.get(dailyRecord.ids.get(k))).ranges.size();
                        }
                    }
                    duration += dailyRecord.getDuration();
                }
            }
            // Integer division truncates milliseconds, so 95500 ms becomes 95 s.
            durationSeconds = duration / 1000;
            pauseCount = pauses;
        }
    }

    @Override
    protected void bindClicks() {
        super.bindClicks();
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getTitle() {
        // The page title is the same TAG string declared above.
        return ExerciseStatsFragment.TAG;
    }

    @Override
    protected String getPageName() {
        return StringDecoder.decode("", "");
    }
}
