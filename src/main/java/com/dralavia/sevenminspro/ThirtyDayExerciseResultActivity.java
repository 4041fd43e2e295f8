/*
 * Result screen for the thirty-day program, supplying the base ResultActivity with two fragments
 * and the tags it uses to find them. It records a start time on a fresh creation and passes
 * activity results to the fit and chart handlers. On back, it saves the result fragment's progress
 * and marks the program as completed in ExerciseDatabase.
 */
package com.dralavia.sevenminspro;

import android.content.Intent;
import android.os.Bundle;

import app.base.ResultActivity;
import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.calendar.ResultBaseFragment;
import app.calendar.ResultFragment;
import app.calendar.ThirtyDayResultFragment;
import app.calendar.TrainingResultBaseFragment;
import app.googlefit.ActivityResultHandler;
import app.bridge.ChartBridge;
import core.ExerciseDatabase;
import memoryguard.MemoryGuard;
import windowguard.WindowGuard;

public class ThirtyDayExerciseResultActivity extends ResultActivity {

    @Override
    protected String getCalendarTag() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected ResultBaseFragment createHeaderFragment() {
        return new ThirtyDayResultFragment();
    }

    @Override
    protected String getHeaderTag() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected TrainingResultBaseFragment createCalendarFragment() {
        return new ResultFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A cancelled result for request code 0 dismisses the result fragment's progress
            // indicator, if that fragment is still found.
            if (requestCode == 0 && resultCode == RESULT_CANCELED) {
                ResultFragment fragment =
                        (ResultFragment) getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
                if (fragment != null) {
                    fragment.dismissProgress();
                }
            }
            new ActivityResultHandler(this).handle(requestCode, resultCode);

            ChartBridge.instance.handleActivityResult(this, requestCode, resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits after the try block, so the base class receives every result even when one of the
        // handlers above throws.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemoryGuard.guard(this);
        WindowGuard.guard(this);
        // Only a fresh creation records the time; a restore after recreation keeps the earlier
        // stored value.
        if (savedInstanceState == null) {
            PreferenceStore.putLong(this, StringDecoder.decode("", ""), System.currentTimeMillis());
        }
    }

    @Override
    protected void handleBack() {
        ResultFragment fragment =
                (ResultFragment) getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
        // Progress is saved only while the fragment is attached, but the completed state is set on
        // every back.
        if (fragment != null && fragment.isAdded()) {
            fragment.checkAndSaveProgress();
        }

        ExerciseDatabase.getInstance(getApplicationContext()).setCompleted(this, true);
    }

}
