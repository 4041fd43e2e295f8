/*
 * Summary result screen that totals the most recent workouts recorded today. When views are bound
 * it reads today's day record and a stored record count, then sums the durations and session
 * counts of that many trailing records into the fields the base class reports. The duration is
 * zeroed when no exercises were counted. Both reminder buttons show the restart text.
 */
package app.calendar;

import com.dralavia.sevenminspro.R;

import java.util.HashMap;
import java.util.Map;

import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.cachedb.TimeUtils;
import app.health.model.ActivityBlock;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;

public class ResultSummaryFragment extends ResultBaseFragment {

    @Override
    protected String getScreenName() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected String getSlideText() {
        return activity.getString(R.string.rp_tip_action_done);
    }

    @Override
    protected void onViewsBound() {
        super.onViewsBound();
        // Records are looked up by the start of the current day, so only workouts from today are
        // summed.
        DayRecord dayRecord = RecordStore.findRecord(activity, TimeUtils.startOfDay(System.currentTimeMillis()));
        int recentCount = PreferenceStore.getRecordCount(activity);
        if (dayRecord != null && dayRecord.records.size() > 0) {
            // Takes the last recentCount records: with 5 records and a count of 2, start is 3 and
            // end is 4.
            int start = dayRecord.records.size() - recentCount;
            int end = dayRecord.records.size() - 1;
            long totalTime = 0;
            // A count larger than the list makes start negative, and a count of zero makes end -
            // start equal -1; either way the duration is set to zero and nothing is summed.
            if (start >= 0 && end - start >= 0) {
                for (int i = start; i <= end; i++) {
                    DailyRecord record = dayRecord.records.get(i);
                    Map<Integer, ActivityBlock> activitySessionMap = new HashMap<>();
                    for (ActivityBlock activitySession : record.sessions) {
                        activitySessionMap.put(activitySession.exerciseIndex, activitySession);
                        // One count per session in each record, so a record with three sessions
                        // adds three.
                        ++exerciseCount;
                    }
                    totalTime += record.getDuration();
                }
                this.totalDuration = totalTime;
            } else {
                this.totalDuration = 0;
            }
        } else {
            this.totalDuration = 0;
            this.exerciseCount = 0;
        }

        // No duration is reported unless at least one session was counted.
        if (exerciseCount <= 0) {
            totalDuration = 0;
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        reminderButton.setText(R.string.rp_end_restart_1);
        reminderButtonAlt.setText(R.string.rp_end_restart_1);
    }
}
