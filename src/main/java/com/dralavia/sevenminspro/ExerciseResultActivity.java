/*
 * Gives ResultActivity the two fragments it hosts and the tag each is added under. On back, it
 * saves the lower fragment's progress before closing.
 */
package com.dralavia.sevenminspro;

import app.base.ResultActivity;
import app.calendar.ExerciseStatsFragment;
import app.calendar.ResultBaseFragment;
import app.calendar.ResultSummaryFragment;
import app.calendar.TrainingResultBaseFragment;

/**
 * The 7-minute workout's result page, opened by ExerciseActivity at the end of a workout: today's
 * last rounds on top (ResultSummaryFragment), weight, height and feeling below
 * (ExerciseStatsFragment).
 */
public class ExerciseResultActivity extends ResultActivity {
    /**
     * Equal to the header fragment's simple class name.
     */
    private static final String HEADER_TAG = "ResultSummaryFragment";

    @Override
    protected ResultBaseFragment createHeaderFragment() {
        return new ResultSummaryFragment();
    }

    @Override
    protected TrainingResultBaseFragment createCalendarFragment() {
        return new ExerciseStatsFragment();
    }

    @Override
    protected String getHeaderTag() {
        return HEADER_TAG;
    }

    @Override
    protected String getCalendarTag() {
        // Reuses the fragment's own TAG, so the fragment and the host agree on one value.
        return ExerciseStatsFragment.TAG;
    }

    @Override
    protected void handleBack() {
        // Progress is saved only while the fragment is attached. Back at any other time just
        // finishes.
        if (calendarFragment.isAdded()) {
            calendarFragment.checkAndSaveProgress();
        }
        finish();
    }
}
